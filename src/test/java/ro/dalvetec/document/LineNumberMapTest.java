/*
 * Tests LineNumberMap by loading fixed text with insertText and checking its column, line, length
 * and offset queries. Each test builds its own map, so tests share no state, and main calls them
 * one after another between setUp and tearDown. Most tests use seven lines of "123456789\n", ten
 * characters each, so line n starts at offset 10*(n-1) and the text is 70 characters long.
 * Out-of-range probes sit in try blocks that swallow one exception type, so either that exception
 * or the asserted fallback value lets the test pass.
 */
package ro.dalvetec.document;

import javax.swing.text.BadLocationException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 *
 * @see LineNumberMap
 */
public class LineNumberMapTest extends TestCase 
{  
  /**
   * Log4j Category intance
   */
  public static Category LOG =
            Category.getInstance("ro.dalvetec.document.DocumentPositionedInfoTest");
    
  /**
   * Constructor for LineNumberMapTest.
   * 
   */
  public LineNumberMapTest(String name) 
  {
    // JUnit 3 uses this name to pick the test method to run by reflection.
    super(name);
  }
  
  /**
   * Returns the suite of tests.
   */
  public static Test suite() 
  {
    // Builds a suite from every public method whose name starts with "test".
    return new TestSuite(LineNumberMapTest.class);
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
   * Testing the main functionality of the LineNumberMap.
   */
  public void testLineNumberOffsets() 
  {
    // Newlines fall at offsets 9, 19, …, 69, and the total length is 70.
    String text = "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n";
    LineNumberMap map=new LineNumberMap();
    try
    {
      map.insertText(0, text);
      // Columns are expected to count from zero within the line: offset 15 lies in the line
      // starting at 10, so its column is 15-10=5; offset 44 gives 44-40=4.
      Assert.assertTrue(map.getColumn(5)==5);
      Assert.assertTrue(map.getColumn(15)==5);
      Assert.assertTrue(map.getColumn(55)==5);
      // Offset 9 is the newline itself, which is expected to count as the last column of the first
      // line.
      Assert.assertTrue(map.getColumn(9)==9);
      Assert.assertTrue(map.getColumn(44)==4);
      Assert.assertTrue(map.getColumn(66)==6);
    }
    catch (BadLocationException ble)
    {
      // Turns an unexpected BadLocationException into a test failure instead of an error.
      Assert.fail(ble.getMessage());
    }
    try
    {
      // Offset 150 is past the 70-character text; a BadLocationException is caught and accepted,
      // otherwise the column must be 0.
      Assert.assertTrue(map.getColumn(150)==0);
    }
    catch (BadLocationException ble)
    {
    }
  }     

  /**
   * Testing the main functionality of the LineNumberMap.
   */
  public void testLineLengthAtEnd() 
  {
    String text = "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n";
    LineNumberMap map=new LineNumberMap();
    try
    {
      map.insertText(0, text);
      // Seven terminated lines give a count of eight, because the final newline is expected to
      // open an empty eighth line.
      Assert.assertTrue(map.getLineCount()==8); 
    }
    catch (BadLocationException ble)
    {
      Assert.fail(ble.getMessage());
    }
  }     

  /**
   * Testing the main functionality of the LineNumberMap.
   */
  public void testLineLength() 
  {
    // Line lengths, with terminators, are 6, 10, 8, 7, 2, 2 and 5, for 40 characters in all.
    String text = "12345\n"+
                  "123456789\n"+
                  "1234567\n"+
                  "123456\n"+
                  "1\n"+
                  "\r\n"+
                  "1234\n";
    LineNumberMap map=new LineNumberMap();
    try
    {
      map.insertText(0, text);
      int len=map.getLineLength(1);
      LOG.debug("Length: "+len);
      Assert.assertTrue(len==6);
      len=map.getLineLength(2);
      LOG.debug("Length: "+len);
      Assert.assertTrue(len==10);
      len=map.getLineLength(3);
      LOG.debug("Length: "+len);
      Assert.assertTrue(len==8);
      len=map.getLineLength(4);
      LOG.debug("Length: "+len);
      Assert.assertTrue(len==7);
      len=map.getLineLength(5);
      LOG.debug("Length: "+len);
      // Both "1\n" and "\r\n" are expected to have length 2, so the map must treat "\r\n" as one
      // terminator and not as two line breaks.
      Assert.assertTrue(len==2);
      len=map.getLineLength(6);
      LOG.debug("Length: "+len);
      Assert.assertTrue(len==2);
      len=map.getLineLength(7);
      LOG.debug("Length: "+len);
      Assert.assertTrue(len==5);
      len=map.getLineLength(8);
      LOG.debug("Length: "+len);
      // The empty line after the final newline has length 0.
      Assert.assertTrue(len==0);
    }
    catch (BadLocationException ble)
    {
      Assert.fail(ble.getMessage());
    }
  }     
  
  /**
   * Testing the main functionality of the LineNumberMap.
   */
  public void testLineNumberAt() 
  {
    String text = "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n";
    LineNumberMap map=new LineNumberMap();
    try
    {
      map.insertText(0, text);
      Assert.assertTrue(map.getLineForOffset(5)==1);
      Assert.assertTrue(map.getLineForOffset(15)==2);
      Assert.assertTrue(map.getLineForOffset(55)==6);
      Assert.assertTrue(map.getLineForOffset(33)==4);
      Assert.assertTrue(map.getLineForOffset(44)==5);
      Assert.assertTrue(map.getLineForOffset(66)==7);
    }
    catch (BadLocationException ble)
    {
      Assert.fail(ble.getMessage());
    }
    try
    {
      // Past the end, the line is -1 unless a BadLocationException is thrown, which is caught.
      Assert.assertTrue(map.getLineForOffset(150)==-1);
    }
    catch (BadLocationException ble)
    {
    }
  }     

  /**
   * Testing the main functionality of the LineNumberMap.
   */
  public void testNextLineStart() 
  {
    String text = "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n";
    LineNumberMap map=new LineNumberMap();
    // A failed insert is ignored here, so the assertions below would report it instead.
    try
    {
      map.insertText(0, text);
    }
    catch (BadLocationException ble)
    {
    }
    // The end offset of line n is expected to be 10*n, just past its newline, which equals the
    // start of line n+1.
    Assert.assertTrue(map.getLineEndOffset(1)==10);
    Assert.assertTrue(map.getLineEndOffset(2)==20);
    Assert.assertTrue(map.getLineEndOffset(3)==30);
    Assert.assertTrue(map.getLineEndOffset(4)==40);
    Assert.assertTrue(map.getLineEndOffset(5)==50);
    Assert.assertTrue(map.getLineEndOffset(6)==60);
    Assert.assertTrue(map.getLineEndOffset(7)==70);
 // documento ultims linie se deschide cu newline    
    Assert.assertTrue(map.getLineEndOffset(8)==70);
    try
    {
      Assert.assertTrue(map.getLineEndOffset(15)==-1);
    }
    catch (IllegalArgumentException iae)
    {
    }
  }     

  /**
   * Testing the main functionality of the LineNumberMap.
   */
  public void testLineStartOffsets() 
  {
    String text = "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n";
    LineNumberMap map=new LineNumberMap();
    try
    {
      map.insertText(0, text);
    }
    catch (BadLocationException ble)
    {
    }
    Assert.assertTrue(map.getLineStartOffset(1)==0);
    Assert.assertTrue(map.getLineStartOffset(2)==10);
    Assert.assertTrue(map.getLineStartOffset(3)==20);
    Assert.assertTrue(map.getLineStartOffset(4)==30);
    Assert.assertTrue(map.getLineStartOffset(5)==40);
    Assert.assertTrue(map.getLineStartOffset(6)==50);
    Assert.assertTrue(map.getLineStartOffset(7)==60);
    // The empty eighth line starts at 70, the text length.
    Assert.assertTrue(map.getLineStartOffset(8)==70);
    try
    {
      Assert.assertTrue(map.getLineStartOffset(150)==-1);
    }
    catch (IllegalArgumentException iae)
    {
    }
  }     

  /**
   * Testing the main functionality of the LineNumberMap.
   */
  public void testLineStartsWithoutRange() 
  {
    String text = "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n"+
                  "123456789\n";
    LineNumberMap map=new LineNumberMap();
    try
    {
      map.insertText(0, text);
    }
    catch (BadLocationException ble)
    {
    }
    // These are the same start offsets as the previous test, checked without any out-of-range
    // probe.
    Assert.assertTrue(map.getLineStartOffset(1)==0);
    Assert.assertTrue(map.getLineStartOffset(2)==10);
    Assert.assertTrue(map.getLineStartOffset(3)==20);
    Assert.assertTrue(map.getLineStartOffset(4)==30);
    Assert.assertTrue(map.getLineStartOffset(5)==40);
    Assert.assertTrue(map.getLineStartOffset(6)==50);
    Assert.assertTrue(map.getLineStartOffset(7)==60);
    Assert.assertTrue(map.getLineStartOffset(8)==70);
  }     

  /**
   * Standalone test method. Makes it easier to trace.
   */
  public static void main(String[] args) 
  {
    // Runs the tests outside a JUnit runner, so the first failed assertion throws
    // AssertionFailedError and the remaining tests do not run.
    LineNumberMapTest test = new LineNumberMapTest("test");
    test.setUp();
    LOG.debug("Test started.");
    test.testLineNumberOffsets();
    test.testLineLengthAtEnd();
    test.testLineLength();
    test.testLineNumberAt();
    test.testNextLineStart();
    test.testLineStartOffsets();
    // The order does not matter, since every test creates its own map.
    test.testLineStartsWithoutRange();  
    LOG.debug("Test ended.");
    test.tearDown();
  }
}
