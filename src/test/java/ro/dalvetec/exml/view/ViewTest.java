package ro.dalvetec.exml.view;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import javax.swing.text.AbstractDocument;
import javax.xml.parsers.DocumentBuilderFactory;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;
import org.w3c.dom.Document;

import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.util.FileChooserSingleton;

public class ViewTest extends TestCase {
  /** Default constructor for a ViewTest */
  public ViewTest(String name) {
    super(name);
  }

    // Category for logging.
    private static Category category = Category.getInstance(ViewTest.class.getName());

	
  /** Run all the tests and generate a report */
  static public Test suite() {
		// The Class is cached in viewTestClass so the name lookup runs only once.
		return new TestSuite(viewTestClass == null ? (viewTestClass = class$("ro.dalvetec.exml.view.ViewTest")) : viewTestClass);
  }
  /** Run all the tests and generate a report */
  static public void main(String[] args) {
    // Runs both tests outside a JUnit runner, with setUp before them and tearDown after.
    ViewTest vt = new ViewTest("Test");
    vt.setUp();
    vt.testSaveUTF8();
    vt.testSaveUTF16();
    vt.tearDown();
  }  
  
  /**
   * Test saving UTF 8.
   */  
  public void testSaveUTF8() {
    try {
        // The singleton is shared, so views left open by other tests are still in its pane.
        ViewManager vm = ViewManager.getInstance();
        vm.setParentFrame(new Frame());                                
        
        // Content we want to insert in this test document.
        String content = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + 
        "<a>Some text in UTF8 encoding. Will be saved and reloaded.</a>\n";
        
        // The dummy file.
        File f = (new File("test/testSaveUTF8.xml")).getCanonicalFile();
        // The relative path is resolved against the working directory.
        category.debug("Using dummy file: " + f.getCanonicalPath());
        
        File newOpenFile = null;

        // The view to save a new content.
        View v = vm.newView("xsd");
        // The editor document is edited directly. Its full text, including the declaration and
        // trailing newline, must read back unchanged after saving and reopening.
        LineNumberDocument doc = v.getLineNumberDocument();
                
        // Delete everything from document before saving.            
        doc.remove(0, doc.getLength());
                
        // Insert content in document.
        doc.insertString(0, content, null);        

        // Save the document in f.
        v.saveInFile(f);
        
        // With the view removed, openView cannot find it among open tabs, so the text must come
        // from the saved file.
        vm.removeView(v);
        
        // #### Test the UTF-8 saving.
        // f is the dummy file.
        category.debug("Using dummy file: " + f.getCanonicalPath());
                                
        // Reopen the dummy file.
        View viewNew = vm.openView(f);

        // Test if the content is the same as above.
        AbstractDocument docNew = viewNew.getLineNumberDocument();
        // Check if the text is OK.
        String contentNew = docNew.getText(0, docNew.getLength());
                            
        // This will fail if the file is not encoded properly!
        Assert.assertEquals(
            content, contentNew);
        
        vm.removeView(viewNew);            
        category.debug("Test save successfull.");
    } catch(Exception e) {
        // Any exception is logged with its stack trace, then turned into a failure with its
        // message.
        category.error(e, e);
        Assert.fail(e.getMessage());
    }
  }
  
  /**
   * Test saving UTF 16.
   */
  public void testSaveUTF16() {
    try {
        ViewManager vm = ViewManager.getInstance();
        vm.setParentFrame(new Frame());                
        
        // Content we want to insert in this test document.
        String content = "<?xml version=\"1.0\" encoding=\"UTF-16\"?>\n" + 
        "<a>Some text in UTF16 encoding. Will be saved and reloaded.</a>\n";
        
        // The dummy file.
        File f = (new File("test/testSaveUTF16.xml")).getCanonicalFile();
        category.debug("Using dummy file: " + f.getCanonicalPath());
        
        File newOpenFile = null;

        // The view to save a new content.
        View v = vm.newView("xsd");
        LineNumberDocument doc = v.getLineNumberDocument();
                
        // Delete everything from document before saving.            
        doc.remove(0, doc.getLength());
                
        // Insert content in document.
        doc.insertString(0, content, null);        
        // Save the document in f.
        v.saveInFile(f);
        
        vm.removeView(v);
        
        // #### Test the UTF-16 saving.
        // f is the dummy file.
        Document documentReloaded = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
        category.debug("\nDocument parsed Ok.\n" + f.getCanonicalPath());
        Assert.assertEquals("The content of the document is changed.",
        "Some text in UTF16 encoding. Will be saved and reloaded.", 
        documentReloaded.getDocumentElement().getFirstChild().getNodeValue());
        
        // #### Test opening.
        // f is the dummy file.
        category.debug("Using dummy file: " + f.getCanonicalPath());
                                
        // Reopen the dummy file.
        View viewNew = vm.openView(f);

        // Test if the content is the same as above.
        AbstractDocument docNew = viewNew.getLineNumberDocument();
        // Check if the text is OK.
        String contentNew = docNew.getText(0, docNew.getLength());
                            
        // This will fail if the file is not encoded properly!
        Assert.assertEquals(
            content, contentNew);
        
        // The reopened view is removed so no tab for this file stays in the shared singleton.
        vm.removeView(viewNew);            
        category.debug("Test save successfull.");
    } catch(Exception e) {
        category.error(e, e);
        Assert.fail(e.getMessage());
    }
  }

  /**
   * A save whose encoding can't be mapped fails as an IOException and leaves the edit unsaved.
   */
  public void testUnmappedEncodingSaveFails() throws Exception {
    ViewManager vm = ViewManager.getInstance();
    vm.setParentFrame(new Frame());
    View v = vm.newView("xsd");
    LineNumberDocument doc = v.getLineNumberDocument();
    doc.remove(0, doc.getLength());
    doc.insertString(0, "<?xml version=\"1.0\" encoding=\"dan\"?>\n<a/>\n", null);
    File f = new File("test/testSaveUnmapped.xml");
    f.delete();
    // Closes the error message the view shows.
    Timer closer = new Timer(200, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Window[] windows = Window.getWindows();
        for (int i = 0; i < windows.length; i++) {
          if (windows[i] instanceof JDialog && windows[i].isShowing()) {
            windows[i].dispose();
          }
        }
      }
    });
    closer.start();
    try {
      v.saveInFile(f);
      fail("Saved with an unmapped encoding");
    } catch (IOException e) {
      assertTrue(doc.isModified());
      assertFalse(f.exists());
    } finally {
      closer.stop();
      vm.removeView(v);
    }
  }

  /**
   * Save As a name without extension, over an existing file with it, keeps that file when the
   * overwrite question is closed.
   */
  public void testSaveAsKeepsExistingFileUnlessConfirmed() throws Exception {
    ViewManager vm = ViewManager.getInstance();
    vm.setParentFrame(new Frame());
    View v = vm.newView("xsd");
    File f = new File("test/testSaveAsExisting.xsd").getAbsoluteFile();
    FileWriter w = new FileWriter(f);
    w.write("old");
    w.close();
    Timer answerer = answerDialogs(new File("test/testSaveAsExisting").getAbsoluteFile(), JOptionPane.CLOSED_OPTION, new int[1]);
    try {
      assertNull(v.saveDocumentAs());
      assertEquals(3, f.length());
    } finally {
      answerer.stop();
      vm.removeView(v);
      f.delete();
    }
  }

  /**
   * A save that can't be written whole, here on a full device, fails and leaves the edit unsaved.
   */
  public void testFullDiskSaveFails() throws Exception {
    ViewManager vm = ViewManager.getInstance();
    vm.setParentFrame(new Frame());
    View v = vm.newView("xsd");
    LineNumberDocument doc = v.getLineNumberDocument();
    doc.insertString(doc.getLength(), "<a/>\n", null);
    File f = new File("test/testSaveFull.xsd");
    f.delete();
    Files.createSymbolicLink(f.toPath(), new File("/dev/full").toPath());
    try {
      v.saveInFile(f);
      fail("Saved on a full device");
    } catch (IOException e) {
      assertTrue(doc.isModified());
    } finally {
      vm.removeView(v);
      f.delete();
    }
  }

  /**
   * Answers the dialogs that a save shows, every 200 ms until stopped: the file chooser with name,
   * a question or message with answer (CLOSED_OPTION closes it), counted in answered[0], and any
   * other dialog by closing it.
   */
  public static Timer answerDialogs(final File name, final int answer, final int[] answered) {
    Timer answerer = new Timer(200, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        Window[] windows = Window.getWindows();
        JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
        for (int i = 0; i < windows.length; i++) {
          if (!(windows[i] instanceof JDialog) || !windows[i].isShowing()) {
            continue;
          }
          JDialog dialog = (JDialog) windows[i];
          Component content = dialog.getContentPane().getComponentCount() == 0 ? null : dialog.getContentPane().getComponent(0);
          if (SwingUtilities.isDescendingFrom(chooser, dialog)) {
            chooser.setSelectedFile(name);
            chooser.approveSelection();
          } else if (content instanceof JOptionPane && answer != JOptionPane.CLOSED_OPTION) {
            answered[0]++;
            ((JOptionPane) content).setValue(Integer.valueOf(answer));
          } else {
            answered[0] += content instanceof JOptionPane ? 1 : 0;
            dialog.dispose();
          }
        }
      }
    });
    answerer.start();
    return answerer;
  }

  /** 
   * Additional initialization commands.
   */
  protected void setUp() {
  }

  /** Additional shutdown commands */
  protected void tearDown() {
  }

	static Class viewTestClass;
	
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
