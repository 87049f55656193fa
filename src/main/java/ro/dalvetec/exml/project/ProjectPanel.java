package ro.dalvetec.exml.project;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import org.apache.log4j.Category;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.exml.FileHistory;
import ro.dalvetec.exml.FileOpener;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.SimpleFileFilter;

/**
 * <h3>Project</h3>
 * 
 *         This class represent the entire Project view.
 */
public class ProjectPanel extends JPanel implements TreeSelectionListener, FileOpener {

    /**
     * For debugging.
     */
    private Category category =
        Category.getInstance("ro.dalvetec.exml.project.ProjectPanel");

    /**
     * Stores the application's messages object.
     */
    private ResourceBundle messages =
        EXMLResourceBoundle.getResourceBundleInstance();

    /**
     * The tree view to display the project.
     */
    ProjectTree projectTree;

    /**
     * The main frame where the jv is added.
     */
    private Frame parentFrame;

    private Action openFileAction;
    private Action removeFileAction;
    private Action showFullPathAction;
    private Action newFolderAction;
    private Action removeFolderAction;
    private Action renameFolderAction;
    private Action addFileAction;
    private Action addSelectedViewAction;
    private Action newProjectAction;
    private Action openProjectAction;
    private Action saveProjectAction;
    private Action showHideProjectAction; 
    private Action hideProjectAction;

    /**
     * The selected node in the tree.
     */
    Node selectedNode;

    /**
     * Is the object that implements the open operation. used mainly for opening from the history.
     */
    FileOpener fileOpener;

    /**
     * PRoject histoty 
     */
    private FileHistory projectHistory;

    /**
     * History file name.
     */
    private static final String PROJECT_HISTORY_FILE_NAME = ".oxygenProject.history";

    /**
     * The splitPane in wich the current JV is added
     */
    private JSplitPane splitPane;

    /**
     * Icon for active state
     */
    private Icon onIcon;

    /**
     * Icon for inactive state.
     */
    private Icon offIcon;

    /**
     * Constructor 
     *
     * @param frame - the main frame
     * @param fileOpener - an object that open a file using F.O. pattern
     * @param splitPane - the split pane where is added
     */
    public ProjectPanel(Frame frame, FileOpener fileOpener, JSplitPane splitPane) {
        // Order matters here: the icons must exist before buildActions, since the show-hide action
        // takes onIcon. projectHistory is created last, so loadProject must not be called before
        // construction ends.
        super();
        // preferred dimension
        this.setPreferredSize(new Dimension(198, 400));
        // The main frame.
        parentFrame = frame; 
        // fileOpener must be an opener other than this panel, because this panel's getSelectedFile
        // always throws and the folder and project enabling code calls it on fileOpener.
        this.fileOpener = fileOpener;
        this.splitPane = splitPane;
        // Initialize icons
        onIcon = new ImageIcon(getClass().getResource("/images/IconOn16.gif"));
        offIcon = new ImageIcon(getClass().getResource("/images/IconOff16.gif"));
        // Initialize the visual component.
        projectTree = new ProjectTree(parentFrame, fileOpener);
        this.setLayout(new BorderLayout());
        JScrollPane jscroll = new JScrollPane(projectTree); 
        // Get selection events
        projectTree.addTreeSelectionListener(this);
        // Add the inner components
        this.add(jscroll, BorderLayout.CENTER);
        // Build the actions
        buildActions();
        // The toolbar buttons are built from the action fields, so this must follow buildActions.
        JToolBar toolBar = createToolBar();
        this.add(toolBar, BorderLayout.NORTH);
        // Create a blank new project.
        projectTree.newProject();
        // Create the project history
        projectHistory = new FileHistory(messages.getString("File_Reopen_Project"), this, frame, PROJECT_HISTORY_FILE_NAME);
    }

    /**
     * Load the prpject from file.
     *
     * @param file - the xpr file
     * @throws IOException
     */
    public void loadProject(File file) throws IOException {
        // A null file starts a blank project and leaves the history untouched.
        if(file == null) {
            projectTree.newProject();
        } else {
            // Open the project fromfile.
            projectTree.loadProject(file);
            // The old selection belongs to the previous project.
            unSelectAllActions();
            if(category.isDebugEnabled()) {
                category.debug("Adding to the project history: " + file);
            }
            // Add it to the history
            projectHistory.addToHistory(file);
        }
    }

    /**
     * Set the parent frame here..
     */
    public void setParentFrame(Frame frame) {
        parentFrame = frame;
    }
    /**
     * Update the toolbars depending on the selected node in the tree.
     * 
     * @see javax.swing.event.TreeSelectionListener#valueChanged(javax.swing.event.TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent e) {
        TreePath selection = e.getPath();
        if(category.isDebugEnabled()) {
            category.debug("The source of the event: " + selection);
        }
        // Only the last path component matters; a null path keeps the previous selection and
        // action states.
        if(selection != null) {
            // Stored for the actions, which read selectedNode directly when they run.
            selectedNode = (Node)selection.getLastPathComponent();
            if (category.isDebugEnabled()) {
                category.debug(
                    "The selected node is: "
                        + ((Element) selectedNode).getAttribute("name"));
            }
            // Non-element nodes are still stored as selected but leave the action states
            // unchanged.
            if(selectedNode.getNodeType() == Node.ELEMENT_NODE) {
                Element node = (Element)selectedNode;
                if(node.getNodeName().equals("file")) {
                    if(category.isDebugEnabled()) {
                        category.debug("The node is FILE !");
                    }
                    activateFileActions();
                } else if (node.getNodeName().equals("folder")) {
                    if(category.isDebugEnabled()) {
                        category.debug("The node is FOLDER !");
                    }
                    activateFolderActions();
                } else {
                    if(category.isDebugEnabled()) {
                        category.debug("The node is PROJECT !");
                    }
                    // Any element other than file or folder is treated as the project root.
                    activateProjectActions();
                }
            }
        } 
    }

    /**
     * File actions enabling.
     */
    private void activateFileActions() {
        // Only open and remove apply to a file node; the folder and add actions are disabled for
        // it.
        openFileAction.setEnabled(true);
        removeFileAction.setEnabled(true);
        
        // Leave the show full path action is always enabled.
        
        newFolderAction.setEnabled(false);
        renameFolderAction.setEnabled(false);
        removeFolderAction.setEnabled(false);
               
        addFileAction.setEnabled(false);
        addSelectedViewAction.setEnabled(false);
    }

    /**
     * Folder actions enabling.
     */
    private void activateFolderActions() {
        openFileAction.setEnabled(false);
        removeFileAction.setEnabled(false);
        
        // Leave the show full path action is always enabled.
        
        newFolderAction.setEnabled(true);
        renameFolderAction.setEnabled(true);
        removeFolderAction.setEnabled(true);
               
        addFileAction.setEnabled(true);
        // Adding the current editor file is offered only if fileOpener reports a selected file
        // when the folder is selected. It is not rechecked until the selection changes.
        if(fileOpener.getSelectedFile(false) != null) {
            addSelectedViewAction.setEnabled(true);
        } else {
            addSelectedViewAction.setEnabled(false);            
        }
    }

    /**
     * Project actions enabling.
     */
    private void activateProjectActions() {
        openFileAction.setEnabled(false);
        removeFileAction.setEnabled(false);
        
        // Leave the show full path action is always enabled.
        
        newFolderAction.setEnabled(true);
        // The project root can receive folders and files but cannot be renamed or removed here.
        renameFolderAction.setEnabled(false);
        removeFolderAction.setEnabled(false);
               
        addFileAction.setEnabled(true);
        if(fileOpener.getSelectedFile(false) != null) {
            addSelectedViewAction.setEnabled(true);
        } else {
            addSelectedViewAction.setEnabled(false); 
        }
    }


    /**
     * This method sets the actions as desabled (for project operations)
     *
     */
    final void unSelectAllActions() {
        // Called when the current selection no longer applies, after a project is opened or a file
        // removed. Project-level and show-full-path actions are left as they are.
        openFileAction.setEnabled(false);
        removeFileAction.setEnabled(false);
        
        newFolderAction.setEnabled(false);
        renameFolderAction.setEnabled(false);
        removeFolderAction.setEnabled(false);
               
        addFileAction.setEnabled(false);
        addSelectedViewAction.setEnabled(false);
    }

    /**
     * Build all the actions for later use.
     */
    private void buildActions() {
        // For files
        openFileAction = new OpenFileAction(
                this,
                messages.getString("File_Open"),
                new ImageIcon(getClass().getResource("/images/OpenFile16.gif")));
        // Until a tree node is selected, only the project-level and show-full-path actions are
        // enabled.
        openFileAction.setEnabled(false);
        
        removeFileAction = new RemoveFileAction(
                this,
                messages.getString("Remove_file"),
                new ImageIcon(getClass().getResource("/images/RemoveFile16.gif")));
        removeFileAction.setEnabled(false);
        
        showFullPathAction = new ShowFullPathAction(
                this,
                messages.getString("Show_full_path"),
                new ImageIcon(getClass().getResource("/images/ShowFullPath16.gif")));
        showFullPathAction.setEnabled(true);
        
        
        // For folders
        newFolderAction = new NewFolderAction(
                this,
                messages.getString("New_folder"),
				new ImageIcon(getClass().getResource("/images/NewFolder16.gif")));
        newFolderAction.setEnabled(false);

        renameFolderAction = new RenameFolderAction(
                this,
                messages.getString("Rename_folder"),
                new ImageIcon(getClass().getResource("/images/RenameFolder16.gif")));
        renameFolderAction.setEnabled(false);

        removeFolderAction = new RemoveFolderAction(
                this,
                messages.getString("Remove_folder"),
                new ImageIcon(getClass().getResource("/images/RemoveFolder16.gif")));
        removeFolderAction.setEnabled(false);
        
        
        // For commands
        addFileAction =  new AddFileAction(
                this,
                messages.getString("Add_file"),
                new ImageIcon(getClass().getResource("/images/AddFile16.gif")));
        addFileAction.setEnabled(false);

        addSelectedViewAction = new AddSelectedViewAction(
                this,
                messages.getString("Add_selected_file"),				
                new ImageIcon(getClass().getResource("/images/AddSelectedFile16.gif")));
        addSelectedViewAction.setEnabled(false);
        
        newProjectAction = new NewProjectAction(
                this,
                messages.getString("New_project"),
                new ImageIcon(getClass().getResource("/images/NewProject16.gif")));
        newProjectAction.setEnabled(true);

        openProjectAction = new OpenProjectAction(
                this,
                messages.getString("Open_project"),
                new ImageIcon(getClass().getResource("/images/OpenProject16.gif")));
        openProjectAction.setEnabled(true);

        saveProjectAction = new SaveProjectAction(
                this,
                messages.getString("Save_project"),
                new ImageIcon(getClass().getResource("/images/SaveProject16.gif")));
        saveProjectAction.setEnabled(true);
        
        hideProjectAction = new HideProjectAction(
                this,
                messages.getString("Hide_Project"),
                new ImageIcon(getClass().getResource("/images/Close8.gif")));
        hideProjectAction.setEnabled(true);
        
        // Starts with the on icon because the panel is shown when built; showHideProject swaps the
        // icon on every toggle.
        showHideProjectAction = new ShowHideProjectAction(
                this,
                messages.getString("Show_Project"),
                onIcon);
        showHideProjectAction.setEnabled(true);        
     
    }

    /**
     * Create a new blank project.
     */
    public void newProject() {
        // Cancelling the save prompt keeps the current project.
        if(askSaveProject()) {
            projectTree.newProject();
        }
    }

    /**
     * Show or hide the project view
     */
    public void showHideProject() {
        // Hiding makes the panel invisible and detaches it from splitPane; showing re-adds it
        // first so the divider can then be placed.
        if(this.isVisible()) {
            this.setVisible(false);
            splitPane.remove(this);
            showHideProjectAction.putValue(Action.SMALL_ICON, offIcon);
        } else {
            splitPane.add(this);
            this.setVisible(true);
            // The divider goes back to the preferred width, 198 pixels, not to where the user last
            // dragged it.
            splitPane.setDividerLocation((int)this.getPreferredSize().getWidth());
            showHideProjectAction.putValue(Action.SMALL_ICON, onIcon);
        }
    }

    /**
     * Open a project file
     *
     * 1. get a file choser.
     * 2. set it up
     * 3. if user press approve load the file in the tree
     * 4. return.
     */
    public void openProject() {
        // GEt the singleton instance of the file chosser.
        if(askSaveProject()) {
            // The chooser is shared, so the previous selection is cleared and mode, filter and
            // title are reset each time.
            JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
            chooser.setSelectedFile(null);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            chooser.setMultiSelectionEnabled(false);
        
            // Add some filters.
            chooser.setFileFilter(new SimpleFileFilter("xpr"));
    
            // The title of the dialog.
            chooser.setDialogTitle(messages.getString("Open_project"));
    
            int userAction = chooser.showOpenDialog(parentFrame);
            if (userAction == JFileChooser.APPROVE_OPTION) {
                // get the selected file, fix it..
                File file = chooser.getSelectedFile();
                try {
                  // Any IOException while loading is reported as file not found.
                  loadProject(file);
                } catch (IOException e) {
                    JOptionPane.showMessageDialog(
                            parentFrame,
                            messages.getString("File_not_found"),
                            messages.getString("File_not_found"),
                            JOptionPane.ERROR_MESSAGE
                            );
                }
            }
        }
    }

    /**
     * Ask if the project current modified will be saved.
     *
     * @return true if the user choose to save or not to save, false on cancel.
     */
    public boolean askSaveProject() {
        // An unmodified project needs no prompt and always lets the caller go on.
        if(projectTree.isModified()) {
            // The project is modified, so ask the user whether to save it.
            int choice = JOptionPane.showConfirmDialog(
                    parentFrame,
                    messages.getString("Save_the_current_project"),
                    messages.getString("Save_project") + " " + projectTree.getProjectFile().getName() + " ?",
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
                    // Only Cancel returns false; closing the dialog counts as No, so nothing is
                    // saved and the caller proceeds.
                    if(choice == JOptionPane.CANCEL_OPTION) {
                        return false;
                    }
                    if(choice == JOptionPane.YES_OPTION) {
                        // For a new project this opens Save As; cancelling that dialog still
                        // returns true.
                        saveProject();
                    }
        }
        return true;
    }

    /**
     * Is modified
     *
     * @return true if the project is modified, false otherwise.
     */
    public boolean isModified() {
        return projectTree.isModified();
    }

    /**
     * Is new
     * 
     * @return true if is a new project, false otherwise.
     */
    public boolean isNew() {
        return projectTree.isNew();
    }
    /**
     * Save the project in the current file. If no such file use the save as
     */
    public void saveProject() {
        // Obtain the current project file.
        File file = projectTree.getProjectFile();
        // If the project is not new
        if(!projectTree.isNew()) {
            // Save the project to its file.
            if (!projectTree.saveProject(file)) {
                // On failure the modified flag and the history stay unchanged.
                JOptionPane.showMessageDialog(parentFrame, messages.getString("File_not_saved"),
                        messages.getString("File_not_saved"), JOptionPane.ERROR_MESSAGE);
                return;
            }
            // Add it to the history.
            projectHistory.addToHistory(file);
            if(category.isDebugEnabled()) {
                category.debug("The project was saved.");
            }
        } else {
            // A project with no file yet goes through the Save As dialog.
            saveProjectAs();
        }
    }
    /**
     * Save project as
     */
    public void saveProjectAs() {
        // Get the single instance oof the file chooser
        JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
        // Multiselectionenabled, nononsense
        chooser.setMultiSelectionEnabled(false);
        // Only files can be selected.
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);                
        // Add some filters.
        chooser.setFileFilter(new SimpleFileFilter("xpr"));

        // The title of the dialog.
        chooser.setDialogTitle(messages.getString("Save_project_as"));
        int userAction = chooser.showSaveDialog(parentFrame);
        if (userAction == JFileChooser.APPROVE_OPTION) {
            // get the selected file, fix it..
            File projectFile = chooser.getSelectedFile();    
            // The check ignores case, so "Demo.XPR" is kept while "demo" becomes "demo.xpr".
            if(!projectFile.getName().toLowerCase().endsWith(".xpr")) {
                if (category.isDebugEnabled()) {
                    category.debug("The file is not an XPR !!!");
                }
                projectFile = new File(projectFile.getAbsolutePath() + ".xpr");
            }
            if (category.isDebugEnabled()) {
                category.debug("File to save in: " + projectFile.getAbsolutePath());
            }
            // Check by any means that the file already exists.
            if (projectFile.exists()) {
                // file already exists, asks if user wants to overwrite.
                int res =
                    JOptionPane.showConfirmDialog(
                        parentFrame == null ? this : parentFrame,
                        messages.getString("File") + " " + projectFile.getName() + " " + messages.getString("Already_exists"),
                        messages.getString("Overwrite"),
                        JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
                // Anything but Yes, including closing the dialog, abandons the save.
                if (res != JOptionPane.YES_OPTION)
                    return;
            }            

            // Rename the project root to the base name of the project.
            
            projectTree.renameNode(projectTree.getProjectRoot(), projectFile.getName());
            // try to save the file.
            if (!projectTree.saveProject(projectFile)) {
                // On failure the modified flag and the history stay unchanged.
                JOptionPane.showMessageDialog(
                    parentFrame == null ? this : parentFrame,
                    messages.getString("File_not_saved"),
                    messages.getString("File_not_saved"),
                    JOptionPane.ERROR_MESSAGE);
            } else {
                // Add it to the recent history
                projectHistory.addToHistory(projectFile);                
            }
        }
    }

    /**
     * CLose the view.
     *
     * @return true if the view can be closed, false otherwise.
     */
    public boolean close() {
        // Save the project history.
        projectHistory.dumpHistory();
        // If is allready saved return true
        if(projectTree.isModified()) {
            // The project is modified, so ask the user whether to save it.
            int choice = JOptionPane.showConfirmDialog(
                    parentFrame,
                    messages.getString("Save_the_current_project"),
                    messages.getString("Project_unsaved"),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE);
                    // Yes saves and then allows closing; only Cancel keeps the view open. The
                    // history was already written above, whatever the choice.
                    if(choice == JOptionPane.YES_OPTION) {
                        saveProject();
                    }
                    if(choice == JOptionPane.CANCEL_OPTION) {
                        return false;
                    }
        }
        return true;
    }

    /**
     * Create a toolbars 
     *
     * @return the newly created toolbar.
     */
    private JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        // Rollover look with a toolbar that cannot be dragged off the panel.
        toolBar.putClientProperty("JToolBar.isRollover", Boolean.TRUE);
        toolBar.setFloatable(false);

        JButton newProject = new JButton(newProjectAction);
        // Caps each button at 27x27 so the toolbar layout does not stretch it.
        newProject.setMaximumSize(new Dimension(27, 27));
        newProject.setMargin(new java.awt.Insets(0, 0, 0, 0));
        newProject.setToolTipText(messages.getString("New_project"));
        // Clearing the text leaves an icon-only button; the action name would otherwise appear as
        // its label.
        newProject.setText("");
        newProject.setBorderPainted(false);        
        toolBar.add(newProject);
        
        JButton openProject = new JButton(openProjectAction);
        openProject.setMaximumSize(new Dimension(27, 27));
        openProject.setMargin(new java.awt.Insets(0, 0, 0, 0));
        openProject.setToolTipText(messages.getString("Open_project"));
        openProject.setText("");
        openProject.setBorderPainted(false);        
        toolBar.add(openProject);

        JButton saveProject = new JButton(saveProjectAction);
        saveProject.setMaximumSize(new Dimension(27, 27));
        saveProject.setMargin(new java.awt.Insets(0, 0, 0, 0));
        saveProject.setToolTipText(messages.getString("Save_project"));
        saveProject.setText("");
        saveProject.setBorderPainted(false);        
        toolBar.add(saveProject);        
        // Separator 10 pixels wide and 27 high, matching the button height.
        toolBar.add(new JToolBar.Separator(new Dimension(10, 27)));
        
        JButton showFullPath = new JButton(showFullPathAction);
        showFullPath.setMaximumSize(new Dimension(27, 27));
        showFullPath.setMargin(new java.awt.Insets(0, 0, 0, 0));
        showFullPath.setToolTipText(messages.getString("Show_full_path"));
        showFullPath.setText("");
        showFullPath.setBorderPainted(false);        
        toolBar.add(showFullPath);        
        toolBar.add(new JToolBar.Separator(new Dimension(10, 27)));

        JButton newFolder = new JButton(newFolderAction);
        newFolder.setMaximumSize(new Dimension(27, 27));
		newFolder.setMargin(new java.awt.Insets(0, 0, 0, 0));
        newFolder.setToolTipText(messages.getString("New_folder"));
        newFolder.setText("");
        newFolder.setBorderPainted(false);        
        toolBar.add(newFolder);        

        JButton removeFolder = new JButton(removeFolderAction);
        removeFolder.setMaximumSize(new Dimension(27, 27));
		removeFolder.setMargin(new java.awt.Insets(0, 0, 0, 0));
        removeFolder.setToolTipText(messages.getString("Remove_folder"));
        removeFolder.setText("");
        removeFolder.setBorderPainted(false);        
        toolBar.add(removeFolder);

        JButton addSelectedView = new JButton(addSelectedViewAction);
        addSelectedView.setMaximumSize(new Dimension(27, 27));
		addSelectedView.setMargin(new java.awt.Insets(0, 0, 0, 0));
        addSelectedView.setToolTipText(messages.getString("Add_selected_file"));
        addSelectedView.setText("");
        addSelectedView.setBorderPainted(false);        
        toolBar.add(addSelectedView);
        
        JButton hideProject = new JButton(hideProjectAction);
        // The hide button is 12x12, smaller than the others, and keeps its border.
        hideProject.setMaximumSize(new Dimension(12, 12));
        hideProject.setPreferredSize(new Dimension(12,12));
        hideProject.setMargin(new java.awt.Insets(0, 0, 0, 0));
        hideProject.setToolTipText(messages.getString("Hide_Project"));
        hideProject.setText("");
        hideProject.setBorderPainted(true);
        
        // Add the hide butoon.
        JPanel hidePanel = new JPanel();       
        hidePanel.setLayout(new BorderLayout());
        hidePanel.add(hideProject, BorderLayout.NORTH);
        hidePanel.setPreferredSize(new Dimension(12,12));
               
        JPanel fillerPanel = new JPanel();
        fillerPanel.setLayout(new BorderLayout());
        fillerPanel.add(hidePanel, BorderLayout.EAST);
        // The wide preferred width lets this panel fill the remaining toolbar space, pushing the
        // hide button, placed EAST, to the right end.
        fillerPanel.setPreferredSize(new Dimension(1000, 27));
        
        toolBar.add(fillerPanel);        
        return toolBar;
    }


    /* (non-Javadoc)
     * @see ro.dalvetec.exml.FileOpener#open(java.io.File)
     */
    public void open(File file) throws IOException {
       // Opening from the history goes through the same save prompt; Cancel leaves the current
       // project loaded.
       if (!askSaveProject()) {
           return;
       }
       loadProject(file);
       // The next chooser dialog starts in the opened project's folder.
       FileChooserSingleton
       .getJFileChooserInstance()
       .setCurrentDirectory(file.getParentFile());        
    }


    /* (non-Javadoc)
     * @see ro.dalvetec.exml.FileOpener#getSelectedFile(boolean)
     */
    public File getSelectedFile(boolean saveNewDocument) {
        if(category.isDebugEnabled()) {
            category.debug("Not implemented.");
        }
        // This panel only opens projects and never has a selected file, so callers must not ask it
        // for one.
        throw new UnsupportedOperationException("Method getSelectedFile() not yet implemented and should not be.");
    }

    /**
     * @return Returns the projectHistory.
     */
    public FileHistory getProjectHistory() {
        return projectHistory;
    }

    /**
     * @return Returns the showHideProjectAction.
     */
    public Action getShowHideProjectAction() {
        return showHideProjectAction;
    }

    /**
     * @param editingFont The editingFont to set.
     */
    public void setEditingFont(Font editingFont) {
        projectTree.setEditingFont(editingFont);
    }
}
