package ro.dalvetec.filesystem.model;

import ro.dalvetec.filesystem.api.FileAccessException;

/**
 * Failure of building or reaching a file representation; a FileAccessException, so it can be
 * thrown wherever FileAccess declares one.
 */
public class FileRepresentationException extends FileAccessException {
	public FileRepresentationException(String detailMessage) {
		super(detailMessage);
	}
}
