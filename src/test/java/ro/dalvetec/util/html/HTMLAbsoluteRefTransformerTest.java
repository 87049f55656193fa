/*
 * Checks HTMLAbsoluteRefTransformer against fixed strings under JUnit 3. One test expects real
 * tab, carriage-return and newline characters to come back as two-character backslash escapes. The
 * other runs five html fragments through makeAbsoluteRef with one base URL and compares whole
 * output strings. Together the expected values fix the transformer's visible rules: quoted
 * relative src and href values get the base directory prepended, values with their own scheme stay
 * as they are, tag names match in any case, entities pass through, and a run of two spaces in text
 * shrinks to one.
 */
package ro.dalvetec.util.html;

import java.net.URL;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/** 
 * Will test html filters mechanisms.
 *
 */
public class HTMLAbsoluteRefTransformerTest extends TestCase{
  
  /**
   * Logger for this class.
   */
  private static Category category = 
    Category.getInstance(HTMLAbsoluteRefTransformerTest.class.getName());
  
  /**
   * Constructor.
   */
  public HTMLAbsoluteRefTransformerTest(String name) {
    super(name);
  }
  
  /**
   * Tester suite - will add methods starting with 'test'.
   */
  public static Test suite() {
    // TestSuite builds one instance per public no-argument method whose name starts with test,
    // using the String constructor above.
    return new TestSuite(HTMLAbsoluteRefTransformerTest.class);
  }
  
  /**
   * Test \t, \r\ escaping.
   *
   */
  public void testRestoreBackslashes() {
    String initial = "Test \\t \\r \\n ";
    String result = "Test \t \r \n ";
    
    HTMLAbsoluteRefTransformer filter = new HTMLAbsoluteRefTransformer();
    // The real control characters are what is passed in, and the escaped text is the expected
    // value, whatever the variable names suggest.
    Assert.assertEquals(initial, filter.restoreBackslashes(result));
  }
  
  /**
   * Test making absolute refs.
   */
  public void testMakeAbsoluteRef() {
    HTMLAbsoluteRefTransformer filter = new HTMLAbsoluteRefTransformer();
    try {
      // The base ends in a file name, and the expected strings show references resolved against
      // its directory, so fake.html is dropped.
      URL base = new URL("http://www.company.example/images/fake.html");
      
      String test1 = "<html>Some breaked<br></br><meta/> " +
        "<img src=\"dsad\"/><img src=\"hjj://d.o\"/> " +
        "<img src='x.gif'/>text.</html>";
      String exp1 = "<html>Some breaked<br></br><meta/> " +
        "<img src=\"http://www.company.example/images/dsad\"/><img src=\"hjj://d.o\"/> " +
        "<img src='http://www.company.example/images/x.gif'/>text.</html>";
      String res1 = filter.makeAbsoluteRef(test1, base);
      category.debug("E: " + exp1);
      category.debug("R: " + res1);
      Assert.assertEquals(exp1, res1);
      
      String test2 = "<html>Some breaked<br></br><meta/> " +
        "<a href=\"dsad\"/><img src=\"hjj://d.o\"/> " +
        "<ImG src='x.gif'/>text.</html>";
      String exp2 = "<html>Some breaked<br></br><meta/> " +
        "<a href=\"http://www.company.example/images/dsad\"/><img src=\"hjj://d.o\"/> " +
        "<ImG src='http://www.company.example/images/x.gif'/>text.</html>";
      String res2 = filter.makeAbsoluteRef(test2, base);
      category.debug("E: " + exp2);
      category.debug("R: " + res2);
      Assert.assertEquals(exp2, res2);
      
      // Entities such as &Alpha; and &gt; pass through untouched, but the space before the equals
      // sign in "src =" is dropped from the output.
      String test3 = "<html>Some &Alpha;breaked&gt;<br></br><meta/> " +
        "<img src =\"hjj://d.o\"/> " +
        "<ImG src='x.gif'/>text.</html>";
      String exp3 = "<html>Some &Alpha;breaked&gt;<br></br><meta/> " +
        "<img src=\"hjj://d.o\"/> " +
        "<ImG src='http://www.company.example/images/x.gif'/>text.</html>";
      String res3 = filter.makeAbsoluteRef(test3, base);
      category.debug("E: " + exp3);
      category.debug("R: " + res3);
      Assert.assertEquals(exp3, res3);
      
      // The escaped \t and \n here are literal backslash pairs, and the expected output keeps them
      // as they are while the double space shrinks to one.
      String test4 = "<html>Some  \"string\\t\\n\"" +
        "<ImG src='x.gif'/>text.</html>";
      String exp4 = "<html>Some \"string\\t\\n\"" +
        "<ImG src='http://www.company.example/images/x.gif'/>text.</html>";
      String res4 = filter.makeAbsoluteRef(test4, base);
      category.debug("E: " + exp4);
      category.debug("R: " + res4);
      Assert.assertEquals(exp4, res4);
      
      String test5 = "<html>Chapter 1,2  3.004 Description</html>";
      String exp5 = "<html>Chapter 1,2 3.004 Description</html>";
      String res5 = filter.makeAbsoluteRef(test5, base);
      category.debug("E: " + exp5);
      category.debug("R: " + res5);
      Assert.assertEquals(exp5, res5);
    } catch (Exception e) {
      // Only exceptions become a failure here. AssertionFailedError is an Error, so a failed
      // comparison passes through unchanged, and the first one ends the method and skips the later
      // cases.
      Assert.fail(e.getMessage());
    }
  }
  
  /**
   * Set up. Does nothing.
   * @see junit.framework.TestCase#setUp()
   */
  protected void setUp() {
  }
  
  /**
   * Tear down. Does nothing.
   * @see junit.framework.TestCase#tearDown()
   */
  protected void tearDown() {
  }
  
  /**
   * Simple main for quick tests.
   */
  public static void main(String[] args) {
    HTMLAbsoluteRefTransformerTest test = new HTMLAbsoluteRefTransformerTest("test");
    test.setUp();
    
    // These tests are called directly rather than through a runner, so a failure in the first one
    // throws out of main and the second never runs.
    test.testRestoreBackslashes();
    test.testMakeAbsoluteRef();
    
    test.tearDown();
  }
}
