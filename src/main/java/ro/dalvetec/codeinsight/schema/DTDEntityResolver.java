package ro.dalvetec.codeinsight.schema;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;

import org.xml.sax.InputSource;
import org.xml.sax.ext.DefaultHandler2;

/**
 * This class resolve the entity. Fonding the DTD.
 * The <code>lastUsedDtd</code> is also  setted yps.
 * It is the DTD associated with the current document.
 */
class DTDEntityResolver extends DefaultHandler2 {
  public URL lastUsedDtd;

  private final SchemaChangedDetector owner;

  /**
   * Creates a resolver for the given detector.
   */
  public DTDEntityResolver(SchemaChangedDetector sch)
  {
    super();
    owner=sch;
  }

  /**
   * @return the last used DTD.
   */
  public URL getLastUsedDtd()
  {
    return lastUsedDtd;

  }

  /**
   * Resolve the URL contained by
   *
   * <!DOCTYPE book SYSTEM "book.dtd">
   *
   * systemId. This id is the DTD.
   *
   */
  public InputSource resolveEntity(String publicId, String systemId)
  {
    SchemaChangedDetector.getLog().debug("Solving the entity:"
      + publicId + " - " + systemId);

    if (systemId != null)
    {
      try{
        // Only the first system id ending in .dtd is recorded. Once lastUsedDtd is set, later DTD
        // references fall through to default resolution.
        if ((lastUsedDtd == null) && systemId.toLowerCase().endsWith(".dtd"))
        {
          try{
            // A system id that is not a valid URL is treated as a file path.
            lastUsedDtd=new URL(systemId);
          }
          catch(MalformedURLException ex){
            lastUsedDtd = new File(systemId).toURL();
          }
            if (SchemaChangedDetector.getLog().isDebugEnabled())
            {
              SchemaChangedDetector.getLog().debug(
                      "Last used DTD is:" + lastUsedDtd);
            }
            // The DTD is replaced by empty input, so its declarations are not read during this
            // parse.
            return new InputSource(new StringReader(""));
        }        
      }
      catch(IOException ex){
        if (SchemaChangedDetector.getLog().isDebugEnabled())
        {
          SchemaChangedDetector.getLog().debug(ex);
        }
      }
    }
    // Null lets the parser resolve the entity in its default way.
    return null;
  }

  /**
   * The DOCTYPE's system id, resolved against the document's URL. Xerces 2.0.0 calls
   * resolveEntity with null ids for the DTD, so the DTD is recorded from here.
   */
  public void startDTD(String name, String publicId, String systemId)
  {
    try{
      if (systemId != null)
      {
        resolveEntity(publicId, new URL(
            SchemaChangedDetector.getEditor(owner).getUrl(), systemId).toString());
      }
    }
    catch(MalformedURLException ex){
      SchemaChangedDetector.getLog().debug(ex);
    }
  }
}
