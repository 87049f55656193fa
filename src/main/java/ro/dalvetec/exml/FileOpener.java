package ro.dalvetec.exml;

import java.io.File;
import java.io.IOException;

/**
 *
 * Implemented by objects that can open a file through an
 * <code>open()</code> method.
 *
 */

public interface FileOpener {

  /**
   * Opens a file.
   *
   * @param f           file to open
   */
  void open(File f) throws IOException;

  /**
   * Returns the selected file.
   */
  File getSelectedFile(boolean saveNewDocument);

}
