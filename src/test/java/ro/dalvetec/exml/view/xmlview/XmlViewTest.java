package ro.dalvetec.exml.view.xmlview;

import java.awt.Frame;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JOptionPane;
import javax.swing.Timer;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.exml.view.ViewManager;
import ro.dalvetec.exml.view.ViewTest;

/**
 * Tests for XmlView.
 */
public class XmlViewTest extends TestCase {

	public XmlViewTest(String name) {
		super(name);
	}

	public static Test suite() {
		return new TestSuite(XmlViewTest.class);
	}

	/**
	 * Saves the learned structure of a small document in file, answering the dialogs with answer.
	 * @return The number of questions and messages shown.
	 */
	private int saveLearnedStructure(File file, int answer) throws Exception {
		ViewManager vm = ViewManager.getInstance();
		vm.setParentFrame(new Frame());
		int[] answered = new int[1];
		// The timer also closes the dialog that offers a DOCTYPE for the new document.
		Timer answerer = ViewTest.answerDialogs(file, answer, answered);
		XmlView v = (XmlView) vm.newView("xml");
		try {
			LineNumberDocument doc = v.getLineNumberDocument();
			doc.insertString(doc.getLength(), "<a>text</a>\n", null);
			v.saveLearnedStructure();
		} finally {
			answerer.stop();
			vm.removeView(v);
		}
		return answered[0];
	}

	/**
	 * Closing the overwrite question keeps the existing file.
	 */
	public void testSaveLearnedStructureKeepsFileUnlessConfirmed() throws Exception {
		File f = new File("test/testStructure.dtd").getAbsoluteFile();
		FileWriter w = new FileWriter(f);
		w.write("old");
		w.close();
		try {
			saveLearnedStructure(f, JOptionPane.CLOSED_OPTION);
			assertEquals(3, f.length());
		} finally {
			f.delete();
		}
	}

	/**
	 * A structure that can't be written, here on a full device, is reported after the overwrite
	 * question.
	 */
	public void testSaveLearnedStructureOnFullDiskIsReported() throws Exception {
		File f = new File("test/testStructureFull.dtd").getAbsoluteFile();
		f.delete();
		Files.createSymbolicLink(f.toPath(), new File("/dev/full").toPath());
		try {
			assertEquals(2, saveLearnedStructure(f, JOptionPane.YES_OPTION));
		} finally {
			f.delete();
		}
	}
}
