package ro.dalvetec.document;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 * JUnit test case for class DocumentReader.
 * @see ro.dalvetec.document.DocumentReader
 */
public class DocumentReaderTest extends TestCase 
{
  /**
   * Log4j Category intance
   */
  public static Category LOG =
            Category.getInstance("ro.dalvetec.document.DocumentPositionedInfoTest");

  /**
   * Constructor for DocumentReaderTest.
   * @param name
   */
  public DocumentReaderTest(String name) 
  {
    super(name);
  }

  /**
   * Returns the suite of tests.
   */
  public static Test suite() 
  {
    return new TestSuite("DocumentReaderTest");
  }

  /**
   * Setting up the test conditions.
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() 
  {
  }

  /**
   * Unset test conditions.
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() 
  {   
  }

  /**
   * Main test method for the DocumentReader
   */
  public void testDocumentReader() 
  {
    // 21 characters: digits at 0-9, '\n' at 10, digits at 11-20.
    String text = "1234567890\n1234567890";
    Document document = new PlainDocument();
    try
    {
      document.insertString(0, text, null);
    }
    catch (BadLocationException ble)
    {
      // Ignored
    }
    DocumentReader reader = new DocumentReader(document);
    // test setPosition 
    reader.setPosition(5);
    // Reads offset 5 and leaves the position at 6.
    Assert.assertTrue((char)reader.read()=='6'); 
    // Moves to 16, which holds the '6' of the second row.
    reader.skip(10);
    Assert.assertTrue((char)reader.read()=='6'); 
    // test mark
    reader.mark(0);   
    reader.setPosition(5);
    // test read(char[])
    char [] cbuf = new char[10];
    // The return value is the count 10. Cast to char, that is '\n'.
    char ch = (char)reader.read(cbuf);
    String readtext=new String(cbuf);
    LOG.debug("The char array is: "+readtext);
    Assert.assertTrue(ch=='\n');
    // Offsets 7 to 16, since the mark set here is not the read position; setPosition(5) above
    // moves it back.
    Assert.assertTrue(readtext.equals("67890\n1234"));
    // test read(char [] ,int, int)    
    char [] cbuf2 = new char[10];
    // The position is 15, so only 6 characters remain before 21 and readLen is clamped to 6, which
    // is '\06' as a char.
    ch = ( char ) reader.read(cbuf2);
    String text2= new String(cbuf2, 0, ch);
    LOG.debug("The char array is: "+text2);
    Assert.assertTrue(ch=='\06');
    Assert.assertTrue(text2.equals("567890"));
    // test reset
    reader.reset();   
    // reset goes back to the mark at 17, which holds '7'.
    Assert.assertTrue((char)reader.read()=='7');
  }

  /**
   * Standalone test method. For easy tracing.
   */
  public static void main(String[] args) 
  {
    DocumentReaderTest test = new DocumentReaderTest("test");
    test.setUp();
    LOG.debug("Test started.");
    test.testDocumentReader();
    LOG.debug("Test ended.");
    test.tearDown();
  }
}
