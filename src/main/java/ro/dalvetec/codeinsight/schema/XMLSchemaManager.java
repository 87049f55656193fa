/*
 * Answers completion queries from a W3C XML Schema that loadSchema parses with the Xerces DOM
 * abstract-schema builder. Every query strips the namespace prefix with computeName, takes the
 * SchemaGrammar of the first internal model, and looks up a global element declaration. From there
 * each method reads the complex type: child names, attribute uses, empty content, or one
 * attribute. The model and namespace fields are shared by all queries, so loadSchema must succeed
 * and setNamespace must be called before the answers are meaningful. Otherwise the lookups return
 * null or false.
 */
package ro.dalvetec.codeinsight.schema;

import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.xerces.dom.ASModelImpl;
import org.apache.xerces.dom3.as.ASModel;
import org.apache.xerces.impl.xs.SchemaGrammar;
import org.apache.xerces.impl.xs.XSAttributeUse;
import org.apache.xerces.impl.xs.XSComplexTypeDecl;
import org.apache.xerces.impl.xs.XSElementDecl;
import org.apache.xerces.impl.xs.XSTypeDecl;
import org.apache.xerces.parsers.DOMASBuilderImpl;

public class XMLSchemaManager implements SchemaManager{
  
  /**
   * Debug messages go to this category, and most are guarded by isDebugEnabled, so building them
   * costs nothing when debugging is off.
   */
  private Category log = Category.getInstance(
    "ro.dalvetec.codeinsight.xml.XMLSSchemaManager");
  
  /**
   * The Abstract Schema Object Model.
   */
  ASModel model;
  
  /**
   * The namespace prefix.
   */
  private String namespace;
  
  /**
   * Default empty constructor.
   */
  public XMLSchemaManager() {
    super();
  }
  
  /* (non-Javadoc)
   * @see SchemaManager#getDeclarations()
   */
  public String getDeclarations() {
    // For e.g. <!ENTITY % externVote SYSTEM "votecast.xml.ent">
    // %externVote;
    return "";
  }
  
  /**
   * @see SchemaManager#getValidChildElements(String, List)
   */
  public List getValidChildElements(
    final String parent, 
    final List currentChildren)
  {
    List children = currentChildren;
    if (currentChildren == null) {
      children = new Vector(0);
    }

    if(log.isDebugEnabled()){
      log.debug("Enter whatElementsCanGoHere()");
    }
    
    //localName here must be something like X or prefix:X
    String localName = parent;
    // With namespace "xs", a parent of "xs:book" is looked up as "book"; without a namespace the
    // name is used as given.
    localName = computeName(localName);
   
    if (model != null){
      if(log.isDebugEnabled()){
        log.debug("we have a model");
      }
      
      SchemaGrammar grammar = null;
      
      // Only the grammar of the first internal model is consulted, so declarations from any
      // further models are never found.
      ASModelImpl internalModel = (ASModelImpl)(
          (ASModelImpl)model).getInternalASModels().firstElement();
      grammar = internalModel.getGrammar();
      
      if (grammar == null){
        if(log.isDebugEnabled()){
          log.debug("No schema grammar !!!");
        }
      }
      else {
          
          // Only global declarations are searched, so an element declared locally inside another
          // type gives null here.
          XSElementDecl elem = grammar.getGlobalElementDecl(localName);
          if (elem == null){
            if(log.isDebugEnabled()){
              log.debug("Element "+localName+" not found");
            }
          }
          else {
            // A simple type cannot have child elements, so this branch falls through to the final
            // null.
            if (elem.fType.getXSType() == XSTypeDecl.SIMPLE_TYPE){
              if(log.isDebugEnabled()){
                log.debug("Element "+localName+" has simple type");
              }
            }
            else {
              XSComplexTypeDecl type = (XSComplexTypeDecl) elem.fType;
              if (type != null && type.fParticle != null){
                if(log.isDebugEnabled()){
                  log.debug("element: "+type.fParticle.toString());
                }
                // Child names are cut from the particle's text form: each name runs from just
                // after a quote-colon pair up to the next closing parenthesis. Text such as
                // "urn:a":Title) yields Title, and the next search starts at that parenthesis.
                String startTag = "\":";
                String endTag  = ")";
                int startIndex = type.fParticle.toString().indexOf(startTag, 0);
                Vector result = null;
                while(startIndex != -1){
                  int endIndex = type.fParticle.toString().indexOf(endTag, startIndex);
                  if (endIndex != -1){
                    if(log.isDebugEnabled()){
                      log.debug("Add element: "+
                        type.fParticle.toString().substring(
                          startIndex +startTag.length(),endIndex));
                    }
                    String elemName = type.fParticle.toString().substring(
                      startIndex +startTag.length(),endIndex);
                    // The prefix is put back so that suggestions match the way the document writes
                    // its names; for example, with namespace "xs", Title becomes "xs:Title".
                    if (namespace != null && namespace.length() > 0){
                      elemName = namespace+":"+elemName;
                    }
                    
                    // The list is created only on the first match, so a particle with no
                    // recognisable names returns null, not an empty list.
                    if (result == null){
                      result = new Vector();
                    }
                    result.add(elemName);
                    startIndex = type.fParticle.toString().indexOf(startTag, endIndex);
                  }
                  else {
                    // A quote-colon pair with no closing parenthesis after it ends the scan.
                    startIndex  = -1;
                  }
                }
                return result;
              }
            }
          }
      }
    }
    else {
      if(log.isDebugEnabled()){
        log.debug("The model is null.");
      }
    }
    
    // A missing model, grammar or declaration, and a simple type, all end here with null.
    return null;
  }
  
  /**
   * @see SchemaManager#getAttributes(String, List)
   */
  public List getAttributes(String element, List currentAttributes)
  {
    // An empty list stands in for null, so the contains check below works when the caller knows no
    // attributes yet.
    List atts = currentAttributes;
    if (atts == null){
      atts = new Vector(0);
    }
    if(log.isDebugEnabled()){
      log.debug("Enter whatAttributesCanGoHere()");
    }
    
    //localName here must be something like X or prefix:X
    String localName = element;
    localName = computeName(localName);
    
    if (model != null){
      if(log.isDebugEnabled()){
        log.debug("We have a model");
      }
      
      SchemaGrammar grammar = null;
      
      ASModelImpl internalModel = (ASModelImpl)(
          (ASModelImpl)model).getInternalASModels().firstElement();
      grammar = internalModel.getGrammar();
      
      if (grammar == null){
        if(log.isDebugEnabled()){
          log.debug("No schema grammar !!!");
        }
      }
      else {
          XSElementDecl elem = grammar.getGlobalElementDecl(localName);
          if (elem == null){
            if(log.isDebugEnabled()){
              log.debug("Element "+localName+" not found");
            }
          }
          else {
            if (elem.fType.getXSType() == XSTypeDecl.SIMPLE_TYPE){
              if(log.isDebugEnabled()){
                log.debug("Element "+localName+" has simple type");
              }
            }
            else {
              XSComplexTypeDecl type = (XSComplexTypeDecl) elem.fType;
              
              // A complex type with no attribute group has no attributes to offer, so the method
              // returns null.
              if (type.fAttrGrp == null){
                if(log.isDebugEnabled()){
                  log.debug("attribure group is null");
                }
              }
              else {
                if (type.fAttrGrp.getAttributeUses() != null && 
                  type.fAttrGrp.getAttributeUses().length != 0){
                  XSAttributeUse[] atts1 = type.fAttrGrp.getAttributeUses();
                  
                  Vector result = new Vector();
                  for(int i = 0; i < atts1.length; i++){
                    // Attributes already written are skipped. With current ["id"] and declared id
                    // and lang, the result is [lang]. If every declared attribute is already
                    // present, the result is an empty list, not null.
                    if (atts.contains(atts1[i].fAttrDecl.fName)){
                      continue;
                    }
                   
                    if(log.isDebugEnabled()){
                      log.debug("Add attribute "+atts1[i].fAttrDecl.fName);
                    }
                    // Only the name is taken from the schema; the flag is false and the last two
                    // arguments are empty strings.
                    result.add(new AttributeDecl(
                      atts1[i].fAttrDecl.fName, false, "", ""));
                    }
                  
                  if(log.isDebugEnabled()){
                    log.debug("Leave whatAttributesCanGoHere() returning the attributes");
                  }
                  return result;

                }
                else {
                  if(log.isDebugEnabled()){
                    log.debug("no attributes");
                  }
                }
              }
            }
          }
      }
    }
    
    if(log.isDebugEnabled()){
      log.debug("Leave whatAttributesCanGoHere() returning null");
    }
    
    // Null means no model, no grammar, an unknown element, a simple type, or no attribute uses.
    return null;
  }
  
  /**
   * @see SchemaManager#loadSchema(URL)
   */
  public void loadSchema(URL schemaURL) {
    // A null URL is ignored, and the previous model is kept.
    if(schemaURL != null){
      try{
        DOMASBuilderImpl builder=new DOMASBuilderImpl();
        // If parsing throws, the exception is logged and model keeps its previous value; model is
        // only replaced when parseASURI returns.
        model=builder.parseASURI(schemaURL.toString());
      }
      catch(Exception ex) {
        log.error(ex, ex);
      }
    }
  }
  
  /**
   * @see SchemaManager#isEmptyElement(String)
   */
  public boolean isEmptyElement(String element)
  {
    if(log.isDebugEnabled()){
      log.debug("Enter isEmpty()");
    }
    //localName here must be something like X or prefix:X
    String localName = element;
    localName = computeName(localName);
   
    if (model != null){
      if(log.isDebugEnabled()){
        log.debug("we have a model");
      }
      
      SchemaGrammar grammar = null;
      
      ASModelImpl internalModel = (ASModelImpl)(
          (ASModelImpl)model).getInternalASModels().firstElement();
      grammar = internalModel.getGrammar();
      
      if (grammar == null){
        if(log.isDebugEnabled()){
          log.debug("No schema grammar !!!");
        }
      }
      else {
          
          XSElementDecl elem = grammar.getGlobalElementDecl(localName);
          if (elem == null){
            if(log.isDebugEnabled()){
              log.debug("Element "+localName+" not found");
            }
          }
          else {
            if (elem.fType.getXSType() == XSTypeDecl.SIMPLE_TYPE){
              if(log.isDebugEnabled()){
                log.debug("Element "+localName+" has simple type");
              }
            }
            else {
              XSComplexTypeDecl type = (XSComplexTypeDecl) elem.fType;
              // Only a complex type with EMPTY content gives true; unknown elements, simple types
              // and a missing model all give false.
              if (type.fContentType == XSComplexTypeDecl.CONTENTTYPE_EMPTY){
                if(log.isDebugEnabled()){
                  log.debug("Element "+localName+" has EMPTY content type");
                  log.debug("Leave isEmpty() returning true");
                }
                return true;
              }
              
              if(log.isDebugEnabled()){
                log.debug("Element "+localName+" has no EMPTY content type");
              }
            }
          }
      }
    }
    
    if(log.isDebugEnabled()){
      log.debug("Leave isEmpty() returning false");
    }
    
    return false;
    
  }
  
  /**
   * Compute the name of the child/father name. If the namespace prefix isn't
   * null and the name starts with this prefix then returns from the given
   * name only the local part of the name.
   * For example if the namespace is WormsML and the given name is
   * WormsML:Worm then will be returned only Worm.
   * 
   * @param name The child/father name with prefix or not.
   * <br>In the DTD case the name is with prefix if it is the root element.
   * <br>In the W3c Schema case all the elements have prefixes.
   * @return The computed name.
   */
  String computeName(String name) {
    // The prefix is removed only when it equals the stored namespace. With namespace "a", "b:x" is
    // returned unchanged and the global lookup then fails. Name is not checked for null when a
    // namespace is set.
    if(namespace != null && name.startsWith(namespace+":")){
      name = name.substring(namespace.length()+ 1);
      if(log.isDebugEnabled()){
        log.debug("Computed name: "+name);
      }
    }
    return name;
  }
  
  /**
   * @see SchemaManager#hasElement(String)
   */
  public boolean hasElement(String element)
  {
    //localName here must be something like X or prefix:X
    String localName = element;
    // An element counts as known only if it is declared globally in the first grammar; local
    // declarations give false.
    localName = computeName(localName);
    
    if (model != null){
      if(log.isDebugEnabled()){
        log.debug("We have a model");
      }
      
      SchemaGrammar grammar = null;
      
      ASModelImpl internalModel = (ASModelImpl)(
          (ASModelImpl)model).getInternalASModels().firstElement();
      grammar = internalModel.getGrammar();
      
      if (grammar == null){
        if(log.isDebugEnabled()){
          log.debug("No schema grammar !!!");
        }
      }
      else {
        
        XSElementDecl decl = grammar.getGlobalElementDecl(localName);
        if (decl != null){
          if(log.isDebugEnabled()){
            log.debug("Element "+localName+" found");
          }
          return true;
        }
      }
    }
    
    return false;
  }

  /**
   * @see SchemaManager#setNamespace(String)
   */
  public void setNamespace(String namespacePrefix) {
    log.debug("Old namespace: "+namespace);
    // The prefix affects both directions: it is stripped from names passed in, and it is added to
    // the child names returned by getValidChildElements.
    this.namespace = namespacePrefix;
    log.debug("New namespace: "+namespace);
  }
  
  /**
   * @see SchemaManager#getNamespace()
   */
  public String getNamespace() {
    return namespace;
  }

  /**
   * @see SchemaManager#getAttributeValues(String, String)
   */
  public List getAttributeValues(final String element, final String attribute)
  {
    
    // Resolves the element just as getAttributes does, then searches its attribute uses for the
    // named attribute.
    log.debug("Enter whatAttributesCanGoHere()");
    //localName here must be something like X or prefix:X
    String localName = element;
    localName = computeName(localName);
    if (model != null){
      if(log.isDebugEnabled()){
        log.debug("We have a model");
      }
      
      SchemaGrammar grammar = null;
      
      ASModelImpl internalModel = (ASModelImpl)(
          (ASModelImpl)model).getInternalASModels().firstElement();
      grammar = internalModel.getGrammar();
      
      if (grammar == null){
        if(log.isDebugEnabled()){
          log.debug("No schema grammar !!!");
        }
      }
      else {
          
          XSElementDecl elem = grammar.getGlobalElementDecl(localName);
          if (elem == null){
            if(log.isDebugEnabled()){
              log.debug("Element "+localName+" not found");
            }
          }
          else {
            if (elem.fType.getXSType() == XSTypeDecl.SIMPLE_TYPE){
              if(log.isDebugEnabled()){
                log.debug("Element "+localName+" has simple type");
              }
            }
            else {
              XSComplexTypeDecl type = (XSComplexTypeDecl) elem.fType;
              
              if (type.fAttrGrp == null){
                if(log.isDebugEnabled()){
                  log.debug("attribure group is null");
                }
              }
              else {
                if (type.fAttrGrp.getAttributeUses() != null && 
                  type.fAttrGrp.getAttributeUses().length != 0){
                  XSAttributeUse[] atts1 = type.fAttrGrp.getAttributeUses();
                  
                  //find the attribute
                  XSAttributeUse attUse = null;
                  // The loop does not stop at a match, so if two uses share the name, the last one
                  // wins.
                  for(int i = 0; i < atts1.length; i++){
                    if (atts1[i].fAttrDecl.fName.equals(attribute)){
                      if(log.isDebugEnabled()){
                        log.debug("Got the attribute "+atts1[i].fAttrDecl.fName);
                      }
                      attUse = atts1[i];
                    }
                  }
                    
                  // A declared attribute yields an empty list. Null means that the element or the
                  // attribute was not found.
                  if (attUse != null){
                    Vector result = new Vector();
                    if(log.isDebugEnabled()){
                      log.debug("attribute is "+attUse);
                      log.debug("Leave whatPossibleValuesHasAttribute() returning the values");
                    }
                    return result;
                  }
                  else {
                    if(log.isDebugEnabled()){
                      log.debug("Cannot find attribute "+attribute);
                    }
                  }
                }
                else {
                  if(log.isDebugEnabled()){
                    log.debug("no attributes");
                  }
                }
              }
            }
          }
      }
    }
    
    if(log.isDebugEnabled()){
      log.debug("Leave whatPossibleValuesHasAttribute() returning null");
    }
    
    return null;
  }
}
