/*
 * Checks that a style repository read from a colors file exposes the expected namespaces and style
 * names. It also checks that colors changed through modifyStyle survive a dump to a second file
 * and a reload, and that the shared instance writes its colors file under user.home. The file
 * paths are relative, so the test must run from the directory that holds the test folder.
 */
package ro.dalvetec.sintaxhighlight;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.text.StyleConstants;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

public class StyleRepositoryTest extends TestCase {
  /**
   * Logs a debug message after each checked stage; it takes no part in the assertions.
   */
  Category category = Category.getInstance("ro.dalvetec.sintaxhighlight.StyleRepositoryTest");
  public StyleRepositoryTest(String testName) {
    super(testName);
  }

  public static Test suite() {
		// The class is looked up by name on the first call and kept in the static field, so later
		// calls reuse the same Class object.
		return new TestSuite(class$ro$sync$sintaxhighlight$StyleRepositoryTest == null ? (class$ro$sync$sintaxhighlight$StyleRepositoryTest = class$("ro.dalvetec.sintaxhighlight.StyleRepositoryTest")) : class$ro$sync$sintaxhighlight$StyleRepositoryTest);
	}
  
  protected void setUp() {
  }

  protected void tearDown() {
  }

  
  public void testStyleRepository() {
    try {
    // The source file is expected to declare exactly the xml and dtd namespaces, with seven and
    // nine styles, as the assertions below check.
    StyleRepository repository = new StyleRepository(new File("test/ColorsTest.colors"));
    List namespaces = repository.getNamespaces();
    Assert.assertTrue(namespaces.contains("xml"));
    Assert.assertTrue(namespaces.contains("dtd"));
    Assert.assertTrue(namespaces.size() == 2);
    List styleNames = repository.getStyleNames("xml");
    Assert.assertTrue(styleNames.contains("DocTagStart"));
    Assert.assertTrue(styleNames.contains("DoctypeText"));
    Assert.assertTrue(styleNames.contains("Doctype"));
    Assert.assertTrue(styleNames.contains("Comment"));
    Assert.assertTrue(styleNames.contains("Whitespace"));
    Assert.assertTrue(styleNames.contains("Error"));
    Assert.assertTrue(styleNames.contains("Unknown"));
    Assert.assertTrue(styleNames.size() == 7);
    styleNames = repository.getStyleNames("dtd");
    Assert.assertTrue(styleNames.contains("Comment"));
    Assert.assertTrue(styleNames.contains("EndDeclaration"));
    Assert.assertTrue(styleNames.contains("StartAttrDecl"));
    Assert.assertTrue(styleNames.contains("StartNotationDeclaration"));
    Assert.assertTrue(styleNames.contains("StartEntityDeclaration"));
    Assert.assertTrue(styleNames.contains("StartElementDeclaration"));
    Assert.assertTrue(styleNames.contains("Whitespace"));
    Assert.assertTrue(styleNames.contains("Unknown"));
    Assert.assertTrue(styleNames.contains("Error"));
    Assert.assertTrue(styleNames.size() == 9);
    category.debug("Test succeded !");

    // One xml style and three dtd styles get new foregrounds; only these four colors are checked
    // after the reload.
    repository.modifyStyle("xml", "Whitespace", Color.green);
    repository.modifyStyle("dtd", "Whitespace", Color.green);
    repository.modifyStyle("dtd", "EndDeclaration", Color.red);
    repository.modifyStyle("dtd", "StartAttrDecl", Color.red);
    repository.dumpColors(new File("test/ColorsTest2.colors"));
    repository = null;
    // Reading the dumped file into a fresh repository shows the changes were written out and not
    // just held in memory, and the repeated name checks show the dump kept every style.
    repository = new StyleRepository(new File("test/ColorsTest2.colors"));
    namespaces = repository.getNamespaces();
    Assert.assertTrue(namespaces.contains("xml"));
    Assert.assertTrue(namespaces.contains("dtd"));
    Assert.assertTrue(namespaces.size() == 2);
    styleNames = repository.getStyleNames("xml");
    Assert.assertTrue(styleNames.contains("DocTagStart"));
    Assert.assertTrue(styleNames.contains("DoctypeText"));
    Assert.assertTrue(styleNames.contains("Doctype"));
    Assert.assertTrue(styleNames.contains("Comment"));
    Assert.assertTrue(styleNames.contains("Whitespace"));
    Assert.assertTrue(styleNames.contains("Error"));
    Assert.assertTrue(styleNames.contains("Unknown"));
    Assert.assertTrue(styleNames.size() == 7);
    styleNames = repository.getStyleNames("dtd");
    Assert.assertTrue(styleNames.contains("Comment"));
    Assert.assertTrue(styleNames.contains("EndDeclaration"));
    Assert.assertTrue(styleNames.contains("StartAttrDecl"));
    Assert.assertTrue(styleNames.contains("StartNotationDeclaration"));
    Assert.assertTrue(styleNames.contains("StartEntityDeclaration"));
    Assert.assertTrue(styleNames.contains("StartElementDeclaration"));
    Assert.assertTrue(styleNames.contains("Whitespace"));
    Assert.assertTrue(styleNames.contains("Unknown"));
    Assert.assertTrue(styleNames.contains("Error"));
    Assert.assertTrue(styleNames.size() == 9);
    // Attribute sets are keyed by namespace and style name joined with an underscore, so xml plus
    // Whitespace becomes xml_Whitespace.
    Assert.assertTrue(StyleConstants.getForeground(repository.getAttributeSet("xml_Whitespace")).equals(Color.green));
    Assert.assertTrue(StyleConstants.getForeground(repository.getAttributeSet("dtd_Whitespace")).equals(Color.green));
    Assert.assertTrue(StyleConstants.getForeground(repository.getAttributeSet("dtd_EndDeclaration")).equals(Color.red));
    Assert.assertTrue(StyleConstants.getForeground(repository.getAttributeSet("dtd_StartAttrDecl")).equals(Color.red));
    category.debug("Test2 succeded !");

    //Point the user home to the test dir, open the shared repository
    //and check that the colors file is created there
    String userDir = System.getProperty("user.home");
    // user.home is pointed at the absolute test path before the shared instance is obtained, and
    // is set back from the saved value afterwards.
    System.setProperty("user.home", new File("test").getAbsolutePath());
    category.info("The user home is: "+System.getProperty("user.home"));
    StyleRepository.getInstance();
    File colorFile = new File("test", ".oxygen.colors");
    category.info("The color file is:" + colorFile.getCanonicalFile());
    // Passes only if obtaining the shared instance left the colors file in the redirected home
    // directory.
    Assert.assertTrue("Colors should be in test dir."+colorFile.getAbsoluteFile(), colorFile.getCanonicalFile().exists());
    System.setProperty("user.home", userDir);
}
catch (IOException e) {
    // An IOException from any step, such as getCanonicalFile, ends the test as a failure that
    // carries its message.
    Assert.fail(e.getMessage());
}
}

  public static void main(String[] args) {
    // Runs the test without a JUnit runner, calling setUp, the test and tearDown in the order a
    // runner would.
    StyleRepositoryTest test = new StyleRepositoryTest("Test");
    test.setUp();
    test.testStyleRepository();
    test.tearDown();
  }

/**
	 * Loads a class by name, as used for the suite's class literal.
	 */
	static Class class$(String className) {
		// A missing class is reported as NoClassDefFoundError, an unchecked error, so suite does
		// not have to declare ClassNotFoundException.
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

static Class class$ro$sync$sintaxhighlight$StyleRepositoryTest;
}// StyleRepositoryTest
