/*
 * Swing action that keeps a base URL, starting at the default URL given to the constructor.
 * Running the action shows an input dialog pre-filled with the current value. A parseable answer
 * becomes the new base URL. A malformed answer or a cancelled dialog resets it to the default.
 * Other code reads the result through getBaseURL or sets it directly with setBaseURL.
 */
package ro.dalvetec.exml.view.xmlview;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JOptionPane;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;

public class BaseURLAction extends AbstractAction {
    private static Category category = Category.getInstance("ro.dalvetec.exml.view.xmlview.BaseURLaction");
    private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
    private Frame parentFrame;

    private URL defaultURL;

    private URL baseURL;
   
	public BaseURLAction(String name, Icon icon, Frame parentFrame, URL defaultURL) {
		super(name, icon);
		this.parentFrame = parentFrame;
		this.defaultURL = defaultURL;
		this.baseURL = defaultURL;
	}
  
  /**
   * Gets the BaseURL.
   * @return Returns a URL
   */
  public URL getBaseURL() {
    return baseURL;
  }

	public void setBaseURL(URL url) {
		baseURL = url;
	}
   
  /**
   * Action for obtaining the base URL. At the moment it opens a dialog box.
   */
  public void actionPerformed(ActionEvent ae) {
    // baseURL.toString() fills in the dialog, so baseURL must be non-null when the action runs.
    String answer = (String)JOptionPane.showInputDialog(
      parentFrame, messages.getString("Input_Base_URL"), messages.getString("Base_URL"), 
      JOptionPane.QUESTION_MESSAGE, null, null, baseURL.toString());
    
    // showInputDialog returns null when the user cancels or closes the dialog; that case falls to
    // the else branch and restores the default.
    if (answer != null) {
      try {
        baseURL = new URL(answer);
      } catch (MalformedURLException mue) {
        if (category.isDebugEnabled()) {
          category.debug("The URL was malformed.");
        }
        // A malformed answer such as "abc" (no protocol) discards what was typed and reverts to
        // defaultURL, not to the previous base URL.
        baseURL = defaultURL;
      }
    } else
      baseURL = defaultURL;
  }
}
