/*
 * Tests how XmlCompletionEngine reads the text before the caret: completing unclosed elements,
 * telling when the caret is inside a quoted attribute value, parsing attribute names, and offering
 * attribute values from a loaded DTD. A further test checks how ElementPathHandler tracks open
 * elements when an end tag is reached. The DTD files are opened by paths relative to the working
 * directory. runManually drives five of the tests in sequence outside JUnit.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.File;
import java.util.List;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CompletionItem;

/**
 * <desc>
 * <p>The set of tests for the context analysis of the XMLEditor completion manager.</p>
 *
 *
 */
public class ContextManagerTest  extends TestCase {
  /**
   * Logs under a category name of its own rather than this class's name.
   */
  private static Category log = Category.getInstance("ro.dalvetec.codeinsight.xml.SimpleContextManagerTest");

  public ContextManagerTest(String name) {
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
   * Run the tests manually.
   */
  public static void runManually(String[] args) {
    // setUp and tearDown are called around the tests by hand, in the order JUnit would use;
    // testEndTagClosesInnerElements runs only through the suite.
    ContextManagerTest test = new ContextManagerTest("test");
    test.setUp();
    log.debug("1");
    test.testPlanAttributes();
    log.debug("2");
    test.testTagNameParsing();
    log.debug("3");
    test.testAttributeNameParsing();
    log.debug("4");
    test.testElementContext();
    log.debug("5");
    test.testAttributeNames();
    test.tearDown();
  }

  /**
   * Assemble the suite.
   *
   * @return The test suite.
   */
  public static Test suite() {
    // The class is loaded once and cached in testClass; loadClass turns a ClassNotFoundException
    // into NoClassDefFoundError.
    return new TestSuite(testClass == null ? (testClass = loadClass("ro.dalvetec.codeinsight.schema.ContextManagerTest")) : testClass);
  }

  /**
   * Check the completion of unclosed element names.
   * When some element/tag is unclosed, list the possible endings.
   */
  public void testElementContext() {
    try {
      XmlCompletionEngine provider = new XmlCompletionEngine();
      // b and c are both closed, so the first completion offered closes the still-open a: "/a>".
      List comps = provider.completeUnclosedElement("<a><b></b><c></c>");
      assertEquals("/a>", ((CompletionItem) comps.get(0)).getRenderString());
      // load the personal DTD for the rest of the tests
      provider.completeUnclosedElement("<!DOCTYPE plan [[ ");
      SchemaManager fakeSchemaManager = new DtdSchemaManager();
      // The path is relative to the working directory, so the test must run from the project root
      // for the DTD to load.
      fakeSchemaManager.loadSchema(new File("test/personal.dtd").toURL());
      // From here on completions come from personal.dtd alone.
      provider.setSingleSchema(fakeSchemaManager);
      comps = provider.completeUnclosedElement("<personnel><person><name></name>");
      assertEquals("email", ((CompletionItem) comps.get(0)).getRenderString());
      comps = provider.completeUnclosedElement("<personnel><person><name></name> <");
      // The trailing " <" after the closed name must not change the first suggestion: email is
      // expected in both cases.
      assertEquals("email", ((CompletionItem) comps.get(0)).getRenderString());
      log.debug("===" + comps);
    }
    catch (Exception e) {
      // Any exception becomes a JUnit failure carrying its message rather than an error.
      fail(e.getMessage());
    }
  }

  /**
   * Check if the scanning of the editing context can detect when inside a element tag.
   */
  public void testTagNameParsing() {
    try {
      SchemaManager fakeSchemaManager = new DtdSchemaManager();
      XmlCompletionEngine engine = new XmlCompletionEngine();
      assertTrue(!engine.inQuotedValue("<taggol"));
      assertTrue(!engine.inQuotedValue("<tag:gol name=\"\""));
      // Only a quote that opens a value counts: in d='"' the double quote sits inside single
      // quotes and is ignored, so the later name=" is an unclosed value and the result is true,
      // while name="" is closed and gives false.
      assertTrue(engine.inQuotedValue("<tag:gol d=\'\"\' name=\""));
    }
    catch (Exception e) {
      fail(e.getMessage());
    }
  }

  /**
   * Check of the detection of attribute values entry moment.
   */
  public void testAttributeNameParsing() {

    try {
      SchemaManager fakeSchemaManager = new DtdSchemaManager();
      XmlCompletionEngine engine = new XmlCompletionEngine();
      // Per the asserts, the result is true only when the text ends right after an opening quote
      // of either kind; a closed pair, no quote, or a trailing space after the quote gives false.
      assertTrue(!engine.endsInClosedQuote("<taggol"));
      assertTrue(!engine.endsInClosedQuote("<tag:gol name=\"\""));
      assertTrue(engine.endsInClosedQuote("<tag:gol d=\'\"\' name=\""));
      assertTrue(engine.endsInClosedQuote("<tag:gol d=\'\"\' name=\'"));
      assertTrue(!engine.endsInClosedQuote("<tag:gol d=\'\"\' name=\' "));
    }
    catch (Exception e) {
      fail(e.getMessage());
    }
  }


  /**
   * Test the PLAN example.
   */
  public void testPlanAttributes() {
    try {
      SchemaManager schemaManager = new DtdSchemaManager();
      schemaManager.loadSchema(new File("test/plan.dtd").toURL());
      XmlCompletionEngine provider = new XmlCompletionEngine();
      provider.setSingleSchema(schemaManager);
      // The text ends just after loader=' inside an open tag, so the values of loader declared in
      // plan.dtd are expected: static, then xsl, in that order.
      List possibleValues = provider.getAttributeValueCompletions(" <load plan=\"fake.xml\" loader=\'");
      log.debug("List of possible attributes: " + possibleValues);
      assertTrue("The list should not be null.", possibleValues != null);
      assertTrue("The list should have 2 elements.", possibleValues.size() == 2);
      assertTrue("The list should contain 'static'.", ((CompletionItem) possibleValues.get(0)).getRenderString().equals("static"));
      assertTrue("The list should contain 'xsl'.", ((CompletionItem) possibleValues.get(1)).getRenderString().equals("xsl"));
      // Without the leading "<" the text is not a tag, and spaces after the opening quote (next
      // assert) also mean no value list; both must give null rather than an empty list.
      assertTrue("The list should be null.", provider.getAttributeValueCompletions(" load plan=\"fake.xml\" loader=\'") == null);
      assertTrue("The list should be null.", provider.getAttributeValueCompletions(" <load plan=\"fake.xml\" loader=\'  ") == null);
    }
    catch (Exception e) {
      // The exception is logged with its stack trace before the failure, which keeps only the
      // message.
      log.debug(e, e);
      fail(e.getMessage());
    }
  }

  /**
   * Check if the parsing of attribute names gets done correctly.
   */
  public void testAttributeNames() {
    XmlCompletionEngine engine = new XmlCompletionEngine();
    List names;
    // A bare tag name, an empty string and null all give null rather than an empty list; the cast
    // picks the String overload for the null argument.
    assertTrue("The list must be null.", (names = engine.parseAttributeNames("<sample")) == null);
    assertTrue("The list must be null.", (names = engine.parseAttributeNames("")) == null);
    assertTrue("The list must be null.", (names = engine.parseAttributeNames((String) null)) == null);
    assertTrue("The list must not be null.", (names = engine.parseAttributeNames("<sample:xml atrib")) != null);
    assertTrue("The list size must be 1.", names.size() == 1);
    assertTrue("The list must contain atrib.", names.contains("atrib"));
    // Prefixed names such as xml:atrib2 are kept whole, prefix included.
    assertTrue("The list must not be null.", (names = engine.parseAttributeNames("<sample atrib1 xml:atrib2")) != null);
    assertTrue("The list size must be 2.", names.size() == 2);
    assertTrue("The list must contain atrib1.", names.contains("atrib1"));
    assertTrue("The list must contain atrib2.", names.contains("xml:atrib2"));
    // Words inside a quoted value are not taken as names, so atrib3, atrib4 and 'gogu' are skipped
    // and only the two real names remain.
    assertTrue("The list must not be null.", (names = engine.parseAttributeNames("<sample atrib1_test-test:xml=\"atrib3 atrib4 \'gogu\'\" atrib2")) != null);
    assertTrue("The list size must be 2.", names.size() == 2);
    assertTrue("The list must contain atrib1.", names.contains("atrib1_test-test:xml"));
    assertTrue("The list must contain atrib2.", names.contains("atrib2"));
    // A single quote inside a double-quoted value, and a double quote inside a single-quoted one,
    // must not end the value.
    assertTrue("The list must not be null.", (names = engine.parseAttributeNames("<sample atrib1=\"atrib3 atrib4 \'gogu\" atrib2=\'\" some strange thing\'")) != null);
    assertTrue("The list size must be 2.", names.size() == 2);
    assertTrue("The list must contain atrib1.", names.contains("atrib1"));
    assertTrue("The list must contain atrib2.", names.contains("atrib2"));
  }

  /**
   * An end tag also closes the elements still open inside it, here b, c and e inside a.
   */
  public void testEndTagClosesInnerElements() throws Exception {
    // Attributes are passed as null throughout, so the handler's start-element path must accept
    // null.
    ElementPathHandler handler = new ElementPathHandler(null);
    handler.startDocument();
    String[] names = {"root", "a", "b", "c", "e"};
    for (int i = 0; i < names.length; i++) {
      handler.startElement("", names[i], names[i], null);
    }
    handler.endElement("", "a", "a");
    // After a's end tag the current element must be root, so b, c and e were dropped along with a.
    assertEquals("root", handler.getCurrentElement());
    handler.startElement("", "d", "d", null);
    handler.startElement("", "f", "f", null);
    handler.endElement("", "f", "f");
    // d holds only f; nothing seen under the closed a is left in its list.
    assertEquals("[f]", handler.getCurrentChildren().toString());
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
