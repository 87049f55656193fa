/*
 * Loads the built-in XSL schema from the classpath, setting the "xsl" namespace before loading.
 * Child-element lookups for names not in the schema return the children of the generic "element"
 * entry instead, with no parents-of-missing list passed on.
 */
package ro.dalvetec.codeinsight.xsl;

import java.util.List;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.schema.XMLSchemaManager;

public class XSLSchemaManager extends XMLSchemaManager {
  private static Category log = Category.getInstance("ro.dalvetec.codeinsight.xsl.XSLSchemaManager");

  public XSLSchemaManager() {
    setNamespace("xsl");
    loadSchema(getClass().getResource("/builtin/XSLSchema.xsd"));
  }

  public List getValidChildElements(String parentNodeName, List parentsOfMissing) {
    if (!hasElement(parentNodeName)) {
      // unknown parents get the children of the generic element
      return super.getValidChildElements("element", null);
    }
    else {
      return super.getValidChildElements(parentNodeName, parentsOfMissing);
    }
  }
}
