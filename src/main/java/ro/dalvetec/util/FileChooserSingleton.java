package ro.dalvetec.util;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Factory that returns a singleton JFileChooser.
 */
public class FileChooserSingleton {
	
	/**
	 * The only JFileChooser instance.
	 */
	private static JFileChooser instance;
	
	/**
   * Get the singleton JFileChooser instance with OXygenFileView.
   * 
   * @return An instance of a JFileChooser, or the only one. All file filters 
   * are removed.
   */
  public static JFileChooser getJFileChooserInstance() {
    // Created lazily on first use and reused after that, so the current directory carries over
    // between uses.
    if (instance == null) {
      instance = new JFileChooser();
      instance.setFileView(new OxygenFileView());
    }

    // Remove file filters.
    FileFilter[] currentFileFilters = instance.getChoosableFileFilters();
    // Every listed filter is removed, including the accept-all filter if it is listed.
    for (int i = 0; i < currentFileFilters.length; i++) {
      instance.removeChoosableFileFilter(currentFileFilters[i]);
    }
    return instance;
	}

}
