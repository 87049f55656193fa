package ro.dalvetec.xpath;

/**
 * Exception thrown by the XPathQuery.runQuery method
 */
public class XPathException extends Exception {

  /** The wrapped exception */
  private Exception wrappedException = null;

  /**
   * XPathException constructor
   * @param message The message.
   * @param ex The wrapped exception.
   */
  public XPathException(String message, Exception ex) {
    super(message);
    wrappedException = ex;
  }

  /**
   * XPathException constructor
   * @param message The message.
   */
  public XPathException(String message) {
    super(message);
  }

  /**
   * XPathException constructor
   * @param ex The wrapped exception.
   */
  public XPathException(Exception ex) {
    super(ex.getMessage());
    wrappedException = ex;
  }

  /**
   * @return Returns the wrappedException.
   */
  public Exception getWrappedException() {
    return wrappedException;
  }
}
