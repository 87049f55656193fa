/*
 * Shows a Swing window whose text area paints through SyntaxHighlightTextUI, plus a button that
 * loads a sample file into it. The constructor lays out and shows the frame. LoadButtonListener
 * sends the button click to loadSample, and WindowCloseListener sends window closing to exit,
 * which ends the JVM.
 */
package ro.dalvetec.sintaxhighlight.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.FileReader;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import ro.dalvetec.document.LineNumberDocument;

public class SyntaxFrame extends JFrame {
    JScrollPane scrollPane = new JScrollPane();
    JButton loadButton = new JButton();
    JTextArea textArea = new JTextArea();
    /**
     * A failure while building the layout is only printed, so the frame may never be shown.
     */
    public SyntaxFrame() {
        try {
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void main(final String[] args) {
        new SyntaxFrame();
    }
    private void buildLayout() throws Exception {
        this.addWindowListener(new WindowCloseListener(this));
        loadButton.setToolTipText("");
        loadButton.setText("Load Old Testa.");
        loadButton.addActionListener(new LoadButtonListener(this));

        textArea.setText("");
        textArea.setToolTipText("");
        textArea.setUI(new SyntaxHighlightTextUI());

        getContentPane().add(scrollPane, BorderLayout.CENTER);
        scrollPane.getViewport().add(textArea, null);
        getContentPane().add(loadButton, BorderLayout.SOUTH);
        this.setSize(400,400);
        this.show();
    }
    void exit(final WindowEvent e) {
        System.exit(0);
    }
    void loadSample(final ActionEvent e) {
        try {
            // The path is relative to the working directory. readLine drops each line terminator
            // and a '\n' is appended in its place, so "\r\n" endings become '\n' and the last line
            // always ends with one.
            FileReader reader = new FileReader("samples/ot.xml");
            BufferedReader bufferedReader= new BufferedReader(reader);
            String line = null;
            StringBuffer buffer = new StringBuffer();
            while ((line = bufferedReader.readLine()) != null) {
                buffer.append(line);
                buffer.append("\n");
            }
            bufferedReader.close();
            // The file is read completely before the document is replaced, so a failed read leaves
            // the current text in place.
            textArea.setDocument(new LineNumberDocument());
            textArea.setText(buffer.toString());
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
