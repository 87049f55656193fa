/*
 * Collects the parameters for one find, replace or find-all request in a modal dialog: the text to
 * find, the replacement text and four option check boxes. The dialog holds no search logic. Its
 * buttons, Enter in the find field, Escape and the window close box each record a FIND, REPLACE,
 * FIND_ALL or CANCEL code in lastAction and then hide the dialog. Because the dialog is modal, a
 * caller's show() blocks until that hide. The caller then reads getLastAction and the getters for
 * the fields and options. Find, replace and find-all refuse an empty search text and leave the
 * dialog open.
 */
package ro.dalvetec.exml;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.util.LFUpdateable;

/**
 * Find-Replace dialog class
 *
 */
public class FindReplaceDialog extends JDialog implements
				LFUpdateable {

    private static Category category = Category.getInstance(FindReplaceDialog.class.getName());

    /** The resource bundle instance */
    ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

    /** The parent frame, used for the message boxes */
    Frame parent;

    /** A single instance of this dialog */
    private static FindReplaceDialog instance = null;

    /** Action constats */
    public static final int FIND = 1,
		   REPLACE = 2,
		   FIND_ALL = 3,
		   CANCEL = 4;

    private CodeInsightTextArea codeInsightEditor;
    
    private JButton findButton;
    private JButton replaceButton;
    private JButton findAllButton;
    private JButton cancelButton;

    private JCheckBox caseSensitiveCheckBox;
    private JCheckBox wholeWordsOnlyCheckBox;
    private JCheckBox findInTagsCheckBox;
    private JCheckBox searchFromStartOfFileCheckBox;

    JTextField textToFindField;
    private JTextField replaceWithField;

    /**
     * Package-private so that EnterEscapeKeyListener can run the same empty-text check and FIND
     * result when Enter is typed.
     */
    Action findAction;
    private Action replaceAction;
    private Action findAllAction;
    private Action cancelAction;

    /**
     * Holds one of the action constants once the dialog has been closed through any of the paths
     * below, and 0 before that. It is not reset when the dialog is shown again.
     */
    int lastAction;
  
    /**
     * Build a dialog for find/replace
     */
    public FindReplaceDialog(Frame parent) {
        // The second argument makes the dialog modal, which is what lets show() block until one of
        // the actions calls hide().
        super(parent, true);
        this.parent = parent;
        setTitle(messages.getString("Find") + "/" + messages.getString("Replace"));

        JPanel mainPanel = new JPanel(new BorderLayout(8, 8));
        mainPanel.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        getContentPane().add(mainPanel);
        
        JPanel optionsPanel, buttonsPanel, buttonStackPanel, 
            topPanel, fieldsPanel, textFieldsPanel, labelsPanel;
        
        labelsPanel = new JPanel(new GridLayout(2, 1, 8, 8));
        labelsPanel.add(new JLabel(messages.getString("Text_to_find")));
        labelsPanel.add(new JLabel(messages.getString("Replace_with")));
        
        textFieldsPanel = new JPanel(new GridLayout(2, 1, 8, 8));
        textToFindField = new JTextField();
        // Enter typed here acts as the Find button, and Escape pressed here acts as Cancel.
        textToFindField.addKeyListener(new EnterEscapeKeyListener());
        replaceWithField = new JTextField();
        // The listener goes on the dialog and the find field only. Enter or Escape typed in the
        // replace field is not handled by EnterEscapeKeyListener.
        this.addKeyListener(new EnterEscapeKeyListener());

        textFieldsPanel.add(textToFindField);
        textFieldsPanel.add(replaceWithField);

        fieldsPanel = new JPanel(new BorderLayout(8, 8));
        fieldsPanel.add(labelsPanel, BorderLayout.WEST);
        fieldsPanel.add(textFieldsPanel, BorderLayout.CENTER);
                
        //build options
        optionsPanel = new JPanel(new GridLayout(4, 1));
        optionsPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED), messages.getString("Options")));
    
        // All options start unchecked. The check boxes themselves hold the chosen state, and the
        // is... getters read it live.
        caseSensitiveCheckBox = new JCheckBox(messages.getString("Case_sensitive"), false);
        wholeWordsOnlyCheckBox = new JCheckBox(messages.getString("Whole_words_only"), false);
        findInTagsCheckBox = new JCheckBox(messages.getString("Find_in_tags"), false);
        searchFromStartOfFileCheckBox = new JCheckBox(messages.getString("Search_from_the_start_of_file"), false);
        
        optionsPanel.add(caseSensitiveCheckBox);
        optionsPanel.add(wholeWordsOnlyCheckBox);
        optionsPanel.add(findInTagsCheckBox);
        optionsPanel.add(searchFromStartOfFileCheckBox);
        
        topPanel = new JPanel(new BorderLayout(8, 8));
        topPanel.add(fieldsPanel, BorderLayout.NORTH);
        topPanel.add(optionsPanel, BorderLayout.CENTER);
        
        mainPanel.add(topPanel, BorderLayout.CENTER);
        
        //build buttons
        buttonsPanel = new JPanel(new BorderLayout(8, 8));
        buttonStackPanel = new JPanel(new GridLayout(3, 1, 8, 8));
        // The actions must exist before buildButtons, because each button is constructed from its
        // action. In the opposite order the buttons would get no action, label or handler.
        buildActions();
        buildButtons();
        // The close box does nothing on its own; the listener sends it through
        // cancelActionPerformed, so closing the window yields CANCEL instead of leaving an earlier
        // lastAction value.
        setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent we) {
                cancelActionPerformed();
            }
        });
        
        buttonStackPanel.add(findButton);
        buttonStackPanel.add(replaceButton);
        buttonStackPanel.add(findAllButton);

        buttonsPanel.add(buttonStackPanel, BorderLayout.NORTH);
        // An empty label fills the centre, which keeps the three search buttons at the top and
        // pushes Cancel to the bottom of the column.
        buttonsPanel.add(new JLabel(" "), BorderLayout.CENTER);
        buttonsPanel.add(cancelButton, BorderLayout.SOUTH);

        mainPanel.add(buttonsPanel, BorderLayout.EAST);
        
        this.addFocusListener(
            new FocusAdapter() {
                public void focusGained(FocusEvent evt) {
                    // Whenever the dialog itself gets focus, focus is passed on to the find field
                    // so the user can type at once.
                    textToFindField.requestFocus();
                }
            }
        );

        pack();
        // The fixed bounds replace the size computed by pack(): the dialog sits at 400,400 and is
        // 350 by 250, whatever its content would prefer.
        setBounds(400,400,350,250);
        setResizable(false);
    }

    private void buildActions(){
        ///////////////////////////////////////////FIND ACTION
        findAction = new AbstractAction(messages.getString("Find")) {
            public void actionPerformed(ActionEvent e) {
                // With an empty search text, an error box is shown, lastAction is left unchanged
                // and the dialog stays visible, so the blocked caller keeps waiting.
                if (textToFindField.getText().length() != 0){
                    lastAction = FIND;
                    // The result is stored before hide(), because hiding a modal dialog is what
                    // returns control to the caller, which then reads lastAction.
                    hide();
                }
                else{//textToFind is empty show a message
                    JOptionPane.showMessageDialog(parent,
                                                  messages.getString("Cannot_search_for_a_blank_string"),
                                                  messages.getString("Search_error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            };
        };
        /////////////////////////////////////////FIND_ALL ACTION
        findAllAction = new AbstractAction(messages.getString("Find_all")) {
            public void actionPerformed(ActionEvent e) {
                // Same empty-text rule as Find, but it records FIND_ALL.
                if (textToFindField.getText().length() != 0){
                    lastAction = FIND_ALL;
                    hide();
                }
                else{//textToFind is empty show a message
                    JOptionPane.showMessageDialog(parent,
                                                  messages.getString("Cannot_search_for_a_blank_string"),
                                                  messages.getString("Search_error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            };
        };
        /////////////////////////////////////////REPLACE ACTION
        replaceAction = new AbstractAction(messages.getString("Replace")){
            public void actionPerformed(ActionEvent e) {
                // Same empty-text rule as Find, but it records REPLACE.
                if (textToFindField.getText().length() != 0){
                    lastAction = REPLACE;
                    hide();
                }
                else{//textToFind is empty show a message
                    JOptionPane.showMessageDialog(parent,
                                                  messages.getString("Cannot_search_for_a_blank_string"),
                                                  messages.getString("Search_error"),
                                                  JOptionPane.ERROR_MESSAGE);
                }
            };
        };
        /////////////////////////////////////////CANCEL ACTION
        cancelAction = new AbstractAction(messages.getString("Cancel")) {
            public void actionPerformed(ActionEvent e) {
                cancelActionPerformed();
            }
        };
    }
    
    /**
     * Cancel action performed
     */
    final void cancelActionPerformed() {
        // Shared by the Cancel button, the close box and Escape, so all three give the same
        // result.
        lastAction = CANCEL;
        hide();
    }
    
    private void buildButtons(){
        findButton = new JButton(findAction);
        findButton.setSelected(true);
        findAllButton = new JButton(findAllAction);
        replaceButton = new JButton(replaceAction);
        cancelButton = new JButton(cancelAction);
    }

    /**
     * @return Returns the caseSensitive.
     */
    public boolean isCaseSensitive() {
        return caseSensitiveCheckBox.isSelected();
    }

    /**
     * @return Returns the wholeWordsOnly.
     */
    public boolean isWholeWordsOnly() {
        return wholeWordsOnlyCheckBox.isSelected();
    }

    /**
     * @return Returns the findInTags.
     */
    public boolean isFindInTags() {
        return findInTagsCheckBox.isSelected();
    }
    
    /**
     * @return Returns the searchFromStartOfFile.
     */
    public boolean isSearchFromTheStartOfFile() {
        return searchFromStartOfFileCheckBox.isSelected();
    }
    
    /**
     * @return Returns the textToFind.
     */
    public String getTextToFind() {
        return textToFindField.getText();
    }

    /**
     * @return Returns the textToReplace.
     */
    public String getReplaceWith() {
        return replaceWithField.getText();
    }

    /**
     * @return Returns the value of lastAction.
     */
    public int getLastAction() {
        return lastAction;
    }
    
    /**
     * Show the dialog
     */
    public void show() {
        // The selection is made before super.show() because, for a modal dialog, super.show() does
        // not return until the dialog is hidden again. The old search text therefore appears
        // selected and is replaced by the first keystroke.
        textToFindField.selectAll();
        super.show();
    }

    /**
     * Set a new text to find
     */
    public void setTextToFind(String s){
        textToFindField.setText(s);
    }

    /**
     * Update the look and feel
     */
    public void updateLookAndFeel() {
        SwingUtilities.updateComponentTreeUI(this);
    }

    public void setEditingFont(Font font) {
        // Only the font family is taken from the argument; the style is forced to plain and each
        // field keeps its own current size. For example, a bold 18-point family given while the
        // field uses 12 points gives that family, plain, at 12 points.
        Font newFont = new Font(font.getName(), Font.PLAIN, textToFindField.getFont().getSize());
        textToFindField.setFont(newFont);
        newFont = new Font(font.getName(), Font.PLAIN, replaceWithField.getFont().getSize());
        replaceWithField.setFont(newFont);
    }

    /**
     * Handle keyboard events, like ENTER or ESCAPE 
     *
     */
    private class EnterEscapeKeyListener extends KeyAdapter{

        public void keyTyped(KeyEvent evt){
           // VK_ENTER has the value of the '\n' character, so this compares the typed character. A
           // null event is passed because the find action does not use its event.
           if (evt.getKeyChar() == KeyEvent.VK_ENTER)
               findAction.actionPerformed(null);
        }
        
        public void keyPressed(KeyEvent evt){
           // Escape is matched by key code on key press and goes straight to cancel, with no
           // empty-text check.
           if (evt.getKeyCode() == KeyEvent.VK_ESCAPE)
               cancelActionPerformed(); 
        }
    }
}
