/*
 * Edits the indent size and line width of an OutputFormat through two combo boxes with fixed
 * choices, and records whether the user closed it with OK or Cancel. The caller hands in a format
 * with setOutputFormat, which loads its values into the combos and resets the result. After the
 * dialog is hidden, getResult tells which button closed it, and getOutputFormat writes the chosen
 * values into that same format object and returns it.
 */
package ro.dalvetec.util.xml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.xml.serialize.OutputFormat;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.util.LFUpdateable;

public class OutputFormatDialog extends JDialog implements LFUpdateable {

	ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

	JPanel jPanel1 = new JPanel();
	BorderLayout borderLayout1 = new BorderLayout();
	Border border1;
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JButton cancelButton = new JButton();
	JPanel jPanel4 = new JPanel();
	JButton okButton = new JButton();
	JPanel jPanel5 = new JPanel();
	Border border2;
	TitledBorder titledBorder1;
	BorderLayout borderLayout3 = new BorderLayout();
	JPanel gridPanel = new JPanel();
	GridLayout gridLayout1 = new GridLayout();
	JLabel jLabel1 = new JLabel();
	JComboBox indentSizeCombo = new JComboBox();
	JLabel jLabel2 = new JLabel();
	JComboBox lineWidthCombo = new JComboBox();

	/**
	 * The constructor replaces this null with a fresh OutputFormat, so getOutputFormat works
	 * before any setOutputFormat call. After setOutputFormat it is the caller's own object, which
	 * getOutputFormat changes in place.
	 */
	private OutputFormat outputFormat = null;
	/**
	 * CANCEL at the start of each use (setOutputFormat), and only the two buttons change it, so
	 * closing the window any other way gives CANCEL.
	 */
	private int result = CANCEL;

	Border border3;

	public static final int CANCEL = 0;
	public static final int ACCEPT = 1;

	public OutputFormatDialog(Frame frame) {
		super(frame);
		jbInit();
		outputFormat = new OutputFormat();
	}

	public void setOutputFormat(OutputFormat outputFormat) {		
		this.outputFormat = outputFormat;
		result = CANCEL;
		// Integer compares by value, so new Integer(4) selects the model's 4. A value outside the
		// fixed lists, such as indent 3, leaves the combo's previous selection in place, because a
		// non-editable JComboBox ignores items it does not hold.
		indentSizeCombo.setSelectedItem(new Integer(outputFormat.getIndent()));
		lineWidthCombo.setSelectedItem(new Integer(outputFormat.getLineWidth()));
	}

	public OutputFormat getOutputFormat() {
		// The casts hold because both combo models contain only the Integer objects set up by the
		// init methods.
		outputFormat.setIndent(
			((Integer) (indentSizeCombo.getSelectedItem())).intValue());
		outputFormat.setLineWidth(
			((Integer) (lineWidthCombo.getSelectedItem())).intValue());
		return outputFormat;
	}

	public int getResult() {
		return result;
	}

	public void updateLookAndFeel() {
		// Reapplies the current look and feel to every component in the dialog, for use after the
		// application switches it.
		SwingUtilities.updateComponentTreeUI(this);
	}

	private void initIndentSizeCombo() {		
		Integer indentSizes[] = {
			new Integer(1),
			new Integer(2),
			new Integer(4),
			new Integer(8)};	
		indentSizeCombo.setModel(new DefaultComboBoxModel(indentSizes));		
	}		

	private void initLineWidthCombo() {		
		Integer lineWidths[] = {
			new Integer(80),
			new Integer(100),
			new Integer(120),
			new Integer(200),
			new Integer(1000)};	
			lineWidthCombo.setModel(new DefaultComboBoxModel(lineWidths));		
	}

	private void jbInit() {
		setTitle(messages.getString("Pretty_print_formating_options"));
		border1 = BorderFactory.createEmptyBorder(10, 10, 10, 10);
		border2 =
			new EtchedBorder(
				EtchedBorder.RAISED,
				Color.white,
				new Color(148, 145, 140));
		titledBorder1 =
			new TitledBorder(
				new EtchedBorder(
					EtchedBorder.RAISED,
					Color.white,
					new Color(148, 145, 140)),
				messages.getString("Options") + ": ");
		// The titled etched frame goes outside and a 10-pixel empty margin inside, which keeps the
		// option rows away from the title line.
		border3 = BorderFactory.createCompoundBorder(titledBorder1, BorderFactory.createEmptyBorder(10,10,10,10));
		jPanel1.setLayout(borderLayout1);
		jPanel1.setBorder(border1);
		jPanel2.setLayout(borderLayout2);
		cancelButton.setText(messages.getString("Cancel"));
		cancelButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					cancelButton_actionPerformed(e);
				}
			});
		okButton.setText(messages.getString("Ok"));
		okButton.addActionListener(
			new java.awt.event.ActionListener() {
				public void actionPerformed(ActionEvent e) {
					okButton_actionPerformed(e);
				}
			});
		jPanel5.setBorder(border3);
		jPanel5.setLayout(borderLayout3);
		gridPanel.setLayout(gridLayout1);
		gridLayout1.setRows(2);
		gridLayout1.setColumns(2);
		gridLayout1.setHgap(10);
		gridLayout1.setVgap(10);
		jLabel1.setText(messages.getString("Indent_size") + ":");			
		indentSizeCombo.setPreferredSize(new Dimension(100,21));
		jLabel2.setToolTipText("");
		jLabel2.setText(messages.getString("Line_width") + ":");			
		lineWidthCombo.setPreferredSize(new Dimension(100,21));
		
		this.getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.SOUTH);
		jPanel2.add(jPanel3, BorderLayout.EAST);
		jPanel3.add(cancelButton, null);
		jPanel2.add(jPanel4, BorderLayout.WEST);
		jPanel4.add(okButton, null);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		// NORTH gives the grid only its preferred height, so any extra height in the options panel
		// stays below the two rows.
		jPanel5.add(gridPanel, BorderLayout.NORTH);
		gridPanel.add(jLabel1, null);
		// The left-aligned FlowLayout wrapper keeps the combo at its 100x21 preferred size instead
		// of letting it stretch to fill the grid cell.
		Container indentSizePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		indentSizePanel.add(indentSizeCombo);
		gridPanel.add(indentSizePanel, null);
		gridPanel.add(jLabel2, null);
		Container lineWidthPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		lineWidthPanel.add(lineWidthCombo);
		gridPanel.add(lineWidthPanel, null);
		
		// The models are filled before pack, so the dialog is sized with the combos' contents.
		initIndentSizeCombo();
		initLineWidthCombo();
		
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int x = screenSize.width / 2;
		int y = screenSize.height / 2;
		this.pack();
		// Centers the packed dialog on the screen. For a 1280x1024 screen and a 300x150 dialog the
		// location is 640-150=490 and 512-75=437.
		this.setLocation(x - this.getWidth() / 2, y - this.getHeight() / 2);
	}

	void okButton_actionPerformed(ActionEvent e) {
		// The dialog is only hidden, so the caller can still read getResult and getOutputFormat
		// afterwards.
		result = ACCEPT;
		this.hide();
	}

	void cancelButton_actionPerformed(ActionEvent e) {
		result = CANCEL;
		this.hide();
	}

}
