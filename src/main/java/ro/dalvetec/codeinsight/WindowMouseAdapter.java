package ro.dalvetec.codeinsight;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * The inner MouseAdapter used by the window to change the selected indexes.
 * 
 *
 */
class WindowMouseAdapter extends MouseAdapter
{
  /**
   * The reference to the completion window.
   */
  private final CodeInsightWindow window;

  /**
   * The constructor. Saves the reference to the completion window.
   * @param window The window this action knows to handle.
   */
  WindowMouseAdapter(CodeInsightWindow window)
  {
    this.window = window;
  }

  /**
   * The MouseAdapter mouseClicked() override. 
   * @see java.awt.event.MouseAdapter#mouseClicked(java.awt.event.MouseEvent)
   */
  public void mouseClicked(MouseEvent mouseEvent)
  {
    // Only clicks are forwarded. Press, release and the other mouse events keep MouseAdapter's
    // empty handling.
    window.onMouseClicked(mouseEvent);
  }
}
