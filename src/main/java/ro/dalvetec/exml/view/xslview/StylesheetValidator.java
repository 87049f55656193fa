package ro.dalvetec.exml.view.xslview;

import java.io.File;
import java.io.Reader;
import java.util.List;
import java.util.Vector;

import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

import ro.dalvetec.document.PositionedInfo;

/**
 * Validates a stylesheet.
 * 
 *
 */
public class StylesheetValidator {
  
  static private Category category = Category.getInstance(StylesheetValidator.class.getName());
  
  /**
   * Validates the given stylesheet read from the reader and returns a List of errors
   * in which each entry is of type PositionedInfo.
   * @param f The file to be checked, used as the system id.
   * @param in The source of the file to be checked.
   * @return null if no errors, else a list of PositionedInfo objects;
   */
  public List scan(File f, Reader in){
      List result = null;
      
      try {
          // The stylesheet is checked by compiling it; the transformer itself is discarded.
          StreamSource s = new StreamSource(in);
          if (category.isDebugEnabled()){
              category.debug("got source");
          }
          // A system id lets relative imports and includes resolve against the file's location and
          // gives locators a document name.
          s.setSystemId(f);
          if (category.isDebugEnabled()){
              category.debug("set system id");
          }
          TransformerFactory factory = TransformerFactory.newInstance(); 
          // Compilation stops at the first TransformerConfigurationException, so the list holds at
          // most one entry, always marked "E ".
          factory.newTransformer(s);
          if (category.isDebugEnabled()){
              category.debug("set the transformer");
          }                    
      }catch (TransformerConfigurationException ce){
          if (result == null){
            result = new Vector();
          }
          // With a locator the entry gets its document, line and column; column 1 is passed where
          // the schema validator passes the column.
          if (ce.getLocator() != null){
              result.add(
                  new PositionedInfo(
                      "E " + ce.getMessage(),
                      ce.getLocator().getSystemId(),
                      ce.getLocator().getLineNumber(),
                      1,
                      ce.getLocator().getColumnNumber()
                  )
              );    
          }else{
              result.add(
                  new PositionedInfo("E " + ce.getMessage())
              );
          }
      }catch (NullPointerException ex){
          // A NullPointerException is listed as an error, so that the stylesheet is not taken
          // for one without errors. Other exceptions reach the caller.
          ex.printStackTrace();
          result = new Vector();
          result.add(new PositionedInfo("E " + ex));
      }
      return result;
  }
}
