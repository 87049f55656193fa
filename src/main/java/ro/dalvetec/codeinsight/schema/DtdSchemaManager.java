package ro.dalvetec.codeinsight.schema;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

/**
 * Builds a schema model from DTD declarations, keyed by element name. Child and attribute queries
 * return null rather than an empty list when nothing fits.
 */
public class DtdSchemaManager implements SchemaManager {

	//Log4j for logging.

	private static Category logger =
		Category.getInstance("ro.dalvetec.codeinsight.xml.DTDSchemaManager");

	protected XMLReader parser = null;
	/**
	 * The map is cleared at the start of every load or parse, so a failed parse leaves it empty or
	 * partial.
	 */
	private HashMap elementMap = new HashMap();

	/**
	 * Null constructor.
	 */
	public DtdSchemaManager() {
		parser = new SAXParser();
	}

	/**
	 * Returns the live map, so changes made through it affect every later query.
	 */
	public HashMap getElementMap() {
		return elementMap;
	}

	/**
	 * @see ro.dalvetec.codeinsight.schema.SchemaManager#getDeclarations()
	 */
	public String getDeclarations() {
		StringBuffer buf = new StringBuffer();
		// HashMap iteration order applies, so declarations come out in no fixed order.
		for (Iterator i = elementMap.values().iterator(); i.hasNext();) {
			ElementDecl decl = (ElementDecl) i.next();
			buf.append(decl.toDeclaration());
		}
		return buf.toString();
	}

	/**
	 * Return if the named element, such as "BR", is an empty element.
	 * @param name The string representing the element.
	 * @return True if the element is empty.
	 */
	public boolean isEmptyElement(String name) {
		ElementDecl ed = (ElementDecl) elementMap.get(name);
		if (ed != null) {
			if (ed.isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns a list of element names which can be contained
	 * within the given elemnt name.
	 *
	 * @param element The name of the parent element.
	 * @param prevElementNames The previous nodes in the path.
	 * @return A list of child elements valid for this opening element.
	 */
	public List getValidChildElements(String element, List prevElementNames) {
		// An unknown element gives null, not an empty list.
		ElementDecl mainElement = (ElementDecl) elementMap.get(element);
		if (mainElement == null) {
			return null;
		}

		// Each candidate is appended to the caller's list, tested against the content model, then
		// removed. The list must therefore be modifiable, and it ends as it came in: with prev
		// [head], candidate body is tested as [head, body].
		if (prevElementNames == null) {
			prevElementNames = new Vector();
		}

		ContentModelNode cmn = mainElement.getRootNode();
		List childElements = mainElement.getElements();

		List possibleChildren = null;

		//go through each possible child and see if it matches up.
		if (childElements != null) {
			String kidName;
			for (Iterator i = childElements.iterator(); i.hasNext();) {
				kidName = (String) i.next();
				prevElementNames.add(kidName);
				if (cmn.matches(prevElementNames)) {
					if (possibleChildren == null) {
						possibleChildren = new Vector();
					}
					possibleChildren.add(kidName);
				}
				prevElementNames.remove(prevElementNames.size() - 1);
			}
		}
		return possibleChildren;
	}

	/**
	 * Returns a list of attribute names which are valid for the given
	 * element name.
	 *
	 * @param element The name of the element w/ attributes.
	 * @param existingAttNames Atts names already on the element. NULL if none.
	 * @return A list of attributes valid for this element.
	 */
	public List getAttributes(String element, List existingAttNames) {
		ElementDecl mainElement = (ElementDecl) elementMap.get(element);

		List attributeList = null;

		if (mainElement != null) {
			HashMap attMap = mainElement.getAttributes();
			if (attMap != null) {
				Object key;
				AttributeDecl value;
				for (Iterator i = attMap.keySet().iterator(); i.hasNext();) {
					key = i.next();
					value = (AttributeDecl) attMap.get(key);
					// Existing names are matched with equals on the declared attribute name.
					if (existingAttNames != null) {
						//make sure the attribute does not already exist for the element
						if (!existingAttNames.contains(value.getName())) {
							if (attributeList == null) {
								attributeList = new Vector();
							}
							attributeList.add(value);
						}
					} else { //We know there are no existing atts.
						if (attributeList == null) {
							attributeList = new Vector();
						}
						attributeList.add(value);
					}
				}
			}
		}
		return attributeList;
	}

	/**
	 * Load the schema from a given URL
	 */

	public void loadSchema(URL schemaUrl) {

		if (schemaUrl == null) {
			if (logger.isDebugEnabled()) {
				logger.debug("Schema is null, ignoring update.");
			}
			return;
		}

		// The text holds only a DOCTYPE pointing at the URL, so parsing it reads the external DTD
		// and reports each declaration to DtdDeclHandler. With no root element the parse then
		// fails, and that error is only logged.
		String text =
			"<!DOCTYPE dummy SYSTEM \"" + schemaUrl.toString() + "\">";

		elementMap.clear();

		if (logger.isDebugEnabled()) {
			logger.debug("Using dummy document: " + text);
		}

		InputSource input;

		try {
			parser.setProperty(
				"http://xml.org/sax/properties/declaration-handler",
				new DtdDeclHandler(this));
			// With no resolver, the system id is read from the URL itself.
			parser.setEntityResolver(null);

			input = new InputSource(new StringReader(text));
			parser.parse(input);
		} catch (SAXParseException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} catch (SAXException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} catch (IOException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		}

	}

	/**
	 * Parse and store the given schema text.
	 *
	 * @param schemaReader The schema Reader to parse.
	 * @param uri The URI where the schema originated.
	 */
	public void parseSchema(Reader schemaReader, URL uri) {
		elementMap.clear();

		InputSource input;

		try {
			parser.setProperty(
				"http://xml.org/sax/properties/declaration-handler",
				null);
			// The parser is shared with loadSchema, so each method sets the handlers it relies on.
			// Here the declaration handler is cleared and DTDModelHandler reads the document.
			parser.setContentHandler(new DTDModelHandler(this));
			parser.setEntityResolver(new EmptyEntityResolver(this));

			input = new InputSource(schemaReader);
			
			// The system id lets relative references resolve against the schema's URL.
			if (uri != null) {
				input.setSystemId(uri.toString());
			}

			parser.parse(input);
		} catch (SAXParseException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} catch (SAXException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} catch (IOException e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		} catch (Exception e) {
			if (logger.isDebugEnabled()) {
				logger.debug(e);
			}
		}
	}

	/**
	 * For attributes values which have an enumeration of values
	 * return a list of values.
	 *
	 * @param element The element node in which the attribute occurs.
	 * @param attribute The attribute in which the value(s) occur.
	 * @return A list of string representing possible attribute values.
	 */
	public List getAttributeValues(String element, String attribute) {
		List values = null;
		if (logger.isDebugEnabled()) {
			logger.debug(
				"Examining values for ("
					+ element
					+ ","
					+ attribute
					+ ")");
		}
		if (elementMap != null) {
			ElementDecl mainElement = (ElementDecl) elementMap.get(element);
			if (mainElement != null) {
				AttributeDecl ad =
					(AttributeDecl) mainElement.getAttributes().get(attribute);
				if (ad != null) {
					values = ad.getEnumeration();
				}
			}
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Returning possible values: " + values);
		}

		return values;
	}

	/**
	 * Method getLogger.
	 * @return Category
	 */
	static Category getLogger() {
		return logger;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.schema.SchemaManager#setNamespace(java.lang.String)
	 */
	public void setNamespace(String namespace) {
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.schema.SchemaManager#getNamespace()
	 */
	public String getNamespace() {
		// No namespace is stored; setNamespace ignores its argument.
		return null;
	}

	/**
	 * Method getElementMapOf.
	 * @param manager The schema manager.
	 * @return HashMap
	 */
	static HashMap getElementMapOf(DtdSchemaManager manager) {
		return manager.elementMap;
	}


}
