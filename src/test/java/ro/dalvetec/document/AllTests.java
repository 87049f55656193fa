package ro.dalvetec.document;

import junit.framework.Test;
import junit.framework.TestSuite;

public class AllTests 
{
  /** Construct the test suite for  <i >document</i > package	
   */ 
  public static Test suite() 
  {
    // PositionedInfoTest and DocumentReaderTest are not part of this suite.
    TestSuite suite = new TestSuite();
    suite.addTest(LineNumberMapTest.suite());
    suite.addTest(DocumentUtilTest.suite());    
    suite.addTest(LineNumberDocumentTest.suite());
    return suite;
  }
}
