package ro.dalvetec.document;

/**
 *
 * Class PositionedInfo used to identify error messages
 * from a document
 */
public class PositionedInfo 
{  
  /**
   * Mutable holder for a message position. No setter validates its value, and message or systemId
   * may be null.
   */
  private int column;
  private int line;
  private int length;
  private String message;
  private String systemId; 

  /**
   * PositionedInfo constructor
   * @param message
   * @param systemId 
   * @param line line number
   * @param column column number
   * @param length length
   */
  public PositionedInfo(String message,
                         String systemId,
                         int line,
                         int column,
                         int length)
  {
    this.message=message;
    this.line=line;
    this.column=column;
    this.systemId=systemId;
    this.length=length;
  }
   
  /**
   * PositionedInfo constructor
   * @param message
   * @param systemId 
   * @param line line number
   * @param column column number
   */
  public PositionedInfo(String message,
                         String systemId,
                         int line,
                         int column)
  { 
    // Length defaults to 0.
    this(message, systemId, line, column, 0);
  }

  /**
   * PositionedInfo constructor
   * @param message
   * @param systemId 
   */
  public PositionedInfo(String message,
                         String systemId)
  {
    // Line, column and length all default to 0.
    this(message,systemId, 0 , 0);
  }

  /**
   * PositionedInfo constructor
   * @param message
   */
  public PositionedInfo(String message)
  {
    // systemId is left null.
    this(message,null);
  }
  

  /**
   * Set value for column
   * @param column number
   */
  public void setColumn(int column)
  {
    this.column=column;
  }   
  
  /**
   * Set value for line
   * @param line line number
   */
  public void setLine(int line)
  {
    this.line=line;
  }
  
  /**
   * Set value for message
   * @param message string
   */
  public void setMessage(String message)
  {
    this.message=message;
  }
  
  /**
   * Set value for length
   * @param length number
   */
  public void setLength(int length)
  {
    this.length=length;
  }

  /**
   * Set the systemId of the message.
   * @param systemId ID to set for message
   */
  public void setSystemId(String systemId)
  {
    this.systemId=systemId;
  }   
  
  /**
   * Get value of length
   * @return length value
   */
  public int getLength()
  {
    return length;
  }   
  
  /**
   * Get value of column
   * @return column value
   */
  public int getColumn()
  {
    return column;
  }   
  
  /**
   * Get value of line
   * @return line value
   */
  public int getLine()
  {
    return line;
  }
  
  /**
   * Get value of message
   * @return  message string
   */
  public String getMessage()
  {
    return message;
  }

  /**
   * Get value of systemId
   * @return  systemId string
   */
  public String getSystemId()
  {
    return this.systemId;
  }
  
  /**
   * Provide text output for current object
   * @return String
   */
  public String toString()
  {
    // A null message or systemId prints as "null", and length is never shown. Example:
    // ("m","s",2,3) gives "[Message:m SystemID:s, Line:2, Column:3]".
    return new StringBuffer(). 
              append("[Message:").append(message).
              append(" SystemID:").append(systemId).
              append(", Line:").append(line).
              append(", Column:").append(column).
              append("]").toString();
  }
}
