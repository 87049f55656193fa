/*
 * Tests the Util string and DOM whitespace collapsing, including how xml:space switches it on and
 * off, and checks that entity references are converted to text. The main method runs only
 * testStripWhitespaces.
 */
package ro.dalvetec.util.xml;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class UtilTest extends TestCase {
	
	public UtilTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(UtilTest.class);
	}

	public void testStripWhitespaces() {
		try {		
			Assert.assertEquals(
				"Some nice test to be done with stripWhitespaces.",
				Util.stripWhitespaces(
					"Some \r\n nice test to \t\t\t\t\t\t\t\t be done with stripWhitespaces."));
	
			// An all-blank string yields an empty one, because a space is written only before a
			// following non-whitespace character. The same rule drops trailing whitespace, while a
			// leading run becomes a single space.
			Assert.assertEquals(
				"",
				Util.stripWhitespaces("\n\t\t\t\t\t\t\t\t"));
	
			Document doc = DocumentBuilderFactory
					.newInstance()
					.newDocumentBuilder()
					.parse(
						new InputSource(
							new StringReader(
								"<a>"
									+ "<b>Some \r\n nice test </b>"
									+ "<c>\t\t\t be done with stripWhitespaces.</c>"
									+ "</a>")));
			Util.stripWhitespaces(doc);
			// The trailing space after test is dropped, and the run between Some and nice becomes
			// one space.
			Assert.assertEquals(
				"Some nice test",
				doc.getElementsByTagName("b").item(0)
					.getFirstChild()
					.getNodeValue());
			Assert.assertEquals(
				" be done with stripWhitespaces.",
				doc.getElementsByTagName("c").item(0)
					.getFirstChild()
					.getNodeValue());
	
			doc = DocumentBuilderFactory
					.newInstance()
					.newDocumentBuilder()
					.parse(
						new InputSource(
							new StringReader(
								"<a xml:space='preserve'>"
									+ "<b>Some \n nice test </b>"
									+ "<c xml:space='default'>\t\t\n\t be done with stripWhitespaces.</c>"
									+ "</a>")));
			Util.stripWhitespaces(doc);
	
			// The text under b is left exactly as parsed because the parent a declares xml:space
			// preserve.
			Assert.assertEquals(
				"Some \n nice test ",
				doc.getElementsByTagName("b").item(0)
					.getFirstChild()
					.getNodeValue());
			// xml:space default on c switches collapsing back on inside the preserving parent, so
			// the leading tabs and newline become one space.
			Assert.assertEquals(
				" be done with stripWhitespaces.",
				doc.getElementsByTagName("c").item(0)
					.getFirstChild()
					.getNodeValue());
		} catch (Exception e) {
			Assert.fail(e.getMessage());
		}
	}

	/**
	 * A reference to an entity of the DTD stays, and the conversion goes on past it.
	 */
	public void testConvertEntitiesToText() throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// With expansion off, &copy; stays as an EntityReference node, so the test can check that
		// it survives the conversion.
		factory.setExpandEntityReferences(false);
		Document doc = factory.newDocumentBuilder().parse(new InputSource(new StringReader(
			"<!DOCTYPE a [<!ENTITY copy '&#169;'>]><a>&copy;</a>")));
		doc.getDocumentElement().appendChild(doc.createEntityReference("lt"));
		Util.convertEntitiesToText(doc);
		// copy is not one of the four converted names, so its reference remains the first child.
		Assert.assertEquals("copy", doc.getDocumentElement().getFirstChild().getNodeName());
		// The lt reference, appended after copy, is still turned into text, which shows the walk
		// goes on past a reference it leaves in place.
		Assert.assertEquals("<", doc.getDocumentElement().getLastChild().getNodeValue());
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
		UtilTest ut = new UtilTest("test");
		ut.setUp();
		ut.testStripWhitespaces();
		ut.tearDown();
	}
}
