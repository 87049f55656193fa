/*
 * Borderless splash window that shows the image /images/SplashScreen.gif from the classpath, sized
 * to fit the image and centered on the screen. updateLookAndFeel refreshes its component tree
 * after a look-and-feel change.
 */
package ro.dalvetec.exml;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import ro.dalvetec.util.LFUpdateable;

public class SplashWindow extends JWindow implements LFUpdateable{
  public SplashWindow(Frame parentFrame)
  {
    super(parentFrame);

    ImageIcon splashIcon =
      new ImageIcon(getClass().getResource("/images/SplashScreen.gif"));
    JLabel picLabel = new JLabel(splashIcon);

    getContentPane().add(picLabel);
    // The window is packed to the image size first, because the centering below reads getWidth and
    // getHeight.
    pack();
    Dimension screenSize =
      Toolkit.getDefaultToolkit().getScreenSize();
    setLocation(
      (int)((screenSize.getWidth() - getWidth())/2),
      (int)((screenSize.getHeight() - getHeight())/2));
  }



  public void updateLookAndFeel() {
    SwingUtilities.updateComponentTreeUI(this);
  }
}
