/*
 * Checks PrettyPrinter.prettyPrint on Reader input: an empty element is written as a self-closing
 * tag, the output declaration carries the encoding found in the input, a DOCTYPE is kept,
 * whitespace runs are collapsed, and malformed input ends in PrettyPrintException. The main method
 * runs only testPrettyPrint.
 */
package ro.dalvetec.util.xml;

import java.io.File;
import java.io.StringReader;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;
import org.apache.xml.serialize.OutputFormat;

/**
 * Test for PrettyPrinter
 *
 */
public class PrettyPrinterTest extends TestCase {
	
	private static Category category = Category.getInstance("ro.dalvetec.util.xml.PrettyPrinterTest");

	public PrettyPrinterTest(String name) {
		super(name);
	}
	
	public static Test suite() {
		return new TestSuite(PrettyPrinterTest.class);
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#setUp()
	 */
	protected void setUp() {
	}

	/* (non-Javadoc)
	 * @see junit.framework.TestCase#tearDown()
	 */
	protected void tearDown() {
	}

	public static void main(String[] args) {
		PrettyPrinterTest pp = new PrettyPrinterTest("Test");
		pp.setUp();
		pp.testPrettyPrint();
		pp.tearDown();
	}
	
	public void testPrettyPrint() {
		try {
			// A null system id is enough here because the input refers to no external resource.
			String pp = PrettyPrinter.prettyPrint(
					new StringReader("<?xml version='1.0' encoding='UTF-8'?><a></a>"),
					null,
					new OutputFormat("XML", "UTF-8", true));
			Assert.assertEquals(
					"<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + System.getProperty("line.separator") 
					+ "<a/>" + System.getProperty("line.separator")	, pp);
			
			pp = PrettyPrinter.prettyPrint(
					new StringReader("<?xml version='1.0' encoding='UTF-16'?><a>text</a>"),
					null,
					new OutputFormat("XML", "UTF-8", true));
			
			// The expected declaration says UTF-16 even though the OutputFormat was built with
			// UTF-8, because prettyPrint replaces the format's encoding with the one it derives
			// from the input.
			Assert.assertEquals(
					"<?xml version=\"1.0\" encoding=\"UTF-16\"?>" + System.getProperty("line.separator") 
					+ "<a>text</a>" + System.getProperty("line.separator")	, pp);			
			
			
			// &copy; can only expand if the DTD resolves relative to some.xml in the working
			// directory.
			String docXML = "<?xml version='1.0' encoding='UTF-16'?><!DOCTYPE book SYSTEM \"samples/docbook/xml/docbookx.dtd\">        <remark> Created with oXygen XML Editor &copy;   all   rights reserved.</remark>";
			pp = PrettyPrinter.prettyPrint(
					new StringReader(docXML),
					new File("some.xml").toURL().toString(),
					new OutputFormat("XML", "UTF-8", true));
			
			// The expected DOCTYPE names remark, the actual root element, not the book given in
			// the input. The spaces before the root are gone, and each run of spaces inside remark
			// collapses to one.
			Assert.assertEquals(
					"<?xml version=\"1.0\" encoding=\"UTF-16\"?>" + System.getProperty("line.separator") 
					+ "<!DOCTYPE remark SYSTEM \"samples/docbook/xml/docbookx.dtd\">" + System.getProperty("line.separator") 
					+ "<remark> Created with oXygen XML Editor \u00a9 all rights reserved.</remark>" + System.getProperty("line.separator")	, pp);		

		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}		
	}

	/**
	 * A document that is not well formed is reported as a PrettyPrintException.
	 */
	public void testPrettyPrintBroken() throws Exception {
		try {
			PrettyPrinter.prettyPrint(new StringReader("<a><b></a>"), null,
					new OutputFormat("XML", "UTF-8", true));
			// Reaching this line means no exception was thrown for the mismatched end tag.
			Assert.fail("A broken document was pretty printed");
		} catch (PrettyPrintException e) {
		}
	}
}
