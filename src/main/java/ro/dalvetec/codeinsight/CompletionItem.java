package ro.dalvetec.codeinsight;

import javax.swing.Icon;

/**
 * A concrete instance of a element participating to the completion list.
 * Is described bythe info need by the CIW calculations: render string, insert string
 * and the "after insert caret position" the caret should have within the insert string.
 *
 */
public class CompletionItem implements Comparable
{
  /**
   * Lowest importance item.
   */
  public static final int IMPORTANCE_LOWEST = 0;
  /**
   * Low importance item.
   */
  public static final int IMPORTANCE_LOW = 1;
  /**
   * Normal importance item. Used by default.
   */
  public static final int IMPORTANCE_NORMAL = 2;
  /**
   * High importance item.
   */
  public static final int IMPORTANCE_HIGH = 3;
  
  /**
   * The render string. The selectMatching() method will select the first item in
   * the completion list that matches the inital string of the render string.
   */
  private String renderString;
  /**
   * Upon accepting this, this is the string that will be replaced from the caret,
   * going backward. 
   */
  private String insertString;
  /**
   * After insert string takes place, the caret will come in position. The position
   * is relative to the start of the <code>insertString</code>.
   */
  private int caretPosition;
  /**
   * The item importance, when sorting.
   */
  private int importance;
  /**
   * The icon to display on the left of the text.
   */
  private Icon icon = null;
  
  /**
   * Empty constructor.
   * The render string and the insert string will be empty,
   * the after insert string caret posiyion will be 0.
   * The importance will be {@link #IMPORTANCE_NORMAL}.
   */
  public CompletionItem()
  {
    // Importance is normal, both strings are empty, the caret offset is 0 and the icon stays null.
    this.importance = IMPORTANCE_NORMAL;
    this.renderString = "";
    this.insertString = "";
    this.caretPosition = 0;
  }
  
  /**
   * The default constructor with parameters. The icon for the item will be null.
   */
  public CompletionItem(
      int importance,
      String renderString, 
      String insertString, 
      int caretPosition)
  {
    this(importance, renderString, insertString, caretPosition, null);
  }
  
  /**
   * Complete constructor description.
   * 
   * @param importance One of the importance levels: {@link #IMPORTANCE_LOWEST},
   * {@link #IMPORTANCE_LOW}, {@link #IMPORTANCE_NORMAL} or {@link #IMPORTANCE_HIGH}.
   * @param renderString The string displayed in the completion list.
   * @param insertString Upon accepting this, this is the string that will be inserted.
   * @param caretPosition The caret position after insert, relative to the start
   * of the insertString.
   * @param icon The icon to display on the left of the text.
   */
  public CompletionItem(
      int importance,
      String renderString, 
      String insertString, 
      int caretPosition,
      Icon icon)
  {
    super();
    // A null render or insert string is rejected with IllegalArgumentException. Empty strings are
    // accepted.
    if (renderString == null) 
    {
      throw new IllegalArgumentException("The render string cannot be null.");
    }
    if (insertString == null)
    {
      throw new IllegalArgumentException("The render string cannot be null.");
    }

    this.importance = importance;
    this.renderString = renderString;
    this.insertString = insertString;
    // The caret offset is not range-checked. The text area adds it to the insert start as given.
    this.caretPosition = caretPosition;
    this.icon = icon;
  }

  /**
   * Constructor for item. The after insert caret position will be at the end
   * of the insert string.
   */
  public CompletionItem(int importance, String renderString, String insertString)
  {
    this (importance, renderString, insertString, 0);
    // The delegate rejects a null insert string before length() is read here. For insert "div" the
    // caret offset becomes 3.
    this.caretPosition = insertString.length();
  }

  /**
   * Constructor for item when insert string equals the render string.
   * The after insert caret position will be at the end of the completion string.
   * The icon will be null.
   */
  public CompletionItem(int importance, String renderString)
  {
    this (importance, renderString, renderString, 0);
    // The render string doubles as the insert string, so the caret offset equals its length.
    this.caretPosition = insertString.length();
  }

  /**
   * Constructor for item. The importance level will be {@link #IMPORTANCE_NORMAL}.
   */
  public CompletionItem(String renderString)
  {
    // Same as the two-argument form, with normal importance.
    this (IMPORTANCE_NORMAL, renderString, renderString, 0);
    this.caretPosition = insertString.length();
  }
  
  /**
   * Sets the render string.
   */
  public void setRenderString(String renderString)
  {
    // Setters keep the same non-null rule as the constructor.
    if (renderString == null)
    {
      throw new IllegalArgumentException(
          "The render string cannot be null.");
    }
    this.renderString = renderString;
  }
  
  /**
   * Sets the insert string.
   */
  public void setInsertString(String insertString)
  {
    if (insertString == null)
    {
      throw new IllegalArgumentException(
          "The render string cannot be null.");
    }
    this.insertString = insertString;
  }

  /**
   * Sets the after insert string caret position.
   */
  public void setCaretPosition(int caretPosition)
  {
    // Any int is stored, with no check against the insert string's length.
    this.caretPosition = caretPosition;
  }

  /**
   * Sets the importance of the item.
   */
  public void setImportance(int importance)
  {
    this.importance = importance;
  }

  /**
   * The render string.
   */
  public String getRenderString()
  {
    return renderString;
  }

  /**
   * The insert string.
   */
  public String getInsertString()
  {
    return insertString;
  }

  /**
   * The new position of the caret after inserting.
   */
  public int getCaretPosition()
  {
    return caretPosition;
  }
  
  /**
   * The importance of the item, for sorting.
   */
  public int getImportance()
  {
    return importance;
  }
  
  /**
   * The icon of the item.
   */
  public Icon getIcon()
  {
    return icon;
  }

  /**
   * The String representation of the entity. For debugging.
   */
  public String toString()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("[");
    buffer.append("Importance:"); buffer.append(importance); buffer.append(", ");
    buffer.append("InsertString:"); buffer.append(insertString); buffer.append(", ");
    buffer.append("RenderString:"); buffer.append(renderString); buffer.append(", ");
    buffer.append("AfterInsertCaretPosition:"); buffer.append(caretPosition);
    buffer.append("]");
    
    return buffer.toString();
  }

  /**
   * A trick to sort the completion items.
   * If the strings starts with '/', they will be after the others in the list.
   */
  public int compareTo(Object other)
  {
    // A non-CompletionItem argument throws ClassCastException. Items starting with '/' sort after
    // all others. Inside each group, plain case-sensitive String order applies, so "b", "/a", "A"
    // sort to "A", "b", "/a". Importance plays no part.
    CompletionItem o = (CompletionItem)other;
    if (renderString.startsWith("/") && ! o.renderString.startsWith("/"))
    {
      return 1;
    }
    if (! renderString.startsWith("/") && o.renderString.startsWith("/"))
    {
      return -1;
    }
    return this.renderString.compareTo(o.renderString);
  }
}
