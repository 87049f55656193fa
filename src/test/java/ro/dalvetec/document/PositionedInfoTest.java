package ro.dalvetec.document;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 *
 *@see ro.dalvetec.document.PositionedInfo
 */
public class PositionedInfoTest extends TestCase 
{
  /**
   * Log4j Category intance
   */
  public static Category LOG =
            Category.getInstance("ro.dalvetec.document.DocumentPositionedInfoTest");
  
  /**
   * Constructor for PositionedInfoTest.
   * @param name
   */
  public PositionedInfoTest(String name) 
  {
    super(name);
  }
  
  /**
   * Returns the suite of tests.
   */
  public static Test suite() 
  {
    return new TestSuite(PositionedInfoTest.class);
  }
  
  /**
   * Sets up the test case.
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() {
  }  
    
  /**
   * Tears down the test case.
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() {
    
  }

  /**
   * Test the PositionedInfo constructor.
   * Must be sure that all parameters are correctly set.
   * Checks in two ways:
   * <ul>
   *   <li> checks if values are correctly set.</li>
   *   <li> using getter methods and compare if output correctly already set
   * </ul>
   * @see ro.dalvetec.document.PositionedInfo#PositionedInfo(String, String, int, int, int)
   */
  public void testConstructor() 
  { 
    // Arguments are message, systemId, line, column, length; systemId is left null.
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    Assert.assertTrue(positionedInfo.getColumn() == 1);
    Assert.assertTrue(positionedInfo.getLength() == 1);
    Assert.assertTrue(positionedInfo.getLine() == 1);
    Assert.assertTrue(positionedInfo.getMessage().equals("Mesajul pozitzionat"));
    LOG.debug("Constructor passed test !");
  }

  /**
   * Test the PositionedInfo setColumn method
   * Must be sure that column is correctly set
   * Checks in two ways:
   * <ul>
   *   <li> checks if values are correctly set.</li>
   *   <li> using getter methods and compare if output correctly already set
   * </ul>  
   * @see ro.dalvetec.document.PositionedInfo#setColumn(int)
   */
  public void testSetColumn() 
  {
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    positionedInfo.setColumn(15);
    Assert.assertTrue(positionedInfo.getColumn() == 15);
    LOG.debug("GetSetColumn passed test !");
  }

  /**
   * Test the PositionedInfo setLength method.
   * Must be sure that length is correctly set.
   * Checks in two ways:
   * <ul>
   *   <li> checks if values are correctly set.</li>
   *   <li> using getter methods and compare if output correctly already set
   * </ul>
   * @see ro.dalvetec.document.PositionedInfo#setLength(int)
   */
  public void testSetLength() 
  {
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    positionedInfo.setLength(15);
    Assert.assertTrue(positionedInfo.getLength() == 15);
    LOG.debug("GetSetLength passed test !");
  }

  /**
   * Test the PositionedInfo setLine method.
   * Must be sure that line is correctly set.
   * Checks in two ways:
   * <ul>
   *   <li> checks if values are correctly set.</li>
   *   <li> using getter methods and compare if output correctly already set
   * </ul>  
   * @see ro.dalvetec.document.PositionedInfo#setLine(int)
   */
  public void testSetLine() 
  {
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    positionedInfo.setLine(15);
    Assert.assertTrue(positionedInfo.getLine() == 15);
    LOG.debug("GetSetLine passed test !");
  }

  /**
   * Tests the PositionedInfo setMessage method.
   * Must check if message is correctly set.
   * Checks in two ways:
   * <ul>
   *   <li> checks if values are correctly set.</li>
   *   <li> using getter methods and compare if output correctly already set
   * </ul>  
   * @see ro.dalvetec.document.PositionedInfo#setMessage(java.lang.String)
   */
  public void testSetMessage() 
  {
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    positionedInfo.setMessage("Alt mesaj");
    Assert.assertTrue(positionedInfo.getMessage().equals("Alt mesaj"));
    LOG.debug("GetSetMessage passed test !");
  }

  /**
   * Tests the PositionedInfo toString method.
   * Must assure that toString returns a correct string
   * Checks in two ways:
   * <ul>
   *   <li> checks if values are correctly set.</li>
   *   <li> using getter methods and compare if output correctly already set
   * </ul>
   * @see ro.dalvetec.document.PositionedInfo#toString()
   * 
   */
  public void testToString() 
  {
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    Assert.assertTrue(
      positionedInfo.toString().equals(
        new StringBuffer().
           append("[Message:").append(positionedInfo.getMessage()).
           append(" SystemID:").append(positionedInfo.getSystemId()).
           append(", Line:").append(positionedInfo.getLine()).
           append(", Column:").append(positionedInfo.getColumn()).
           append("]").toString()
      )
    );
    // Every setter runs before the second check, so toString must reflect the current field
    // values, not the constructor values.
    positionedInfo.setColumn(15);
    positionedInfo.setLength(15);
    positionedInfo.setLine(15);
    positionedInfo.setMessage("Alt mesaj");
    Assert.assertTrue(
      positionedInfo.toString().equals(
        new StringBuffer().
           append("[Message:").append(positionedInfo.getMessage()).
           append(" SystemID:").append(positionedInfo.getSystemId()).
           append(", Line:").append(positionedInfo.getLine()).
           append(", Column:").append(positionedInfo.getColumn()).
           append("]").toString()
      )
    );
    LOG.debug("toString passed test !");
  }

  /**
   * Standalone test method. Makes it easier to trace.
   */
  public static void main(String[] args) 
  {
    // Runs the tests outside a JUnit runner, with setUp and tearDown called by hand. A failed
    // assertion throws and ends the run before tearDown.
    PositionedInfoTest test = new PositionedInfoTest("test");
    test.setUp();
    LOG.debug("Test started.");
    test.testConstructor();
    test.testSetColumn();
    test.testSetLength();
    test.testSetLine();
    test.testSetMessage();
    test.testToString();
    test.testSetSystemId();
    LOG.debug("Test ended.");
    test.tearDown();
  }

  /**
   * Test SystemId.
   */
  public void testSetSystemId() 
  {
    PositionedInfo positionedInfo = new PositionedInfo("Mesajul pozitzionat", null, 1, 1, 1);
    // The line is set before systemId and checked again afterwards, so setting systemId must leave
    // the line unchanged.
    positionedInfo.setLine(15);
    positionedInfo.setSystemId("ftp://m.sys");
    Assert.assertTrue(positionedInfo.getLine() == 15);
    Assert.assertEquals( positionedInfo.getSystemId(), "ftp://m.sys");
  }

}
