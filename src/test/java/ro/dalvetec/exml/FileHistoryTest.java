/*
 * Adds files to a FileHistory, checks each is found by its canonical path, writes the history into
 * the user's home directory and reloads it to confirm the entries survive. A ViewManager instance
 * serves as the file opener and a new Frame as the parent.
 */
package ro.dalvetec.exml;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

import ro.dalvetec.exml.view.ViewManager;

public class FileHistoryTest extends TestCase {

  Category category = Category.getInstance("ro.dalvetec.exml.FileHistoryTest");

  /**
   * Standard test constructor.
   *
   * @param name  test name
   */
  public FileHistoryTest(String name) {
    super(name);
  }

  /**
   * Get a test suite.
   *
   * @return  test suite
   */
  public static Test suite() {
    // Caches the class object in a static field on the first call, then builds a suite from every
    // test method in it.
    return new TestSuite( ( fileHistoryTestClass == null )
                ? ( fileHistoryTestClass = classForName( "ro.dalvetec.exml.FileHistoryTest" ) )
                : fileHistoryTestClass );
  }

  protected void setUp() {
  }

  protected void tearDown() {
  }

  public void testIsInHistory() {
    ViewManager vm = ViewManager.getInstance();
    category.debug("Is in history testing.");
    // The name-based constructor puts the file in the user home directory, which is where the
    // later existence check looks.
    FileHistory fileHistory = new FileHistory("FileHistory.fh", vm, new Frame(), "testFileHistory.history");
    File f = new File("build.xml");
    fileHistory.addToHistory(f);
    try {
      Assert.assertTrue("1.", fileHistory.isInHistory(f.getCanonicalPath()));
      // Resolves through the parent directory; when the working directory is named eXml, this is
      // the same file as before, testing duplicate collapse.
      f = new File("../eXml/build.xml");
      fileHistory.addToHistory(f);
      Assert.assertTrue(fileHistory.isInHistory(f.getCanonicalPath()));
      category.debug("Calea canonica: " + f.getCanonicalPath());
    }
    catch (IOException e) {
      category.debug(e, e);
      Assert.fail(e.getMessage());
    }

    fileHistory.dumpHistory();
    File historyFile = new File(System.getProperty("user.home"), "testFileHistory.history");
    Assert.assertTrue("The file should exist: "+historyFile, historyFile.exists());
    // Deleting the dumped file lets the next instance start empty, reading nothing in its
    // constructor.
    historyFile.delete();
    Assert.assertTrue("The file should not exist", !historyFile.exists());
    fileHistory = new FileHistory("FileHistory.fh", vm, new Frame(), historyFile);
    f = new File("build.xml");
    try {
      fileHistory.addToHistory(f);
      Assert.assertTrue(fileHistory.isInHistory(f.getCanonicalPath()));
      f = new File("../eXml/build.xml");
      fileHistory.addToHistory(f);
      Assert.assertTrue(fileHistory.isInHistory(f.getCanonicalPath()));
      category.debug("Calea canonica: " + f.getCanonicalPath());
    }
    catch (IOException e) {
      category.debug(e, e);
      Assert.fail(e.getMessage());
    }
    fileHistory.dumpHistory();
    historyFile = new File(System.getProperty("user.home"), "testFileHistory.history");
    Assert.assertTrue("The file should exist", historyFile.exists());

    // A fresh instance loads the file just written; f still holds the second path, which was the
    // most recent entry.
    fileHistory = new FileHistory("FileHistory.fh", vm, new Frame(), historyFile);
    try {
      Assert.assertTrue(fileHistory.isInHistory(f.getCanonicalPath()));
      category.debug("Calea canonica: " + f.getCanonicalPath());
    }
    catch (IOException e) {
      category.debug(e, e);
      Assert.fail(e.getMessage());
    }
    // Removes the history file so later runs do not load these entries.
    historyFile.delete();
    category.debug("All ok.");
  }

  /**
   * Main used to run the test from the command line.
   *
   * @param argv  command line arguments
   */
  public static void main( String[] argv ) {
    // Runs the single test outside a JUnit runner, calling setUp and tearDown around it as a
    // runner would.
    FileHistoryTest test = new FileHistoryTest("test");
    test.setUp();
    test.testIsInHistory();
    test.tearDown();
  }

  /**
   * Return the class for a given name.
   *
   * @param context  fully qualified class name
   */
  static Class classForName( String context ) {
    try {
      return Class.forName( context );
    }
    catch( ClassNotFoundException e ) {
      // Turns the checked lookup failure into an unchecked error so suite() need not declare it.
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Cached class object of this test.
   */
  static Class fileHistoryTestClass;

}
