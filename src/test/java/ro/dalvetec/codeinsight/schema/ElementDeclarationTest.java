package ro.dalvetec.codeinsight.schema;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 * ElementDeclaration Test.
 */
public class ElementDeclarationTest extends TestCase {

    /**
     * logger for this class.
     */
    Category log = 
        Category.getInstance( "ro.dalvetec.codeinsight.xml.ElementTest" );

    /**
     * Standard constructor for a <code>TestCase</code>.
     * @param name routine name.
     */
    public ElementDeclarationTest( String name ) {
        super( name );
    }
    
    /**
     * Returns the suite of tests being tested.
     * @return suite for this testCase.
     */
    public static Test suite() {
        // The class is loaded by name on the first call and cached in testClass.
        return new TestSuite( testClass == null? 
            testClass = loadClass("ro.dalvetec.codeinsight.schema.ElementDeclarationTest")
            :
            testClass
        );
    }
    
    /**
     * Set up the unit test.
     */
    protected void setUp() {                
    }
    
    /**
     * Tear the unit test down.
     */
    protected void tearDown() {
    }
   
    /**
     * Test the element and attribute declaration output.
     */
    public void testElementDeclaration() {
        // An empty content model is written as a #PCDATA-only declaration.
        Assert.assertEquals( "<!ELEMENT nume (#PCDATA)>\n", 
            (new ElementDecl("nume", "")).toDeclaration() );

        // A choice model is written as mixed content: #PCDATA first, " | " between names, and a
        // trailing *.
        Assert.assertEquals( "<!ELEMENT nume (#PCDATA | bau | ceva)*>\n", 
            new ElementDecl("nume", "(bau|ceva)").toDeclaration() );

        ElementDecl elementDecl = new ElementDecl("nume", "(bau|ceva)");

        // atr1 is added before atr2, yet the expected text lists atr2 first. The assertion
        // therefore fixes reverse insertion order. The true and empty-string arguments produce
        // CDATA #IMPLIED.
        elementDecl.addAttribute( new AttributeDecl( "atr1", true, "", "" ) );
        elementDecl.addAttribute( new AttributeDecl( "atr2", true, "", "" ) );

        String crt = elementDecl.toDeclaration();

        String normative = ("<!ELEMENT nume (#PCDATA | bau | ceva)*>\n"
            + "<!ATTLIST nume atr2" 
            + " CDATA #IMPLIED>\n"
            + "<!ATTLIST nume atr1" 
            + " CDATA #IMPLIED>\n");

        // Both strings are logged so they can be compared when the assertion fails.
        log.debug( normative );            
        log.debug( crt );            

        Assert.assertEquals( normative, crt );

    }

    /**
     * Cached test class.
     */
    static Class testClass;
    
    /**
     * Load a class.
     * @param className class to bee loaded.
     * @return the class
     */
    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
