package ro.dalvetec.filesystem;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens the FTP file system in the main frame.
 */
class FtpButtonListener implements ActionListener {
	private final MainFrame frame;
	
	FtpButtonListener (MainFrame frame) {
		this.frame = frame;
	}

	/**
	 * The event is passed through, but openFtp does not use it.
	 */
	public void actionPerformed(ActionEvent event) {
		frame.openFtp (event);
	}
}
