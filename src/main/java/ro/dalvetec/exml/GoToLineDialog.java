package ro.dalvetec.exml;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

import ro.dalvetec.util.LFUpdateable;

/**
 * Goto Line dialog class
 */
public class GoToLineDialog extends JDialog implements LFUpdateable { 

  //The logger for this calss
  protected static Category category = Category.getInstance(GoToLineDialog.class.getName());

  /** The resource bundle */
  private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

  //Cancel the dialog
  private boolean cancel = true;

  //Input field for the line number
  private JTextField lineNumberField = new JTextField();

  //Buttons and actions
  private JButton okButton;
  private JButton cancelButton;
  private Action okAction;
  private Action cancelAction;

  /**
   * Construct a new dialog to obtain a line number.
   * @param parent The parent frame
   */
  public GoToLineDialog(Frame parent){
    super(parent);
    this.setResizable(false);
    this.setTitle(messages.getString("Go_to_Line"));
    // Modal: show() blocks until OK or Cancel hides the dialog, after which obtainLine() reads the
    // result.
    this.setModal(true);
    
    //Main panel
    JPanel mainPanel = new JPanel(new GridLayout(3, 1, 8, 5));
    mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));

    //Transmit ESC pressed
    KeyAdapter keyListener = new KeyAdapter() {
      public void keyPressed(KeyEvent evt){
           if (category.isDebugEnabled()){
             category.debug("Got key event "+evt);
           }
           if (evt.getKeyCode() == KeyEvent.VK_ESCAPE){
             cancelActionPerformed();
           }
      }
    };
    // Key events reach only the focused component, so the same listener is also added to the field
    // and both buttons below.
    this.addKeyListener(keyListener);

    
    mainPanel.add(new JLabel(messages.getString("Enter_new_line_number")));
    //Add other
    lineNumberField.addActionListener(new ActionListener(){
      // Enter in the field fires an action event, so it acts like OK.
      public void actionPerformed(ActionEvent e){
        okActionPerformed();
      }
    });
    
    // Width is fixed at 200 pixels; the height keeps the field's preferred height.
    lineNumberField.setPreferredSize(new Dimension(200, lineNumberField.getPreferredSize().height));
    JPanel lineNumberPanel = new JPanel();
    lineNumberPanel.add(lineNumberField);
    
    mainPanel.add(lineNumberPanel);
    
    //Create the panel to ho the buttons
    JPanel buttonPanel = new JPanel();
    //Create the OK and cancel buttons
    buildActions();    
    okButton = new JButton(okAction);
    okButton.setSelected(true);
    buttonPanel.add(okButton);
    cancelButton = new JButton(cancelAction);
    buttonPanel.add(cancelButton);
    
    JPanel southPanel = new JPanel(new BorderLayout(5,0));
    southPanel.add(buttonPanel, BorderLayout.EAST);
    mainPanel.add(southPanel);
    
    getContentPane().add(mainPanel);

    //Add keyboard listeners
    this.lineNumberField.addKeyListener(keyListener);
    this.cancelButton.addKeyListener(keyListener);
    this.okButton.addKeyListener(keyListener);
    pack();
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the packed dialog on the screen, e.g. a 300 by 120 dialog on a 1280 by 1024 screen
    // goes to 490,452.
    setLocation(
            (int)((screenSize.getWidth()-getWidth())/2),
            (int)((screenSize.getHeight()-getHeight())/2)
    );
    setResizable(false);
  }

  /**
   * Helper method, supplies actions for the OK and
   * cancel buttons.
   */
  private void buildActions(){
    ///////////////////////////////////////////OK ACTION
    okAction = new AbstractAction(messages.getString("Ok")) {
           public void actionPerformed(ActionEvent e) {
              okActionPerformed();
            };
    };
    /////////////////////////////////////////Cancel ACTION
    cancelAction = new AbstractAction(messages.getString("Cancel")) {
           public void actionPerformed(ActionEvent e) {
              cancelActionPerformed();
           }
    };
  }


 /**
  * Ok action performed
  */
 final void okActionPerformed(){
    // Only records the choice; the text is validated later, in obtainLine().
    cancel = false;
    this.hide();
 }

 /**
  * Cancel action performed
  */
 final void cancelActionPerformed(){
   cancel = true;
   this.hide();
 }

  /**
   * Returns the text from the text field.
   * @return The contents of the text field
   */
  public String getText(){
    return lineNumberField.getText();
  }

  /**
   * Validates the input data.
   * @param input User input as a line number
   * @param lineCount Total line count for the document
   * @return <code>true</code> if the input is a line number
   * between 1 and lineCount, otherwise <code>false</code>.
   */
  private boolean validInput(String input, int lineCount){
    try {
      // Empty text, spaces or non-digits throw NumberFormatException and get the format message.
      // The range is 1 to lineCount inclusive, so with lineCount 0 no number passes.
      int lineNumber = Integer.parseInt(input);
      if (lineNumber<=0 || lineNumber>lineCount){
        JOptionPane.showMessageDialog(
                    this,
                    messages.getString("Line_number_must_be_between")+" 1 & "+lineCount,
                    messages.getString("The_line_number_is_wrong"),
                    JOptionPane.ERROR_MESSAGE
        );
        return false;
      }
      else{//OK
        return true;
      }
    }
    catch (NumberFormatException exc) {
      JOptionPane.showMessageDialog(
                    this,
                    messages.getString("Invalid_number_format"),
                    messages.getString("The_line_number_is_wrong"),
                    JOptionPane.ERROR_MESSAGE
      );
      return false;
    }
  }

  /**
   * Return the cancel value.
   * @return true if the cancle button was pressed, false otherwise.
   */
	public boolean isCanceled(){
		// cancel starts true, so a dialog that was never confirmed with OK counts as canceled.
		return cancel;
	}

  /**
   * Return the messages resource bundle
   * @return The messages resource bundle
   */
  public ResourceBundle getMessages(){
    return messages;
  }

  /**
   * Top level function for obtaining a line number
   * from this dialog
   * @param totalLines Totatl lines in the CI editor
   * @return A line number: -1 if dialog was canceled
   * or if input entered couldn't be parsed, otherwiseoriginal number
   */
  public int obtainLine(int totalLines){
    // Call after show() returns. Cancel gives -1 without validation, and invalid input shows an
    // error box and also gives -1. The second parseInt cannot fail because validInput already
    // parsed the same text.
    if ( isCanceled() ){
      return -1;
    }
    String input = getText();
    if (validInput(input, totalLines)){
      return Integer.parseInt(input);
    }
    return -1;
  }

  /**
   * Update the look & feel
   */
  public void updateLookAndFeel() {
    SwingUtilities.updateComponentTreeUI(this);
  }
  /**
   * @see java.awt.Dialog#show()
   */
  public void show() {
      category.info("Try to get the focus and select all in the text area");
      // Done before super.show() because the modal show() blocks until the dialog is hidden.
      lineNumberField.selectAll();
      lineNumberField.requestFocus();
      super.show();
  }
}
