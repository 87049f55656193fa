/*
 * Opens a Swing window for trying out the html filters by hand. Markup typed in the lower text
 * area is passed, on each press of View, through XHTMLtoHTML.filter and then
 * HTMLAbsoluteRefTransformer.makeAbsoluteRef, and the result is loaded into the editor pane above.
 * The editable check box and the content-type field are read at that moment, so changing them
 * takes effect only on the next View press. Closing the window ends the whole JVM.
 */
package ro.dalvetec.util.html;

import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

/**
 * HTMLTester - Tests html filtering.
 * 
 *
 */
public class HTMLTester extends JFrame {
  
  /**
   * Preview components organizer.
   */
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  /**
   * Scroll pane holding the html browser.
   */
  JScrollPane jScrollPane1 = new JScrollPane();
  /**
   * The html preview browser.
   */
  JEditorPane browser = new JEditorPane();
  /**
   * A label.
   */
  JLabel jLabel1 = new JLabel();
  /**
   * Scroll pane holding the html input area.
   */
  JScrollPane jScrollPane2 = new JScrollPane();
  /**
   * Input here the html.
   */
  JTextArea inputter = new JTextArea();
  /**
   * Make a browser preview button.
   */
  JToggleButton viewButton = new JToggleButton();
  /**
   * Allow or not editing the previewed html.
   */
  JCheckBox editCheck = new JCheckBox();
  /**
   * Allows entering the content type for the html view.
   */
  JTextField cTypeField = new JTextField();

  /**
   * Constructor.
   */
  public HTMLTester() {
    try {
      // Any failure while building the GUI is only printed, so the frame can still be created and
      // shown with some components missing.
      jbInit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Main.
   */
  public static void main(String[] args) {
    HTMLTester tester = new HTMLTester();
    tester.setSize(400, 400);
    tester.show();
  }

  /**
   * Process event.
   */
  void viewButton_actionPerformed(ActionEvent e) {
    try {
      String text = new XHTMLtoHTML().filter(inputter.getText());
      text = new HTMLAbsoluteRefTransformer()
        .makeAbsoluteRef(text, new File(".").toURL());
      browser.setEditable(editCheck.isSelected());
      // The content type must be set before the text, because JEditorPane installs a new editor
      // kit and an empty document when the type changes, which would discard any text set earlier.
      browser.setContentType(cTypeField.getText());
      browser.setText(text);
    } catch (Exception e1) {
      // Errors are only printed to standard error, and no message reaches the window.
      e1.printStackTrace();
    }
  }

  /**
   * After window closing actions.
   */
  void this_windowClosing(WindowEvent e) {
    // quit when the window is closed
    System.exit(0);
  }

  /**
   * Default content for inputter.
   */
  private String getText() {
    String result = "<html>\n" +
    "<meta/>\n<H1>This is a test</H1>\n" +
    "<p>\nA small breaked text\n<br/>\n" +
    "Passed the break\n</p>\n" +
    "</html>\n";

    return result;
  }

  /**
   * Initialize GUI.
   */
  private void jbInit() throws Exception {
    getContentPane().setLayout(gridBagLayout1);
    jLabel1.setText("HTML preview pane");
    inputter.setText(getText());
    viewButton.setText("View");
    viewButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        viewButton_actionPerformed(e);
      }
    });
    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        this_windowClosing(e);
      }
    });
    // This type applies only until the first View press, which replaces it with the text field's
    // value, initially text/html with charset UTF-8.
    browser.setContentType("text/html");
    browser.setFont(new Font(
      "Monospaced", Font.PLAIN, 12));
    browser.setEditable(false);
    editCheck.setText("editable");
    cTypeField.setText("text/html; charset=UTF-8");
    // In row 0 the preview spans four columns, ipady 189 adds height to its preferred size, and
    // the 13-pixel bottom inset separates it from the label. All weights are 0.0, so no component
    // grows when the window is resized.
    getContentPane().add(jScrollPane1, new GridBagConstraints(
      0, 0, 4, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 13, 0), 4, 189));
    getContentPane().add(jLabel1, new GridBagConstraints(
      0, 1, 3, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 156), 0, 0));
    // Rows 2 and 3 hold the input area, made 128 pixels taller than its preferred size, and row 4
    // below puts the button, check box and content-type field in columns 0 to 2.
    getContentPane().add(jScrollPane2, new GridBagConstraints(
      0, 2, 4, 2, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 128));
    getContentPane().add(viewButton, new GridBagConstraints(
      0, 4, 1, 1, 0.0, 0.0
      , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(editCheck, new GridBagConstraints(
      1, 4, 1, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    getContentPane().add(cTypeField, new GridBagConstraints(
      2, 4, 1, 1, 0.0, 0.0
      , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    jScrollPane2.getViewport().add(inputter, null);
    jScrollPane1.getViewport().add(browser, null);
  }
}
