package ro.dalvetec.tipoftheday;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Simple window adapter for the dialog.
 */
class DialogWindowListener extends WindowAdapter {
  private final TipOfTheDayDialog dialog;
  
  /**
   * @param dialog The dialog to close.
   */
  DialogWindowListener(TipOfTheDayDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Closes the dialog.
   * @param e The window event.
   */
  public void windowClosing(WindowEvent e) {
    dialog.closeDialog(null);
  }
  
}
