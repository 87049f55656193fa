package ro.dalvetec.codeinsight;

import java.awt.Component;
import java.awt.event.FocusEvent;

import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

/**
 * Runs on the swing thread after the editor lost the focus.
 * Unless the focus went to the completion window, the completion is cancelled.
 */
class CodeInsightFocusLostTask implements Runnable
{
  /**
   * The log4j category.
   */
  private static Category logger = Category.getInstance(
      "ro.dalvetec.codeinsight.CodeInsightFocusLostTask");

  /**
   * The associated editor.
   */
  private final CodeInsightTextArea editor;

  /**
   * The focus lost event.
   */
  private final FocusEvent evt;

  /**
   * The constructor.
   * @param editor The associated editor.
   * @param evt The focus lost event.
   */
  CodeInsightFocusLostTask(CodeInsightTextArea editor, FocusEvent evt)
  {
    this.editor = editor;
    this.evt = evt;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public void run()
  {
    Component opposite = null;
    // Java 1.4 still reaches the method through introspection; later versions call it directly.
    if (CodeInsightTextArea.isJava14())
    {
      opposite = CodeInsightTextArea.getOppositeFocusComponent(evt);
    }
    else
    {
      opposite = evt.getOppositeComponent();
    }

    if (opposite != null && (opposite == editor.completionWindow
        || SwingUtilities.getWindowAncestor(opposite) == editor.completionWindow))
    {
      logger.debug("The focus went to the completion window.");
      return;
    }

    // The completion is cancelled without taking the focus back from the new owner.
    if (editor.state == CodeInsightTextArea.STATE_ACTIVE)
    {
      logger.debug("Cancelling the completion.");
      editor.state = CodeInsightTextArea.STATE_IDLE;
      editor.completionWindow.hide();
    }
  }
}
