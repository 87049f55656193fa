package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Add a file to the tree.
 */
class AddFileAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    AddFileAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Adds under the selected folder or project root, the only nodes for which this action is
        // enabled.
        projectPanel.projectTree.addFile(projectPanel.selectedNode);
    }
    
}
