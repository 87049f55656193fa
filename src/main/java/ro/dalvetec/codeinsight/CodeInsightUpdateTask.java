package ro.dalvetec.codeinsight;

/**
 * Shows the completion window again after an accept, queued on the swing thread,
 * so the completion can continue (for example the values after <code>attr=""</code>).
 */
class CodeInsightUpdateTask implements Runnable
{
  /**
   * The associated editor.
   */
  private final CodeInsightTextArea editor;

  /**
   * The constructor.
   * @param editor The associated editor.
   */
  CodeInsightUpdateTask(CodeInsightTextArea editor)
  {
    this.editor = editor;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    editor.onUpdate();
    // The trigger (the opening quote) is already written before the caret, where a typed trigger
    // would have been inserted at it; nothing has been typed after it yet.
    editor.triggerPosition--;
    editor.currentPosition = editor.triggerPosition;
  }
}
