/*
 * Builds the XML editing view: an editor seeded with an XML declaration, a toolbar whose buttons
 * run the view's actions, and a stylesheet URL field whose changes come back through the
 * InputPanelListener callback. Validity and well-formedness checks pass the editor text to the
 * XMLDocumentErrorScanner and show its error list in the results panel, and a validating check
 * also refreshes the schema used for code insight. Applying a stylesheet transforms the editor
 * text with the last parsed XSL URL and updates the TEXT, HTML and Errors results. Pretty printing
 * first checks well-formedness, then reloads the editor with the reformatted text when formatting
 * succeeds. xmlCodeInsightManager is assigned in createCodeInsightManager and used by later calls,
 * so that method has to run before them.
 */
package ro.dalvetec.sample.applet.view.xmlview;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.IOException;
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
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.plaf.TextUI;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.schema.SchemaManager;
import ro.dalvetec.codeinsight.schema.XmlCodeInsightManager;
import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.document.PositionedInfo;
import ro.dalvetec.exml.Configuration;
import ro.dalvetec.exml.view.xmlview.BaseURLAction;
import ro.dalvetec.exml.view.xmlview.InputPanelListener;
import ro.dalvetec.exml.view.xmlview.XMLDocumentErrorScanner;
import ro.dalvetec.sample.applet.view.View;
import ro.dalvetec.sintaxhighlight.ui.SyntaxHighlightTextUI;
import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.PrettyPrintException;
import ro.dalvetec.util.xml.PrettyPrinter;

/**
 * createToolBar registers this view with its InputPanel, so urlChanged keeps xslURL in step with
 * the toolbar field.
 */
public class XmlView extends View implements InputPanelListener{

    /**
     * Package-visible logger, also used by the anonymous editor subclass in
     * createCodeInsightEditor.
     */
    static Category category =
    	Category.getInstance(
    		"ro.dalvetec.sample.applet.view.xmlview.XmlView");
    /**
     * Document builder created at construction.
     */
    private DocumentBuilder documentBuilder=null;

    private URL defaultCISchemaURL=null;
    /**
     * The error scanner to parse the document and also signal errors
     */
    protected XMLDocumentErrorScanner errorScanner=null;
    /**
     * The input panel that contains the XSL url field
     */
    private InputPanel inputPanel = null;
    /**
     * Base URL action
     */
    private BaseURLAction baseURLAction = null;
    /**
     * URL of the stylesheet
     */
    private URL xslURL=null;

    /**
     * Code Insight Manager for this view's editor component.
     */
    protected XmlCodeInsightManager xmlCodeInsightManager;

    /**
     * Constructor
     */
    public XmlView(Frame frame, String base) {
        super(frame, base);
        // The scanner is created here, before any check can run, because checkForErrors uses it
        // without a null test.
        errorScanner=new XMLDocumentErrorScanner();
        try {
            documentBuilder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        } catch (ParserConfigurationException ex) {}
    }

    public void setDefaultCISchema(final SchemaManager schemaManager){
    	// xmlCodeInsightManager is assigned only in createCodeInsightManager, so calling this
    	// before that method throws NullPointerException.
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
     * Customize the Editor LineNumberDocument
     */
    public void customizeDocument() {
        LineNumberDocument doc = getLineNumberDocument();
        // The insert offset is the current length, so the DOCTYPE skeleton (empty system
        // identifier, empty book element) is appended after whatever text the document already
        // holds.
        int l = doc.getLength();
        try {
            doc.insertString(l,"<!DOCTYPE book SYSTEM \"\">\n<book>\n\n</book>\n",null);
        } catch (BadLocationException ex) {
        	// A BadLocationException is only logged at debug level, and the document is left
        	// unchanged.
        	if(category.isDebugEnabled()){
            	category.debug(ex,ex);
        	}
        }
    }

    /**
     * Create a toolbar with the specified actions.
     */
    public JToolBar createToolBar() {
        JToolBar toolbar = new JToolBar();
        toolbar.putClientProperty("JToolBar.isRollover" ,Boolean.TRUE);
        Iterator iterator = actionList.iterator();
        while (iterator.hasNext()) {
            // Every element of actionList must be an AbstractAction, or this cast throws
            // ClassCastException.
            AbstractAction action = (AbstractAction) iterator.next();
            // Each action becomes an icon-only button: its text is blanked, the action name moves
            // into the tooltip, and its preferred size is 27 by 27 pixels.
            JButton tbb = new JButton(action);
            tbb.setText("");
            tbb.setPreferredSize( new Dimension( 27, 27 ) );
            tbb.setMargin(new Insets(0,0,0,0));
            tbb.setBorderPainted(false);
            tbb.setToolTipText((String) action.getValue(Action.NAME));
            toolbar.add(tbb);
        }
        toolbar.addSeparator();
        // A new InputPanel is made on each call and this view is registered on it, so its URL
        // reaches urlChanged; an earlier panel keeps its own registration.
        inputPanel = new InputPanel(this);
        inputPanel.addInputPanelListener(this);
        toolbar.add(inputPanel);
        return toolbar;
    }

    /**
     * Pretty prints the document.
     */
    public void prettyPrint(){
    	//First check for errors
    	//First check only wellformedness
    	checkForErrors(false,false);
		// The well-formedness check only shows its error list, and pretty printing goes ahead
		// whatever it found.
		StringReader reader=null;
		try{
			// The editor text is read through a DocumentReader and formatted with the code base
			// and the configured output format; the result is wrapped in a StringReader only on
			// success.
			String string=PrettyPrinter.prettyPrint(new DocumentReader(super.getLineNumberDocument()),getCodeBase(),Configuration.getInstance().getOutputFormat());
			reader=new StringReader(string);
		}
		catch(PrettyPrintException ex){
			category.warn(ex);
		}
		catch(Exception ex){
			category.warn(ex);
		}
		// reader stays null when the pretty printer throws, so in that case the editor keeps its
		// text unchanged.
		if(reader!=null){
			try{
				super.reloadDocument(reader);
			}
			catch(IOException ex){
				category.error(ex,ex);
			}
		}
    }

    /**
     * Create and build an empty <code>LineNumberDocument</code>
     */
    protected LineNumberDocument createEmptyLineNumberDocument() {
        LineNumberDocument lineNumberDocument=new LineNumberDocument();
        try {
            // The text from getTextForEmptyLineNumberDocument goes in at offset 0 of the fresh
            // document; a subclass can change this starting text by overriding that method.
            lineNumberDocument.insertString(0,getTextForEmptyLineNumberDocument(),null);
        } catch (BadLocationException ex) {
        	category.warn("Unexpected exception:",ex);
        }
    	return lineNumberDocument;
    }

    /**
     * Return the default text used for empty line number document
     */
    protected String getTextForEmptyLineNumberDocument(){
        // Produces an XML declaration that names the platform's default encoding by its IANA name,
        // followed by a newline.
        return "<?xml version=\"1.0\" encoding=\""+new EncodingDetector().getDefaultIANAPlatformEncoding()+"\"?>\n";
    }

    /**
     * Create and return code insight manager
     */
    protected CodeInsightProvider createCodeInsightManager(){
         // setDefaultCISchema and validating checks rely on this assignment; the schema detected
         // from the current document descriptor is set straight away.
         xmlCodeInsightManager=new XmlCodeInsightManager();
         //Set the detected schema
         xmlCodeInsightManager.setDetectedSchema(getDocumentDescriptor());
         return xmlCodeInsightManager;
    }

    /**
     * Called when the URL of the XSL changes
     */
    public void urlChanged(String inputURL) {
		// xslURL is cleared first, so malformed input leaves it null instead of keeping the
		// previous URL; MalformedURLException is an IOException, so the catch covers it.
		xslURL=null;
		try{
			xslURL=new URL(inputURL);
		}
		catch(IOException ex){
		}
	}

    /**
     * Check a document for errors
	 * @param validate if is TRUE then validate the document otherwise only check for wellformedness
	 */
	protected void checkForErrors(boolean validate,boolean showOkMessage){
		if(category.isDebugEnabled()){
			category.debug("Checking the content of the XMLView with validate:"+validate);
		}

        // The actual error detection.
        List res = errorScanner.scan(getEditedDocumentURL(),new DocumentReader(getLineNumberDocument()),validate);

		if(category.isDebugEnabled()){
			category.debug("The error list is:"+res);
		}

        // Only a validating check refreshes the detected schema for code insight, and this step
        // needs xmlCodeInsightManager to be set.
        if(validate){
			if(category.isDebugEnabled()){
				category.debug("Enabeling detection of the schema.");
			}
			xmlCodeInsightManager.setDetectedSchema(getDocumentDescriptor());
        }

        // A null result means no errors; the success dialog says valid or well-formed according to
        // validate, and appears only when showOkMessage is true.
        if((res==null) && (showOkMessage==true)){
        	if(validate) JOptionPane.showMessageDialog(parentFrame,"Document is valid","Success",JOptionPane.INFORMATION_MESSAGE);
            else JOptionPane.showMessageDialog(parentFrame,"Document is wellformed","Success",JOptionPane.INFORMATION_MESSAGE);
        }

        // The Errors result is updated even when res is null, and the results panel is shown in
        // every case.
        resultsManagerPanel.updateResults("Errors",res);
        showResultsPanel();
	}

    /**
      * Create all the actions needed by the menu and by the toolbar
      */
    public List createActionList() {
        // Actions are added in this order: validate, well-formedness check, apply stylesheet, base
        // URL, pretty print, and each has a Ctrl+Shift accelerator.
        List actions = new Vector();
        AbstractAction action = new AbstractAction("Validate XML", new ImageIcon(getClass().getResource("/images/Validate16.gif"))){
            public void actionPerformed(ActionEvent e) {
            	// Each handler defined here shows a wait cursor during the work, then resets the
            	// cursor by passing null and returns focus to the editor.
            	parentFrame.setCursor (new Cursor (Cursor.WAIT_CURSOR));

                boolean validating=true;
            	checkForErrors(validating,true);

                parentFrame.setCursor (null);
                getCodeInsightEditor().requestFocus();
            }};
        action.setEnabled(true);
        action.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        actions.add(action);

        action = new AbstractAction("Check the XML to be well formed", new ImageIcon(getClass().getResource("/images/WellFormed16.gif"))){
            public void actionPerformed(ActionEvent e) {
            	parentFrame.setCursor (new Cursor (Cursor.WAIT_CURSOR));
            	//First check only wellformedness
            	checkForErrors(false,true);
                parentFrame.setCursor (null);
                getCodeInsightEditor().requestFocus();
            }};
        action.setEnabled(true);
        action.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_W, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        actions.add(action);


        action = new AbstractAction("Apply style sheet", new ImageIcon(getClass().getResource("/images/ApplyStyleSheet16.gif"))){
            public void actionPerformed(ActionEvent e) {
            	parentFrame.setCursor (new Cursor (Cursor.WAIT_CURSOR));			// Start waiting cursor

    	        applyStylesheet();

                parentFrame.setCursor (null);
                getCodeInsightEditor().requestFocus();
            }};
        action.setEnabled(true);
  	    action.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_T, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        actions.add(action);

        URL baseURLObj=null;
        try{
            // If the code base is not a valid URL, baseURLObj stays null and BaseURLAction is
            // built with null.
            baseURLObj=new URL(getCodeBase());
        }
        catch(MalformedURLException e){}
        baseURLAction=new BaseURLAction("Input base URL",new ImageIcon(getClass().getResource("/images/BaseURL16.gif")),parentFrame,baseURLObj);
        baseURLAction.setEnabled(true);
        baseURLAction.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_B, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        actions.add(baseURLAction);

        action = new AbstractAction("Pretty print XML", new ImageIcon(getClass().getResource("/images/PrettyPrint16.gif"))){
            public void actionPerformed(ActionEvent e) {
            	parentFrame.setCursor (new Cursor (Cursor.WAIT_CURSOR));
                prettyPrint();
                parentFrame.setCursor (null);
                getCodeInsightEditor().requestFocus();
            }};
        action.setEnabled(true);
        action.putValue("AcceleratorKey", KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
        actions.add(action);

        return actions;
    }

    /**
     * Return the edited document URL.
     * @return	The edited document URL.
     */
    public String getEditedDocumentURL(){
		// Joins the code base and a fixed file name, so a code base B gives B/Untitled.xml; this
		// string is the system id for error scanning and transformation.
		return getCodeBase()+"/Untitled.xml";
    }

    /**
     * Apply a XSLT transformation to the XML content
     */
    final void applyStylesheet() {
    	// xslURL stays null until urlChanged has parsed a valid URL, so this branch also covers
    	// malformed input.
    	if (xslURL==null) {
    		JOptionPane.showMessageDialog(parentFrame,"The XSL URL is required !","Error",JOptionPane.ERROR_MESSAGE);
            return;
    	}
		if(category.isDebugEnabled()){
			category.debug("xsl URL is "+xslURL);
		}

        try {
        	//Create transformer
			StreamSource xslSource = new StreamSource(xslURL.openConnection().getInputStream());
			// Setting the system id lets relative references inside the stylesheet, such as
			// imports and includes, resolve against the stylesheet URL.
			xslSource.setSystemId(xslURL.toString());
            Transformer transformer = TransformerFactory.newInstance().newTransformer(xslSource);
			// The editor text is the source, and getEditedDocumentURL is its system id for
			// resolving relative references in the document.
			StreamSource sourceDoc = new StreamSource(new DocumentReader(super.getLineNumberDocument()),getEditedDocumentURL());
           	if (category.isDebugEnabled()) {
            		category.debug("Trying to create a stream result");
            }
           	StringWriter strWriter=new StringWriter();
           	transformer.transform(sourceDoc, new StreamResult(strWriter));
           	String output=strWriter.toString();
           	// Show both text and html result panels
           	String enc=new EncodingDetector().getIANAEncoding(output);
           	// The encoding detected in the output string becomes the charset of the HTML content
           	// type, while the TEXT result is always text/xml; the HTML result also gets the base
           	// URL from baseURLAction.
           	getResultsManagerPanel().updateResults("TEXT", output, "text/xml", false);
            getResultsManagerPanel().updateResults("HTML", output, "text/html; charset=\""+enc+"\";", false,baseURLAction.getBaseURL());
            // Clear any error messages
            getResultsManagerPanel().updateResults("Errors",null);

           	if(category.isDebugEnabled()){
                category.debug("Transformation ok");
            }
        }
        catch (javax.xml.transform.TransformerConfigurationException ex){
            // TransformerConfigurationException extends TransformerException, so it has to be
            // caught first; if the locator is null, the system id is null and the line and column
            // are 0.
            List errorList=new Vector();
            errorList.add(new PositionedInfo(ex.getMessage(),ex.getLocator()==null?null:ex.getLocator().getSystemId(),ex.getLocator()==null?0:ex.getLocator().getLineNumber(),ex.getLocator()==null?0:ex.getLocator().getColumnNumber()));

			getResultsManagerPanel().updateResults("TEXT", null, null);
            getResultsManagerPanel().updateResults("HTML", null, null);
            getResultsManagerPanel().updateResults("Errors",errorList);
        }
    	catch (javax.xml.transform.TransformerException ex){
            List errorList=new Vector();
            errorList.add(new PositionedInfo(ex.getMessage(),ex.getLocator()==null?null:ex.getLocator().getSystemId(),ex.getLocator()==null?0:ex.getLocator().getLineNumber(),ex.getLocator()==null?0:ex.getLocator().getColumnNumber()));
            getResultsManagerPanel().updateResults("TEXT", null, null);
            getResultsManagerPanel().updateResults("HTML", null, null);
            getResultsManagerPanel().updateResults("Errors",errorList);
        }
    	catch (Exception ex){
            // Any other exception, including an I/O failure while opening the stylesheet URL, is
            // reported with its message only and no position.
            List errorList=new Vector();
            errorList.add(new PositionedInfo(ex.getMessage()));
            getResultsManagerPanel().updateResults("TEXT", null, null);
            getResultsManagerPanel().updateResults("HTML", null, null);
            getResultsManagerPanel().updateResults("Errors",errorList);
        }
    	catch (java.lang.OutOfMemoryError ex){
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to be
            // reported with a fixed message.
            List errorList=new Vector();
            errorList.add(new PositionedInfo("java.lang.OutOfMemoryError - Out of memory."));
            getResultsManagerPanel().updateResults("TEXT", null, null);
            getResultsManagerPanel().updateResults("HTML", null, null);
            getResultsManagerPanel().updateResults("Errors",errorList);
        }
        // Runs after success and after every caught failure, so the results panel appears after
        // any attempt that gets past the URL check.
        showResultsPanel();
    }
    /**
     * Getter for {@link #errorScanner}
     * @return the error scanner
     */
    public XMLDocumentErrorScanner getXMLDocumentErrorScanner(){
        return errorScanner;
    }

    /**
     * Creates the code insight editor, whose UI is kept a <code>SyntaxHighlightTextUI</code>.
     */
    protected CodeInsightTextArea createCodeInsightEditor() {
         return new CodeInsightTextArea(parentFrame){
    	 		/**
				 * Replaces any non-null UI that is not a <code>SyntaxHighlightTextUI</code> with a new <code>SyntaxHighlightTextUI</code>.
				 */
				public void setUI(TextUI ui) {
					// Look-and-feel updates call setUI with a default UI. Swapping any UI that is
					// not a SyntaxHighlightTextUI keeps syntax highlighting in place; null is passed
					// on as it is.
					if(ui==null || ui instanceof SyntaxHighlightTextUI){
						if(category.isDebugEnabled()) category.debug("Using default:"+ui);
						super.setUI(ui);
					}
					else{
						if(category.isDebugEnabled()){
							category.debug("Ignoring. "+ui);
						}
						// A new SyntaxHighlightTextUI instance is created each time a UI is
						// replaced.
						super.setUI(new SyntaxHighlightTextUI());
					}
				}
            };
    }
}
