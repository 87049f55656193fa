/*
 * Opens streams on FTP files through the RemoteServer of the representation, which must be an
 * FtpServer. The remote path is the absolute path joined with the name, e.g. "/pub/" and "a.txt"
 * give "/pub/a.txt". Reading fetches the whole file into memory and returns it as a
 * ByteArrayInputStream. Writing returns an FtpOutputStream that buffers the bytes.
 */
package ro.dalvetec.filesystem.ftp;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.FileSystemException;
import ro.dalvetec.filesystem.api.FileAccess;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.model.FileRepresentationException;

public class FtpFileAccess implements FileAccess {

	private static Category log =
		Category.getInstance("ro.dalvetec.filesystemio.ftpFileSystem.FtpFileAccess");
	
	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileAccess#openRead(ro.dalvetec.filesystem.api.FileRepresentation)
	 */
	public InputStream openRead(FileRepresentation rep)
		throws FileRepresentationException {

		// Any other RemoteServer implementation, or a null server, is rejected before the server
		// is used.
		if (!(rep.getParent() instanceof FtpServer)) {
			throw new FileRepresentationException("Invalid type for file system settings");
		}

		try {
			return new ByteArrayInputStream(
				rep.getParent().readFile(rep.getAbsolutePath() + rep.getName()));
		} catch (FileSystemException e) {
			// Server failures are rethrown as FileRepresentationException with the same message.
			throw new FileRepresentationException(e.getMessage());
		}
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileAccess#openWrite(ro.dalvetec.filesystem.api.FileRepresentation)
	 */
	public OutputStream openWrite(FileRepresentation rep)
		throws FileRepresentationException {

		if (!(rep.getParent() instanceof FtpServer)) {
			throw new FileRepresentationException("Invalid type for file system settings");
		}

		// Nothing is sent until the stream is closed, and then the remote file is replaced.
		return new FtpOutputStream(
			rep.getParent(),
			rep.getAbsolutePath() + rep.getName());
	}
}
