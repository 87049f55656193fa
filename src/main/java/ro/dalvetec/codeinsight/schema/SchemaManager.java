/*
 * Defines the schema queries the completion engine makes while the user types, plus loading from a
 * URL and a namespace setting.
 */
package ro.dalvetec.codeinsight.schema;

import java.net.URL;
import java.util.List;

public interface SchemaManager {

	public String getDeclarations();

	public List getAttributeValues(String element, String att);

	/**
	 * The list holds the siblings already present before the caret, in order.
	 */
	public List getValidChildElements(String element, List prevElementNames);

	public boolean isEmptyElement(String name);

	public List getAttributes(String element, List existingAtts);

	public void loadSchema(URL url);

	public void setNamespace(String namespace);

	public String getNamespace();
}
