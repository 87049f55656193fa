/*
 * Builds a Swing tree model whose root node holds the file system, with one child node per entry
 * from getRoots. Roots that are not plain files get a single placeholder leaf, so the tree shows
 * them as expandable before their contents are read.
 */
package ro.dalvetec.filesystem.tree;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import ro.dalvetec.filesystem.FileSystem;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.api.FileType;

public class FileSystemTreeModel {
	private FileSystem fileSystem = null;
	private DefaultTreeModel treeModel = null;

	public FileSystemTreeModel(FileSystem fileSystem){
		if(fileSystem == null){
			throw new IllegalArgumentException("Invalid internal file system representation");
		}
		
		this.fileSystem = fileSystem;
		DefaultMutableTreeNode fileSystemNode = new DefaultMutableTreeNode(this.fileSystem);
		// For a LocalFileSystem, connect must run first, because its roots stay null until then.
		FileRepresentation[] roots = this.fileSystem.getRoots();
		for(int i = 0; i < roots.length; i++){
			DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode(roots[i], true);
			if(roots[i].getType() != FileType.FILE){
				// The false flag makes the placeholder a leaf that cannot take children.
				rootNode.add(new DefaultMutableTreeNode("Loading data", false));
			}
			fileSystemNode.add(rootNode);
		}		
		treeModel = new DefaultTreeModel(fileSystemNode);
	}
	
	/**
	 * @return Returns the tree model.
	 */
	public TreeModel getTreeModel(){
		return treeModel;
	}
}
