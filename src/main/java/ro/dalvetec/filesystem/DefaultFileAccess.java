/*
 * Routes each read or write to the back end that matches the runtime class of the given
 * representation, and returns that back end's stream. Each call creates a new LocalFileAccess or
 * FtpFileAccess, so no access state is kept between calls. getInstance creates one shared
 * DefaultFileAccess on first use and returns it after that.
 */
package ro.dalvetec.filesystem;

import java.io.InputStream;
import java.io.OutputStream;

import ro.dalvetec.filesystem.local.LocalFileAccess;
import ro.dalvetec.filesystem.local.LocalFileRepresentation;
import ro.dalvetec.filesystem.ftp.FtpFileAccess;
import ro.dalvetec.filesystem.ftp.FtpFileRepresentation;
import ro.dalvetec.filesystem.api.FileAccess;
import ro.dalvetec.filesystem.api.FileAccessException;
import ro.dalvetec.filesystem.api.FileRepresentation;
import ro.dalvetec.filesystem.model.FileRepresentationException;

public class DefaultFileAccess implements FileAccess {
	
	private static FileAccess instance = null;
	
	public static FileAccess getInstance() {
		if (instance == null) {
			instance = new DefaultFileAccess();
		}
		return instance;
	}
	
	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileAccess#openRead(ro.dalvetec.filesystem.api.FileRepresentation)
	 */
	public InputStream openRead(FileRepresentation rep)
		throws FileAccessException {
		
		FileAccess access = null;

		if (rep instanceof LocalFileRepresentation) {
			access = new LocalFileAccess();
		}

		if (rep instanceof FtpFileRepresentation) {
			access = new FtpFileAccess();
		}
		
		// A null representation, or any class other than the local and FTP ones, ends here,
		// because instanceof is false for null.
		if (access == null) {
			throw new FileRepresentationException("Unknown file representation");	
		}

		return access.openRead(rep);
	}

	/**
	 * 
	 * @see ro.dalvetec.filesystem.api.FileAccess#openWrite(ro.dalvetec.filesystem.api.FileRepresentation)
	 */
	public OutputStream openWrite(FileRepresentation rep)
		throws FileAccessException {
		
		FileAccess access = null;

		if (rep instanceof LocalFileRepresentation) {
			access = new LocalFileAccess();
		}

		if (rep instanceof FtpFileRepresentation) {
			access = new FtpFileAccess();
		}
		
		// Same rule as openRead: a null or unknown representation throws before any stream is
		// opened.
		if (access == null) {
			throw new FileRepresentationException("Unknown file representation");	
		}

		return access.openWrite(rep);
	}
}
