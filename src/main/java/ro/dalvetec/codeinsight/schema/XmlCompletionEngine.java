package ro.dalvetec.codeinsight.schema;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Category;
import org.apache.xerces.parsers.SAXParser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

import ro.dalvetec.codeinsight.CompletionItem;
import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.document.DocumentSource;

/**
 * Computes completion proposals from the text before the caret using the current schema manager.
 * With no manager, the attribute methods return null and element completion offers only the
 * closing tag.
 */
public class XmlCompletionEngine implements NodeVisitor {

	private static Category logger =
		Category.getInstance("ro.dalvetec.codeinsight.xml.ContextManager");

	//XML parser and support classes.
	XMLReader parser = null;
	private ElementPathHandler contentHandler = null;

	private Icon elementIcon;
	private Icon attributeIcon;
	private Icon attributeValueIcon;

	SchemaChangedDetector changeDetector;

	/**
	 * This is set by the last inQuotedValue call. endsInClosedQuote reads it straight after
	 * calling inQuotedValue, so no other inQuotedValue call may run in between.
	 */
	private int quoteState = 0; //0 - not quoted, 1 - in single quotes, 2 - in double quotes.

	protected SchemaManager schemaManager;
	protected URL schemaUrl;

	private static final String DETECTED_MODE = "DETECTED";
	private static final String LEARNED_MODE = "LEARNED";
	private static final String SINGLE_MODE = "SINGLE";
	private static final String SINGLE_NAMESPACE_MODE = "SINGLE_NAMESPACE";
	/**
	 * useMode only ever holds one of the four constants above, so comparing it with == compares
	 * these same instances.
	 */
	private String useMode = SINGLE_MODE;

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.schema.NodeVisitor#visit(ro.dalvetec.codeinsight.schema.SchemaManager)
	 */
	public void visit(SchemaManager manager) {
		if (logger.isDebugEnabled()) {
			logger.debug("Old schema is " + schemaManager);
			logger.debug("Try to change schema: " + manager);
		}

		// In SINGLE_NAMESPACE mode the current manager is kept and only the incoming namespace is
		// copied into it. In every other mode the incoming manager, null included, replaces the
		// current one.
		if (useMode == SINGLE_NAMESPACE_MODE) {
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Setting namespace to schema manager namespace:"
						+ manager.getNamespace());
			}
			if (schemaManager != null && manager != null) {
				schemaManager.setNamespace(manager.getNamespace());
			}
			if (logger.isDebugEnabled()) {
				logger.debug(
					"Schema namespace is: " + schemaManager.getNamespace());
			}
		} else {
			schemaManager = manager;
			if (logger.isDebugEnabled()) {
				logger.debug("Schema changed to: " + manager);
			}
		}
	}

	/**
	 * Standard null constructor.
	 */
	public XmlCompletionEngine() {
		contentHandler = new ElementPathHandler(this);
		parser = new SAXParser();
		parser.setContentHandler(contentHandler);

		// A missing icon resource leaves that icon null; items are still built with it.
		URL elementIconUrl =
			getClass().getResource("/images/ElementIcon12.gif");
		if (elementIconUrl != null) {
			elementIcon = new ImageIcon(elementIconUrl);
		}
		URL attributeIconUrl =
			getClass().getResource("/images/AttributeIcon12.gif");
		if (attributeIconUrl != null) {
			attributeIcon = new ImageIcon(attributeIconUrl);
		}
		URL attributeValueIconUrl =
			getClass().getResource("/images/AttributeValueIcon12.gif");
		if (attributeValueIconUrl != null) {
			attributeValueIcon = new ImageIcon(attributeValueIconUrl);
		}

	}

	/**
	 * Return a list of all completions possible for this user content.
	 *
	 * @param content The user-specified content.
	 * @return List of element names. Null for no items.
	 */
	public List completeUnclosedElement(String content) {

		// Content must not be null. Empty content yields null.
		if (content.length() > 0) {
			String elementName;

			try {
				// The parser instance is reused, so its features are set on every call. Validation
				// is off because the content only has to be walked, not checked.
				parser.setFeature(
					"http://xml.org/sax/features/validation",
					false);
				//Do not stop at fatal errors, the content is an unfinished document.
				parser.setFeature(
					"http://apache.org/xml/features/continue-after-fatal-error",
					true);
				// Entities resolve to empty input, so a DTD referenced by the content is never
				// loaded here.
				parser.setEntityResolver(new ElementEntityResolver(this));

				InputSource input = new InputSource(new StringReader(content));

				//parse the content.
				parser.parse(input);
			} catch (SAXParseException e) {
				// Parse errors are expected for an unfinished document and are only logged. The
				// handler's state is read below either way.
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

			// These are the innermost element still open and the children already seen inside it,
			// as recorded by the handler during the parse.
			elementName = contentHandler.getCurrentElement();
			if (logger.isDebugEnabled()) {
				logger.debug("The computed name: " + elementName);
			}

			List prevElementNames = contentHandler.getCurrentChildren();
			if (logger.isDebugEnabled()) {
				logger.debug("The prev. element names: " + prevElementNames);
			}

			// Null means no open element was found, and nothing is proposed.
			if (elementName != null) {
				List elements = null;

				if (schemaManager != null) {
					elements =
						schemaManager.getValidChildElements(
							elementName,
							prevElementNames);
				}

				CompletionItem item;
				String name;
				int caretPos;

				List ret = new Vector();

				// elements is non-null only when schemaManager is, so the schemaManager calls
				// inside this loop never see null.
				if (elements != null) {
					for (Iterator childElements = elements.iterator();
						childElements.hasNext();
						) {
						name = (String) childElements.next();
						//since the element text is empty set the caret position at the end of tag name.
						caretPos = name.length();

						// Only required attributes are written into the proposal; optional ones
						// are left for attribute completion.
						List attributes = schemaManager.getAttributes(name, null);
						StringBuffer display = new StringBuffer();
						StringBuffer requiredAtts = new StringBuffer();
						boolean firstRequiredSet = false;
						AttributeDecl att;

						if (attributes != null) {
							for (Iterator itAtts = attributes.iterator();
								itAtts.hasNext();
								) {
								att = (AttributeDecl) itAtts.next();
								if (att.isRequired()) {
									requiredAtts.append(
										" " + att.getName() + "=\"\"");
									if (!firstRequiredSet) {
										firstRequiredSet = true;
										// The caret lands between the quotes of the first required
										// attribute. For "img" with required "src" the text is img
										// src="" and the caret is 3 + 3 + 3 = 9, just after src=".
										caretPos += att.getName().length() + 3; // Position between the quotes.
									}
								}
							}
						}

						// With no attributes the caret moves past the tag end: "br/>" gives 2 + 2
						// = 4 and "p></p>" gives 1 + 1 = 2. When attributes exist but none is
						// required, the caret stays right after the name.
						if (attributes == null || attributes.size() == 0) {
							if (schemaManager.isEmptyElement(name)) {
								// Position after "/>".
								caretPos += 2;
							} else { // Position after ">".
								caretPos++;
							}
						}

						//Check if the element is Empty (as defined
						//in the DTD or Schema, a.k.a. <BR/>.
						if (schemaManager.isEmptyElement(name)) {
							display.append(name);
							display.append(requiredAtts.toString());
							display.append("/>");
						} else {
							display.append(name);
							display.append(requiredAtts.toString());
							display.append("></");
							display.append(name);
							display.append(">");
						}

						item =
							new CompletionItem(
								CompletionItem.IMPORTANCE_NORMAL,
								name,
								display.toString(),
								caretPos,
								elementIcon);

						ret.add(item);
					}
				}
				// Closing the open element is always offered as well. For "p" the text is "/p>"
				// and the caret sits at its end, 3.
				String closing = "/" + elementName + ">";

				item =
					new CompletionItem(
						CompletionItem.IMPORTANCE_NORMAL,
						closing,
						closing,
						closing.length(),
						elementIcon);
				ret.add(item);

				return ret;
			}

			if (logger.isDebugEnabled()) {
				logger.debug("Unknown unclosed element.");
			}
		}

		return null;
	}

	/**
	 * Return a list of Strings representing possible value completions
	 * for the attribute under user cursor position.
	 *
	 * @param content All the content in the current buffer.
	 * @return List of Strings representing possible completions. Null for no
	 * completions.
	 */
	public List getAttributeValueCompletions(String content) {
		// Only the last start tag is inspected. It must still be open: its '<' comes after the
		// last '>' and is not the final character.
		if (schemaManager != null) {
			// Find the last opening tag.
			int openPos;
			int closePos;
			String elementName;
			String attributeName = null;
			String newContent;

			openPos = content.lastIndexOf('<');
			closePos = content.lastIndexOf('>');

			//if the last tag is not closed and there is content after its "<".
			if (closePos < openPos && openPos < content.length() - 1) {
				//Checkout for Attribute Values.
				//Get only whats in the element, the <..>
				newContent = content.substring(openPos + 1);
				if (logger.isDebugEnabled()) {
					logger.debug(
						"The tag content for AV inspection is: " + newContent);
				}
				// Values are offered right after an opening quote, as in a href=" , or outside any
				// quote. Inside a partly typed value, as in a href="x, nothing is proposed.
				if (!endsInClosedQuote(newContent) && inQuotedValue(newContent)) {
					return null;
				}
				//Tokenize up to the equal or to the first word.
				StringTokenizer elementStuff =
					new StringTokenizer(newContent, " \t\r\n='\"");

				// Quotes and '=' are delimiters, so a href=" splits into "a" and "href", and the
				// last token is taken as the attribute. If only the element name is present, the
				// attribute stays null.
				if (elementStuff.hasMoreTokens()) {
					//Get the first token, the element type.
					elementName = elementStuff.nextToken();
					List attValues;
					if (logger.isDebugEnabled()) {
						logger.debug(
							"The element name for attribute value inspection is: "
								+ elementName);
					}

					//Get the last token, representing an attribute name.
					while (elementStuff.hasMoreTokens()) {
						attributeName = elementStuff.nextToken();
						logger.debug(
							"Setting attributeName to: " + attributeName);
					}
					if (logger.isDebugEnabled()) {
						logger.debug(
							"Last attributeName is: " + attributeName);
					}

					attValues =
						schemaManager.getAttributeValues(
							elementName,
							attributeName);
					List ret;
					if (attValues != null) {
						ret = new Vector();
						CompletionItem item;
						for (Iterator i = attValues.iterator();
							i.hasNext();
							) {
							attributeName = (String) i.next();
							if (logger.isDebugEnabled()) {
								logger.debug(
									"Using the value: " + attributeName);
							}
							// The caret is one past the value length, so "yes" gives 4.
							item =
								new CompletionItem(
									CompletionItem.IMPORTANCE_NORMAL,
									attributeName,
									attributeName,
									attributeName.length() + 1,
									attributeValueIcon);
							ret.add(item);
						}
					} else {
						ret = null;
					}

					return ret;
				}
			}
		}

		return null;
	}

	/**
	 * Collects the attribute names found in the content of a start tag,
	 * skipping the element name.
	 * @param content The content of the start tag.
	 * @return The attribute names, null if there are none.
	 */
	List parseAttributeNames(String content) {
		List attList = null;

		if (logger.isDebugEnabled()) {
			logger.debug("Inspecting the existing attributes in:" + content);
		}

		if (content != null) {
			String attValue;
			// StreamTokenizer treats ' and " as quote characters, so quoted values come back as
			// quote tokens and are skipped; only bare words count as names.
			StreamTokenizer parser = new StreamTokenizer(new StringReader(content));
			boolean firstToken = true; //True for the element name, false otherwise.
			//Let ':', '-' and '_' be part of the names.
			parser.wordChars(':', ':');
			parser.wordChars('-', '-');
			parser.wordChars('_', '_');

			try {
				while (parser.nextToken() != StreamTokenizer.TT_EOF) {
					//We look for only words, not other types.
					if (parser.ttype == StreamTokenizer.TT_WORD) {
						if (firstToken) {
							firstToken = false;
						} else {
							// The list is created only on the first name, so null means no
							// attributes were written.
							if (attList == null) {
								attList = new Vector();
							}
							attValue = parser.sval;
							attList.add(attValue);
						}
					}
				}
			} catch (IOException e) {
				logger.warn(e, e);
			}

		}

		if (logger.isDebugEnabled()) {
			logger.debug("Returning attribute names: " + attList);
		}

		return attList;
	}

	/**
	 * Get a list of all of the attribute completions for an opened element
	 * @param content All of the text in the opened element.
	 * @return List of completions.
	 */
	public List getAttributeCompletions(String content) {

		if (schemaManager != null) {
			// Find the last opening tag.
			int openPos;
			int closePos;
			String elementName;
			String newContent;
			List attributes;
			CompletionItem item;

			openPos = content.lastIndexOf('<');
			closePos = content.lastIndexOf('>');

			//if the last tag is not closed and there is content after its "<".
			if (closePos < openPos && openPos < content.length() - 1) {
				//Checkout for Attribute completions.
				//Get only whats in the element, the <..>
				newContent = content.substring(openPos + 1);
				//make sure we aren't a string.
				if (!inQuotedValue(newContent)) {
					//First, get the name of the element in order to parse the schema.
					StringTokenizer elementStuff =
						new StringTokenizer(newContent);

					// The tag is split on whitespace only, and its first token is the element
					// name.
					if (elementStuff.hasMoreTokens()) {
						//Get the first token, the element type.
						elementName = elementStuff.nextToken();

						// Attributes already present are passed on so the schema manager can leave
						// them out.
						List existingAtts = parseAttributeNames(newContent);
						logger.debug("Existing attributes:" + existingAtts);
						attributes =
							schemaManager.getAttributes(
								elementName,
								existingAtts);

						if (attributes != null) {
							List ret = new Vector();

							int type;
							AttributeDecl att;
							String name;
							String display;
							int caretPos;
							for (Iterator i = attributes.iterator();
								i.hasNext();
								) {
								att = (AttributeDecl) i.next();
								if (logger.isDebugEnabled()) {
									logger.debug(
										"Using the attribute: " + att);
								}
								name = att.getName();
								display = name + "=\"\"";
								type = CompletionItem.IMPORTANCE_NORMAL;
								// set required attributes as more important
								if (att.isRequired()) {
									type = CompletionItem.IMPORTANCE_HIGH;
								}
								// Put the caret before the ending quote.
								caretPos = name.length() + 2;
								// For "id" the text is id="" and the caret is 4.
								item =
									new CompletionItem(
										type,
										name,
										display,
										caretPos,
										attributeIcon);

								ret.add(item);
							}
							return ret;
						}
					}
				}
			}
		}

		return null;
	}

	/**
	 * Check if the string is in an unclosed quoted value and ends with
	 * the quote character of that value.
	 */
	boolean endsInClosedQuote(String content) {
		// True only when the text ends with the very quote that opened the still-open value, that
		// is, just after typing it. This depends on quoteState being set by the call just made.
		if (inQuotedValue(content)) {
			if (quoteState == 1) {
				if (content.endsWith("'")) {
					return true;
				}
			} else if (quoteState == 2) {
				if (content.endsWith("\"")) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Check if the end of the string is within an unclosed quoted value.
	 */
	boolean inQuotedValue(String content) {
		// The scan runs left to right. Inside a value only its own quote closes it, so the other
		// quote is plain text. For a b='x' c=" the state ends at 2 and the result is true.
		quoteState = 0;
		for (int i = 0; i < content.length(); i++) {
			switch (quoteState) {
				case 0 :
					switch (content.charAt(i)) {
						case '"' :
							quoteState = 2; //we have double-opening quote.
							break;
						case '\'' :
							quoteState = 1; //we have single-opening quote.
							break;
					}
					break;
				case 1 :
					switch (content.charAt(i)) {
						case '\'' :
							quoteState = 0; //we have opening,closing single-quote.
							break;
					}
					break;
				case 2 :
					switch (content.charAt(i)) {
						case '"' :
							quoteState = 0; //we have opening,closing double-quote.
							break;
					}
					break;
			}
		}

		if (quoteState == 2) {
			return true;
		}

		if (quoteState == 1) {
			return true;
		}

		return false;
	}

	public void setSchemaManager(SchemaManager manager) {
		this.schemaManager = manager;
	}

	/**
	 * Get the current managed schema.
	 *
	 * @return The SchemaManager representing the schema.
	 */
	public SchemaManager getSchemaManager() {
		return schemaManager;
	}

	/**
	 * Set the current base URL for the schema.
	 * @param baseUrl The base URL of the current schema.
	 */

	public void setSchemaUrl(URL baseUrl) {
		schemaUrl = baseUrl;
	}

	/**
	 * Turn the schema background routine on.
	 */
	public void enableBackground() {
		logger.debug("Enabling background");
		// Monitoring is toggled only in DETECTED mode; other modes leave the detector as it is.
		if (useMode == DETECTED_MODE) {
			if (changeDetector != null) {
				changeDetector.startMonitoring();
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Null schemaChangeDetector - skipping enabling background.");
				}
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("The use mode:" + useMode + " - skipping enabling background.");
			}
		}
	}

	/**
	 * Disable the schema background routine.
	 */
	public void disableBackground() {
		logger.debug("Disabling background");
		if (useMode == DETECTED_MODE) {
			if (changeDetector != null) {
				changeDetector.stopMonitoring();
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug("Null schemaChangeDetector - skipping disabling background.");
				}
			}
		} else {
			if (logger.isDebugEnabled()) {
				logger.debug("The use mode:" + useMode + " - skipping disabling background.");
			}
		}
	}

	/**
	 * Define the formal declaration of this schema.
	 * @param source The source of the document declaring the schema.
	 */
	public synchronized void setLearnedSchema(DocumentSource source) {
		if (changeDetector != null) {
			changeDetector.stopMonitoring();
		}

		DtdSchemaManager newManager = new DtdSchemaManager();
		// parseSchema only logs parse failures, so the new manager may hold an empty or partial
		// model.
		newManager.parseSchema(new DocumentReader(source.getDocument()), source.getUrl());

		useMode = LEARNED_MODE;

		visit(newManager);
	}

	/**
	 * Set the schema to be detected by the SchemaChangedDetector class.
	 * @param source The source where the document is.
	 */
	public synchronized void setDetectedSchema(DocumentSource source) {
		// The old detector is stopped before it is replaced, because the engine keeps no other
		// reference to it.
		if (changeDetector != null) {
			changeDetector.stopMonitoring();
		}
		changeDetector = new SchemaChangedDetector(source);

		changeDetector.addListener(this);
		if (logger.isDebugEnabled()) {
			logger.debug("SchemaChangedDetector created.");
		}
		// useMode is set before monitoring starts, so the engine is already in DETECTED mode when
		// the detector runs.
		useMode = DETECTED_MODE;
		changeDetector.startMonitoring();
	}

	/**
	 * This uses the given manager directly. Any running detector is stopped but still kept in the
	 * field.
	 */
	public synchronized void setSingleSchema(SchemaManager mgr) {
		if (changeDetector != null) {
			changeDetector.stopMonitoring();
		}
		useMode = SINGLE_MODE;
		visit(mgr);
	}

    /**
     * Set a single schema to be used. Also monitor the source of this
     * schema and when changes occur update the namespace.
     *  
     * @param mgr The schema manager to be used.
     * @param source The source for the schema namespace and location.
     */
    public synchronized void setSingleNamespaceSchema(
        SchemaManager mgr,
        DocumentSource source) {
        if (changeDetector != null) {
            changeDetector.stopMonitoring();
        }
        changeDetector = new SchemaChangedDetector(source);

        changeDetector.addListener(this);
        if (logger.isDebugEnabled()) {
            logger.debug("SchemaChangedDetector created.");
        }

        // The manager is assigned directly rather than through visit, which in SINGLE_NAMESPACE
        // mode would only copy the namespace into the previous manager.
        this.schemaManager = mgr;
        useMode = SINGLE_NAMESPACE_MODE;
        changeDetector.startMonitoring();
    }

    /**
	 * Method getLogger.
	 * @return Category
	 */
	static Category getLogger() {
		return logger;
	}
}
