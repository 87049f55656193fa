/*
 * Checks that a DTD-backed schema manager plugged into XmlCodeInsightManager reports a starting
 * condition. It loads test/plan.dtd, installs it as the single schema, and puts a partial document
 * into a Swing document. It then asserts that isStartingCondition returns true at the end of the
 * text.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.File;

import javax.swing.text.DefaultStyledDocument;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Tests the Plan.dtd detection
 */
public class PlanDtdDetectionTest extends TestCase {

    /**
     * create the test case
     * @param name test name
     */
    public PlanDtdDetectionTest(String name) {
        super(name);
    }
    
    /**
     * @return the suite of tests being tested
     */
    public static Test suite() {
        return new TestSuite(testClass==null?
            testClass = loadClass("ro.dalvetec.codeinsight.schema.PlanDtdDetectionTest")
            :
            testClass
        );
    }
    
    /**
     * Test scheme detection.
     */
    public void testSchemaDetection(){
        try{
            // The text stops inside the open loader attribute value, and the checked offset is
            // code.length(), right after that opening quote.
            String code = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" +
            "<!DOCTYPE plan SYSTEM \"file:/C:/projects/eXml/test/plan.dtd\">\n" + 
            "<plan>\n" + 
            "<load plan=\"ds\"  loader=\"";
            
	        XmlCodeInsightManager xmlSchemaManager = new XmlCodeInsightManager();
	
	        DtdSchemaManager schemaManager = new DtdSchemaManager();
	        
	        // The relative path is resolved against the working directory, so the test must run
	        // from the project root.
	        schemaManager.loadSchema( new File( "test/plan.dtd").toURL() );
	        
			xmlSchemaManager.setSingleSchema( schemaManager );

	        DefaultStyledDocument document  = new DefaultStyledDocument();

	        document.insertString(0, code, null);
	        
	        Assert.assertTrue(
	        	xmlSchemaManager.isStartingCondition( 
	                document, code.length() ) );
        }
        catch(Exception ex) {
            // Any exception becomes a test failure carrying its message.
            Assert.fail( ex.getMessage() );
        }
    }
    
    /**
     * Set up the unit test
     */
    protected void setUp(){
    }
    
    /**
     * Tear the unit test down.
     */
    protected void tearDown(){
    }
    
    /**
     * Runs the test case.
     * @param args commandline arguments
     */
    public static void main( String[] args ) {
        // Lets the test run without a JUnit runner, calling setUp, the test and tearDown in order.
        PlanDtdDetectionTest test = new PlanDtdDetectionTest( "test" );
        test.setUp();
        test.testSchemaDetection();
        test.tearDown();
    }
    
    /**
     * Filled on the first suite call so later calls skip the reflective lookup.
     */
    static Class testClass;
    
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
