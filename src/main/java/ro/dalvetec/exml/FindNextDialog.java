package ro.dalvetec.exml;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.util.LFUpdateable;

/**
 *
 * Dialog for identifying the next occurrence of a search key in a text.
 *
 */
public class FindNextDialog extends JDialog implements LFUpdateable {
  /**
   * <code>Category</code> object, used for logging.
   */
  static Category category = Category.getInstance("ro.dalvetec.exml.view.FindNextDialog");
  /**
   * Localization support.
   */
  private static ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
  /**
   * Stores a reference to the application frame.
   */
  private Frame owner;

  private JButton findNextButton;
  private JButton cancelButton;

  private Action findNextAction;
  private Action cancelAction;

  /**
   * Null until find() runs; isDone, findNext and cancel all use it, so find() must come first.
   */
  private FindReplaceWorker worker;

  /**
   * Constructs a modal dialog.
   * @param owner the Frame from which the dialog is displayed
   */
  public FindNextDialog(Frame owner) {
    // The final argument makes the dialog modal.
    super(owner, messages.getString("Find_next"), true);

    this.owner = owner;

    buildActions();

    // Closing the window goes through WindowClosingListener, so it takes the same cancel path as
    // the button.
    setDefaultCloseOperation( DO_NOTHING_ON_CLOSE );
    addWindowListener(new WindowClosingListener(this));
    // Put on both buttons so Esc and F3 work whichever button has focus.
    FindNextKeyListener keyListener = new FindNextKeyListener(this);

    findNextButton = new JButton(findNextAction);
    findNextButton.setSelected(true);
    findNextButton.addKeyListener(keyListener);
    cancelButton = new JButton(cancelAction);
    cancelButton.addKeyListener(keyListener);

    JPanel buttonPanel = new JPanel(new GridLayout(1, 2, 8, 8));
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    getContentPane().add(buttonPanel);

    buttonPanel.add(findNextButton);
    buttonPanel.add(cancelButton);

    // pack() comes first so getWidth and getHeight are real when centering. A 200x60 dialog on a
    // 1024x768 screen lands at (412, 354).
    pack();

    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(
      (int)((screenSize.getWidth() - getWidth()) / 2.0),
      (int)((screenSize.getHeight() - getHeight()) / 2.0)
    );

    setResizable(false);

  }

  /**
   * Method main.
   * Creates the graphical user interface
   * @param args command line arguments
   */
  public static void main(String[] args) {
    // A null owner lets the dialog run without an application frame.
    FindNextDialog dialog = new FindNextDialog(null);
    dialog.show();
  }

  /**
   * Returns true when the search is finished.
   */
  public boolean isDone() {
    return worker.isDone();
  }
  
  /**
   * Each call replaces the worker, discarding earlier search state, and searches for the first
   * match at once. The replace text is empty because this dialog only finds.
   */
  public void find(
  	CodeInsightTextArea textArea, 
  	String criterionText, 
  	boolean isCaseSensitive,
    boolean isWholeWords, 
    boolean isFindInTags, 
    long startOffset) {
      findNextButton.setSelected(true);
      worker = new FindReplaceWorker(
        owner, textArea,
        criterionText, "",
        isCaseSensitive,
        isWholeWords,
        isFindInTags,
        startOffset);
      worker.findNext();
    }

  /**
   * Builds the global action objects. */
  private void buildActions() {
    findNextAction = new FindNextAction(this,
      messages.getString("Find_next"));
    cancelAction = new CancelAction(this,
      messages.getString("Cancel"));
  }

  /**
   * This is the handler for Cancel button, it handles the action.
   */
  final void cancelActionPerformed() {
    // The caret is shown after the dialog is gone.
    hide();
    dispose();
    // No worker exists before the first search.
    if (worker != null) {
      worker.displayCaret();
    }
  }

  /**
   * This is the handler for findNext button the action.
   */
  final void findNextActionPerformed() {
    if (worker == null) {
      return;
    }
    worker.findNext();
    // The dialog closes itself once the worker reports the search is done.
    if (isDone()) {
      cancelActionPerformed();
    }
  }

  /**
   * Updates the UI of this dialog after a look and feel change.
   */
  public void updateLookAndFeel() {
    SwingUtilities.updateComponentTreeUI(this);
  }

}
