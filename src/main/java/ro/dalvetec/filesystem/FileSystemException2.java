package ro.dalvetec.filesystem;

/**
 * Checked exception for connect, listing and transfer failures. It carries only a message.
 */
public class FileSystemException2 extends Exception {

	public FileSystemException2(String message) {
		super(message);
	}
}
