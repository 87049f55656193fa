package ro.dalvetec.tipoftheday;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.util.LFUpdateable;

/**
 * This is the dialog that presents the tips of the day.
 * <p>It also has a checkbox "Show at startup" and buttons:
 * <ul>
 *   <li>next tip - to show the next tip</li>
 *   <li>reset - to reset the tip list</li>
 *   <li>close - to close the dialog</li>
 * </ul>
 */
public class TipOfTheDayDialog extends JDialog implements LFUpdateable {

  /** Category for logging. */
  private static Category log =
    Category.getInstance("ro.dalvetec.tipoftheday.TipOfTheDayDialog");

  /** Main panel. */
  JPanel mainPanel;

  /** Panel containing the icon. */
  JPanel imagePanel;

  /** Icon label displayed in the dialog. */
  JLabel iconLabel;

  /** Panel displaying the title and text. */
  JPanel textPanel;

  /** Title panel. */
  JPanel titlePanel;

  /** Title label. */
  JLabel titleLabel;

  /** Panel containing the text component i.e. where the tip is displayed.  */
  JPanel tipPanel;

  /** Bottom panel containing the checkbox and buttons. */
  JPanel bottomPanel;

  /** Panel containing the buttons.  */
  JPanel buttonPanel;

  /** Checkbox - show at startup */
  JCheckBox showAtStartupCheckBox;

  /** Button - next tip */
  JButton nextTipButton;

  /** Button - reset Tip list */
  JButton resetButton;

  /** Button - close dialog.  */
  JButton closeButton;

  /** The component where the tip text is displayed.  */
  JTextArea tipTextArea;

  /** The TipOfTheDay object used. */
  private TipOfTheDay tipOfTheDay;

  /**
   * Resource bundles from which localized messages are obtained.
   */
  private ResourceBundle resourceBundle =
    EXMLResourceBoundle.getResourceBundleInstance();

  /**
   * Relevant actions.
   */
  private Action resetAction;
  private Action nextTipAction;
  private Action closeAction;

  /**
   * Creates a dialog with the given parent frame and the given
   * <code>tipOfTheDay</code>.
   *
   * @param parent The parent frame
   * @param tipOfTheDay The source of the tips.
   */
  public TipOfTheDayDialog(Frame parent, TipOfTheDay tipOfTheDay) {
    super(parent);

    setTitle(resourceBundle.getString("Tip_of_the_day"));

    // The source of the tips
    this.tipOfTheDay = tipOfTheDay;

    // Components
    getContentPane().setLayout(new BorderLayout());
    mainPanel = new JPanel(new BorderLayout());
    mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    imagePanel = new JPanel(new BorderLayout());
    imagePanel.setBackground(new Color(103, 95, 118));

    iconLabel =
      new JLabel(new ImageIcon(getClass().getResource("/images/TipOfTheDay24.gif")));
    imagePanel.add(iconLabel, BorderLayout.NORTH);
    iconLabel.setMinimumSize(new Dimension(60, 60));
    iconLabel.setPreferredSize(new Dimension(60, 60));

    textPanel = new JPanel(new BorderLayout());
    textPanel.setBackground(Color.white);

    titlePanel = new JPanel();
    titlePanel.setBackground(Color.white);
    titlePanel.setBorder(BorderFactory.createEtchedBorder());

    titleLabel = new JLabel(resourceBundle.getString("Did_you_know"));
    titleLabel.setFont(new Font("Dialog", Font.BOLD | Font.ITALIC, 25));

    tipPanel = new JPanel(new BorderLayout());
    tipPanel.setBackground(Color.white);
    tipPanel.setBorder(BorderFactory.createEtchedBorder());

    showAtStartupCheckBox =
      new JCheckBox(resourceBundle.getString("Show_this_at_startup"),
        tipOfTheDay.isPresentTips());

    bottomPanel = new JPanel(new BorderLayout());
    bottomPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

    buttonPanel = new JPanel();
    buttonPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));

    // start to create the actions
    createActions();

    resetButton = new JButton(resetAction);
    nextTipButton = new JButton(nextTipAction);
    closeButton = new JButton(closeAction);
    // add them to the appropriate containers

    buttonPanel.add(resetButton, null);
    buttonPanel.add(nextTipButton, null);
    buttonPanel.add(closeButton, null);

    // The component where the text is displayed
    tipTextArea = new JTextArea();

    tipTextArea.setWrapStyleWord(true);
    tipTextArea.setLineWrap(true);
    tipTextArea.setEditable(false);

    getContentPane().add(mainPanel, BorderLayout.CENTER);

    mainPanel.add(imagePanel, BorderLayout.WEST);

    mainPanel.add(textPanel, BorderLayout.CENTER);
    textPanel.add(titlePanel, BorderLayout.NORTH);
    titlePanel.add(titleLabel, null);

    textPanel.add(tipPanel, BorderLayout.CENTER);

    // The component centered in a scroll pane
    JComponent scrollPane = new JScrollPane(tipTextArea);

    scrollPane.setBorder(BorderFactory.createEmptyBorder());
    scrollPane.setPreferredSize(new Dimension(300, 150));

    tipPanel.add(scrollPane, BorderLayout.CENTER);

    getContentPane().add(bottomPanel, BorderLayout.SOUTH);
    bottomPanel.add(showAtStartupCheckBox, BorderLayout.NORTH);
    bottomPanel.add(buttonPanel, BorderLayout.CENTER);

    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    int x = dim.width / 2;
    int y = dim.height / 2;
    pack();
    setLocation(x - (getWidth() / 2), y - (getHeight() / 2));
    showCurrentTip();
  }

  /**
   * Shows the current tip.
   */
  private void showCurrentTip() {
    // A bundle without tips gives no tip; the area is left empty.
    Tip tip = tipOfTheDay.nextTip();
    tipTextArea.setText(tip == null ? "" : tip.getText());
    tipTextArea.setCaretPosition(0);
  }

  /**
   * Creates the next tip, reset and close actions and registers
   * the window listener of the dialog.
   */
  private void createActions() {
    nextTipAction =
      new NextTipAction(this, resourceBundle.getString("Show_next_tip"));
    resetAction = new ResetTipAction(this,
        resourceBundle.getString("Reset_tips"));
    closeAction = new CloseAction(this,
        resourceBundle.getString("File_Close"));
    addWindowListener(new DialogWindowListener(this));
  }

  /**
   * Updates the LF.
   */
  public void updateLookAndFeel() {
    // Redraw the main component
    SwingUtilities.updateComponentTreeUI(this);
  }

  /**
   * @param dialog The dialog that shows the next tip.
   */
  static void showNextTip(TipOfTheDayDialog dialog) {
    dialog.showCurrentTip();
  }

  /**
   * Stores the "show at startup" state and hides the dialog.
   * @param e The window event, may be null.
   */
  void closeDialog(WindowEvent e) {
    tipOfTheDay.setPresentTips(showAtStartupCheckBox.isSelected());
    hide();
  }

  /**
   * @param dialog The dialog.
   * @return The tip source of the dialog.
   */
  static TipOfTheDay getTipOfTheDay(TipOfTheDayDialog dialog) {
    return dialog.tipOfTheDay;
  }
}
