package ro.dalvetec.codeinsight.schema;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Element declaration in a DTD.
 *
 */
public class ElementDecl{

  private static Category logger = 
     Category.getInstance("ro.dalvetec.codeinsight.xml.Element"); 
  
  /**
   * Content model tree.
   */
  private ContentModelNode rootNode;
  
  /**
   * The Element name.
   */
  private String name;

  /**
   * The model.
   */
  private String model;

  /**
   * The attributes, mapped by name.
   * 
   */
  private HashMap  attributes;

  /**
   * Elements.
   */
  private List elements;
  
  /**
   * PCDATA flag.
   */
  private boolean pcData;
  
  /**
   * CDATA flag.
   */
  private boolean cData;
  
  /**
   * ANY flag.
   */
  private boolean any;
  
  /**
   * EMPTY flag.
   */
  private boolean empty;
  
  /**
   * Constructor.
   * @param name - the element name.
   * @param model - the content model.
   */
  public ElementDecl(String name, String model){
    // parseModel cannot work on a null model, so both values are checked before anything is
    // parsed.
    if(name == null){
      throw new IllegalArgumentException("Element name cannot be null.");
    }
    if(model == null){
      throw new IllegalArgumentException("Element model cannot be null.");
    }
    this.name = name;
    this.model = model;
    // The collections must exist before parseModel, which fills elements.
    attributes = new HashMap();
    elements = new Vector();
    parseModel(model);
  } // -> ElementDecl

  /**
   * To declaration.
   *
   * @return The declaration.
   */
  public String toDeclaration(){
    // Always written as mixed content, whatever the original model, and every attribute becomes
    // CDATA #IMPLIED. Example: name p with elements b, i gives <!ELEMENT p (#PCDATA | b | i)*>.
    StringBuffer result = new StringBuffer();
    result.append("<!ELEMENT ");
    result.append(name);
    result.append(" (#PCDATA");
    boolean hasElements = false;
    
    if(elements != null){
      Iterator it = elements.iterator();
      if(it.hasNext()){
    	  hasElements = true;
      }
      while(it.hasNext()){
        String elem = (String)it.next();
        result.append(" | ");
        result.append(elem);
      }
    }
    result.append(")");
    // XML requires the star once names follow #PCDATA; plain (#PCDATA) may go without it.
    if(hasElements){
    	result.append("*");
    }
    result.append(">\n");
    // HashMap order is unspecified, so ATTLIST lines need not follow declaration order.
    Iterator it = attributes.values().iterator();
    while(it.hasNext()){
      AttributeDecl attr = (AttributeDecl)it.next();
      result.append("<!ATTLIST ");
      result.append(name);
      result.append(" ");
      result.append(attr.getName());
      result.append(" CDATA #IMPLIED>\n");
    }
    return result.toString();
  } // -> toDeclaration
  
  /**
   * Is the element PCDATA?.
   * @return true if the element is PCDATA.
   */
  public boolean isPcData(){
    return pcData;
  }

  /**
   * Is the element CDATA?.
   * @return true if the element is CDATA.
   */
  public boolean isCData(){
    return cData;
  }

  /**
   * Is the element ANY?.
   * @return true if the element is ANY.
   */
  public boolean isAny(){
    return any;
  }

  /**
   * Is the element EMPTY?.
   * @return true if the element is EMPTY.
   */
  public boolean isEmpty(){
    return empty;
  }

  /** 
   * Get the element name.
   * @return the element name.
   */
  public String getName(){
    return name;
  } // -> getName 
  /** 
   * Get the model.
   * @return the model.
   */
  public String getModel(){
    return model;
  } // -> getModel 
  
  /** 
   * Get the attributes.
   * @return the attributes.
   */
  public HashMap getAttributes(){
    // Returns the map itself; changes made by callers affect this declaration.
    return attributes;
  }

  /**
   * Get the elements.
   * @return The elements.
   */
  public List getElements(){
    return elements;
  }
  
  /**
   * Get the root node of the content model tree.
   * @return The root node of the content model tree.
   */
  public ContentModelNode getRootNode(){
    return rootNode;
  }
  
  /**
   * @param name
   */
  public boolean containsElement(String name){
    // Exact, case-sensitive lookup among the names gathered by parseModel.
    return elements.contains(name);
  } // -> containsElement

  /**
   * String representation
   * @return a string description
   */
  public String toString(){    
    return new StringBuffer()
               .append("[Name: ")
               .append(name)
               .append(", Model: ")
               .append(model)
               .append(", Attributes: ")
               .append(attributes)
               .append(", Elements: ") 
               .append(elements) 
               .append("]")
               .toString();
  } // -> toString
  
  /**
   * Add an attribute declaration.
   * @param attrDecl - the attribute declaration.
   */
  public void addAttribute(AttributeDecl attrDecl){
    // A later attribute with the same name replaces the earlier one.
    attributes.put(attrDecl.getName(), attrDecl); 
  } // -> addAttribute
  
  /**
   * Parse the model and build an array of components and detect the 
   * properties (such as CDATA/PCDATA).
   * Also parses the grammar.
   * @param model - model.
   */
  private void parseModel(String model){
    // Punctuation and whitespace are delimiters and are dropped, leaving only names and keywords.
    // Example: "(#PCDATA|b|i)*" sets pcData and adds b and i. A repeated name is added again.
    StringTokenizer tokenizer = new StringTokenizer(model, "(|+*?,)\t\n\r ");
    String token;
    while(tokenizer.hasMoreTokens()){
      token = tokenizer.nextToken().trim();
      if(token.length() > 0){
        if(token.equals("#PCDATA")){
          pcData = true;
        }else if(token.equals("CDATA")){
          cData = true;
        }else if(token.equals("ANY")){
          any = true;
        }else if(token.equals("EMPTY")){
          empty = true;
        }else{
          elements.add(token); 
        }
      }
    }
    //we have now everything - parse the grammar
    DtdModelParser grammarParser = new DtdModelParser(model);
    // The model text is read a second time to build the tree. rootNode is null for a model with no
    // tokens.
    this.rootNode = grammarParser.parse(); 
    
    if(rootNode != null){
      //a single leaf root holds an element name or a predefined keyword
      if(rootNode.getType().equals(ContentModelNode.LEAF_TYPE)){
        rootNode.getName();
      }
    }
  } // -> parseModel

  
} // -> ElementDecl
