package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Remove selected files from project
 */
class RemoveFileAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    RemoveFileAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * Remove the selected node from the project tree.
     * 
     * @param e the event
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        projectPanel.projectTree.removeNode(projectPanel.selectedNode);
        // The removed node stays in selectedNode, so all node actions are disabled until something
        // else is selected.
        projectPanel.unSelectAllActions();
    }

}
