package ro.dalvetec.sintaxhighlight;

/**
 * Contains the common limits for the Highlight Package
 */
public class HighlightLimits {

  /**
   *  The context size used when lexer is utilized to get tokens
   */
  public static final int CONTEXT_SIZE = 2000;
}
