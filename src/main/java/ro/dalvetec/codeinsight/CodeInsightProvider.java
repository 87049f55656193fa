package ro.dalvetec.codeinsight;

import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.text.Document;

/**
 * An interface that defines an interface between the CodeInsightEditor and the
 * components providing the elements for auto complete.
 * 
 *
 */
public interface CodeInsightProvider
{
  /**
   * Determines if the current caret position is a place in the doc from where the
   * completion list should be presented. This is used by {@link CodeInsightTextArea} at
   * every key typed. 
   * 
   * @param doc The current document in the editor.
   * @param currentPosition The current caret position, after processing the evt key event.
   * @param evt The AWTKeyEvent.
   * @return true If the current key pressed triggers a completion.
   */
  public boolean isCompletionTrigger(Document doc, int currentPosition, KeyEvent evt);

  /**
   * Determines if the current position triggers a new CIW iteration. Used to determine the
   * support for flow typing. At every accepted item, if isStartingCondition() method
   * returns true, the CIW is opened again with showing the completion list of the 
   * completion provider.
   * 
   * @param doc The current document in the editor.
   * @param currentPosition The position of the caret at the tiem of the call.
   * @return true If the current key pressed triggers a completion.
   */
  public boolean isStartingCondition(Document doc, int currentPosition);


  /**
   * Determines if the completion windows should be closed. This is checked in STATE_ACTIVE
   * of the editor, for every change in the input stream.
   * 
   * @param doc The current document in the editor.
   * @param currentPosition The current caret position, after processing the evt key event.
   * @param evt The AWTKeyEvent.
   * @return true If the CIW must be closed.
   */
  public boolean isCompletionCancelKey(Document doc, int currentPosition, KeyEvent evt);

  /**
   * The list of the items to be inserted in the completion window.
   * @return A <code>List</code> containing the list of {@link CompletionItem}.
   */
  public List getCompletionItems();
  
  /**
   * Invoked when the editor gains focus.
   * This can be usful to update the CIList.
   */
  public void onEditorFocusGained();
  
  /**
   * Invoked when the editor loses focus.
   * For example, the users selects text in an other component's editor.
   * This can be usful to update the CIList or to get the actual overview
   * of the document.
   * 
   * @see #onEditorFocusGained()
   */
  public void onEditorFocusLost();
}
