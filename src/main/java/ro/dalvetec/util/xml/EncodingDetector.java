package ro.dalvetec.util.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Category;
import org.apache.xerces.util.EncodingMap;

/**
 * Detects the encoding of an XML document from its byte order mark or from the
 * <code>encoding</code> of its XML declaration. The encodings are given as Java names,
 * the ones used by <code>org.apache.xerces.util.EncodingMap</code> (UTF8, Unicode, ISO8859_1).
 */
public class EncodingDetector {

	private static Category category = Category.getInstance("ro.dalvetec.util.xml.EncodingDetector");

	/**
	 * Returned with encoding guess on, for an XML declaration without an encoding.
	 */
	private static final String XML_NO_ENCODING = "xmlNoEncoding";

	/**
	 * How many bytes or characters are read to find the XML declaration.
	 */
	private static final int HEAD_SIZE = 200;

	private static final Pattern DECLARATION = Pattern.compile("^\uFEFF?<\\?xml\\s([^>]*)\\?>");

	private static final Pattern ENCODING = Pattern.compile("encoding\\s*=\\s*[\"']([^\"']*)[\"']");

	/**
	 * The Java encoding of a document given as bytes: the byte order mark, else the encoding of
	 * the XML declaration. The stream is read and not reset.
	 * @param is The document bytes.
	 * @param encodingGuess If true, an XML declaration without encoding gives "xmlNoEncoding".
	 * @return The Java encoding, or null when the document declares none.
	 * @throws JavaMappingEncodingException The declared encoding has no Java name.
	 */
	public String getJavaEncoding(InputStream is, boolean encodingGuess)
		throws IOException, JavaMappingEncodingException {
		byte[] head = new byte[HEAD_SIZE];
		int length = 0;
		int count = 0;
		while (length < HEAD_SIZE && (count = is.read(head, length, HEAD_SIZE - length)) != -1) {
			length += count;
		}
		if (length >= 2 && (head[0] & 0xFF) == 0xFE && (head[1] & 0xFF) == 0xFF) {
			return "UnicodeBig";
		}
		if (length >= 2 && (head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xFE) {
			return "UnicodeLittle";
		}
		if (length >= 3 && (head[0] & 0xFF) == 0xEF && (head[1] & 0xFF) == 0xBB && (head[2] & 0xFF) == 0xBF) {
			return "UTF8";
		}
		// The declaration itself is ASCII.
		return toJavaEncoding(new String(head, 0, length, "ISO8859_1"), encodingGuess);
	}

	/**
	 * The Java encoding declared by the XML text read from <code>reader</code>. The reader is
	 * marked and reset, so it is left where it was.
	 * @param reader The document text; it must support mark.
	 * @param encodingGuess If true, an XML declaration without encoding gives "xmlNoEncoding".
	 * @return The Java encoding, or null when the document declares none.
	 * @throws JavaMappingEncodingException The declared encoding has no Java name.
	 */
	public String getJavaEncoding(Reader reader, boolean encodingGuess)
		throws IOException, JavaMappingEncodingException {
		char[] head = new char[HEAD_SIZE];
		int length = 0;
		int count = 0;
		reader.mark(HEAD_SIZE);
		while (length < HEAD_SIZE && (count = reader.read(head, length, HEAD_SIZE - length)) != -1) {
			length += count;
		}
		reader.reset();
		return toJavaEncoding(new String(head, 0, length), encodingGuess);
	}

	/**
	 * The Java encoding declared by the XML text.
	 * @param xmlText The document text.
	 * @return The Java encoding, "xmlNoEncoding" for a declaration without encoding, or null
	 * when there is no XML declaration.
	 * @throws JavaMappingEncodingException The declared encoding has no Java name.
	 */
	public String getJavaEncoding(String xmlText) throws JavaMappingEncodingException {
		return toJavaEncoding(xmlText, true);
	}

	/**
	 * The IANA encoding declared by the XML text, as written there.
	 * @param xmlText The document text.
	 * @return The declared encoding, or the platform's IANA encoding when none is declared.
	 */
	public String getIANAEncoding(String xmlText) {
		String iana = getDeclaredEncoding(xmlText);
		if (iana == null || iana.length() == 0) {
			iana = getDefaultIANAPlatformEncoding();
		}
		return iana;
	}

	/**
	 * @return The Java name of the platform's default encoding, e.g. UTF8 or Cp1252.
	 */
	public String getDefaultJavaPlatformEncoding() {
		return new OutputStreamWriter(new ByteArrayOutputStream()).getEncoding();
	}

	/**
	 * @return The IANA name of the platform's default encoding, e.g. UTF-8.
	 */
	public String getDefaultIANAPlatformEncoding() {
		String iana = EncodingMap.getJava2IANAMapping(getDefaultJavaPlatformEncoding());
		if (iana == null) {
			iana = Charset.defaultCharset().name();
		}
		return iana;
	}

	/**
	 * @return The Java names of the encodings this Java platform can read.
	 */
	public static String[] getSupportedJavaEncodings() {
		Vector encodings = new Vector();
		Iterator charsets = Charset.availableCharsets().values().iterator();
		while (charsets.hasNext()) {
			encodings.add(new InputStreamReader(
				new ByteArrayInputStream(new byte[0]), (Charset) charsets.next()).getEncoding());
		}
		return (String[]) encodings.toArray(new String[encodings.size()]);
	}

	/**
	 * Maps the encoding declared in <code>xmlText</code> to its Java name.
	 */
	private String toJavaEncoding(String xmlText, boolean encodingGuess)
		throws JavaMappingEncodingException {
		String iana = getDeclaredEncoding(xmlText);
		if (iana == null) {
			return null;
		}
		if (iana.length() == 0) {
			return encodingGuess ? XML_NO_ENCODING : null;
		}
		String java = EncodingMap.getIANA2JavaMapping(iana.toUpperCase());
		if (java == null) {
			throw new JavaMappingEncodingException("Could not obtain java encoding from IANA: " + iana);
		}
		if (category.isDebugEnabled()) {
			category.debug("Declared encoding " + iana + " is java " + java);
		}
		return java;
	}

	/**
	 * @return The encoding of the XML declaration at the start of <code>xmlText</code>, an empty
	 * string when the declaration has none, or null when there is no declaration.
	 */
	private String getDeclaredEncoding(String xmlText) {
		Matcher declaration = DECLARATION.matcher(xmlText);
		if (!declaration.find()) {
			return null;
		}
		Matcher encoding = ENCODING.matcher(declaration.group(1));
		return encoding.find() ? encoding.group(1).trim() : "";
	}
}
