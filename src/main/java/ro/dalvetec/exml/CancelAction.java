/*
 * Swing action whose button press calls the find-next dialog's cancel handler, which hides and
 * disposes the dialog.
 */
package ro.dalvetec.exml;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class CancelAction extends AbstractAction {
  private final FindNextDialog dialog;

  CancelAction(FindNextDialog dialog, String name) {
    super(name);
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.cancelActionPerformed();
  }
}
