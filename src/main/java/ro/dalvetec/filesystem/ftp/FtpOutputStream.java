package ro.dalvetec.filesystem.ftp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.FileSystemException;
import ro.dalvetec.filesystem.RemoteServer;

/**
 * The bytes written are kept in memory and close uploads them in one go, replacing the remote
 * file.
 */
public class FtpOutputStream extends ByteArrayOutputStream {
	private static Category log = Category.getInstance("ro.dalvetec.filesystemio.ftpFileSystem.FtpOutputStream");
	private RemoteServer server = null;
	private String remotePath = null;

	/**
	 * Both arguments are required, and null throws at construction.
	 */
	public FtpOutputStream(RemoteServer server, String remotePath) {
		if (server == null) {
			throw new NullPointerException("FTP server settings can not be null");
		}

		if (remotePath == null) {
			throw new NullPointerException("The remote path can not be null");
		}

		this.server = server;
		this.remotePath = remotePath;
	}

	/**
	 * 
	 * @see java.io.OutputStream#close()
	 */
	public void close() throws IOException {
		try {
			server.writeFile(remotePath, toByteArray(), false);
		} catch (FileSystemException e) {
			// Server failures are rethrown as IOException with the same message, as
			// OutputStream.close requires.
			throw new IOException(e.getMessage());
		}
	}
}
