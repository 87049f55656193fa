package ro.dalvetec.document;

import javax.swing.text.BadLocationException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * @see ro.dalvetec.document.DocumentLines
 */
public class DocumentUtilTest extends TestCase {

  public DocumentUtilTest(String name) {
    super(name);
  }

  public static Test suite() {
    return new TestSuite(DocumentUtilTest.class);
  }

  /**
   * The indent of a line, as the document's reindenting reads it.
   */
  public void testIndent() {
    Assert.assertEquals(3, DocumentLines.leadingWhitespaceLength("\t  <a>"));
    Assert.assertEquals(10, DocumentLines.leadingIndentWidth("\t  <a>"));
    Assert.assertEquals(2, DocumentLines.leadingWhitespaceLength("  "));
  }

  /**
   * The start of the next line, as the line map reads it.
   */
  public void testFindNextLineStart() throws BadLocationException {
    Assert.assertEquals(3, DocumentLines.findNextLineStart("a\r\nb", 0));
    Assert.assertEquals(-1, DocumentLines.findNextLineStart("a\r\nb", 3));
  }
}
