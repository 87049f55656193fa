/*
 * Routes window closing to the dialog's cancel handler, because the dialog does nothing on close
 * itself.
 */
package ro.dalvetec.exml;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowClosingListener extends WindowAdapter {
  private final FindNextDialog dialog;

  WindowClosingListener(FindNextDialog dialog) {
    this.dialog = dialog;
  }

  public void windowClosing(WindowEvent e) {
    dialog.cancelActionPerformed();
  }

}
