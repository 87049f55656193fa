package ro.dalvetec.filesystem.ftp;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.FileSystemException;
import ro.dalvetec.filesystem.FileSystemSettings;
import ro.dalvetec.filesystem.RemoteServer;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.model.FileRepresentationException;
import ro.dalvetec.filesystem.api.FileType;

/**
 * FileRepresentation subclass used to describe files from a FTP file system
 *
 *
 */
public class FtpFileRepresentation implements FileRepresentation {
	private static Category log =
		Category.getInstance("ro.dalvetec.filesystemio.ftpFileSystem.FtpFileRepresentation");
	boolean loaded = false;
	private String displayName = null;
	/**
	 * Returned by getParentPath.
	 */
	private String parentName = null;
	/**
	 * Returned by getAbsolutePath. It holds the given path with a single trailing '/'.
	 */
	private String parentPath = null;
	private FileType fileType = null;
	private List children = new ArrayList();
	private RemoteServer server = null;

	public FtpFileRepresentation(
		FileSystemSettings settings,
		String absolutePath,
		String name,
		FileType type)
		throws FileRepresentationException {
		super();

		if (settings == null) {
			throw new IllegalArgumentException("File system can not be null");
		}

		if ((absolutePath != null) && !absolutePath.equals("")) {
			String temp = absolutePath;

			// One trailing slash is dropped before the last segment is found, e.g. "/pub/docs/"
			// becomes "/pub/docs".
			if (absolutePath.charAt(absolutePath.length() - 1) == '/') {
				temp = temp.substring(0, absolutePath.length() - 1);
			}

			parentPath = temp + '/';
			// This keeps the leading slash: "/pub/docs" gives parentName "/docs" and parentPath
			// "/pub/docs/".
			parentName = temp.substring(temp.lastIndexOf('/'), temp.length());
		} else {
			parentName = null;
			parentPath = "";
		}

		displayName = name;
		fileType = type;

		// Each representation built this way gets its own FtpServer. It connects on first listing,
		// not here.
		server = new FtpServer(settings);
	}

	public FtpFileRepresentation(
		RemoteServer server,
		String absolutePath,
		String name,
		FileType type) throws FileRepresentationException {
		if (server == null) {
			throw new IllegalArgumentException("Server handler can not be null");
		}

		// Entries from one listing share this server and its connection.
		this.server = server;

		if ((absolutePath != null) && !absolutePath.equals("")) {
			String temp = absolutePath;

			if (absolutePath.charAt(absolutePath.length() - 1) == '/') {
				temp = temp.substring(0, absolutePath.length() - 1);
			}

			parentPath = temp + '/';
			// Unlike the settings constructor, the slash is skipped: "/pub/docs" gives parentName
			// "docs".
			parentName =
				temp.substring(
					temp.lastIndexOf('/') + 1,
					temp.length());
		} else {
			parentName = null;
			parentPath = "";
		}

		displayName = name;
		fileType = type;
	}
	 
	/**
	 * parent must be non-null. The child path is the parent path plus the parent name, e.g.
	 * "/pub/" and "docs" give "/pub/docs/"; under the root, "" and "." give "./".
	 */
	public FtpFileRepresentation(
		FtpFileRepresentation parent,
		String name,
		FileType type) {
		super();

		server = parent.getParent();
		displayName = name;
		fileType = type;
		parentName = parent.getName();

		if (parent.fileType != FileType.ROOT_DIRECTORY) {
			parentPath =
				parent.getAbsolutePath() + parent.getName() + '/';
		} else {
			parentPath = parent.getAbsolutePath() + parent.getName() + '/';
		}
	}
 
	 
	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getName()
	 */
	public String getName() {
		return displayName;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getParentPath()
	 */
	public String getParentPath() {
		return parentName;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getAbsolutePath()
	 */
	public String getAbsolutePath() {
		return parentPath;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getType()
	 */
	public FileType getType() {
		return fileType;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#isLoaded()
	 */
	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getParent()
	 */
	public RemoteServer getParent() {
		return server;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileRepresentation#getChildren()
	 */
	public List getChildren() {
		// Files never trigger a listing.
		if (isLoaded()) {
			return children;
		} else if (fileType == FileType.FILE) {
			return children;
		}

		try {
			// Listing errors are swallowed, and whatever is already in children is returned; a
			// successful listing is kept and not asked for again.
			FileRepresentation[] entries = server.listFiles(this);

			for (int i = 0; i < entries.length; i++) {
				children.add(entries[i]);
			}
			loaded = true;
		} catch (FileSystemException e) {
		}

		return children;
	}

	/**
	 * Returns the display name, or user@host for the root directory.
	 * @return java.lang.String
	 */
	public String toString() {
		if (getType() != FileType.ROOT_DIRECTORY) {
			return getName();
		}

		// The root is labelled from the server's settings as user@host.
		return getParent().getSettings().getUser()
			+ "@"
			+ getParent().getSettings().getHost();
	}
}
