package ro.dalvetec.util.xml;

/**
 * Exception thrown when an IANA encoding name has no Java encoding mapping.
 * It is unchecked: callers catch it where they can ask the user for another encoding.
 */
public class JavaMappingEncodingException extends RuntimeException {

  /**
   * JavaMappingEncodingException constructor
   * @param message The message.
   */
  public JavaMappingEncodingException(String message) {
    super(message);
  }
}
