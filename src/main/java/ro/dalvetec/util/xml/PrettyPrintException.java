package ro.dalvetec.util.xml;

/**
 * Exception thrown by the PrettyPrinter when the document cannot be parsed or serialized.
 */
public class PrettyPrintException extends Exception {

  /**
   * PrettyPrintException constructor
   * @param message The message.
   */
  public PrettyPrintException(String message) {
    super(message);
  }
}
