/*
 * A font picker dialog: the user chooses a family from the system's installed families and a size
 * from a fixed list, and a read-only sample area shows the result. The constructor builds and
 * fills the widgets. After that, any change to either combo rebuilds selectedFont as a plain font
 * from the two selections and applies it to the sample. OK, Cancel and the close box record ACCEPT
 * or CANCEL in result and hide the dialog, so a caller shows it modally and then reads getResult
 * and getSelectedFont.
 */
package ro.dalvetec.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;

/**
 * A simple Font Chooser. It displays a selection of font sizes and
 * properties and the font preview.
 */
public class FontChooser
extends JDialog implements LFUpdateable{
	
	/**
	 * Cancel constant.
	 */
	public static final int CANCEL=0;
	
	/**
	 * Accept constant.
	 */
	public static final int ACCEPT=1;

	/**
	 * Logger for this class.
	 */
	private static Category category=Category.getInstance(FontChooser.class.getName());
	
	JPanel jPanel1 = new JPanel();
	Border border1;
	Border border2;
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel jPanel2 = new JPanel();
	BorderLayout borderLayout2 = new BorderLayout();
	JPanel jPanel3 = new JPanel();
	JLabel jLabel1 = new JLabel();
	/**
	 * Package visible and read directly by FontChooserTest; its items are Integer sizes, matched
	 * by equals when selecting.
	 */
	JComboBox sizeCombo = new JComboBox();
	JPanel jPanel4 = new JPanel();
	JLabel jLabel2 = new JLabel();
	JComboBox familyCombo = new JComboBox();
	JPanel jPanel5 = new JPanel();
	Border border3;
	TitledBorder titledBorder1;
	Border border4;
	BorderLayout borderLayout3 = new BorderLayout();
	JTextArea sampleArea = new JTextArea();
	JPanel jPanel6 = new JPanel();
	BorderLayout borderLayout4 = new BorderLayout();
	JPanel jPanel7 = new JPanel();
	JButton okButton = new JButton();
	JPanel jPanel8 = new JPanel();
	JButton cancelButton = new JButton();
	private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
	/**
	 * Replaced by updateSample on every combo selection change, so after any change it reflects
	 * the two selections rather than the font last passed in.
	 */
	private Font selectedFont;
	
  /**
   * Stays CANCEL unless OK is pressed, so the close box reads as a cancel.
   */
  private int result = CANCEL;
	
  /**
   * Construct FontChooser without a parent.
   */
  public FontChooser() {
    this(null);
  }
  
	/**
	 * Construct FontChooser.
   * @param frame Parent frame.
	 */
	public FontChooser(Frame frame){
		super(frame); 
		// jbInit must run before updateSample, which reads both combos and needs the models jbInit
		// fills; an array-built DefaultComboBoxModel starts on its first item, so the first sample
		// is the first family at size 6.
		jbInit();
		updateSample();
		setSelectedFont(new Font("Monospaced", Font.PLAIN, 12)); 
	}
	
	/**
	 * Show the dialog modally and log the result.
	 * @param args Unused.
	 */
	public static void main(String[] args) {
		
		FontChooser dialog = new FontChooser();
		// Modal before show makes show block until a button or the close box hides the dialog, so
		// the result is read after the user's choice.
		dialog.setModal(true);
		dialog.show();
		category.debug("Result was accepted: " + (dialog.getResult()== ACCEPT));
	}
	
	/**
	 * Set the currently selected font.
   * @param f Font to set. 
	 */
	public void setSelectedFont(Font f){
		selectedFont=f;
		// Each setSelectedItem that changes a selection fires an item event that runs
		// updateSample, replacing selectedFont with a PLAIN font built from the combos; if neither
		// selection changes, selectedFont stays f as given. On these non-editable combos a value
		// not in the list, such as size 11, leaves that combo unchanged.
		sizeCombo.setSelectedItem(new Integer(f.getSize()));
		// getName is the face name, so it only selects an entry when it is also a family name, as
		// with logical fonts like Monospaced.
		familyCombo.setSelectedItem(f.getName());
	}
	
	/**
	 * Get the selected font.
   * @return The selectad font.
	 */
	public Font getSelectedFont() {
		return selectedFont;
	}

	/**
   * Get the result that was returned when the dialog was closed.
   * One of CANCEL or ACCEPT.
   * 
	 * @return Returns the result.
	 */
	public int getResult() {
		return result;
	}

	/**
	 * Implemetnation method foir LFUpdateable interface.
	 * @see ro.dalvetec.util.LFUpdateable#updateLookAndFeel()
	 */
	public void updateLookAndFeel() {
		// Reinstalls the UI delegates of the dialog and all its children from the current look and
		// feel.
		SwingUtilities.updateComponentTreeUI(this);
	}
		
	void familyCombo_itemStateChanged(ItemEvent e){
		updateSample();
	}

	void sizeCombo_itemStateChanged(ItemEvent e){
		updateSample();
	}

	/**
	 * Update the preview pane.
	 */
	void updateSample(){
		String familyName=(String)familyCombo.getSelectedItem();
		Integer sizeInt=(Integer)sizeCombo.getSelectedItem();
		// Style is always PLAIN; a combo with no selection would give null here, so both models
		// must be filled first.
		selectedFont=new Font(familyName, Font.PLAIN, sizeInt.intValue());
		sampleArea.setFont(selectedFont);
	}

	void okButton_actionPerformed(ActionEvent e){
		result = ACCEPT;
		hide();
	}

	void cancelButton_actionPerformed(ActionEvent e){
		result = CANCEL;
		hide();
	}
	
	void this_windowClosing(WindowEvent e){
		// Routed through the cancel handler so closing the window yields CANCEL.
		cancelButton_actionPerformed(null);
	}
	private void jbInit() {
		border1 = BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),"Editor font"),BorderFactory.createEmptyBorder(10,10,10,10));
		border2 = BorderFactory.createEmptyBorder(10,10,10,10);
		border3 = BorderFactory.createBevelBorder(BevelBorder.RAISED,Color.white,Color.white,new Color(148, 145, 140),new Color(103, 101, 98));
		titledBorder1 = new TitledBorder(new EtchedBorder(EtchedBorder.RAISED,Color.white,new Color(148, 145, 140)),messages.getString("Sample"));
		border4 = BorderFactory.createCompoundBorder(titledBorder1,BorderFactory.createEmptyBorder(4,4,4,4));
		jPanel1.setBorder(border2);
		jPanel1.setLayout(borderLayout1);
		jPanel2.setLayout(borderLayout2);
		jLabel1.setText(messages.getString("Font_size"));
		sizeCombo.setPreferredSize(new Dimension(50, 21));
		sizeCombo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				sizeCombo_itemStateChanged(e);
			}
		});
		jLabel2.setToolTipText("");
		jLabel2.setText(messages.getString("Font_family"));
		familyCombo.setPreferredSize(new Dimension(190, 21));
		familyCombo.addItemListener(new ItemListener() {

			public void itemStateChanged(ItemEvent e) {
				familyCombo_itemStateChanged(e);
			}
		});
		jPanel5.setBorder(border4);
		jPanel5.setLayout(borderLayout3);
		sampleArea.setPreferredSize(new Dimension(290, 120));
		sampleArea.setBorder(BorderFactory.createLoweredBevelBorder());
		sampleArea.setText(messages.getString("Font_sample_text"));
		sampleArea.setToolTipText("");
		sampleArea.setEditable(false);
		setTitle(messages.getString("Font"));
		addWindowListener(new WindowAdapter() {

			public void windowClosing(WindowEvent e) {
				this_windowClosing(e);
			}
		});
		jPanel6.setLayout(borderLayout4);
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
				// Layout: size and family pickers on top, the sample in the center, OK and Cancel
				// at the bottom corners.
				getContentPane().add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(jPanel2, BorderLayout.NORTH);
		jPanel2.add(jPanel3, BorderLayout.EAST);
		jPanel3.add(jLabel1, null);
		jPanel3.add(sizeCombo, null);
		jPanel2.add(jPanel4, BorderLayout.CENTER);
		jPanel4.add(jLabel2, null);
		jPanel4.add(familyCombo, null);
		jPanel1.add(jPanel5, BorderLayout.CENTER);
		jPanel5.add(sampleArea, BorderLayout.CENTER);
		jPanel1.add(jPanel6, BorderLayout.SOUTH);
		jPanel6.add(jPanel7, BorderLayout.WEST);
		jPanel7.add(okButton, null);
		jPanel6.add(jPanel8, BorderLayout.EAST);
		jPanel8.add(cancelButton, null);
    initFamilyCombo();
		initSizeCombo();
		Dimension d=Toolkit.getDefaultToolkit().getScreenSize();
		int w=d.width/2;
		int h=d.height/2;
		// pack must come before centering, since the width and height are zero until layout; on a
		// 1280x1024 screen a 330x250 dialog lands at 640-165=475, 512-125=387.
		pack();
		setLocation(w-getWidth()/2,h-getHeight()/2);
	}

  /**
   * Fill the size combo with the offered font sizes.
   */
  private void initSizeCombo() {
    // Twelve fixed sizes from 6 to 30; 6 becomes the initial selection.
    Integer[] ints={
				new Integer(6),
				new Integer(7),
				new Integer(8),
				new Integer(9),
				new Integer(10),
				new Integer(12),
				new Integer(14),
				new Integer(16),
				new Integer(18),
				new Integer(20),
				new Integer(24),
				new Integer(30)};
		sizeCombo.setModel(new DefaultComboBoxModel(ints));
  }

  /**
   * Fill the family combo with the font families available on this system.
   */
  private void initFamilyCombo() {
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    // The list includes logical families such as Monospaced and DialogInput, which the default
    // font and the test rely on.
    String[] fams=env.getAvailableFontFamilyNames();
    familyCombo.setModel(new DefaultComboBoxModel(fams));
  }
}
