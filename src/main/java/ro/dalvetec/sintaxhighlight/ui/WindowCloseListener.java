/*
 * Sends the window-closing event to the frame's exit, which ends the JVM.
 */
package ro.dalvetec.sintaxhighlight.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener extends WindowAdapter {
    private final SyntaxFrame frame;

    WindowCloseListener(final SyntaxFrame frame){
        this.frame = frame;
    }

    public void windowClosing(final WindowEvent e) {
        frame.exit(e);
    }
}
