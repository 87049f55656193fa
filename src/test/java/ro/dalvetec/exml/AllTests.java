/*
 * Collects the configuration, main frame and file history test suites into one suite for a single
 * run.
 */
package ro.dalvetec.exml;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
  public static Test suite() {
    TestSuite testSuite = new TestSuite();
    testSuite.addTest(ConfigurationTest.suite());
    testSuite.addTest(MainFrameTest.suite());
    testSuite.addTest(FileHistoryTest.suite());
    return testSuite;
  }
}
