/*
 * Shows a JavaHelp browser in its own frame. The constructor looks up the help set for the given
 * locale through this class's class loader. It then builds a JHelp browser with the navigator
 * shown and centres a 700 by 400 frame on the screen. When the look and feel changes, the JHelp
 * component is rebuilt over the same help set.
 */
package ro.dalvetec.exml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Locale;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.help.JHelp;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

import ro.dalvetec.util.LFUpdateable;

public class Help extends JFrame implements LFUpdateable {

  private static Category category =
         Category.getInstance(Help.class.getName());

  /** The main help set */
  private HelpSet mainHS;
  
  /** The JHelp window */
  private JHelp browser;

  /**
   * Create a new <code>Help</code> instance.
   */
  public Help(Locale locale) {
    try {
      ClassLoader classLoader = getClass().getClassLoader();
      URL url =
              HelpSet.findHelpSet(classLoader, "help/eXMLHelp_en_US",
                                          locale);
      if (category.isDebugEnabled()){
          category.debug("The locale is "+locale+" using the url: "+url);
      }
      mainHS = new HelpSet(classLoader, url);
      setTitle(mainHS.getTitle());
      browser = new JHelp(mainHS);
      browser.setNavigatorDisplayed(true);               
      getContentPane().add(browser, BorderLayout.CENTER);
      this.setSize(700,400);  
      Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
      this.setLocation(
              (int)((screenSize.getWidth()-getWidth())/2),
              (int)((screenSize.getHeight()-getHeight())/2)
      );
    } catch (HelpSetException ex) {
      // A HelpSetException is only logged. The frame is then left without a title, a browser or
      // the size and position set above.
      category.warn(ex, ex);
    }
  }

  /**
   * To test the dialog and the JavaHelp system.
   * @param args Ignored.
   */
  public static void main(String[] args) {
		Help help = new Help(Locale.ENGLISH);
    help.show();
  }

  /**
   * Update the look and feel
   */
  public void updateLookAndFeel() {
      SwingUtilities.updateComponentTreeUI(this);
      //Has to renew the help browser
      if (category.isDebugEnabled()){
        category.debug("Replacing browser.");
      }
      // The old JHelp is removed and a new one is built from the same help set, so that it is
      // created under the current look and feel. The navigator has to be switched on again for the
      // new instance.
      getContentPane().remove(browser);
      browser = new JHelp(mainHS);
      browser.setNavigatorDisplayed(true);               
      getContentPane().add(browser, BorderLayout.CENTER);                  
  }
}
