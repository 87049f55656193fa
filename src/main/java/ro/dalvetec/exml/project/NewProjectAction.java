package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Create a new poject.
 * 
 */
class NewProjectAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    NewProjectAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // newProject asks to save a modified project first and does nothing if the user cancels.
        projectPanel.newProject();
    }
    
}
