/*
 * Replaces every external entity the engine's parser asks for with empty input, logging each
 * system id, so parsing an unfinished document never reads outside content.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class ElementEntityResolver implements EntityResolver {

	private final XmlCompletionEngine owner;

	ElementEntityResolver(XmlCompletionEngine engine) {
		this.owner = engine;
	}

	/**
	 * @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
	 */
	public InputSource resolveEntity(String publicId, String systemId) {

		if (owner.getLogger().isDebugEnabled()) {
			owner.getLogger().debug("Solving the entity: " + systemId);
		}

		// An empty reader makes the entity add no text, and parsing goes on.
		return new InputSource(new StringReader("")); //strip out entities
	}
}
