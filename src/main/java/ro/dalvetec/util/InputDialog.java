package ro.dalvetec.util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowAdapter;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;

import ro.dalvetec.exml.EXMLResourceBoundle;

/**
 * A simple Dialog for user input.
 */
public class InputDialog
extends JDialog{
	/**
	 * Cancel constant.
	 */
	public static final int CANCEL=0;
	
	/**
	 * Accept constant.
	 */
	public static final int ACCEPT=1;	
	
	JPanel jPanel1 = new JPanel();
	Border border1;
	BorderLayout borderLayout1 = new BorderLayout();
	JLabel messageLabel = new JLabel();
	JPanel jPanel2 = new JPanel();
	JTextField inputField = new JTextField();
	JPanel jPanel3 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel4 = new JPanel();
	JButton okButton = new JButton();
	JPanel jPanel5 = new JPanel();
	JButton cancelButton = new JButton();
	
  /**
   * Stays CANCEL unless OK is pressed, so closing the window reports CANCEL.
   */
  private int result = CANCEL;
	private ResourceBundle messages=EXMLResourceBoundle.getResourceBundleInstance();
	private Font editingFont;

	/**
	 * Construct iun input dialog.
	 * @param frame Parrent frame.
	 * @param modal modal.
	 */
	public InputDialog(Frame frame, boolean modal){
		super(frame, modal);
		jbInit();
	}

	/**
	 * Set the message that prompts for user input.
	 * @param mess Message to set.
	 */
	public void setMessage(String mess){
		messageLabel.setText(mess);
	}

	/**
	 * Set the editing font so that we can make the user-entered data
	 * consistent.
	 * @param f The font to set.
	 */
	public void setEditingFont(Font f){
		inputField.setFont(new Font(f.getName(), Font.PLAIN, inputField.getFont().getSize()));
	}

	/**
	 * Get the result that was returned when the dialog was closed. One of CANCEL or ACCEPT.
	 * @return The result.
	 */
	public int getResult(){
		return result;
	}
	
	/**
	 * Get user input.
	 */
	public String getInput(){
		// The text is returned whether the dialog was accepted or cancelled, so callers should
		// check getResult first.
		return inputField.getText();
	}

	void okButton_actionPerformed(ActionEvent e){
		result = ACCEPT;
		// The dialog is only hidden, so the input and the result stay readable afterwards.
		hide();
	}

	void cancelButton_actionPerformed(ActionEvent e){
		result = CANCEL;
		hide();
	}
	
	void this_windowClosing(WindowEvent e){
		// Closing the window counts as Cancel.
		cancelButton_actionPerformed(null);
	}
	private void jbInit() {
		border1 = BorderFactory.createEmptyBorder(10,10,10,10);
		jPanel1.setBorder(border1);
		jPanel1.setLayout(borderLayout1);
		messageLabel.setToolTipText("");
		inputField.setPreferredSize(new Dimension(175, 21));
		jPanel3.setLayout(borderLayout2);
		okButton.setText(messages.getString("Ok"));
		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setText(messages.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent e) {
						cancelButton_actionPerformed(e);
					}
				});
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(messageLabel, BorderLayout.NORTH);
		jPanel1.add(jPanel2, BorderLayout.CENTER);
		jPanel2.add(inputField, null);
		jPanel2.setPreferredSize(new Dimension(200,50));
		jPanel1.add(jPanel3, BorderLayout.SOUTH);
		jPanel3.add(jPanel4, BorderLayout.WEST);
		jPanel4.add(okButton, null);
		jPanel3.add(jPanel5, BorderLayout.EAST);
		jPanel5.add(cancelButton, null);

		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		int w=d.width/2;
		int h=d.height/2;
		// pack must come first so the width and height used for centering are the packed size. On
		// a 1024x768 screen, a 220x120 dialog is placed at (402, 324).
		pack();
		setLocation(w-getWidth()/2,h-getHeight()/2);
	}
}
