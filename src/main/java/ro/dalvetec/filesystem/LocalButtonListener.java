package ro.dalvetec.filesystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the local file system in the main frame.
 */
class LocalButtonListener implements ActionListener {
	private final MainFrame frame;
	
	LocalButtonListener (MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * The event is passed through, but openLocal does not use it.
	 */
	public void actionPerformed(ActionEvent event) {
		frame.openLocal(event);
	}
}
