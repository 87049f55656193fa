package ro.dalvetec.codeinsight.schema;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.document.DocumentSource;

/**
 * Picks the completion kind from the typed key and keeps the resulting list until the next trigger
 * or starting-condition check.
 */
public class XmlCodeInsightManager implements CodeInsightProvider {

	private static Category logger =
		Category.getInstance("ro.dalvetec.codeinsight.xml.XMLCodeInsightManager");

	private XmlCompletionEngine engine;
	private List completions;

	private static final String ELEMENTS_STATE_KEY = "CI_ELEMENTS_STATE";
	private static final String ATTRIBUTES_STATE_KEY = "CI_ATTRIBUTES_STATE";
	private static final String ATTRIBUTE_VALUES_STATE_KEY =
		"CI_ATTRIBUTE_VALUES_STATE";

	/**
	 * Attribute work scans only the last 1000 characters before the caret, so a tag opened further
	 * back is not seen.
	 */
	private static final int MAX_SECTION_LENGTH = 1000;

	/**
	 * This holds one of the three keys. Comparing by identity works because only these constants
	 * are ever assigned.
	 */
	private String state = ELEMENTS_STATE_KEY;

	/**
	 * Constructor.
	 */
	public XmlCodeInsightManager() {
		engine = new XmlCompletionEngine();
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.CodeInsightProvider#isCompletionTrigger(javax.swing.text.Document, int, java.awt.event.KeyEvent)
	 */
	public boolean isCompletionTrigger(
		Document doc,
		int offset,
		KeyEvent evt) {
		if (evt.getKeyChar() == '<') {
			// On '<' all text from the start is passed, because finding the open element needs the
			// whole document up to the caret.
			completions = engine.completeUnclosedElement(getText(doc, 0, offset));
			if (completions != null && completions.size() > 0) {
				state = ELEMENTS_STATE_KEY;
				if (logger.isDebugEnabled()) {
					logger.debug("Setting state to:" + state);
				}
				return true;
			}
		} else if (evt.getKeyChar() == ' ') {
			completions =
				engine.getAttributeCompletions(
					getTextBounded(doc, 0, offset, MAX_SECTION_LENGTH));
			if (completions != null && completions.size() > 0) {
				state = ATTRIBUTES_STATE_KEY;
				if (logger.isDebugEnabled()) {
					logger.debug("Setting state to:" + state);
				}
				return true;
			}
		} else if (evt.getKeyChar() == '\"' || evt.getKeyChar() == '\'') {
			completions =
				engine.getAttributeValueCompletions(
					getTextBounded(doc, 0, offset, MAX_SECTION_LENGTH));
			if (completions != null && completions.size() > 0) {
				state = ATTRIBUTE_VALUES_STATE_KEY;
				if (logger.isDebugEnabled()) {
					logger.debug("Setting state to:" + state);
				}
				return true;
			}
		}
		// The list is cleared whenever no trigger fires, so getCompletionItems never returns the
		// list from an earlier key.
		completions = null;
		return false;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.CodeInsightProvider#isStartingCondition(javax.swing.text.Document, int)
	 */
	public boolean isStartingCondition(Document doc, int offset) {
		// This has no key event; only attribute values are looked for here.
		String section = getTextBounded(doc, 0, offset, MAX_SECTION_LENGTH);
		if (logger.isDebugEnabled()) {
			logger.debug("Section is:|" + section + "|");
		}
		if (section.length() > 0) {
			completions = engine.getAttributeValueCompletions(section);
			if (completions != null && completions.size() > 0) {
				state = ATTRIBUTE_VALUES_STATE_KEY;
				if (logger.isDebugEnabled()) {
					logger.debug("Setting state to:" + state);
				}
				return true;
			}
		}
		completions = null;
		if (logger.isDebugEnabled()) {
			logger.debug("Not a starting condition.");
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.CodeInsightProvider#isCompletionCancelKey(javax.swing.text.Document, int, java.awt.event.KeyEvent)
	 */
	public boolean isCompletionCancelKey(
		Document doc,
		int offset,
		KeyEvent keyEvent) {
		// The closing of a tag or a whitespace closes the auto-completion window.
		if (keyEvent.getKeyChar() == '>'
			|| Character.isWhitespace(keyEvent.getKeyChar())) {
			return true;
		}

		return false;
	}

	/**
	 * @param doc
	 * @param startOffset
	 * @param endOffset
	 * @param lengthLimit The maximum returned text length.
	 * @return String - the obtained string
	 */
	private String getTextBounded(
		Document doc,
		int startOffset,
		int endOffset,
		int lengthLimit) {
		String theText = null;

		// Keeps only the last lengthLimit characters: offset 2500 with a limit of 1000 reads from
		// 1500. A bad offset gives null.
		if (endOffset - startOffset > lengthLimit) {
			startOffset = endOffset - lengthLimit;
		}

		try {
			theText = doc.getText(startOffset, endOffset - startOffset);
		} catch (BadLocationException e) {
			if (logger.isEnabledFor(Priority.WARN)) {
				logger.warn(e, e);
			}
		}
		return theText;
	}

	/**
	 * Same as getTextBounded() except that the whole range is returned.
	 */
	private String getText(Document doc, int startOffset, int endOffset) {
		// The limit equals the range, so nothing is cut.
		return getTextBounded(doc, startOffset, endOffset, endOffset - startOffset);
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.codeinsight.CodeInsightProvider#getCompletionItems()
	 */
	public List getCompletionItems() {
		List elements = null;
		// All three states return the same list; state only records which kind it holds.
		if (state == ELEMENTS_STATE_KEY) {
			elements = completions;
		} else if (state == ATTRIBUTES_STATE_KEY) {
			elements = completions;
		} else if (state == ATTRIBUTE_VALUES_STATE_KEY) {
			elements = completions;
		}
		if (logger.isDebugEnabled()) {
			logger.debug("Elements for the CI: " + elements);
		}
		return elements;
	}

	/**
	 * Background schema detection runs only while the editor has focus, and only in DETECTED mode.
	 */
	public void onEditorFocusGained() {
		engine.enableBackground();
	}

	public void onEditorFocusLost() {
		engine.disableBackground();
	}

	/**
	 * Define the formal declaration of this schema.
	 * @param docSource The source of the document declaring the schema.
	 */
	public void setLearnedSchema(DocumentSource docSource) {
		engine.setLearnedSchema(docSource);
	}

    /**
     * Set a schema to be detected from the given source.
     * @param informationSource Schema information source.
     */
    public void setDetectedSchema(DocumentSource informationSource) {
        engine.setDetectedSchema(informationSource);
    }

    /**
     * Set a schema to be used.
     * @param manager The schema manager to be used.
     */
    public void setSingleSchema(SchemaManager manager) {
        engine.setSingleSchema(manager);
    }

    /**
     * Set a schema namespace to be used for completion proposals.
     * @param manager The schema manager.
     * @param source The source where the namespace can be obtained. 
     */
    public void setSingleNamespaceSchema(
        SchemaManager manager,
        DocumentSource source) {
        engine.setSingleNamespaceSchema(manager, source);
    }

    /**
     * Get the used schema manager.
     * @return the used schema manager.
     */
    public SchemaManager getSchemaManager() {
        return engine.getSchemaManager();
    }
}
