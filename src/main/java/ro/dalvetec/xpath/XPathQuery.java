package ro.dalvetec.xpath;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * This a helper class to do XPath expressions.
 */
public class XPathQuery {

  /** Category for logging. */
  private static Category log =
    Category.getInstance("ro.dalvetec.xpath.Query");

  /** Applies an XSLT stylesheet to a document so that the query is
   * executed and result is placed inside <code>&lt;query-result&gt;</code>
   * tags; the query <em>hits</em> are wrapped inside <code>&lt;hit&gt;</code>
   * tags; the <em>trace</em> for the element is placed in the
   * <code>trace</code> attribute of the hit node and the hit node
   * content is placed inside the <code>&lt;content&gt;</code> node.
   *
   * @param queryExpression The XPath expression
   * @param toQueryReader The document to do the query
   * @param systemId The system id of the queried document
   * @return The document holding the query result
   * @throws XPathException
   */
  public static Document runQuery(String queryExpression, Reader toQueryReader,
    String systemId) throws XPathException {

    try {

      if (log.isDebugEnabled()) {
        log.debug("The expression is: " + queryExpression);
      }

      // Parse actual doc
      DocumentBuilderFactory docBuilderFactory =
        DocumentBuilderFactory.newInstance();

      DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
      docBuilder.setEntityResolver(new EmptyEntityResolver());

      InputSource is = new InputSource(toQueryReader);
      is.setSystemId(systemId);

      Document doc = docBuilder.parse(is);

      String stylesheet = buildStylesheet(queryExpression);

      TransformerFactory tFactory = TransformerFactory.newInstance();
      Transformer transformer =
        tFactory.newTransformer(new StreamSource(new StringReader(stylesheet)));

      DOMResult result = new DOMResult();

      DOMSource source = new DOMSource(doc);

      if (log.isDebugEnabled()) {
        log.debug("About to transform.");
      }

      transformer.transform(source, result);

      Document resultDoc;

      if (log.isDebugEnabled()) {
        log.debug("Transformation Ok.");
      }

      if (result.getNode().getNodeType() == Node.DOCUMENT_NODE) {
        resultDoc = (Document) result.getNode();

        Node rootNode = resultDoc.getDocumentElement();

        if (log.isDebugEnabled())
          log.debug("Root element is:" + rootNode.getNodeName());

        return (resultDoc);
      } else {
        throw new XPathException(
          "Query.runQuery did not returned a Document");
      }
    } catch (ParserConfigurationException ex) {
      log.error(ex, ex);
      throw new XPathException(ex);
    } catch (TransformerConfigurationException tce) {
      log.error(tce, tce);
      throw new XPathException(tce);
    } catch (SAXException sxe) {
      log.error(sxe, sxe);
      throw new XPathException(sxe);
    } catch (TransformerException ex) {
      log.error(ex, ex);
      throw new XPathException(ex);
    } catch (IOException ex) {
      log.error(ex, ex);
      throw new XPathException(ex);
    } catch (Exception ex) {
      log.error(ex, ex);
      throw new XPathException(ex);
    }
  }

  /**
   * Escapes quotation marks, replacing <code>'</code> with
   * &apos; and <code>"</code> with &quot;, as well as <code>&amp;</code>
   * and <code>&lt;</code>, otherwise building the
   * stylesheet would fail at parse time.
   *
   * @param queryExpression The query expression
   * @return The escaped expression
   */
  static String escapeQuotes(String queryExpression) {
    StringBuffer finalString = new StringBuffer(queryExpression.length() * 2);

    for (int i = 0; i < queryExpression.length(); i++) {
      switch (queryExpression.charAt(i)) {
        case '\"':
          finalString.append("&quot;");

          break;

        case '\'':
          finalString.append("&apos;");

          break;

        case '&':
          finalString.append("&amp;");

          break;

        case '<':
          finalString.append("&lt;");

          break;

        default:
          finalString.append(queryExpression.charAt(i));

          break;
      }
    }

    return finalString.toString();
  }

  /**
   * XSLT stylesheet file used for querying the document.
   * @param queryExpression The query expression.
   * @return an XSLT stylesheet.
   */
  private static String buildStylesheet(String queryExpression) {
    queryExpression = escapeQuotes(queryExpression);

    StringBuffer stylesheet = new StringBuffer();

    stylesheet.append("<?xml version=\"1.0\"?>");
    stylesheet.append(
      "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\" version=\"1.0\">");
    stylesheet.append("  <xsl:output method=\"xml\" indent=\"yes\"/>");
    stylesheet.append("  <!-- Match document -->");
    stylesheet.append("  <xsl:template match=\"/\">");
    stylesheet.append("    <query-result expression=\""
      + queryExpression
      + "\">");
    stylesheet.append("      <xsl:for-each select=\""
      + queryExpression
      + "\">");
    stylesheet.append("        <hit>");
    stylesheet.append("          <xsl:attribute name=\"trace\">");
    stylesheet.append("            <xsl:apply-templates select=\".\" mode=\"trace\"/>");
    stylesheet.append("          </xsl:attribute>");
    stylesheet.append("          <content>");
    stylesheet.append("            <xsl:apply-templates select=\".\" mode=\"copy\"/>");
    stylesheet.append("          </content>");
    stylesheet.append("        </hit>");
    stylesheet.append("      </xsl:for-each>");
    stylesheet.append("    </query-result>");
    stylesheet.append("  </xsl:template>");
    stylesheet.append("  <!-- Deep copy template -->");
    stylesheet.append("  <xsl:template match=\"*|text()|@*\" mode=\"copy\">");
    stylesheet.append("    <xsl:copy>");
    stylesheet.append("      <xsl:apply-templates select=\"@*\" mode=\"copy\"/>");
    stylesheet.append("      <xsl:apply-templates mode=\"copy\"/>");
    stylesheet.append("    </xsl:copy>");
    stylesheet.append("  </xsl:template>");
    stylesheet.append("  <!-- Trace template -->");
    stylesheet.append("  <xsl:template match=\"*\" mode=\"trace\">");
    stylesheet.append("    <xsl:if test=\"name(.) != ''\">");
    stylesheet.append("      <xsl:apply-templates select=\"parent::*\" mode=\"trace\"/>");
    stylesheet.append("      <xsl:text>/</xsl:text>");
    stylesheet.append("      <xsl:variable name=\"elementName\" select=\"name(.)\"/>");
    stylesheet.append("      <xsl:value-of select=\"$elementName\"/>");
    stylesheet.append("      <xsl:text>[</xsl:text>");
    stylesheet.append("        <xsl:value-of select=\"1 + count(preceding-sibling::*[name()=$elementName])\"/>");
    stylesheet.append("      <xsl:text>]</xsl:text>");
    stylesheet.append("    </xsl:if>");
    stylesheet.append("  </xsl:template>");
    stylesheet.append("  <xsl:template match=\"@*\" mode=\"trace\">");
    stylesheet.append("    <xsl:apply-templates select=\"parent::*\" mode=\"trace\"/>");
    stylesheet.append("    <xsl:text>/@</xsl:text>");
    stylesheet.append("    <xsl:value-of select=\"name(.)\"/>");
    stylesheet.append("  </xsl:template>");
    stylesheet.append("  <xsl:template match=\"text()\" mode=\"trace\">");
    stylesheet.append("    <xsl:apply-templates select=\"parent::*\" mode=\"trace\"/>");
    stylesheet.append("    <xsl:text>/text()</xsl:text>");
    stylesheet.append("  </xsl:template>");
    stylesheet.append("  <!-- Handle default matching -->");
    stylesheet.append("  <xsl:template match=\"*\"/>");
    stylesheet.append("</xsl:stylesheet>");

    return stylesheet.toString();
  }
}
