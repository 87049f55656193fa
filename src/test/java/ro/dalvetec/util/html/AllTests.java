package ro.dalvetec.util.html;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Runs a set of unit tests depicting html filters' behavior.
 * 
 *
 */
public class AllTests {

  /**
   * Adds tests to TestSuite.
   */
  public static Test suite(){
    // Gathers the XHTML filter tests and the absolute reference tests into one suite.
    TestSuite suite = new TestSuite();
    suite.addTest(XHTMLtoHTMLTest.suite());
    suite.addTest(HTMLAbsoluteRefTransformerTest.suite());
    return suite;
  }
}
