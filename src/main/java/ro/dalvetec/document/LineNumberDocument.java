package ro.dalvetec.document;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Category;

/**
 * The LineNumberDocument class extends the PlainDocument class and provides line number
 * indexing capability.
 */
public class LineNumberDocument extends PlainDocument implements PositionedInfoProvider{

  /**
   * Logger for logging.
   */
  private static Category log = Category.getInstance("ro.dalvetec.document.LineNumberDocument");
	
  // Documents line number map handler
  private LineNumberMap lineMap = new LineNumberMap();

  // <tab> to spaces mapping
  private boolean tabsToSpaces = true;

  // indent size
  private int indentSize = 4;

  // indentation string
  private String indentString = "";

  // take note of when the document has changed
  private boolean modified;

  /**
   * Create a document which support line number mapping.
   */
  public LineNumberDocument(){
    // Every content change must reach both the PlainDocument and lineMap with the same text, or
    // line lookups drift from the content.
    super();

    // indentString is built once, here, from indentSize. setIndentSize changes only the value that
    // find and stripIndent read.
    for (int i = 0; i < indentSize; ++i) {
      indentString += " ";
    }
    modified = false;
  }

  /**
   * Did the document change.
   *
   * @return true if the document has been modified.
   */
  public boolean isModified(){
    return(modified);
  }

  /**
   * Set the modified flag.
   *
   * @param modified The new modified flag value.
   */
  public void setModified(boolean modified){
    this.modified = modified;
  }

  /**
   * Return information about the number of lines in the document.
   *
   * @return The number of lines in the document.
   */
  public int getLineCount(){
    return(lineMap.getLineCount());
  }

  /**
   * Return information about the location of a line.
   *
   * @param line The line to return information about.
   * @return The offset of the start of the line.
   */
  public int getLineStartOffset(int line){
    return(lineMap.getLineStartOffset(line));
  }

  /**
   * Return information about the location of a line.
   *
   * @return The offset of the end of the line.
   */
  public int getLineEndOffset(int line){
    return(lineMap.getLineEndOffset(line));
  }

  /**
   * Return information about the location of a line.
   *
   * @return The number of characters in the line.
   */
  public int getLineLength(int line){
    return(lineMap.getLineLength(line));
  }

  /**
   * Return information about the location of a line.
   *
   * @return The line the offset is found on.
   */
  public int getLineForOffset(int offset) throws BadLocationException{
    return(lineMap.getLineForOffset(offset));
  }

  /**
   * Return information about the location of a line.
   *
   * @return The column number the offset represents.
   */
  public int getColumn(int offset) throws BadLocationException{
    return(lineMap.getColumn(offset));
  }

  /**
   * Get the text for the specified line.
   *
   * @param line The line to get as a string.
   * @return A string which is the requested line.
   */
  public String getLineText(int line) {
    String text = null;
    if ((line < 1) || (line > getLineCount())) {
      throw(new IllegalArgumentException("line number out of range"));
    }
    try {
      int lineStart = getLineStartOffset(line);
      int lineEnd   = getLineEndOffset(line);
      // Drops the trailing '\n' on every line but the last, which has none. E.g. in "ab\ncd", line
      // 1 gives "ab". On BadLocationException the result is null.
      if (line != getLineCount()) {
        --lineEnd;
      }
      text = getText(lineStart, lineEnd - lineStart);
    } catch (BadLocationException e) {
    }
    return text;
  }

  /**
   * Insert text into the document.
   *
   * @param offset The offset to insert the text at.
   * @param str The string to insert.
   * @param attributes The attributes to associate with the inserted text.
   */
  public void insertString(int offset, String str, AttributeSet attributes)
      throws BadLocationException {
    // Expansion happens first, so the document and the map see the same text and length.
    str = expandTabs(str);
    // If this throws, the map is left unchanged and both stay in step.
    super.insertString(offset, str, attributes);
    lineMap.insertText(offset, str);

    // Auto-indent runs only for a single typed line break, and only with tabs-to-spaces on; pasted
    // or loaded text is left as it is.
    if (isTabsToSpaces() && isLineBreak(str)) {
      // offset + 1 is the start of the line the break just opened.
      int line = getLineForOffset(offset + 1);
      reindentLine(line);
    }
    modified = true;
  }

  /**
   * Expand tabs into spaces if the tabsToSpaces flag is set. Any characters
   * '0x0D' are removed.
   *
   * @param str The string to expand tab characters for.
   * @return str with tab characters expanded into spaces.
   */
  protected String expandTabs(String str){
    char c;
    StringBuffer buf;

    buf = new StringBuffer();
    for (int i = 0; i < str.length(); ++i) {
      c = str.charAt(i);
      // Every tab becomes indentString, whatever its column. Carriage returns are dropped even
      // with tabsToSpaces off, so "\r\n" turns into the single '\n' the map counts.
      if ((c == '\t') && tabsToSpaces) {
        buf.append(indentString);
      } else if (c == '\015') {
        // ignore this character
      } else {
        buf.append(c);
      }
    }

    return(buf.toString());
  }

  /**
   * Remove a set of characters from the document.
   *
   * @param offset The offset to begin removing at.
   * @param length The number of characters to remove.
   */
  public void remove(int offset, int length) throws BadLocationException{
    // The document is changed first, so a BadLocationException here leaves the map untouched.
    super.remove(offset, length);
    lineMap.removeText(offset, length);
    modified = true;
  }

  /**
   * Reindent the given line by whitespace adjustments around the line start.
   *
   * @param line Line number to reindent.
   */
  public void reindentLine(int line){
    try {
      // get the indent for the previous line
      int prevIndent = getIndentOfPreviousLine(line);

      // get the line
      int lineStart = getLineStartOffset(line);
      int lineEnd   = getLineEndOffset(line);
      // Drops the line's '\n' unless the line runs to the end of the document.
      if (lineEnd != getLength()) {
        --lineEnd;
      }
      String lineText = getText(lineStart, lineEnd - lineStart);
      int whiteCount = DocumentLines.leadingWhitespaceLength(lineText);

      // calculate the current line indent
      int currentIndent = DocumentLines.leadingIndentWidth(lineText);

      if (currentIndent != prevIndent) {
        // build the indent text to insert
        String indentText = makeIndent(prevIndent);

        // insert and update the line map
        super.remove(lineStart, whiteCount);
        // Calls the PlainDocument methods directly, so neither tab expansion nor another
        // auto-indent runs. The map is then updated by hand in the same order. The whiteCount
        // leading whitespace characters give way to prevIndent spaces.
        super.insertString(lineStart, indentText, null);
        lineMap.removeText(lineStart, whiteCount);
        lineMap.insertText(lineStart, indentText);
      }
    } catch (BadLocationException e) {
    }
  }

  /**
   * Get the width in terms of spaces for the previous line.
   *
   * @param line Get the indent for the line BEFORE this line number.
   * @return The width of the indent on the previous line.
   */
  protected int getIndentOfPreviousLine(int line){
    int width     = 0;
    int prevLine  = line - 1;

    // Line 1 has no previous line, so its indent is 0.
    if (prevLine != 0) {
      width = DocumentLines.leadingIndentWidth(getLineText(prevLine));
    }

    return(width);
  }

  /**
   * Find the previous non-blank line starting at the passed line - 1. Blank lines
   * are those which are empty or contain whitespace characters only.
   *
   * @param line Line to search for a non-blank line before.
   * @return The previous non-blank line or zero if none are found.
   */
  protected int findPreviousNonBlankLine(int line){
    String lineText;

    if ((line < 1) || (line > getLineCount())) {
      throw new IllegalArgumentException("line number out of range");
    }

    // Returns 0 when every earlier line is blank.
    for (--line ; line >= 1; --line) {
      lineText = getLineText(line);
      if (DocumentLines.leadingWhitespaceLength(lineText) < lineText.length()) {
        // not only whitespace
        return(line);
      }
    }

    return(0);
  }

  /**
   * Construct an indent string of spaces having the specified width.
   *
   * @param indentWidth The width of the indent string to return.
   * @return A string consisting of spaces and having the specified width.
   */
  protected String makeIndent(int indentWidth){
    StringBuffer buf = new StringBuffer();

    for (int i = 0; i < indentWidth; ++i) {
      buf.append(" ");
    }
    return buf.toString();
  }

  /**
   * Get the line separator characters used by the document.
   *
   * @return An array of characters which are the line separator characters.
   */
  protected char[] getLineSeparatorChars(){
    // A single '\n'; getLineText and reindentLine drop exactly one separator character per line.
    char[] linesep = new char[1];

    linesep[0] = 0x0A;
    return(linesep);
  }
  
  /**
   * Return true if the passed text string represents a line break. Currently we
   * just check for a string with only one character, a line separator character.
   *
   * @param str The text to check for being a line break sequence.
   * @return True if the string is a line break sequence.
   */
  private boolean isLineBreak(String str){
    char[]  linesep;

    // A break arriving together with other text never counts.
    if (str.length() == 1) {
      linesep = getLineSeparatorChars();
      for (int i = 0; i < linesep.length; ++i) {
        if (linesep[i] == str.charAt(0)) {
          return(true);
        }
      }
    }

    return(false);
  }

  /**
   * Return true if the document is configured to replace tabs with spaces (soft
   * tabs).
   *
   * @return true if the document converts tabs to spaces.
   */
  public boolean isTabsToSpaces(){
    return(tabsToSpaces);
  }

  /**
   * Set whether the document replaces tab characters with spaces.
   *
   * @param conversion Set to true if you want tabs converted to spaces.
   */
  public void setTabsToSpaces(boolean conversion){
    tabsToSpaces = conversion;
  }

  /**
   * Get current indent size.
   *
   * @return Width of the indent.
   */
  public int getIndentSize(){
    return indentSize;
  }

  /**
   * Set indent size.
   * 
   * @param newSize New indent size.
   */
  public void setIndentSize(int newSize){
    indentSize = newSize;
  }

  /**
   * This method replaces the entire contents of the text area with the contents of
   * the passed file.
   * 
   * @param reader The file to load as the text content.
   * @exception IOException Thrown if there is an error loading the file.
   */
  public void loadText(Reader reader) throws IOException {
    BufferedReader bufferedReader;
    String         line;
    StringBuffer   buffer;

    bufferedReader = new BufferedReader(reader);
    line           = bufferedReader.readLine();
    buffer         = new StringBuffer();
    while (line != null) {
      // readLine strips each terminator and one '\n' is appended per line. The text therefore
      // always ends with a newline, and "\r\n" files load with '\n'.
      buffer.append(line);
      buffer.append("\n");
      line = bufferedReader.readLine();
    }
    bufferedReader.close();
    // Both readers are closed here; the whole content is held in memory before insertion.
    reader.close();

    // Off during the insertion so tabs in the file are kept; it is set back afterwards to what it
    // was before.
    boolean conversion = tabsToSpaces;
    tabsToSpaces = false;
    try {
      // Goes through the overridden remove and insertString, so lineMap is rebuilt and modified
      // ends up true.
      remove(0, getLength());
      insertString(0, buffer.toString(), null);
    } catch (BadLocationException e) {
      e.printStackTrace();
    }
    tabsToSpaces = conversion;
  }

  /**
   * Indents to the right, by the indent size, all the lines between the given offsets.
   * 
   * @param firstLineOffset offset inside the first line to indent.
   * @param lastLineOffset offset inside the last line to indent.
   * @return The position info of the indented range.
   */
  public PositionedInfo find(int firstLineOffset, int lastLineOffset){
    if (log.isDebugEnabled()) {
      log.debug("Indent right !");
    }
    try {
      // Offsets are turned into line numbers before editing, since each edit shifts later offsets.
      int startLineNumber = lineMap.getLineForOffset(firstLineOffset);
      int endLineNumber = lineMap.getLineForOffset(lastLineOffset);
      int currentLine = startLineNumber;
      
      String indentString = makeIndent(indentSize);
      while (currentLine <= endLineNumber) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(indentString);

        // The line's own tabs are expanded too when tabsToSpaces is on.
        buffer.append(expandTabs(getLineText(currentLine)));
        int startOffset = lineMap.getLineStartOffset(currentLine);
        // Removes the text without its '\n', so the break stays. Both calls keep lineMap in step
        // and set modified.
        remove(startOffset, getLineText(currentLine).length());
        insertString(startOffset, buffer.toString(), null);
        currentLine++;
      }
      // The range starts at the caller's offset and ends at the new end of the last line.
      return new PositionedInfo(null, null, firstLineOffset,
          lineMap.getLineEndOffset(endLineNumber));
    } catch (BadLocationException e) {
      if (log.isDebugEnabled()) {
        log.debug(e, e);
      }
      // Fallback result when an offset is out of range.
      return new PositionedInfo(null, null, 1, 1, 0);
    }
  }
  
  /**
   * Indents to the left, by up to the indent size, all the lines between the given offsets.
   * 
   * @param firstLineOffset offset inside the first line to unindent.
   * @param lastLineOffset offset inside the last line to unindent.
   * @return The position info of the unindented lines.
   */
  public PositionedInfo findRange(int firstLineOffset, int lastLineOffset){
    if (log.isDebugEnabled()) {
      log.debug("Indent left !");
    }
    try {
      int startLineNumber = lineMap.getLineForOffset(firstLineOffset);
      int endLineNumber = lineMap.getLineForOffset(lastLineOffset);
      int currentLine = startLineNumber;
      while (currentLine <= endLineNumber) {
        int startOffset = lineMap.getLineStartOffset(currentLine);
        String contents = getLineText(currentLine);
        if (contents != null) {
          String strippedContents = stripIndent(contents);
          if (!contents.equals(strippedContents)) {
            // The line, without its '\n', is replaced only when stripping changed it, so no line
            // break is inserted (which would add one to a last line, or auto-indent the next).
            remove(startOffset, contents.length());
            insertString(startOffset, strippedContents, null);
          }
        } 
        currentLine++;
      }
      // Unlike find, this range starts at the start of the first line.
      PositionedInfo result = new PositionedInfo(null, null, lineMap
          .getLineStartOffset(startLineNumber), lineMap
          .getLineEndOffset(endLineNumber));
      return result;
    } catch (BadLocationException e) {
      if (log.isDebugEnabled()) {
        log.debug(e, e);
      }
      return new PositionedInfo(null, null, 1, 1, 0);
    }
  }
  
  /**
   * Expands the tabs of the text and removes up to indent size leading spaces.
   * 
   * @param text text.
   * @return The text without its leading indent.
   */
  protected String stripIndent(String text){
    text = expandTabs(text);
    int numToStrip = 0;
    // Bounded by the text length, so charAt cannot run past the end.
    if (text.length() < indentSize){
      numToStrip = text.length();
    } else {
      numToStrip = indentSize;
    }
    int stripped;
    // Stops at the first non-space, so at most indentSize spaces go. E.g. with size 4, six spaces
    // before "x" leave two, and "  x" becomes "x".
    for (stripped = 0; stripped < numToStrip && text.charAt(stripped) == ' '; stripped++) {
    }
    text = text.substring(stripped);
    return text;
  }
}
