/*
 * Modal dialog for changing the foreground color of each syntax-highlight style held by the shared
 * StyleRepository. On construction it takes a deep snapshot of the repository, fills a combo box
 * with namespaces and a sorted list with the style names of the selected namespace, and shows the
 * selected style's color in a color chooser. Modify writes the chooser color straight into the
 * live repository entry and repaints the parent frame, so changes show before they are saved. OK
 * applies the current color, writes all colors to the colors file and retakes the snapshot; Cancel
 * and closing the window restore the repository from the snapshot and hide the dialog. Small
 * adapter classes forward each Swing event to a package-private handler on the dialog.
 */
package ro.dalvetec.sintaxhighlight;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.util.LFUpdateable;

public class CustomizeColorsDialog
    extends JDialog
    implements LFUpdateable {

    /**
     * Logger for jbInit failures and for debug dumps of the repository and its snapshot.
     */
    private static Category category =
        Category.getInstance(
                "ro.dalvetec.sintaxhighlight.CustomizeColorsDialog");

    /**
     * Supplies the title and every label text; a key missing from the bundle makes getString throw
     * inside jbInit, where the constructor only logs it.
     */
    private ResourceBundle messages =
        EXMLResourceBoundle.getResourceBundleInstance();
    /**
     * Shared singleton whose attribute sets the dialog changes in place, not copies of them.
     */
    private StyleRepository repository;
    /**
     * Maps each key to a new SimpleAttributeSet, so color changes on the live sets never reach it;
     * it is the state Cancel restores, and it is refreshed after every restore and after OK.
     */
    private HashMap clonedRepository; //cloned original repository
    /**
     * Used as the owner of error boxes and repainted after each color change so its contents are
     * redrawn with the new colors.
     */
    private Frame parentFrame;

    GridBagLayout gridBagLayout = new GridBagLayout();
    JComboBox namespaceComboBox = new JComboBox();
    JLabel nameSpaceLabel = new JLabel();
    JLabel stylesLabel = new JLabel();
    JScrollPane scrollPane = new JScrollPane();
    JList stylesList = new JList();
    JPanel jPanel = new JPanel();
    JColorChooser colorChooser = new JColorChooser();
    JButton modifyButton = new JButton();
    JButton cancelButton = new JButton();
    JButton okButton = new JButton();

    public CustomizeColorsDialog(Frame parentFrame) {
        super(parentFrame);
        this.parentFrame = parentFrame;
        // Closing is routed through the window listener added below, so the close button behaves
        // like Cancel.
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        repository = StyleRepository.getInstance();
        // Taken before any edit, so the first Cancel restores exactly the colors present when the
        // dialog opened.
        clonedRepository = repository.clonedHashMap();

        List namespaces = repository.getNamespaces();
        for (int i = 0; i < namespaces.size(); i++) {
            namespaceComboBox.addItem(namespaces.get(i));
        }
        // Requires at least one namespace: on an empty combo box setSelectedIndex(0) throws
        // IllegalArgumentException.
        namespaceComboBox.setSelectedIndex(0);

        //build list of styles
        Set styleNames = new TreeSet(repository.getStyleNames(
            (String) namespaceComboBox.getSelectedItem()));
        // The TreeSet sorts the names and drops duplicates, so each style appears once in
        // alphabetical order.
        stylesList.setListData(styleNames.toArray());
        // The selection listener is only attached later in jbInit, so this selection fires no
        // handler and the chooser color is set explicitly below.
        stylesList.setSelectedIndex(0);

        //initialize the color chooser with the selected style's color
        String key = ( (String) namespaceComboBox.getSelectedItem()) +
            "_" + ( (String) stylesList.getSelectedValue());
        // Keys join namespace and style with an underscore, e.g. namespace "a" and style "b" give
        // "a_b"; an unknown key yields null and leaves the chooser at its default color.
        AttributeSet attributeSet = repository.getAttributeSet(key);
        if (attributeSet != null) {
            Color initialColor = StyleConstants.getForeground(attributeSet);
            colorChooser.setColor(initialColor);
        }

        // Exceptions from jbInit are logged, not rethrown, so the dialog can still open with part
        // of its layout or labels missing.
        try {
            jbInit();
        }
        catch (Exception e) {
            category.error(e, e);
        }
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent e) {

                // Passing null works because the cancel handler never reads its event argument.
                cancelButton_actionPerformed(null);
            }
        });

        // Packing first gives getSize below the laid-out size needed for centering.
        pack();
        setResizable(false);
        Dimension screenSize = Toolkit.getDefaultToolkit().
            getScreenSize();
        Dimension frameSize = getSize();
        // Centers on screen: a 600x400 dialog on a 1280x1024 screen lands at (340, 312).
        setLocation( (screenSize.width - frameSize.width) / 2,
                    (screenSize.height - frameSize.height) / 2);
    }

    private void jbInit() throws Exception {
        this.setTitle(messages.getString("Change_editor_colors"));
        // Being modal, setVisible(true) blocks its caller until OK, Cancel or closing hides the
        // dialog.
        setModal(true);

        JPanel jPanel1 = new JPanel();
        // Leaves 10 pixels of empty space below the lowest row.
        jPanel1.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 0));
        setContentPane(jPanel1);
        getContentPane().setLayout(gridBagLayout);
        namespaceComboBox.addActionListener(new CustomizeColorsDialog_namespaceComboBox_actionAdapter(this));
        nameSpaceLabel.setText(messages.getString("Choose_editor"));
        stylesLabel.setText(messages.getString("Tokens"));
        modifyButton.setText(messages.getString("Modify"));
        modifyButton.addActionListener(new CustomizeColorsDialog_modifyButton_actionAdapter(this));
        cancelButton.setText(messages.getString("Cancel"));
        cancelButton.addActionListener(new CustomizeColorsDialog_cancelButton_actionAdapter(this));
        okButton.setText(messages.getString("Ok"));
        okButton.addActionListener(new CustomizeColorsDialog_okButton_actionAdapter(this));
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.
                                                HORIZONTAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.
                                              VERTICAL_SCROLLBAR_AS_NEEDED);
        scrollPane.setMinimumSize(new Dimension(80, 120));
        scrollPane.setPreferredSize(new Dimension(80, 130));
        scrollPane.setToolTipText("");
        namespaceComboBox.setMinimumSize(new Dimension(80, 21));
        namespaceComboBox.setPreferredSize(new Dimension(80, 21));
        scrollPane.getViewport().add(stylesList, null);
        stylesList.setMinimumSize(new Dimension(100, 10));
        stylesList.addListSelectionListener(new CustomizeColorsDialog_stylesList_actionAdapter(this));
        // Column 0 stacks the namespace label (row 0), combo box (row 1), tokens label (row 2),
        // style list (row 3) and Modify button (row 4); the chooser panel spans columns 1 to 2 and
        // rows 0 to 4, and OK/Cancel sit in column 2, row 5.
        getContentPane().add(namespaceComboBox,
                             new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 10, 10, 10),
                                                    80, 0));
        getContentPane().add(nameSpaceLabel,
                             new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.WEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(20, 10, 0, 0), 0, 0));
        getContentPane().add(scrollPane,
                             new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(10, 10, 10, 10),
                                                    80, 80));
        getContentPane().add(jPanel,
                             new GridBagConstraints(1, 0, 2, 5, 0.0, 0.0
                                                    , GridBagConstraints.NORTHEAST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(4, 3, 2, 1), 8, 0));
        jPanel.add(colorChooser, null);
        getContentPane().add(stylesLabel,
                             new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.WEST,
                                                    GridBagConstraints.NONE,
                                                    new Insets(0, 10, 0, 0),
                                                    106, 0));
        JPanel buttonPanel = new JPanel();
        // The 80-pixel horizontal gap keeps OK and Cancel well apart.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 80, 0));
        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        getContentPane().add(buttonPanel,
                             new GridBagConstraints(2, 5, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.
                                                    CENTER,
                                                    GridBagConstraints.
                                                    BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));
        JPanel buttonPanel2 = new JPanel();
        buttonPanel2.add(modifyButton);
        getContentPane().add(buttonPanel2,
                               new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
                                                    , GridBagConstraints.
                                                    CENTER,
                                                    GridBagConstraints.
                                                    BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Rebuilds the sorted style list for the newly chosen namespace; selecting index 0 fires the
     * list listener, which loads that style's color into the chooser.
     */
    void namespaceComboBox_actionPerformed(ActionEvent e) {
        stylesList.removeSelectionInterval(0, stylesList.getModel().getSize() -
                                           1);
        Set styleNames = new TreeSet(repository.getStyleNames(
            (String) namespaceComboBox.getSelectedItem()));
        stylesList.setListData(styleNames.toArray());
        stylesList.setSelectedIndex(0);
        // Scrolls back to the top so the selected first entry is shown.
        stylesList.ensureIndexIsVisible(0);
    }

    /**
     * Standalone launch with an unshown throwaway frame as owner; setVisible blocks until the
     * modal dialog is hidden.
     */
    public static void main(String[] args) {
        CustomizeColorsDialog ccd = new CustomizeColorsDialog(new Frame());
        ccd.pack();
        ccd.setVisible(true);
    }

    /**
     * Writes the chooser's color into the live attribute set of the selected style, leaving the
     * snapshot untouched so Cancel can still undo it; either null check stops with an error box
     * before a key is built.
     */
    void modifyButton_actionPerformed(ActionEvent e) {
        String selectedNamespace = (String)
            namespaceComboBox.getSelectedItem();
        String selectedStyle = (String)
            stylesList.getSelectedValue();
        if (selectedNamespace == null) {
            JOptionPane.showMessageDialog(parentFrame,
                                          "No style namespace selected !",
                                          "No style namespace selected !",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        if (selectedStyle == null) {
            JOptionPane.showMessageDialog(parentFrame,
                                          "No style selected !",
                                          "No style selected !",
                                          JOptionPane.ERROR_MESSAGE);
            return;
        }
        String styleKey = selectedNamespace +
            "_" +
            selectedStyle;
        Color newColor = colorChooser.getColor();
        // The cast and in-place change depend on the repository holding SimpleAttributeSet values,
        // which is what both its loader and the snapshot put in it.
        StyleConstants.setForeground( (SimpleAttributeSet)
                                     repository.getAttributeSet(styleKey),
                                     newColor);
        if (category.isDebugEnabled()) {
            category.debug("Repository: " + repository);
            category.debug("Cloned    : " + clonedRepository);
        }
        parentFrame.repaint();
    }

    /**
     * Loads the newly selected style's color into the chooser; with no selection the key ends in
     * "_null", finds no set, and the chooser keeps its color.
     */
    void stylesList_actionPerformed(ListSelectionEvent e) {
        String key = ( (String) namespaceComboBox.getSelectedItem()) +
            "_" + ( (String) stylesList.getSelectedValue());
        AttributeSet attributeSet = repository.getAttributeSet(key);
        if (attributeSet != null) {
            Color initialColor = StyleConstants.getForeground(attributeSet);
            colorChooser.setColor(initialColor);
        }
    }

    /**
     * clear() then putAll() replaces every entry with the snapshot's attribute sets; a fresh
     * snapshot is then taken, so that later edits of the repository don't reach it. It is also
     * the path taken by window closing and by OK.
     */
    void cancelButton_actionPerformed(ActionEvent e) {
        repository.clear();
        repository.putAll(clonedRepository);
        clonedRepository = repository.clonedHashMap();
        // hide() is the older form of setVisible(false) and releases the caller blocked on the
        // modal dialog.
        hide();
        parentFrame.repaint();
    }

    /**
     * OK applies the chooser color, saves every color to the colors file, then retakes the
     * snapshot before calling the cancel handler, making its restore a no-op; without that step
     * the repository would roll back to the opening colors while the file kept the new ones.
     */
    void okButton_actionPerformed(ActionEvent e) {
        // With nothing selected the modify handler shows its error box and returns, yet saving and
        // closing still proceed.
        modifyButton_actionPerformed(e);
        repository.dumpColors();
        clonedRepository = repository.clonedHashMap();
        cancelButton_actionPerformed(e); //hide the dialog
    }

    /**
    * Update UI when the look and feel is changed.
    */
  public void updateLookAndFeel()
  {
    // Re-applies the current look and feel's UI delegates to the dialog and all of its child
    // components.
    SwingUtilities.updateComponentTreeUI(this);
  }


}

/**
 * Forwards combo box actions to the dialog's namespace handler.
 */
class CustomizeColorsDialog_namespaceComboBox_actionAdapter
    implements ActionListener {
    private CustomizeColorsDialog adaptee;
    CustomizeColorsDialog_namespaceComboBox_actionAdapter(CustomizeColorsDialog
        adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.namespaceComboBox_actionPerformed(e);
    }
}

/**
 * Forwards Modify clicks to the dialog.
 */
class CustomizeColorsDialog_modifyButton_actionAdapter
    implements ActionListener {
    private CustomizeColorsDialog adaptee;
    CustomizeColorsDialog_modifyButton_actionAdapter(CustomizeColorsDialog
                                                     adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.modifyButton_actionPerformed(e);
    }
}

/**
 * Forwards Cancel clicks to the dialog's restore-and-hide handler.
 */
class CustomizeColorsDialog_cancelButton_actionAdapter
    implements ActionListener {
    private CustomizeColorsDialog adaptee;
    CustomizeColorsDialog_cancelButton_actionAdapter(CustomizeColorsDialog
                                                     adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.cancelButton_actionPerformed(e);
    }
}

/**
 * Forwards every selection change, including the clear done when switching namespaces, to the
 * dialog's list handler.
 */
class CustomizeColorsDialog_stylesList_actionAdapter
    implements javax.swing.event.ListSelectionListener {
    private CustomizeColorsDialog adaptee;
    CustomizeColorsDialog_stylesList_actionAdapter(CustomizeColorsDialog
                                                   adaptee) {
        this.adaptee = adaptee;
    }

    public void valueChanged(ListSelectionEvent e) {
        adaptee.stylesList_actionPerformed(e);
    }
}

/**
 * Forwards OK clicks to the dialog's apply, save and close handler.
 */
class CustomizeColorsDialog_okButton_actionAdapter
    implements java.awt.event.ActionListener {
    private CustomizeColorsDialog adaptee;
    CustomizeColorsDialog_okButton_actionAdapter(CustomizeColorsDialog adaptee) {
        this.adaptee = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        adaptee.okButton_actionPerformed(e);
    }
}
