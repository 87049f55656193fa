package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * Add the file from the central view to the tree 
 */
class AddSelectedViewAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    AddSelectedViewAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * @param e
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // Asks fileOpener with true here, while enabling checks with false; the file goes under
        // the selected folder or project root.
        projectPanel.projectTree.addFile(projectPanel.selectedNode, projectPanel.fileOpener.getSelectedFile(true));
    }
}
