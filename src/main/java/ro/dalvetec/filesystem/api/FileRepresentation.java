package ro.dalvetec.filesystem.api;

import java.util.List;

import ro.dalvetec.filesystem.RemoteServer;

/**
 * Describes one file-system entry: its name, paths, type, child entries, RemoteServer parent and
 * whether its children are loaded.
 */
public interface FileRepresentation {
	public String getName();
	public String getParentPath();
	public String getAbsolutePath();
	public List getChildren();
	public FileType getType();
	public RemoteServer getParent();
	public boolean isLoaded();
}
