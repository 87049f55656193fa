package ro.dalvetec.sintaxhighlight.view;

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

/*
 * Main application class.
 * 
 * Shows a text area with syntax highlighting and a button that loads a sample file.
 * 
 */
public class SampleFrame extends JFrame {

	JScrollPane scrollPane = new JScrollPane();
	JButton loadButton = new JButton();
	JTextArea    textArea = new JTextArea();


	public SampleFrame() {
		try {
			// A failure while building is only printed, so the frame may be left partly built or
			// hidden.
			buildUi();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Main. */
	public static void main(String[] args) {
		// No reference is kept. The visible frame stays alive through the window system.
		new SampleFrame();
	}
	
	
	private void buildUi() throws Exception  {
		// Frame
		addWindowListener(new FrameCloseListener(this));
		loadButton.setToolTipText("");
		loadButton.setText("Load Old Testa.");
		loadButton.addActionListener(new LoadButtonListener(this));
		textArea.setText("");
		textArea.setToolTipText("");
		// The custom UI must be installed before the text area is shown, so its create method
		// builds the highlighting views.
		textArea.setUI(new StyledTextAreaUI());
		getContentPane().add(scrollPane, BorderLayout.CENTER);
		scrollPane.getViewport().add(textArea, null);
		getContentPane().add(loadButton, BorderLayout.SOUTH);
		this.setSize(400,400);

    // Shown last, after every component is added, so the first layout includes them all.
    this.setVisible(true);
	}
	/**
	 * Handles a 'WindowClosing' event.
	 * 
	 * @param e the event.
	 */
	void onWindowClosing(WindowEvent e) {
		System.exit(0);
	}

   
  void onLoadClicked(ActionEvent e) {
    try {
      // The relative path resolves against the working directory. If the file is missing, the
      // error is printed and the area is left unchanged.
      FileReader fr = new FileReader("samples/personal.dtd");
      BufferedReader br = new BufferedReader(fr);
      StringBuffer sb = new StringBuffer();
      String line = null;
      
      // readLine strips the line terminators and "\n" is appended instead, so "\r\n" input becomes
      // "\n".
      while ((line = br.readLine()) != null) {
        sb.append(line);
        sb.append("\n");
      }
      br.close();
      
      /*
       * Create a LineNumberDocument.
       *  A text component uses a document object to store the text it displays.
       */
      textArea.setDocument(new LineNumberDocument());

      /*
       * Add the document content.
       */
      textArea.setText(sb.toString());
    }catch(Exception e1) {
      e1.printStackTrace();
    } 
  }  
}
