package ro.dalvetec.exml;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * <code>Action</code> object, added by a <code>FileHistory</code> menu.
 * Clicking on the action leads to open the corresponding file.
 */
class HistoryAction extends AbstractAction {

  /**
   * Stores the path of the file, which can be accessed by this
   * <code>Action</code>.
   */
  String fileName;

  /**
   * The owning menu supplies the opener, the dialog parent, the messages and the history update.
   */
  private final FileHistory fileHistory;

  /**
   * Creates a <code>HistoryAction</code> object, whose name will be
   * <code>aFileName</code> and, when called, will open aFileName,
   * from the wrapping fileHistory.
   *
   * @param aFileName   the name of the new <code>Action</code>
   */
  public HistoryAction(FileHistory fileHistory, String aFileName) {
    // The action name is the full path, so the menu item shows the path.
    super(aFileName);
    this.fileHistory = fileHistory;
    fileName = aFileName;
  }

  /**
   * Opens the file if it exists, otherwise shows an error message, then
   * moves the file to the top of the history.
   *
   * @param e   <code>ActionEvent</code> triggered by an user action
   */
  public void actionPerformed(ActionEvent e) {
    try {
      File f = new File(fileName);
      // A missing file gets a dialog instead of a call to the opener.
      if (f.exists()) {
        fileHistory.opener.open(f);
      } else {
        JOptionPane.showMessageDialog(fileHistory.parent,
                                      fileName,
                                      fileHistory.messages.getString("File_not_found"),
                                      JOptionPane.ERROR_MESSAGE);
      }
    }
    catch (IOException ioe) {
      JOptionPane.showMessageDialog(fileHistory.parent,
                                    fileHistory.messages.getString("Cant_open_the_specified_file"),
                                    fileHistory.messages.getString("Error"),
                                    JOptionPane.ERROR_MESSAGE);
    }
    // Runs even when the file is missing or fails to open, so the entry still moves to the top of
    // the menu.
    fileHistory.addToHistory(new File(fileName));
  }

  /**
   * Returns the string representation of this <code>Action</code>.
   *
   * @return    <code>String</code> object
   */
  public String toString() {
    return fileName;
  }

  /**
   * Two <code>HistoryAction</code> objects are equal when they have the same
   * file name.
   */
  public boolean equals(Object otherObject) {
    // FileHistory relies on this name-only equality to find and replace an existing entry.
    boolean result = false;
    if ( ((otherObject instanceof HistoryAction)) &&
        (fileName.equals(((HistoryAction)otherObject).fileName))) {
      result = true;
    }
    return result;
  }

}
