/*
 * Abstract base that holds the state shared by each concrete file system: its connected flag,
 * type, settings and display name. Subclasses set the type and settings through the checked
 * setters, which reject null. They mark the file system connected once connect succeeds and supply
 * their own roots. toString returns the name, so the name is what a tree node shows for the file
 * system.
 */
package ro.dalvetec.filesystem;

import ro.dalvetec.filesystem.api.FileRepresentation;

public abstract class FileSystem {
	private boolean connected = false;
	private FileSystemType type = null;
	private FileSystemSettings settings = null;
	private String name = "A file system";

	public void setName(String name) {
		this.name = name;
	}

	public FileSystemType getType() {
		return type;
	}

	public boolean isConnected() {
		return connected;
	}

	public FileSystemSettings getSettings() {
		return settings;
	}

	public abstract FileRepresentation[] getRoots();

	public String getName() {
		return name;
	}

	public abstract void connect() throws FileSystemException;

	protected void setType(FileSystemType type) throws FileSystemException {
		if (type == null) {
			throw new FileSystemException("The type of the files system can not be null");
		}
		
		this.type = type;
	}

	protected void setSettings(FileSystemSettings settings) throws FileSystemException {
		if (settings == null) {
			throw new FileSystemException("File system settings can not be null");
		}

		this.settings = settings;
	}

	protected void setConnected(boolean value) {
		connected = value;
	}

	public String toString() {
		return name;
	}

}
