/*
 * Exercises DtdSchemaManager in two ways: by loading DTD files from the test directory (relative
 * to the working directory), and by learning structure from sample XML given to parseSchema with a
 * null second argument. Each test builds a fresh manager, and an exception fails the test with its
 * message. main runs the same tests in a fixed order without a JUnit runner.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

public class DTDSchemaManagerTest extends TestCase
{
  private static Category log = Category.getInstance(
    "ro.dalvetec.codeinsight.xml.DTDSchemaManagerTest");
  
  /**
   * Create the test case
   *
   * @param testName DTDSchemaManagerTest name
   */
  public DTDSchemaManagerTest(String testName)
  {
    super(testName);
  }
  
  /**
   * @return the suite of tests being tested
   */
  public static Test suite()
  {
    return new TestSuite(DTDSchemaManagerTest.class);
  }
  
  protected void setUp()
  {
  }
  
  protected void tearDown()
  {
  }
  
  /**
   * The learned sample gives "a" two children, so it must not be reported as empty.
   */
  public void testIsEmpty(){
    log.debug("TEST_IS_EMPTY.");
    DtdSchemaManager mgr = new DtdSchemaManager();
    StringReader r = new StringReader("<a><b></b><c name=\"hh\"></c></a>");
    mgr.parseSchema(r, null);
    assertTrue(!mgr.isEmptyElement("a"));
  }
  
  public void testUpdate(){
    log.debug("TEST_UPDATE.");
    try{
      DtdSchemaManager mgr = new DtdSchemaManager();
      // An empty text is parsed first, and the DTD is loaded afterwards, to check that loading
      // works after a parse.
      StringReader r = new StringReader("");
      mgr.parseSchema(r, null);
      log.debug("=================");
      File dtd = new File("test/journalist.dtd");
      mgr.loadSchema(dtd.toURL());
      
      // An element the DTD does not declare must give null.
      List l = mgr.getValidChildElements("x", null);
      assertTrue("The list should be null.", l == null);
      
      // The assertions require the DTD to give Article exactly one child, Title.
      l = mgr.getValidChildElements("Article", null);
      assertTrue("The list should not be null.", l != null);
      log.debug("The list is: "+ l);
      assertEquals("The list should be have one element.", 1, l.size());
      assertTrue("The list should contain Title.", l.contains("Title"));
      
      List atts = mgr.getAttributes("Article", null);
      assertTrue("The list should not be null.", atts != null);
      // Article must have exactly one attribute, and listContains checks that its name is Id.
      assertTrue("The list should be empty.", atts.size() == 1);
      log.debug("The list is: "+ atts);
      AttributeDecl attDecl1 = new AttributeDecl("Id", true, null, null);
      assertTrue("Should contain Id", listContains(atts, "Id"));
        
      
      // Graphic has no children, so the list is null, and the manager must also report it as
      // empty.
      l = mgr.getValidChildElements("Graphic", null);
      assertTrue("The list should be null.", l == null);
      
      log.debug("The list is: "+ l);
      assertTrue("<Object> should be empty.", mgr.isEmptyElement("Graphic"));
      
    } catch (Exception e){
      log.debug(e, e);
      fail(e.getMessage());
    }
  }
  
  /**
   * Checks whether the list holds an attribute declaration with the given name.
   *
   * @param atts The attribute declarations.
   * @param string The attribute name.
   * @return true if an attribute with the given name was found.
   */
  private boolean listContains(List atts, String string) {
    // The whole list is scanned, comparing names with getName; every entry must be an
    // AttributeDecl, or the cast fails.
    Iterator iterator = atts.iterator();
    boolean result = false;
    
    while(iterator.hasNext()){
      AttributeDecl decl = (AttributeDecl) iterator.next();
      if(decl.getName().equals(string)){
        result = true;
      }
    }
    
    return result;
  }

  public void testLearnStructure()
  {
    log.debug("TEST_LEARN_STRUCTURE.");
    try{
      DtdSchemaManager mgr = new DtdSchemaManager();
      StringReader r = new StringReader("");
      // Parsing empty text teaches nothing, so any element lookup then gives null.
      mgr.parseSchema(r, null);
      List l = mgr.getValidChildElements("x", null);
      assertTrue("The list should be null.", l == null);
      StringReader r1 = new StringReader(
      "<a><b></b><c name=\"hh\"></c></a>");
      // Children are learned from the sample instance: a has b and c, and a is never listed as its
      // own child.
      mgr.parseSchema(r1, null);
      l = mgr.getValidChildElements("a", null);
      assertTrue("Should contain b", l.contains("b"));
      assertTrue("Should contain c", l.contains("c"));
      assertTrue("Should not contain a", !l.contains("a"));
      List lIn = new Vector();
      lIn.add("b");
      // Passing b as an existing child does not remove it, so child suggestions keep names already
      // used.
      l = mgr.getValidChildElements("a", lIn);
      assertTrue("Should contain b", l.contains("b"));
      assertTrue("Should contain c", l.contains("c"));
      assertTrue("Should not contain a", !l.contains("a"));   
      
      // The sample gives a no attributes, so the result is null rather than an empty list.
      l = mgr.getAttributes("a", null);
      assertTrue("The list should be null.", l == null);
      
      // c was seen with one attribute, so the list holds exactly one declaration named name.
      l = mgr.getAttributes("c", null);
      log.debug(l);
      assertTrue("The list should be empty.", l.size() == 1);
      assertTrue("Should contain name", 
        ((AttributeDecl)l.get(0)).getName().equals("name"));
      
      //overwrite the learnt schema
      StringReader r2 = new StringReader(
      "<a><b><//b><c name=\"hh\"></c></a>");
      // The stray slash in the end tag makes the text malformed after b starts, so c is never
      // reached. The absence of c then shows that the earlier learned children of a were replaced,
      // not merged.
      mgr.parseSchema(r2, null);
      l = mgr.getValidChildElements("a", null);
      assertTrue("Should contain b", l.contains("b"));
      assertTrue("Should not contain c", !l.contains("c"));
      assertTrue("Should not contain a", !l.contains("a"));   
      
    } catch (Exception e){
      log.debug(e, e);
      fail(e.getMessage());
    }
  }

  public void testWhatPossibleValuesHasAttribute()
  {
    log.debug("TEST_WHAT_POSSIBLE_VALUES_HAS_ATTRIBUTE.");
    try{
      DtdSchemaManager mgr = new DtdSchemaManager();
      File dtd = new File("test/plan.dtd");
      // The assertions require plan.dtd to give the loader attribute of load exactly two
      // enumerated values, static and xsl; an unknown element and attribute give null.
      mgr.loadSchema(dtd.toURL());
      
      List values = mgr.getAttributeValues("x", "y");
      assertTrue("The list should be null.", values == null);
      
      values = mgr.getAttributeValues("load", "loader");
      assertTrue("The list should not be null.", values != null);
      assertTrue("The list should have 2 elements.", values.size() == 2);
      assertTrue("The list should contain 'static'.", 
        values.contains("static"));
      assertTrue("The list should contain 'xsl'.", 
        values.contains("xsl"));
      
      
    } catch (Exception e){
      log.debug(e, e);
      fail(e.getMessage());
    }
  }
  
  public static void main(String[] args)
  {
    DTDSchemaManagerTest schem = new DTDSchemaManagerTest("test");
    schem.setUp();
    schem.testIsEmpty();
    schem.testWhatAttributesCanGoHere();
    schem.testLearnStructure();
    schem.testWhatPossibleValuesHasAttribute();
    schem.testUpdate();
    schem.tearDown();
  }

  public void testWhatAttributesCanGoHere()
  {
    log.debug("TEST_WHAT_ATTRIBUTES_CAN_GO_HERE.");
    try{
      DtdSchemaManager mgr = new DtdSchemaManager();
      File dtd = new File("test/journalist.dtd");
      mgr.loadSchema(dtd.toURL());
      
      // Article must offer exactly one attribute, Id, when nothing has been written yet.
      List atts = mgr.getAttributes("Article", null);
      log.debug("The list is: "+ atts);
      assertTrue("The list should not be null.", atts != null);
      assertTrue("The list should be of size 1.", atts.size() == 1);
      assertTrue("Should contain Id", 
        ((AttributeDecl)atts.get(0)).getName().equals("Id"));
        
      List attsIn = new Vector();
      attsIn.add("Id");
      log.debug("Testing the null...");
      // Once Id is already present, no attribute remains, and this manager must return null.
      // XMLSchemaManager returns an empty list in the same case.
      atts = mgr.getAttributes("Article", attsIn);
      assertTrue("The list should be null.", atts == null);
      log.debug("End Testing the null...");
      
      atts = mgr.getAttributes("Graphic", null);
      log.debug("---The list is: "+ atts);
      assertTrue("The list should not be null.", atts != null);
      assertTrue("The list should contain Scale.", 
        listContains(atts, "Scale"));
      assertTrue("The list should contain Depth.", 
        listContains(atts, "Depth"));
      assertTrue("The list should contain Id.", 
        listContains(atts, "Id"));
      
      // With Id and Scale both present, Graphic must still offer Depth and Scalefit, and must drop
      // Scale.
      attsIn.add("Scale");
      atts = mgr.getAttributes("Graphic", attsIn);
      log.debug("The list is: "+ atts);
      assertTrue("The list should not be null.", atts != null);
      assertTrue("The list should contain Depth.", 
        listContains(atts, "Depth"));
      assertTrue("The list should contain Scalefit.", 
        listContains(atts, "Scalefit"));
      assertTrue("The list should not contain Scale.", 
        !listContains(atts, "Scale"));
      
    } catch (Exception e){
      log.debug(e, e);
      fail(e.getMessage());
    }
  }
}
