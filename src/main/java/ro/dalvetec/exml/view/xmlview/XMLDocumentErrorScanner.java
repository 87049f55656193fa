package ro.dalvetec.exml.view.xmlview;

import java.io.File;
import java.net.MalformedURLException;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.document.PositionedInfo;

/**
 * Scans a XML file for errors. Uses the
 * {@link DocumentReader DocumentReader} argument to obtain the document information
 * if available or else uses the <code>file</code> argument.
 * If a <code>DocumentReader</code> is provided it is assumed that the file of that reader was saved
 * on disk and that the up to date file is the <code>file</code> parameter.
 */
public class XMLDocumentErrorScanner {

	static private Category category =
		Category.getInstance(XMLDocumentErrorScanner.class.getName());
	
  /** The default SAX parser. */
  XMLReader parser = null;

  /**
   * Create a new DocumentErrorScanner. The validation features are set
   * on each call of a <code>scan</code> method.
   */
  public XMLDocumentErrorScanner() {
    // One Xerces parser is created here and reused by every scan call, so calls on the same
    // scanner must not run at the same time.
    parser = new SAXParser();
  }
  
  /**
   * This method calls the {@link XMLDocumentErrorScanner#scan(File,DocumentReader,boolean,boolean)} method
   * with schema validation performing always.
   * @see #scan(File file, DocumentReader reader,boolean setSchemaValidation, boolean performSchemaValidation )
   */
  public List scan(File file, DocumentReader reader,boolean setSchemaValidation){
  	// Schema validation and full schema checking are turned on.
  	return scan( file, reader, setSchemaValidation, true);
  }

  /**
   * Scans for errors a XML file.
   * @param file the XML file. Its URL is used as the system id of the document.
   * If the file cannot be converted to an URL this will be reported as an error.
   * @param reader the {@link DocumentReader DocumentReader} is the source of the characters to be parsed
   * but the URI <code>file</code> is used 
   * for resolving the dependencies (xml:base, xinclude, etc.).
   * @param setSchemaValidation the value of the SAX validation feature
   * @param performSchemaValidation the value of the schema validation and
   * schema full checking features
   * @return null if no errors, else a list with
   * PositionedInfo objects
   * @see PositionedInfo
   */
  public List scan(File file, DocumentReader reader,boolean setSchemaValidation, boolean performSchemaValidation){
  	try {
  		return scan(file.toURL().toString(),reader,setSchemaValidation,performSchemaValidation);
		} catch (MalformedURLException e) {
			List error = new Vector();
			// A malformed file URL becomes a single entry at line 0 with an empty system id. It is
			// not thrown, so both scan overloads report problems the same way.
			error.add(new PositionedInfo(e.getClass().getName() + "-" + e.getMessage(),"",0,0,0)
			);
			if (category.isDebugEnabled()) {
				category.debug(e);
			}
			return error;
		}
  }
  
  /**
   * This method calls the {@link XMLDocumentErrorScanner#scan(String,DocumentReader,boolean,boolean)} method
   * with schema validation performing always.
   * @see #scan(String systemId,DocumentReader reader,boolean setSchemaValidation, boolean performSchemaValidation)
   */
  public List scan(String systemId,DocumentReader reader,boolean setSchemaValidation){
  	// Schema validation and full schema checking are turned on.
  	return scan(systemId,reader,setSchemaValidation,true);
  }
  
  /**
	* Scans a XML Document for errors.
	* @param systemId the system Id string
	* @param reader the XML Document 
	* @param setSchemaValidation the value of the SAX validation feature
	* @param performSchemaValidation the value of the schema validation and
	* schema full checking features
	* @return null if no errors, else a list with
	* PositionedInfo objects
	* @see PositionedInfo
	*/
  public List scan(String systemId,DocumentReader reader,boolean setSchemaValidation, boolean performSchemaValidation){
		List erList = new Vector();

		try {
		  // A new handler is installed on each call so that problems go only into this call's
		  // list.
		  parser.setErrorHandler(new ErrorDetectorHandler(erList,systemId));
		  // The features are set again on every call because the parser is shared; otherwise the
		  // settings from the previous scan would stay in effect.
		  parser.setFeature ("http://xml.org/sax/features/validation", setSchemaValidation);
		  parser.setFeature( "http://apache.org/xml/features/validation/schema",performSchemaValidation );
		  parser.setFeature( "http://apache.org/xml/features/validation/schema-full-checking",performSchemaValidation );

		  // The characters come from the reader, and the system id is used to resolve relative
		  // references.
		  InputSource source = new InputSource(reader);
		  source.setSystemId(systemId);
		  if (category.isDebugEnabled()) {
		  	category.debug("Start parsing for: " + systemId);
		  }

		  parser.parse(source);
		  if (category.isDebugEnabled()) {
		  	category.debug("Parse ended.");
		  }
		} catch (SAXParseException e) {
			if (category.isDebugEnabled()) category.debug(e);
		} catch (SAXException  e) {
			if (category.isDebugEnabled()) category.debug(e);
		} catch (Exception e) {
			erList.add(
					new PositionedInfo(e.getClass().getName() + "-" + e.getMessage())
			);

			if (category.isDebugEnabled()) {
				category.debug(e);
			}
		}
    
		// An empty list is returned as null, so callers must test for null rather than for
		// isEmpty.
		if (erList.isEmpty()) {
			erList = null;
		}

    return erList;
  }

	/**
	 * Collects the parser warnings and errors into a list. Problems found in
	 * documents other than the main one are prefixed with their system id.
	 */
	class ErrorDetectorHandler implements ErrorHandler{
		List erList = null;
		String mainSystemID = null;
	
		public ErrorDetectorHandler(List erList,String mainSystemID){
			// A null id is replaced so that the equals calls in the callbacks never have a null
			// receiver.
			if (mainSystemID == null) {
				this.mainSystemID = "";
			} else {
				this.mainSystemID = mainSystemID;
			}
			this.erList = erList;
		}
		
		/**
		 * Warnings are collected like errors, so a document with only warnings still produces a
		 * non-null list.
		 */
		public void warning(SAXParseException exception){
			PositionedInfo er = null;
			// Problems in the main document get a null system id and a bare message. Problems in
			// other documents carry their system id both in the field and in brackets in the
			// message.
			if (mainSystemID.equals(exception.getSystemId())){
				er = new PositionedInfo(
						"W " + exception.getMessage(),null,
						exception.getLineNumber(),1,exception.getColumnNumber());
			} else {
				er = new PositionedInfo(
						"W [" + exception.getSystemId() + "]" +
						exception.getMessage(),exception.getSystemId(),
						exception.getLineNumber(),1,exception.getColumnNumber());
			}
		
			erList.add(er);
		}
		
		public void error(SAXParseException exception){
			PositionedInfo er = null;
			if (mainSystemID.equals(exception.getSystemId())){
				er = new PositionedInfo(
					"E " + exception.getMessage(),null,
					exception.getLineNumber(),1,exception.getColumnNumber());
			} else {
				er = new PositionedInfo(
					"E [" + exception.getSystemId() + "]" + exception.getMessage(),
					exception.getSystemId(),
					exception.getLineNumber(),1,exception.getColumnNumber());
			}
			erList.add(er); 
		}
		
		public void fatalError(SAXParseException exception){
			PositionedInfo er = null;
			if (mainSystemID.equals(exception.getSystemId())){
			  er = new PositionedInfo(
					"F " + exception.getMessage(),null,
					exception.getLineNumber(),1,exception.getColumnNumber());
			} else {
				er = new PositionedInfo(
					"F [" + exception.getSystemId() + "]" + exception.getMessage(),
					exception.getSystemId(),
					exception.getLineNumber(),1,exception.getColumnNumber());
			}
			erList.add(er);   
		}
	}

}
