package ro.dalvetec.exml.view.xslview;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite for package ro.dalvetec.exml.view.xslview
 * 
 *
 */
public class AllTests {
    
    /**
     * Build the test suite.
     * @return the test suite.
     */
    public static Test suite() {
        TestSuite suite = new TestSuite();
        // Add each new test class of this package here so that it runs with the package suite.
        suite.addTest(StylesheetValidatorTest.suite());
        return suite;
    }

}
