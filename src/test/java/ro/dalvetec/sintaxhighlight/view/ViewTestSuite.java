package ro.dalvetec.sintaxhighlight.view;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * ViewTestSuite - TestSuite for View testing.
 */
public class ViewTestSuite {
  /**
  * Allow instantiation of this class.
  */
  public ViewTestSuite() {
  }
  
  
  /**
   * Return the test suite jUnit compliant.
   * @return Test
   */
  public static Test suite ( ) {
	  // This suite holds no tests yet and runs nothing.
	  TestSuite suite = new TestSuite();
	  
	  return suite;
  }
}
