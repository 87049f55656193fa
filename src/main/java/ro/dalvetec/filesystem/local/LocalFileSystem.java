package ro.dalvetec.filesystem.local;

import java.io.File;

import ro.dalvetec.filesystem.FileSystem;
import ro.dalvetec.filesystem.FileSystemException;
import ro.dalvetec.filesystem.FileSystemSettings;
import ro.dalvetec.filesystem.FileSystemType;
import ro.dalvetec.filesystem.api.FileAccessException;
import ro.dalvetec.filesystem.api.FileRepresentation;

/**
 * DefaultFileSystem implementation.
 */
public class LocalFileSystem extends FileSystem {

	/**
	 * Files roots for this file system.
	 */
	LocalFileRepresentation[] roots = null;

	/**
	 * Constructor.
	 */
	public LocalFileSystem(){
		// setType can throw FileSystemException; it is swallowed here, so construction never
		// fails.
		try {
			this.setType(FileSystemType.WINDOWS);
		} catch (FileSystemException e) {
			// ignored
		}
	}
	
	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.FileSystem#getSettings()
	 */
	public FileSystemSettings getSettings() {
		return null;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.FileSystem#getRoots()
	 */
	public FileRepresentation[] getRoots() {
		// Null until connect() runs; FileSystemTreeModel reads this array's length without a null
		// check.
		return roots;
	}

	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.FileSystem#connect()
	 */
	public void connect() throws FileSystemException{
		// Roots are listed again on every connect, replacing any earlier array.
		File[] localRoots = File.listRoots();
		roots = new LocalFileRepresentation[localRoots.length];
		for(int i = 0; i< localRoots.length; i++){
			try {
				roots[i] = new LocalFileRepresentation(localRoots[i]);
			} catch (FileAccessException  e) {
				// never happens
				throw new FileSystemException(e.getMessage());
			}
		}
		// Reached only when every root was wrapped; a wrapping failure propagates first and leaves
		// the system unconnected.
		this.setConnected(true);
	}
	
	/* (non-Javadoc)
	 * @see ro.dalvetec.filesystem.FileSystem#setSettings(ro.dalvetec.filesystem.FileSystemSettings)
	 */
	protected void setSettings(FileSystemSettings settings) throws FileSystemException {
		throw new FileSystemException("This implementation doesn't support settings for a file system");
	}
}
