/*
 * Checked exception that carries only a message for file system failures.
 */
package ro.dalvetec.filesystem;

public class FileSystemException extends Exception {

	public FileSystemException(String message) {
		super(message);
	}
}
