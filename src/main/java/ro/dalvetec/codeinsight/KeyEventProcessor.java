package ro.dalvetec.codeinsight;

import java.awt.event.KeyEvent;

/**
 * Processes the key events received by the completion window.
 */
public interface KeyEventProcessor
{
  /**
   * Processes a key event.
   * @param evt The key event.
   */
  public void processKeyEvent(KeyEvent evt);
}
