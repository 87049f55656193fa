package ro.dalvetec.codeinsight.schema;

import org.apache.log4j.Priority;
import org.xml.sax.SAXException;
import org.xml.sax.ext.DeclHandler;

/**
 * Handle the DECL events from the parser.
 *
 */
public class DtdDeclHandler implements DeclHandler{

  private final DtdSchemaManager dtd;
  

  /**
   * Constructor.
   * @param dtd The dtd
   */
  public DtdDeclHandler(DtdSchemaManager dtd){
    super();
    this.dtd = dtd;
  } // -> DeclHandler
  
  /**
   * @param eName
   * @param aName
   * @param type
   * @param valueDefault
   * @param value
   */
  public void attributeDecl(String eName, 
          String aName, 
          String type, 
          String valueDefault, String value) throws SAXException {
    
    // SAX passes valueDefault as #IMPLIED, #REQUIRED, #FIXED or null, and value as the literal
    // default or null. Comparing on the constant side avoids dereferencing a null valueDefault.
    AttributeDecl attribute = new AttributeDecl(aName, 
            "#REQUIRED".equals(valueDefault),value, type);
    
        // Attributes of an element not yet declared are dropped with only a warning, so an ATTLIST
        // seen before its ELEMENT is lost.
        ElementDecl elem = (ElementDecl)DtdSchemaManager.getElementMapOf(dtd).get(eName);
    if(elem != null){
      elem.addAttribute(attribute);
    }else{
      // The level check avoids building the message when warnings are off.
      if(DtdSchemaManager.getLogger().isEnabledFor(Priority.WARN)){
      	DtdSchemaManager.getLogger().warn(new StringBuffer()
                           .append("Attribute:")
                           .append(aName)
                           .append(" belongs to ")
                           .append(eName)
                           .append(" which does not exist.")
                           .toString());
      }
    }
  } // ->attributeDecl

  /**
   * @param elementName
   * @param contentModel
   */
  public void elementDecl(String elementName, String contentModel) throws SAXException {
    // ElementDecl parses the model at once and throws IllegalArgumentException for a null name or
    // model.
    ElementDecl elementDecl = new ElementDecl(elementName, contentModel);
    DtdSchemaManager.getElementMapOf(dtd).put(elementDecl.getName(), elementDecl);
    }

  /**
   * @param name
   * @param systemId
   * @param publicId
   */
  public void externalEntityDecl(String name, String systemId, String publicId) throws SAXException {
    //do nothing 
  }

  /**
   * @param name
   * @param value
   */
  public void internalEntityDecl(String name, String value) throws SAXException {
//do nothing 
  } 

}//  -> DeclHandler
