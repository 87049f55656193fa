/*
 * FTP file system whose settings and type are fixed at construction. connect builds a single root
 * representation with an empty path and the name ".". That representation creates its own
 * FtpServer from the settings, so no network connection is made here. The server connects on the
 * first directory listing.
 */
package ro.dalvetec.filesystem.ftp;

import ro.dalvetec.filesystem.FileSystem;
import ro.dalvetec.filesystem.FileSystemException;
import ro.dalvetec.filesystem.FileSystemSettings;
import ro.dalvetec.filesystem.FileSystemType;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.model.FileRepresentationException;
import ro.dalvetec.filesystem.api.FileType;

public class FtpFileSystem extends FileSystem {
	FileRepresentation[] roots = null;

	public FtpFileSystem(FileSystemSettings settings) throws FileSystemException {
		super();

		setSettings(settings);
		setType(FileSystemType.FTP);
	}

	

	/**
	 * 
	 * @see ro.dalvetec.filesystem.FileSystem#getRoots()
	 */
	public FileRepresentation[] getRoots() {
		// Returns null until connect has run.
		return roots;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.FileSystem#connect()
	 */
	public void connect() throws FileSystemException {
		try {
			roots = new FtpFileRepresentation[1];
			roots[0] = new FtpFileRepresentation(getSettings(), "", ".", FileType.ROOT_DIRECTORY);

			// This flag only records that the root exists, not that a login succeeded.
			setConnected(true);
		} catch (FileRepresentationException e) {
			throw new FileSystemException(e.getMessage());
		}
	}

}
