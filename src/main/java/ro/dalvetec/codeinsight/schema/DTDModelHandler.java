/*
 * Builds an approximate element model in the given DtdSchemaManager from a sample XML document, as
 * SAX events arrive. Each start tag makes sure the element has a declaration in the manager's
 * element map, defaulting to #PCDATA, and records its attributes. The element is then added as a
 * child of the element that is currently open. The stack of open element names supplies that
 * parent: startElement peeks at the top and then pushes the new name, and endElement removes names
 * back to the matching one. The parent's content model is rebuilt as a repeated choice of every
 * child name seen so far.
 */
package ro.dalvetec.codeinsight.schema;

import java.util.EmptyStackException;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * <p>Generate the DTD model.</p>
 */
class DTDModelHandler extends DefaultHandler {
  // the known model at the current parsing moment
  private final DtdSchemaManager model;
  // the name stack
  private Stack elementStack;

  public DTDModelHandler(DtdSchemaManager model) {
    this.model = model;
    elementStack = new Stack();
  }

  public void startDocument() {
    elementStack.clear();
  }

  public void endElement(String namespaceURI, String localName, String qualifiedName) throws SAXException {
    // lastIndexOf finds the innermost open element with this name; an end tag whose name was never
    // pushed is ignored.
    final int lastIndex = elementStack.lastIndexOf(qualifiedName);
    if (lastIndex < 0) {
      return;
    } else {
      for (int i = lastIndex; i < elementStack.size(); i++) {
        elementStack.removeElementAt(i);
      }
    }
  }

  public void startElement(String namespaceURI, String localName, String qualifiedName, Attributes attribs) {
    try {
      // peek on an empty stack throws EmptyStackException, which the catch below treats as the
      // root element.
      final String parentName = (String) elementStack.peek();
      ElementDecl parent = (ElementDecl) DtdSchemaManager.getElementMapOf(model).get(parentName);
      // add this element as a child of the parent
      final List siblings = parent.getElements();
      // A repeated child name leaves the parent's model unchanged, so the parent's declaration is
      // only rebuilt the first time a child name appears.
      if (!siblings.contains(qualifiedName)) {
        siblings.add(qualifiedName);
        StringBuffer fakeModel = new StringBuffer();
        fakeModel.append("(");
        Iterator it = siblings.iterator();
        while (it.hasNext()) {
          fakeModel.append(it.next());
          if (it.hasNext()) {
            fakeModel.append("|");
          }
        }
        // For example, with children name then email the model becomes "(name|email)*", which
        // allows any order and count of the children seen.
        fakeModel.append(")*");
        if (DtdSchemaManager.getLogger().isDebugEnabled()) {
          DtdSchemaManager.getLogger().debug("The fake model of " + parentName + " is: " + fakeModel);
        }
        // The parent's declaration is replaced by a new one rather than edited, so its attributes
        // are copied over in the loop below before it is put back under the same name.
        ElementDecl parentFakeModel = new ElementDecl(parentName, fakeModel.toString());
        // add the same attributes
        Iterator attribIt = parent.getAttributes().values().iterator();
        while (attribIt.hasNext()) {
          parentFakeModel.addAttribute((AttributeDecl) attribIt.next());
        }
        DtdSchemaManager.getElementMapOf(model).put(parentName, parentFakeModel);
      }
    } catch (EmptyStackException ese) {
      // this was the root element, no parent model to modify
    }
    ElementDecl element = (ElementDecl) DtdSchemaManager.getElementMapOf(model).get(qualifiedName);
    if (element == null) {
      element = new ElementDecl(qualifiedName, "#PCDATA");
      DtdSchemaManager.getElementMapOf(model).put(element.getName(), element);
    }
    // add the attributes
    final int attribCount = attribs.getLength();
    AttributeDecl atDef;
    for (int i = 0; i < attribCount; i++) {
      // Each attribute is declared with only its qualified name and empty strings; keying by name
      // means an attribute repeated on later occurrences overwrites the earlier entry.
      atDef = new AttributeDecl(attribs.getQName(i), false, "", "");
      element.getAttributes().put(atDef.getName(), atDef);
    }
    if (DtdSchemaManager.getLogger().isDebugEnabled()) {
      DtdSchemaManager.getLogger().debug("Created element: " + element);
    }
    // push the current element on the stack
    elementStack.push(qualifiedName);
  }

  /**
   * Overrides DefaultHandler, which rethrows the exception, so this handler only logs the message
   * at debug level and does not throw.
   */
  public void fatalError(SAXParseException exception) {
    if (DtdSchemaManager.getLogger().isDebugEnabled()) {
      DtdSchemaManager.getLogger().debug("Parse ending because:" + exception.getMessage());
    }
  }


}
