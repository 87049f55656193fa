package ro.dalvetec.printing;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JOptionPane;

import org.apache.log4j.Category;

/**
 * Sends a text to a printer chosen by the user in the printer dialog.
 */
public class DocumentPrinter {

	private static Category category = Category.getInstance(DocumentPrinter.class.getName());

	/**
	 * Shows the printer dialog and prints the text if the user accepts it.
	 * @param text The text to print.
	 * @param title The name of the print job.
	 */
	public static void print(PrintableText text, String title) {
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintable(text);
		job.setJobName(title);
		try {
			if (job.printDialog()) {
				job.print();
			}
		} catch (PrinterException e) {
			category.warn(e, e);
			// A spooling failure keeps its reason in the cause.
			JOptionPane.showMessageDialog(null, e.getCause() == null ? e.getMessage() : e.getCause().getMessage(), title,
					JOptionPane.ERROR_MESSAGE);
		}
	}
}
