package ro.dalvetec.filesystem.ftp;

import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPException;

import java.io.IOException;
import java.util.Arrays;

import ro.dalvetec.filesystem.FileSystemException;
import ro.dalvetec.filesystem.FileSystemSettings;
import ro.dalvetec.filesystem.RemoteServer;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.model.FileRepresentationException;
import ro.dalvetec.filesystem.api.FileType;

/**
 * Wraps one FTPClient. Each connect replaces it with a new logged-in client.
 */
public class FtpServer implements RemoteServer {

	protected FTPClient client = null;
	private boolean connected = false;
	private FileSystemSettings settings = null;

	public FtpServer(FileSystemSettings settings) {
		super();

		this.settings = settings;
	}

	/**
	 * connect reads settings, so they must be supplied through connectWith before use.
	 */
	public FtpServer() {
		super();
	}

	/**
	 * Read a file from the FTP server
	 * 
	 * @param absolutePath String
	 * @return byte[]
	 */
	public byte[] readFile(String absolutePath)  throws FileSystemException {
		// Unlike listDirectory, this does not connect first.
		try {
			return client.get(absolutePath);
		} catch (FTPException e) {
			throw new FileSystemException(e.getMessage());
		} catch (IOException ioe) {
			throw new FileSystemException(ioe.getMessage());
		}
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.RemoteServer#isConnected()
	 */
	public boolean isConnected() {
		return connected;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.RemoteServer#getSettings()
	 */
	public FileSystemSettings getSettings() {
		return settings;
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.RemoteServer#listFiles(ro.dalvetec.filesystem.api.FileRepresentation)
	 */
	public FileRepresentation[] listFiles(FileRepresentation rep)
		throws FileSystemException {

		// Only non-file entries can be listed. The path is parent path plus name, e.g. "/pub/" +
		// "docs" gives "/pub/docs".
		if (rep.getType() == FileType.FILE) {
			throw new FileSystemException("There is no direcotry, it's a file: " + rep.toString());
		}

		return listDirectory(rep.getAbsolutePath() + rep.getName());
	}

	/**
	 * 
	 * @param absolutePath String
	 * @return FileRepresentation[]
	 */
	public FileRepresentation[] listDirectory(String absolutePath) throws FileSystemException {
		// Connects lazily on the first listing.
		if (!isConnected()) {
			connect();
		}

		String[] list = null;
		try {
			// With full set to true, dir returns long-format lines. The first character gives the
			// type and the name, spaces and all, follows the line's first eight fields.
			list = client.dir(absolutePath, true);
		} catch (FTPException e) {
			throw new FileSystemException(e.getMessage());
		} catch (IOException e) {
			// Reconnects so the next call gets a fresh client, then still reports the failure. If
			// reconnecting also fails, its error replaces this one.
			connect();
			throw new FileSystemException(e.getMessage());
		}
		// A long listing may start with a "total" summary line, which names no entry.
		if (list.length > 0 && list[0].startsWith("total ")) {
			list = Arrays.copyOfRange(list, 1, list.length);
		}
		FileRepresentation[] representations = new FtpFileRepresentation[list.length];
		FileType type = null;
		String name = null;

		for (int i = 0; i < list.length; i++) {
			type = null;
			name = null;

			if (list[i].charAt(0) == 'd') {
				type = FileType.DIRECTORY;
			} else if (list[i].charAt(0) == 'l') {
				type = FileType.LINK;
			} else {
				type = FileType.FILE;
			}

			// For a link, the text from the space before "->" on is cut, e.g. "... bin -> usr/bin"
			// gives the name "bin".
			if (type != FileType.LINK) {
				name = list[i].replaceFirst("^(\\S+\\s+){8}", "");
			} else {
				// Links are listed as "name -> target"; keep only the name
				list[i] = list[i].substring(0, list[i].lastIndexOf("->") - 1);
				name = list[i].replaceFirst("^(\\S+\\s+){8}", "");
			}

			try {
				// Each entry records the listed directory as its path and shares this server.
				representations[i] = new FtpFileRepresentation(this, absolutePath, name, type);
			} catch (FileRepresentationException e) {
				throw new FileSystemException(e.getMessage());
			}
		}

		return representations;
	}

	public FileRepresentation getChild(FileRepresentation parent, String name) throws FileSystemException {
		// For example, parent path "/pub/", parent name "docs" and name "a" give "/pub/docs/a".
		return getFile(parent.getAbsolutePath() + parent.getName() + '/' + name);
	}

	/**
	 * Write to a file on the FTP server
	 * 
	 * @param absolutePath String
	 * @param content byte[]
	 * @param append boolean
	 */
	public void writeFile(
		String absolutePath,
		byte[] content,
		boolean append) throws FileSystemException{
		try {
			// When append is true the content is added to the end of the remote file, otherwise
			// the file is replaced.
			client.put(content, absolutePath, append);
		} catch (FTPException e) {
			throw new FileSystemException(e.getMessage() );
		} catch (IOException ioe) {
			connect();
			throw new FileSystemException(ioe.getMessage());
		}
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.RemoteServer#connectWith(ro.dalvetec.filesystem.FileSystemSettings)
	 */
	public void connectWith(FileSystemSettings settings) throws FileSystemException {
		setSettings(settings);
		connect();
	}	

	/**
	 * Connect to an FTP server using the current settings
	 */
	public void connect() throws FileSystemException {
		try {
			client =
				new FTPClient(settings.getHost(), settings.getPort());

			// Set before login so the timeout also covers the login.
			client.setTimeout(settings.getTimeout());
			client.login(settings.getUser(), settings.getPassword());

			// Set only after a successful login.
			connected = true;
		} catch (FTPException e) {
			throw new FileSystemException(e.getMessage());
		} catch (IOException ioe) {
			throw new FileSystemException(ioe.getMessage());
		}
	}

	public FileRepresentation getFile(String absolutePath) throws FileSystemException {
		try {
			// chdir fails unless the path is an existing directory, so getFile only returns
			// directories. The working directory is set back, as the "."-based paths rest on it.
			String workingDirectory = client.pwd();
			client.chdir(absolutePath);
			client.chdir(workingDirectory);
		} catch (FTPException e) {
			throw new FileSystemException(e.getMessage());
		} catch (IOException ioe) {
			connect();
			throw new FileSystemException(ioe.getMessage());
		}

		String temp = absolutePath;
		if (absolutePath.charAt(absolutePath.length() - 1) == '/') {
			temp = absolutePath.substring(0, absolutePath.length() - 1);
		}

		// The path keeps its last '/', e.g. "/pub/docs/" gives path "/pub/" and name "docs", and
		// "/docs" gives path "/".
		String path = temp.substring(0, temp.lastIndexOf('/') + 1);
		String name =
			temp.substring(
				temp.lastIndexOf('/') + 1,
				temp.length());

		FileRepresentation rep = null;
		try {
			rep = new FtpFileRepresentation(this, path, name, FileType.DIRECTORY);
		} catch (FileRepresentationException e) {
			throw new FileSystemException(e.getMessage());
		}

		return rep;
	}

	/**
	 * 
	 * @param settings ro.dalvetec.filesystem.FileSystemSettings
	 */
	protected void setSettings(FileSystemSettings settings) {
		this.settings = settings;
	}
}
