/*
 * Gathers the XSL tests into one suite, at present only XSLSchemaManagerTest's.
 */
package ro.dalvetec.codeinsight.xsl;

import junit.framework.Test;
import junit.framework.TestSuite;

public class XSLTestSuite {
  public static Test suite() {
    TestSuite suite = new TestSuite();
    suite.addTest(XSLSchemaManagerTest.suite());
    return suite;
  }
}
