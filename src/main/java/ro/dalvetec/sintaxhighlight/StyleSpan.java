package ro.dalvetec.sintaxhighlight;

/**
 *  This is a helper class to style token.
 */
public class StyleSpan {
  /**
   * Offsets are relative to the lexed context start; the end is exclusive, since length is end
   * minus start.
   */
  int endOffset;
  int startOffset;
  String styleName;

  /**
   *
   * @param styleName The style that should be applied to a span
   * @param startOffset The start span offset
   * @param endOffset The end span offset
   */
  public StyleSpan(String styleName, int startOffset, int endOffset) {
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.styleName = styleName;
  }

  /**
   *
   * @return    The style name of the span
   */
  public String getStyleName() {
    return styleName;
  }

  /**
   * The start offset of the style span
   */
  public int getStartOffset() {
    return startOffset;
  }

  /**
   * The end offset of the style span
   */
  public int getEndOffset() {
    return endOffset;
  }
}
