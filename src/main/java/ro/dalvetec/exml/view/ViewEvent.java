/*
 * Carries the view a notification concerns together with its kind, which is one of the four string
 * constants. PluggableMenu reads a null source as meaning that no view is selected.
 */
package ro.dalvetec.exml.view;

public class ViewEvent {

	public static final String LOADED_FILE_CHANGED = "LOADED_FILE_CHANGED";
	public static final String VIEW_SELECTED = "VIEW_SELECTED";
	public static final String VIEW_ADDED = "VIEW_ADDED";
	public static final String VIEW_REMOVED = "VIEW_REMOVED";

	private View source;
	private String type;

	public ViewEvent(View source, String type) {
		this.source = source;
		this.type = type;
	}

	public View getSource() {
		return source;
	}

	public String getType() {
		return type;
	}

	public String toString() {
		return "[Source: " + source + ", Type: " + type + "]";
	}

}
