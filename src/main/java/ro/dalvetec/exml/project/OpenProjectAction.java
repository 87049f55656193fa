package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Open a project file.
 */
class OpenProjectAction extends AbstractAction {
    
    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;
    
    
    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    OpenProjectAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        projectPanel.openProject();
        // Actions are disabled afterwards whatever the outcome, since the old selection no longer
        // applies; they return when a node is selected.
        projectPanel.unSelectAllActions();
    }
    
}
