package ro.dalvetec.document;

import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 * Implements the Reader interface for a swing.text.Document.
 * Used for parsing the document.
 */
public class DocumentReader extends Reader 
{
  
  /**
   * The position is held as a long but cast to int for every Document call. A markPosition of -1
   * means no mark is set.
   */
  private long position=0;
  private long markPosition=-1;
  private Document document;


  /**
   * Constructor for DocumentReader.
   * @param document
   */
  public DocumentReader(Document document) 
  {
    super();
    this.document=document;
  }
  
  /**
   * Method adjustPosition.
   * @param offset
   * @param length
   */
  public void adjustPosition(int offset,int length)
  {
    // Insertions before the position always shift it. For a removal (negative length) that covers
    // the position, it moves to offset. Example: removing 5 at 10 moves 12 to 10 and 20 to 15.
    if (offset<position)
      if (position<offset-length)
        position=offset;
      else
        position+=length;
  }

  /**
   * @see java.io.Reader#close()
   */
  public void close() 
  { 
      
  }

  /**
   * @see java.io.Reader#mark(int)
   */
  public void mark(int readAheadLimit) 
  {   
    // readAheadLimit is ignored, since the text stays in the document.
    markPosition=position;
  }

  /**
   * @see java.io.Reader#markSupported()
   */
  public boolean markSupported() 
  { 
    return true;
  }

  /**
   * @see java.io.Reader#read()
   */
  public int read() 
  {   
    if (position<document.getLength())
      try
      {
         // Fetches a single character per call.
         char ch = document.getText((int)position, 1).charAt(0);
         ++position;
         return ch;
      }
      catch (BadLocationException ble)
      { 
         // Returns -1 instead of throwing an IOException.
         return -1;
      }      
    else 
      return -1;
  }

  /**
   * @see java.io.Reader#read(char[])
   */
  public int read(char[] cbuf) 
  {   
    return read(cbuf,0,cbuf.length);
  }

  /**
   * @see java.io.Reader#read(char[], int, int)
   */
  public int read (char[] cbuf, 
                   int off,
                   int len) 
  {   
    if (position<document.getLength())
    {
      int readLen=len;
      // Clamps to the remaining text. Example: position 15, len 10 and length 21 give 6.
      if (position+readLen >= document.getLength())
        readLen=document.getLength()-(int)position;

      // Clamps so the copy does not run past the end of cbuf.
      if (off+readLen >= cbuf.length)
        readLen = cbuf.length - off;

      try
      {
         String read= document.getText((int)position, readLen);
         position += readLen;
         for (int i=0; i<readLen; i++)
         {
            char ch=read.charAt(i);
            cbuf[off+i]=ch;
         }
         return readLen;
      }
      catch (BadLocationException ble)
      {
         return -1;
      }
    }
    else
      return -1;
  }

  /**
   * @see java.io.Reader#ready()
   */
  public boolean ready() 
  { 
    // Always true, because nothing here waits for input.
    return true;
  }

  /**
   * @see java.io.Reader#reset()
   */
  public void reset() 
  {   
    // With no mark, rewinds to 0. The mark is cleared, so a second reset also goes to 0.
    if (markPosition==-1)
      position=0;
    else
      position=markPosition;
    markPosition=-1;
  }

  /**
   * @see java.io.Reader#skip(long)
   */
  public long skip(long n) 
  {   
    if (position+n<=document.getLength())
    {
      position+=n;
      return n;
    }
    else
    {
      // Stops at the end of the document and returns the number of characters actually skipped.
      long prevpos=position;
      position=document.getLength();
      return document.getLength()-prevpos;
    }
  }

  /**
   * If the given value to set is smaller than the document length
   * then position is set to this value. 
   * @param pos value to position on document
   */
  public void setPosition(long pos)
  {
    // Positions past the end are clamped to the document length.
    if (pos<=document.getLength())
      position=pos;
    else
      position=document.getLength();
  }
}
