package ro.dalvetec.filesystem;

import ro.dalvetec.filesystem.api.FileRepresentation;

/**
 * Server operations addressed by absolute path strings. Every failure is reported as
 * FileSystemException.
 */
public interface RemoteServer {

	/**
	 * 
	 * @param rep FileRepresentation
	 * @return FileRepresentation[]
	 */
	public abstract FileRepresentation[] listFiles(FileRepresentation rep) throws FileSystemException;
	
	/**
	 * 
	 * @param absolutePath String
	 * @return FileRepresentation[]
	 */
	public abstract FileRepresentation[] listDirectory(String absolutePath) throws FileSystemException;

	public abstract FileRepresentation getChild(FileRepresentation parent, String child) throws FileSystemException;


	/**
	 * Read a file from the FTP server
	 * 
	 * @param absolutePath String
	 * @return byte[]
	 */
	public abstract byte[] readFile(String absolutePath) throws FileSystemException;

	public abstract FileRepresentation getFile(String absolutePath) throws FileSystemException;

	/**
	 * Write to a file on the FTP server
	 * 
	 * @param absolutePath String
	 * @param content byte[]
	 * @param append boolean
	 */
	public abstract void writeFile(String absolutePath, byte[] content, boolean append) throws FileSystemException;

	/**
	 * The given settings are stored before connecting, replacing any earlier ones.
	 */
	public abstract void connectWith(FileSystemSettings settings) throws FileSystemException;

	/**
	 * Connect to an FTP server
	 */
	public abstract void connect() throws FileSystemException;

	public abstract boolean isConnected();
	public abstract FileSystemSettings getSettings();

}
