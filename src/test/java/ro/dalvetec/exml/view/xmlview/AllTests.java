package ro.dalvetec.exml.view.xmlview;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Test suite that runs all the sample tests
 *
 */
public class AllTests {

	/**
	 * Suite for JUnit runners; each new test class's suite is added here.
	 */
	public static Test suite() {
	    TestSuite suite = new TestSuite();	    
	    suite.addTest(XPathPanelTest.suite());
	    suite.addTest(XmlViewTest.suite());
	    return suite;
	}
}
