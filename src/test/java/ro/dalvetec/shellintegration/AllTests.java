/*
 * Collects the shell integration test cases into one JUnit suite for a runner to execute.
 */
package ro.dalvetec.shellintegration;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests {

    public static Test suite() {
        TestSuite suite= new TestSuite();
        suite.addTest(ShellMenuModifierTest.suite());
        return suite;
    }

}
