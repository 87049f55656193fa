package ro.dalvetec.xpath;

import java.io.StringReader;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * This is an XML entity resolver that always returns an empty input source.
 */
class EmptyEntityResolver implements EntityResolver {
  EmptyEntityResolver() {
  }

  public InputSource resolveEntity(String publicId, String systemId) {
    return new InputSource(new StringReader(""));
  }
}
