/*
 * Keeps a most-recent-first menu of opened files and saves it between sessions in a text file with
 * one path per line. The constructor feeds each saved line to addToHistory, which puts it on top,
 * and dumpHistory writes the list oldest first, so reloading restores the same order. historyList
 * holds one HistoryAction per menu item in the same order, because addToHistory removes menu items
 * by their list index.
 */
package ro.dalvetec.exml;

import java.awt.Frame;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.apache.log4j.Category;

import ro.dalvetec.util.xml.EncodingDetector;

public class FileHistory extends JMenu {

  private static Category category = Category.getInstance("ro.dalvetec.exml.FileHistory");

  /**
   * Once an add brings the list to this size, the oldest entry is dropped, so after each add at
   * most nine entries remain.
   */
  private static int MAX_ITEMS_IN_HISTORY = 10;

  protected ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
  
  private File historyFile = null;
  private java.util.List historyList = new Vector();
  FileOpener opener;
  Frame parent;

  public FileHistory(String title, FileOpener opener, Frame parent, String nameOfHistory) {
    // Uses the user's home directory, or the working directory when that property is missing.
    this(title, opener, parent,
      System.getProperty("user.home") == null 
      ? new File(nameOfHistory) 
      : new File(System.getProperty("user.home"), nameOfHistory));
  }
  
  public FileHistory(String title, FileOpener opener, Frame parent, File file) {
    super(title);
    this.opener = opener;
    this.parent = parent;

    this.historyFile = file;
    category.debug("Using the file: " + file);
    if (file.exists()) {
      try {
        InputStreamReader inputReader =
            new InputStreamReader(new FileInputStream(file),
                                  new EncodingDetector().getDefaultJavaPlatformEncoding());
        BufferedReader reader = new BufferedReader(inputReader);
        
        try {
          String line = reader.readLine();

          while (line != null) {
            addToHistory(new File(line));
            line = reader.readLine();
          }
        } finally {
          reader.close();
        }
      }
      catch (IOException e) {
        category.error(e, e);
      }
    }
  }

  /**
   * Check if the file with the name fileName is in the list.
   * @return true if exist
   */
  boolean isInHistory(String fileName) {
    // Matches the exact stored path, which is canonical or, failing that, absolute, so callers
    // must pass the same form.
    boolean result = false;
    for (int i=0; i<historyList.size(); i++) {
      if (((HistoryAction)historyList.get(i)).toString().equals(fileName)) {
        result = true;
        break;
      }
    }
    return result;
  }

  public void addToHistory(File lastFile) {
    String path;
    try {
      // Canonical paths collapse different spellings of one file, such as relative and absolute,
      // into a single entry.
      path = lastFile.getCanonicalPath();
    }
    catch (IOException e) {
      path = lastFile.getAbsolutePath();
    }
    Action action = createAction(path);
    // HistoryAction equality compares file names, so an earlier entry for this path is removed
    // from both list and menu before it is re-added.
    int index = historyList.indexOf(action);
    historyList.remove(action);
    if (index >= 0) {
      remove(index);
    }
    historyList.add(0, action);
    // The old items are copied out and the menu cleared so the new item can be added first, with
    // the others after it.
    JMenuItem[] items = new JMenuItem[getItemCount()];
    for (int i = 0; i < items.length; i++) {
       items[i] = getItem(i);
    }
    removeAll();
    add(new JMenuItem(action));
    for (int i = 0; i < items.length; i++) {
      add(items[i]);
    }
    if (historyList.size() == MAX_ITEMS_IN_HISTORY) {
      historyList.remove(historyList.size()-1);
      // The list is already one shorter, so its size is the index of the last menu item.
      this.remove(historyList.size());
    }
  }

  public void dumpHistory() {
    try {
      PrintWriter pw = new PrintWriter(
          new OutputStreamWriter(new FileOutputStream(historyFile),
                                 new EncodingDetector().getDefaultJavaPlatformEncoding()));
      // Oldest first, because reloading adds each line on top, which leaves the last written line
      // as the newest.
      for (int i = historyList.size()-1; i >= 0; i--) {
        pw.println(((HistoryAction)historyList.get(i)).fileName);
      }
      pw.close();
      category.debug("Written ok: " + historyFile);
    }
    catch (IOException e) {
      category.error(e, e);
    }
  }

  /**
   * Creates a <code>HistoryAction</code> object, whose name will be the passed
   * <code>String</code>.
   *
   * @param   aFileName   name of a file
   *
   * @return                    a <code>HistoryAction</code> object
   */
  private Action createAction(String aFileName) {
    return new HistoryAction(this, aFileName);
  }
}
