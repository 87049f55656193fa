package ro.dalvetec.sintaxhighlight.lexer;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import junit.framework.TestCase;

/**
 * HighlightUtil resets a lexer on a window of the document that may start and end anywhere,
 * even inside a tag or a comment: from every offset the tokens must follow each other and cover
 * the rest of the text.
 */
public class LexerRestartTest extends TestCase {

  private static final String XML = "<?xml version=\"1.0\"?>\n<!DOCTYPE a [\n<!ELEMENT a (#PCDATA)>\n]>\n"
      + "<a x=\"1\" y='2' z>t&amp;<b/><!-- c --><![CDATA[<d>]]></a >\n< /a><h / i=/ j /x/></k /><e f='x g=\"<!-- g";

  private static final String DTD = "<?xml version=\"1.0\"?>\n<!-- c -->\n<!ELEMENT a (#PCDATA)>\n"
      + "<!ATTLIST a x CDATA '<'>\n<? p <!-- q";

  public LexerRestartTest(String name) {
    super(name);
  }

  public void testRestartAnywhere() throws IOException {
    checkRestart(new SyntaxLexer((Reader) null), XML);
    checkRestart(new TokenLexer((Reader) null), DTD);
  }

  private void checkRestart(Lexer lexer, String text) throws IOException {
    for (int start = 0; start < text.length(); start++) {
      String context = text.substring(start);
      lexer.reset(new StringReader(context), 0, 0, 0);
      int end = 0;
      for (Token t = lexer.nextToken(); t != null; t = lexer.nextToken()) {
        assertEquals(context, end, t.getStartOffset());
        assertEquals(context, context.substring(end, t.getEndOffset()), t.getText());
        end = t.getEndOffset();
      }
      assertEquals(context, context.length(), end);
    }
  }
}
