package ro.dalvetec.document;

/**
 * An interface to a read only report of the data and it's positional 
 * information.
 */
public interface PositionedInfoProvider 
{  
  /**
   * Gives the <code>PositionedInfo</code> object for the smallest
   * known character block that contains a given character range.  
   * @param startOffset The offset of the start of the character range. 
   * @param endOffset The offset of the end of the character range.
   * @return The innermost <code>PositionedInfo</code> object, if any
   */
  public PositionedInfo find(int startOffset, int endOffset);
  
  /**
   * Gives the <code>PositionedInfo</code> object for the largest
   * block that is contained by a character range. 
   * @param startOffset The offset of the start of the character range. 
   * @param endOffset The offset of the end of the character range.
   * @return The outermost <code>PositionedInfo</code> object, if any
   */
  public PositionedInfo findRange(int startOffset, int endOffset);
}
