/*
 * Tests XMLSchemaManager against test/personal.xsd: whether elements exist, which elements are
 * empty, the attributes of an element and their order, the valid children of an element, and
 * attribute value lists. Each test loads the schema into a new manager, so no state is shared
 * between them. Exceptions are printed to the console and turned into JUnit failures. runManually
 * calls all five tests in turn outside JUnit.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.File;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

public class XMLSSchemaManagerTest extends TestCase {
  /**
   * Per-instance logger whose category name differs from this class's package.
   */
  private Category log = Category.getInstance("ro.dalvetec.codeinsight.xml.XMLSSchemaManagerTest");

  public XMLSSchemaManagerTest(String name) {
    super(name);
  }

   /*
   * @see TestCase#setUp()
   */
  protected void setUp() {
  }

   /*
   * @see TestCase#tearDown()
   */
  protected void tearDown() {
  }

  /**
   * Assemble the suite.
   *
   * @return The test suite.
   */
  public static Test suite() {
    // The class is looked up once and cached in testClass for later calls.
    return new TestSuite(testClass == null ? (testClass = loadClass("ro.dalvetec.codeinsight.schema.XMLSSchemaManagerTest")) : testClass);
  }

   /**
   * Run the tests manually.
   */
  public static void runManually(String[] args) {
    // setUp and tearDown are called by hand around the tests, since no JUnit runner does it here.
    XMLSSchemaManagerTest test = new XMLSSchemaManagerTest("test");
    test.setUp();
    test.testElementExists();
    test.testChildElements();
    test.testHasAttributes();
    test.testAttributeList();
    test.testAttributeValues();
    test.tearDown();
  }

  public void testHasAttributes() {
    XMLSchemaManager manager = new XMLSchemaManager();
    try {
      manager.loadSchema(new File("test/personal.xsd").toURL());
      // person has content, so it must not count as empty, while link must.
      assertTrue(!manager.isEmptyElement("person"));
      assertTrue(manager.isEmptyElement("link"));
    }
    catch (Exception e) {
      e.printStackTrace();
      fail(e.getMessage());
    }
  }

  public void testAttributeList() {
    XMLSchemaManager manager = new XMLSchemaManager();
    try {
      manager.loadSchema(new File("test/personal.xsd").toURL());
      // The asserts fix both the count and the order of link's attributes: manager first, then
      // subordinates.
      List list = manager.getAttributes("link", null);
      log.debug("Possible attributes are: " + list);
      assertTrue(((AttributeDecl)list.get(0)).getName().equals("manager"));
      assertTrue(((AttributeDecl)list.get(1)).getName().equals("subordinates"));
      assertTrue(list.size() == 2);
    }
    catch (Exception e) {
      e.printStackTrace();
      fail(e.getMessage());
    }
  }

  public void testElementExists() {
    XMLSchemaManager manager = new XMLSchemaManager();
    try {
      manager.loadSchema(new File("test/personal.xsd").toURL());
      assertTrue("Element person should exist in test/personal.xsd", manager.hasElement("person"));
      assertTrue("Element gicu should not exist in test/personal.xsd", !manager.hasElement("gicu"));
    }
    catch (Exception e) {
      e.printStackTrace();    // to console
      fail(e.getMessage());
    }
  }

  public void testChildElements() {
    XMLSchemaManager manager = new XMLSchemaManager();
    try {
      manager.loadSchema(new File("test/personal.xsd").toURL());
      // Get person element
      List list = manager.getValidChildElements("person", null);
      log.debug("The list is:" + list);
      assertTrue(list.contains("name"));
      assertTrue(list.contains("email"));
      assertTrue(list.contains("url"));
      // Besides name, email and url, exactly one more child is expected, for four in all.
      assertTrue(list.size() == 4);
    }
    catch (Exception e) {
      e.printStackTrace();    // to console
      fail(e.getMessage());
    }
  }

  public void testAttributeValues() {
    XMLSchemaManager manager = new XMLSchemaManager();
    try {
      manager.loadSchema(new File("test/personal.xsd").toURL());
      List list = manager.getAttributeValues("person", "contr");
      log.debug("Possible attributes values are: " + list);
      // The expected result is an empty list, not null, so size() can be called on it.
      assertTrue(list.size() == 0);
    }
    catch (Exception e) {
      e.printStackTrace();    // to console
      fail(e.getMessage());
    }
  }

  // --------------------- Class helpers ----------------------------

  static Class testClass;

  /**
   * Turns a ClassNotFoundException into NoClassDefFoundError so that suite() needs no
   * checked-exception handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    }
    catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
