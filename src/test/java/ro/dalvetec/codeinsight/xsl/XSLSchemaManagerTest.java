package ro.dalvetec.codeinsight.xsl;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class XSLSchemaManagerTest extends TestCase {

  /**
   * Default JUnit constructor.
   *
   * @param name Name of the testcase.
   */
  public XSLSchemaManagerTest(String name) {
    super(name);
  }

  /**
   * Assemble the suite.
   *
   * @return The test suite.
   */
  public static Test suite() {
    // The class is looked up by name once and cached in testClass, so later calls reuse it. A
    // missing class surfaces as NoClassDefFoundError from loadClass.
    return new TestSuite(testClass == null ? (testClass = loadClass("ro.dalvetec.codeinsight.xsl.XSLSchemaManagerTest")) : testClass);
  }

  /**
   * Check XSL choose element parsing.
   */
  public void testChooseElement() {
    XSLSchemaManager manager = new XSLSchemaManager();
    if (!manager.hasElement("xsl:choose"))
      assertTrue("The XSL parsing was faulty.", false);
  }

  /**
   * Check the lists of valid child elements.
   */
  public void testChildList() {
    XSLSchemaManager manager = new XSLSchemaManager();
    // "tr" is not an XSL element, so the manager falls back to the children of the generic
    // "element" declaration.
    List children = manager.getValidChildElements("tr", null);
    assertTrue("List must contain a xsl:attribute", children.contains("xsl:attribute"));
    assertTrue("List must contain a xsl:element", children.contains("xsl:element"));
    // xsl:key is a known element, and its child list is expected to be null.
    assertTrue("List must be null", manager.getValidChildElements("xsl:key", null) == null);
    // xsl:bau is unknown, so it must get the same fallback list as "tr".
    List children2 = manager.getValidChildElements("xsl:bau", null);
    assertTrue("List must contain a xsl:attribute", children2.contains("xsl:attribute"));
    assertTrue("List must contain a xsl:element", children2.contains("xsl:element"));
  }

  /**
   * Execute the test class manually.
   *
   * @param args Command line parameters.
   */
  public static void runManually(String[] args) {
    // Runs the tests without a JUnit runner. The child list test runs before the choose test.
    XSLSchemaManagerTest test = new XSLSchemaManagerTest("test");
    test.setUp();
    test.testChildList();
    test.testChooseElement();
    test.tearDown();
  }

  /** Test set up. */
  protected void setUp() {
  }

  /** Test tear down. */
  protected void tearDown() {
  }

  // --------------------- Class helpers ----------------------------

  static Class testClass;

  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      // Rethrown as an Error so that suite() needs no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
