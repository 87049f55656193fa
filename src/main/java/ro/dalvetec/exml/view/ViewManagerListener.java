/*
 * Callbacks through which the view manager reports added, removed and selected views.
 */
package ro.dalvetec.exml.view;

public interface ViewManagerListener {

	void viewAdded(ViewEvent ve);

	void viewRemoved(ViewEvent ve);

        /**
         * View is selected.
         */
        void viewSelected(ViewEvent ve);
}
