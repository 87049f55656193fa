package ro.dalvetec.util.html;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/** 
 * Will test html filters mechanisms.
 *
 */
public class XHTMLtoHTMLTest extends TestCase{
  
  /**
   * Constructor.
   */
  public XHTMLtoHTMLTest(String name) {
    super(name);
  }
  
  /**
   * Tester suite - will add methods starting with 'test'.
   */
  public static Test suite() {
    return new TestSuite(XHTMLtoHTMLTest.class);
  }
  
  /**
   * Test /> stripping and <?xml ?> removing.
   *
   */
  public void testFilter() {
    // Input containing no "/>" must come back unchanged.
    String test1 = "<html>Some breaked<br></br><meta> " +
        "<img src=\"dsad\"> <img src=''>text.";
    String res1 = new XHTMLtoHTML().filter(test1);
    Assert.assertEquals(test1, res1);
    
    // Both self-closing tags lose their slash, and the rest of the text stays the same.
    String test2 = "<html>Some breaked<br/> " +
        "<img src=\"dsad\"> <img src=''/>text.";
    String res2 = new XHTMLtoHTML().filter(test2);
    Assert.assertEquals("<html>Some breaked<br> " +
        "<img src=\"dsad\"> <img src=''>text.", res2);
    
    // Input that is only a single self-closing tag is handled with no surrounding text.
    String test3 = "<br/>";
    String res3 = new XHTMLtoHTML().filter(test3);
    Assert.assertEquals("<br>", res3);
    
    // The declaration is removed up to its first '>', and then the following tag is converted.
    String test4 = "<?xml version=\"1.0\" encoding='UTF-8'?><br/>";
    String res4 = new XHTMLtoHTML().filter(test4);
    Assert.assertEquals("<br>", res4);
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
    // Runs without a JUnit runner, calling setUp and tearDown directly.
    XHTMLtoHTMLTest test = new XHTMLtoHTMLTest("test");
    test.setUp();
    
    test.testFilter();
    
    test.tearDown();
  }
}
