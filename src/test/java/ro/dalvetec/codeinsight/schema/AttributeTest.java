/*
 * Checks how AttributeDecl derives its enumeration from the fourth constructor argument. No type
 * and "CDATA" give no enumeration. A parenthesised list such as "(x|y)" gives its alternatives in
 * order, with surrounding whitespace trimmed. A list whose alternatives are all blank gives null.
 */
package ro.dalvetec.codeinsight.schema;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

public class AttributeTest extends TestCase{
  
  Category log = Category.getInstance(
    "ro.dalvetec.codeinsight.xml.AttributeTest");
  
  /**
   * Create the test case
   *
   * @param testName AttributeTest name
   */
  public AttributeTest(String testName) {
    super(testName);
  }

  /**
   * @return the suite of tests being tested
   */
  public static Test suite() {
    return new TestSuite(AttributeTest.class);
  }
  
  /**
   * Called before the test methods.
   */
  protected void setUp() {
  }

  /**
   * Called after the test methods.
   */
  protected void tearDown() {
  }

  public void testPossibleValues() {
    AttributeDecl attDecl;
    AttributeDecl attDecl1;
    AttributeDecl attDecl2;
    attDecl = new AttributeDecl("nume", true, null, null);
    assertTrue(attDecl.getEnumeration() == null);
    attDecl = new AttributeDecl("nume", false, null, "CDATA");
    assertTrue(attDecl.getEnumeration() == null);
    attDecl1 = new AttributeDecl("nume", false, null, "(x|y)");    
    assertTrue(attDecl1.getEnumeration().get(0).equals("x"));
    assertTrue( attDecl1.getEnumeration().get(1).equals("y"));
    
    // Newlines, spaces, tabs and carriage returns around each alternative are trimmed, so the
    // values come out as exactly "x" and "y".
    attDecl2 = new AttributeDecl("nume", false, null, "(x\n |\ty\r)");
    assertTrue(attDecl2.getEnumeration().get(0).equals("x"));
    assertTrue( attDecl2.getEnumeration().get(1).equals("y"));
 
    // Both alternatives are whitespace only, so no enumeration is produced at all.
    AttributeDecl attDecl3
      = new AttributeDecl("nume", false, null, "( |\r\n)");
    assertTrue(attDecl3.getEnumeration() == null);
  }
}
