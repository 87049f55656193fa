/*
 * JUnit 3 test of how long MainFrame takes to start. testInitSpeed builds, shows, hides, dumps the
 * configuration of and disposes a MainFrame five times, logs the elapsed time after each round,
 * and fails if the whole run takes 15 seconds or more. main runs setUp, both tests and tearDown by
 * hand, outside a test runner.
 */
package ro.dalvetec.exml;

import java.util.Date;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

public class MainFrameTest extends TestCase {
  private static Category category =
    Category.getInstance("ro.dalvetec.exml.MainFrameTest");

  //
  //  Constructor.
  //
  public MainFrameTest(String name) {
    super(name);
  }


  //
  //TestSuite that runs all the sample tests
  //
  public static Test suite() {
    // The test class is looked up by name once and cached in testClass, so later suite calls reuse
    // it.
    return new TestSuite((testClass == null) ? (testClass = loadClass("ro.dalvetec.exml.MainFrameTest")) : testClass);
  }

  protected void setUp() {
  }

  public void testMemoryConsumption(){
  }

  public void testInitSpeed(){
    long startTime = new Date().getTime();
    MainFrame mainFrame;
    // The time logged in each round is measured from the single startTime, so it is the running
    // total, not that round's own time.
    for (int i = 0; i < 5; i++) {
      mainFrame = new MainFrame(new String[0]);
      mainFrame.setVisible(true);
      mainFrame.setVisible(false);
      mainFrame.dumpConfigurations();
      mainFrame.dispose();
      long tempTime =  new Date().getTime();
      category.debug("Count: " + i + " - " +( tempTime - startTime));
    }
    long endTime = new Date().getTime();
    category.debug("DIFF = " + (endTime - startTime));
    // The limit covers all five rounds together, about 3 seconds each on average.
    Assert.assertTrue("Too slow: " + (endTime - startTime), endTime - startTime < 15000);
  }

  protected void tearDown() {
  }

  static public void main(String args[]) {
    MainFrameTest mainFrameTest = new MainFrameTest("test");
    mainFrameTest.setUp();
    mainFrameTest.testMemoryConsumption();
    mainFrameTest.testInitSpeed();
    mainFrameTest.tearDown();
  }

  // Loads a class by name for the test suite
  static Class loadClass(String className) {
    try{
      return Class.forName(className);
    }
    catch (ClassNotFoundException e){
      // The checked exception is rethrown as an Error, so suite needs no throws clause.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  static Class testClass;
}
