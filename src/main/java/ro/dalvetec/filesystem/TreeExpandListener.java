package ro.dalvetec.filesystem;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;

/**
 * Forwards tree expansion events to the main frame, which loads the children
 * of the expanded node.
 */
class TreeExpandListener implements TreeWillExpandListener {
	private final MainFrame frame;
	
	TreeExpandListener (MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * Runs before the node opens, so children loaded here show in this same expansion.
	 */
	public void treeWillExpand(TreeExpansionEvent event) {
		MainFrame.expandNode (frame, event);
	}

	/**
	 * Collapsing does nothing, and loaded children are kept.
	 */
	public void treeWillCollapse(TreeExpansionEvent event) {
		
	} 
	
}
