package ro.dalvetec.codeinsight;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The mouse listener of the editor component.
 * Forwards the mouse events to the editor.
 */
class CodeInsightMouseListener extends MouseAdapter
{
  /**
   * The reference to the editor.
   */
  private final CodeInsightTextArea editor;

  /**
   * The constructor.
   * @param editor The editor this listener works for.
   */
  CodeInsightMouseListener(CodeInsightTextArea editor)
  {
    this.editor = editor;
  }

  /**
   * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
   */
  public void mousePressed(MouseEvent evt)
  {
    CodeInsightTextArea.forwardMouseEvent(editor, evt);
  }

  /**
   * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
   */
  public void mouseReleased(MouseEvent evt)
  {
    CodeInsightTextArea.forwardMouseEvent(editor, evt);
  }

  /**
   * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent evt)
  {
    CodeInsightTextArea.forwardMouseEvent(editor, evt);
  }
}
