package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Create a new folder into the tree.
 */
class NewFolderAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    NewFolderAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * Create a new folder.
     * 
     * @param e the event.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // The parent is the selected node, a folder or the project root, since only those enable
        // this action.
        projectPanel.projectTree.newFolder(projectPanel.selectedNode);
    }
    
}
