/*
 * Swing action whose button press runs the dialog's next search, closing the dialog once the
 * search is done.
 */
package ro.dalvetec.exml;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class FindNextAction extends AbstractAction {
  private final FindNextDialog dialog;

  FindNextAction(FindNextDialog dialog, String name) {
    super(name);
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent e) {
    dialog.findNextActionPerformed();
  }
}
