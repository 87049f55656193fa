/*
 * Swing window that shows a file system as a lazily filled tree, with buttons that switch between
 * the local file system and an FTP server. Each switch builds and connects a FileSystem, wraps it
 * in a FileSystemTreeModel and replaces the tree's model. Expanding a node goes from
 * TreeExpandListener through expandNode to loadChildren. loadChildren swaps a node's "Loading
 * data" placeholder for its real children, and each child directory gets a new placeholder, so the
 * next level loads only when that node is expanded.
 */
package ro.dalvetec.filesystem;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.ExpandVetoException;
import javax.swing.tree.TreePath;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.ftp.FtpFileSystem;
import ro.dalvetec.filesystem.local.LocalFileSystem;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.api.FileType;
import ro.dalvetec.filesystem.tree.FileSystemTreeModel;

public class MainFrame extends JFrame {
    /**
     * The class object is loaded by name and cached in mainFrameClass. mainFrameClass has no
     * initializer of its own, so the value set here during static initialization is kept.
     */
    private static Category log = Category.getInstance(MainFrame.mainFrameClass == null ? (MainFrame.mainFrameClass = loadClass("ro.dalvetec.filesystem.MainFrame")) : MainFrame.mainFrameClass);

    public MainFrame() {
        try {
            // Any failure while building is only printed, and the window may then be left partly
            // built.
            buildUi();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void main(String[] args) {
        new MainFrame();
    }

    BorderLayout mainLayout = new BorderLayout();
    JPanel centerPanel = new JPanel();
    JPanel southPanel = new JPanel();
    JScrollPane treeScroll = new JScrollPane();
    JTree tree = new JTree();
    BorderLayout centerLayout = new BorderLayout();
    FlowLayout buttonLayout = new FlowLayout();
    JButton ftpButton = new JButton();
    JButton localButton = new JButton();

    void onTreeWillExpand(TreeExpansionEvent e) throws ExpandVetoException {
    }

    void onTreeWillCollapse(TreeExpansionEvent e) throws ExpandVetoException {
    }

    /**
     * A FileSystemException from connect is printed to standard output and the tree keeps its
     * previous model.
     */
    void openLocal(ActionEvent e) {
        try {
            FileSystem fs = new LocalFileSystem();
            fs.setName("Local file system");

            fs.connect();

            FileSystemTreeModel model = new FileSystemTreeModel(fs);
            tree.setModel(model.getTreeModel());
        } catch (FileSystemException fse) {
            System.out.println(fse.getMessage());
        }
    }

    void openFtp(ActionEvent e) {
        try {
            FileSystemSettings settings = new FileSystemSettings();

            // The filesystem.ftp.* system properties point the browser at another server.
            settings.setHost(System.getProperty("filesystem.ftp.host", "ftp.example"));
            // Integer.getInteger returns the default of 21 when the property is missing or not a
            // number.
            settings.setPort(Integer.getInteger("filesystem.ftp.port", 21).intValue());
            settings.setUser(System.getProperty("filesystem.ftp.user", "demo"));
            settings.setPassword(System.getProperty("filesystem.ftp.password", "PASSWORD_PLACEHOLDER"));

            FileSystem fs = new FtpFileSystem(settings);
            // The name becomes user@host, the same text that an FTP root directory shows.
            fs.setName(settings.getUser() + "@" + settings.getHost());
            fs.connect();

            FileSystemTreeModel model = new FileSystemTreeModel(fs);
            tree.setModel(model.getTreeModel());
        } catch (FileSystemException fse) {
            System.out.println(fse.getMessage());
        }
    }

    private void buildUi() throws Exception {
        // The local file system is loaded before the tree is configured, so the window opens on
        // it.
        openLocal(null);
        mainLayout.setHgap(5);
        mainLayout.setVgap(17);
        this.getContentPane().setLayout(mainLayout);
        centerPanel.setLayout(centerLayout);
        // The root is hidden, so the roots of the file system appear as the top-level entries.
        tree.setRootVisible(false);
        tree.addTreeWillExpandListener(new TreeExpandListener(this));
        southPanel.setLayout(buttonLayout);
        buttonLayout.setAlignment(FlowLayout.RIGHT);
        ftpButton.setText("Ftp File System");
        ftpButton.addActionListener( new FtpButtonListener(this));
        localButton.setText("Local File System");
        localButton.addActionListener( new LocalButtonListener(this));

        this.getContentPane().add(centerPanel, BorderLayout.CENTER);
        centerPanel.add(treeScroll, BorderLayout.CENTER);
        treeScroll.getViewport().add(tree, null);
        this.getContentPane().add(southPanel, BorderLayout.SOUTH);
        southPanel.add(localButton, null);
        southPanel.add(ftpButton, null);
        // Closing disposes only this window and does not call System.exit.
        this.setDefaultCloseOperation(MainFrame.DISPOSE_ON_CLOSE);
        this.pack();
        this.show();
    }

    private void loadChildren(TreeExpansionEvent e) {
        TreePath path = e.getPath();
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
        Object current = node.getUserObject();

        // A node whose user object is the FileSystem is not loaded here.
        if (current instanceof FileSystem) {
            return;
        }

        // The first child decides whether loading is needed: a String marks the placeholder that
        // has not been loaded yet, while a FileRepresentation means the node was already filled
        // and is left alone. The node must have at least one child.
        Object dummy = ((DefaultMutableTreeNode) node.getChildAt(0)).getUserObject();

        if (!(dummy instanceof String)) {
            return;
        }

        // The placeholder is removed first, so a directory with no children ends up with no
        // children rather than a lasting "Loading data" entry.
        node.removeAllChildren();
        FileRepresentation root = (FileRepresentation) node.getUserObject();
        List children = root.getChildren();

        if (children.size() <= 0) {
            return;
        }

        for (int i = 0; i < children.size(); i++) {
            FileRepresentation fr = (FileRepresentation) children.get(i);
            DefaultMutableTreeNode child = new DefaultMutableTreeNode(fr);

            // Files become leaves. Everything else, such as directories and links, gets a
            // placeholder that shows an expand handle and triggers loading on expansion.
            if (fr.getType() == FileType.FILE) {
                child.setAllowsChildren(false);
            } else {
                child.setAllowsChildren(true);
                child.add(new DefaultMutableTreeNode("Loading data", false));
            }

            node.add(child);
        }
    }

    static Class mainFrameClass;
    static Class loadClass(String className){
        try{
            return Class.forName(className);
        }catch(ClassNotFoundException e){
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

	/**
	 * Static bridge that lets TreeExpandListener reach the private loadChildren.
	 */
	static void expandNode(MainFrame frame, TreeExpansionEvent event) {
		frame.loadChildren(event);
	}
}
