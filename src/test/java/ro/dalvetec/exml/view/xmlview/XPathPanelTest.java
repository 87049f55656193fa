/*
 * Runs XPathPanel's query path without showing a window. Each test builds a panel with a null
 * parent frame, points it at a StringReader or a file URL, and compares the string from
 * performXPath with an expected pretty-printed query-result document. The cases check which
 * encoding the output declares for reader and URL sources, that an unmapped declared encoding
 * raises JavaMappingEncodingException, that one reader can be queried twice, and that a later
 * setReader replaces an earlier one. The URL cases reuse one scratch file under test/, which is
 * rewritten and deleted in each case.
 */
package ro.dalvetec.exml.view.xmlview;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.JavaMappingEncodingException;
import ro.dalvetec.util.xml.PrettyPrintException;
import ro.dalvetec.xpath.XPathException;

public class XPathPanelTest extends TestCase {
	
	private static Category category =
		Category.getInstance(XPathPanelTest.class.getName());
	/**
	 * Constructor for XPathPanelTest.
	 * @param name the test name
	 */
	public XPathPanelTest(String name) {
		super(name);
	}

	/**
	 * JUnit 3 collects every public method whose name starts with test, so testPerformXPathTwice
	 * runs here although main does not call it.
	 */
	public static Test suite() {
		return new TestSuite(XPathPanelTest.class);
	}
	
	public static void main(String[] args) {
		// Runs two tests directly, outside a JUnit runner; a failed assertion escapes main as an
		// uncaught error.
		final XPathPanelTest xPathPanelTest=new XPathPanelTest("test");
		xPathPanelTest.setUp();
		xPathPanelTest.testSetReader();
		xPathPanelTest.testPerformXPath();
		xPathPanelTest.tearDown();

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

	/*
	 * test for String performXPath(String)
	 */
	public void testPerformXPath() {
		try {
			String doc = "<?xml version='1.0' encoding='UTF-8'?><a></a>";
			// The expected text puts the platform line separator at every break, so it matches
			// only output that ends its lines the same way; the trace /a[1] names the single root
			// element matched by the expression /.
			String result
				=
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ System.getProperty("line.separator")
					+ "<query-result expression=\"/\">"
					+ System.getProperty("line.separator")
					+ "    <hit trace=\"/a[1]\">"
					+ System.getProperty("line.separator")
					+ "        <content>"
					+ System.getProperty("line.separator")
					+ "            <a/>"
					+ System.getProperty("line.separator")

					+ "        </content>"
					+ System.getProperty("line.separator")

					+ "    </hit>"
					+ System.getProperty("line.separator")

					+ "</query-result>"
					+ System.getProperty("line.separator");

			// A null frame is enough here because performXPath is called directly and the results
			// dialog is never shown.
			XPathPanel xPpanel = new XPathPanel(null);
			xPpanel.setReader(new StringReader(doc),null);
			// The declared UTF-8 is expected to reappear in the result header.
			Assert.assertEquals(result, xPpanel.performXPath("/"));
			
			String doc16
				=
				"<?xml version='1.0' encoding='UTF-16'?><a></a>";
			result = "<?xml version=\"1.0\" encoding=\"UTF-16\"?>"
			+ System.getProperty("line.separator")
			+ "<query-result expression=\"/\">"
			+ System.getProperty("line.separator")
			+ "    <hit trace=\"/a[1]\">"
			+ System.getProperty("line.separator")
			+ "        <content>"
			+ System.getProperty("line.separator")
			+ "            <a/>"
			+ System.getProperty("line.separator")
			+ "        </content>"
			+ System.getProperty("line.separator")
			+ "    </hit>"
			+ System.getProperty("line.separator")
			+ "</query-result>"
			+ System.getProperty("line.separator");

			xPpanel = new XPathPanel(null);
			xPpanel.setReader(new StringReader(doc16),null);
			// The same text declaring UTF-16 is expected to give a UTF-16 header, unlike the URL
			// case below, where the file bytes decide the name.
			Assert.assertEquals(result, xPpanel.performXPath("/"));

			String templateBE16
				= "<?xml version='1.0' encoding='UTF-16'?><a>text</a>";

			// Through the URL the encoding is detected from the file bytes, and the result is
			// expected to declare UTF-16BE (Java writes "Unicode" big-endian with a byte order mark)
			// rather than the declared UTF-16.
			result
				= "<?xml version=\"1.0\" encoding=\"UTF-16BE\"?>"
					+ System.getProperty("line.separator")
					+ "<query-result expression=\"/\">"
					+ System.getProperty("line.separator")
					+ "    <hit trace=\"/a[1]\">"
					+ System.getProperty("line.separator")
					+ "        <content>"
					+ System.getProperty("line.separator")
					+ "            <a>text</a>"
					+ System.getProperty("line.separator")
					+ "        </content>"
					+ System.getProperty("line.separator")
					+ "    </hit>"
					+ System.getProperty("line.separator")
					+ "</query-result>"
					+ System.getProperty("line.separator");

			// The path is relative to the working directory; if test/ is missing, FileOutputStream
			// throws IOException and the outer catch fails the test.
			File f = new File("test/testXPP.xml").getCanonicalFile();

			EncodingDetector ed = new EncodingDetector();
			FileOutputStream fos = new FileOutputStream(f);
			fos.write(templateBE16.getBytes(ed.getJavaEncoding(templateBE16)));
			fos.close();

			xPpanel.setUrl(f.toURL());
			Assert.assertEquals(result, xPpanel.performXPath("/"));
			f.delete();

			String templatexmlNoEncoding
				= "<?xml version='1.0'?><a>text</a>";

			result
				= "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
					+ System.getProperty("line.separator")
					+ "<query-result expression=\"/\">"
					+ System.getProperty("line.separator")
					+ "    <hit trace=\"/a[1]\">"
					+ System.getProperty("line.separator")
					+ "        <content>"
					+ System.getProperty("line.separator")
					+ "            <a>text</a>"
					+ System.getProperty("line.separator")
					+ "        </content>"
					+ System.getProperty("line.separator")
					+ "    </hit>"
					+ System.getProperty("line.separator")
					+ "</query-result>"
					+ System.getProperty("line.separator");

			f = new File("test/testXPP.xml").getCanonicalFile();
			ed = new EncodingDetector();
			fos = new FileOutputStream(f);
			// With no encoding declared, the detector may return null, which is taken as the
			// platform default, or xmlNoEncoding, which is taken as UTF-8; either way the header
			// is expected to say UTF-8.
			String ianaToSave=ed.getJavaEncoding(templatexmlNoEncoding);
			if(ianaToSave == null ){
				ianaToSave = ed.getDefaultJavaPlatformEncoding();
			} else if(ianaToSave.equals("xmlNoEncoding")){
				ianaToSave = "UTF-8";
			}
			category.debug("Document saved using: "+ianaToSave);
			fos.write(
				templatexmlNoEncoding.getBytes(ianaToSave));
			fos.close();

			xPpanel.setUrl(f.toURL());
			Assert.assertEquals(result, xPpanel.performXPath("/"));
			f.delete();

			// The declared name dan is expected to have no Java mapping.
			String templatBadEnc = "<?xml version='1.0' encoding='dan'?><a>text</a>";
			result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
				+ System.getProperty("line.separator")
				+ "<query-result expression=\"/\">"
				+ System.getProperty("line.separator")
				+ "    <hit trace=\"/a[1]\">"
				+ System.getProperty("line.separator")
				+ "        <content>"
				+ System.getProperty("line.separator")
				+ "            <a>text</a>"
				+ System.getProperty("line.separator")
				+ "        </content>"
				+ System.getProperty("line.separator")
				+ "    </hit>"
				+ System.getProperty("line.separator")
				+ "</query-result>"
				+ System.getProperty("line.separator");


			f = new File("test/testXPP.xml").getCanonicalFile();
			ed = new EncodingDetector();
			// The catch covers the whole block, so the exception is accepted whether it arises
			// while encoding the file bytes or inside performXPath; reaching assertTrue(false)
			// means none was thrown.
			try {
			    fos = new FileOutputStream(f);
				fos.write(templatBadEnc.getBytes(ed.getJavaEncoding(templatBadEnc)));
				fos.close();
				xPpanel.setUrl(f.toURL());
				xPpanel.performXPath("/");
				Assert.assertTrue(false);
			}catch (JavaMappingEncodingException e) {
				category.debug("This is an expected exception: "+e);
			}
	
			f.delete();
			
			category.debug("testPerformXPath succesfull.");


		} catch (IOException e) {
			// Any checked exception from these cases is logged with its stack trace and then fails
			// the test with its message.
			category.error(e,e);
			Assert.fail(e.getMessage());
		} catch (PrettyPrintException e) {
			category.error(e,e);
			Assert.fail(e.getMessage());
		} catch (XPathException e) {
			category.error(e,e);
			Assert.fail(e.getMessage());
		} catch (JavaMappingEncodingException e) {
			category.error(e,e);
			Assert.fail(e.getMessage());
		}
	}

	/*
	 * A second query over the same reader reads it again.
	 */
	public void testPerformXPathTwice() throws Exception {
		XPathPanel xPpanel = new XPathPanel(null);
		xPpanel.setReader(new StringReader("<a>text</a>"), null);
		// performXPath resets the reader before each query and keeps it open afterwards, and a
		// StringReader resets to its start, so the second call must return the same text.
		String first = xPpanel.performXPath("/");
		Assert.assertEquals(first, xPpanel.performXPath("/"));
	}

	/*
	 * test for void setReader(Reader, String)
	 */
	public void testSetReader() {
		try {
			XPathPanel xPpanel = new XPathPanel(null);
			StringReader reader = new StringReader("<x></x>");
			xPpanel.setReader(reader,null);
			Assert.assertEquals("Not the same reader !!! ", xPpanel.getReader(), reader);
			
			xPpanel = new XPathPanel(null);
			xPpanel.setReader(new StringReader("<x></x>"),null);
			// The second setReader replaces the first source, so only the y element can appear in
			// the output.
			xPpanel.setReader(new StringReader("<y></y>"),null);
			Assert.assertTrue("Strange!", 
				xPpanel.performXPath("/").indexOf("y") != -1);
			

		} catch (Exception e) {
			category.error(e,e);
			Assert.fail(e.getMessage());
		}
	}

}
