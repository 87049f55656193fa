/*
 * Tracks, from SAX events, the innermost open element and the names already seen among its
 * children. startElement pushes each qname on pathStack and appends it to the sibling list for its
 * depth in childrenByDepth. endElement pops back to the matching name and exposes the sibling list
 * of the now-current element. startDocument clears all state, and warnings and errors do not stop
 * the handler, so the getters report whatever point the events reached.
 */
package ro.dalvetec.codeinsight.schema;

import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

class ElementPathHandler
  extends DefaultHandler {
  private Stack pathStack;
  private String currentElement;
  private List currentChildren;
  private List childrenByDepth;

  private final XmlCompletionEngine owner;

  public ElementPathHandler(XmlCompletionEngine xce) {
    super();
    owner = xce;
    pathStack = new Stack();
    childrenByDepth = new Vector();
  }

  public String getCurrentElement() {
    return currentElement;
  }

  public List getCurrentChildren() {
    return currentChildren;
  }

  public void startDocument() {
    currentElement = null;
    currentChildren = null;
    pathStack.clear();
    childrenByDepth.clear();
  }

  public void endDocument() {
    /* No operation. */
  }

  public void endElement(String uri, String localName, String qname) throws
      SAXException {
    // The last matching open name is used, so a mismatched end tag also closes everything opened
    // inside it; an end tag with no match changes nothing.
    int pos = pathStack.lastIndexOf(qname);
    int depth;

    if (pos >= 0) {
      for (int i = pathStack.size() - 1; i >= pos; i--) {
        pathStack.removeElementAt(i);
      }

      try {
        currentElement = (String) pathStack.peek();
      }
      catch (EmptyStackException e) {
        currentElement = null;
      }

      depth = pathStack.size();
      while (depth < childrenByDepth.size() - 1) {
        childrenByDepth.remove(depth + 1);
      }

      // For <a><b></b>, closing b leaves depth 1, so currentChildren becomes [b]; closing the root
      // leaves depth 0 and gives null.
      if (depth > 0) {
        currentChildren = (List) childrenByDepth.get(depth);
      }
      else {
        currentChildren = null;
      }
    }
  }

  public void startElement(String uri,
                           String localName,
                           String qname,
                           Attributes att) {
    pathStack.push(qname);
    currentElement = qname;

    int depth = pathStack.size() - 1;

    // Drops the child list left by the previous sibling at this depth, so the new element starts
    // with no children.
    if (childrenByDepth.size() > depth + 1) {
      childrenByDepth.remove(depth + 1);
    }

    List children = null;
    if (childrenByDepth.size() > depth) {
      children = (List) childrenByDepth.get(depth);
    }
    else {
      children = new Vector();
      childrenByDepth.add(children);
    }
    children.add(qname);
    currentChildren = null;
  }

  public void warning(SAXParseException e) {
  }

  public void error(SAXParseException e) {
  }

  public void fatalError(SAXParseException e) {
    if (XmlCompletionEngine.getLogger().isDebugEnabled()) {
      XmlCompletionEngine.getLogger().debug("Parse ending because:" +
                                            e.getMessage());
    }
  }
}
