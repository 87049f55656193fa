package ro.dalvetec.codeinsight.schema;

import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Attribute declaration.
 *
 */
public class AttributeDecl{
  
  /**
   * The attribute name.
   */
  private String name;
  
  /**
   * Is this attribute required to be present?
   */
  private boolean required;
  
  /**
   * The default value.
   */
  private String defaultValue;
  
  /**
   * The attribute type.
   * 
   */
  private String type;
  
  /**
   * If the type is an enumeration keep the values within an vector.
   */
  private List  enumeration = null;
  
  /**
   * Constructor.
   *
   * @param name The attribute name.
   * @param required If <code>true<code> the attribute is required.
   * @param defaultValue Default value.
   * @param type The type.
   * @throws IllegalArgumentException If the name is null.
   */
  public AttributeDecl(
          String name,
          boolean required,
          String defaultValue,
          String type){
    super();
        
    // Only the name is required; defaultValue and type may be null.
    if(name == null){
      throw new IllegalArgumentException("Attribute name cannot be null");
    }
    this.name = name;
    this.required = required;
    this.defaultValue = defaultValue;
    // type must be set before parseEnumeration, which reads it.
    this.type = type;
    //parse the type and identify the enumerated values
    parseEnumeration();
  } // -> AttributeDecl
  
 /**
  *Parse the enumeration. 
  */
  private void parseEnumeration(){
    // No type means no enumeration; getEnumeration then returns null.
    if(type == null || type.length() == 0){
      return;
    }
    // Only a type whose first character is '(' counts as an enumeration. A type starting with
    // NOTATION or with whitespace is left unparsed.
    if(type.charAt(0) == '('){
      // Parentheses, bars and whitespace are dropped. Example: "(yes | no)" yields [yes, no].
      StringTokenizer tokenizer = 
          new StringTokenizer(type, "()| \n\r\t", false);
      
      // A bare "()" has no tokens, so enumeration stays null rather than empty.
      if(tokenizer.countTokens() > 0){
        this.enumeration = new Vector();
        while(tokenizer.hasMoreTokens()){
          String val = tokenizer.nextToken();
          enumeration.add(val);
        }
      }
    }
    
  } // -> parseEnumeration
  
  
  /**
   * Get the attribute name.
   *
   * @return The attribute name.
   */
  public String getName(){
    return name;
  } // -> getName

  /**
   * Is this attribute required?.
   *
   * @return <code>true<code> if this element has #REQUIRED.
   */
  public boolean isRequired(){
    return required;
  } // -> isRequired

  /**
   * Get the default value.
   *
   * @return the default value (if any).
   */
  public String getDefaultValue(){
    return defaultValue;
  } // -> getDefaultValue
  
  /**
   * Get the type.
   *
   * @return the type (my be a "ID", an enumeration, or a CDATA).
   */
  public String getType(){
    return type;
  } // -> getType
  
  /**
  * String representation
  *
  * @return a string description.
  */
 public String toString(){
   // Type and enumeration are left out of the text.
   return new StringBuffer()
              .append("[Name: ")
              .append(name)
              .append(", Required: ")
              .append(required)
              .append(", DefaultValue: ")
              .append(defaultValue)
              .append("]")
              .toString();
 } // -> toString

public List getEnumeration() {
    return enumeration;
}
  
} // -> AttributeDecl
