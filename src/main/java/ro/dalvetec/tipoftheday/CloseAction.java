package ro.dalvetec.tipoftheday;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that closes the dialog.
 */
class CloseAction extends AbstractAction { 
  
  /** The dialog. */
  private final TipOfTheDayDialog dialog;
  
  /**
   * Creates a new <code>CloseAction</code> object with the given text.
   *
   * @param dialog The parent dialog.
   * @param text   The close button tip and label.
   */
  CloseAction(TipOfTheDayDialog dialog, String text) {
    super(text);
    this.dialog = dialog;
  }

  /**
   * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent actionEvent) {
    dialog.closeDialog(null);
  }
}
