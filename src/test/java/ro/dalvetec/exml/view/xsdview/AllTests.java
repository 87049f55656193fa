package ro.dalvetec.exml.view.xsdview;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for package ro.dalvetec.exml.view.xsdview.
 *
 */
public class AllTests {

  /**
   * Build the test suite.
   * @return the test suite.
   */
  public static Test suite() {
    // Add each new test class of this package here so that it runs with the package suite.
    TestSuite suite = new TestSuite();
    suite.addTest(SchemaValidatorTest.suite());
    return suite;
  }

}
