/*
 * Shows the text result of an XPath expression in a dialog, in a read-only, word-wrapped,
 * syntax-highlighted text area with an OK button below it and a right-click menu for copy and
 * select all. Callers build it with a parent frame, then pass text through setResult. The text
 * area shows one shared LineNumberDocument, so filling or emptying that document is what changes
 * the view. OK and the window close button hide the dialog and empty the document, while releasing
 * Escape hides and disposes it.
 */
package ro.dalvetec.exml.view.xmlview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.sintaxhighlight.ui.SyntaxHighlightTextUI;
import ro.dalvetec.util.LFUpdateable;

public class XPathResultsDialog extends JDialog implements LFUpdateable {
  static Category category =
    Category.getInstance(
      "ro.dalvetec.exml.view.xmlview.XPathResultsDialog");

  private static ResourceBundle messages =
    EXMLResourceBoundle.getResourceBundleInstance();
  JLabel jLabel1 = new JLabel();
  JScrollPane jScrollPane = new JScrollPane();
  /**
   * Stays null until jbInit runs from the constructor, and setResult, the popup actions and
   * setResultsFont all use it.
   */
  CodeInsightTextArea jTextArea = null;
  /**
   * The model shared by the whole dialog: setResult fills it, the OK path empties it, and jbInit
   * installs it as the text area's document.
   */
  LineNumberDocument lineDocument = new LineNumberDocument();
  JPanel jPanel1 = new JPanel();
  JButton okButton = new JButton();

  Frame parent;
  JPopupMenu editorPopupMenu = null;

  /**
   * Stores the menu in editorPopupMenu as well as returning it, because the mouse listener in
   * jbInit shows the stored field.
   */
  private JPopupMenu createEditorPopupMenu()  {
    editorPopupMenu = new JPopupMenu();

    Action copyAction = new AbstractAction(
      messages.getString("Edit_Copy"),
      new ImageIcon(getClass().getResource("/images/Copy16.gif"))) {

        public void actionPerformed(ActionEvent e) {
          jTextArea.copy();
        }
    };
		copyAction.setEnabled(true);
		copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		editorPopupMenu.add(copyAction);

		Action selectAllAction = new AbstractAction(
             messages.getString("Edit_Select_All"),
             new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {

      public void actionPerformed(ActionEvent e) {
          // Selects from offset 0 to the document length, so a 120-character result selects
          // offsets 0 to 120, then takes focus so the selection is visible.
          jTextArea.setSelectionStart(0);
          jTextArea.setSelectionEnd(jTextArea.getDocument().getLength());
          jTextArea.requestFocus();
      }
    };
		selectAllAction.setEnabled(true);
    selectAllAction.putValue(Action.ACCELERATOR_KEY,
        KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
  	editorPopupMenu.add(selectAllAction);

    return editorPopupMenu;
  }

  public XPathResultsDialog(Frame frame) {
    super(frame);
    parent = frame;
    jbInit();
  }

  /**
   * Sets the results for xPath expression in the text area
   */
  public void setResult(String expressionResult) {
    try {
      // Clears the previous result first, so each call replaces the text instead of appending to
      // it.
      lineDocument.remove(0, lineDocument.getLength());
      lineDocument.insertString(0, expressionResult, null);
      // Moving the caret to 0 makes the scroll pane show the start of a long result.
      jTextArea.setCaretPosition(0);
      okButton.requestFocus();
    } catch (BadLocationException e) {
      category.warn(e, e);
    }
  }

  void okButton_actionPerformed(ActionEvent e) {
    // Hides without disposing, so the same dialog can be shown again with a new result; the
    // document is emptied afterwards.
    this.hide();
    try {
      lineDocument.remove(0, lineDocument.getLength());
    } catch (BadLocationException ex) {
    }
  }

  private void jbInit() {
    jLabel1.setBorder(BorderFactory.createLineBorder(Color.black));
    jLabel1.setToolTipText("");
    jLabel1.setText("Expression hit list:");

    jTextArea = new CodeInsightTextArea(parent) {
      /**
       * Called when the UI has to be changed
       * @param ui The new UI
       */
      public void setUI(TextUI ui) {
        // Lets through only null or a SyntaxHighlightTextUI. Any other UI, such as the one a look
        // and feel update installs through updateUI, is replaced by a new SyntaxHighlightTextUI,
        // so highlighting survives theme changes.
        if (ui == null || ui instanceof SyntaxHighlightTextUI) {
          if (category.isDebugEnabled()) {
            category.debug("Using default:" + ui);
          }
          super.setUI(ui);
        } else {
          //Somebody attempts to change the UI
          if (category.isDebugEnabled()) {
            category.debug("Ignoring. " + ui);
          }
          super.setUI(new SyntaxHighlightTextUI());
        }
      }

    };
    jTextArea.setLineWrap(true);
    jTextArea.setWrapStyleWord(true);
    jTextArea.setDocument(lineDocument);
    jTextArea.setEditable(false);
    jTextArea.add(createEditorPopupMenu());
		jTextArea.addMouseListener(new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        // The trigger is checked on both press and release because platforms differ in which mouse
        // event reports a popup trigger.
        if (e.isPopupTrigger()) {
          editorPopupMenu.show(jTextArea, e.getX(), e.getY());
        }
      }

      public void mouseReleased(MouseEvent e) {
        if (e.isPopupTrigger()) {
          mousePressed(e);
        }
      }
    });

    this.setTitle("XPath");
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    okButton.setText(messages.getString("Ok"));
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(ActionEvent e) {
        okButton_actionPerformed(e);
      }
    });
    this.getContentPane().add(jLabel1, BorderLayout.NORTH);
    this.getContentPane().add(jScrollPane, BorderLayout.CENTER);
    this.getContentPane().add(jPanel1, BorderLayout.SOUTH);
    jPanel1.add(okButton, null);
    jScrollPane.getViewport().add(jTextArea, null);
    okButton.requestFocus();

    //Set dialog size and position.
    setSize(600, 400);
    Dimension d = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the 600x400 dialog: on a 1920x1080 screen the location is ((1920-600)/2,
    // (1080-400)/2) = (660, 340).
    setLocation((int) ((d.getWidth() - getWidth()) / 2.0),
                (int) ((d.getHeight() - getHeight()) / 2.0));

    // Releasing Escape goes through cancelActionPerformed, which disposes the dialog instead of
    // only hiding it and clearing the text as OK does.
    addKeyListener(
        new KeyAdapter() {
          public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
              cancelActionPerformed();
            }
          }
        });

  }

  
  final void cancelActionPerformed() {
    hide();
    dispose();

  }

  void this_windowClosing(WindowEvent e) {
    // Closing the window takes the same path as OK, passing null because that handler never reads
    // its event.
    okButton_actionPerformed(null);
  }

  /**
   * This will be called when the look and feel must be updated.
   */
  public void updateLookAndFeel() {
    // Re-applies the look and feel to every child component; the setUI override in jbInit keeps
    // the text area on its syntax-highlighting UI.
    SwingUtilities.updateComponentTreeUI(this);
  }
  
  /**
   * Sets the font to the results dialog.
   * @param resultsFont The results font.
   */
  public void setResultsFont(Font resultsFont){
    // Takes only the family name from the given font, keeps the text area's current size and
    // forces plain style. For example, a bold 16pt Monospaced font on a 12pt area gives plain 12pt
    // Monospaced.
    Font newFont = new Font(resultsFont.getName(), Font.PLAIN, jTextArea.getFont().getSize());
    jTextArea.setFont(newFont);
  }
}
