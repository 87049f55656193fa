/*
 * Builds a single JUnit suite that runs every ProjectTreeTest test method.
 */
package ro.dalvetec.exml.project;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(ProjectTreeTest.suite());
    return suite;
  }
}
