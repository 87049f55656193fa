package ro.dalvetec.exml.project;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.tree.TreeCellRenderer;

/**
 * Toggles the full path display in the project tree.
 */
class ShowFullPathAction extends AbstractAction {

    /**
     * For back reference.
     */
    private final ProjectPanel projectPanel;

    /**
     * @param name - the name of the action
     * @param icon - the icon for the action
     */
    ShowFullPathAction(ProjectPanel projectPanel, String name, Icon icon) {
        super(name, icon);
        this.projectPanel = projectPanel;
    }

    /**
     * Toggles the full path showing in the project tree.
     * 
     * @param e - the event.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        TreeCellRenderer renderer = 
            projectPanel.projectTree.getCellRenderer(); 
        // The current state is read from the renderer; with any other renderer nothing toggles and
        // the tree is only repainted.
        if (renderer instanceof ProjectTreeCellRenderer) {
            boolean state = ((ProjectTreeCellRenderer) renderer).isShowingFullPath();
            projectPanel.projectTree.showFullPath(!state);
        }
        // Repaint so the rows are drawn again with the new label format.
        projectPanel.projectTree.repaint();        
    }

}
