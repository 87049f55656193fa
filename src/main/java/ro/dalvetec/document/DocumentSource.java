package ro.dalvetec.document;

import java.net.URL;

import javax.swing.text.Document;

/**
 * A movable link between system Id and document data.
 */
public class DocumentSource
{
  /**
   * Both fields stay null until set, and each can be replaced independently of the other.
   */
  private URL url;
  private Document document;
  
  /**
   * Sets the URL of this source.
   */
  public void setUrl(URL url)
  {
    this.url=url;
  }

  /**
   * Sets the document associated to this source.
   * @param document the document associated
   */
  public void setDocument(Document document)
  {
    this.document=document;
  }
  
  public URL getUrl()
  {
    return this.url;
  }
  
  public Document getDocument()
  {
    return this.document;
  }
}
