/*
 * Gathers the tip-of-the-day tests into one JUnit suite for a runner.
 */
package ro.dalvetec.tipoftheday;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Package test suite.
 */
public class TipOfTheDaySuite {
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(TipOfTheDayTest.suite());

    return suite;
  }
}
