/*
 * Collects the FontChooser and SimpleFileFilter test suites into one suite for a single JUnit run.
 */
package ro.dalvetec.util;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * All tests categorized as "ro.dalvetec.util".
 */
public class AllTests {
  public static Test suite() {
    TestSuite suite= new TestSuite();
    
    suite.addTest(FontChooserTest.suite());
    suite.addTest(SimpleFileFilterTest.suite());
    return suite;
  }
}
