/*
 * Compiles two stylesheets through StylesheetValidator. The good one must give null and the bad
 * one a list of errors. File paths are relative to the working directory.
 */
package ro.dalvetec.exml.view.xslview;

import java.io.File;
import java.io.FileReader;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test suite for StylesheetValidator
 * 
 */
public class StylesheetValidatorTest extends TestCase {

  public StylesheetValidatorTest(String name) {
    super(name);
  }

  protected void setUp() {
  }

  public static Test suite() {
    return new TestSuite(StylesheetValidatorTest.class);
  }

  protected void tearDown() {
  }

  public void testScan() {
    try{
      StylesheetValidator sv = new StylesheetValidator();
      File f = new File("test/stylesheet.xsl");
      Assert.assertTrue("Should be no error here.", sv.scan(f, new FileReader(f)) == null);
      
      f = new File("test/stylesheet-bad.xsl");
      // A non-null result comes only from an exception the validator caught.
      Assert.assertTrue("This shuld have errors.", sv.scan(f, new FileReader(f)) != null);
      
    } catch (Exception e){
      Assert.fail(e.getMessage());
    }
  }

  /**
   * Runs the single test directly, in the order a JUnit runner would use.
   */
  public static void main(String[] args) {
    StylesheetValidatorTest svt = new StylesheetValidatorTest("test");
    svt.setUp();
    svt.testScan();
    svt.tearDown();
  }
}
