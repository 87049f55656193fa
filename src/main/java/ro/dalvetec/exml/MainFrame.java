/*
 * Builds the main editor window and wires the menus, the toolbar and the dialogs to the shared
 * ViewManager and to the ProjectPanel. Field initializers run first: the configured locale and its
 * messages, then the MainAction fields, each of which registers itself in viewActions when it
 * needs a view. The constructor then sets the look and feel, builds the split pane, dialogs, menu
 * bar and toolbar, and opens the files from the command line. main shows the frame and then calls
 * startUp for the version question and the tip of the day. Look and feel changes reach every
 * window kept in lfUpdateables, and viewSelected enables the view actions only while a view is
 * selected.
 */
package ro.dalvetec.exml;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.lang.management.ManagementFactory;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Category;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.exml.project.ProjectPanel;
import ro.dalvetec.exml.view.PluggableMenu;
import ro.dalvetec.exml.view.View;
import ro.dalvetec.exml.view.ViewEvent;
import ro.dalvetec.exml.view.ViewManager;
import ro.dalvetec.exml.view.ViewManagerListener;
import ro.dalvetec.shellintegration.ShellIntegrationException;
import ro.dalvetec.shellintegration.ShellMenuModifier;
import ro.dalvetec.sintaxhighlight.CustomizeColorsDialog;
import ro.dalvetec.sintaxhighlight.StyleRepository;
import ro.dalvetec.tipoftheday.TipOfTheDay;
import ro.dalvetec.tipoftheday.TipOfTheDayDialog;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.FontChooser;
import ro.dalvetec.util.LFUpdateable;
import ro.dalvetec.util.SimpleFileFilter;
import ro.dalvetec.util.xml.OutputFormatDialog;

/**
 * The main window of the editor. It builds the menus and the toolbar, puts the editor area of the
 * view manager beside the project panel and joins the dialogs to the menu entries.
 */
public class MainFrame extends JFrame implements LFUpdateable, ViewManagerListener {

  /**
   * Logger for this class
   */
  private static Category category = Category.getInstance("ro.dalvetec.exml.MainFrame");

  /**
   * The languages offered, by their keys, and their locales.
   */
  private static final String[] LANGUAGES =
    {Tags.ENGLISH, Tags.FRENCH, Tags.GERMAN, Tags.ITALIAN, Tags.ROMANIAN};
  /**
   * Parallel to LANGUAGES: the locale at index i belongs to the language key at index i, so both
   * arrays must keep the same order and length; Romanian has no Locale constant and is built from
   * its language code.
   */
  private static final Locale[] LOCALES =
    {Locale.ENGLISH, Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN, new Locale("ro")};

  /**
   * History file names, relative to user.home.
   */
  private static final String FILE_HISTORY_FILE_NAME = ".oxygen.history";

  /**
   * The locale of the language kept in the configuration; a new language applies at the next
   * start.
   */
  private static Locale locale = languageLocale(Configuration.getInstance().getLanguage());

  /**
   * Loaded for the configured locale before any other class asks for the messages.
   */
  private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance(locale);

  /**
   * The single shared view manager; the frame registers itself as its parent and as a listener in
   * the constructor, and every view action asks it for the selected view.
   */
  private ViewManager viewManager = ViewManager.getInstance();
  private JSplitPane splitPane;
  private ProjectPanel projectPanel;
  private FileHistory fileHistory;
  private FileDropManager fileDropManager = new FileDropManager();
  /**
   * Built from the configuration and the locale; each new TipOfTheDayDialog reads its tip from
   * this one object.
   */
  private TipOfTheDay tipOfTheDay;

  /**
   * The windows that follow a look and feel change.
   */
  private List lfUpdateables = new Vector();

  /**
   * These dialogs are built once in the constructor and reused; the colors dialog, the help window
   * and the tip dialog are built on first use instead.
   */
  private NewDialog newDialog;
  private FindReplaceDialog findReplaceDialog;
  private FindNextDialog findNextDialog;
  private ReplaceDialog replaceDialog;
  private GoToLineDialog goToLineDialog;
  private FontChooser fontChooser;
  private OutputFormatDialog outputFormatDialog;
  private CustomizeColorsDialog customizeColorsDialog;
  private Help help;
  private TipOfTheDayDialog tipOfTheDayDialog;

  /**
   * The actions that need a selected view.
   */
  private List viewActions = new Vector();

  /**
   * Kept as a field because startUp must tick or untick it after the first-run question; it is
   * only assigned in createOptionsMenu, so startUp must run after the constructor has built the
   * menu bar.
   */
  private JCheckBoxMenuItem verifyVersionItem;

  /**
   * Builds the main window and opens the files named in args.
   */
  public MainFrame(String[] args) {
    // By this point the field initializers have already run, so messages, viewActions and every
    // MainAction exist, and viewActions was declared before the actions so their constructors can
    // add to it.
    super("EXML " + Version.VERSION);
    Configuration cfg = Configuration.getInstance();
    try {
      // Set before any component is created, so the panels and dialogs built below start with the
      // configured look and feel; if it is not supported the default stays and only a warning is
      // logged.
      UIManager.setLookAndFeel(cfg.getLookAndFeel());
    } catch (UnsupportedLookAndFeelException e) {
      category.warn(e, e);
    }
    // Closing is left to exit(), which may decline: if the user cancels closing a view or the
    // project, the window stays open.
    setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });

    // The editor area on the right, the project on the left.
    viewManager.setParentFrame(this);
    // The split pane is built before the project panel because the panel gets it, and the
    // manager's container is placed on the right.
    splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
    projectPanel = new ProjectPanel(this, viewManager, splitPane);
    splitPane.setLeftComponent(projectPanel);
    splitPane.setRightComponent(viewManager.getContainerComponent());
    // Created before createMenuBar, which adds this history to the File menu, and handed to the
    // view manager so opened files are recorded.
    fileHistory = new FileHistory(messages.getString(Tags.FILE_REOPEN), viewManager, this,
                                  FILE_HISTORY_FILE_NAME);
    viewManager.setFileHistory(fileHistory);
    viewManager.addViewManagerListener(this);

    // Dialogs
    newDialog = new NewDialog(this, messages.getString(Tags.FILE_NEW));
    // Must exist before setEditingFont runs below, which also sets the font of this dialog.
    findReplaceDialog = new FindReplaceDialog(this);
    findNextDialog = new FindNextDialog(this);
    replaceDialog = new ReplaceDialog(this);
    goToLineDialog = new GoToLineDialog(this);
    fontChooser = new FontChooser(this);
    // Modal, so show() in the font menu action blocks until the chooser is closed and getResult
    // can be read right after.
    fontChooser.setModal(true);
    outputFormatDialog = new OutputFormatDialog(this);
    outputFormatDialog.setModal(true);
    tipOfTheDay = new TipOfTheDay(cfg, locale);
    // Only the dialogs built here are registered now; the colors dialog, help and tip dialog
    // register themselves when first created.
    lfUpdateables.add(newDialog);
    lfUpdateables.add(findReplaceDialog);
    lfUpdateables.add(findNextDialog);
    lfUpdateables.add(replaceDialog);
    lfUpdateables.add(goToLineDialog);
    lfUpdateables.add(fontChooser);
    lfUpdateables.add(outputFormatDialog);

    // Needs the view manager, the project panel and the find dialog, so it comes after all three
    // are built.
    setEditingFont(cfg.getEditingFont());
    FileChooserSingleton.getJFileChooserInstance().setCurrentDirectory(cfg.getLastDirectory());

    setJMenuBar(createMenuBar());
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(createToolBar(), BorderLayout.NORTH);
    getContentPane().add(splitPane, BorderLayout.CENTER);
    // No view is selected at start, so every action built with needsView true starts disabled
    // until viewSelected reports a view.
    enableViewActions(false);

    // Dropped files are opened.
    fileDropManager.addFileDropManagerListener(new FileDropManagerListener() {
      // Each dropped file is opened on its own, so a file that cannot be opened shows its error
      // and the rest still open.
      public void filesDropped(List files) {
        for (Iterator it = files.iterator(); it.hasNext();) {
          openFile((File)it.next());
        }
      }
    });
    // Covers only the components present now; views added later get their drop targets in
    // viewAdded.
    fileDropManager.recursivelyCreateDropTargets(getContentPane());

    setSize(900, 700);
    // Centers the window: on a 1280 by 1024 screen the 900 by 700 frame is placed at (190, 162).
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    setLocation((int)((screenSize.getWidth() - getWidth()) / 2),
                (int)((screenSize.getHeight() - getHeight()) / 2));

    // Runs after the window is fully built, so an error dialog for a missing file has a parent
    // frame; the window is not yet visible here.
    for (int i = 0; i < args.length; i++) {
      openFile(new File(args[i]));
    }
  }

  /**
   * Starts the editor: the splash window while the main window is built, then the tip of the day
   * and the version check.
   */
  public static void main(String[] args) {
    // The splash has no owner and stays up while the constructor builds the whole window, then is
    // disposed once the frame is visible.
    SplashWindow splash = new SplashWindow(null);
    splash.show();
    MainFrame frame = new MainFrame(args);
    frame.setVisible(true);
    splash.dispose();
    // Called after setVisible so its question and tip dialogs appear over the shown window.
    frame.startUp();
  }

  /**
   * Asks once whether to check for new versions, checks when enabled and shows the tip of the day
   * when enabled.
   */
  void startUp() {
    Configuration cfg = Configuration.getInstance();
    // Asks only once: the answer is stored and the confirmation flag set, so later starts skip the
    // question and use the stored choice.
    if (!cfg.getAutoUpdateConfirmed()) {
      int answer = JOptionPane.showConfirmDialog(this,
          messages.getString(Tags.ENABLE_AUTO_CHECKING_VERSION),
          messages.getString(Tags.AUTOMATIC_VERSION_CHECKING),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
      cfg.setVerifyVersion(answer == JOptionPane.YES_OPTION);
      cfg.setAutoUpdateConfirmed(true);
      // The check box was created with the value from before the question, so it is brought in
      // line with the answer.
      verifyVersionItem.setSelected(cfg.getVerifyVersion());
    }
    if (cfg.getVerifyVersion()) {
      // False here: at startup only a newer version is reported, not the fact that the version is
      // the latest.
      checkForNewVersions(false);
    }
    if (cfg.isTipOfTheDayShowable()) {
      showTipOfTheDay();
    }
  }

  /**
   * The locale of a language key of Tags; English for an unknown one.
   */
  static Locale languageLocale(String language) {
    // Linear search of the parallel arrays: for example Tags.GERMAN matches index 2 and returns
    // Locale.GERMAN, while a null or unknown key returns English.
    for (int i = 0; i < LANGUAGES.length; i++) {
      if (LANGUAGES[i].equals(language)) {
        return LOCALES[i];
      }
    }
    return Locale.ENGLISH;
  }

  /**
   * Builds the menu bar.
   */
  private JMenuBar createMenuBar() {
    JMenuBar menuBar = new JMenuBar();

    // File
    JMenu fileMenu = new JMenu(messages.getString(Tags.FILE));
    // The same Action objects go into the menus and the toolbar, so enabling one action changes
    // its menu item and its button together.
    fileMenu.add(newAction);
    fileMenu.add(openAction);
    fileMenu.add(fileHistory);
    fileMenu.addSeparator();
    fileMenu.add(saveAction);
    fileMenu.add(saveAsAction);
    fileMenu.add(saveAllAction);
    fileMenu.add(saveResultsAction);
    fileMenu.addSeparator();
    fileMenu.add(printAction);
    fileMenu.add(printResultsAction);
    fileMenu.addSeparator();
    fileMenu.add(closeAction);
    fileMenu.add(closeAllAction);
    fileMenu.addSeparator();
    fileMenu.add(menuItem(Tags.NEW_PROJECT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectPanel.newProject();
      }
    }));
    fileMenu.add(menuItem(Tags.OPEN_PROJECT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectPanel.openProject();
      }
    }));
    fileMenu.add(menuItem(Tags.SAVE_PROJECT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectPanel.saveProject();
      }
    }));
    fileMenu.add(menuItem(Tags.SAVE_PROJECT_AS, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        projectPanel.saveProjectAs();
      }
    }));
    // The project history menu is owned by the project panel and written back in
    // dumpConfigurations.
    fileMenu.add(projectPanel.getProjectHistory());
    fileMenu.addSeparator();
    fileMenu.add(menuItem(Tags.FILE_EXIT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    }));
    menuBar.add(fileMenu);

    // Edit
    JMenu editMenu = new JMenu(messages.getString(Tags.EDIT));
    editMenu.add(undoAction);
    editMenu.add(redoAction);
    editMenu.addSeparator();
    editMenu.add(cutAction);
    editMenu.add(copyAction);
    editMenu.add(pasteAction);
    editMenu.addSeparator();
    editMenu.add(selectAllAction);
    menuBar.add(editMenu);

    // Search
    JMenu searchMenu = new JMenu(messages.getString(Tags.SEARCH));
    searchMenu.add(findAction);
    searchMenu.add(findNextAction);
    searchMenu.add(goToLineAction);
    menuBar.add(searchMenu);

    // The actions of the selected view.
    menuBar.add(new PluggableMenu(viewManager));

    // View
    JMenu viewMenu = new JMenu(messages.getString(Tags.VIEW));
    viewMenu.add(projectPanel.getShowHideProjectAction());
    menuBar.add(viewMenu);

    // Window
    JMenu windowMenu = new JMenu(messages.getString(Tags.WINDOW));
    windowMenu.add(nextWindowAction);
    windowMenu.add(previousWindowAction);
    menuBar.add(windowMenu);

    menuBar.add(createOptionsMenu());

    // Help
    JMenu helpMenu = new JMenu(messages.getString(Tags.HELP));
    JMenuItem helpItem = menuItem(Tags.HELP, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showHelp();
      }
    });
    // F1 without modifiers opens help from anywhere in the window.
    helpItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
    helpMenu.add(helpItem);
    helpMenu.add(menuItem(Tags.TIP_OF_THE_DAY, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        showTipOfTheDay();
      }
    }));
    helpMenu.add(menuItem(Tags.CHECK_FOR_NEW_VERSIONS, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        checkForNewVersions(true);
      }
    }));
    helpMenu.addSeparator();
    helpMenu.add(menuItem(Tags.ABOUT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // A new about box is built each time and is not added to lfUpdateables.
        AboutBoxDialog about = new AboutBoxDialog(MainFrame.this);
        about.show();
      }
    }));
    menuBar.add(helpMenu);
    return menuBar;
  }

  /**
   * Builds the options menu.
   */
  private JMenu createOptionsMenu() {
    final Configuration cfg = Configuration.getInstance();
    JMenu optionsMenu = new JMenu(messages.getString(Tags.OPTIONS));
    optionsMenu.add(menuItem(Tags.CHANGE_EDITOR_FONT, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The chooser starts from the font currently used by the views; on accept the font is
        // applied and saved in the configuration.
        fontChooser.setSelectedFont(viewManager.getEditingFont());
        fontChooser.show();
        if (fontChooser.getResult() == FontChooser.ACCEPT) {
          setEditingFont(fontChooser.getSelectedFont());
          cfg.setEditingFont(fontChooser.getSelectedFont());
        }
      }
    }));
    optionsMenu.add(menuItem(Tags.CHANGE_EDITOR_COLORS, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Built on first use and registered for look and feel updates only then, so it is added to
        // lfUpdateables once.
        if (customizeColorsDialog == null) {
          customizeColorsDialog = new CustomizeColorsDialog(MainFrame.this);
          lfUpdateables.add(customizeColorsDialog);
        }
        customizeColorsDialog.show();
      }
    }));
    optionsMenu.add(menuItem(Tags.PRETTY_PRINT_FORMATING_OPTIONS, new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // The dialog is modal, so getResult is read after it closes; a cancel leaves the
        // configuration unchanged.
        outputFormatDialog.setOutputFormat(cfg.getOutputFormat());
        outputFormatDialog.show();
        if (outputFormatDialog.getResult() == OutputFormatDialog.ACCEPT) {
          cfg.setOutputFormat(outputFormatDialog.getOutputFormat());
        }
      }
    }));
    optionsMenu.addSeparator();

    // Look and feel
    JMenu lfMenu = new JMenu(messages.getString(Tags.LOOK_AND_FEEL));
    ButtonGroup lfGroup = new ButtonGroup();
    // Three look and feels are offered; an item is selected only when its class name equals that
    // of the current look and feel, so any other current one leaves none selected.
    LookAndFeel[] lfs = {new MetalLookAndFeel(), new MotifLookAndFeel(), new WindowsLookAndFeel()};
    String current = UIManager.getLookAndFeel().getClass().getName();
    for (int i = 0; i < lfs.length; i++) {
      // Copied to a final local so the anonymous listener can capture the look and feel of this
      // loop pass.
      final LookAndFeel lf = lfs[i];
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(lf.getName());
      item.setSelected(lf.getClass().getName().equals(current));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          changeLookAndFeel(lf);
        }
      });
      lfGroup.add(item);
      lfMenu.add(item);
    }
    optionsMenu.add(lfMenu);

    // Language, applied at the next start.
    JMenu languageMenu = new JMenu(messages.getString(Tags.LANGUAGE));
    ButtonGroup languageGroup = new ButtonGroup();
    for (int i = 0; i < LANGUAGES.length; i++) {
      final String language = LANGUAGES[i];
      JRadioButtonMenuItem item = new JRadioButtonMenuItem(messages.getString(language));
      item.setSelected(language.equals(cfg.getLanguage()));
      item.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          // Only the configuration changes; messages and locale stay as loaded, since locale is
          // read once when the class is initialized, hence the restart message.
          cfg.setLanguage(language);
          JOptionPane.showMessageDialog(MainFrame.this,
              messages.getString(Tags.YOU_CHOOSED) + " " + messages.getString(language) + ". "
              + messages.getString(Tags.RESTART_APPLICATION),
              messages.getString(Tags.LANGUAGE), JOptionPane.INFORMATION_MESSAGE);
        }
      });
      languageGroup.add(item);
      languageMenu.add(item);
    }
    optionsMenu.add(languageMenu);
    optionsMenu.addSeparator();

    verifyVersionItem =
      new JCheckBoxMenuItem(messages.getString(Tags.AUTOMATIC_VERSION_CHECKING), cfg.getVerifyVersion());
    verifyVersionItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Writes the check box state straight to the configuration; startUp reads it at the next
        // start.
        cfg.setVerifyVersion(verifyVersionItem.isSelected());
      }
    });
    optionsMenu.add(verifyVersionItem);

    final JCheckBoxMenuItem shellItem =
      new JCheckBoxMenuItem(messages.getString(Tags.INTREGRATE_INTO_SHELL_MENU),
                            ShellMenuModifier.getInstance().isIntegratedInShell());
    shellItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        ShellMenuModifier modifier = ShellMenuModifier.getInstance();
        try {
          if (shellItem.isSelected()) {
            // The shell entry is given the command built by getStartCommand, so it starts the
            // editor with the same JVM arguments and class path as this run.
            modifier.addToMenu(getStartCommand());
          } else {
            modifier.removeFromMenu();
          }
        } catch (ShellIntegrationException ex) {
          category.warn(ex, ex);
          JOptionPane.showMessageDialog(MainFrame.this,
              messages.getString(Tags.SORRY_OPERATION_CANNOT_BE_PERFORMED),
              messages.getString(Tags.ERROR), JOptionPane.ERROR_MESSAGE);
        }
        // Read back from the modifier after the attempt, so a failed change reverts the tick to
        // the real state.
        shellItem.setSelected(modifier.isIntegratedInShell());
      }
    });
    optionsMenu.add(shellItem);
    return optionsMenu;
  }

  /**
   * A menu item with the message of key as text.
   */
  private JMenuItem menuItem(String key, ActionListener listener) {
    // The text comes from the message bundle of the configured locale.
    JMenuItem item = new JMenuItem(messages.getString(key));
    item.addActionListener(listener);
    return item;
  }

  /**
   * Builds the toolbar.
   */
  private JToolBar createToolBar() {
    JToolBar toolBar = new JToolBar();
    toolBar.setFloatable(false);
    toolBar.add(toolBarButton(newAction, Tags.NEW_FILE_TOOLTIP));
    toolBar.add(toolBarButton(openAction, Tags.OPEN_FILE_TOOLTIP));
    toolBar.add(toolBarButton(saveAction, Tags.SAVE_FILE_TOOLTIP));
    toolBar.add(toolBarButton(saveAsAction, Tags.SAVE_AS_FILE_TOOLTIP));
    toolBar.add(toolBarButton(saveAllAction, Tags.SAVE_ALL_FILE_TOOLTIP));
    toolBar.addSeparator();
    toolBar.add(toolBarButton(undoAction, Tags.EDIT_UNDO));
    toolBar.add(toolBarButton(redoAction, Tags.EDIT_REDO));
    toolBar.add(toolBarButton(cutAction, Tags.EDIT_CUT));
    toolBar.add(toolBarButton(copyAction, Tags.EDIT_COPY));
    toolBar.add(toolBarButton(pasteAction, Tags.EDIT_PASTE));
    return toolBar;
  }

  /**
   * An icon button for the action, with the message of key as tool tip.
   */
  private JButton toolBarButton(Action action, String key) {
    JButton button = new JButton(action);
    // The text is cleared so the button shows only the action icon, with the message of key as
    // tool tip instead.
    button.setText("");
    button.setToolTipText(messages.getString(key));
    return button;
  }

  /**
   * An action with the message of key as name, the icon and the accelerator.
   */
  private abstract class MainAction extends AbstractAction {
    /**
     * The name comes from messages, which is why messages must be initialized before the action
     * fields; a null icon loads the Empty16.gif placeholder from the images folder on the class
     * path.
     */
    MainAction(String key, String icon, KeyStroke accelerator, boolean needsView) {
      super(messages.getString(key),
            new ImageIcon(MainFrame.class.getResource("/images/" + (icon == null ? "Empty16.gif" : icon))));
      putValue(Action.ACCELERATOR_KEY, accelerator);
      // Actions that need a selected view register themselves in viewActions, so enableViewActions
      // can switch them all on or off together.
      if (needsView) {
        viewActions.add(this);
      }
    }
  }

  private static KeyStroke ctrl(int key) {
    return KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK);
  }

  /**
   * The new dialog returns null as option when nothing is chosen, and then no view is created.
   */
  private Action newAction = new MainAction(Tags.FILE_NEW, "New16.gif", ctrl(KeyEvent.VK_N), false) {
    public void actionPerformed(ActionEvent e) {
      newDialog.show();
      String option = newDialog.getOption();
      if (option != null) {
        viewManager.newView(option);
      }
    }
  };

  private Action openAction = new MainAction(Tags.FILE_OPEN, "Open16.gif", ctrl(KeyEvent.VK_O), false) {
    public void actionPerformed(ActionEvent e) {
      // The chooser is shared by the whole program, so its selection, mode and filters are reset
      // each time before it is shown.
      JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
      chooser.setSelectedFile(null);
      chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      chooser.setMultiSelectionEnabled(true);
      chooser.addChoosableFileFilter(chooser.getAcceptAllFileFilter());
      chooser.setFileFilter(new SimpleFileFilter(new String[] {
          NewDialog.XML, NewDialog.XSL, NewDialog.XSD, NewDialog.DTD, NewDialog.TXT}));
      chooser.setDialogTitle(messages.getString(Tags.FILE_OPEN));
      // Several files may be chosen; each one goes through openFile and reports its own error.
      if (chooser.showOpenDialog(MainFrame.this) == JFileChooser.APPROVE_OPTION) {
        File[] files = chooser.getSelectedFiles();
        for (int i = 0; i < files.length; i++) {
          openFile(files[i]);
        }
      }
    }
  };

  private Action saveAction = new MainAction(Tags.FILE_SAVE, "Save16.gif", ctrl(KeyEvent.VK_S), true) {
    public void actionPerformed(ActionEvent e) {
      saveView(viewManager.getSelectedView(), false);
    }
  };

  private Action saveAsAction = new MainAction(Tags.FILE_SAVE_AS, "SaveAs16.gif", null, true) {
    public void actionPerformed(ActionEvent e) {
      saveView(viewManager.getSelectedView(), true);
    }
  };

  private Action saveAllAction = new MainAction(Tags.FILE_SAVE_ALL, "SaveAll16.gif", null, true) {
    public void actionPerformed(ActionEvent e) {
      // Only views whose document is modified are saved, each as a plain save.
      View[] views = viewManager.getAllViews();
      for (int i = 0; i < views.length; i++) {
        if (views[i].getLineNumberDocument().isModified()) {
          saveView(views[i], false);
        }
      }
    }
  };

  private Action saveResultsAction = new MainAction(Tags.FILE_SAVE_RESULTS, null, null, true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().getResultsManagerPanel().saveResults();
    }
  };

  private Action printAction = new MainAction(Tags.FILE_PRINT, null, ctrl(KeyEvent.VK_P), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().print();
    }
  };

  private Action printResultsAction = new MainAction(Tags.FILE_PRINT_RESULTS, null, null, true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().getResultsManagerPanel().printResults();
    }
  };

  private Action closeAction = new MainAction(Tags.FILE_CLOSE, null, ctrl(KeyEvent.VK_F4), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().close();
    }
  };

  private Action closeAllAction = new MainAction(Tags.FILE_CLOSE_ALL, null, null, true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.closeAllViews();
    }
  };

  private Action undoAction = new MainAction(Tags.EDIT_UNDO, "Undo16.gif", ctrl(KeyEvent.VK_Z), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().undo();
    }
  };

  private Action redoAction = new MainAction(Tags.EDIT_REDO, "Redo16.gif", ctrl(KeyEvent.VK_Y), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().redo();
    }
  };

  private Action cutAction = new MainAction(Tags.EDIT_CUT, "Cut16.gif", ctrl(KeyEvent.VK_X), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().cut();
    }
  };

  private Action copyAction = new MainAction(Tags.EDIT_COPY, "Copy16.gif", ctrl(KeyEvent.VK_C), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().copy();
    }
  };

  private Action pasteAction = new MainAction(Tags.EDIT_PASTE, "Paste16.gif", ctrl(KeyEvent.VK_V), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().paste();
    }
  };

  private Action selectAllAction = new MainAction(Tags.EDIT_SELECT_ALL, null, ctrl(KeyEvent.VK_A), true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.getSelectedView().selectAll();
    }
  };

  private Action findAction = new MainAction(Tags.SEARCH_FIND, null, ctrl(KeyEvent.VK_F), true) {
    public void actionPerformed(ActionEvent e) {
      CodeInsightTextArea area = viewManager.getSelectedView().getCodeInsightEditor();
      // Any text selected in the editor becomes the text to find.
      if (area.getSelectedText() != null) {
        findReplaceDialog.setTextToFind(area.getSelectedText());
      }
      findReplaceDialog.show();
      // The search starts at offset 0 when the dialog asks to search from the start of the file,
      // and at the caret otherwise.
      find(findReplaceDialog.getLastAction(),
           findReplaceDialog.isSearchFromTheStartOfFile() ? 0 : area.getCaretPosition());
    }
  };

  private Action findNextAction = new MainAction(Tags.FIND_NEXT, null, KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), true) {
    public void actionPerformed(ActionEvent e) {
      // Repeats the last search from the caret; before any search it asks what to find.
      if (findReplaceDialog.getTextToFind().length() != 0) {
        // Repeats a plain FIND with the last text and options of the find dialog, starting at the
        // caret.
        find(FindReplaceDialog.FIND, viewManager.getSelectedView().getCodeInsightEditor().getCaretPosition());
      } else {
        findAction.actionPerformed(e);
      }
    }
  };

  private Action goToLineAction = new MainAction(Tags.SEARCH_GO_TO_LINE, null, ctrl(KeyEvent.VK_G), true) {
    public void actionPerformed(ActionEvent e) {
      View view = viewManager.getSelectedView();
      goToLineDialog.show();
      // The dialog gets the line count of the document; -1 means no line was given, and then the
      // caret does not move.
      int line = goToLineDialog.obtainLine(view.getLineNumberDocument().getLineCount());
      if (line != -1) {
        // Moves the caret to the start offset of the chosen line and returns the focus to the
        // editor.
        view.getCodeInsightEditor().setCaretPosition(view.getLineNumberDocument().getLineStartOffset(line));
        view.getCodeInsightEditor().requestFocus();
      }
    }
  };

  private Action nextWindowAction = new MainAction(Tags.WINDOW_NEXT, null, null, true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.nextWindow();
    }
  };

  private Action previousWindowAction = new MainAction(Tags.WINDOW_PREVIOUS, null, null, true) {
    public void actionPerformed(ActionEvent e) {
      viewManager.previousWindow();
    }
  };

  /**
   * Runs the action chosen in the find dialog on the selected view.
   * @param action FIND, REPLACE or FIND_ALL of FindReplaceDialog; others do nothing.
   * @param start Where the search starts.
   */
  private void find(int action, long start) {
    View view = viewManager.getSelectedView();
    CodeInsightTextArea area = view.getCodeInsightEditor();
    if (action == FindReplaceDialog.FIND) {
      // The find dialog only opens when the first search has not finished the task on its own.
      findNextDialog.find(area, findReplaceDialog.getTextToFind(),
          findReplaceDialog.isCaseSensitive(), findReplaceDialog.isWholeWordsOnly(),
          findReplaceDialog.isFindInTags(), start);
      if (!findNextDialog.isDone()) {
        findNextDialog.show();
      }
    } else if (action == FindReplaceDialog.REPLACE) {
      replaceDialog.replace(area, findReplaceDialog.getTextToFind(),
          findReplaceDialog.getReplaceWith(),
          findReplaceDialog.isCaseSensitive(), findReplaceDialog.isWholeWordsOnly(),
          findReplaceDialog.isFindInTags(), start);
      if (!replaceDialog.isDone()) {
        replaceDialog.show();
      }
    } else if (action == FindReplaceDialog.FIND_ALL) {
      // Find all always scans from offset 0 with an empty replacement and ignores start; the
      // results go to the results panel of the view, which is then shown.
      FindReplaceWorker worker = new FindReplaceWorker(this, area,
          findReplaceDialog.getTextToFind(), "",
          findReplaceDialog.isCaseSensitive(), findReplaceDialog.isWholeWordsOnly(),
          findReplaceDialog.isFindInTags(), 0);
      view.getResultsManagerPanel().updateResults(messages.getString(Tags.FIND_ALL_RESULTS),
                                                  worker.scanAll());
      view.showResultsPanel();
    }
  }

  /**
   * Opens a file in a view.
   */
  void openFile(File file) {
    try {
      // An IOException is logged and reported with the file on its own line; the file is not
      // opened.
      viewManager.open(file);
    } catch (IOException e) {
      category.warn(e, e);
      JOptionPane.showMessageDialog(this,
          messages.getString(Tags.CANT_OPEN_THE_SPECIFIED_FILE) + "\n" + file,
          messages.getString(Tags.ERROR), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Saves a view, in a file chosen by the user when asked.
   */
  private void saveView(View view, boolean saveAs) {
    try {
      // saveAs lets the user choose the file; an IOException is logged and shown, and the view
      // keeps its state.
      if (saveAs) {
        view.saveDocumentAs();
      } else {
        view.saveDocument();
      }
    } catch (IOException e) {
      category.warn(e, e);
      JOptionPane.showMessageDialog(this, messages.getString(Tags.CANT_SAVE_THE_FILE),
          messages.getString(Tags.CANT_SAVE_THE_FILE), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Sets the editing font of the views, of the project and of the find dialog.
   */
  private void setEditingFont(Font font) {
    // The font reaches three places: the views, the project panel and the find dialog.
    viewManager.setEditingFont(font);
    projectPanel.setEditingFont(font);
    findReplaceDialog.setEditingFont(font);
  }

  /**
   * Changes the look and feel of the main window and of every window that follows it.
   */
  private void changeLookAndFeel(LookAndFeel lf) {
    try {
      // The configuration is written only after UIManager has accepted the look and feel; on
      // failure nothing is saved or updated.
      UIManager.setLookAndFeel(lf);
      Configuration.getInstance().setLookAndFeel(lf);
      updateLookAndFeel();
      // Every registered dialog and window gets the new look and feel, including those added
      // lazily.
      for (Iterator it = lfUpdateables.iterator(); it.hasNext();) {
        ((LFUpdateable)it.next()).updateLookAndFeel();
      }
    } catch (UnsupportedLookAndFeelException e) {
      category.warn(e, e);
      JOptionPane.showMessageDialog(this, messages.getString(Tags.CANT_CHANGE_LOOK_AND_FEEL),
          messages.getString(Tags.INVALID_PLAF), JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Update the look and feel
   */
  public void updateLookAndFeel() {
    // Updates the frame, the project panel and the shared file chooser.
    SwingUtilities.updateComponentTreeUI(this);
    // The project panel is out of the window while hidden.
    SwingUtilities.updateComponentTreeUI(projectPanel);
    SwingUtilities.updateComponentTreeUI(FileChooserSingleton.getJFileChooserInstance());
  }

  /**
   * Shows the help window.
   */
  private void showHelp() {
    // The help window is built once on first use, for the configured locale, and registered for
    // look and feel updates.
    if (help == null) {
      help = new Help(locale);
      lfUpdateables.add(help);
    }
    help.show();
  }

  /**
   * Shows the tip of the day.
   */
  private void showTipOfTheDay() {
    // Each new dialog shows the next tip.
    if (tipOfTheDayDialog != null) {
      // The old dialog is taken out of lfUpdateables before it is disposed, so the list never
      // keeps a disposed dialog.
      lfUpdateables.remove(tipOfTheDayDialog);
      tipOfTheDayDialog.dispose();
    }
    tipOfTheDayDialog = new TipOfTheDayDialog(this, tipOfTheDay);
    lfUpdateables.add(tipOfTheDayDialog);
    tipOfTheDayDialog.show();
  }

  /**
   * Asks the version server for the latest version in the background.
   * @param reportSameVersion Whether to tell the user that the version is the latest.
   */
  private void checkForNewVersions(final boolean reportSameVersion) {
    // The checker runs on its own after start(); each callback hands its dialog to the Swing
    // thread with invokeLater.
    new VersionChecker(new VersionCallback() {
      public void onNewVersion(final String version, final String url) {
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            JOptionPane.showMessageDialog(MainFrame.this,
                messages.getString(Tags.THE_CURENT_VERSION_IS) + " " + Version.VERSION + "\n"
                + messages.getString(Tags.NEW_VERSION_AVAILABLE) + " " + version + "\n"
                + messages.getString(Tags.CHECK_THE_LINK) + " " + url,
                messages.getString(Tags.CHECK_FOR_NEW_VERSIONS), JOptionPane.INFORMATION_MESSAGE);
          }
        });
      }

      public void onOldVersion() {
        // A result showing the latest version is reported only when the user asked from the Help
        // menu.
        if (reportSameVersion) {
          SwingUtilities.invokeLater(new Runnable() {
            public void run() {
              JOptionPane.showMessageDialog(MainFrame.this,
                  messages.getString(Tags.SAME_VERSION_DETECTED),
                  messages.getString(Tags.CHECK_FOR_NEW_VERSIONS), JOptionPane.INFORMATION_MESSAGE);
            }
          });
        }
      }
    }).start();
  }

  /**
   * The command that starts this editor, for the shell menu.
   */
  private static String getStartCommand() {
    // Builds for example "/opt/jre/bin/java -Xmx256m -cp app.jar ro.dalvetec.exml.MainFrame" from
    // java.home, the JVM input arguments and the class path of this run.
    StringBuffer command = new StringBuffer(System.getProperty("java.home"))
      .append(File.separator).append("bin").append(File.separator).append("java");
    for (Iterator it = ManagementFactory.getRuntimeMXBean().getInputArguments().iterator(); it.hasNext();) {
      command.append(' ').append(it.next());
    }
    return command.append(" -cp ").append(System.getProperty("java.class.path"))
      .append(' ').append(MainFrame.class.getName()).toString();
  }

  /**
   * Closes the documents and the project, unless the user cancels, writes the configuration and
   * ends the program.
   */
  void exit() {
    // Short-circuits: the project is closed only after all views close, and the configuration is
    // written only when both succeed; a refusal keeps the program running.
    if (!viewManager.closeAllViews() || !projectPanel.close()) {
      return;
    }
    dumpConfigurations();
    System.exit(0);
  }

  /**
   * Writes the configuration, the file histories and the colors.
   */
  public void dumpConfigurations() {
    Configuration cfg = Configuration.getInstance();
    // The last directory of the shared chooser is saved so the next start opens the chooser there.
    cfg.setLastDirectory(FileChooserSingleton.getJFileChooserInstance().getCurrentDirectory());
    try {
      // A write failure is logged as an error and the histories and colors are still written.
      cfg.dumpConfiguration();
    } catch (IOException e) {
      category.error(e, e);
    }
    fileHistory.dumpHistory();
    projectPanel.getProjectHistory().dumpHistory();
    StyleRepository.getInstance().dumpColors();
  }

  /**
   * Enables the actions that work on a view.
   */
  private void enableViewActions(boolean enabled) {
    // Walks every action registered by MainAction with needsView true.
    for (Iterator it = viewActions.iterator(); it.hasNext();) {
      ((Action)it.next()).setEnabled(enabled);
    }
  }

  public void viewAdded(ViewEvent ve) {
    // Components added later get no drop target of their own.
    fileDropManager.recursivelyCreateDropTargets(ve.getSource());
  }

  public void viewRemoved(ViewEvent ve) {
  }

  public void viewSelected(ViewEvent ve) {
    // A null source means no view is selected, so the view actions are disabled.
    enableViewActions(ve.getSource() != null);
  }
}
