/*
 * Exercises SchemaChangedDetector on literal document text. A DocumentSource URL serves as the
 * base for resolving relative schema and DTD locations. detectSchemaLocation takes the root start
 * tag and a StringBuffer; it returns the schema URL and leaves the root element's namespace prefix
 * in the buffer. detectDoctypeUrl takes the prolog and returns the DOCTYPE system URL.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.File;
import java.net.URL;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

import ro.dalvetec.document.DocumentSource;

/**
 * Unit tests for SchemaChangedDetector.
 *
 */
public class SchemaChangedDetectorTest extends TestCase{

  private Category logger = 
     Category.getInstance("ro.dalvetec.codeinsight.xml.SchemaChangedDetector"); 
  
  public SchemaChangedDetectorTest(String name){
    super(name);
  }

  public static Test suite(){
    return new TestSuite(SchemaChangedDetectorTest.class);
  } 
  
  public void testResolveSchemaLocation(){
    try{
      DocumentSource src = new DocumentSource();
      StringBuffer nsSuffix = new StringBuffer();
      URL result;

      String init = "<personnel "
      + "xmlns:xxsi='http://www.w3.org/2001/XMLSchema-instance' "
      + "xxsi:noNamespaceSchemaLocation='personal.xsd'>";

      src.setDocument(null);
      // simulate a virtual URL
      src.setUrl(new URL("file://test/virtual.xml"));
      result = (new SchemaChangedDetector(src)).detectSchemaLocation
      (init, nsSuffix);
      assertTrue(result != null);
      logger.debug("The namespace is:" + nsSuffix);
      // An unprefixed root leaves the prefix buffer empty.
      assertTrue(nsSuffix.length() == 0);
      assertEquals("file://test/personal.xsd", result.toString());
      
      // schemaLocation holds a namespace and a location separated by whitespace; the location, the
      // second token, is the part that gets resolved.
      init = "<personnel "
      + "xmlns:xxsi='http://www.w3.org/2001/XMLSchema-instance' "
      + "xxsi:schemaLocation='http://schemas.example/personnel  personal.xsd'>";

      src.setDocument(null);
      src.setUrl(new URL("file://test/virtual.xml"));
      result = (new SchemaChangedDetector(src)).detectSchemaLocation
      (init, nsSuffix);
      assertTrue(result != null);
      assertTrue(nsSuffix.length() == 0);
      assertEquals("file://test/personal.xsd", result.toString());
      
      init = "<bpml:personel "
      + "xmlns:bpml='http://schemas.example/personnel' "
      + "xmlns:xxsi='http://www.w3.org/2001/XMLSchema-instance' "
      + "xxsi:schemaLocation='http://schemas.example/personnel  personal.xsd' "
      + "></bpml:personel>";
      src.setDocument(null);
      src.setUrl(new URL("file://test/virtual.xml"));
      SchemaChangedDetector detector = new SchemaChangedDetector(src);
      result = detector.detectSchemaLocation
      (init, nsSuffix);
      assertTrue(result != null);
      assertEquals("file://test/personal.xsd", result.toString());
      // The root's prefix bpml is bound to the namespace named in schemaLocation, and that prefix
      // is what the buffer receives.
      assertEquals("bpml", nsSuffix.toString());
      
      init = "<personel "
      + "xmlns:bpml='http://schemas.example/personnel' "
      + "xmlns:xxsi='http://www.w3.org/2001/XMLSchema-instance' "
      + "xxsi:schemaLocation='http://schemas.example/personnel  personal.xsd' "
      + "></personel>";
      // The same detector and buffer are reused while the buffer still holds bpml; the empty
      // result expected below means the call clears the buffer instead of appending.
      result = detector.detectSchemaLocation
      (init, nsSuffix);
      assertTrue(result != null);
      assertEquals("file://test/personal.xsd", result.toString());
      assertEquals("", nsSuffix.toString());
      
    }
    catch(Exception e){
      // Any exception is logged and turned into a test failure that carries its message.
      logger.debug(e, e);
      fail(e.getMessage());
    }
  }
  
  /**
   * The DTD named by the DOCTYPE is found, resolved against the document's URL.
   */
  public void testDetectDoctypeUrl() throws Exception{
    DocumentSource src = new DocumentSource();
    src.setUrl(new File("test/virtual.xml").toURL());
    // plan.dtd from the SYSTEM identifier resolves against test/virtual.xml to test/plan.dtd.
    assertEquals(new File("test/plan.dtd").toURL(), new SchemaChangedDetector(src)
        .detectDoctypeUrl("<!DOCTYPE plan SYSTEM \"plan.dtd\">\n<plan>"));
  }

  /**
   * setUp
   */
  protected void setUp(){}
  
  /**
   * 
   *tearDown 
   */
  protected void tearDown(){}
  
  /**
   * main
   * @param args
   */
  public static void main(String[] args){
    SchemaChangedDetectorTest test = 
      new SchemaChangedDetectorTest("test");
    test.setUp();
    // Only testResolveSchemaLocation runs here; testDetectDoctypeUrl runs through the JUnit suite.
    test.testResolveSchemaLocation();
    test.tearDown();
  }

} // -> SchemaChangedDetectorTest
