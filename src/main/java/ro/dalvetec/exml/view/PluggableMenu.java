/*
 * Keeps a menu in step with the selected view. It registers with the view manager and ignores add
 * and remove events. On each selection it rebuilds its items from that view's action iterator and
 * takes its title from the view's file extension, with the first letter upper-cased and the rest
 * lower-cased, so "XML" becomes "Xml".
 */
package ro.dalvetec.exml.view;

import java.util.Iterator;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.KeyStroke;

public class PluggableMenu extends JMenu implements ViewManagerListener {

	public PluggableMenu(ViewManager viewManager) {
		// Hidden until a view that supplies actions is selected.
		setVisible(false);
		viewManager.addViewManagerListener(this);
	}

	public void viewAdded(ViewEvent ve) {
	}

	public void viewRemoved(ViewEvent ve) {
	}

	public void viewSelected(ViewEvent ve) {
		View lastViewSelected = ve.getSource();
		// The old items are cleared before anything else, so a view with no actions never leaves
		// the previous view's items behind.
		removeAll();

		if (lastViewSelected == null) {
			setText("");
			setVisible(false);
			return;
		}

		Iterator actionListIterator = lastViewSelected.getActionListIterator();

		if (actionListIterator == null) {
			setText("");
			setVisible(false);
			return;
		}

		// Transforms the first character to uppercase.
		setText(
			lastViewSelected
				.getFileExtension()
				.substring(0, 1)
				.toUpperCase()
				+ lastViewSelected.getFileExtension().substring(1).toLowerCase());

		while (actionListIterator.hasNext()) {
			AbstractAction action = ((AbstractAction) actionListIterator.next());
			// Each action must be an AbstractAction; the accelerator stored in the action is
			// copied onto its menu item so the shortcut is shown.
			add(action).setAccelerator((KeyStroke) action.getValue(Action.ACCELERATOR_KEY));
		}

		setVisible(true);
	}
}
