package ro.dalvetec.codeinsight;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The key listener of the editor component.
 * Forwards the typed keys to the editor.
 */
class CodeInsightKeyListener extends KeyAdapter
{
  /**
   * The reference to the editor.
   */
  private final CodeInsightTextArea editor;

  /**
   * The constructor.
   * @param editor The editor this listener works for.
   */
  CodeInsightKeyListener(CodeInsightTextArea editor)
  {
    this.editor = editor;
  }

  /**
   * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
   */
  public void keyTyped(KeyEvent evt)
  {
    CodeInsightTextArea.forwardKeyEvent(editor, evt);
  }
}
