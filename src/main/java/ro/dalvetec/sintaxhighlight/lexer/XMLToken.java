package ro.dalvetec.sintaxhighlight.lexer;

/**
 * A token to be used by XML Lexers.
 */
public class XMLToken extends Token {
  /**
   * Types of tokens
   */
  public static final int PROLOG_START = 10010;
  /**
   * The values are grouped in tens, with sub-steps such as 10135 and 10215 fitted between
   * neighbours. They must stay distinct for the switch in getTypeName.
   */
  public static final int PROLOG_END = 10020;
  public static final int DOCTYPE = 10030;
  public static final int TAG_START = 10110;
  public static final int TAG_END = 10120;
  public static final int END_TAG_START = 10130;
  public static final int EMPTY_TAG_END = 10135;
  public static final int EQUAL = 10140; 
  public static final int TEXT = 10150;
  public static final int TAG_NAME = 10160;
  public static final int ATTRIBUTE_NAME = 10180;
  public static final int ATTRIBUTE_VALUE = 10190;
  public static final int PROCESSING_INSTRUCTION = 10200;
  public static final int COMMENT = 10210;
  public static final int CDATA = 10215;
  public static final int WHITESPACE = 10220;
  public static final int MISC = 10240;
  /**
   * ERROR sits between WHITESPACE and MISC by value. TEXT, COMMENT and ERROR match the DTDToken
   * values of the same name.
   */
  public static final int ERROR = 10230;
  
  /** Token type */
  private int type;
  /** Token text */
  private String text;
  /** Line number where this token starts */
  private int line;
  /** Token start offset in the document */
  private int startOffset;
  /** Token end offset in the document */
  private int endOffset;
  /** State of the lexer when this token was returned */
  private int nextState;

  
  /**
   * Constructor.
   */
  public XMLToken(int type, String text, int line, int startOffset, int endOffset) {
    // -1 marks a token created without a recorded lexer state.
    this (type, text, line, startOffset, endOffset, -1);
  }
  
  
  /**
   * Constructor.
   */
  public XMLToken(
      int type, 
      String text, 
      int line, 
      int startOffset, 
      int endOffset,
      int nextState) {
    this.type = type;
    // The text is copied on entry and again in getText, so the stored string is never shared. A
    // null text fails here.
    this.text = new String ( text );
    this.line = line;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.nextState = nextState;
  }
  
  

  /**
   * Getters
   */
  
  /**
   * Return lexer's next state. 
   * @return int
   */
  public int getNextState() {
    return this.nextState;
  }
  
  /**
   * Method getType.
   * @return int
   */
  public int getType() {
    return type;
  }

  /**
   * Method getText.
   * @return String
   */
  public String getText() {
    return new String ( text );
  }
  
  /**
   * Indicates if this token is a whitespace.
   * @return boolean true if this token is a whitespace
   */
  public boolean isWhitespace ( ) {
    // Only the WHITESPACE type counts, so TEXT made of blanks is not whitespace.
    return (type == WHITESPACE);
  }
  
  /**
   * Indicates if this token is a comment.
   * @return boolean true if this token is a comment
   */
  public boolean isComment ( ) {
    return (type == COMMENT);
  }
  
  /**
   * Method getLine.
   * @return int
   */
  public int getLine() {
    return line;
  }
  
  /**
   * Method getStartOffset.
   * @return int
   */
  public int getStartOffset() {
    return startOffset;
  }
  
  /**
   * Method getEndOffset.
   * @return int
   */
  public int getEndOffset() {
    return endOffset;
  }
  
  /**
   * Return true if this is an error reported by a lexer.
   * @return boolean
   */
  public boolean isError ( ) {
    return (type == ERROR);
  }
  
  
  /**
   * Method getTypeName.
   * @return String
   */
  public String getTypeName() { 
    // PROLOG_START, PROLOG_END and MISC have no case here and fall through to "xml_Unknown".
    switch (type) {
      case TAG_START:
        return "xml_TagStart";

      case TAG_END:
        return "xml_TagEnd";
        
      case END_TAG_START:
        return "xml_EndTagStart";
        
      case EMPTY_TAG_END:
        return "xml_EmptyTagEnd";
        
      case TAG_NAME:
        return "xml_TagName";
        
      case ATTRIBUTE_NAME:
        return "xml_AttributeName";
        
      case ATTRIBUTE_VALUE:
        return "xml_AttributeValue";
        
      case EQUAL:
        return "xml_Equal";

      case TEXT:
        return "xml_Text";
        
      case COMMENT:
        return "xml_Comment";
        
      case CDATA:
        return "xml_CData";
      
      case WHITESPACE:
        return "xml_Whitespace";
        
      case ERROR:
        return "xml_Error";
        
      case PROCESSING_INSTRUCTION:
      return "xml_ProcessingInstruction";
        
      case DOCTYPE:
        return "xml_DocTypeDefinition";
        
      default: 
        return "xml_Unknown";
    }
  }
  
  
  /**
   * Returns a human readable error message for this errror token.
   * @return a human readable error message for this errror token, null 
   * if this token is not an error token.
   */
  public String getErrorMessage ( ) {
    // Stays null unless the type is ERROR. Only ERROR adds the "Malformed Tag" detail.
    String message = null;
    
    if (isError()) {
      message = "Error on line " + line + ": ";
      switch (type) {
        case ERROR:
          message += "Malformed Tag: " + text;
          break;

        default:
          break;
      }
    } 
    
    return message;
  }
  
  
  
  /**
   * Method toString.
   * @return String
   */
  public String toString() {
    // The type is printed in hex, e.g. TAG_START 10110 shows as "277e".
    return "Next State:" + nextState + ": " +
           "Token #" + Integer.toHexString(type) + ": " + 
           getTypeName() + " " + "Line " + line + 
           " from " + startOffset + " to " + endOffset + " : " + text; 
  }
  
  
}
