package ro.dalvetec.exml.view.xsdview;

import java.io.File;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.xerces.dom.DOMInputSourceImpl;
import org.apache.xerces.dom3.DOMError;
import org.apache.xerces.dom3.DOMErrorHandler;
import org.apache.xerces.dom3.ls.DOMEntityResolver;
import org.apache.xerces.dom3.ls.DOMInputSource;
import org.apache.xerces.parsers.DOMASBuilderImpl;

import ro.dalvetec.document.PositionedInfo;

/**
 * Validates a Schema.
 *
 */
public class SchemaValidator {

  /**
   * Scan failures are logged here at warn level instead of being thrown to the caller.
   */
  static private Category category = Category.getInstance(SchemaValidator.class.getName());

  /**
   * Validates the given schema read from the reader and returns a List of errors/warnings
   * in which each entry is of type PositionedInfo.
   * @param file The file to be checked, used for its system id.
   * @param reader The source of the file to be checked.
   * @return null if no error or warnings, else a list of PositionedInfo objects;
   */
  public List scan(File file, Reader reader){
    // A new builder and a new error list on every call, so separate scans share no state.
    DOMASBuilderImpl builder = new DOMASBuilderImpl();
    final List errorList = new Vector();

    try {
      // The file's URL is the system id; errors whose location URI equals it belong to this file,
      // others to an included schema.
      final String systemId  = file.toURL().toString();
      DOMInputSourceImpl sourceImpl = new DOMInputSourceImpl(
          null,
          systemId,
          null,
          reader,
          "UTF-16");

      // A schema read from a reader gets no base for its includes and imports, so their relative
      // locations are resolved here against the file.
      builder.setEntityResolver(
          new DOMEntityResolver() {
            public DOMInputSource resolveEntity(String publicId, String location, String base)
                throws Exception {
              if (base == null && location != null) {
                return new DOMInputSourceImpl(publicId, new URL(new URL(systemId), location).toString(), null);
              }
              return null;
            }
          });

      builder.setErrorHandler(
          new DOMErrorHandler (){
            // Collects every reported problem; returning false stops the parse, and this happens
            // only for a fatal error.
            public boolean handleError(DOMError error) {
              StringBuffer errMsg = new StringBuffer();
              switch (error.getSeverity()){
              // The prefix marks the severity in the message text: E error, F fatal, W warning,
              // none for any other value.
              case DOMError.SEVERITY_ERROR:
                errMsg.append("E ");
                break;
              case DOMError.SEVERITY_FATAL_ERROR:
                errMsg.append("F ");
                break;
              case DOMError.SEVERITY_WARNING:
                errMsg.append("W ");
                break;
              default:
              break;
              }
              errMsg.append(error.getMessage());

              PositionedInfo errInfo = null;
              String uri = error.getLocation().getUri();
              // A problem in the checked file gets a null URI; one in another document, such as an
              // include, keeps that document's URI.
              if (uri != null && systemId.equals(uri)){
                errInfo = new PositionedInfo(
                    errMsg.toString(),
                    null,
                    error.getLocation().getLineNumber(),
                    error.getLocation().getColumnNumber(),
                    -error.getLocation().getColumnNumber());
              }else{
                errInfo = new PositionedInfo(
                    errMsg.toString(),
                    uri,
                    error.getLocation().getLineNumber(),
                    error.getLocation().getColumnNumber(),
                    -error.getLocation().getColumnNumber());
              }
              /** Returns true when the errorHandler should continue. */
              errorList.add(errInfo);
              // Parsing continues after warnings and errors so that all of them are listed.
              return (error.getSeverity() != DOMError.SEVERITY_FATAL_ERROR);
            }}
      );
      builder.parseASInputSource(sourceImpl);
    } catch (MalformedURLException e) {
      category.warn(e, e);
    } catch (Exception e){
      category.warn(e, e);
      // The parser also throws after a fatal error it has reported; a failure that reported
      // nothing is listed, so that it is not taken for a valid schema.
      if (errorList.isEmpty()) {
        errorList.add(new PositionedInfo("F " + e));
      }
    }

    // Empty means null, never an empty list.
    return (errorList.size() == 0) ? null : errorList;
  }

}
