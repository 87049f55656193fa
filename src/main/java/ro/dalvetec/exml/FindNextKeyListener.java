/*
 * Key listener for the find-next dialog's buttons: Escape cancels and closes the dialog, F3 runs
 * the next search, and other keys are ignored.
 */
package ro.dalvetec.exml;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FindNextKeyListener extends KeyAdapter {
  private final FindNextDialog dialog;

  FindNextKeyListener(FindNextDialog dialog) {
    this.dialog = dialog;
  }

  public void keyPressed(KeyEvent ke) {
    if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
      dialog.category.debug("ESC");
      dialog.cancelActionPerformed();
    } else if (ke.getKeyCode() == KeyEvent.VK_F3) {
      dialog.category.debug("F3");
      dialog.findNextActionPerformed();
    }

  }
}
