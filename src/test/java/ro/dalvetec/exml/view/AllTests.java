/*
 * Groups the ViewManager and View test suites into one JUnit suite.
 */
package ro.dalvetec.exml.view;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests
{

	public static Test suite()
	{
		TestSuite suite = new TestSuite();
		suite.addTest(ViewManagerTest.suite());
		suite.addTest(ViewTest.suite());
		return suite;
	}
}
