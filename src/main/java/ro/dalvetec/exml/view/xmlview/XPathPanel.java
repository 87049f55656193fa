package ro.dalvetec.exml.view.xmlview;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.apache.log4j.Category;
import org.apache.xerces.util.EncodingMap;
import org.w3c.dom.Document;

import ro.dalvetec.exml.Configuration;
import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.JavaMappingEncodingException;
import ro.dalvetec.util.xml.PrettyPrintException;
import ro.dalvetec.util.xml.PrettyPrinter;
import ro.dalvetec.xpath.XPathException;
import ro.dalvetec.xpath.XPathQuery;

/**
 * The main panel for entering and running XPath queries over a Reader or an URL
 */
public class XPathPanel extends JPanel {

	private static Category category =
		Category.getInstance(XPathPanel.class.getName());

	private ResourceBundle messages =
		EXMLResourceBoundle.getResourceBundleInstance();

	JLabel jLabelXPath = new JLabel();
	JTextField xPathField = new JTextField();
	BorderLayout borderLayout1 = new BorderLayout();
	JPanel controlPanel = new JPanel();
	/**
	 * XML Reader from where to read the input XML data
	 */
	Reader reader;
	/**
	 * URL from where to read the input XML data. Either this field or <CODE>
	 * reader</CODE> should be set.
	 */
	URL url;
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	private XPathResultsDialog xPathResultsDialog = null;
	/**
	 * SystemId of an opened reader
	 */
	private String readerSystemId = null;

	public XPathPanel(Frame parentFrame) {
		xPathResultsDialog = new XPathResultsDialog(parentFrame);
		
		jbInit();
	}

	/**
	 * Sets the XML source from the reader
	 * @param reader the XML source
	 * @param systemId system id for this reader
	 */
	public void setReader(Reader reader,String systemId) {
		this.reader = reader;
		this.readerSystemId = systemId;
		// setReader and setUrl each clear the other source, so only the most recently set source
		// is queried.
		url = null;
	}

	/**
	 * Set the XML source by a <CODE>java.net.URL</CODE> object
	 */
	public void setUrl(URL url) {
		this.url = url;
		reader = null;
	}

	/**
	 * Every failure is shown in an error dialog and logged. show() blocks until the modal results
	 * dialog is closed.
	 */
	void xPathField_actionPerformed(ActionEvent e) {
		try {
			String resultStr = performXPath(xPathField.getText());

			xPathResultsDialog.setResult(resultStr);
			xPathResultsDialog.setModal(true);
			xPathResultsDialog.show();

		} catch (XPathException exc) {
			JOptionPane.showMessageDialog(this,messages.getString("Invalid_XPath_expression") + " " + exc.getMessage(),
																		messages.getString("Errors"),JOptionPane.ERROR_MESSAGE);
			category.warn(exc,exc);
			
		} catch (PrettyPrintException exc) {
			JOptionPane.showMessageDialog(this,exc.getMessage(),messages.getString("Errors"),JOptionPane.ERROR_MESSAGE);
			category.warn(exc,exc);
			
		} catch (IOException exc) {
			JOptionPane.showMessageDialog(this,exc.getMessage(),messages.getString("Errors"),JOptionPane.ERROR_MESSAGE);
			category.warn(exc,exc);
			
		} catch (JavaMappingEncodingException exc) {
			JOptionPane.showMessageDialog(this,exc.getMessage(),messages.getString("Errors"),JOptionPane.ERROR_MESSAGE);
			category.warn(exc,exc);
			
		}
	}

	/*
	 * Package protected for test suites
	 */
	Reader getReader() {
		return reader;
	}

	/**
	 * Performs the given XPath expression on the source document
	 * @return the resulting xml as a String
	 */
	String performXPath(String xPath)
		throws IOException,
			PrettyPrintException,
			XPathException,
			JavaMappingEncodingException {

		Reader xPathReader = null;
		String javaEnc = "";

		EncodingDetector ed = new EncodingDetector();
		if (reader != null) {
			// The reader is rewound to its mark before detection reads from it. A reader that does
			// not support reset throws IOException here.
			reader.reset();
			javaEnc = ed.getJavaEncoding(reader, true);
			// If no encoding is detected, the platform default is used. This encoding also names
			// the encoding in the pretty-printed result.
			if (javaEnc == null) {
				javaEnc = ed.getDefaultJavaPlatformEncoding();
			}
			if (category.isDebugEnabled()) {
				category.debug("Using java encoding for reader " + javaEnc);
			}
			// The parser closes the reader it reads, so the reader is passed through a wrapper
			// that keeps it open for the next query, which rewinds it.
			xPathReader = new FilterReader(reader) {
				public void close() {
				}
			};
		} else if (url != null) {
			// The stream is opened twice: once for detecting the encoding, once for reading
			InputStream is = url.openConnection().getInputStream();
			javaEnc = ed.getJavaEncoding(is, false);
			if (javaEnc == null) {
				javaEnc = ed.getDefaultJavaPlatformEncoding();
			}
			if (category.isDebugEnabled()) {
				category.debug("Using java encoding: " + javaEnc);

			}
			// The first stream was consumed by the detector, so it is closed and a fresh stream is
			// opened for parsing.
			is.close();

			is = url.openConnection().getInputStream();
			xPathReader = new InputStreamReader(is, javaEnc);
			// The URL becomes the system id and overwrites any id given to setReader.
			readerSystemId = url.toString();
		}

		if (xPathReader != null) {

			if (category.isDebugEnabled()) {
				category.debug("Performing XPath over: "+readerSystemId);
				category.debug("The reader is: " + xPathReader);
			}
			Document doc = XPathQuery.runQuery(xPath, xPathReader,readerSystemId);
			// The source is closed after the query, except a reader that was passed to setReader.
			xPathReader.close();

			// The Java encoding name is mapped to its IANA name for the output declaration; a name
			// with no IANA mapping (the platform's ASCII) takes the platform's IANA name.
			String ianaEnc = EncodingMap.getJava2IANAMapping(javaEnc);
			if (ianaEnc == null) {
				ianaEnc = ed.getDefaultIANAPlatformEncoding();
			}
			return PrettyPrinter.prettyPrint(
				doc,
				ianaEnc,
				Configuration.getInstance().getOutputFormat());
		} else {
			// Reached when neither a reader nor a URL has been set.
			throw new IOException(messages.getString("Invalid_Input"));
		}
	}

	private void jbInit() {
		jLabelXPath.setToolTipText("");
		jLabelXPath.setText(" XPath ");
		xPathField.setPreferredSize(new Dimension(140, 21));
		xPathField.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				xPathField_actionPerformed(e);
			}
		});
		this.setLayout(borderLayout1);
		jPanel1.setLayout(gridBagLayout1);
		this.add(controlPanel, BorderLayout.EAST);
		this.add(jLabelXPath, BorderLayout.WEST);
		this.add(jPanel1, BorderLayout.CENTER);
		jPanel1.add(
			xPathField,
			new GridBagConstraints(
				0,
				0,
				1,
				1,
				1.0,
				0.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL,
				new Insets(1, 1, 1, 1),
				0,
				0));
	}
	
	public void updateUI(){
		super.updateUI();
		// The JPanel constructor calls updateUI before the dialog field is assigned, which is why
		// the null check is needed.
		if (xPathResultsDialog != null) {
			xPathResultsDialog.updateLookAndFeel();
		}
	}
	/**
	 * Changes the font for the xPath expression and the result. The xPath
	 * expression field keeps its font size
	 * @param font the new font
	 */
	public void setResultsFont(Font font) {
		
		xPathResultsDialog.setResultsFont(font);
		// Only the family of the given font is used. The style is forced to plain and the field's
		// current size is kept.
		Font newFont =
			new Font(
				font.getName(),
				Font.PLAIN,
				xPathField.getFont().getSize());
		xPathField.setFont(newFont);
	}
}
