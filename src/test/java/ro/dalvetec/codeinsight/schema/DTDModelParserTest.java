package ro.dalvetec.codeinsight.schema;

import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * <desc>
 * The tests for the DTD content models.
 * </desc>
 *
 */
public class DTDModelParserTest extends TestCase {
  /**
   * Default JUnit constructor.
   *
   * @param name Name of the testcase.
   */
  public DTDModelParserTest(String name) {
    super(name);
  }

  /**
   * Assemble the suite.
   *
   * @return The test suite.
   */
  public static Test suite() {
    return new TestSuite(testClass == null ? (testClass = loadClass("ro.dalvetec.codeinsight.schema.DTDModelParserTest")) : testClass);
  }

  /**
   * Check the content model parser.
   * It should be able to handle the following cases:
   * <ul>
   *   <li>(name) occurence.</li>
   *   <li>(list of names) occurence.</li>
   *   <li>choice of names with the occurence of the enclosing brackets.</li>
   *   <li>embeded choices.</li>
   * </ul>
   */
  public void testParseModels() {
    try {
      // empty content models are null
      assertEquals(new DtdModelParser("").parse(), null);
      // simple cases
      assertEquals("EMPTY", new DtdModelParser("EMPTY").parse().getName());
      // A bare name parses to a single node with that name.
      assertEquals("tag", new DtdModelParser("tag").parse().getName());
      // "(arg)*" parses to a node whose first child is the element arg.
      assertEquals("arg", ((ContentModelNode) new DtdModelParser("(arg)*").parse().getChildren().get(0)).getName());

      // Test iteration over the list
      List l = new DtdModelParser("((length|call2|get|import|number|plus|minus|element-at|to-number),(length|call2|get|import|number|plus|minus|element-at|to-number))").parse().getChildren();
      // The two comma-separated groups give two children of the root sequence.
      assertEquals(2, l.size());
      // "get" is the third alternative, at index 2, of the first choice.
      assertEquals("get", ((ContentModelNode) ( (ContentModelNode) l.get(0)).getChildren().get(2)).getName());

      // Test different occurence
      l = new DtdModelParser("((length|call2|get+|import|number?|plus?|minus*|element-at|to-number)?,(length|call2|(get?,import)|number|plus|minus|element-at|to-number))").parse().getChildren();
      assertEquals(2, l.size());
      // The trailing "?" on the first group adds a level that wraps its choice. "get+" adds
      // another level that wraps "get", hence the extra getChildren() steps.
      assertEquals("get", ((ContentModelNode) ((ContentModelNode) ((ContentModelNode) ((ContentModelNode) l.get(0)).getChildren().get(0)).getChildren().get(2)).getChildren().get(0)).getName());
    }
    catch (Exception e) {
      // Any parser exception fails the test with its message instead of ending it as an error.
      fail(e.getMessage());
    }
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
      throw new NoClassDefFoundError(e.getMessage());
    }
  }
}
