package ro.dalvetec.codeinsight;

/**
 * The actions of the completion window, implemented by the editor.
 */
public interface CodeInsightListener
{
  /**
   * The completion list has to be shown (again) near the caret.
   */
  public void onUpdate();

  /**
   * The completion has been cancelled.
   */
  public void onCancel();

  /**
   * The selected item of the completion list has been chosen.
   */
  public void onAccept();
}
