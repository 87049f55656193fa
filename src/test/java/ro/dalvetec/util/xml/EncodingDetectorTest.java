/*
 * Feeds XML text to EncodingDetector, either as bytes or as a buffered reader, and checks the Java
 * encoding name it returns. A byte order mark outranks the declaration. A missing declaration
 * gives null for bytes and a marker string for a reader, and an unknown name throws.
 */
package ro.dalvetec.util.xml;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Test for EncodingDetector
 */
public class EncodingDetectorTest extends TestCase {

	private EncodingDetector ed = new EncodingDetector();

	/**
	 * Encodes the text in the given charset and passes the bytes to the detector.
	 */
	private String detect(String text, String javaEncoding) throws Exception {
		return ed.getJavaEncoding(new ByteArrayInputStream(text.getBytes(javaEncoding)), false);
	}

	/**
	 * The byte order mark wins; else the declaration names the encoding.
	 */
	public void testStreamEncoding() throws Exception {
		String doc = "<?xml version='1.0' encoding='%s'?><a>\u00e9t\u00e9 \u00fc\u00f1</a>";
		Assert.assertEquals("UTF8", detect(String.format(doc, "utf-8"), "UTF-8"));
		// Java's UTF-16 encoder writes a big-endian byte order mark, so the result is UnicodeBig.
		Assert.assertEquals("UnicodeBig", detect(String.format(doc, "UTF-16"), "UTF-16"));
		// The character U+FEFF encoded as UTF-16LE yields the little-endian mark, which wins over
		// the declared UTF-16.
		Assert.assertEquals("UnicodeLittle", detect("\ufeff" + String.format(doc, "UTF-16"), "UTF-16LE"));

		byte[] latin = String.format(doc, "ISO-8859-1").getBytes("ISO-8859-1");
		String java = ed.getJavaEncoding(new ByteArrayInputStream(latin), false);
		Assert.assertEquals("ISO8859_1", java);
		// Decoding with the returned name must give back the accented characters intact.
		Assert.assertTrue(new String(latin, java).endsWith("<a>\u00e9t\u00e9 \u00fc\u00f1</a>"));

		Assert.assertNull(detect("<?xml version='1.0'?><a/>", "UTF-8"));
		Assert.assertNull(detect("<a/>", "UTF-8"));
		try {
			// A declared name with no Java mapping throws JavaMappingEncodingException.
			detect("<?xml version='1.0' encoding='dan'?><a>text</a>", "UTF-8");
			Assert.fail("'dan' has no Java encoding");
		} catch (JavaMappingEncodingException e) {
		}
	}

	/**
	 * The reader is left where it was, and a declaration without encoding is told apart.
	 */
	public void testReaderEncoding() throws Exception {
		String doc = "<?xml version=\"1.0\" encoding=\"UTF-16\"?><a>text</a>";
		BufferedReader reader = new BufferedReader(new StringReader(doc), 200);
		Assert.assertEquals("Unicode", ed.getJavaEncoding(reader, true));
		// Reading after detection returns the whole document, so the reader was left at its start.
		Assert.assertEquals(doc, reader.readLine());

		reader = new BufferedReader(new StringReader("<?xml version='1.0'?><a/>"), 200);
		// The reader form reports a declaration without an encoding as xmlNoEncoding instead of
		// null.
		Assert.assertEquals("xmlNoEncoding", ed.getJavaEncoding(reader, true));
	}
}
