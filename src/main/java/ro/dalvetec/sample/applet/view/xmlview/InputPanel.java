/*
 * Provides a toolbar strip with a label and one text field for a stylesheet URL, and passes the
 * field's text to registered InputPanelListener objects. Pressing Enter in the field and moving
 * focus away from it both call fireURLChanged with the current text, so listeners can be told the
 * same URL more than once. The constructor labels the panel XSL and lays it out through jbInit.
 * Listeners added later hear only about changes made after they were added.
 */
package ro.dalvetec.sample.applet.view.xmlview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Category;

import ro.dalvetec.exml.view.xmlview.InputPanelListener;
import ro.dalvetec.sample.applet.view.View;

/**
 * Panel that keeps the input url
 *
 */
public class InputPanel extends JPanel {

    /**
     * Shared log4j category; fireURLChanged writes its debug line only when debug is enabled for
     * it.
     */
    private static Category category=
    	Category.getInstance("ro.dalvetec.sample.applet.view.xmlview.InputPanel");
	/**
	 * XML type
	 */
	public static final String XML = "XML";

	/**
 	* XSL type
 	*/
	public static final String XSL = "XSL";

    /**
     * The type of this input panel. One Of XML of XSL
     */
    private String type;

    /**
     * List of listeners
     */
    List listeners = new Vector();

    /**
     * The panel label
     */
    JLabel label = new JLabel();

    /**
     * Inside edit panel
     */
    JPanel jPanelEdit = new JPanel();

    /**
     * The input URL
     */
    JTextField inputUrlField = new JTextField();

    /**
     * <code>GridBagLayout</code>
     */
    GridBagLayout gridBagLayout1 = new GridBagLayout();

    /**
     * Content getter
     */
    public String getInputURL() {
        return inputUrlField.getText();
    }

    /**
     * Constructor
     * @param	view	the parent view
     */
    public InputPanel(View view) {
        // The type is fixed to XSL here, so jbInit builds the label text " XSL url:".
        this.type = XSL;
        jbInit(type);
    }

    /**
     * Add a listener
     */
    public void addInputPanelListener(InputPanelListener inputPanelListener) {
        // Listeners are kept in insertion order and duplicates are not filtered, so adding the
        // same listener twice makes it receive each change twice.
        listeners.add(inputPanelListener);
    }

    /**
     * Removes all listeners.
     */
    public void clearInputPanelListeners() {
    	listeners.clear();
    }

    /**
     * Notify the listeners
     */
    public void fireURLChanged(String URL) {
        // Listeners are called one after another in the order they were added, on the caller's
        // thread; an exception thrown by one stops the rest from being called.
        Iterator iterator = listeners.iterator();
        while (iterator.hasNext()) {
            InputPanelListener listener = (InputPanelListener) iterator.next();
        	if(category.isDebugEnabled()){
        		category.debug("Changing URL to: "+ URL);
        	}
            listener.urlChanged(URL);
        }
    }

    private void jbInit(String type) {
        label.setToolTipText("");
        label.setText(" " + type + " url:");
        label.setPreferredSize(new Dimension(52, 27));
        this.setLayout(new BorderLayout());

        // Enter and loss of focus both notify listeners, so a URL that is typed and then left by
        // clicking elsewhere is still delivered.
        inputUrlField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                inputUrlField_actionPerformed(e);
            }
        });
        inputUrlField.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(FocusEvent e) {
                inputUrlField_focusLost(e);
            }
        });
        inputUrlField.setMinimumSize(new Dimension(70, 27));
        jPanelEdit.setLayout(gridBagLayout1);
        this.add(label, BorderLayout.WEST);
        this.add(jPanelEdit, BorderLayout.CENTER);
        // The field sits alone in cell 0,0 with horizontal weight 1.0 and HORIZONTAL fill, so it
        // stretches across the center area; ipadx 70 adds to its minimum width.
        jPanelEdit.add(inputUrlField,
            new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(1, 1, 1, 1), 70, 0));
        this.setPreferredSize(new Dimension(140, 27));
    }

    /**
     * Called when an action is performed in the URL field
     */
    void inputUrlField_actionPerformed(ActionEvent e) {
        fireURLChanged(inputUrlField.getText());
    }
    /**
     * Same as actionPerformed
     */
    void inputUrlField_focusLost(FocusEvent e) {
        fireURLChanged(inputUrlField.getText());
    }
}
