package ro.dalvetec.util;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * File view of the file chooser: the XML, XSL, DTD and text files get their icons; other files
 * and the directories keep the look and feel's.
 */
public class OxygenFileView extends FileView {

	private Icon xmlIcon = new ImageIcon(getClass().getResource("/images/XmlIcon12.gif"));
	private Icon xslIcon = new ImageIcon(getClass().getResource("/images/XslIcon12.gif"));
	private Icon dtdIcon = new ImageIcon(getClass().getResource("/images/DtdIcon12.gif"));
	private Icon txtIcon = new ImageIcon(getClass().getResource("/images/TxtIcon12.gif"));

	/**
	 * @return The icon for the file's extension, or null to use the default one.
	 */
	public Icon getIcon(File f) {
		String name = f.getName().toLowerCase();
		if (f.isDirectory()) {
			return null;
		} else if (name.endsWith(".xml")) {
			return xmlIcon;
		} else if (name.endsWith(".xsl")) {
			return xslIcon;
		} else if (name.endsWith(".dtd")) {
			return dtdIcon;
		} else if (name.endsWith(".txt")) {
			return txtIcon;
		}
		return null;
	}
}
