package ro.dalvetec.util;

import java.awt.Component;

/**
 * Repaints the components whose painting may be left behind by the key and mouse events
 * (for example the editor under the completion window).
 */
public class Repainter
{
  /**
   * The single instance.
   */
  private static Repainter instance = new Repainter();

  /**
   * Only the single instance is created.
   */
  private Repainter()
  {
  }

  /**
   * @return The single instance.
   */
  public static Repainter getInstance()
  {
    return instance;
  }

  /**
   * Repaints a component.
   * @param c The component to repaint.
   */
  public void repaint(Component c)
  {
    c.repaint();
  }
}
