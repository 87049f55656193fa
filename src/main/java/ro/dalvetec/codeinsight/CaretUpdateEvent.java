package ro.dalvetec.codeinsight;

import javax.swing.event.CaretEvent;

/**
 * A CaretEvent implementation.
 * 
 *
 */
class CaretUpdateEvent extends CaretEvent
{
  
  /**
   * The associated editor.
   */
  private final CodeInsightTextArea editor;
  
  /**
   * Constructor for the event.
   * 
   * @param editor The associated editor.
   * @param source The source of the event.
   */
  public CaretUpdateEvent(CodeInsightTextArea editor, Object source)
  {
    super(source);
    this.editor = editor;
  }

  /**
   * Returns the caret position from the editor.
   * @see javax.swing.event.CaretEvent#getDot()
   */
  public int getDot()
  {
    // This reads the live caret at call time, so a late reader sees later moves too.
    return editor.getCaretPosition();
  }

  /**
   * Returns the caret position from the editor.
   * @see javax.swing.event.CaretEvent#getMark()
   */
  public int getMark()
  {
    // Mark equals dot, so this event never reports a selection.
    return editor.getCaretPosition();
  }

}
