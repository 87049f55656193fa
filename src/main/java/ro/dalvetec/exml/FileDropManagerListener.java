package ro.dalvetec.exml;

import java.util.List;

/**
 * Listens for a file list dropped on a FileDropManager
 * class.  This listener will be notified at the end of the drop operation and
 * be passed a List of {@link java.io.File} objects representing the dropped
 * files.
 */
public interface FileDropManagerListener {

    /**
     * Defines the notification of files dropped onto a framework component.
     * @param files the {@link java.util.List} of {@link java.io.File} objects.
     */
    public void filesDropped(List files);

}
