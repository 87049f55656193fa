/*
 * Provides the editing view for XSL stylesheets: it builds toolbar actions for validation,
 * well-formedness checks, applying the stylesheet, setting a base URL and pretty printing, and
 * lays them out with an XML input panel and an XPath panel. The input panel reports URL edits
 * through urlChanged, which stores them in xmlURL for applyStylesheet. applyStylesheet compiles
 * the editor text with JAXP and sends the output, or positioned errors, to the results panel.
 * checkForErrors gates both prettyPrint and applyStylesheet, which do nothing further when it
 * reports problems. baseURLAction is created in createActionList and inputPanel and xPathPanel in
 * createToolBar, so those must run before createDocument, urlChanged or setEditingFont use them.
 */
package ro.dalvetec.exml.view.xslview;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.codeinsight.schema.XmlCodeInsightManager;
import ro.dalvetec.codeinsight.xsl.XSLSchemaManager;
import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.document.PositionedInfo;
import ro.dalvetec.exml.Configuration;
import ro.dalvetec.exml.view.ResultsManagerTextPanelTab;
import ro.dalvetec.exml.view.View;
import ro.dalvetec.exml.view.xmlview.BaseURLAction;
import ro.dalvetec.exml.view.xmlview.InputPanel;
import ro.dalvetec.exml.view.xmlview.InputPanelListener;
import ro.dalvetec.exml.view.xmlview.XMLDocumentErrorScanner;
import ro.dalvetec.exml.view.xmlview.XPathPanel;
import ro.dalvetec.sintaxhighlight.ui.SyntaxHighlightTextUI;
import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.JavaMappingEncodingException;
import ro.dalvetec.util.xml.PrettyPrintException;
import ro.dalvetec.util.xml.PrettyPrinter;

/**
 * <code>View</code> implementation for XSL files.
 */
public class XslView extends View implements InputPanelListener {
  /**
   * Shared logger, named after this class, used for debug output and for warnings raised by the
   * pretty print, empty-document and transform paths.
   */
  static Category category = Category.getInstance(
      "ro.dalvetec.exml.view.xslview.XslView");

  /**
   * Xml file parser and document builder.
   */
  DocumentBuilder documentBuilder = null;

  /**
   * Xml file error checker. Checks for xml wellformedness and scheme and dtd
   * comformity. 
   */
  private XMLDocumentErrorScanner errorScanner =
      new XMLDocumentErrorScanner();

  /**
   * A panel to handle xpath inputs.
   */
  private XPathPanel xPathPanel = null;
	
  /**
   * A panel to handle xml input locations (url's).
   */
  private InputPanel inputPanel = null;
	
  /**
   * Action for editing the "Input Base URL".
   */  
  private BaseURLAction baseURLAction = null;
  
  /**
   * The xml input URL. The xsl file we are editing is applied to this input.
   */  
  private URL xmlURL = null;
  
  /**
   * Constructor.
   * 
   * @param parentFrame The parent frame.
   * @param viewsTabbedPane  The views tabbed pane.
   */
  public XslView(
      final Frame parentFrame, 
      final JTabbedPane viewsTabbedPane) {
      
    super(parentFrame, viewsTabbedPane);

    DocumentBuilderFactory documentBuilderFactory =
        DocumentBuilderFactory.newInstance();
    try {
      documentBuilder = documentBuilderFactory.newDocumentBuilder();
    } catch (ParserConfigurationException e) {
      // Should not get here.
    }
  }

  /**
   * @see View#getFileDescription()
   */
  public String getFileDescription() {
    return "XSL files";
  }

  /**
   * Returns the file extension.
   *
   * @return The file extension associated to this file type.
   */
  public String getFileExtension() {
    return "xsl";
  }




  /**
   * @see View#createDocument(File)
   */
	public void createDocument(File file) throws IOException {
		// The superclass loads the file first; then the base URL follows the file's directory,
		// e.g. /home/u/style.xsl gives file:/home/u/. baseURLAction must already exist, so
		// createActionList has to have run.
		super.createDocument(file);
		if (file != null) {
			baseURLAction.setBaseURL(file.getAbsoluteFile().getParentFile().toURL());
		}
	}	

  /**
   * A list with all basic actions for this view.
   * @see View#createActionList()
   * @return A list with the basic action for this view.
   */
  public List createActionList() {
    // Each action's name doubles as its tooltip in createToolBar, and the add order here is the
    // left-to-right order of buttons when that list is iterated there.
    List actionList = new Vector();

    // Add the validate action.
    AbstractAction actionValidate = new AbstractAction(
        messages.getString("Validate_XML_tooltip"),
        new ImageIcon(getClass().getResource("/images/Validate16.gif"))) {
        
      public void actionPerformed(ActionEvent e) {
        // Same pattern in every action: show a wait cursor, run the work synchronously, then reset
        // the cursor to null so it inherits the parent's again, and return focus to the editor.
        parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // true, true: run the XSL validation after the syntax scan, and pop up a success dialog if
        // nothing is found.
        checkForErrors(true, true);
        parentFrame.setCursor(null);
        getCodeInsightEditor().requestFocus();
      }
    };
    actionValidate.setEnabled(true);
    // Bound to Ctrl+Shift+V; the other actions use Ctrl+Shift with W, T, B and P.
    actionValidate.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
        KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    actionList.add(actionValidate);
		
    // Check for well formed.
    AbstractAction actionCheckWellFormed = new AbstractAction(
        messages.getString("Well_formed_XML_tooltip"),
        new ImageIcon(getClass().getResource("/images/WellFormed16.gif"))) {
        
      public void actionPerformed(ActionEvent e) {
        parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // false, true: syntax scan only, with a "well formed" dialog on success.
        checkForErrors(false, true);
        parentFrame.setCursor(null);
        getCodeInsightEditor().requestFocus();
      }
    };
    actionCheckWellFormed.setEnabled(true);
    actionCheckWellFormed.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
        KeyEvent.VK_W, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    actionList.add(actionCheckWellFormed);
		
    /* Add the apply stylesheet action.*/		
    AbstractAction actionApplyStylesheet = new AbstractAction(
        messages.getString("Apply_style_sheet_tooltip"),
        new ImageIcon(getClass().getResource("/images/ApplyStyleSheet16.gif"))) {
        
      public void actionPerformed(ActionEvent e) {
        parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // applyStylesheet does its own error gate and shows its results or errors in the results
        // panel.
        applyStylesheet();
        parentFrame.setCursor(null);
        getCodeInsightEditor().requestFocus();
      }
    };
    actionApplyStylesheet.setEnabled(true);
    actionApplyStylesheet.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
        KeyEvent.VK_T, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    actionList.add(actionApplyStylesheet);

    // The base URL defaults to the loaded file's directory. Without a file, the absolute "." is
    // e.g. /home/u/., whose parent /home/u is the working directory.
    URL baseURL = null;
		
    File loadedFile = getLoadedFile();
    try {
      if (loadedFile == null) {
        baseURL = new File(".").getAbsoluteFile().getParentFile().toURL();
      } else {
        baseURL = loadedFile.getAbsoluteFile().getParentFile().toURL();
      }
    } catch (MalformedURLException e) {
    }
		
    // Add the edit base URL action.		
    baseURLAction = new BaseURLAction(
        messages.getString("Input_Base_URL"),
        new ImageIcon(getClass().getResource("/images/BaseURL16.gif")),
        parentFrame,
        baseURL);
    // This assignment is the one createDocument later updates and applyStylesheet reads when
    // rendering the HTML result.
    baseURLAction.setEnabled(true);
    baseURLAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
        KeyEvent.VK_B, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    actionList.add(baseURLAction);
		
    // Add the prettyPrint action.
    AbstractAction actionPrettyPrint = new AbstractAction(
        messages.getString("Pretty_print_XML_tooltip"),
        new ImageIcon(getClass().getResource("/images/PrettyPrint16.gif"))) {
        
      public void actionPerformed(ActionEvent e) {
        parentFrame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
        prettyPrint();
        parentFrame.setCursor(null);
        getCodeInsightEditor().requestFocus();
      }
    };
    actionPrettyPrint.setEnabled(true);
    actionPrettyPrint.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(
        KeyEvent.VK_P, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
    actionList.add(actionPrettyPrint);

    // Add the action for learning structure.
    AbstractAction actionLearnStructure = new AbstractAction(
        messages.getString("Learn_structure_XML_tooltip"), 
        new ImageIcon(getClass().getResource("/images/LearnStructure16.gif"))) {
        
      public void actionPerformed(ActionEvent e) {
      }
    };
    actionLearnStructure.setEnabled(false);
    actionList.add(actionLearnStructure);		

    // Ad the action for saving structure.    
    AbstractAction actionSaveStructure = new AbstractAction(
        messages.getString("Save_structure_XML_tooltip"), 
        new ImageIcon(getClass().getResource("/images/SaveStructure16.gif"))) {
        
      public void actionPerformed(ActionEvent e) {
      }
    };
    actionSaveStructure.setEnabled(false);
    actionList.add(actionSaveStructure);
    
    return actionList;
  }

  /**
   * This method fills up the toolbar with the buttons of the view actions,
   * the XML input panel and the XPath panel.
   * @see #createActionList()
   */
  public JToolBar createToolBar() {
    JToolBar toolBar = new JToolBar();
    // Rollover mode makes the borderless buttons below highlight only under the mouse.
    toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
    Iterator actionIter = actionList.iterator();
    while (actionIter.hasNext()) {
      AbstractAction action = (AbstractAction)actionIter.next();
      // Each button is icon-only: its text is cleared, the action name moves to the tooltip, and
      // it is fixed at 27x27 pixels with no margin or border.
      JButton tbButton = new JButton(action);
      tbButton.setText("");
      tbButton.setPreferredSize(new Dimension(27, 27));
      tbButton.setMargin(new Insets(0, 0, 0, 0));
      tbButton.setBorderPainted(false);
      tbButton.setToolTipText((String)action.getValue(Action.NAME));
      toolBar.add(tbButton);
    }
		
    toolBar.addSeparator();

    // The panel works in XML mode and has this view as its listener, so edits to its URL arrive in
    // urlChanged.
    inputPanel = new InputPanel(this, InputPanel.XML);
    inputPanel.addInputPanelListener(this);
    toolBar.add(inputPanel);	
		
    xPathPanel = new XPathPanel(parentFrame);
    toolBar.add(xPathPanel);	
		
    return toolBar;
  }
  
  /**
   * This method is called when the xml input URL is changed.
   * 
   * @param newURLString  The xml's URL that we need to set as the default.
   */
  public void urlChanged(String newURLString) {
  	// Resetting first means an unparsable string leaves xmlURL null instead of keeping the
  	// previous URL. For example "data.xml" has no protocol, so MalformedURLException (an
  	// IOException) is caught, xmlURL stays null, and applyStylesheet then asks for an input.
  	xmlURL = null;
    try {
    	xmlURL = new URL(newURLString);
    } catch (IOException e) {
    }
    // The XPath panel is updated even when the URL is null, so it follows the same input as the
    // stylesheet.
    xPathPanel.setUrl(xmlURL);
  }

  /**
   * @see View#createCodeInsightManager()
   */
  protected CodeInsightProvider createCodeInsightManager() {
    // Create the proper code insight manager.
    XmlCodeInsightManager codeInsightManager = 
        new XmlCodeInsightManager();
    
    // The xsl content is described by exactly the same schema as the one from 
    // the document.
    codeInsightManager.setSingleNamespaceSchema(new XSLSchemaManager(), 
        getDocumentDescriptor());
    
    return codeInsightManager;
  }

  /**
   * Creates the document model for use by the text editing component,
   * filled with an empty XSL stylesheet.
   * @return A Document implementation to use with xsl files.
   */
  protected LineNumberDocument createEmptyLineNumberDocument() {
    // The encoding declaration uses the platform's default encoding under its IANA name, so the
    // new document declares the same encoding as its default text.
    LineNumberDocument lndoc = new LineNumberDocument();
    String xsltInitialContent = "";
    try {
      xsltInitialContent = 
          "<?xml version=\"1.0\" encoding=\"" + new EncodingDetector().getDefaultIANAPlatformEncoding() + "\" ?>\n" +
          "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">\n\n" +
          "</xsl:stylesheet>";
      // Inserting at offset 0 of a fresh, empty document; if a BadLocationException still occurs
      // it is logged and the empty document is returned.
      lndoc.insertString(0, xsltInitialContent, null);
    } catch (BadLocationException e) {
      category.warn("Unexpected exception:", e);
    }
    return lndoc;
  }
  
  /**
   * Pretty prints the current document.
   */
  final void prettyPrint() {
    category.debug("\n\n\n\nPretty print.");
    // Well-formedness only, with no success dialog. The errors tab is still updated and shown, and
    // pretty printing runs only when no problems were found.
    boolean retErr = checkForErrors(false, false);
    if (!retErr) {
      StringReader res = null;
      try {
        // The editor text, not the file on disk, is formatted; the file's URL is passed as the
        // system ID and the output format comes from the shared Configuration.
        String strContent = PrettyPrinter.prettyPrint(
            new DocumentReader(super.getLineNumberDocument()),
            super.getLoadedFile().toURL().toString(),
            Configuration.getInstance().getOutputFormat());
        res = new StringReader(strContent);
      } catch (PrettyPrintException e) {
        // Normally this shouldn't appear.
        // see checkForErrors(false, false)
        category.warn(e);
        JOptionPane.showMessageDialog(
            parentFrame,
            e.getMessage(),
            messages.getString("Error"),
            JOptionPane.ERROR_MESSAGE);
      } catch (JavaMappingEncodingException e) {
        // Normally this shouldn't appear.
        // see checkForErrors(false, false)
        category.warn(e);
        JOptionPane.showMessageDialog(
            parentFrame,
            messages.getString("The_document_encoding_cannot_be_mapped_into_a_Java_encoding"),
            messages.getString("Error"),
            JOptionPane.ERROR_MESSAGE);
      } catch (MalformedURLException e) {
        category.warn(e);
      }
      // res stays null whenever one of the catches ran, so a failed pretty print leaves the editor
      // content untouched.
      if (res != null) {
        try {
          // Replaces the editor content with the formatted text.
          super.reloadDocument(res);
        } catch (IOException e) {
          category.error(e, e);
        }
      }
    }
  }

  /**
   * Applies the edited stylesheet to the xml input and shows the results,
   * or the transform errors, in the results panel.
   */
  final void applyStylesheet() {
    // Without a parsed input URL there is nothing to transform, so the user is told and nothing
    // else runs.
    if (xmlURL == null) {
      JOptionPane.showMessageDialog(parentFrame,
                                    messages.getString("Apply_XSL_XML_input_required"),
                                    messages.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
      return;
    }
    if (category.isDebugEnabled()) {
      category.debug("xml URL is " + xmlURL);
    }
		
    if (category.isDebugEnabled()) {
      category.debug("Checking now for errors: ");
    }		
    // Full check, syntax and XSL validation, without a success dialog; any problems are already in
    // the errors tab when this returns true.
    boolean retErr = checkForErrors(true, false);
    if (!retErr) {
      InputStream is = null;
      try {
        // The stream is opened here and closed in the finally block whatever the outcome.
        URLConnection urlConnection = xmlURL.openConnection();
        is = urlConnection.getInputStream();		
        // The input URL is the system ID, so relative references inside the XML input resolve
        // against its location.
        StreamSource xml = new StreamSource(
            is, 
            xmlURL.toString());
			
        // The stylesheet is read from the editor buffer, so unsaved edits are what gets applied.
        // Its system ID comes from the loaded file, so relative includes and imports resolve
        // against the file's directory.
        StreamSource stylesheet = new StreamSource(
            new DocumentReader(getLineNumberDocument()));
        stylesheet.setSystemId(getLoadedFile().toURL().toString());	
			
        TransformerFactory factory = TransformerFactory.newInstance();
        // Compiling the stylesheet is where stylesheet errors surface, as
        // TransformerConfigurationException.
        Transformer transformer = factory.newTransformer(stylesheet);
				
        if (category.isDebugEnabled()) {
          category.debug("Trying to create a stream result");
        }
        StringWriter outStringWriter = new StringWriter();
        StreamResult streamResult = new StreamResult(outStringWriter);
        // The whole output is buffered in memory as one string, which is why OutOfMemoryError is
        // handled below.
        transformer.transform(xml, streamResult);
        String strContent = outStringWriter.toString();
        // An IANA encoding name derived from the output text, used as the charset parameter of the
        // HTML tab's content type.
        String enc = new EncodingDetector().getIANAEncoding(strContent);
				
        // The same output goes to two tabs: raw XML text, and HTML rendered against the base URL
        // so relative links and images resolve. A null errors list then clears any earlier errors.
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_xml"),
            strContent,
            ResultsManagerTextPanelTab.CONTENT_XML,
            false);
            
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_html"),
            strContent,
            "text/html; charset=\"" + enc + "\";",
            false,
            baseURLAction.getBaseURL());
            
        getResultsManagerPanel().updateResults(
            messages.getString("Errors"),
            null);
				
        if (category.isDebugEnabled()) {
          category.debug("Transformation ok");
        }
      } catch (TransformerConfigurationException e) {
        // This catch must precede the TransformerException one, since it is its subclass. Location
        // fields fall back to a null system ID and line and column 0 when the exception carries no
        // locator.
        List infos = new Vector();
        infos.add(
          new PositionedInfo(e.getMessage(),
                             (e.getLocator() == null ? null : e.getLocator().getSystemId()),
                             (e.getLocator() == null ? 0 : e.getLocator().getLineNumber()),
                             (e.getLocator() == null ? 0 : e.getLocator().getColumnNumber())
                            )
        );
				 
        // Both output tabs are blanked on every failure path, so output from an earlier successful
        // run is not shown next to the new errors.
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_xml"),
            null,
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_html"),
            null,
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("Errors"),
            infos);
      } catch (TransformerException e) {
        // Runtime transform errors, reported with their locator when one exists.
        List infos = new Vector();
        infos.add(
          new PositionedInfo(e.getMessage(),
                             (e.getLocator() == null ? null : e.getLocator().getSystemId()),
                             (e.getLocator() == null ? 0 : e.getLocator().getLineNumber()),
                             (e.getLocator() == null ? 0 : e.getLocator().getColumnNumber())
                            )
        );
				 
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_xml"),
            null,
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_html"),
            null,
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("Errors"),
            infos);                            
      } catch (Exception e) {
        // Covers everything else, such as I/O failures opening the input URL; only the message is
        // reported, with no position.
        List infos = new Vector();
        infos.add(new PositionedInfo(e.getMessage()));
				 
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_xml"),
            null, 
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_html"),
            null, 
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("Errors"), 
            infos);
      } catch (OutOfMemoryError e) {
        // OutOfMemoryError is an Error, not an Exception, so it needs its own catch; it is
        // reported as a fixed message instead of letting it end the action.
        List infos = new Vector();
        infos.add(new PositionedInfo("java.lang.OutOfMemoryError - Out of memory."));
				 
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_xml"),
            null,
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("XSL_html"),
            null,
            null);
            
        getResultsManagerPanel().updateResults(
            messages.getString("Errors"),
            infos);
      } finally {
        // The input stream is closed whether or not the transform ran.
        if (is != null) {
          try {
            // A failure to close is ignored, since the results are already shown.
            is.close();
          } catch (IOException e) {
          }
        }
      }

      // Show results panel after transformation messages. 					
      showResultsPanel();						
    }
  }

  /**
   * Check the document associated with the panel
   * for errors.
   * The errors found are shown in the results panel.
   * @return True if there are errors.
   */
  final boolean checkForErrors(
      boolean schemaCheck, 
      boolean showSuccess) {
    // Scan for syntax problems.
    List infos = errorScanner.scan(
        super.getLoadedFile(), 
        new DocumentReader(getLineNumberDocument()), 
        false,
        false);
    // The scanner returns null when it finds nothing. XSL validation runs only then, so a document
    // that is not well formed reports only its syntax errors.
    if (schemaCheck && (infos == null)) {
      // Scan for XSL validation.
      StylesheetValidator stylesheetValidator =
          new StylesheetValidator();
      infos = stylesheetValidator.scan(
          super.getLoadedFile(), 
          new DocumentReader(getLineNumberDocument()));
    }
    if (infos == null) {
      // The success dialog names the level of check that passed: "valid" after XSL validation,
      // "well formed" after the syntax scan alone.
      if (showSuccess) {
        // If tis was a schemaCheck (isSchemaCheck == true) then check for validation.
        if (schemaCheck)
          JOptionPane.showMessageDialog(
              parentFrame,
              messages.getString("Document_is_valid"),
              messages.getString("Success"),
              JOptionPane.INFORMATION_MESSAGE);
        else
          JOptionPane.showMessageDialog(
              parentFrame,
              messages.getString("Document_is_wellformed"),
              messages.getString("Success"),
              JOptionPane.INFORMATION_MESSAGE);
      }
    }
    // The errors tab is always refreshed, and a null list clears it. The results panel is shown
    // even when the check passed.
    resultsManagerPanel.updateResults(messages.getString("Errors"), infos);
    showResultsPanel();
    // Errors are signalled by a non-null list, so even an empty list returned by a scanner counts
    // as errors.
    if (infos == null)
      return false;
    else
      return true;
  }
 
  /* (non-Javadoc)
   * @see ro.dalvetec.exml.view.View#createCodeInsightEditor()
   */
  protected CodeInsightTextArea createCodeInsightEditor() {
    // Swing calls setUI when the look and feel is installed or updated, so this override keeps
    // syntax highlighting in place.
    return new CodeInsightTextArea(parentFrame) {
      public void setUI(TextUI ui) {
        // A null UI or a highlighting UI is passed through as given.
        if (ui == null || ui instanceof SyntaxHighlightTextUI) {
          if (category.isDebugEnabled())
            category.debug(
                "Using default:" + ui);
          super.setUI(ui);
        } else {
          if (category.isDebugEnabled())
            category.debug(
                "Ignoring. " + ui);
          // Any other UI is discarded and replaced by a new SyntaxHighlightTextUI.
          super.setUI(new SyntaxHighlightTextUI());
        }
      }
    };
  }
  
  /* (non-Javadoc)
   * @see ro.dalvetec.exml.view.View#setEditingFont(java.awt.Font)
   */
  public void setEditingFont(Font editingFont) {
    // Both panels are created in createToolBar, which therefore has to run before a font is set.
    super.setEditingFont(editingFont);
    xPathPanel.setResultsFont(editingFont);
    inputPanel.setEditingFont(editingFont);
  }

}
