/*
 * Passes each button click to the frame's loadSample, which loads the sample file into the text
 * area.
 */
package ro.dalvetec.sintaxhighlight.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LoadButtonListener implements ActionListener {
    private final SyntaxFrame frame;

    LoadButtonListener(final SyntaxFrame frame){
        this.frame = frame;
    }

    public void actionPerformed(final ActionEvent e) {
        frame.loadSample(e);
    }


}
