package ro.dalvetec.tipoftheday;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that resets the TipOfTheDay data source.
 */
class ResetTipAction extends AbstractAction {

  /** The dialog that contains the reset tip action. */
  private final TipOfTheDayDialog dialog;
  
  /**
   * Creates a new <code>ResetTipAction</code> object with the given text.
   *
   * @param dialog The parent dialog.
   * @param text   The action name.
   */
  ResetTipAction(TipOfTheDayDialog dialog, String text) {
    super(text);
    this.dialog = dialog;
  }

  /**
   * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    TipOfTheDayDialog.getTipOfTheDay(dialog).reset();
    TipOfTheDayDialog.showNextTip(dialog);
  } 
}
