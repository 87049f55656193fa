package ro.dalvetec.filesystem.local;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.RemoteServer;
import ro.dalvetec.filesystem.api.FileAccessException;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.api.FileType;

/**
 * Wraps a java.io.File. The type is fixed at construction, and children are listed once, on first
 * request.
 */
public class LocalFileRepresentation implements FileRepresentation {
	/**
	 * Logger for logging.
	 */
	private static Category log = Category.getInstance("ro.dalvetec.filesystemio.defaultFileSystem.DefaultFileRepresentation");

	/**
	 * Internal file object.
	 */
	protected File file = null;
	private FileType type = null;
	private RemoteServer parent = null;
	private List children = new ArrayList();
	private boolean loaded = false;
	
	/**
	 * Constructor. Creates a LocalFileRepresentation for the given file,
	 * detecting whether it is a root directory.
	 * @param file
	 * @throws FileAccessException
	 */
	public LocalFileRepresentation(File file) throws FileAccessException {
		if(file == null){
			throw new IllegalArgumentException("The file can not be null");
		}
		this.file = file;
		boolean isRoot = false;
		// Root detection uses File.equals, which compares abstract pathnames, so a root is
		// recognised only in the form File.listRoots() reports it.
		File[] roots = File.listRoots();
		for(int i = 0; !isRoot && i < roots.length; i ++){
			if(roots[i].equals(file)){
				isRoot = true;
				type = FileType.ROOT_DIRECTORY;
			}
		}
		
		if(!isRoot){
			// Anything that is not an existing directory is typed FILE, a missing path included.
			if(! this.file.isDirectory()){
				type = FileType.FILE;
			} else{
				type = FileType.DIRECTORY;
			}
		}		
	}
	
	/**
	 * Constructor. Creates a LocalFileRepresentation for a file inside the given directory.
	 * @param parent
	 * @param file
	 * @throws FileAccessException
	 */
	public LocalFileRepresentation(LocalFileRepresentation parent, File file) throws FileAccessException {
		if(parent == null || file == null){
			throw new IllegalArgumentException("Invalid arguments");			
		}

		// ROOT_DIRECTORY and DIRECTORY parents are both accepted.
		if(parent.getType() == FileType.FILE){
			throw new FileAccessException("The parent must be a directory");
		}
			
		// Takes the parent's own parent server, not the parent representation. The other
		// constructor leaves it null, so children built here report null too.
		this.parent = parent.getParent();
		this.file = file;
	
		// The default is reversed here: anything that is not an existing regular file is typed
		// DIRECTORY. A child is never ROOT_DIRECTORY.
		if(this.file.isFile()){
			type = FileType.FILE;
		} else {
			type = FileType.DIRECTORY;			
		}
	}
	
	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getName()
	 */
	public String getName() {
		return file.getName();
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getParentPath()
	 */
	public String getParentPath() {
		return file.getParent();
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		return file.getAbsolutePath();
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getType()
	 */
	public FileType getType() {
		return type;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#isLoaded()
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getParent()
	 */
	public RemoteServer getParent() {
		return parent;

	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getChildren()
	 */
	public List getChildren() {
		// If listFiles() returns null because of an I/O error, children stays empty and is still
		// marked loaded. Later disk changes are never picked up.
		if(!this.isLoaded() && type != FileType.FILE){
			File[] childrenFiles = file.listFiles();

			for(int i = 0; childrenFiles != null && i < childrenFiles.length; i ++){
				try {
					LocalFileRepresentation child = new LocalFileRepresentation(this, childrenFiles[i]);
					children.add(child);
				} catch (FileAccessException  e) {
					// should never happen
				}
			}
			this.setLoaded(true);
		}
		// Returns the cached list itself, so changes made by callers change this node's children.
		return children;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString() {
		if(type == FileType.ROOT_DIRECTORY){
			return this.getAbsolutePath();
		} else {
			return this.getName();			
		}
	}
	
  /**
   * Set loaded property.
   * @param loaded
   */
  protected void setLoaded(boolean loaded) {
  	this.loaded = loaded;
  }
}
