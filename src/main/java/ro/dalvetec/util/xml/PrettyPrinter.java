package ro.dalvetec.util.xml;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.apache.xerces.util.EncodingMap;
import org.apache.xml.serialize.DOMSerializer;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Utility class that indent and pretty prints documents keeping the xml:space specification
 *
 */
public class PrettyPrinter {

	private static Category category = Category.getInstance("ro.dalvetec.util.xml.PrettyPrinter");
	
	/**
	 * Pretty print the document read from source.
	 * @param source The source reader;
	 * @param systemId The URL (as string) of the file to pretty print. This url is 
	 * needed in order to resolve external references like DTDs on the insertion of DOCTYPES
	 * in the pretty printed document.
	 * @param outputFormat The output format used for the output, i.e.the indentation size
	 * @return The pretty printed file.
	 * @throws PrettyPrintException
	 * @throws JavaMappingEncodingException
	 */
	public static String prettyPrint(
		Reader source,
		String systemId,
		OutputFormat outputFormat)
		throws PrettyPrintException, JavaMappingEncodingException {
		try {
			EncodingDetector ed = new EncodingDetector();
			// The parser later reads from this same reader, after the encoding detection has used
			// it.
			BufferedReader br = new BufferedReader(source, 200);
			String javaEncoding =  ed.getJavaEncoding(br, true);
			// With no detected encoding, the platform default is used for both the output and the
			// final decoding.
			if (javaEncoding == null) {
				javaEncoding = ed.getDefaultJavaPlatformEncoding();
			}
			// The serializer needs the IANA name, while the detector gives a Java name.
			String ianaEncoding = EncodingMap.getJava2IANAMapping(javaEncoding);
			if (ianaEncoding == null) {
				ianaEncoding = ed.getDefaultIANAPlatformEncoding();
			}
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// External general entities are not loaded and XInclude is not processed. The DTD
			// named by a DOCTYPE is still resolved against systemId.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setXIncludeAware(false);
			DocumentBuilder builder = factory
					.newDocumentBuilder();
			InputSource is = new InputSource(br);
			// May be null when the document has no relative references to resolve.
			is.setSystemId(systemId);
			Document doc = builder.parse(is);
			// Whitespace runs are collapsed before indenting, except under xml:space="preserve".
			Util.stripWhitespaces(doc);
			return prettyPrint(doc, ianaEncoding, outputFormat);
		} catch (ParserConfigurationException e) {
			throw new PrettyPrintException(e.getMessage());
		} catch (SAXException e) {
			throw new PrettyPrintException(e.getMessage());
		} catch (IOException e) {
			throw new PrettyPrintException(e.getMessage());
		} catch (JavaMappingEncodingException e) {
			throw e;
        } catch (Exception e) {
            category.warn(e, e);
            throw new PrettyPrintException(e.getMessage());
        }
	}

	/**
	 * Pretty print the document <code>doc</code>.
	 * @param doc The document. It is normalized before serialization.
	 * @param encoding The IANA encoding used for the output.
	 * @param outputFormat The output format used for the output, i.e.the indentation size
	 * @return The pretty printed file.
	 * @throws PrettyPrintException
	 * @throws JavaMappingEncodingException
	 */
	public static String prettyPrint(
			Document doc,
			String encoding,
			OutputFormat outputFormat)
			throws PrettyPrintException, JavaMappingEncodingException {
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			if(category.isDebugEnabled()) {
				category.debug("PP with encoding: " + encoding);
			}
			// These setters change the caller's OutputFormat. Its encoding is always replaced by
			// the one passed here.
			outputFormat.setMethod("XML");
			outputFormat.setEncoding(encoding);
			outputFormat.setLineSeparator(System.getProperty("line.separator"));
			XMLSerializer serializer = new XMLSerializer(baos, outputFormat);
			DOMSerializer domSerializer = serializer.asDOMSerializer();
			// Merges adjacent text nodes so each run is serialized as one.
			doc.normalize();
			domSerializer.serialize(doc);
			// The bytes were written in the IANA encoding and are decoded with its Java
			// equivalent. A missing mapping fails only after serialization.
			String javaEncoding = EncodingMap.getIANA2JavaMapping(encoding);
			if(javaEncoding == null) {
				throw new JavaMappingEncodingException("Could not obtain java encoding from IANA: " + encoding);
			}
			if(category.isDebugEnabled()) {
				category.debug("PP To string with encoding: " + javaEncoding);
			}
			return baos.toString(javaEncoding);
		} catch (IOException e) {
			category.warn(e, e);
            throw new PrettyPrintException(e.getMessage());
		}
	}

}
