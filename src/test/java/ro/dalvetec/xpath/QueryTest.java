package ro.dalvetec.xpath;

import java.io.StringReader;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class QueryTest extends TestCase {

  public QueryTest(String name) {
    super(name);
  }

  public static Test suite() {
    return new TestSuite(QueryTest.class);
  }

  protected void setUp() {
  }

  protected void tearDown() {
  }

  public void testRunQuery() {
    try {
      String xml;
      String queryExpression;
      Document doc;

      // xml with quotes in attributes
      xml =
        "<some><test name=\"x\" value=\"dd\"/><test name=\"y\" value=\"ds\"/></some>";

      // query expression with ' in attribute expression
      queryExpression = "//test[@name='x']";

      doc = XPathQuery.runQuery(queryExpression, new StringReader(xml), null);

      Node temp =
        doc.getFirstChild().getFirstChild();
      Assert.assertTrue(temp.getNextSibling() == null);
      Assert.assertEquals("dd",
        ((Element) temp.getFirstChild().getFirstChild()).getAttribute("value"));

      // quotes different from already present quotes
      queryExpression = "//test[@name=\"x\"]";

      doc = XPathQuery.runQuery(queryExpression, new StringReader(xml), null);

      temp = doc.getFirstChild().getFirstChild();
      Assert.assertTrue(temp.getNextSibling() == null);
      Assert.assertEquals("dd",
        ((Element) temp.getFirstChild().getFirstChild()).getAttribute("value"));
    } catch (Exception ex) {
      Assert.fail(ex.getMessage());
    }
  }

  /**
   * The document's DTD is not read, so a DOCTYPE naming a file that is not there still gives the
   * hits.
   */
  public void testRunQueryDoctype() throws Exception {
    Document doc = XPathQuery.runQuery("//test", new StringReader(
      "<!DOCTYPE some SYSTEM \"missing.dtd\"><some><test/></some>"), null);
    Assert.assertEquals("hit", doc.getFirstChild().getFirstChild().getNodeName());
  }

  /**
   * Check if the escapeQuotes method works ok on a problematic case.
   * ' and " are both present
   */
  public void testEscapeQuotes() {
    String queryExpression;

    // check quotes escaping

    // problematic case: ' and " are both present
    queryExpression = "//test[@name='\"x\"']";
    Assert.assertEquals("//test[@name=&apos;&quot;x&quot;&apos;]",
      XPathQuery.escapeQuotes(queryExpression));
  }
}
