package ro.dalvetec.printing;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import javax.swing.JEditorPane;
import javax.swing.JTextArea;
import javax.swing.text.JTextComponent;

/**
 * A text to be printed: plain text, XML or HTML, laid out in pages.
 */
public class PrintableText implements Printable {

	/**
	 * The component laying out the text in pages.
	 */
	private Printable printable;

	/**
	 * Constructor
	 * @param text The text to print.
	 * @param contentType "text/html" renders the text as HTML; any other type prints it as it is.
	 * @param font The font of the text.
	 */
	public PrintableText(String text, String contentType, Font font) {
		JTextComponent component;
		if (contentType.startsWith("text/html")) {
			component = new JEditorPane(contentType, text);
		} else {
			JTextArea area = new JTextArea(text);
			// Long lines are wrapped to the width of the page.
			area.setLineWrap(true);
			component = area;
		}
		if (font != null) {
			component.setFont(font);
		}
		printable = component.getPrintable(null, null);
	}

	/**
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		return printable.print(graphics, pageFormat, pageIndex);
	}
}
