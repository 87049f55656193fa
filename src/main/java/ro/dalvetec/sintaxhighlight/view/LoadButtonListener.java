package ro.dalvetec.sintaxhighlight.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*
 * Listens for action events on the load button.
 * 
 */
class LoadButtonListener implements ActionListener {
	/** The frame. */
	private final SampleFrame frame;

	/**
	 * Constructor.
	 * 
	 * @param frame
	 */
	LoadButtonListener(SampleFrame frame) {
		this.frame = frame;
	}

	/* @see ActionListener#actionPerformed(ActionEvent) */
	public void actionPerformed(ActionEvent e) {
		// The load is handed to the frame, which replaces the text area's document.
		frame.onLoadClicked(e);
	}
}
