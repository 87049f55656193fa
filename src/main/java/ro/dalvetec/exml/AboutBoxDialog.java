package ro.dalvetec.exml;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Date;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import ro.dalvetec.util.LFUpdateable;

public class AboutBoxDialog extends JDialog implements LFUpdateable{
  /**
   * Field initializers run right after super returns, so the bundle is ready when the constructor
   * body reads the title and labels from it.
   */
  private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
  /**
   * Left empty here; setLicenseText and setLicenseType supply the text later.
   */
  JLabel licenseText = new JLabel();
  JLabel licenseLabel = new JLabel();
  JLabel daysLeftLabel = new JLabel();

  public AboutBoxDialog(Frame parent) {
    super(parent, true);
    setTitle(messages.getString("About_SyncRO_oXygen"));
    setResizable(false);
    setSize(350,220);
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    // Centers the dialog on the screen using the fixed size set above; for a 1280x1024 screen this
    // gives (1280-350)/2 = 465 and (1024-220)/2 = 402.
    setLocation((int)((dim.getWidth() - getWidth()) / 2D ),(int)((dim.getHeight() - getHeight()) / 2D ));
    setResizable(false);
    BorderLayout layout = new BorderLayout(3, 0);
    JPanel contentPane = new JPanel();
    JPanel headerPanel = new JPanel( new BorderLayout( 3, 3));
    JPanel middlePanel = new JPanel( new BorderLayout( 3, 3));
    JPanel licensePanel = new JPanel( new BorderLayout( 3, 3));
    JPanel closeButtonPanel = new JPanel( new BorderLayout( 0, 0));
    // The 40-pixel left inset moves the license lines in from the dialog edge.
    licensePanel.setBorder( BorderFactory.createEmptyBorder( 0,40,0,0));
    contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    contentPane.setLayout(layout);
    JLabel titleLabel = new JLabel("oXygen XML editor");
    titleLabel.setHorizontalAlignment( JLabel.CENTER);
    headerPanel.add( titleLabel, BorderLayout.NORTH);
    ImageIcon syncImage = new ImageIcon( getClass().getResource("/images/oxygenLogo.gif"));
    JLabel icon  = new JLabel( syncImage);
    icon.setVerticalAlignment( JLabel.TOP);
    headerPanel.add( icon, BorderLayout.CENTER);
    JLabel licenseToLabel = new JLabel(messages.getString("Copyright_SyncRO_Soft"));
    licenseToLabel.setHorizontalAlignment( JLabel.CENTER);
    licenseToLabel.setBorder( BorderFactory.createMatteBorder( 0, 0, 1, 0, Color.darkGray));
    middlePanel.add( licenseToLabel, BorderLayout.CENTER);
    JLabel urlLabel = new JLabel(messages.getString("SyncRO_url"));
    urlLabel.setHorizontalAlignment( JLabel.CENTER);
    middlePanel.add( urlLabel, BorderLayout.NORTH);
    licenseLabel.setHorizontalAlignment( JLabel.LEFT);
    licensePanel.add( licenseLabel, BorderLayout.NORTH);
    licensePanel.add( licenseText, BorderLayout.CENTER);
    daysLeftLabel.setHorizontalAlignment(JLabel.LEFT);
    licensePanel.add( daysLeftLabel, BorderLayout.CENTER);
    JButton closeButton = new JButton( messages.getString("File_Close"));
    closeButton.addActionListener( new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        cancelActionPerformed();
      }
    });
    closeButtonPanel.add( closeButton, BorderLayout.SOUTH);
    licensePanel.add( closeButtonPanel, BorderLayout.EAST);
    contentPane.add( headerPanel, BorderLayout.NORTH);
    contentPane.add( middlePanel, BorderLayout.CENTER);
    contentPane.add( licensePanel, BorderLayout.SOUTH);
    setContentPane( contentPane);
    // Escape closes the dialog the same way as the Close button.
    addKeyListener( new KeyAdapter(){
      public void keyPressed(KeyEvent e) {
        if( e.getKeyCode() == KeyEvent.VK_ESCAPE) {
          cancelActionPerformed();
        }
      }
    });
  }

  /**
   * Builds the owner line as the localized "Licensed_to" text, one space, then the name; a null
   * name appears as the text null.
   */
  public void setLicenseText( String legalName) {
    licenseLabel.setText( new StringBuffer().append( messages.getString("Licensed_to")).
                          append(" ").
                          append( legalName).toString());
  }

  /**
   * days is the license length, and 0 marks a permanent license; licenseExpiration is read only
   * when days is not 0, so it may be null in that case.
   */
  public void setLicenseType( int days, Date licenseExpiration) {
    // 0 days means a permanent license
    if( days != 0 ) {
      licenseText.setText( new StringBuffer().append( messages.getString("License_type")).
                         append(" ").
                         append( days).
                         append( " ").
                         append( messages.getString("Days")).toString());
      // Reuses days for the remaining whole days, rounded up. An expiration 36 hours ahead gives
      // 1.5 and shows 2, while one half a day in the past gives -0.5, whose ceiling casts to 0.
      days = (int)Math.ceil((licenseExpiration.getTime() - System.currentTimeMillis()) / (double)(24 *60 * 60 * 1000L));
      daysLeftLabel.setText( new StringBuffer().append( messages.getString("Days_left")).
                             append(" ").
                             append( days).
                             toString());
    } else {
      licenseText.setText( new StringBuffer().append( messages.getString("License_type")).
                           append(" ").
                           append( messages.getString("Permanent")).toString());
      // Clears any remaining-days text that an earlier call may have set.
      daysLeftLabel.setText( "");
    }
  }

  /**
   * Shared close path for the Close button and Escape; dispose releases the window's resources
   * after it is hidden.
   */
  final void cancelActionPerformed() {
    hide();
    dispose();
  }

  /**
   * Shows the dialog on its own with a sample owner name, for a quick look at the layout.
   */
  public static void main( String args[] ) {
    AboutBoxDialog d = new AboutBoxDialog(new Frame());
    d.setLicenseText( "John Doe");
    d.show();
  }

  /**
   * Reapplies the current look and feel's UI delegates to the dialog and all of its child
   * components.
   */
  public void updateLookAndFeel() {
    // Update the Dialog
    SwingUtilities.updateComponentTreeUI(this);
    }
}
