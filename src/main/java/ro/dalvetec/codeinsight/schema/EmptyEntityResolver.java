/*
 * Gives DtdSchemaManager.parseSchema empty input for each external entity the parsed DTD refers
 * to, so only declarations in the given reader are learned; each system id is logged.
 */
package ro.dalvetec.codeinsight.schema;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

class EmptyEntityResolver implements EntityResolver {

	private final DtdSchemaManager owner;

	EmptyEntityResolver(DtdSchemaManager dtdSchemaManager) {
		this.owner = dtdSchemaManager;
	}

	/**
	* @see org.xml.sax.EntityResolver#resolveEntity(java.lang.String, java.lang.String)
	*/
	public InputSource resolveEntity(String publicId, String systemId) {

		if (owner.getLogger().isDebugEnabled()) {
			owner.getLogger().debug("Solving the entity: " + systemId);
		}

		// With no text, the referenced entity adds no declarations to the element map.
		return new InputSource(new StringReader("")); //strip out entities
	}
}
