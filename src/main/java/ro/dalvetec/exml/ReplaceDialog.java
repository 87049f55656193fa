/*
 * Modal dialog that lets the user step through matches found by a FindReplaceWorker and replace
 * them one at a time, skip them, or replace them all. The search state lives in the worker field,
 * which replace creates with the search settings and then advances with findNext. The Replace,
 * Skip, Replace All and Cancel buttons, plus the Escape and F3 keys, act on that worker. When the
 * worker reports that it is done, or after Replace All or Cancel, the dialog goes through
 * cancelActionPerformed, which hides and disposes it and calls displayCaret on the worker.
 */
package ro.dalvetec.exml;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.util.LFUpdateable;

public class ReplaceDialog extends javax.swing.JDialog implements LFUpdateable {
	static Category category =
		Category.getInstance("ro.dalvetec.exml.view.ReplaceDialog");
	private static ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

	private JButton replaceButton;
	private JButton replaceAllButton;
	private JButton skipButton;
	private JButton cancelButton;
	private Action replaceAction;
	private Action replaceAllAction;
	private Action skipAction;
	private Action cancelAction;
	private FindReplaceWorker worker;
	private Frame owner;
	
	public ReplaceDialog(Frame owner) {
		super(owner, messages.getString("Replace"), true);

		this.owner = owner;

		// The actions must exist before the buttons are built, because each JButton takes its
		// label and handler from its Action.
		buildActions();
    	
    	// I don't allow the dialog to close itself.
    	setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    	
    	// Register some listeners
    	addWindowListener(new WindowAdapter() {
    		public void windowClosing(WindowEvent evt) {
				cancelActionPerformed();
			}
    	});

		// KeyListener
		KeyAdapter keyHandler = new KeyAdapter() {
			public void keyPressed(KeyEvent evt) {
				if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
					category.debug("ESC");
					cancelActionPerformed();
				} else if (evt.getKeyCode() == KeyEvent.VK_F3) {
					category.debug("F3");
					skipActionPerformed();
				}
			}
		};
        
		//
		// Buttons
		//
		
    	replaceButton = new JButton(replaceAction);
    	replaceButton.setSelected(true);
		replaceButton.addKeyListener(keyHandler);
		
    	replaceAllButton = new JButton(replaceAllAction);
		replaceAllButton.addKeyListener(keyHandler);
		
    	skipButton = new JButton(skipAction);
		skipButton.addKeyListener(keyHandler);
	
		cancelButton = new JButton(cancelAction);
		cancelButton.addKeyListener(keyHandler);
			
    	// One row of four equal cells with 8-pixel gaps, so the on-screen order is the order of
    	// the add calls below: Replace, Skip, Replace All, Cancel.
    	JPanel buttonsPanel = new JPanel(new GridLayout(1,4, 8,8));	
    	buttonsPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));	
		getContentPane().add(buttonsPanel);
    	buttonsPanel.add(replaceButton);
    	buttonsPanel.add(skipButton);
    	buttonsPanel.add(replaceAllButton);
    	buttonsPanel.add(cancelButton);
    	
		// The dialog has to be packed first, because centering reads the packed size; for example,
		// on a 1024x768 screen a 400x60 dialog lands at (312, 354).
		pack();
		
		//
    	//  Center
    	//
    	Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
	    setLocation((int)((screenDim.getWidth()-this.getWidth())/2),
    	            (int)((screenDim.getHeight()-this.getHeight())/2));

    	setResizable(false);
   	}
	
	public void replace(
		CodeInsightTextArea area,
		String findWhat,
		String replaceWith,
		boolean matchCase,
		boolean wholeWord,
		boolean findInTags,
		long startOffset) {
		// Each call replaces any earlier worker, so every replace call begins a new search from
		// startOffset with the given options.
		worker =
			new FindReplaceWorker(
				owner,
				area,
				findWhat,
				replaceWith,
				matchCase,
				wholeWord,
				findInTags,
				startOffset);
		worker.findNext();
	}
	
	/**
	 * This reads the state of the current worker, so it depends on replace having set one.
	 */
	public boolean isDone() {
		return worker.isDone();
	}


	//===========================================================
	//
	//   Construction stuff
	//
	//
	//===========================================================
	//===========================================================

	/**
	 * Make the default actions.
	 */
	private void buildActions() {
		replaceAction =
			new AbstractAction(messages.getString("Replace")) {
			public void actionPerformed(ActionEvent actionEvent) {
				replaceActionPerformed();
			}
		};

		skipAction =
			new AbstractAction(messages.getString("Skip")) {
			public void actionPerformed(ActionEvent actionEvent) {
				skipActionPerformed();
			}
		};


		replaceAllAction =
			new AbstractAction(messages.getString("Replace_all")) {
			public void actionPerformed(ActionEvent actionEvent) {
				replaceAllActionPerformed();
			}
		};


		cancelAction =
			new AbstractAction(messages.getString("Cancel")) {
			public void actionPerformed(ActionEvent actionEvent) {
				cancelActionPerformed();
			}
		};
	}

	//===========================================================
	//
	//   Actions
	//
	//
	//===========================================================
	//===========================================================	

	final void cancelActionPerformed(){ 
		// The dialog is hidden and disposed before displayCaret is called on the worker, which
		// still holds the text area.
		hide();
		dispose();
		worker.displayCaret();
	}
	
	final void skipActionPerformed(){ 
		worker.findNext();
		// When the skip leaves the worker done, the dialog closes itself instead of waiting for
		// another click.
		if (this.isDone())
			cancelActionPerformed();
	}
	
	final void replaceAllActionPerformed(){ 
		worker.replaceAll();
		// Replace All always closes the dialog afterwards, whatever the worker's state.
		cancelActionPerformed();
	}
	
	final void replaceActionPerformed(){
		// The current match is replaced first, and only then is findNext called, so the search
		// moves on from the text as it reads after the replacement.
		worker.replace();
		worker.findNext();
		if (this.isDone())
			cancelActionPerformed();
	}

	//===========================================================
	//
	//  LFUpdateable
	//
	//
	//===========================================================
	//===========================================================
	public void updateLookAndFeel() {
		SwingUtilities.updateComponentTreeUI(this);
	}

}
