package ro.dalvetec.filesystem.api;

/**
 * Checked exception that carries only a detail message when file access fails.
 */
public class FileAccessException extends Exception{
	public FileAccessException(String detailMessage){
		super(detailMessage);
	}
}
