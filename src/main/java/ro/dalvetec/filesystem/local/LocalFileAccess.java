/*
 * Opens byte streams on local files. Each method rejects a null argument with
 * IllegalArgumentException. It rejects any representation other than LocalFileRepresentation with
 * FileAccessException, and otherwise opens a file stream on that representation's File. A missing
 * or unopenable file surfaces as FileAccessException carrying the original message. The caller
 * owns the returned stream and must close it.
 */
package ro.dalvetec.filesystem.local;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.log4j.Category;

import ro.dalvetec.filesystem.api.FileAccess;
import ro.dalvetec.filesystem.api.FileAccessException;
import ro.dalvetec.filesystem.api.FileRepresentation;

public class LocalFileAccess implements FileAccess{
	/**
	 * Logger for logging.
	 */
	private static Category log = Category.getInstance("ro.dalvetec.filesystemio.defaultFileSystem.DefaultFileAccess");

	/* (non-Javadoc)
	 * @see FileAccess#openRead(FileRepresentation)
	 */
	public InputStream openRead(FileRepresentation file) throws FileAccessException {
		if(file == null){
			throw new IllegalArgumentException
				("Cannot obtain read access to a non-existent file");			
		}
		// Only the concrete local type exposes the File that the stream is built on.
		if(!(file instanceof LocalFileRepresentation)){
			throw new FileAccessException("Unknown file representation");
		}
		
		// The message is built even when debug is off; toString gives the name, or the absolute
		// path for a root.
		log.debug("Read Access for: " + file);
		
		LocalFileRepresentation localFile = (LocalFileRepresentation)file;
		
		try {
			return new FileInputStream(localFile.file);
		} catch (FileNotFoundException e) {
			// Only the message is kept; the original exception is not attached as a cause.
			throw new FileAccessException(e.getMessage());
		}
	}

	/* (non-Javadoc)
	 * @see FileAccess#openWrite(FileRepresentation)
	 */
	public OutputStream openWrite(FileRepresentation file) throws FileAccessException {
		if(file == null){
			throw new IllegalArgumentException
				("Cannot obtain write access to a non-existent file");			
		}
		if(!(file instanceof LocalFileRepresentation)){
			throw new FileAccessException("Unknown file representation");
		}
		
		log.debug("Write Access for: " + file);
		
		LocalFileRepresentation localFile = (LocalFileRepresentation)file;
		
		try {
			// An existing file is truncated, and a missing one is created; a directory or
			// unwritable path fails as FileNotFoundException.
			return new FileOutputStream(localFile.file);
		} catch (FileNotFoundException e) {
			throw new FileAccessException(e.getMessage());
		}
	}
}
