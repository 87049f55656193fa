package ro.dalvetec.document;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/** 
 * Static functions to manipulate lines in the
 * Document, without reading more than <code>chunkSize</code> charaters at one time.
 */
public class DocumentLines {
  //The size of the read chunk
  private static final int chunkSize=100;
  //the size of a tab
  public static final int tabWidth=8;

  /** 
   * Return the first character offset of the line containing offset.
   * Does not assume character to line mapping, so this may be a computationaly
   * expensive function.
   */
  public static int findLineStart(Document document, int offset) throws BadLocationException
  {
    // Scans backwards in chunks of at most chunkSize characters. Each chunk covers the range from
    // startPosition up to, but not including, the previous startPosition.
    int startPosition=offset;    
    int startRange=-1;
    while(startPosition>0)
    {
      int endPosition=startPosition;
      startPosition-=chunkSize;
      // Clamps the last chunk to start at offset 0, so getText never gets a negative offset.
      startPosition=startPosition<0?0:startPosition;
      int length=endPosition-startPosition;
      String chunk=document.getText(startPosition,length);
      startRange=DocumentLines.lastLineTerminator(chunk);
      if (startRange!=-1) 
      {
        // Converts the index within the chunk to a document offset, then adds one to step past the
        // terminator. Example: a chunk starting at 100 with a terminator at index 5 gives 106.
        startRange+=startPosition+1;
        break;
      };
    }
    // If no terminator was found, the loop ran down to 0, so the line starts at the beginning of
    // the document.
    return startRange==-1?startPosition:startRange;
  }


  /** 
   * Return the offset of the line terminator ending the line containing offset,
   * or the document length if there is none.
   * Does not assume character to line mapping, so this may be a computationaly
   * expensive function.
   */
  public static int findLineEnd(Document document, int offset) throws BadLocationException
  {
    // The search begins one character past offset.
    int endPosition=offset+1;
    int endRange=-1;
    while(endPosition<document.getLength())
    {
      int startPosition=endPosition;
      endPosition+=chunkSize;
      endPosition=endPosition>document.getLength()?document.getLength():endPosition;
      int length=endPosition-startPosition;
      String chunk=document.getText(startPosition,length);
      endRange=DocumentLines.firstLineTerminator(chunk);
      if (endRange!=-1) 
      {
        // This is the offset of the terminator itself, not of the character after it.
        endRange+=startPosition;
        break;
      };
    }

    // With no terminator left, the line runs to the end of the document.
    return endRange==-1? document.getLength() : endRange;
  }

  /** 
   * Return the first character of the next line, or -1 if there is none.
   */
  public static int findNextLineStart(String doc, int offset) throws BadLocationException
  {
    int index=offset;
    // Only '\n' is recognised here, unlike isLineTerminator. For "\r\n" the result is the offset
    // just after the '\n'.
    while (index<doc.length())
    {
      if (doc.charAt(index)=='\n')
        return index+1;
      index++;
    }
    return -1;
  }

  /**
   * A character that is line terminator for this class.
   */
  public static boolean isLineTerminator(char c)
  {
    // Because '\r' also counts, a "\r\n" pair is seen here as two separate terminators.
    return (c=='\n' || c=='\r' || c=='\f');
  }

  /**
   * Return the index of the first occurrence of a terminator in str.
   */
  public static int firstLineTerminator(String str)
  {
    for (int index=0; index<str.length(); index++)
    {
      if (DocumentLines.isLineTerminator(str.charAt(index)))
        return index;
    }
    return -1;
  }

  /**
   * Return the index of the last occurrence of a terminator in str.
   */
  public static int lastLineTerminator(String str)
  {
    for (int index=str.length()-1; index>=0; index--)
    {
      if (DocumentLines.isLineTerminator(str.charAt(index)))
        return index;
    }
    return -1;
  }
  
  /**
   * How many spaces or tabs from the beginning of the line.
   */
  public static int leadingWhitespaceLength(String str)
  {
    int index=0;
    for (; index<str.length(); index++)
    {
      char c=str.charAt(index);
      if (c!=' ' && c!='\t')
        return index;
    }
    // An empty or all-blank string returns its full length.
    return index;
  }
  /**
   * Returns the indentation width of the string, based on the <code>tabWidth</code>
   * constant.
   */
  public static int leadingIndentWidth(String str)
  {
    // A tab always adds tabWidth and does not round up to a tab stop. Example: " \t" gives 1+8=9.
    int width=0;
    for (int index=0; index<str.length(); index++)
    {
      char c=str.charAt(index);
      if (c==' ')
        width++;
      else if (c=='\t')
        width=width+tabWidth;
      else
        return width;
    }
    return width;
  }

  /**
   * True if the text contains only spaces or tabs before it contains <code>marker</code>
   */
  public static boolean hasCharBeforeText(String str, char marker)
  {
    // Returns false for an empty string, or when only spaces and tabs are present.
    for (int index=0; index<str.length(); index++)
    {
      char c=str.charAt(index);
      if (c==marker)
        return true;
      if (c==' ' || c=='\t')
        continue;
      return false;
    }
    return false;
  }
  
  /**
   * True if the text contains only spaces or tabs after it contains <code>marker</code>
   */
  public static boolean hasCharAfterText(String str, char marker)
  {
    // Checks whether marker is the last non-blank character. Example: "a; \t" with ';' gives true.
    for (int index=str.length()-1; index>=0; index--)
    {
      char c=str.charAt(index);
      if (c==marker)
        return true;
      if (c==' ' || c=='\t')
        continue;
      return false;
    }
    return false;
  }
}
