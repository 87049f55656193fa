/*
 * Groups the XPath query tests into a single JUnit suite.
 */
package ro.dalvetec.xpath;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {
  public static Test suite() {
    TestSuite suite = new TestSuite();

    suite.addTest(QueryTest.suite());

    return suite;
  }
}
