/*
 * Fixed type constants that are compared by identity. The constructor is protected, and the name
 * is only stored.
 */
package ro.dalvetec.filesystem;

public class FileSystemType {
	public final static FileSystemType WINDOWS = new FileSystemType("Windows File System");
	public final static FileSystemType LINUX = new FileSystemType("Linux File System");
	public final static FileSystemType FTP = new FileSystemType("FTP File System");
	
	private String name = null;
	
	protected FileSystemType(String name) {
		this.name = name;
	}

}
