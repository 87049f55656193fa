package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Hides or shows the project.
 */
class HideProjectAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    HideProjectAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Calls the same toggle as the show-hide action, so the close button and the show-hide
        // control stay in step.
        projectPanel.showHideProject();
    }
}
