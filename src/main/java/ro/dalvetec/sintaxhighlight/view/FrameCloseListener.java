package ro.dalvetec.sintaxhighlight.view;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/*
 * Listens for window close events on the frame.
 * 
 */
class FrameCloseListener extends WindowAdapter {
	/** The frame. */
	private final SampleFrame frame;

	/**
	 * Constructor.
	 * 
	 * @param frame
	 */
	FrameCloseListener(SampleFrame frame) {
		this.frame = frame;
	}

	/* @see WindowListener#windowClosing(WindowEvent) */
	public void windowClosing(WindowEvent e) {
		// Closing is handed to the frame, which ends the whole JVM.
		frame.onWindowClosing(e);
	}
}
