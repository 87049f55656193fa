/*
 * Runs SchemaValidator on two schema files and expects null (no problems) for one and a non-null
 * list for the other. The paths are relative to the working directory, so the test needs a test
 * folder there. main runs setUp, testScan and tearDown without a JUnit runner.
 */
package ro.dalvetec.exml.view.xsdview;

import java.io.File;
import java.io.FileReader;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 * Test suite for SchemaValidator
 */
public class SchemaValidatorTest extends TestCase {

  static private Category category = Category.getInstance(SchemaValidatorTest.class.getName());

  public SchemaValidatorTest(String name) {
    super(name);
  }

  protected void setUp() {
  }

  public static Test suite() {
    return new TestSuite(SchemaValidatorTest.class);
  }

  protected void tearDown() {
  }

  public void testScan() {
    try{
      SchemaValidator sv = new SchemaValidator();
      // The validator resolves includes against this file's URL, so the same path decides where
      // included schemas are looked up.
      File f = new File("test/includer.xsd");
      List l = sv.scan(f, new FileReader(f));
      Assert.assertTrue("Should be no error here, l:" + l, l == null);

      f = new File("test/includer-bad.xsd");
      l = sv.scan(f, new FileReader(f));
      Assert.assertTrue("This shuld have errors.", l != null);

      category.debug("Test Scan Successful.");
    } catch (Exception e){
      // Any exception, such as a missing test file, becomes a failure with its message.
      Assert.fail(e.getMessage());
    }
  }

  public static void main(String[] args) {
    SchemaValidatorTest svt = new SchemaValidatorTest("test");
    svt.setUp();
    svt.testScan();
    svt.tearDown();
  }
}
