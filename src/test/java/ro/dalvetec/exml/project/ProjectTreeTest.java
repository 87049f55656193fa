/*
 * Exercises ProjectTree and its XmlTreeModel through JUnit: building, renaming, removing and
 * saving a project, reloading it, converting file paths between absolute and project-relative
 * form, the tree paths carried by insert and remove events, and the handling of failed saves. Two
 * tests write test/proiect2.xpr relative to the working directory, and testProjectTree reads back
 * in the same run the file it has just saved. The fixture methods do nothing, so each test builds
 * its own tree.
 */
package ro.dalvetec.exml.project;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JSplitPane;
import javax.swing.Timer;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ro.dalvetec.exml.FileOpener;

public class ProjectTreeTest extends TestCase {

  static Category category = Category.getInstance(ProjectTreeTest.class.getName());

  public ProjectTreeTest(String name) {
    super(name);
  }

  /**
   * The <code>TestSuite</code> executes the test methods from this class.
   */
  public static Test suite() {
    // The suite is built by reflection from this class, so every public no-argument method whose
    // name starts with test is run.
    return new TestSuite(ProjectTreeTest.class);
  }

  /**
   * This class can also run as a regular java application.
   */
  public static void main(String[] args) {
    System.out.println("Hello");
    category.debug("Before test !");
    // Runs only the first three tests, called directly without setUp, so the later tests are
    // reached only through the suite.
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
    // Folders are appended under the root in call order, so the root's children become mishulica,
    // mirciulica, mirciul at indices 0, 1 and 2.
    tree.newFolder((Node) tree.getModel().getRoot(), "mishulica");
    Assert.assertTrue(tree.isModified());
    tree.newFolder((Node) tree.getModel().getRoot(), "mirciulica");
    tree.newFolder((Node) tree.getModel().getRoot(), "mirciul");

    //test renaming
    XmlTreeModel model = (XmlTreeModel) tree.getModel();
    // Index 1 is mirciulica, which is renamed to grasul; the saved file is later checked for
    // grasul and for the absence of mirciulica.
    Element el = (Element) model.getChild(model.getRoot(), 1);
    category.debug(
      "The child to be renamed: "
        + el.getAttribute("name"));
    tree.renameNode(el, "grasul");

    // After the rename the order is unchanged, so index 2 is mirciul, the folder that is removed.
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
      fr = new BufferedReader(new FileReader("test/proiect2.xpr"));
      StringBuffer fileContents = new StringBuffer();
      // Lines are joined with a newline between them and none after the last, so the searches
      // below work on the whole file as one string.
      String line = fr.readLine();
      while (line != null) {
        fileContents.append(line);
        line = fr.readLine();
        if (line != null)
          fileContents.append("\n");
      }
      fr.close();
      Assert.assertTrue(fileContents.toString().indexOf("mishulica") != -1);
      Assert.assertTrue(fileContents.toString().indexOf("grasul") != -1);
      Assert.assertTrue(fileContents.toString().indexOf("mirciulica") == -1);
      // Because mirciul is a prefix of mirciulica, this single check also confirms that the
      // renamed folder's old name is gone.
      Assert.assertTrue(fileContents.toString().indexOf("mirciul") == -1);

      // The file was added as test/someFile.xml and the project is saved in test, so its name is
      // expected stored relative to the project's folder, as just someFile.xml.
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

      tree.loadProject(new File("test/proiect2.xpr"));
      List fileList = tree.getFileList();
      category.debug("The file list is:" + fileList);
      category.debug("The absolute file is:" + f1.getAbsolutePath());
      // After reloading, the file list holds the absolute form of the stored relative name,
      // resolved against the project file's folder.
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

    // The project file test.prx lies in the working directory, say /w, so test/gogu is expected to
    // resolve to /w/test/gogu.
    String absolutePath = projectTree.makeAbsolute(projFile, filePath);

    Assert.assertEquals(
      projFile.getAbsoluteFile().getParent()
        + File.separator
        + "test"
        + File.separator
        + "gogu",
      absolutePath);

    // An absolute file path must come back unchanged, whatever folder the project file, here given
    // with a parent step, points into.
    projFile = new File("../eXml/test.prx");

    category.debug("The proj file is: " + projFile);
    String osName = System.getProperty("os.name");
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
    // The project file lies in test, so paths under /w/test are expected relative to it:
    // /w/test/gogu/test.java becomes gogu/test.java.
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

    String relativePath = projectTree.makeRelative(projFile, absPath);

    Assert.assertEquals(
      "gogu"
        + File.separator
        + "test.java",
      relativePath);

    // A sibling folder whose name starts with the project folder's name is outside it.
    absPath = new File("test2" + File.separator + "test.java").getAbsolutePath();
    // /w/test2/test.java begins with the characters /w/test, so a plain string prefix check would
    // wrongly shorten it; it must stay absolute.
    Assert.assertEquals(absPath, projectTree.makeRelative(projFile, absPath));

    String osName = System.getProperty("os.name");
    if (osName.startsWith("Windows")) {
      projFile = new File("c:\\projects\\eXml\\test.prx");
      category.debug("The proj file is: " + projFile);
      String filePath = "c:\\tomcat\\LICENSE";
      // A file outside the project's folder is expected back in its absolute form, not as a path
      // climbing out with parent steps.
      Assert.assertEquals(filePath, projectTree.makeRelative(projFile, filePath));
    }
    else {
      projFile = new File("/projects/eXml/test.prx");
      category.debug("The proj file is: " + projFile);
      String filePath = "/tomcat/LICENSE";
      Assert.assertEquals(filePath, projectTree.makeRelative(projFile, filePath));
    }
  }

  /** Inserted and removed children are reported under the node given, their parent. */
  public void testChildEventsPath() {
    ProjectTree tree = new ProjectTree(new Frame(), null);
    tree.newProject();
    Node root = (Node) tree.getModel().getRoot();
    tree.newFolder(root, "docs");
    Node docs = root.getFirstChild();
    // The file element is appended directly to the DOM, so no model event fires; the test reports
    // the insertion itself below, at index 0 since docs had no children before.
    docs.appendChild(docs.getOwnerDocument().createElement(ProjectTree.FILE));
    final TreeModelEvent[] events = new TreeModelEvent[2];
    XmlTreeModel model = (XmlTreeModel) tree.getModel();
    model.addTreeModelListener(new TreeModelListener() {
      public void treeNodesInserted(TreeModelEvent e) { events[0] = e; }
      public void treeNodesRemoved(TreeModelEvent e) { events[1] = e; }
      public void treeNodesChanged(TreeModelEvent e) { }
      public void treeStructureChanged(TreeModelEvent e) { }
    });
    model.nodesWereInserted(docs, new int[] {0});
    // The event path must end at docs, the parent of the inserted child, not at the node above it.
    assertSame(docs, events[0].getTreePath().getLastPathComponent());
    Node file = docs.getFirstChild();
    // As with the insertion, the DOM change is made first and the model is told afterwards,
    // passing the removed node since it is no longer reachable by index.
    docs.removeChild(file);
    model.nodesWereRemoved(docs, new int[] {0}, new Object[] {file});
    assertSame(docs, events[1].getTreePath().getLastPathComponent());
  }

  /** A write error (a full disk) fails the save and keeps the project modified. */
  public void testSaveProjectWriteError() {
    ProjectTree tree = new ProjectTree(new Frame(), null);
    tree.newProject();
    tree.newFolder((Node) tree.getModel().getRoot(), "docs");
    // On Linux, writes to /dev/full fail for lack of space, so the save must report false instead
    // of leaving a partly written project marked saved.
    assertFalse(tree.saveProject(new File("/dev/full")));
    assertTrue(tree.isModified());
  }

  /** Saving a project whose file cannot be written shows an error and leaves the history. */
  public void testSaveProjectFailureShown() {
    // A stub opener that opens nothing and never returns a file, so the panel can be built without
    // any user choice.
    FileOpener opener = new FileOpener() {
      public void open(File f) { }
      public File getSelectedFile(boolean isProject) { return null; }
    };
    ProjectPanel panel = new ProjectPanel(new Frame(), opener, new JSplitPane());
    ProjectTree tree = panel.projectTree;
    tree.newFolder((Node) tree.getModel().getRoot(), "docs");
    // A first save to a writable file must succeed, so the failure below comes only from the
    // folder path.
    assertTrue(tree.saveProject(new File("test/proiect2.xpr")));
    // A folder cannot be written as the project file.
    File folder = new File("test");
    tree.setProjectFile(folder);
    // Adding a folder marks the project modified again, so the failed save has a change it cannot
    // clear.
    tree.newFolder((Node) tree.getModel().getRoot(), "more");
    final boolean[] shown = new boolean[1];
    // The repeating timer runs on the event thread every 200 milliseconds, closing any dialog that
    // is showing and noting that one appeared, so the test needs no user to dismiss the error.
    Timer closer = new Timer(200, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isShowing()) {
            shown[0] = true;
            windows[i].dispose();
          }
        }
      }
    });
    closer.start();
    try {
      panel.saveProject();
    } finally {
      closer.stop();
    }
    assertTrue(shown[0]);
    assertTrue(tree.isModified());
    // A fresh history has no first item.
    JMenuItem first = panel.getProjectHistory().getItem(0);
    // Either the history is empty or its first entry is not the folder's path, so the failed save
    // added nothing to it.
    assertTrue(first == null || !folder.getAbsolutePath().equals(first.getText()));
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
