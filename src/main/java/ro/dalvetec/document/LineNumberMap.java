package ro.dalvetec.document;

import java.util.ArrayList;

import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;

/**
 * The LineNumberMap class provides a mapping between offsets and line numbers in a
 * document composed of lines of text. In this mapping, line numbers
 * start with 1.<p>
 *
 * The map must be maintained as insert/remove operations are performed on the
 * document. The insertText() and removeText() methods are used for this purpose.
 * Note that text length and offset values as specified in these methods are not
 * checked for validity, but invalid values can cause inconsistencies in the
 * mapping.
 */
public class LineNumberMap{
  /**
	 * Logger for logging.
	 */
	private static Category log = Category.getInstance("ro.dalvetec.document.LineNumberMap");
  
  // Each ArrayList element represents the document offset where the
  // ith line starts, where i is the ArrayIndex + 1. Note that the
  // ArrayIndex is the real index in the List. The line number is
  // always the ArrayIndex + 1
  private ArrayList lineOffsets = null;


  // The length + offset of the last line
  private int maxOffset;
  
  /**
   * Create an empty line number map. Note that once created, you cannot
   * re-initialize it. You must create a new one.
   */
  public LineNumberMap(){
  	lineOffsets = new ArrayList(400);
    // Line 1 always starts at 0. removeText never removes index 0, so the map keeps at least one
    // line; with valid edits, starts stay ascending.
    lineOffsets.add(new Integer(0));
    maxOffset = 0;
  }

  /**
   * Get the number of lines in the map.
   *
   * @return The number of lines in the file.
   */
  public int getLineCount(){
    if (lineOffsets.size() == 0) {
      log.warn("Zero lines in LineNumberMap object");
    }
    return(lineOffsets.size());
  }

  /**
   * Get the offset of the start of the given line. The first line has a line number
   * of 1.
   *
   * @param line Line number to get starting offset for.
   * @return The offset where the given line number starts.
   */
  public int getLineStartOffset(int line){
    if ((line < 1) || (line > getLineCount())) {
      throw new IllegalArgumentException("line number out of range (" + line + ")");
    }

    return (((Integer)lineOffsets.get(line - 1)).intValue());
  }

  /**
   * Get the offset of the end of the given line. That is, this the offset of the
   * first character in the next line, or, for the last line, the total length of
   * the document.
   *
   * @param line Line number to get ending offset for.
   * @return The offset of the end of the given line.
   */
  public int getLineEndOffset(int line){
    if ((line < 1) || (line > getLineCount())) {
      throw new IllegalArgumentException("line number out of range (" + line + ")");
    }

    // Lines end where the next one starts, so lengths include the separator; the last line ends at
    // maxOffset. E.g. "ab\ncd" gives starts [0,3] and maxOffset 5: line 1 has length 3, line 2
    // length 2.
    if (line == getLineCount()) {
      return(maxOffset);
    } else {
      return(((Integer)lineOffsets.get(line)).intValue());
    }
  }

  /**
   * Returns the length of the requested line in characters. Note that this includes
   * the line separator characters.
   *
   * @param line The line number to get the length of.
   * @return The number of characters on the requested line, including line separator.
   */
  public int getLineLength(int line){
    return(getLineEndOffset(line) - getLineStartOffset(line));
  }

  /**
   * Get the line for the given document text offset.
   *
   * @param offset The offset to get the line for.
   * @return The line number that contains the given offset.
   * @exception BadLocationException Thrown if the given offset is out of range.
   */
  public int getLineForOffset(int offset) throws BadLocationException{
    int lineStart;
    int lineEnd;
    int lowLine;
    int highLine;
    int curLine;

    // check arguments
    if ((offset < 0) || (offset > maxOffset)) {
      throw(new BadLocationException("invalid offset position", offset));
    }
    // The offset just past the last character belongs to the last line.
    if (offset == maxOffset) {
      return(getLineCount());
    }

    // binary search
    lowLine  = 1;
    highLine = getLineCount();

    // check the end points before performing the search
    if (offset < getLineEndOffset(lowLine)) {
      return(lowLine);
    }
    if (offset >= getLineStartOffset(highLine)) {
      return(highLine);
    }

    // perform binary search
    while (true) {
      // calculate the line half way between the lower and upper values
      curLine = (int)Math.round((lowLine + highLine) / 2.0);

      // curLine rounds half up, e.g. lines 1 and 4 give 3. The answer stays strictly between the
      // bounds, so every step narrows the range until curLine hits it.
      lineStart = getLineStartOffset(curLine);
      lineEnd   = getLineEndOffset(curLine);

      if (offset < lineStart) {
        // offset is before the current line, set the high line
        highLine = curLine;
      } else if (offset < lineEnd) {
        // offset is within the current line, return the current line
        return(curLine);
      } else {
        // offset is after the current line, set the low line
        lowLine = curLine;
      }
    }
  }

  /**
   * Get the column for the given document offset. The column numbers returned from
   * this method start at zero.
   *
   * @param offset The offset to get the line for.
   * @return The column number that contains the given offset.
   * @exception BadLocationException Thrown if the given offset is out of range.
   */
  public int getColumn(int offset) throws BadLocationException{
    // Columns are zero-based: in "ab\ncd", offset 4 is line 2, column 1.
    return(offset - getLineStartOffset(getLineForOffset(offset)));
  }

  /**
   * Inform the line number map that the given text was inserted into the document.
   * Note that the offset into the document where the text was inserted is specified,
   * not the offset within the document's fragment. The length of the inserted text
   * is not necessary.
   *
   * @param offset The document offset where text was inserted.
   * @param text The fragment of text that was inserted.
   * @exception BadLocationException Thrown if the given offset is out of range.
   */
  public void insertText(int offset, String text) throws BadLocationException{
    int curLine;
    int nextLineStart;

    // An offset outside 0..maxOffset throws here, before the map changes.
    curLine = getLineForOffset(offset);

    int startOffset = 0;
    while (startOffset < text.length()) {
      // nextLineStart is the index in text where the next line begins, or -1 when the rest holds no
      // break.
      nextLineStart = DocumentLines.findNextLineStart(text, startOffset);
      if (nextLineStart == -1) {
        // A trailing piece without a break only lengthens the current line and moves later starts.
        shiftOffsets(curLine, text.length() - startOffset);
        startOffset = text.length();
      } else {
        // first shift the text since it currently starts on the current line
        // and then insert a new Start Of line after the shifted text
        addLineStart(curLine, offset);
  
        // The start added above sits at index curLine, so this shift moves it past the segment and
        // its break. E.g. inserting "X\n" at 2 into "abcd": starts [0] become [0,2], then [0,4],
        // with maxOffset 6.
        shiftOffsets(curLine, nextLineStart - startOffset);
        offset += nextLineStart - startOffset;
        startOffset = nextLineStart;
        ++curLine;
      }
    }
  }

  /**
   * Inform the line number map that the given text was removed from the document.
   * Note that the offset into the document where the text was removed is specified,
   * not the offset within the document's fragment. The length of the text to remove
   * is necessary.
   *
   * @param offset The document offset where text was removed.
   * @param length The length of text which was removed.
   * @exception BadLocationException Thrown if the given offset is out of range.
   */
  public void removeText(int offset, int length) throws BadLocationException{
    int startLine;
    int endLine;
    int removeLength;
    int startLineStartOffset;
    int startLineEndOffset;
    int precalc;
    Integer lineOffset;

    // An over-long removal is logged and trimmed to the end of text rather than rejected. A
    // negative offset still throws from getLineForOffset.
    if (offset + length > maxOffset) {
      log.error("offset + length exceeds the end of text. Offset is: " + offset + " length is: " + length 
          + "max offset: " +  maxOffset);
      if(offset > maxOffset){
        // can happen only in case of invalid input
        offset = maxOffset;
      }
      length = maxOffset - offset;
    }
    
    startLine            = getLineForOffset(offset);
    startLineStartOffset = getLineStartOffset(startLine);
    startLineEndOffset   = getLineEndOffset(startLine);

    endLine = startLine + 1;
    // characters still to remove after the end of the start line
    removeLength = length - (startLineEndOffset - offset);
    
    // Counts the lines whose start falls inside the removed range. A start exactly at offset +
    // length is dropped too, since its break went with the text. E.g. "ab\ncd\nef" with starts
    // [0,3,6]: remove(1,3) drops "b\nc", removeLength is 1, line 2 goes, and [0,6] becomes [0,3].
    while(removeLength >= 0 && endLine <= getLineCount()){
      removeLength -= getLineLength(endLine);
      endLine ++;
    }

    // remove lines in the middle of the text
    removeLineRange(lineOffsets, startLine + 1, endLine);

    // now reduce the offsets on the lines after the edit
    for (int i = startLine; i < getLineCount(); ++i) {
      // Every start after the start line moves back by the full length.
      lineOffset = (Integer)lineOffsets.get(i);
      precalc    = lineOffset.intValue() - length;
      lineOffset = new Integer(precalc);
      lineOffsets.set(i, lineOffset);
    }

    // maxOffset keeps matching the document length.
    maxOffset -= length;
  }

  /**
   * Print dump of map.
   */
  public void dump(){
    // Writes to standard output.
    System.out.println("Line Number Map:");
    for (int i = 0; i < lineOffsets.size(); ++i) {
      System.out.println("  " + (i + 1) + " " + ((Integer)lineOffsets.get(i)).intValue());
    }
    System.out.println("  maxOffset = " + maxOffset);
  }
  
  /**
   * Shift the offset values for the specified range of lines by the specified amount.
   *
   * @param line Line number where shifting is to start.
   * @param length Number of characters to shift by.
   */
  private void shiftOffsets(int line, int length){
    int    offset;
    Integer lineOffset;

    // check parameters
    if ((line < 1) || (line > getLineCount())) {
      throw new IllegalArgumentException("line number out of range");
    }
    // Only growth is shifted here; removeText lowers offsets itself.
    if (length < 0) {
      throw new IllegalArgumentException("length must be a positive value");
    }

    // update the offset on each line after line (zero based index)
    for (int i = line; i < getLineCount(); ++i) {
      // Index line holds the start of line + 1, so the given line's own start does not move.
      lineOffset = (Integer)lineOffsets.get(i);
      offset     = lineOffset.intValue() + length;
      lineOffset = new Integer(offset);

      lineOffsets.set(i, lineOffset);
    }

    // increase the max offset by the number of characters added
    maxOffset += length;
  }

  /**
   * Add a start of line on the passed line which starts with the given offset.
   *
   * @param line The line to add the line start to.
   * @param offset The offset where to add the line start.
   */
  private void addLineStart(int line, int offset){
    int lineStart;
    int lineEnd;

    // check parameters
    if ((line < 1) || (line > getLineCount())) {
      throw new IllegalArgumentException("line number out of range");
    }

    lineStart = getLineStartOffset(line);
    lineEnd   = getLineEndOffset(line);

    // The offset must lie on the line, or equal maxOffset so a break can be added at the end of
    // text.
    if ((offset < lineStart) || ((offset >= lineEnd) && (offset != maxOffset))) {
      throw new IllegalArgumentException("offset not on the specified line");
    }
    
    // Inserted at index line, this becomes the start of line + 1, and later starts move up one
    // index.
    lineOffsets.add(line, new Integer(lineStart + (offset - lineStart)));
  }

  /**
   * Remove a range of lines from the document map. The end line is not included in
   * the removal.
   *
   * @param list List of offset values that map to each line.
   * @param startLine The first line of the range to remove (inclusive).
   * @param endLine The end line of the range to remove (exclusive).
   */
  private void removeLineRange(ArrayList list, int startLine, int endLine){
    removeListLines(list, startLine - 1, endLine - 1);
  }

  /**
   * Remove a range of elements from the ArrayList. The end element is not included
   * in the removal.
   *
   * @param list The ArrayList to remove elements from.
   * @param startIndex The first element of the range to remove (inclusive).
   * @param endIndex The end element of the range to remove (exclusive).
   */
  private void removeListLines(ArrayList list, int startIndex, int endIndex){
    // Out-of-range indices are clamped rather than rejected.
    if (startIndex < 0) {
      startIndex = 0;
    }
    if (endIndex > list.size()) {
      endIndex = list.size();
    }

    // Removing from the end keeps the indices still to remove valid.
    for (int i = endIndex - 1; i >= startIndex; --i) {
      list.remove(i);
    }
  }
}
