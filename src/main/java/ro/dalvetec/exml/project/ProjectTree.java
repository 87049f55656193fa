package ro.dalvetec.exml.project;

import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import ro.dalvetec.exml.Configuration;
import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.exml.FileOpener;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.InputDialog;
import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.JavaMappingEncodingException;
import ro.dalvetec.util.xml.PrettyPrintException;
import ro.dalvetec.util.xml.PrettyPrinter;
import ro.dalvetec.util.xml.Util;

public class ProjectTree extends JTree  {
	
	

	Category category=Category.getInstance(ProjectTree.class.getName());
	
	private ResourceBundle messages=EXMLResourceBoundle.getResourceBundleInstance();
	
    public static final String FOLDER="folder";
    public static final String FILE="file";
    public static final String PROJECT="project";
    public static final String NAME="name";
	    
	private File projectFile=null;
	private Document doc=null;
		
	Element clickedNode=null;
		
	JPopupMenu treePopupMenu=null;
	
	FileOpener opener=null;
	
	private Frame parentFrame = null;
	
	private Action openFileAction;
	private Action removeFileAction;
	private Action newFolderAction;
	private Action renameFolderAction;
	private Action removeFolderAction;
	private Action addFileAction;
	private Action addSelectedViewAction;
	
	int xPos=0;
	int yPos=0;
	
	private boolean modified=false;
	
	private boolean newState=true;
	
	InputDialog inputDialog;
	
	public ProjectTree(Frame parentFrame,FileOpener opener) {
		super();
		
		this.parentFrame = parentFrame;
		
		this.opener=opener;
		
		inputDialog=new InputDialog(parentFrame,true);
		//sets the line style.
		putClientProperty("JTree.lineStyle", "Angled");
		
		
		//Build an empty tree.
		setModel(new XmlTreeModel(null));
		setCellRenderer(new ProjectTreeCellRenderer(false));
		
		modified=false;
		newState=true;
		
		buildActions();
		
		//Add the Listener for the Popups.
		this.addMouseListener(
			new MouseAdapter(){
				public void mouseClicked(MouseEvent e) {
					// A double click opens file nodes only. Folder and project nodes are left to
					// the tree's default toggle behavior.
					if (e.getClickCount()>1){
						xPos=e.getX();
						yPos=e.getY();
						TreePath path=getPathForLocation(xPos,yPos);
						if (path!=null){
							clickedNode=(Element)path.getLastPathComponent();
							if (clickedNode.getNodeName().equals(FILE)){
								open(clickedNode);
							}						
						}						
					}				
					
				
				}
				
				public void mousePressed(MouseEvent e) {		
						// Platforms differ in whether press or release is the popup trigger, so
						// mouseReleased calls this too.
						if (e.isPopupTrigger()){
							xPos=e.getX();
							yPos=e.getY();
							TreePath path=getPathForLocation(xPos,yPos);
							if (path!=null){
								Vector selectionVector=new Vector();
								TreePath[] selectedPaths=getSelectionPaths();
								if (selectedPaths!=null){
									for (int i=0;i<selectedPaths.length;i++){
										selectionVector.add(selectedPaths[i]);
									}
									// Right-clicking inside the current selection keeps it, so
									// file actions apply to every selected node. Clicking outside
									// it replaces the selection with the clicked path.
									if (!selectionVector.contains(path)){
										//Do not maintain the old selection.
										removeSelectionPaths(selectedPaths);
										setSelectionPath(path);
									}
								}else{
									setSelectionPath(path);
								}
								
								clickedNode=(Element)path.getLastPathComponent();
								Node[] selectedNodes=getSelectedNodes();
								if (clickedNode.getNodeName().equals(FILE)){

									//Verify that all of them are files.
									boolean allFiles=true;
									// The file menu appears only when every selected node is a
									// file. A mixed selection shows no menu.
									for (int i=0;i<selectedNodes.length;i++){
										if (!selectedNodes[i].getNodeName().equals(FILE)){
											allFiles=false;
											break;
										}
									}
									//If they are all files create the appropiate popup menu.
									if (allFiles){
										treePopupMenu=createFileNodePopupMenu();
										treePopupMenu.show(ProjectTree.this,xPos,yPos);
									}
								}else{
									//This is for one directory/project node.
									//The pop-up menu is created only for one node. 
									if (selectedNodes.length==1){
										treePopupMenu=createFolderNodePopupMenu(clickedNode);
										treePopupMenu.show(ProjectTree.this,xPos,yPos);
									}
								}
							}
							else{
								// A click on empty space clears clickedNode, so every action's
								// guard then does nothing.
								clickedNode=null;
							}
						}
				}
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()){
						mousePressed(e);
					}
				}
			}
		);		
	}
	
	/**Returns the selected nodes.
	 * 
	 * @return An array of Node containing the nodes that appear selected 
	 * in the tree.
	 */
	final Node[] getSelectedNodes(){
		// Callers invoke this only after a selection exists. getSelectionPaths returns null when
		// nothing is selected.
		TreePath[] selectedPaths=this.getSelectionPaths();
		Node[] nodes=new Node[selectedPaths.length];
		for (int i=0;i<selectedPaths.length;i++){
			nodes[i]=(Node)selectedPaths[i].getLastPathComponent();
		}
		return nodes;
	}
	
	public void showFullPath(boolean show){
		// A new renderer is needed because the full-path choice is fixed when the renderer is
		// built.
		this.setCellRenderer(new ProjectTreeCellRenderer(show));
	}
	
	/**
	 * @param node The node to be edited.
	 */
	public void open(Node node){
		if (opener !=null){
			try{
				// After loadProject or addFile the name attribute holds an absolute path, so it is
				// opened directly.
				String nodesName=((Element)node).getAttribute(NAME);
				opener.open(new File(nodesName));
			}catch(IOException ioe){
				category.error(ioe,ioe);
				JOptionPane.showMessageDialog(parentFrame,messages.getString("File_not_found"),messages.getString("File_not_found"),JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * This method loads a project test into the project tree. 
	 * 
	 * @param file The project file to load.
	 * @throws IOException Thrown when the project couldn't be loaded. 
	 */
	public void loadProject(File file) throws IOException{
		DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
		//Do not resolve external entities or DTDs from the project file.
		try{
			dbf.setFeature("http://xml.org/sax/features/external-general-entities",false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities",false);
			dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd",false);
		}catch(ParserConfigurationException unsupported){
			//The parser does not support these features.
		}
		DocumentBuilder docBuilder;
		try{
			docBuilder=dbf.newDocumentBuilder();
			if (category.isDebugEnabled()){
				category.debug("Loading the project: "+file);
			}
			doc=docBuilder.parse(file);
			Element root=doc.getDocumentElement();
			//Remove the blank and the empty text nodes from the tree.
			Util.removeBlankTextNodes(root);
			// The project file, model and flags change only after parsing succeeds. Parser and SAX
			// errors are rethrown as IOException.
			projectFile=file;
			//Make absolute all the relative paths.
			relativeToAbsolutePaths(file,root);
			setModel(new XmlTreeModel(root));
			newState=false;
			modified=false;
		}catch(ParserConfigurationException pce){
			if (category.isDebugEnabled()){
				category.debug(pce,pce);
			}
			throw new IOException(pce.getMessage());
		}catch(SAXException se){
			if (category.isDebugEnabled()){
				category.debug(se,se);
			}
			throw new IOException(se.getMessage());
		}
	}
	
	/**Make absolute a relative path. 
	 * 
	 * @param projectFile The project file.
	 * @param actualPath The current path.
	 * @return The absolute path
	 */
	protected String makeAbsolute(File projectFile,String actualPath){
		String absolutePath=null;
		File actualFile=new File(actualPath);
		// A path counts as relative when its absolute form differs from it. It is then resolved
		// against the project file's directory. Example: project "/home/u/p/x.xpr" and "a/b.xml"
		// give "/home/u/p/a/b.xml".
		if (!(actualPath.equals(actualFile.getAbsolutePath()))){
			//The path is relative and has to be transformed in absolute one.
			category.debug("Make absolute: "+projectFile+" - "+actualPath);
			actualFile=new File(projectFile.getAbsoluteFile().getParentFile(),actualPath);
			absolutePath=actualFile.getAbsolutePath();
		}else{
			category.debug("Make absolute: "+projectFile+" - "+actualPath+" Returning child.");
			absolutePath=actualPath;
		}
		return absolutePath;
	}
	
	
	
	/*This method consists in the process of transforming any relative 
	 * path to the root of the tree into an absolute one. 
	 */
	private void relativeToAbsolutePaths(File rootFile,Element root){
		NodeList children=null;
		if (root.hasChildNodes()){
			children=root.getChildNodes();
			for (int i=0;i<children.getLength();i++){
				if (children.item(i).getNodeType()==Node.ELEMENT_NODE){
					relativeToAbsolutePaths(rootFile,(Element)children.item(i));
				}
			}
		}else{
			// Only childless file elements have their name rewritten. Folder and project names are
			// left as they are.
			if (root.getNodeName().equals(FILE)){
				root.setAttribute(NAME,makeAbsolute(rootFile,root.getAttribute(NAME)));
			}
		}
	}
	
	
	/*This method consists in the process of transforming any absolute 
	 * path to the root of the tree into an relative one. If the path 
	 * is scarcely corelated to the xml project file this one will not 
	 * be transformed into a relative one.
	 * 
	 * @param actualPath the actual path to be transformed into relative 
	 * @return The new relative path or the actual one.
	 */
	protected String makeRelative(File projectFile,String actualPath ){
		//The parent is used instead of the actual file.
		String projectsPath= projectFile.getParentFile().getAbsolutePath();
		
		if (category.isDebugEnabled()){
			category.debug("The project path: "+projectsPath);
			category.debug("The actual name: "+actualPath);
		}
		// Case-insensitive prefix test against the project's directory. The strict length check
		// leaves at least one character after the prefix, which must be the separator and is
		// dropped. Example: directory "C:\proj" and path "C:\proj\a\b.xml" give "a\b.xml". A path
		// that is not inside the directory ("C:\proj2\b.xml") is returned unchanged.
		if((actualPath.length()> projectsPath.length())&&(actualPath.substring(0,projectsPath.length()).equalsIgnoreCase( projectsPath))
				&&(actualPath.charAt(projectsPath.length())==File.separatorChar)){
			if (category.isDebugEnabled()){
				category.debug("Obtaining the new name.");
			}
			String relativePath=actualPath.substring(projectsPath.length()+1);
			if (category.isDebugEnabled()){
				category.debug("The new name is: "+ relativePath);
			}
			return relativePath;
		}else{
			//Don't do anything.
			return actualPath;
		}
	}
	
	/*This method consists in the process of transforming any absolute 
	 * path to the root of the tree into an relative one. If the path 
	 * is scarcely corelated to the xml project file this one will not 
	 * be transformed into a relative one.
	 */
	private void absoluteToRelativePaths(File rootFile,Element root){
		NodeList children=null;
		if (root.hasChildNodes()){
			children=root.getChildNodes();
			for (int i=0;i<children.getLength();i++){
				if (children.item(i).getNodeType()==Node.ELEMENT_NODE){
					absoluteToRelativePaths(rootFile,(Element)children.item(i));
				}					
			}
		}else{
			if (root.getNodeName().equals(FILE)){
				root.setAttribute(NAME,makeRelative(rootFile.getAbsoluteFile(),root.getAttribute(NAME)));
			}
		}
	}
	
	public void setProjectFile(File projectFile){
		this.projectFile=projectFile;
	}
	
	public File getProjectFile(){
		return projectFile;
	}
	
	public Element getProjectRoot(){
		// Throws NullPointerException until a project has been loaded or created.
		return doc.getDocumentElement();
	}
	
	
	
	private void buildActions(){
		openFileAction=new AbstractAction(messages.getString("File_Open"),new ImageIcon(getClass().getResource("/images/OpenFile16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && clickedNode.getNodeName().equals(FILE)){
					Node[] selectedNodes=getSelectedNodes();
					for (int i=0;i<selectedNodes.length;i++){
						open(selectedNodes[i]);
					}
				}
			}
		};
		openFileAction.setEnabled(true);
		
		removeFileAction=new AbstractAction(messages.getString("Remove_file"),new ImageIcon(getClass().getResource("/images/RemoveFile16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && clickedNode.getNodeName().equals(FILE)){
					Node[] selectedNodes=getSelectedNodes();
					for (int i=0;i<selectedNodes.length;i++){
						removeNode(selectedNodes[i]);
					}
				}
			}
		};
		removeFileAction.setEnabled(true);
		
		newFolderAction=new AbstractAction(messages.getString("New_folder"),new ImageIcon(getClass().getResource("/images/NewFolder16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && (clickedNode.getNodeName().equals(FOLDER)||clickedNode.getNodeName().equals(PROJECT))){
					newFolder(clickedNode);
				}
			}
		};
		newFolderAction.setEnabled(true);
		
		renameFolderAction=new AbstractAction(messages.getString("Rename_folder"),new ImageIcon(getClass().getResource("/images/RenameFolder16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && (clickedNode.getNodeName().equals(FOLDER)||clickedNode.getNodeName().equals(PROJECT))){
					category.debug("Rename node !");
					renameNode(clickedNode);
				}
			}
		};
		renameFolderAction.setEnabled(true);
		
		removeFolderAction=new AbstractAction(messages.getString("Remove_folder"),new ImageIcon(getClass().getResource("/images/RemoveFolder16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && (clickedNode.getNodeName().equals(FOLDER)||clickedNode.getNodeName().equals(PROJECT))){
					category.debug("Remove node !");
					removeNode(clickedNode);
				}
			}
		};
		removeFolderAction.setEnabled(true);
		
		addFileAction=new AbstractAction(messages.getString("Add_file"),new ImageIcon(getClass().getResource("/images/AddFile16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && (clickedNode.getNodeName().equals(FOLDER)||clickedNode.getNodeName().equals(PROJECT))){
					addFile(clickedNode);		
				}
			}
		};
		addFileAction.setEnabled(true);
		
		addSelectedViewAction=new AbstractAction(messages.getString("Add_selected_file"),new ImageIcon(getClass().getResource("/images/AddSelectedFile16.gif"))){
			public void actionPerformed(ActionEvent e){
				if (clickedNode!=null && (clickedNode.getNodeName().equals(FOLDER)||clickedNode.getNodeName().equals(PROJECT))){
					// getSelectedFile may return null, and addFile ignores a null file.
					addFile(clickedNode,opener.getSelectedFile(true));
				}
			}
		};
		addSelectedViewAction.setEnabled(true);
	}
	
	
	
    /**method returns the popup menu for the file nodes.
     * @return the popupmenu
     */
    protected JPopupMenu createFileNodePopupMenu()
    {
        treePopupMenu = new JPopupMenu();
        treePopupMenu.add(openFileAction);
        treePopupMenu.add(removeFileAction);
        return treePopupMenu;
    }
    
    
    /**method returns the popup menu for the folder and project nodes.
     * @return the popupmenu
     */
    protected JPopupMenu createFolderNodePopupMenu(Element node)
    {
        treePopupMenu = new JPopupMenu();
        treePopupMenu.add(newFolderAction);
        // Rename and remove are offered only for folders, so the project root can be neither
        // renamed nor removed.
        if (node.getNodeName().equals(FOLDER)){
        	treePopupMenu.add(renameFolderAction);
        	treePopupMenu.add(removeFolderAction);
        }
        treePopupMenu.add(addFileAction);
        
        //Add the selected file action only if a file is selected.
        if (opener.getSelectedFile(false)!=null){
        	treePopupMenu.add(addSelectedViewAction);
        }
        return treePopupMenu;
    }
    
    public  boolean saveProject(File projectFile){
    	try {
			// Paths are made relative on a copy, so the shown tree keeps the absolute paths that
			// open and addFile compare against.
			Document duplicate =createDuplicate(doc);
			//Transform the absolute paths in the relative ones
			//relative to the project file.
			absoluteToRelativePaths(projectFile,duplicate.getDocumentElement());
			
			// The text is pretty printed with the platform encoding, and the writer's Java
			// encoding is then derived from that text, so the bytes match the declared encoding.
			String result=PrettyPrinter.prettyPrint(duplicate,(new EncodingDetector()).getDefaultIANAPlatformEncoding(),Configuration.getInstance().getOutputFormat());
			try {
				PrintWriter printer=new PrintWriter(new OutputStreamWriter(
				new FileOutputStream(projectFile),
				(new EncodingDetector()).getJavaEncoding(result)));
				this.projectFile=projectFile;
				printer.print(result);
				printer.flush();
				printer.close();
				// The modified and new flags are cleared only after a successful write. Every
				// failure returns false and leaves them as they were; the writer keeps write
				// errors (a full disk) to itself, so they are read from checkError.
				if (printer.checkError()){
					return false;
				}
				modified=false;
				newState=false;
				return true;
			} catch (JavaMappingEncodingException e) {
				category.error(e,e);
				return false;
			} catch (IOException e) {
				category.error(e,e);
				return false;
			}
		} catch (PrettyPrintException e) {
			category.error(e,e);
			return false;
		}	
    }    


    private Document createDuplicate(Document doc){
    	try {
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			DocumentBuilder db= dbf.newDocumentBuilder();
			Document duplicate=db.newDocument();
			Element root=doc.getDocumentElement();
			//Create the new root.
			Element newRoot=duplicate.createElement(root.getNodeName());
			newRoot.setAttribute(NAME,root.getAttribute(NAME));
			
			duplicate.appendChild(newRoot);
			
			copyContent(root,newRoot,duplicate);
			
			return duplicate;
		} catch (ParserConfigurationException e) {
			category.error(e,e);
		}
		return null;
    }
    
    /*This method copies the whole structure of the tree recursively,
     *keeping only the element names and their name attributes.
     */
    private void copyContent(Element source,Element dest,Document destDoc){
    	NodeList list=source.getChildNodes();
		for (int i=0;i<list.getLength();i++){
			Element child=(Element)list.item(i);
			//Create the copy of the child.
			Element childCopy=destDoc.createElement(child.getNodeName());
			childCopy.setAttribute(NAME,child.getAttribute(NAME));	
			
			dest.appendChild(childCopy);
						
			copyContent(child,childCopy,destDoc);	
		}
    }

    /** Expand the project tree.
     * 
     * @param node The node to be expanded
     */
    public void expandTree(Node node){
		XmlTreeModel model=(XmlTreeModel)getModel();
		// getPathToRoot ends at the parent, so the node itself is appended. Scrolling to it also
		// expands its ancestors.
		TreePath path=new TreePath(model.getPathToRoot(node)).pathByAddingChild(node);
	    setSelectionPath(path);
		scrollPathToVisible(path);    	
    }
    
    
    public void newProject(){
	    try{
			newState=true;
			modified=false;
			
			File workingDirectory=new File(".");
			// The absolute form of "." ends in "/.", so its parent is the working directory
			// itself. Example: working directory "/home/u/work" gives
			// "/home/u/work/newProject.xpr".
			this.projectFile =new File(workingDirectory.getAbsoluteFile().getParent(),"newProject.xpr");
			
			DocumentBuilderFactory dbf=DocumentBuilderFactory.newInstance();
			DocumentBuilder db= dbf.newDocumentBuilder();
			doc=db.newDocument();
			Element root=doc.createElement(PROJECT);
			doc.appendChild(root);			
			root=doc.getDocumentElement();
			root.setAttribute(NAME,"newProject.xpr");
			if (category.isDebugEnabled()){
				category.debug("The new root is: "+root);
			}
			XmlTreeModel model=new XmlTreeModel(root);
			
			// On ParserConfigurationException the previous model stays shown, but the flags above
			// are already reset.
			setModel(model);	
			expandTree(root);
			repaint();
	    }catch(ParserConfigurationException pce){
	    	
	    }
    }
    
    void newFolder(Node selectedNode,String name){
    	if (name!=null){
			XmlTreeModel model=(XmlTreeModel)getModel();			
			Element newElement=selectedNode.getOwnerDocument().createElement(FOLDER);
			newElement.setAttribute(NAME,name);
			if (category.isDebugEnabled()){
				category.debug("Adding folder: "+newElement+" to "+selectedNode);
			}		
			// The element is added through the model, so the tree receives the insertion event.
			model.appendChildInto(newElement,selectedNode);
			expandTree(newElement);
			modified=true;			
		}    	
    }    

    public void newFolder(Node selectedNode){
		inputDialog.setTitle(messages.getString("New_folder"));
		inputDialog.setMessage(messages.getString("Specify_the_name_of_the_new_folder"));
		// The dialog is modal, so the result is read only after it closes.
		inputDialog.show();
		if(inputDialog.getResult()==InputDialog.ACCEPT){
			newFolder(selectedNode,inputDialog.getInput());
		}
    }
    
    
    
    public void addFile(Node selectedNode,File file){

		if (file==null){
			return;
		}
		try{
			// The canonical path makes different spellings of the same file compare equal in the
			// duplicate check.
			String fileName=file.getCanonicalPath();
			
			if (category.isDebugEnabled()){
				category.debug("The file to be added in the node is: "+fileName);
			}
	
			//Verify if the node has already that file
			NodeList list=selectedNode.getChildNodes();
			// Duplicates are checked only among the direct children of this node, so the same file
			// may appear in different folders.
			for (int i=0;i<list.getLength();i++){
				Element current=(Element)list.item(i);
				if (category.isDebugEnabled()){
					category.debug("Current child: "+current.getNodeName()+" - "+current.getAttribute(NAME));
				}
				if (current.getNodeName().equals("file") && (current.getAttribute(NAME).equals(fileName))){
					JOptionPane.showMessageDialog(parentFrame,messages.getString("This_file_was_already_added"),messages.getString("This_file_was_already_added"),JOptionPane.INFORMATION_MESSAGE);
					return;
				}
			}
			

			XmlTreeModel model=(XmlTreeModel)getModel();
			
			Element newElement=selectedNode.getOwnerDocument().createElement(FILE);
			newElement.setAttribute(NAME,fileName);
			if (category.isDebugEnabled()){
				category.debug("Adding file: "+newElement+" - "+newElement.getAttribute(NAME)+" to "+selectedNode);
			}
			model.appendChildInto(newElement,selectedNode);
			expandTree(newElement);
			modified=true;
		}catch(IOException ioe){
			category.error("Couldn't load the file !",ioe);
		}		
    }
    
    
    public void addFile(Node selectedNode){
        JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
        chooser.setSelectedFile(null);
        chooser.setFileFilter(chooser.getAcceptAllFileFilter());
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        chooser.setMultiSelectionEnabled(true);
        chooser.setDialogTitle(messages.getString("Add_file"));
        int userAction= chooser.showOpenDialog(parentFrame);
        if (userAction==JFileChooser.APPROVE_OPTION){
	        File[] files=chooser.getSelectedFiles();
			for (int i=0;i<files.length;i++){
			    addFile(selectedNode,files[i]);
			}
        }
    } 
	
	
	void renameNode(Element node,String newName){
		if (newName!=null){
			//Some name was specified.
			node.setAttribute(NAME,newName);
			modified=true;
			if (category.isDebugEnabled()){
				category.debug("Name set !");
			}
				
			// The name attribute changes without a model event, so a fresh renderer with the same
			// full-path setting is installed to relabel the nodes.
			setCellRenderer(new ProjectTreeCellRenderer(((ProjectTreeCellRenderer)getCellRenderer()).isShowingFullPath()));
												
			if (category.isDebugEnabled()){
				category.debug("setting a new cell renderer.");
			}
			repaint();
			if (category.isDebugEnabled()){
				category.debug("Tree repainted.");
			}
		}		
	}


	public void renameNode(Element node){
		inputDialog.setTitle(messages.getString("Rename_folder"));
		inputDialog.setMessage(messages.getString("Specify_the_new_name_of_the_folder"));
		inputDialog.show();
		if(inputDialog.getResult()==InputDialog.ACCEPT){
			renameNode(node,inputDialog.getInput());
		}
	}
	
	
	public void removeNode(Node node){
		XmlTreeModel model=(XmlTreeModel)getModel();
		// The path to the parent is taken before removal, because the node is detached afterwards.
		// Selection then moves to the parent.
		TreePath path=new TreePath(model.getPathToRoot(node));
		model.removeNodeFromParent(node);
		setSelectionPath(path);
		modified=true;
	}	
	
	public boolean isModified(){
		return modified;
	}
	
	/**Returns true if a project was created but never saved.
	 * 
	 * @return True for a never saved project.
	 */
	public boolean isNew(){
		return newState;
	}

	
	public void setParentFrame(Frame parentFrame){
		this.parentFrame = parentFrame;
	}
	
	
	List getFileList(){
		List fileNames=new Vector();
		Element root=(Element)((XmlTreeModel)getModel()).getRoot();
		// getElementsByTagName searches all depths in document order. A file placed in several
		// folders is listed once per occurrence.
		NodeList fileList=root.getElementsByTagName(FILE);
		for (int i=0;i<fileList.getLength();i++){
			fileNames.add(((Element)fileList.item(i)).getAttribute(NAME));
		}
		return fileNames;
	}
	
	public void setEditingFont(Font newFont){
		inputDialog.setEditingFont(newFont);
		// Only the family of the new font is used. The tree keeps its current size and switches to
		// a plain style.
		setFont(new Font(newFont.getName(),Font.PLAIN, getFont().getSize()));
	}
}
