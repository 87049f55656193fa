package ro.dalvetec.tipoftheday;

/**
 * A tip content.
 */
public class Tip {
  /**
   * The text.
   */
  private String text;

  /**
   * Constructs a Tip with the specified text.
   * @param text the text
   */
  public Tip(String text) {
    this.text = text;
  }

  /**
   * Set a new text for this tip.
   * @param text Tip text.
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * @return Returns the text.
   */
  public String getText() {
    return text;
  }

  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
    return "[Tip: " + text + "]";
  }
}
