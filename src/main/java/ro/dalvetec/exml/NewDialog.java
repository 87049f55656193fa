package ro.dalvetec.exml;

import java.awt.BorderLayout;
import java.awt.Dimension;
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
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import ro.dalvetec.util.LFUpdateable;

/**
 * Allows to choose the type of the new file.
 *
 */
public class NewDialog extends javax.swing.JDialog implements LFUpdateable {
  private static ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

  /** Identifier specifying that the new file has to have the xml extension. Type of content Text. */
  public static final String XML = "xml";
  /** Identifier specifying that the new file has to have the xsl extension. Type of content Text. */
  public static final String XSL = "xsl";
  /** Identifier specifying that the new file has to have the xsd extension. Type of content Text */
  public static final String XSD = "xsd";
  /** Identifier specifying that the new file has to have the dtd extension. Type of content Text */
	public static final String DTD = "dtd";
  /** Identifier specifying that the new file has to have the txt extension. Type of content Text */
  public static final String TXT = "txt";

  /**
   * Identifies the choosen option.
   */
  String theChoosenOption = XML;

  //
  //  Own attributes
  //
  private javax.swing.JButton okButton;
  private javax.swing.JButton cancelButton;
  private javax.swing.ButtonGroup buttonGroup;
  private javax.swing.JRadioButton xmlRadioButton;
  private javax.swing.JRadioButton xslRadioButton;
  private javax.swing.JRadioButton xsdRadioButton;
  private javax.swing.JRadioButton dtdRadioButton;
  private javax.swing.JRadioButton txtRadioButton;

  //
  //
  //  The constructor.
  //
  public NewDialog(java.awt.Frame parent, String title) {
    // Modal, so show() returns only after OK or Cancel hides the dialog, and getOption() can be
    // read right after.
    super(parent,title,true);

    buildActions();

    xmlRadioButton = new JRadioButton(xmlAction);
    // XML starts selected to match the initial value of theChoosenOption.
    xmlRadioButton.setSelected(true);
    xslRadioButton = new JRadioButton(xslAction);
    xsdRadioButton = new JRadioButton(xsdAction);
    dtdRadioButton = new JRadioButton(dtdAction);
    txtRadioButton = new JRadioButton(txtAction);
    // The ButtonGroup
    buttonGroup = new javax.swing.ButtonGroup();
    // The group lets only one of the five types be selected at a time.
    buttonGroup.add(xmlRadioButton);
    buttonGroup.add(xslRadioButton);
    buttonGroup.add(xsdRadioButton);
    buttonGroup.add(dtdRadioButton);
    buttonGroup.add(txtRadioButton);

    // The buttons
    okButton = new JButton(okAction);
    cancelButton = new JButton(cancelAction);
    // The panel containing the radio buttons
    JPanel radioButtonPanel = new javax.swing.JPanel(new GridLayout(5,1));
    radioButtonPanel.add(xmlRadioButton);
    radioButtonPanel.add(xslRadioButton);
    radioButtonPanel.add(xsdRadioButton);
    radioButtonPanel.add(dtdRadioButton);
    radioButtonPanel.add(txtRadioButton);
    radioButtonPanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

    //
    //  Add the panel to the center of panel
    //
    JPanel centerPanel = new JPanel(new BorderLayout(0,0));
    centerPanel.setBorder(BorderFactory.createEmptyBorder(7,7,7,7));
    centerPanel.add(radioButtonPanel, BorderLayout.CENTER);


    //
    //  Add listeners
    //
    addKeyListener(new KeyAdapter(){
      public void keyTyped(KeyEvent keyEvent){
        // Enter confirms and Escape cancels; key events reach this listener only while the dialog
        // itself holds focus.
        if (keyEvent.getKeyChar() == '\n'){
          okActionPerformed();
        }
      }
      public void keyPressed(KeyEvent keyEvent){
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE){
          cancelActionPerformed();
        }
      }
    });

    // Enter and Escape also work while a child holds focus, as one always does.
    getRootPane().setDefaultButton(okButton);
    getRootPane().registerKeyboardAction(cancelAction, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);

    addWindowListener(new WindowAdapter(){
      public void windowClosing(WindowEvent windowEvent){
        // Closing the window counts as Cancel, so getOption() then returns null.
        cancelActionPerformed();
      }
    });

    //
    //
    //  Panel containing the buttons at the bottom
    //
    JPanel buttonPanel = new JPanel();
    buttonPanel.add(okButton);
    buttonPanel.add(cancelButton);
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));

    //
    //  Add the center panel and the bottom panel to the dialog
    //
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(centerPanel, BorderLayout.CENTER);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    //
    //    Size the dialog.
    //
    setSize(200,220);
    //
    //  Center the dialog
    //
    Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers on screen; for example a 1024x768 screen puts the 200x220 dialog at (412, 274).
    setLocation((int)((screenDim.getWidth()-this.getWidth())/2),
                (int)((screenDim.getHeight()-this.getHeight())/2));

    setResizable(false);
  }

  final void okActionPerformed(){
    // OK keeps whatever option the last radio action or show() set.
    hide();
  }
  final void cancelActionPerformed(){
    hide();
    // Callers must treat null as "no file to create".
    theChoosenOption = null;
  }
  /**
   * Rebuilds the option from the selected radio button, because a Cancel on an earlier showing
   * left it null; without this a reused dialog would answer null with a button still selected.
   */
  public void show(){
    if (xmlRadioButton.isSelected()){
      theChoosenOption = XML;
    }
    if (xslRadioButton.isSelected()){
      theChoosenOption = XSL;
    }
    if (xsdRadioButton.isSelected()){
      theChoosenOption = XSD;
    }
    if (dtdRadioButton.isSelected()){
      theChoosenOption = DTD;
    }
    if (txtRadioButton.isSelected()){
      theChoosenOption = TXT;
    }
    super.show();
  }


  //
  //  Make the default actions
  //
  private void buildActions(){
    okAction =
    new AbstractAction(messages.getString("Ok")){
      public void actionPerformed(ActionEvent actionEvent){
        okActionPerformed();
      }
    };
    okAction.setEnabled(true);

    cancelAction =
      new AbstractAction(messages.getString("Cancel")){
      public void actionPerformed(ActionEvent actionEvent){
        cancelActionPerformed();
      }
    };
    cancelAction.setEnabled(true);

    // Each radio action sets the option right away on click, so OK needs no further lookup.
    xmlAction =
    new AbstractAction("XML"){
      public void actionPerformed(ActionEvent actionEvent){
        theChoosenOption = XML;
      }
    };
    xmlAction.setEnabled(true);
    xslAction =
      new AbstractAction("XSL"){
      public void actionPerformed(ActionEvent actionEvent){
        theChoosenOption = XSL;
      }
    };
    xslAction.setEnabled(true);
    xsdAction =
    new AbstractAction("XSD"){
      public void actionPerformed(ActionEvent actionEvent){
        theChoosenOption = XSD;
      }
    };
    xslAction.setEnabled(true);
    dtdAction =
    new AbstractAction("DTD"){
      public void actionPerformed(ActionEvent actionEvent){
        theChoosenOption = DTD;
      }
    };
    dtdAction.setEnabled(true);
    txtAction =
    new AbstractAction("TXT"){
      public void actionPerformed(ActionEvent actionEvent){
        theChoosenOption = TXT;
      }
    };
    txtAction.setEnabled(true);

  }


  /**
   * Answers with the choosen option.
   */
  public String getOption(){
    // One of XML, XSL, XSD, DTD or TXT, or null after Cancel, Escape or closing the window.
    return theChoosenOption;
  }

  //
  //  Actions
  //
  private Action xmlAction;
  private Action xslAction;
  private Action xsdAction;
  private Action dtdAction;
  private Action txtAction;
  private Action okAction;
  private Action cancelAction;
  public void updateLookAndFeel() {
    // Applies the current look and feel again to the whole dialog tree.
    SwingUtilities.updateComponentTreeUI(this);
  }
}
