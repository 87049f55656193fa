/*
 * Supplies an empty JUnit suite, so running it executes no tests.
 */
package ro.dalvetec.sintaxhighlight.ui;

import junit.framework.Test;
import junit.framework.TestSuite;

public class TestSuiteFactory {
    public TestSuiteFactory() {
    }

    public static Test suite() {
        return new TestSuite();
    }

}
