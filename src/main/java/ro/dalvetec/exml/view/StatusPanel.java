/*
 * Status bar showing the file name, the caret's line and column, and a modified flag. Caret events
 * turn the caret offset into a line:column string using the attached LineNumberDocument. Document
 * events set the modified flag. Attaching a document through setLineNumberDocument clears the
 * flag, so only edits made after attaching mark the file as modified.
 */
package ro.dalvetec.exml.view;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;

import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.exml.EXMLResourceBoundle;

public class StatusPanel extends JPanel implements
		CaretListener,
		DocumentListener {

	private static Category category = Category
			.getInstance("ro.dalvetec.exml.view.StatusPanel");
	private ResourceBundle messages = EXMLResourceBoundle
			.getResourceBundleInstance();

	private JLabel nameLabel, caretPositionLabel, modifiedLabel;
	private boolean modifiedStatus;
	private boolean insertStatus; // not used

	private LineNumberDocument document;

	public StatusPanel() {
		this(null, null);
	}

	public StatusPanel(String f, LineNumberDocument document) {

		if (f == null)
			f = "";

		nameLabel = new JLabel(f);
		nameLabel.setBorder(new BevelBorder(
				BevelBorder.LOWERED));

		caretPositionLabel = new JLabel("  1:1");
		// Fixed preferred width keeps the bar from resizing as the position text changes length.
		caretPositionLabel.setPreferredSize(new Dimension(70, 20));
		caretPositionLabel.setFont(new Font("Monospaced", Font.PLAIN, 12));

		caretPositionLabel
				.setBorder(new BevelBorder(
						BevelBorder.LOWERED));
		modifiedLabel = new JLabel();
		modifiedLabel.setPreferredSize(new Dimension(70, 20));

		modifiedLabel.setBorder(new BevelBorder(
				BevelBorder.LOWERED));

		// The name label takes the stretchable centre; the caret and modified labels sit side by
		// side in a one-row grid on the right.
		this.setLayout(new BorderLayout(2, 2));
		this.add(nameLabel, BorderLayout.CENTER);
		JPanel pane = new JPanel(new GridLayout(1, 2, 3, 3));
		pane.add(caretPositionLabel);
		pane.add(modifiedLabel);

		this.add(pane, BorderLayout.EAST);
		setLineNumberDocument(document);
	}

	/**
	 * Associates a line number document with the status panel allows updates of
	 * the status
	 */
	public void setLineNumberDocument(LineNumberDocument lineNumberDocument) {
		this.document = lineNumberDocument;
		if (lineNumberDocument != null) {
			// Registering here routes every insert, remove and change event of the document to the
			// modified flag.
			lineNumberDocument.addDocumentListener(this);
		}
		// Attaching a document counts as a fresh state, so the flag is cleared even when the
		// argument is null.
		setModifiedStatus(false);

	}

	/**
	 * @param nameOfFile
	 *          The nameOfFile to set.
	 */
	public void setNameOfFile(String nameOfFile) {
		nameLabel.setText(nameOfFile);
	}

	public void setModifiedStatus(boolean modified) {
		this.modifiedStatus = modified;
		if (modifiedStatus) {
			modifiedLabel.setText(messages.getString("Modified"));
		} else {
			modifiedLabel.setText("");
		}
	}

	public void caretUpdate(CaretEvent e) {
		// The dot is the caret's current offset into the document.
		caretPositionLabel.setText(getCaretPositionString(e.getDot()));
	}

	/**
	 * Returns a colon separated pair indication line and column in the document.
	 */
	private String getCaretPositionString(int position) {
		int lineNumber = 0, columnNumber = 0;

		StringBuffer posStr = new StringBuffer();
		try {
			lineNumber = document.getLineForOffset(position);
			columnNumber = document.getColumn(position);
			if (lineNumber < 10)
				posStr.append("  ");
			else if (lineNumber < 100)
				posStr.append(" ");
			posStr.append(lineNumber);
			posStr.append(":");
			// The column from the document is zero-based, so one is added for display.
			posStr.append(columnNumber + 1);
		} catch (BadLocationException e1) {}
		return posStr.toString();
	}

	public void insertUpdate(DocumentEvent e) {
		// Any edit marks the file modified; only setModifiedStatus(false) or attaching a document
		// clears it.
		setModifiedStatus(true);
	}

	public void removeUpdate(DocumentEvent e) {
		setModifiedStatus(true);
	}

	public void changedUpdate(DocumentEvent e) {
		setModifiedStatus(true);
	}

}
