package ro.dalvetec.exml.project;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Runs ProjectTree against the real file system; "test/..." paths resolve against the working
 * directory, which must contain a writable test folder.
 */
public class ProjectTreeTest extends TestCase {

  static Category category = Category.getInstance(ProjectTreeTest.class.getName());

  public ProjectTreeTest(String name) {
    super(name);
  }

  /**
   * The <code>TestSuite</code> executes the test methods from this class.
   */
  public static Test suite() {
    // Builds a suite from every public test method of this class.
    return new TestSuite(ProjectTreeTest.class);
  }

  /**
   * This class can also run as a regular java application.
   */
  public static void main(String[] args) {
    System.out.println("Hello");
    category.debug("Before test !");
    // When run from main, setUp is not called, and tearDown runs once after all three tests.
    ProjectTreeTest test = new ProjectTreeTest("test");
    test.testProjectTree();
    test.testMakeAbsolute();
    test.testMakeRelative();
    test.tearDown();
    category.info("Testesed ok. !");
  }

  public void testProjectTree() {
    ProjectTree tree = new ProjectTree(new Frame(), null);

    //a new project is not modified
    Assert.assertTrue(!tree.isModified());

    //test project creation and modification
    tree.newProject();
    // The later asserts expect index 1 to be "mirciulica" and index 2 "mirciul", so the root must
    // have no children before these folders.
    tree.newFolder((Node) tree.getModel().getRoot(), "mishulica");
    Assert.assertTrue(tree.isModified());
    tree.newFolder((Node) tree.getModel().getRoot(), "mirciulica");
    tree.newFolder((Node) tree.getModel().getRoot(), "mirciul");

    //test renaming
    XmlTreeModel model = (XmlTreeModel) tree.getModel();
    Element el = (Element) model.getChild(model.getRoot(), 1);
    category.debug(
      "The child to be renamed: "
        + el.getAttribute("name"));
    tree.renameNode(el, "grasul");

    el = (Element) model.getChild(model.getRoot(), 2);
    category.debug(
      "The child to be renamed: "
        + el.getAttribute("name"));
    tree.removeNode(el);

    //test file addition
    tree.addFile((Node) tree.getModel().getRoot(), new File("test/someFile.xml"));

    //test saving project
    tree.saveProject(new File("test/proiect2.xpr"));

    //the project shouldn't be modified after save !
    Assert.assertTrue(!tree.isModified());

    //test the project file name
    Assert.assertEquals("proiect2.xpr", tree.getProjectFile().getName());

    //test the saving correctness
    BufferedReader fr;
    try {
      // The saved file is read back and checked by substring only, so element order and formatting
      // are not verified.
      fr = new BufferedReader(new FileReader("test/proiect2.xpr"));
      StringBuffer fileContents = new StringBuffer();
      String line = fr.readLine();
      while (line != null) {
        fileContents.append(line);
        line = fr.readLine();
        if (line != null)
          fileContents.append("\n");
      }
      Assert.assertTrue(fileContents.toString().indexOf("mishulica") != -1);
      Assert.assertTrue(fileContents.toString().indexOf("grasul") != -1);
      Assert.assertTrue(fileContents.toString().indexOf("mirciulica") == -1);
      // "mirciul" is a prefix of "mirciulica", so this check also fails if the renamed folder's
      // old name is still present.
      Assert.assertTrue(fileContents.toString().indexOf("mirciul") == -1);

      // The file was added as "test/someFile.xml" while the project lives in "test", so the saved
      // name is expected to be relative to the project folder.
      Assert.assertTrue(
        fileContents.toString().indexOf("file name=\"someFile.xml\"")
          != -1);
    }
    catch (FileNotFoundException e) {
      Assert.fail(e.getMessage());
    }
    catch (IOException e) {
      Assert.fail(e.getMessage());
    }

    //test project reopening
    try {
      File f1 = new File("test/someFile.xml");

      // After reloading, the stored relative name must come back as the absolute path that
      // getFileList is compared against.
      tree.loadProject(new File("test/proiect2.xpr"));
      List fileList = tree.getFileList();
      category.debug("The file list is:" + fileList);
      category.debug("The absolute file is:" + f1.getAbsolutePath());
      Assert.assertTrue(fileList.contains(f1.getAbsolutePath()));
    }
    catch (IOException e1) {
      Assert.fail(e1.getMessage());

    }

    category.debug("Test succesfull !");
  }

  public void testMakeAbsolute() {
    ProjectTree projectTree = new ProjectTree(null, null);
    File projFile = new File("test.prx");
    String filePath =
      "test"
        + File.separator
        + "gogu";

    // A relative path resolves against the project file's parent: "test.prx" in the working
    // directory plus "test/gogu" gives <cwd>/test/gogu.
    String absolutePath = projectTree.makeAbsolute(projFile, filePath);

    Assert.assertEquals(
      projFile.getAbsoluteFile().getParent()
        + File.separator
        + "test"
        + File.separator
        + "gogu",
      absolutePath);

    projFile = new File("../eXml/test.prx");

    category.debug("The proj file is: " + projFile);
    String osName = System.getProperty("os.name");
    // An absolute path must come back unchanged whatever the project location; its form depends on
    // the platform.
    if (osName.startsWith("Windows")) {
      filePath = "c:\\tomcat\\LICENSE";
      Assert.assertEquals(filePath, projectTree.makeAbsolute(projFile, filePath));
    }
    else {
      filePath = "/tomcat/LICENSE";
      Assert.assertEquals(filePath, projectTree.makeAbsolute(projFile, filePath));
    }

  }

  public void testMakeRelative() {

    ProjectTree projectTree = new ProjectTree(null, null);
    File projFile = new File("test" + File.separator + "test.prx");

    category.debug("The proj file is: " + projFile);
    String absPath =
      new File(
        "test"
          + File.separator
          + "gogu"
          + File.separator
          + "test.java")
        .getAbsolutePath();

    // The project sits in <cwd>/test, so <cwd>/test/gogu/test.java is expected as gogu/test.java.
    String relativePath = projectTree.makeRelative(projFile, absPath);

    Assert.assertEquals(
      "gogu"
        + File.separator
        + "test.java",
      relativePath);

    // A sibling folder whose name starts with the project folder's name is outside it.
    absPath = new File("test2" + File.separator + "test.java").getAbsolutePath();
    Assert.assertEquals(absPath, projectTree.makeRelative(projFile, absPath));

    String osName = System.getProperty("os.name");
    // A path outside the project folder is expected back unchanged, not rewritten with parent
    // steps.
    if (osName.startsWith("Windows")) {
      projFile = new File("c:\\projects\\eXml\\test.prx");
      category.debug("The proj file is: " + projFile);
      String filePath = "c:\\tomcat\\LICENSE";
      Assert.assertEquals(filePath, projectTree.makeRelative(projFile, filePath));
    }
    else {
      projFile = new File("/projects/eXml/test.prx");
      category.debug("The proj file is: " + projFile);
      String filePath = "/tomcat/LICENSE";
      Assert.assertEquals(filePath, projectTree.makeRelative(projFile, filePath));
    }
  }

  /**
   * <p>This method is called before every test case.</p>
   *
   * <p>Overrides: setUp in class junit.framework.TestCase</p>
   */
  protected void setUp() {
  }
  /**
    * Called after each test case to do certain cleanups.
    */

  protected void tearDown() {
  }
}
