package ro.dalvetec.exml.view.xmlview;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.document.DocumentSource;
import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.document.PositionedInfo;
import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.codeinsight.schema.SchemaManager;
import ro.dalvetec.codeinsight.schema.XmlCodeInsightManager;
import ro.dalvetec.exml.Configuration;
import ro.dalvetec.exml.view.ResultsManagerTextPanelTab;
import ro.dalvetec.exml.view.View;
import ro.dalvetec.exml.view.ViewEvent;
import ro.dalvetec.exml.view.ViewListener;
import ro.dalvetec.sintaxhighlight.ui.SyntaxHighlightTextUI;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.SimpleFileFilter;
import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.JavaMappingEncodingException;
import ro.dalvetec.util.xml.PrettyPrintException;
import ro.dalvetec.util.xml.PrettyPrinter;

/**
 * An <code>XmlView</code> is a view for XML documents. It offers functionality
 * for validation, well formness verification, pretty printing, structure
 * learning and transformation.
 */
public class XmlView extends View implements InputPanelListener {

	/**
	 * The default logger for this class.
	 * This logger is named <code>ro.dalvetec.exml.view.xmlview.XmlView</code>.
	 *
	 */
	static Category category = Category
			.getInstance("ro.dalvetec.exml.view.xmlview.XmlView");

	
	/**
	 * The document builder.
	 */
	private DocumentBuilder documentBuilder = null;

	/**
	 * The URL of the default code insight schema.
	 */
	private URL defaultCISchemaURL = null;

	/**
	 * The scanner for document errors.
	 */
	protected XMLDocumentErrorScanner errorScanner = null;

	/**
	 * The panel containing the varios XPath evaluation functionality.
	 */
	XPathPanel xPathPanel = null;

	/**
	 * The parameter panel, accessible from the tool bar.
	 */
	private InputPanel inputPanel = null;

	/**
	 * Action for configuring the base url.
	 */
	private BaseURLAction baseURLAction = null;

	/**
	 * The URL to the style sheet to be applied to the current document. We use
	 * an URL as via it any source for a stylesheet can be accesed.
	 */
	private URL xslURL = null;

	/**
	 * The CodeInsightManager associated with this view.
	 */
	protected XmlCodeInsightManager xmlCodeInsightManager;

	/**
	 * If true, the learn strcuture option is disbled on actions.
	 */	
	protected boolean learnStructureDisbled;

	/**
	 * If true, the save structure option is disbled on actions.
	 */	
	protected boolean saveStructureDisbled;

	/**
	 * Creates a new instance of <code>XMLView</code>. Accepts a
	 * <code>Frame</code> (for displaying dialog boxes) and a parent
	 * <code>JTabbedPane</code> from which the view is to be removed.
	 *
	 * @param parentFrame
	 *            a parent <code>Frame</code> for dialog boxes
	 * @param parentTabbedPane
	 *            a parent <code>TabbedPane</code> from which the view is closed
	 */
	public XmlView(Frame parentFrame, JTabbedPane parentTabbedPane) {
		// The listener below checks xPathPanel for null because it is registered before the panel
		// is created further down in this constructor.
		super(parentFrame, parentTabbedPane);

		// keep the XPath panel in sync with the loaded file
		this.addViewListener(new ViewListener() {
			public void viewChanged(ViewEvent vce) {

				if (XmlView.category.isDebugEnabled()) {
					XmlView.category.debug("View changed");
				}

				if (vce.getType() == ViewEvent.LOADED_FILE_CHANGED) {
					if (xPathPanel != null) {
						DocumentSource docDesc = XmlView.this
								.getDocumentDescriptor();
						xPathPanel.setReader(
								new DocumentReader(docDesc.getDocument()),
								docDesc.getUrl().toString());
					}
				}
			}
		});

		xPathPanel = new XPathPanel(parentFrame);
		errorScanner = new XMLDocumentErrorScanner();

		// If the parser cannot be configured, documentBuilder stays null.
		try {
			this.documentBuilder = DocumentBuilderFactory.newInstance()
					.newDocumentBuilder();
		} catch (ParserConfigurationException pce) {
		}
	}

	/**
	 * Sets the default schema for code insight.
	 *
	 * @param schemaManager The reference to the schema manager.
	 */
	public void setDefaultCISchema(SchemaManager schemaManager) {
		// xmlCodeInsightManager is assigned only in createCodeInsightManager, so that method must
		// have run before this one.
		xmlCodeInsightManager.setSingleSchema(schemaManager);
	}

	/**
	 * @see ro.dalvetec.exml.view.View#getFileDescription()
	 */
	public String getFileDescription() {
		return "XML files";
	}

	/**
	 * @see ro.dalvetec.exml.view.View#getFileExtension()
	 */
	public String getFileExtension() {
		return "xml";
	}

	/**
	 * @see ro.dalvetec.exml.view.View#customizeDocument()
	 */
	public void customizeDocument() {
		CustomizeDialog customizeDialog = CustomizeDialog
				.getInstance(parentFrame);

		customizeDialog.show();

		if (customizeDialog.isUsingDTD()) {
			String DTDPath = customizeDialog.getDTDPath();
			String root = customizeDialog.getRoot();

			// The DOCTYPE is added only when both the DTD path and the root are non-empty. It is
			// appended at the end of the document; for root "a" and path "a.dtd" it adds <!DOCTYPE
			// a SYSTEM "a.dtd">, then <a>, then </a>, each on its own line.
			if ((DTDPath.length() != 0) && (root.length() != 0)) {
				LineNumberDocument doc = this.getLineNumberDocument();
				int offset = doc.getLength();

				try {
					doc.insertString(offset, "<!DOCTYPE " + root + " SYSTEM \"" +
							DTDPath + "\">\n" + "<" + root + ">" + "\n" + "</" +
							root + ">\n", null);
				} catch (BadLocationException ble) {
					if (XmlView.category.isDebugEnabled()) {
						XmlView.category.debug(ble, ble);
					}
				}
			}
		}
	}

	/**
	 * Creates a custom <code>JToolBar</code> containing the
	 * <code>Action</code>s specific for this view.
	 *
	 * @return the configured <code>JToolBar</code>
	 *
	 */
	public JToolBar createToolBar() {
		JToolBar customToolBar = new JToolBar();

		// enable rollover on the toolbar buttons
		customToolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);

		// One button is created per action, in the order createActionList put them into
		// actionList.
		Iterator actionsIterator = this.actionList.iterator();

		while (actionsIterator.hasNext()) {
			AbstractAction action = (AbstractAction) actionsIterator.next();
			JButton button = new JButton(action);

			button.setText(""); // don't want redundant text on action popups

			// to normalize the aspect of the toolbar buttons
			button.setPreferredSize(new Dimension(27, 27));

			button.setMargin(new Insets(0, 0, 0, 0));
			// no border for toolbar buttons
			button.setBorderPainted(false);
			// The button text is cleared, so the action name is shown only as the tooltip.
			button.setToolTipText((String) action.getValue(Action.NAME));
			customToolBar.add(button);
		}

		customToolBar.addSeparator();
		// inputPanel is created only here, so createToolBar must run before setEditingFont uses
		// it.
		inputPanel = new InputPanel(XmlView.this, InputPanel.XSL);

		// Registering this view makes urlChanged receive the stylesheet location typed into the
		// panel.
		inputPanel.addInputPanelListener(this);
		customToolBar.add(inputPanel);
		customToolBar.add(this.xPathPanel);

		return customToolBar;
	}

	/**
	 * Pretty prints the document containing this view,
	 * using the configured output format. If the document is not well formed,
	 * it cannot be pretty printed. On success, the document is reloaded with
	 * the result.
	 */
	public void prettyPrint() {

		// First check for errors in the document.
		checkForErrors(false, false);

		// We perform this operation on the input stream.
		Reader r = null;

		// The check above only fills the Errors tab and does not stop this step.
		try {
			String result = PrettyPrinter
					.prettyPrint(
							new DocumentReader(super.getLineNumberDocument()),
							super.getLoadedFile().toURL().toString(),
							Configuration.getInstance().getOutputFormat());

			r = new StringReader(result);
		} catch (PrettyPrintException ppe) {
			category.warn(ppe);
			JOptionPane.showMessageDialog(parentFrame, ppe.getMessage(),
					messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
		} catch (JavaMappingEncodingException jmee) {
			category.warn(jmee);
			JOptionPane
					.showMessageDialog(
							parentFrame,
							messages.getString("The_document_encoding_cannot_be_mapped_into_a_Java_encoding"),
							messages.getString("Error"),
							JOptionPane.ERROR_MESSAGE);
		} catch (MalformedURLException mue) {
			category.warn(mue);
		}

		// Apply the result.
		if (r != null) {
			// r is non-null only when pretty printing succeeded. After any caught failure,
			// including a malformed file URL that is only logged, the document is left unchanged.
			try {
				super.reloadDocument(r);
			} catch (IOException ioe) {
				category.error(ioe, ioe);
				// We shouldn't get here.
			}
		}
	}

	/**
	 * Does the learn structure operation on the current editable document. If
	 * successful the internal learned schema manager will be loaded with the
	 * model and the user will be notified with an optional message.
	 *
	 * @param alertSuccess A value of <code>true</code> will cause the message
	 * signalling successful operation completion to be shown.
	 */
	public void learnStructure(boolean alertSuccess) {

		// Learn the document schema for Code insight
		xmlCodeInsightManager.setLearnedSchema(this.getDocumentDescriptor());

		if (alertSuccess) {
			JOptionPane.showMessageDialog(parentFrame,
					messages.getString("Learn_completed"),
					messages.getString("Success"),
					JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Save the learned DTD structure to a file.
	 */
	public void saveLearnedStructure() {

		// We firstly learn the structure
		learnStructure(false);

		// The chooser is shared, so its selected file, selection mode, filter and title are all
		// reset here, since earlier users may have changed them.
		JFileChooser fileChooser = FileChooserSingleton.getJFileChooserInstance();

		fileChooser.setSelectedFile(null);
		fileChooser.setMultiSelectionEnabled(false);
		fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fileChooser.setFileFilter(new SimpleFileFilter("dtd"));
		fileChooser.setDialogTitle(messages.getString("File_Save"));
		if (fileChooser.showSaveDialog(parentFrame) == JFileChooser.APPROVE_OPTION) {
			File ouputScheme = fileChooser.getSelectedFile();

			// automatically add the saved file extension
			if (ouputScheme.getName().lastIndexOf('.') == -1) {
				// ".dtd" is appended only when the name has no dot at all; "schema" becomes
				// "schema.dtd", while "schema.v1" is kept as is.
				ouputScheme = new File(ouputScheme.getAbsolutePath() + ".dtd");
			}
			if (ouputScheme.exists()) { // overwrite confirm

				// Only an explicit Yes overwrites. Closing the dialog returns CLOSED_OPTION and
				// cancels, as No does.
				if (JOptionPane.showConfirmDialog(parentFrame,
						messages.getString("Overwrite") + " ?",
						messages.getString("File") + " " + ouputScheme.getName()
								+ " " + messages.getString("Already_exists"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					return;
				}
			}

			try {
				PrintWriter printWriter = new PrintWriter(
						new FileOutputStream(ouputScheme.getAbsolutePath(),
								false)); // always overwrite the existing file

				// The declarations come from the structure learned by learnStructure(false) at the
				// start of this method.
				printWriter.print(xmlCodeInsightManager.getSchemaManager()
						.getDeclarations());
				printWriter.close();
				// A write error, as on a full disk, is kept by the writer and not thrown.
				if (printWriter.checkError()) {
					JOptionPane.showMessageDialog(parentFrame,
							messages.getString("Cant_save_the_file"),
							messages.getString("File_not_saved"),
							JOptionPane.ERROR_MESSAGE);
				}
			} catch (FileNotFoundException fnfe) {
				JOptionPane.showMessageDialog(parentFrame,
						messages.getString("File_not_found"),
						messages.getString("File_not_saved"),
						JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * @see ro.dalvetec.exml.view.View#createEmptyLineNumberDocument()
	 */
	protected LineNumberDocument createEmptyLineNumberDocument() {
		LineNumberDocument xmlTextDocument = new LineNumberDocument();

		try {
			// Insertion at offset 0 into a new, empty document.
			xmlTextDocument.insertString(0,
					this.getTextForEmptyLineNumberDocument(), null);
		} catch (BadLocationException ble) {
			category.warn("Unexpected exception:", ble);
		}

		// point the XPath panel to the new document content
		DocumentReader reader = new DocumentReader(xmlTextDocument);

		try {
			// The XPath panel is pointed at the new document, using the loaded file's URL as its
			// system id.
			xPathPanel.setReader(reader, this.getLoadedFile().toURL()
					.toString());
		} catch (MalformedURLException mue) {
			category.warn(mue, mue);
		}

		return xmlTextDocument;
	}

	/**
	 * @see ro.dalvetec.exml.view.View#getTextForEmptyLineNumberDocument()
	 */
	protected String getTextForEmptyLineNumberDocument() {
		EncodingDetector encodingDetector = new EncodingDetector();

		// The declaration names the platform's default encoding, e.g. encoding="UTF-8" on a UTF-8
		// platform.
		return "<?xml version=\"1.0\" encoding=\""
				+ encodingDetector.getDefaultIANAPlatformEncoding() + "\"?>\n";
	}

	/**
	 * @see ro.dalvetec.exml.view.View#createCodeInsightManager()
	 */
	protected CodeInsightProvider createCodeInsightManager() {
		// This is the only place the field is assigned. setDefaultCISchema, learnStructure,
		// saveLearnedStructure and checkForErrors all depend on it.
		this.xmlCodeInsightManager = new XmlCodeInsightManager();
		xmlCodeInsightManager.setDetectedSchema(this.getDocumentDescriptor());
		return xmlCodeInsightManager;
	}

	/**
	 * Updates the style sheet URL from the given text.
	 */
	public void urlChanged(String urlText) {
		// The URL is reset before parsing, so text that does not parse leaves no earlier
		// stylesheet in place. Text without a scheme, such as "style.xsl", throws
		// MalformedURLException (a subclass of IOException) and leaves xslURL null.
		xslURL = null;

		try {
			xslURL = new URL(urlText);
		} catch (IOException ioe) {
			// set no feedback
		}
	}

	/**
	 * @see ro.dalvetec.exml.view.View#checkForErrors(boolean, boolean)
	 */
	protected void checkForErrors(boolean doValidate, boolean warnSuccess) {
		if (category.isDebugEnabled()) {
			category
					.debug("Checking the content of the XMLView with validate:"
							+ doValidate);
		}

		// A null list means the scan found no errors; only then can a success message appear.
		// Schema validation follows doValidate, so a well-formedness check asks for no grammar.
		List errors = errorScanner.scan(super.getLoadedFile(),
				new DocumentReader(this.getLineNumberDocument()), doValidate, doValidate);

		if (category.isDebugEnabled()) {
			category.debug("The error list is:" + errors);
		}

		// If we have validated we have now a grammar to use for Code Insight
		if (doValidate) {
			if (category.isDebugEnabled()) {
				category.debug("Enabeling detection of the schema.");
			}
			// The detected schema for code insight is refreshed only on validation, not on a
			// well-formedness check.
			xmlCodeInsightManager
					.setDetectedSchema(this.getDocumentDescriptor());
		}

		if (errors == null) {
			if (warnSuccess) {

				if (doValidate) {
					JOptionPane.showMessageDialog(parentFrame,
							messages.getString("Document_is_valid"),
							messages.getString("Success"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(parentFrame,
							messages.getString("Document_is_wellformed"),
							messages.getString("Success"),
							JOptionPane.INFORMATION_MESSAGE);
				}
			}
		}

		// This runs even with a null list, which clears the tab. The panel is shown even when
		// warnSuccess is false, as in the call from prettyPrint.
		resultsManagerPanel.updateResults(messages.getString("Errors"), errors);
		showResultsPanel();
	}

	/**
	 * Creates a <code>List</code> containing action items for this view. These
	 * actions are to be installed on the containing frame and attached to on
	 * screen buttons.
	 *
	 * @return a <code>List</code> of the <code>Action</code>s installed for
	 * this view
	 *
	 */
	public List createActionList() {
		// The order of additions here is the order of the toolbar buttons. Every accelerator uses
		// Ctrl+Shift.
		List actions = new Vector();

		AbstractAction action = new AbstractAction(messages
				.getString("Validate_XML_tooltip"), new ImageIcon(this
				.getClass().getResource("/images/Validate16.gif"))) {
			// and implement the action taken
			public void actionPerformed(ActionEvent ae) {
				parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				checkForErrors(true, true);
				parentFrame.setCursor(null);
				// Focus back the code insight editor
				getCodeInsightEditor().requestFocus();
			}
		};

		// set up the action
		action.setEnabled(true);

		// associate accelerator key
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(action);

		action = new AbstractAction(messages
				.getString("Well_formed_XML_tooltip"), new ImageIcon(this
				.getClass().getResource("/images/WellFormed16.gif"))) {
			public void actionPerformed(ActionEvent ae) {
				parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				checkForErrors(false, true);
				parentFrame.setCursor(null);
				// Focus back the code insight editor
				getCodeInsightEditor().requestFocus();
			}
		};

		// set up the action
		action.setEnabled(true);

		// associate accelerator key
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_W, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(action);

		action = new AbstractAction(messages
				.getString("Apply_style_sheet_tooltip"), new ImageIcon(this
				.getClass().getResource("/images/ApplyStyleSheet16.gif"))) {

			public void actionPerformed(ActionEvent ae) {
				parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				applyStylesheet();
				parentFrame.setCursor(null);
				// Focus back the code insight editor
				getCodeInsightEditor().requestFocus();
			}
		};

		// set up the action
		action.setEnabled(true);

		// associate accelerator key
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_T, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(action);

		URL baseURL = null;
		File loadedFile = this.getLoadedFile();

		try {

			// take the root for relative path located elements as being the
			// parent dir of the current file

			if (loadedFile == null) {
				// if we do not yet have an open file, use ".", as in the dir
				// where we started the application

				File toWork = new File(".");

				// With the working directory /home/u, new File(".").getAbsoluteFile() is
				// /home/u/., and its parent is /home/u.
				baseURL = toWork.getAbsoluteFile().getParentFile().toURL();
			} else {
				baseURL = loadedFile.getAbsoluteFile().getParentFile().toURL();
			}
		} catch (java.net.MalformedURLException mue) {
			// in the worst case we have no base URL
		}

		// baseURLAction is created only here, so createActionList must run before createDocument
		// calls setBaseURL.
		baseURLAction = new BaseURLAction(messages
				.getString("Input_Base_URL"), new ImageIcon(this.getClass()
				.getResource("/images/BaseURL16.gif")), parentFrame, baseURL);

		// set up the action
		baseURLAction.setEnabled(true);

		// associate accelerator key
		baseURLAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_B, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(baseURLAction);

		action = new AbstractAction(messages
				.getString("Pretty_print_XML_tooltip"), new ImageIcon(this
				.getClass().getResource("/images/PrettyPrint16.gif"))) {

			public void actionPerformed(ActionEvent ae) {
				parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				prettyPrint();
				parentFrame.setCursor(null);
				// Focus back the code insight editor
				getCodeInsightEditor().requestFocus();
			}
		};

		// set up the action
		action.setEnabled(true);

		// associate accelerator key
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_P, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(action);

		// The enabled state is read from learnStructureDisbled once, when the list is built;
		// changing the flag later does not reach this action.
		action = new AbstractAction(messages
				.getString("Learn_structure_XML_tooltip"), new ImageIcon(this
				.getClass().getResource("/images/LearnStructure16.gif"))) {

			public void actionPerformed(ActionEvent ae) {
				parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				learnStructure(true);
				parentFrame.setCursor(null);
				// Focus back the code insight editor
				getCodeInsightEditor().requestFocus();
			}
		};

		// set up the action
		action.setEnabled(!learnStructureDisbled);

		// associate accelerator key
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(action);

		// As with learning, saveStructureDisbled is read only at creation time.
		action = new AbstractAction(messages
				.getString("Save_structure_XML_tooltip"), new ImageIcon(this
				.getClass().getResource("/images/SaveStructure16.gif"))) {

			public void actionPerformed(ActionEvent ae) {
				parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
				saveLearnedStructure();
				parentFrame.setCursor(null);
				// Focus back the code insight editor
				getCodeInsightEditor().requestFocus();
			}
		};

		// set up the action
		action.setEnabled(!saveStructureDisbled);

		// associate accelerator key
		action.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
				KeyEvent.VK_S, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		actions.add(action);

		return actions;
	}

	/**
	 * Creates a new document.
	 *
	 * @param inputFile
	 *            file to read document content from
	 * @throws IOException
	 *             on I/O errors or opening files
	 */
	public void createDocument(File inputFile) throws IOException {
		super.createDocument(inputFile);

		// reset the default baseURL to the parent directory of the file
		if (inputFile != null) {
			// A newly opened file moves the base URL to its parent directory, replacing any value
			// set earlier.
			baseURLAction.setBaseURL(inputFile.getAbsoluteFile().getParentFile().toURL());
		}
	}

	/**
	 * Applies the associated stylesheet to xml file.
	 */
	final void applyStylesheet() {
		// xslURL is null when no text was entered or the text did not parse as a URL.
		if (xslURL == null) {
			JOptionPane.showMessageDialog(parentFrame,
					messages.getString("Apply_XML_XSL_input_required"),
					messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
			return;
		}

		if (category.isDebugEnabled()) {
			category.debug("xsl URL is " + xslURL);
		}

		try {
			StreamSource xslt = new StreamSource(xslURL.openConnection()
					.getInputStream());

			// The system id lets relative imports and includes in the stylesheet resolve against
			// the stylesheet's own URL.
			xslt.setSystemId(xslURL.toString());
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer(xslt);
			// The loaded file's URL is the system id, so relative references in the document
			// resolve against the file's location.
			StreamSource source = new StreamSource(new DocumentReader(super
					.getLineNumberDocument()), super.getLoadedFile().toURL()
					.toString());

			if (category.isDebugEnabled()) {
				category.debug("Trying to create a stream result");
			}

			StringWriter result = new StringWriter();

			transformer.transform(source, new StreamResult(result));

			String str = result.toString();
			// The encoding found in the output text goes into the HTML content type, giving for
			// example text/html; charset="UTF-8";.
			String enc = new EncodingDetector().getIANAEncoding(str);

			// Update the XML results
			getResultsManagerPanel().updateResults(messages.getString("XSL_xml"),
					str, ResultsManagerTextPanelTab.CONTENT_XML, false);

			// Update the HTML results
			getResultsManagerPanel().updateResults(messages.getString("XSL_html"),
					str, "text/html; charset=\"" + enc + "\";", false,
					baseURLAction.getBaseURL());

			// Clear the Errors tab
			getResultsManagerPanel().updateResults(messages.getString("Errors"),
					null);

			if (category.isDebugEnabled()) {
				category.debug("Transformation ok");
			}
		} catch (TransformerConfigurationException tce) {

			// This handler must stay before the TransformerException one, because
			// TransformerConfigurationException extends it. With no locator, the entry gets a null
			// system id and line and column 0.
			List singleErr = new Vector();

			singleErr.add(new PositionedInfo(tce.getMessage(), (tce.getLocator() == null) ? null
					: tce.getLocator().getSystemId(),
					(tce.getLocator() == null) ? 0 : tce.getLocator().getLineNumber(),
					(tce.getLocator() == null) ? 0 : tce.getLocator().getColumnNumber()));

			getResultsManagerPanel().updateResults(messages.getString("XSL_xml"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("XSL_html"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("Errors"), singleErr);
		} catch (TransformerException te) {

			List singleErr = new Vector();

			singleErr.add(new PositionedInfo(te.getMessage(), (te.getLocator() == null) ? null
					: te.getLocator().getSystemId(),
					(te.getLocator() == null) ? 0 : te.getLocator().getLineNumber(),
					(te.getLocator() == null) ? 0 : te.getLocator().getColumnNumber()));

			getResultsManagerPanel().updateResults(messages.getString("XSL_xml"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("XSL_html"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("Errors"), singleErr);
		} catch (Exception e) {

			List singleErr = new Vector();

			singleErr.add(new PositionedInfo(e.getMessage()));

			getResultsManagerPanel().updateResults(messages.getString("XSL_xml"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("XSL_html"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("Errors"), singleErr);
		} catch (OutOfMemoryError err) {

			// OutOfMemoryError is an Error, not an Exception, so the handler above does not catch
			// it and it needs its own entry.
			List singleErr = new Vector();

			singleErr.add(new PositionedInfo("java.lang.OutOfMemoryError - Out of memory."));

			getResultsManagerPanel().updateResults(messages.getString("XSL_xml"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("XSL_html"),
					null, null);
			getResultsManagerPanel().updateResults(messages.getString("Errors"), singleErr);
		}

		// Every path except a missing stylesheet URL ends by showing the results panel, whether
		// the transform succeeded or failed.
		showResultsPanel();
	}

	/**
	 * @return Returns the xmlDocumentErrorScanner.
	 */
	public XMLDocumentErrorScanner getXMLDocumentErrorScanner() {
		return errorScanner;
	}

	/**
	 * Returns a new instance of <code>CodeInsightTextArea</code>, with a
	 * custom <code>TextUI</code> installed.
	 *
	 * @return a configured instance of <code>CodeInsightTextArea</code>
	 * @see ro.dalvetec.codeinsight.CodeInsightTextArea
	 *
	 */
	protected CodeInsightTextArea createCodeInsightEditor() {
		// Any UI other than SyntaxHighlightTextUI is swapped for a new SyntaxHighlightTextUI, so a
		// look-and-feel update through updateUI cannot drop syntax highlighting. A null UI is
		// passed through unchanged.
		return new CodeInsightTextArea(parentFrame) {
			public void setUI(TextUI textUI) {

				if (textUI == null
						|| (textUI instanceof SyntaxHighlightTextUI)) {

					if (XmlView.category.isDebugEnabled()) {
						XmlView.category.debug("Using default:" + textUI);
					}

					super.setUI(textUI);
				} else {

					if (XmlView.category.isDebugEnabled()) {
						XmlView.category.debug("Ignoring. " + textUI);
					}

					// Use the syntax highlighting UI instead
					super.setUI(new SyntaxHighlightTextUI());
				}
			}
		};
	}

	/**
	 * Requires xPathPanel from the constructor and inputPanel from createToolBar.
	 */
	public void setEditingFont(Font font) {
		super.setEditingFont(font);
		xPathPanel.setResultsFont(font);
		inputPanel.setEditingFont(font);
	}
}
