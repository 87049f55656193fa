/*
 * Lets the View framework edit plain text files. It returns null in place of a code insight
 * provider, a toolbar and an action list, declares the "txt" extension, and supplies a plain text
 * area UI and an editor built on the parent frame.
 */
package ro.dalvetec.exml.view.txtview;

import java.awt.Frame;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.plaf.TextUI;
import javax.swing.plaf.basic.BasicTextAreaUI;

import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.exml.view.View;

/**
 * A view for plain text files, without toolbar or code insight.
 */
public class TxtView extends View {
	public TxtView(Frame parentFrame, JTabbedPane tabbedPane) {
		super(parentFrame, tabbedPane);
	}

	protected CodeInsightProvider createCodeInsightManager() {
		return null;
	}

	protected JToolBar createToolBar() {
		return null;
	}

	public List createActionList() {
		return null;
	}
	
	public String getFileDescription() {
		return "Text files";
	}
	
	public String getFileExtension() {
		return "txt";
	}
	
	protected TextUI createCIEditor() {
		// BasicTextAreaUI is the standard Swing plain text area look, so nothing extra is
		// installed on the editor.
		return new BasicTextAreaUI();
	}

	protected CodeInsightTextArea createCodeInsightEditor() {
		return new CodeInsightTextArea(parentFrame);
	}
}
