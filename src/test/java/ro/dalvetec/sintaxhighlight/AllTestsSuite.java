/*
 * Gathers the style repository and clip-token suites into one suite for a single JUnit run.
 */
package ro.dalvetec.sintaxhighlight;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTestsSuite {

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(StyleRepositoryTest.suite());
    suite.addTest(UtilTest.suite());
    return suite;
  }
}
