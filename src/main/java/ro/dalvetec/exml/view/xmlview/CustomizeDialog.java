/*
 * Modal dialog that asks whether a new XML document uses a DTD and, if so, which DTD and which
 * root element. A single instance is shared through getInstance. The radio buttons drive shared
 * actions that switch the DTD path field, the root field and the Browse button on or off together.
 * OK and cancel both hide and dispose the dialog. Callers then read isUsingDTD, getDTDPath and
 * getRoot from the same instance, so values from one use stay in place for the next.
 */
package ro.dalvetec.exml.view.xmlview;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.LFUpdateable;
import ro.dalvetec.util.SimpleFileFilter;

/**
 * Dialog class to allow the user to customise a document
 */
public class CustomizeDialog extends JDialog implements LFUpdateable {
	private Category category = Category.getInstance("ro.dalvetec.exml.view.xmlview.CustomizeDialog");

  /**
   * Localized messages
   */
  static ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
  
	private Action okAction;
	private Action withDTDAction;
	private Action withoutDTDAction;
	Action browseDTDAction;

	private JButton okButton;
	private JButton browseDTDButton;
 
	private ButtonGroup buttonGroup;
  private JRadioButton withDTDRadioButton;
  private JRadioButton withoutDTDRadioButton;

	/**
	 * The dialog is created on the first getInstance call and reused for every later one.
	 */
	private static CustomizeDialog instance = null;

	JTextField dtdPathTextField = new JTextField("");
	JTextField rootTextField = new JTextField("");

  private JLabel rootLabel = new JLabel();
  
  /**
   * Disabled fields are painted with this colour and enabled ones with white, so the two states
   * look different.
   */
  Color defaultColor;
  
  
	private CustomizeDialog(Frame parent) {
		super(parent);
		setTitle(messages.getString("Create_an_XML_document"));
		setModal(true);

    JPanel panel = new JPanel(new BorderLayout(8, 8));
    panel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
    
    // The colour is rebuilt from its RGB parts, which makes it a plain Color. A plain Color is not
    // replaced when updateComponentTreeUI reinstalls look-and-feel defaults in updateLookAndFeel.
    defaultColor = new Color(panel.getBackground().getRed(),
                             panel.getBackground().getGreen(),
                             panel.getBackground().getBlue());
    getContentPane().add(panel);

    dtdPathTextField.setPreferredSize(new Dimension(210, 20));
    dtdPathTextField.setBorder(BorderFactory.createBevelBorder(
                                       BevelBorder.LOWERED));
    dtdPathTextField.setBackground(defaultColor);
    // The fields start disabled to match the initial Without DTD selection made below.
    dtdPathTextField.setEnabled(false);
   
    rootTextField.setPreferredSize(new Dimension(140,20));
     rootTextField.setBorder(BorderFactory.createBevelBorder(
                                       BevelBorder.LOWERED));
    rootTextField.setBackground(defaultColor);
    rootTextField.setEnabled(false);
		
    // This must run before the buttons are created, because they are built from these actions; a
    // null action would give unlabeled buttons with no behaviour.
    buildActions();
    
		// Enter acts as OK and Escape as cancel. Both hide and dispose, so the field values can
		// still be read afterwards; cancel also selects Without DTD.
		addKeyListener(new KeyAdapter() {
          public void keyTyped(KeyEvent e) {
            if (e.getKeyChar() == '\n')
              okActionPerformed();
          }
          public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
              cancelActionPerformed();
          }
        });
        
    okButton = new JButton(okAction);
    browseDTDButton = new JButton(browseDTDAction);
 
    withDTDRadioButton = new JRadioButton(withDTDAction);
    withoutDTDRadioButton = new JRadioButton(withoutDTDAction);
    withoutDTDRadioButton.setSelected(true);

    // The group makes the two radio buttons exclusive, so selecting one clears the other.
    buttonGroup = new ButtonGroup();
    buttonGroup.add(withDTDRadioButton);
    buttonGroup.add(withoutDTDRadioButton);

    Container panel2 = new JPanel(new BorderLayout(8, 8));
    panel2.add(withoutDTDRadioButton, BorderLayout.NORTH);
   
    // Three rows: the With DTD radio, the DTD path with its Browse button, and the root label with
    // its field.
    JPanel panel3 = new JPanel(new GridLayout(3, 1, 8, 8));
    panel3.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    
    panel3.add(withDTDRadioButton);

    Container panel4 = new JPanel();
    panel4.add(dtdPathTextField);
    panel4.add(browseDTDButton);
    panel3.add(panel4);
    
    Container panel6 = new JPanel();
     rootLabel.setText(messages.getString("Document_root"));
    panel6.add(rootLabel);
    panel6.add(rootTextField);
    panel3.add(panel6);

    panel2.add(panel3, BorderLayout.CENTER);
    panel.add(panel2, BorderLayout.CENTER);

    Container panel5 = new JPanel(new BorderLayout(8, 8));
    // The blank label fills the centre of the row, which pushes the OK button to the right edge.
    panel5.add(new JLabel(" "), BorderLayout.CENTER);
    panel5.add(okButton, BorderLayout.EAST);
    panel.add(panel5, BorderLayout.SOUTH);

		pack();
    // Adds 5 pixels to the packed size in each direction; for example 300x200 becomes 305x205.
    setSize(getSize().width+5, getSize().height+5);
		Dimension size = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the dialog on the screen. On a 1024x768 screen a 305x205 dialog gets x =
		// (1024-305)/2 = 359 and y = (768-205)/2 = 281, truncated by the int casts.
		int x = (int) ((size.getWidth() - getWidth()) / 2);
		int y = (int) ((size.getHeight() - getHeight()) / 2);
		setLocation(x, y);
		setResizable(false);
	}

	/**
	 * The parent passed on later calls is ignored; the dialog keeps the frame from its first
	 * creation.
	 */
	public static CustomizeDialog getInstance(Frame parent) {
		if (instance == null)
			instance = new CustomizeDialog(parent);
		return instance;
	}
	
	
  public String getDTDPath() {
    // This holds either typed text or the file URL set by Browse, and it may still hold the value
    // from an earlier use.
    return dtdPathTextField.getText();
  }
  
  public String getRoot() {
    return rootTextField.getText();
  }
  
  public boolean isUsingDTD() {
    // After cancel this is always false, because cancel selects Without DTD.
    return withDTDRadioButton.isSelected();
  }
  
  /**
   * Action performed on hit OK button of the dialog.
   */
  final void okActionPerformed() {   
    // Callers tell the outcome from isUsingDTD, which cancel turns off, and the field values.
    hide();
    dispose();
  }

  /**
   * Action performed on hit Cancel button of the dialog.
   */
  final void cancelActionPerformed() {
    // setSelected on the radio button fires no action event. The Without DTD action is therefore
    // called directly so that the fields and the Browse button are disabled as well.
    withoutDTDRadioButton.setSelected(true);
    withoutDTDAction.actionPerformed(null);
    hide();
    dispose();
  }

  private void buildActions() {
    okAction = new AbstractAction(messages.getString("Ok")) {
        public void actionPerformed(ActionEvent e) {
          okActionPerformed();
        }
      };
    okAction.setEnabled(true);
    
    browseDTDAction = new AbstractAction(messages.getString("Browse")) {
        public void actionPerformed(ActionEvent e) {
          JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
          // The file chooser is a shared singleton, so the previous selection is cleared before it
          // is used here.
          chooser.setSelectedFile(null);
          chooser.setFileFilter(new SimpleFileFilter("dtd"));
          chooser.setMultiSelectionEnabled(false);
          chooser.setDialogTitle(messages.getString("File_Open"));
          
          int status = chooser.showOpenDialog(CustomizeDialog.this);
          if (status == JFileChooser.APPROVE_OPTION) {
            File selectedFile = chooser.getSelectedFile();
            try {
              // The chosen file is stored as a URL string, for example /tmp/a.dtd becomes
              // file:/tmp/a.dtd. If the conversion throws, the field keeps its previous text.
              dtdPathTextField.setText(selectedFile.toURL().toString());
            } catch (MalformedURLException mue) {}
        }
      }};
    // Browse starts disabled because Without DTD is selected at first; only the With DTD action
    // enables it.
    browseDTDAction.setEnabled(false);

    withDTDAction = new AbstractAction(messages.getString("With_DTD")) {
        public void actionPerformed(ActionEvent e) {
          dtdPathTextField.setEnabled(true);
          dtdPathTextField.setBackground(Color.white);
          rootTextField.setEnabled(true);
          rootTextField.setBackground(Color.white);
          browseDTDAction.setEnabled(true);    
        }
      };    
    withDTDAction.setEnabled(true);

    withoutDTDAction = new AbstractAction(messages.getString("Without_DTD")) {
        public void actionPerformed(ActionEvent e) {
          dtdPathTextField.setEnabled(false);
          dtdPathTextField.setBackground(defaultColor);
          rootTextField.setEnabled(false);
          rootTextField.setBackground(defaultColor);
          browseDTDAction.setEnabled(false);
      }};    
    withoutDTDAction.setEnabled(true);
  }

	public void updateLookAndFeel() {
		// Re-applies the current look and feel to the whole component tree of the dialog.
		SwingUtilities.updateComponentTreeUI(this);		
	}
}
