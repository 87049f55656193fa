/*
 * Checks SimpleFileFilter matching and its description for the extension xPr.
 */
package ro.dalvetec.util;

import java.io.File;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test for SimpleFileFilter.
 */
public class SimpleFileFilterTest extends TestCase {
	/**
	 * @param name Test name.
	 */
	public SimpleFileFilterTest(String name) {
		super(name);
	}
	public static Test suite() {
		return new TestSuite(SimpleFileFilterTest.class);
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
	
	public void testAccept() {
		SimpleFileFilter filter=new SimpleFileFilter("xPr");
		
		// The filter stores xpr and lowercases names, so the mixed-case .xPR ending matches.
		Assert.assertTrue(filter.accept(new File("something.gogu.xPR")));
		Assert.assertTrue(!filter.accept(new File("something.gogu.xR")));
		// Holds only while no directory named something exists in the working directory, since
		// directories always pass.
		Assert.assertTrue(!filter.accept(new File("something")));
		Assert.assertEquals("XPR files", filter.getDescription());
	}
	
	public void testGetDescription(){
		Assert.assertEquals("XPR files", new SimpleFileFilter("xpr").getDescription());
	}
}
