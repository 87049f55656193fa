package ro.dalvetec.sintaxhighlight.lexer;

/**
 * A token returned by a Lexer, such as XMLToken or DTDToken.
 */
public abstract class Token {
  /**
   * Method getType.
   * @return int
   */
  public abstract int getType();

  /**
   * Method getText.
   * @return String
   */
  public abstract String getText();

  /**
   * Method getTypeName.
   * @return String the type name, prefixed by the namespace of the token class
   */
  public abstract String getTypeName();

  /**
   * Indicates if this token is a whitespace.
   * @return boolean true if this token is a whitespace
   */
  public abstract boolean isWhitespace ( );

  /**
   * Indicates if this token is a comment.
   * @return boolean true if this token is a comment
   */
  public abstract boolean isComment ( );

  /**
   * Method getStartOffset.
   * @return int
   */
  public abstract int getStartOffset();

  /**
   * Method getEndOffset.
   * @return int
   */
  public abstract int getEndOffset();

  /**
   * The key of this token's style in the StyleRepository (namespace_styleName), which is the
   * type name, e.g. "xml_TagName".
   * @return String
   */
  public String getStyleName() {
    return getTypeName();
  }
}
