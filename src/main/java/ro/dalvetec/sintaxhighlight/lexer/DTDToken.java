package ro.dalvetec.sintaxhighlight.lexer;

/**
 * A token to be used by DTD Lexers.
 */
public class DTDToken extends Token {
  /**
   * Types of tokens
   */
  public static final int PI = 10130;
  /**
   * TEXT, COMMENT and ERROR share their values with the XMLToken constants of the same name, so a
   * type check against either class matches.
   */
  public static final int TEXT = 10150;
  public static final int COMMENT = 10210;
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
  public DTDToken(int type, String text, int line, int startOffset, int endOffset) {
    // -1 marks a token created without a recorded lexer state.
    this (type, text, line, startOffset, endOffset, -1);
  }
  
  
  /**
   * Constructor.
   */
  public DTDToken(
      int type, 
      String text, 
      int line, 
      int startOffset, 
      int endOffset,
      int nextState) {
    this.type = type;
    // The text is copied on entry and copied again by getText, so callers never share the stored
    // string. A null text fails here.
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
    // DTD tokens never report themselves as whitespace, whatever their type.
    return false;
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
    // Any type without a case, including XMLToken values, is named "dtd_Unknown".
    switch (type) {
      case PI:
        return "dtd_ProcessingInstruction";
        
      case TEXT:
        return "dtd_Text";
      
      case COMMENT:
        return "dtd_Comment";
        
      case ERROR:
        return "dtd_Error";
        
      default: 
        return "dtd_Unknown";
    }
  }
  
  
  /**
   * Returns a human readable error message for this errror token.
   * @return a human readable error message for this errror token, null 
   * if this token is not an error token.
   */
  public String getErrorMessage ( ) {
    // Stays null for every non-error token.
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
    // The type is printed in hex, e.g. COMMENT 10210 shows as "27e2".
    return "Next State:" + nextState + ": " +
           "Token #" + Integer.toHexString(type) + ": " + 
           getTypeName() + " " + "Line " + line + 
           " from " + startOffset + " to " + endOffset + " : " + text; 
  }
  
  
}
