package ro.dalvetec.codeinsight.schema;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * Collection of all the DTD implementation tests usable to search for regression after each
 * modification.
 *
 */
public class DtdTests{


  public DtdTests(){
    super();
  }

  /**
   * Builds the suite with all the tests.
   *
   */
  public static Test suite(){
    // Suites run in the order added. The suite of each new test class must be added here to join
    // the regression run.
    TestSuite suite = new TestSuite();
    suite.addTest(PlanDtdDetectionTest.suite());
    suite.addTest(SchemaChangedDetectorTest.suite());
    suite.addTest(ElementDeclarationTest.suite());
    suite.addTest(XMLSSchemaManagerTest.suite());
    suite.addTest(AttributeTest.suite());
    suite.addTest(DTDSchemaManagerTest.suite());
    suite.addTest(ContentModelNodeTest.suite());
    suite.addTest(DTDModelParserTest.suite());
    suite.addTest(ContextManagerTest.suite());
    return suite;
  }

}
