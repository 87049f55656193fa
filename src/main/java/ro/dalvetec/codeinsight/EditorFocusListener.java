package ro.dalvetec.codeinsight;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * The focus listener for the Editor component.
 * Forwards the focus events to the editor.
 */
class EditorFocusListener implements FocusListener
{
  /**
   * The reference to the editor.
   */
  private final CodeInsightTextArea editor;
  
  /**
   * The constructor.
   * Takes the reference to the editor using it as a parameter.
   * @param editor The editor this listener works for.
   */
  
  EditorFocusListener(CodeInsightTextArea editor)
  {
    // The editor is fixed for the listener's lifetime. Gained and lost events go to separate
    // static forwarders, which reach the editor's private handlers.
    this.editor = editor;
  }

  /**
   * @see java.awt.event.FocusListener#focusGained(java.awt.event.FocusEvent)
   */
  public void focusGained(FocusEvent evt)
  {
    /*
     * Forward the event to the editor.
     */
    CodeInsightTextArea.forwardFocusEvent(editor, evt);
  }

  /**
   * @see java.awt.event.FocusListener#focusLost(java.awt.event.FocusEvent)
   */
  public void focusLost(FocusEvent evt)
  {
    /*
     * Forward the event to the editor.
     */
    CodeInsightTextArea.forwardFocusLostEvent(editor, evt);
  }
}
