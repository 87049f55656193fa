package ro.dalvetec.filesystem.ftp;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.FileSystemException2;
import ro.dalvetec.filesystem.RemoteServer;

/**
 * Every byte written is sent as its own append upload to the remote file. There is no buffering,
 * so n bytes mean n uploads.
 */
public class FtpOutputStream extends OutputStream {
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
	 * @see java.io.OutputStream#write(int)
	 */
	public void write(int b) throws IOException {
		byte[] data = new byte[1];

		data[0] = (byte) b;

		try {
			server.writeFile(remotePath, data, true);
		} catch (FileSystemException2 e) {
			// Server failures are rethrown as IOException with the same message, as
			// OutputStream.write requires.
			throw new IOException(e.getMessage());
		}
	}
}
