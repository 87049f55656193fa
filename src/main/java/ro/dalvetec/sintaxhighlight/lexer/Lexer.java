package ro.dalvetec.sintaxhighlight.lexer;

import java.io.IOException;
import java.io.Reader;

/**
 * Every *Lexer such as DTDLexer, XMLLexer, JavaLexer should
 * implement this interface in order to be used by the test
 * cases.
 */
public interface Lexer {
  /**
   * Parse the input reader.
   * If there are more tokens to be returned, the lexer will
   * return them one by one. When the input data is over, null
   * will be returned.
   *
   * @return the next token/null if the input data it's over
   */
  public Token nextToken ( ) throws IOException;
  /**
   * Reset the lexer with new input reader and with starting 
   * line, offset and column
   * @param reader
   * @param line
   * @param offset
   * @param column
   * @throws IOException
   */
  public void reset(Reader reader, int line, int offset, int column) throws IOException;
}
