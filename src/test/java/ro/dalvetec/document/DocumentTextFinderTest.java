package ro.dalvetec.document;

import javax.swing.text.PlainDocument;

import junit.framework.TestCase;

/**
 * JUnit test case for class DocumentTextFinder.
 */
public class DocumentTextFinderTest extends TestCase {

  public DocumentTextFinderTest(String name) {
    super(name);
  }

  /**
   * A match that begins inside a failed partial match is found.
   */
  public void testFindNextAfterPartialMatch() throws Exception {
    PlainDocument doc = new PlainDocument();
    doc.insertString(0, "aab <aab x> ab", null);
    DocumentTextFinder finder = new DocumentTextFinder(doc, "ab", true, false, false);
    assertEquals(1, finder.findNext(0));
    assertEquals(6, finder.findNext(3));
    assertEquals(12, finder.findNext(8));
    assertEquals(-1, finder.findNext(14));
  }

  /**
   * A whole-word search from offset 0 starts at the document start again.
   */
  public void testWholeWordsFromStartAgain() throws Exception {
    PlainDocument doc = new PlainDocument();
    doc.insertString(0, "ab cd ab", null);
    DocumentTextFinder finder = new DocumentTextFinder(doc, "ab", true, false, true);
    assertEquals(0, finder.findNext(0));
    assertEquals(6, finder.findNext(2));
    assertEquals(0, finder.findNext(0));
  }

  /**
   * In tags only, a whole word rejected outside a tag does not shift the next hits.
   */
  public void testWholeWordsInTagsAfterRejectedWord() throws Exception {
    PlainDocument doc = new PlainDocument();
    doc.insertString(0, "ab<ab> ab <x ab>", null);
    DocumentTextFinder finder = new DocumentTextFinder(doc, "ab", true, true, true);
    assertEquals(3, finder.findNext(0));
    assertEquals(13, finder.findNext(5));
  }
}
