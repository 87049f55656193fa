/*
 * Toolbar-style row for entering the URL of an XML or XSL file: a type label, a text field, a
 * browse button and an open button. Pressing Enter in the field, leaving the field, or picking a
 * file with browse all send the field text to every registered InputPanelListener through
 * fireURLChanged. The open button turns the field text into a local file and passes it to
 * ViewManager to open in its own view. The type string chosen at construction sets the label, the
 * tooltips and the browse filter.
 */
package ro.dalvetec.exml.view.xmlview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.exml.view.View;
import ro.dalvetec.exml.view.ViewManager;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.SimpleFileFilter;

/**
 * Panel used by a view to enter/show the URL
 * of an XML/XSL file
 */
public class InputPanel
  extends JPanel {
  private static Category category = Category.getInstance("ro.dalvetec.exml.view.xmlview.InputPanel");
  /**
   * Localized messages.
   */  
  private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
  JButton browseButton = new JButton();
  public static final String XML = "XML";
  public static final String XSL = "XSL";
  public static final String XSLT = "XSLT";
  
  /**
   * One of XML/XSL/XSLT;
   */
  private String type;
  
  /**
   * Listeners are kept in registration order and duplicates are allowed; a listener added twice is
   * notified twice.
   */
  List listeners = new Vector();
  JLabel label = new JLabel();
  JPanel jPanelButton = new JPanel();
  JPanel jPanelEdit = new JPanel();
  JTextField inputUrlField = new JTextField();
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  private View parentView;
  JButton openButton = new JButton();
  
  public InputPanel(View parentView, String type) {
    
    this.parentView = parentView;
    this.type = type;
    jbInit(type);
  }
 
  public String getInputURL() {
    return inputUrlField.getText();
  }
  
  public void addInputPanelListener(InputPanelListener listener) {
    listeners.add(listener);
  }
  
  public void clearInputPanelListeners() {
    listeners.clear();
  }
  
  public void fireURLChanged(String url) {
    // Each listener gets the same string in registration order, and the debug message is logged
    // once per listener. With no listeners nothing happens.
    for (Iterator iterator = listeners.iterator(); iterator.hasNext();) {
      InputPanelListener listener = (InputPanelListener)iterator.next();
      if (category.isDebugEnabled())
        category.debug("Changing URL to: "+url);
      listener.urlChanged(url);
    }
  }
  
  
  /**
   * Handler of browse button pushed event;
   * Opens a dialog for the user to choose the xml/xsl file path;
   *
   * @param e The event of button pushed.
   */
  void browseButton_actionPerformed(ActionEvent e) {
    
    Frame frame = this.parentView.getParentFrame();
    JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
    chooser.setSelectedFile( null );
    // For XSL the filter accepts both "XSL" and "XSLT", giving {"XSL", "XSLT"}. For any other type
    // the second entry stays empty, for example {"XML", ""}.
    String[] filter_names = {type, ""};
    if(type.equals(XSL))
      filter_names[1] = XSLT;
    // The current filter is first reset to accept-all, and then the type filter is made the
    // current one.
    chooser.setFileFilter(chooser.getAcceptAllFileFilter());
    chooser.setFileFilter(new SimpleFileFilter(filter_names));
    chooser.setDialogTitle(messages.getString("File_Open") );
    chooser.setMultiSelectionEnabled(false);
    
    int status = chooser.showOpenDialog( frame );
    if (status == JFileChooser.APPROVE_OPTION) {
      File selectedFile = chooser.getSelectedFile();
      try {
        // The field holds a file URL rather than a plain path. Listeners are notified at once with
        // the text just set, so browsing does not depend on a later focus loss.
        inputUrlField.setText( selectedFile.toURL().toString() );
        fireURLChanged(inputUrlField.getText());
      } catch (MalformedURLException me) {  }
    }
  }
  
  private void jbInit(String type) {
    // For type "XML" the label reads " XML url:".
    label.setText(" "+type+" url:");
    label.setPreferredSize(new Dimension(52, 27));
    this.setLayout(new BorderLayout());
    browseButton.setIcon(new ImageIcon(getClass().getResource("/images/Open16.gif")));
    browseButton.setMaximumSize(new Dimension(27, 27));
	  browseButton.setMargin( new Insets(0,0,0,0) );
    browseButton.setBorderPainted(false);
    browseButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          browseButton_actionPerformed(e);
        }
      });
    jPanelButton.setMinimumSize(new Dimension(130, 27));
    jPanelButton.setLayout(new GridLayout(1,2));
    inputUrlField.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          inputUrlField_actionPerformed(e);
        }
      });
    // Every focus loss fires, even when the text is unchanged. Pressing Enter and then leaving the
    // field therefore notifies listeners twice with the same URL.
    inputUrlField.addFocusListener(new FocusAdapter() {
        public void focusLost(FocusEvent e) {
          inputUrlField_focusLost(e);
        }
      });
    inputUrlField.setMinimumSize(new Dimension(70, 21));
    jPanelEdit.setLayout(gridBagLayout1);
    openButton.setIcon(new ImageIcon(getClass().getResource("/images/Browse16.gif")));
    openButton.setMaximumSize(new Dimension(27, 27));
    openButton.setMargin( new Insets(0,0,0,0) );
    openButton.setBorderPainted(false);
    openButton.addActionListener(new java.awt.event.ActionListener() {
        public void actionPerformed(ActionEvent e) {
          openButton_actionPerformed(e);
        }
      });
    // Any type other than XML, including XSLT, gets the XSL tooltips.
    if (type.equals(XML)) {
      browseButton.setToolTipText(messages.getString("Browse_Xml_Tooltip"));
      openButton.setToolTipText(messages.getString("Open_Xml_Tooltip"));
    }
    else {
      browseButton.setToolTipText(messages.getString("Browse_Xsl_Tooltip"));
      openButton.setToolTipText(messages.getString("Open_Xsl_Tooltip"));
    }
    this.add(label, BorderLayout.WEST);
    this.add(jPanelButton, BorderLayout.EAST);
    jPanelButton.add(browseButton, null);
    jPanelButton.add(openButton, null);
    this.add(jPanelEdit, BorderLayout.CENTER);
    // A weightx of 1.0 with horizontal fill lets the field take all the spare width between the
    // label and the buttons; ipadx adds 70 pixels to its minimum width.
    jPanelEdit.add(inputUrlField, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
          ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 70, 0));
    this.setPreferredSize(new Dimension(140, 27));
  }
  
  void inputUrlField_actionPerformed(ActionEvent e) {
    fireURLChanged(inputUrlField.getText());
  }
  
  void inputUrlField_focusLost(FocusEvent e) {
    fireURLChanged(inputUrlField.getText());
  }
  
  void openButton_actionPerformed(ActionEvent e) {
    try {
      // A malformed URL throws MalformedURLException, which is an IOException and so reaches the
      // catch below. That path shows the same "can't find" error as a missing file.
      URL inputURL = new URL(inputUrlField.getText());
      // Only the path part of the URL is used, for example file:/tmp/a.xml gives /tmp/a.xml. A URL
      // with another protocol is looked up by its path on the local disk.
      File inputFile = new File(inputURL.getFile());
      if (category.isDebugEnabled())
        category.debug("Will open the "+type+" file:"+inputFile);
      if (inputFile.exists() == false) {
        JOptionPane.showMessageDialog(
          parentView.getParentFrame(), messages.getString("Cant_find_the_specified_file"), messages.getString("Error"),
          JOptionPane.ERROR_MESSAGE);
      } else {
        // Open the file in a view
        ViewManager.getInstance().openView(inputFile);
      }
    } catch (IOException ie) {
      JOptionPane.showMessageDialog(
        parentView.getParentFrame(), messages.getString("Cant_find_the_specified_file"), messages.getString("Error"),
        JOptionPane.ERROR_MESSAGE);
    } 
    
  }
  
	public void setEditingFont(Font font) {
		// Only the family name of the given font is used; the style is forced to plain and the
		// field keeps its current point size.
		Font fieldFont = new Font(font.getName(), Font.PLAIN, inputUrlField.getFont().getSize());
		inputUrlField.setFont(fieldFont);
	}
  
}
