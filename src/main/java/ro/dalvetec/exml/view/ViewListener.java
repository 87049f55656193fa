package ro.dalvetec.exml.view;

/**
 * Receives every view event. Use getType to tell the kinds apart.
 */
public interface ViewListener {

	/**
	 * Method called when the view event occurred
	 */
	public void viewChanged(ViewEvent ve);
}
