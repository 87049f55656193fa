/*
 * Declares how a file representation is opened as a byte stream for reading or writing.
 */
package ro.dalvetec.filesystem.api;

import java.io.InputStream;
import java.io.OutputStream;

public interface FileAccess {
	public InputStream openRead(FileRepresentation file) throws FileAccessException;
	public OutputStream openWrite(FileRepresentation file) throws FileAccessException;
}
