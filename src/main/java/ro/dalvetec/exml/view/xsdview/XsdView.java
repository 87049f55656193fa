/*
 * Sets up the XML editor view for schema documents. It turns off structure learning and saving,
 * gives new documents a schema skeleton, and bases code insight on a bundled copy of the XML
 * Schema schema under the "xs" prefix. Error checking has two stages: a well-formedness scan runs
 * first, and SchemaValidator runs only when validation is requested and that scan found nothing.
 * Both scanners return null for no problems.
 */
package ro.dalvetec.exml.view.xsdview;

import java.awt.Frame;
import java.net.URL;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.schema.XMLSchemaManager;
import ro.dalvetec.codeinsight.schema.XmlCodeInsightManager;
import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.exml.view.xmlview.XmlView;
import ro.dalvetec.util.xml.EncodingDetector;

public class XsdView extends XmlView {

  static private Category category = Category.getInstance("ro.dalvetec.exml.view.xslview.XsdView");

  /**
   * getResource resolves against the classpath root and yields null when the bundled schema is
   * absent.
   */
  URL xmlSchemaSchema = this.getClass().getResource("/builtin/XMLSchema2.xsd");

  public XsdView(Frame parentFrame, JTabbedPane parentTabbedPane) {
    super(parentFrame, parentTabbedPane);
    super.learnStructureDisbled = true;
    super.saveStructureDisbled = true;
  }

  public String getFileDescription() {
    return "XSD files";
  }

  public String getFileExtension() {
    return "xsd";
  }

  public void customizeDocument() {
  }

  protected String getTextForEmptyLineNumberDocument() {
    // The skeleton binds the "xs" prefix, the same prefix given to the schema manager, so
    // completions work in a fresh document.
    return "<?xml version=\"1.0\" encoding=\"" + new EncodingDetector().getDefaultIANAPlatformEncoding() + "\"?>\n"
        + "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>\n"
        + "\n"
        + "</xs:schema>";
  }

  /**
   * Creates the code insight manager, backed by the XML Schema schema.
   */
  protected CodeInsightProvider createCodeInsightManager() {
    /** Take the generic manager and add the schema provider. */
    xmlCodeInsightManager = new XmlCodeInsightManager();
    /** XSD Specific */
    XMLSchemaManager schemaManager = new XMLSchemaManager();
    schemaManager.setNamespace("xs");
    schemaManager.loadSchema(xmlSchemaSchema);
    // The inherited xmlCodeInsightManager field is set here as well as returned.
    xmlCodeInsightManager.setSingleNamespaceSchema(schemaManager, getDocumentDescriptor());

    return xmlCodeInsightManager;
  }

  /**
   * Checks the document for well-formedness and, when requested, validates it
   * with the SchemaValidator.
   */
  protected void checkForErrors(boolean validateDocument, boolean showDocumentOKMessageIfNoErrors) {
    category.debug("Checking the content of the XSDView with validate:" + validateDocument);

    // Each scan gets its own DocumentReader over the current text, because a reader is read
    // through only once.
    List errorList = errorScanner.scan(super.getLoadedFile(),
        new DocumentReader(getLineNumberDocument()), false, false);

    category.debug("The error list is:" + errorList);

    // Null from the well-formedness scan means no problems, so schema validation only ever sees
    // well-formed text.
    if (validateDocument && (errorList == null)){
      errorList = new SchemaValidator().scan(super.getLoadedFile(),
          new DocumentReader(getLineNumberDocument()));
    }

    // A non-null list is never reported as success. The dialog text depends only on whether
    // validation was requested.
    if (errorList == null && showDocumentOKMessageIfNoErrors){
      if (validateDocument){
        JOptionPane.showMessageDialog(parentFrame, messages.getString("Document_is_valid"),
          messages.getString("Success"), JOptionPane.INFORMATION_MESSAGE);
      }else{
        JOptionPane.showMessageDialog(parentFrame, messages.getString("Document_is_wellformed"),
          messages.getString("Success"), JOptionPane.INFORMATION_MESSAGE);
      }
    }
    // The panel is updated even when errorList is null.
    resultsManagerPanel.updateResults(messages.getString("Errors"), errorList);
    showResultsPanel();
  }
}
