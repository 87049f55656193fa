package ro.dalvetec.util.xml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.exml.Tags;

/**
 * Dialog that lets the user pick the Java encoding of a document.
 */
public class EncodingChooser extends JDialog {

	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	JList encodingList = new JList();
	JScrollPane jScrollPane1 = new JScrollPane(encodingList);
	JPanel jPanel2 = new JPanel();
	JButton okButton = new JButton();
	JButton cancelButton = new JButton();

	/**
	 * Stays null unless OK is pressed, so closing the window gives no encoding.
	 */
	private String selectedEncoding = null;
	private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

	/**
	 * Construct an encoding chooser.
	 * @param frame Parent frame.
	 */
	public EncodingChooser(Frame frame) {
		super(frame);
		jbInit();
	}

	/**
	 * Set the encodings to choose from.
	 * @param encodings The Java encoding names.
	 */
	public void setEncodings(String[] encodings) {
		encodingList.setListData(encodings);
	}

	/**
	 * Select an encoding in the list.
	 * @param encoding The Java encoding name.
	 */
	public void setSelectedEncoding(String encoding) {
		encodingList.setSelectedValue(encoding, true);
	}

	/**
	 * @return The encoding chosen with OK, or null when the dialog was cancelled or closed.
	 */
	public String getSelectedEncoding() {
		return selectedEncoding;
	}

	void okButton_actionPerformed(ActionEvent e) {
		selectedEncoding = (String) encodingList.getSelectedValue();
		hide();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		selectedEncoding = null;
		hide();
	}

	private void jbInit() {
		setTitle(messages.getString(Tags.AVAILABLE_JAVA_ENCODINGS));
		jPanel1.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		jPanel1.setLayout(borderLayout1);
		encodingList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		jScrollPane1.setPreferredSize(new Dimension(250, 250));
		okButton.setText(messages.getString(Tags.OK));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				okButton_actionPerformed(e);
			}
		});
		cancelButton.setText(messages.getString(Tags.CANCEL));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				cancelButton_actionPerformed(e);
			}
		});
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				cancelButton_actionPerformed(null);
			}
		});
		getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jScrollPane1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(okButton, null);
		jPanel2.add(cancelButton, null);

		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		pack();
		setLocation(d.width / 2 - getWidth() / 2, d.height / 2 - getHeight() / 2);
	}
}
