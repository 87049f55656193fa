/*
 * Captures what is needed to pick an XML Schema for a document from its first start element: the
 * element's namespace prefix and a schema URL taken from a schemaLocation or
 * noNamespaceSchemaLocation attribute. SchemaChangedDetector sets a new instance as the parser's
 * content handler for each detection pass and then reads getSchemaUrl and getPrefix. startElement
 * always throws, so the parse ends after the first element and each pass calls it at most once.
 * Relative locations are resolved against the monitored editor's URL, which is reached through the
 * detector's static accessors.
 */
package ro.dalvetec.codeinsight.schema;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parser's handler for SchemaChangedDetector.
 */
class SchemaLocationHandler
    extends DefaultHandler
{
    /**
     * Absolute schema URL, or null if no usable location attribute was seen; when several location
     * attributes appear, the last one that resolves wins.
     */
    URL schemaUrl;

    /**
     * Prefix of the root element's qualified name, for example "xs" for "xs:schema", or null when
     * the name has no colon.
     */
    String prefix;

    /**
     * Used only to reach the editor whose URL is the base for relative schema locations.
     */
    private final SchemaChangedDetector schemaChangedDetector;

    SchemaLocationHandler(final SchemaChangedDetector schemaChangedDetector){
        this.schemaChangedDetector = schemaChangedDetector;
    }

    public URL getSchemaUrl()
    {
        return schemaUrl;
    }

    public String getPrefix()
    {
        return prefix;
    }

    public void startElement( String uri,
                              String localName,
                              String qName,
                              Attributes attributes )
        throws SAXException {
        if (SchemaChangedDetector.getLog().isDebugEnabled()) {
            SchemaChangedDetector.getLog().debug("uri: " + uri);
            SchemaChangedDetector.getLog().debug("localName: " + localName);
            SchemaChangedDetector.getLog().debug("qName: " + qName);
            SchemaChangedDetector.getLog().debug("attributes: " + attributes);
        }

        try {
            // Search for '<prefix>:'
            StringTokenizer st = new StringTokenizer( qName, ":" );

            // Reset first so that an unprefixed name such as "plan" leaves null instead of a stale
            // value.
            prefix = null;

            if (st.hasMoreTokens()) {
                // Found a prefix?
                prefix = st.nextToken();

                // A single token means there was no colon, so the whole token is the local name
                // and not a prefix; for "a:b:c" only "a" is kept.
                if (!st.hasMoreTokens()) {
                    // More tokens were expected. 
                    prefix = null;
                }
            }

            if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                SchemaChangedDetector.getLog().debug("Detected namespace: " + prefix );
            }

            // Attributes are matched by local name only, so a location attribute is accepted
            // whatever namespace it is bound to.
            for( int attrCount = 0; 
                 attrCount < attributes.getLength(); 
                 attrCount++
                ) {
                String name = attributes.getLocalName(attrCount);
                String value = attributes.getValue(attrCount);
                String URI = attributes.getURI(attrCount);

                if (name.equals("noNamespaceSchemaLocation")) {
                    schemaUrl = 
                        new URL( SchemaChangedDetector.getEditor(schemaChangedDetector).getUrl(), value);

                    if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                        SchemaChangedDetector.getLog().debug(
                            "Got a noNamespaceSchemaLocation. " +
                            "with the value: " + value
                        );

                        SchemaChangedDetector.getLog().debug("Created schema location: " + schemaUrl);
                    }
                } else if (name.equals("schemaLocation")) {
                    // Get the second token
                    st = new StringTokenizer( value );
                    // The value is a whitespace-separated namespace/location pair, for example
                    // "urn:x schemas/a.xsd", and only the location of the first pair is used.
                    if (st.hasMoreTokens()) {
                        // try second token. Skip the namespace URI.
                        st.nextToken();

                        // A value with only a namespace and no location leaves schemaUrl
                        // unchanged.
                        if (st.hasMoreTokens()) {
                            // Located at second token.
                            schemaUrl = 
                                new URL(
                                    SchemaChangedDetector.getEditor(schemaChangedDetector).getUrl(), 
                                    st.nextToken());

                            if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                                SchemaChangedDetector.getLog().debug(
                                    "Got a schemaLocation. " +
                                    "with the value: " + value
                                );

                                SchemaChangedDetector.getLog().debug("Created schema location: " + schemaUrl);
                            }
                        } else {
                            if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                                SchemaChangedDetector.getLog().debug(
                                    "Got a malformed schemaLocation. " +
                                    "with the value: " + value
                                );
                            }
                        }
                    } else {
                        if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                            SchemaChangedDetector.getLog().debug(
                                "Got a malformed schemaLocation. " +
                                "with the value: " + value
                            );
                        }
                    }
                }

                if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                    SchemaChangedDetector.getLog().debug(
                        "Current attribute: " + name + " - " + value + " - " + URI
                    );
                }
            }
        } catch (MalformedURLException ex) {
            // A location that cannot form a URL ends the attribute loop, so later attributes are
            // not examined; it is logged only at debug level.
            if (SchemaChangedDetector.getLog().isDebugEnabled()) {
                SchemaChangedDetector.getLog().debug(ex);
            }
        }

        // Only the root element is needed to find the schema; stop parsing.
        throw new SAXException("Ending xsd proc.");
    }
}
