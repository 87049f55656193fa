package ro.dalvetec.document;

import javax.swing.text.BadLocationException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 *
 * @see ro.dalvetec.document.LineNumberDocument
 */
public class LineNumberDocumentTest extends TestCase {
  /** Log4j Category instance */
    private static Category LOG =
                                Category.getInstance("ro.dalvetec.document.LineNumberDocumentTest");



  /**
   * Constructor for LineNumberDocumentTest.
   * @param arg0
   */
  public LineNumberDocumentTest(String arg0) 
  {
    super(arg0);
  }

  /**
   * Returns the suite of tests.
   */
  public static Test suite() 
  {
    return new TestSuite(LineNumberDocumentTest.class);
  }

  /**
   * Sets up the test case.
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() 
  {
  }

  /**
   * Tears down the test case.
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() 
  {    
  }


  /**
   * Conserving the whitespace from the beginning of the line.
   */
  public void testLineTextsWithIndent() 
  {
    String text1="     A cincea linie !";
    String text2="   \t\tA patra linie !";
    String text3="\tA treia linie !";
    String text4="     A doua linie !";
    String text5="   Prima linie !";
    LineNumberDocument document=new LineNumberDocument();
    try
    {
      // Each insert is at 0, so text5 ends up as line 1. Only the last line ends in a lone "\r".
      document.insertString(0,text1+"\r",null);
      document.insertString(0,text2+"\r\n",null);
      document.insertString(0,text3+"\r\n",null);
      document.insertString(0,text4+"\r\n",null);
      document.insertString(0,text5+"\r\n",null);
    }
    catch (BadLocationException ble)
    {
    }
    // The return value is unused; the checks below read whole lines by number, starting at 1.
    document.findRange(19,90);
    Assert.assertTrue(document.getLineText(1).equals("   Prima linie !"));
    Assert.assertTrue(document.getLineText(2).equals(" A doua linie !"));
    Assert.assertTrue(document.getLineText(3).equals("A treia linie !"));
    Assert.assertTrue(document.getLineText(4).equals("       A patra linie !"));
    Assert.assertTrue(document.getLineText(5).equals(" A cincea linie !"));    
  }

  /**
   * Normally, the text should have at least the left-aligned
   * inserted text equal to the new text without the whitespace from
   * the beginning of the line.
   */
  public void testCompareLineTexts() 
  {
    String text1="     A cincea linie !";
    String text2="   \t A patra linie !";
    String text3=" \t\t      A treia linie !";
    String text4="  \t   A doua linie !";
    String text5="\tPrima linie !";
    LineNumberDocument document=new LineNumberDocument();
    try
    {
      document.insertString(0,text1+"\r",null);
      document.insertString(0,text2+"\r\n",null);
      document.insertString(0,text3+"\r\n",null);
      document.insertString(0,text4+"\r\n",null);
      document.insertString(0,text5+"\r\n",null);
    }
    catch (BadLocationException ble)
    {
    }
    document.find(19,60);
    // All expected texts use spaces only, with no tabs.
    String line1 = "    Prima linie !";
    LOG.debug("Comparing: "+document.getLineText(1)+" with: "+line1);
    Assert.assertTrue(document.getLineText(1).equals(line1));
    String line2 = "             A doua linie !";
    LOG.debug("Comparing: "+document.getLineText(2)+" with: "+line2);
    Assert.assertTrue(document.getLineText(2).equals(line2));
    String line3 = "                   A treia linie !";
    LOG.debug("Comparing: "+document.getLineText(3)+" with: "+line3);
    Assert.assertTrue(document.getLineText(3).equals(line3));
    String line4 = "        A patra linie !";
    LOG.debug("Comparing: "+document.getLineText(4)+" with: "+line4);
    Assert.assertTrue(document.getLineText(4).equals(line4));
    String line5 = "     A cincea linie !";
    LOG.debug("Comparing: "+document.getLineText(5)+" with: "+line5);
    Assert.assertTrue(document.getLineText(5).equals(line5));
  }

  /**
   * Testing stripIndent.
   * With as less whitespace as possible at the beginning of the line. 
   */
  public void testIndentReductionTwo()
  {
    LineNumberDocument document=new LineNumberDocument();
    // 11 leading spaces become 7 and 8 become 4. Four or fewer are removed entirely, and the empty
    // string stays empty.
    Assert.assertTrue(document.stripIndent("           O linie !").equals("       O linie !"));
    Assert.assertTrue(document.stripIndent("        O linie !").equals("    O linie !"));
    Assert.assertTrue(document.stripIndent("    O linie !").equals("O linie !"));
    Assert.assertTrue(document.stripIndent("  O linie !").equals("O linie !"));
    Assert.assertTrue(document.stripIndent("O linie !").equals("O linie !"));
    Assert.assertTrue(document.stripIndent("").equals(""));
  }

  /**
   * Unindenting adds no line break to a last line without one, and a blank line does not make
   * the next line lose more than one indent.
   */
  public void testUnindentBlankAndLastLine() throws BadLocationException
  {
    LineNumberDocument document=new LineNumberDocument();
    document.insertString(0,"    a\n    \n        b",null);
    document.findRange(0,document.getLength()-1);
    Assert.assertEquals("a\n\n    b",document.getText(0,document.getLength()));
  }
}
