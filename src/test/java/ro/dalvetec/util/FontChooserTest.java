/*
 * Checks, for two fonts in a row, that setSelectedFont moves both combos to the given font and
 * that getSelectedFont returns an equal font. It builds a real dialog, so it needs a display, and
 * it relies on DialogInput and Monospaced being listed families.
 */
package ro.dalvetec.util;

import java.awt.Font;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test for FontChooser.
 */
public class FontChooserTest extends TestCase {
	/**
	 * @param name Test name.
	 */
	public FontChooserTest(String name) {
		super(name);
	}
	public static Test suite() {
		return new TestSuite(FontChooserTest.class);
	}
	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() {
	}
	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() {
	}
	
	//
	//
	// The only real test - FontChooser.getSelectedFont!!!
	//
	//
	public void testGetSelectedFont() {
		FontChooser chooser=new FontChooser();
		Font f=new Font("DialogInput", Font.PLAIN, 30);
		chooser.setSelectedFont(f);
		Assert.assertEquals(30, ((Integer)chooser.sizeCombo.getSelectedItem()).intValue());
		Assert.assertEquals("DialogInput", (String)chooser.familyCombo.getSelectedItem());
		// Passes because the combo changes make updateSample rebuild a plain font with the same
		// name and size, which equals f.
		Assert.assertEquals(f, chooser.getSelectedFont());
		
		f=new Font("Monospaced", Font.PLAIN, 16);
		chooser.setSelectedFont(f);
		Assert.assertEquals(16, ((Integer)chooser.sizeCombo.getSelectedItem()).intValue());
		Assert.assertEquals("Monospaced", (String)chooser.familyCombo.getSelectedItem());
		Assert.assertEquals(f, chooser.getSelectedFont());
	}
	
	/**
	 * Wanna allso have alkl kind of main().
	 */
	public static void main(String[] args){
		// Runs the one test between setUp and tearDown without a JUnit runner.
		FontChooserTest tester=new FontChooserTest("test");
		tester.setUp();
		tester.testGetSelectedFont();
		tester.tearDown();
	}
}
