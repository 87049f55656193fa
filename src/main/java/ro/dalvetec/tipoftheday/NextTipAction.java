package ro.dalvetec.tipoftheday;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that shows the next tip.
 */
class NextTipAction extends AbstractAction { 
  /**
   * The dialog.
   */
  private final TipOfTheDayDialog dialog;
  
  /**
   * Creates a new <code>NextTipAction</code> object with the given text.
   *
   * @param dialog The parent dialog.
   * @param text   The action name.
   */
  NextTipAction(TipOfTheDayDialog dialog, String text) {
    super(text);
    this.dialog = dialog;
  }

  /**
   * @see javax.swing.AbstractAction#actionPerformed(java.awt.event.ActionEvent)
   */
  public void actionPerformed(ActionEvent e) {
    TipOfTheDayDialog.showNextTip(dialog);
  }
}
