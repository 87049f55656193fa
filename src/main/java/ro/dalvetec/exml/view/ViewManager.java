/*
 * Manages a single tabbed pane of editor views, creating each view from a type name or a file-name
 * extension and asking the user for a type through a dialog when the name matches no known view.
 * New and opened views are configured with the shared file history, parent frame and editing font,
 * added as tabs and selected. Registered listeners are then told of the addition. Removals and
 * selection changes reach the same listeners as events. The parent frame and file history are set
 * separately from construction and should be in place before views are created.
 */
package ro.dalvetec.exml.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.exml.FileHistory;
import ro.dalvetec.exml.FileOpener;
import ro.dalvetec.exml.NewDialog;
import ro.dalvetec.exml.view.dtdview.DtdView;
import ro.dalvetec.exml.view.txtview.TxtView;
import ro.dalvetec.exml.view.xmlview.XmlView;
import ro.dalvetec.exml.view.xsdview.XsdView;
import ro.dalvetec.exml.view.xslview.XslView;
import ro.dalvetec.util.FileChooserSingleton;

/**
 * ViewManager keeps the currently opened views (XML, XSL, XML Schema, DTD
 * or text files) in a tabbed pane and notifies its listeners when views
 * are added, removed or selected.
 */
public class ViewManager implements FileOpener {

    // Log4j
    static Category category = Category.getInstance(ViewManager.class.getName());

    // ResourceBundle
    private ResourceBundle messages = EXMLResourceBoundle
                                          .getResourceBundleInstance();

    
    // Single instance.    
    static private ViewManager manager = null;

    /**
     * Listeners are called in the order they were added; the same listener added twice is notified
     * twice.
     */
    private Vector viewManagerListeners = new Vector();

    /**
     * Owner passed to every view and to the type dialog; it stays null until setParentFrame is
     * called.
     */
    private Frame parent = null;

    /**
     * Given to every created view; it also records opened files and is dumped when all views
     * close.
     */
    private FileHistory fileHistory = null;

    /**
     * Every component added to this pane is a View, and the casts in this class depend on that.
     */
    JTabbedPane tabbedPane = new JTabbedPane();

    /**
     * Holds the tabbed pane and shows the gray background while no tab is open.
     */
    JPanel container = new JPanel();
    
    
    
    /**
     * Font applied to each view at creation; setEditingFont also pushes a new one to the views
     * already open.
     */
    private Font editingFont;
    /**
     * Singleton constructor. Sets up the tabbed pane and its container.
     */
    private ViewManager() {
      // The same color is restored by the container listener once the last tab is removed.
      final Color color = new Color(100, 100, 100);
      this.container.setBackground(color);
      this.container.setLayout(new BorderLayout());
      this.container.add(this.tabbedPane, BorderLayout.CENTER);
      // Hidden until the first tab arrives, so an empty manager shows only the gray container.
      this.tabbedPane.setVisible(false);

      // Turns tab selection changes into VIEW_SELECTED events, skipping changes that leave nothing
      // selected.
      this.tabbedPane.addChangeListener(new ChangeListener() {
         public void stateChanged(ChangeEvent e) {
            if (category.isDebugEnabled()) {
               category.debug("View selection changed.");
            }
            View selectedView = getSelectedView();
            if (selectedView != null) {
               fireViewSelected(new ViewEvent(selectedView, ViewEvent.VIEW_SELECTED));
            }
         }
         
      });
      
      // Toggles pane visibility and background as tabs come and go; hiding happens only when the
      // count drops below one.
      this.tabbedPane.addContainerListener(new ContainerAdapter() {
         public void componentAdded(ContainerEvent e) {
            container.setBackground(tabbedPane.getBackground());
            tabbedPane.setVisible(true);
         }
         public void componentRemoved(ContainerEvent e) {
            if (tabbedPane.getComponentCount() < 1) {
               container.setBackground(color);
               tabbedPane.setVisible(false);
            }
         }
      });
      this.tabbedPane.setBorder(BorderFactory.createEmptyBorder());
      
      // Default used until setEditingFont is called.
      editingFont = new Font("Monospaced", Font.PLAIN, 12);
    }

    /**
     * Get instance.     
     */    
    static public ViewManager getInstance() {
        // Created lazily on the first call; every later call returns the same manager.
        if (manager == null) {
            manager = new ViewManager();
        }
        return manager;
    }

    /**
     * Set the file history.     
     */    
    public void setFileHistory(FileHistory fileHistory) {
        this.fileHistory = fileHistory;
    }

    public void setParentFrame(Frame frame) {
        parent = frame;
    }

    public FileHistory getFileHistory() {
        return this.fileHistory;
    }

    /**
     * Add a view manager listener.     
     */    
    public void addViewManagerListener(ViewManagerListener listener) {
        this.viewManagerListeners.add(listener);
    }

    /**
     * Remove a view manager listener.     
     */    
    public void removeViewManagerListener(ViewManagerListener listener) {
        this.viewManagerListeners.remove(listener);
    }


    /**
     * Create a new view.     
     * @param openedViewType - The view type : xsl, xml, txt ... .     
     */    
    public View newView(String openedViewType) {
        // A null file means no name is shown in the dialog title if the type is not recognised.
        View view = createView(openedViewType, null);
        // Null when the user dismissed the type dialog.
        if (view == null) {
            return null;
        }
        // Unlike openView, no file is loaded and nothing is added to the file history.
        view.customizeDocument();
        view.setFileHistory(this.fileHistory);
        // When this changes the selection, the change listener sends VIEW_SELECTED before the
        // VIEW_ADDED event below.
        tabbedPane.addTab(view.getTitle(), view);
        tabbedPane.setSelectedComponent(view);
        view.getCodeInsightEditor().requestFocus();
        
        fireViewAdded(new ViewEvent(view, ViewEvent.VIEW_ADDED));
        return view;
    }

    /** 
     * Open a file.    
     * 
     * @param file A java.io.File class
     */
    public View openView(File file) throws IOException {
        //If is already open do not open twice.
        if (file.exists()) {
            // An existing file already shown in a tab is only selected, not opened a second time.
            Component comp[] = tabbedPane.getComponents();
            for (int i = 0; i < comp.length; ++i) {
                View v = (View) comp[i];
                // Each open view is expected to report a non-null loaded file here.
                if (v.getLoadedFile().equals(file)) {
                    tabbedPane.setSelectedComponent(v);
                    return v;
                }
            }
        } else {
           // Create the missing file.
           file.createNewFile();                        
        }
        
        // The extension is the text after the last dot, e.g. "a.b.xml" gives "xml"; a leading dot
        // alone, as in ".project", gives no extension and leads to the type dialog.
        String fileNameExtension = "";
        int dotIndex = file.getName().lastIndexOf('.');
        if (dotIndex > 0) {
           fileNameExtension = file.getName().substring(dotIndex + 1);
        }
        
        if (category.isDebugEnabled()) {
         category.debug("Creating view for the following extension: " + fileNameExtension); 
        }
        View view = createView(fileNameExtension, file);

        if (view == null) {
            return null;
        }
        
        if (category.isDebugEnabled()) {
         category.debug("File to load: " + file); 
        }
        // Load the file into the view.
        view.createDocument(file);
        tabbedPane.add(view.getTitle(), view);
        tabbedPane.setSelectedComponent(view);
        
        fireViewAdded(new ViewEvent(view, ViewEvent.VIEW_ADDED));

        // Only opened files are recorded; new views never add to the history.
        if (fileHistory != null) {
            fileHistory.addToHistory(file);
        }

        return view;
    }

    /** 
     * Open a file.    
     * 
     * @param file A java.io.File class
     */
    public void open(File file) throws IOException {
        if (category.isDebugEnabled()) {
            category.debug("Opening file: " + file);
        }
        // The returned view is ignored; the chooser directory below is updated even when the user
        // cancelled the type dialog.
        openView(file);
        // Set the current FileChooser directory to be the currently open one.
        FileChooserSingleton.getJFileChooserInstance().setCurrentDirectory(file.getParentFile());
        
    }

    /**
     * Remove a view.     
     */    
    public void removeView(View v) {
        // The view is hidden before removal, and listeners learn of the removal only after the tab
        // is gone.
        v.setVisible(false);
        tabbedPane.remove(v);
        tabbedPane.requestFocus();
        fireViewRemoved(new ViewEvent(v, ViewEvent.VIEW_REMOVED));
        if (category.isDebugEnabled()) {
            category.debug("Removed the view: " + v);
        }
    }

    private void fireViewAdded(ViewEvent ve) {
        if (category.isDebugEnabled()) {
            category.debug("Fireing view changed.");
        }
        // Listeners are called on the calling thread, one after another.
        Iterator iter = viewManagerListeners.iterator();
        while (iter.hasNext()) {
            ((ViewManagerListener) iter.next()).viewAdded(ve);
        }
    }

    private void fireViewRemoved(ViewEvent ve) {
        if (category.isDebugEnabled()) {
            category.debug("Fireing view is being removed.");
        }
        Iterator iter = viewManagerListeners.iterator();
        while (iter.hasNext()) {
            ViewManagerListener vml = (ViewManagerListener) iter.next();
            if (category.isDebugEnabled()) {
                category.debug("Fireing view is being removed towards: " + vml);
            }
            vml.viewRemoved(ve);
        }
        // A removal is followed by a selection event for the tab selected afterwards, so listeners
        // can refresh their state.
        fireViewSelected(new ViewEvent(getSelectedView(), ViewEvent.VIEW_SELECTED));
    }
    
    /**
     * Notifies the listeners that a view was selected.
     */
    final void fireViewSelected(ViewEvent ve) {
       if (category.isDebugEnabled()) {
           category.debug("Fireing view is being selected.");
       }
       // The log text reuses the removal wording, but each listener here gets viewSelected.
       Iterator iter = viewManagerListeners.iterator();
       while (iter.hasNext()) {
           ViewManagerListener vml = (ViewManagerListener) iter.next();
           if (category.isDebugEnabled()) {
               category.debug("Fireing view is being removed towards: " + vml);
           }
           vml.viewSelected(ve);
       }
   }    

    /**
     * Creates a view for the given type, using the parent Frame. When the
     * type is not known the user is asked to choose one.
     */    
    private View createView(String openedViewType, File file) {
        View view = null;

        // The type is matched without regard to case: the first letter is upper-cased and the rest
        // lower-cased, so "xSd" becomes "XsdView" and "XML" becomes "XmlView".
        if (openedViewType != null && openedViewType.length() > 0) {
            String viewName = "" + Character.toUpperCase(openedViewType.charAt(0));
            viewName += openedViewType.toLowerCase().substring(1) + "View";

            if (viewName.equals("XmlView")) {
                view = new XmlView(parent, tabbedPane);
            } else if (viewName.equals("XslView")) {
                view = new XslView(parent, tabbedPane);
            } else if (viewName.equals("TxtView")) {
                view = new TxtView(parent, tabbedPane);
            } else if (viewName.equals("DtdView")) {
                view = new DtdView(parent, tabbedPane);
            } else if (viewName.equals("XsdView")) {                                
                view = new XsdView(parent, tabbedPane);
            }
        }
        
        // Reached for an empty or null type or for a name with no matching view, e.g. "html",
        // which gives "HtmlView".
        if (view == null) {

            // The dialog title is the new-file message, or the open-file message followed by the
            // file name.
            NewDialog d = new NewDialog(
                    parent,
                    file == null ? messages.getString("File_New")
                    : (new StringBuffer()).append(messages.getString("File_Open"))
                                        .append(" ")
                                        .append(file.getName())
                                        .toString());
            // The code below reads the option after this call, relying on the dialog being modal.
            d.show();

            String opt = d.getOption();

            // Null means the user dismissed the dialog, and callers see a null view.
            if (opt == null) {
                return null;
            }

            // The chosen option goes through the same case rule as the type above.
            String viewName = "" + Character.toUpperCase(opt.charAt(0));
            viewName += opt.toLowerCase().substring(1) + "View";

            if (viewName.equals("XmlView")) {
                view = new XmlView(parent, tabbedPane);
            } else if (viewName.equals("XslView")) {
                view = new XslView(parent, tabbedPane);
            } else if (viewName.equals("TxtView")) {
                view = new TxtView(parent, tabbedPane);
            } else if (viewName.equals("DtdView")) {
                view = new DtdView(parent, tabbedPane);
            } else if (viewName.equals("XsdView")) {
                view = new XsdView(parent, tabbedPane);
            }
        
        }
        view.setFileHistory(fileHistory);
        if (category.isDebugEnabled()) {
            category.debug("Created :" + view.hashCode());
        }
        
        // Runs after the file history is set and before the font, on every created view.
        view.initFrame();
        view.setEditingFont(editingFont);        
        return view;
    }

    /**
     * Container for the tabbed pane. This Component will be added to the
     * content pane.     
     */    
    public Component getContainerComponent() {
        return container;
    }

    /**
     * Closes all the views. Returns false if one of them could not be closed.
     */
    public boolean closeAllViews() {
        // Views are closed in tab order.
        if (category.isDebugEnabled()) {
            category.debug("Application closing... Try to save any unsaved files.");
        }
        Component comp[] = tabbedPane.getComponents();
        for (int i = 0; i < comp.length; ++i) {

            // The first view that refuses to close stops the loop; views before it are already
            // closed, and the history is not written.
            if (!((View) comp[i]).close()) {
                return false;
            }
        }
        // Reached only when every view closed.
        fileHistory.dumpHistory();
        return true;

    }

    /**
     * Retrieve the currently selected view.     
     */    
    public View getSelectedView() {
        // Null when no tab is open.
        return (View) tabbedPane.getSelectedComponent();
    }

    /**
     * Get the file loaded in the current selected view.
     * 
     * @param saveNewDocument If <code>true</code>, a new document is saved
     * first.
     * 
     * @return The <B>loadedFile</b> attribute of the view, or the file in
     * which a new document was saved.
     *    
     */
    public File getSelectedFile(boolean saveNewDocument) {
        // Stays null when no view is selected or when saving a new document fails.
        File f = null;
        View v = getSelectedView();
        if (v != null) {
         // With saveNewDocument false, a new document falls through to the loaded file.
         if (v.isNewDocument() && saveNewDocument) {
            if (category.isDebugEnabled()) {
               category.debug("The document is new.");
            }
            // A failed save yields null so callers do not process an unsaved file.
            try {
               f = v.saveDocument();
               if (category.isDebugEnabled()) {
                  category.debug("Document saved. Doc name: " + f);
               }
            } catch(IOException e) {
               if (category.isDebugEnabled()) {
                  category.debug("The document was not saved.");
               }
               //Save failed. Don't process this file!
               f = null;
            }
         } else {
            if (category.isDebugEnabled()) {
               category.debug("The document is old. Return loaded file.");
            }
            f = v.getLoadedFile();
         }
        }
        return f;
    }
    
    
    /**
     * Get all views, independent of type.     
     */    
    public View[] getAllViews() {
        // The order follows the tabs, left to right.
        Component comp[] = tabbedPane.getComponents();
        View views[] = new View[comp.length];
        for (int i = 0; i < comp.length; i++) {
            views[i] = (View) comp[i];
        }
        return views;
    }
 
    /**
     * Navigate to the next view.     
     */    
    public void nextWindow() {
        // A negative index means no tab is selected, so there is nothing to move from.
        int selected = tabbedPane.getSelectedIndex();
        if (selected < 0) {
            return;
        }
        ++selected;
        // Wraps past the last tab, e.g. index 2 of 3 tabs becomes 3 % 3 = 0.
        int nextComponent = selected % tabbedPane.getTabCount();
        tabbedPane.setSelectedIndex(nextComponent);
    }

    /**
     * Navigate to the previous view.     
     */    
    public void previousWindow() {
        // A negative index means no tab is selected.
        int selected = tabbedPane.getSelectedIndex();
        if (selected < 0) {
            return;
        }
        --selected;
        // Wraps before the first tab, e.g. with 3 tabs index 0 becomes -1 and then 2.
        if (selected < 0) {
            selected = tabbedPane.getTabCount() - 1;
        }
        int nextComponent = selected % tabbedPane.getTabCount();
        tabbedPane.setSelectedIndex(nextComponent);
    }

    /**
     * Set the view as selected.     
     */    
    public void setSelectedView(View component) {
        // The tab pane's change listener sends the VIEW_SELECTED event when the selection actually
        // changes.
        tabbedPane.setSelectedComponent(component);
    }

    /**
     * Stored for views created later and applied at once to each view already open.
     */
    public void setEditingFont(Font editingFont) {
       this.editingFont = editingFont;
       View views[] = getAllViews();
       for (int i = 0; i < views.length; i++)  {
          views[i].setEditingFont(this.editingFont);
       }
   }
    
   /**
    * Get the current font for editing.
    */
   public Font getEditingFont() {
       return editingFont;
   }    
}
