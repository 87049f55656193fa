package ro.dalvetec.exml;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import org.apache.log4j.Category;

/**
 * Configures multiple JComponents added to a container to receive a "Drop" of
 * a file list.  If a recognized list of Files are dropped, they are forwarded
 * to the listener who is added via. the {@link
 * #addFileDropManagerListener(FileDropManagerListener)} method.
 * @see FileDropManagerListener
 * @see #addFileDropManagerListener(FileDropManagerListener)
 */
public class FileDropManager implements DropTargetListener {

    /**
     * Logger for this class
     */
    private static Category category =
      Category.getInstance("ro.dalvetec.exml.FileDropManager");

    /**
     * List of listeners that receive the list of files when they are dropped.
     */
    private List listeners = new Vector();

    /**
     * Adds a listener to this class's internal list.
     * @param fdml a listener of this class.
     */
    public void addFileDropManagerListener(FileDropManagerListener fdml) {
        // Listeners are notified in the order they were added. Adding the same listener twice
        // notifies it twice.
        listeners.add(fdml);
    }

    /**
     * Fired when a drop is recieved.  File List is passed to interested
     * listeners.
     * @param files the non directory files that we should pass on.
     */
    protected void fireFilesDropped(List files) {
        // Every listener receives the same list instance.
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileDropManagerListener current = (FileDropManagerListener)it.next();
            current.filesDropped(files);
        }
    }

    /**
     * Assigns the FileDropManager dropTargetListener to the passed Container's
     * children (and their children, and so forth).
     * @param comp the container to recursively assign all subcomponents
     */
    public void recursivelyCreateDropTargets(
        Container comp
    ) {
        // Only descendants get drop targets, not comp itself. Components added later get none
        // unless this is called again.
        recursivelyCreateDropTargets(comp, this);
    }

    public void dragEnter(DropTargetDragEvent dtde) {
        // Every drag is accepted whatever its data flavor. The flavor is checked only when the
        // drop happens.
        dtde.acceptDrag(DnDConstants.ACTION_LINK);
    }

    public void dragExit(DropTargetEvent dte) {
    }

    public void dragOver(DropTargetDragEvent dtde) {
    }

    public void dropActionChanged(DropTargetDragEvent dtde) {
    }

    public synchronized void drop(DropTargetDropEvent dtde) {
        try {
            Transferable tr = dtde.getTransferable();
            // Only file-list drops are handled. Anything else is rejected.
            if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                // The drop must be accepted before the transfer data is read.
                dtde.acceptDrop(DnDConstants.ACTION_COPY_OR_MOVE);
                List fileList = (List)tr.getTransferData(DataFlavor.javaFileListFlavor);
                List fileListCleaned = new Vector();
                // filter out directories here.
                for (Iterator it = fileList.iterator(); it.hasNext(); ) {
                    File current = (File)it.next();
                    if (current.isDirectory())
                    {
                      if (category.isDebugEnabled()){
                        category.debug("Not opening because directory: "+current);
                      }
                      continue;
                    }else{
                      fileListCleaned.add( current);
                    }

                }

                fireFilesDropped(fileListCleaned);
                // Reports success back to the drag source once all listeners have returned.
                dtde.getDropTargetContext().dropComplete(true);
            } else {
                if (category.isDebugEnabled()){
                  category.debug("Drop Rejected");
                }
                dtde.rejectDrop();
            }
        } catch (IOException ioe) {
            // The drop was already accepted, so a failure completes it as failed; listeners are
            // not notified.
            category.error("Drop rejected, because: ",ioe);
            dtde.getDropTargetContext().dropComplete(false);
        } catch (UnsupportedFlavorException ufe) {
            category.error("Drop rejected, because: ",ufe);
            dtde.getDropTargetContext().dropComplete(false);
        }
    }

    /**
     * Recursively creates the drop targets of all a component's children and
     * their children and so forth.
     * @param comp the container whose components (and their components) get
     *     new drop targets.
     * @param listener the dropTargetListener to handle drop events.
     */
    private void recursivelyCreateDropTargets(
        Container comp, DropTargetListener listener
    ) {
        // Depth-first walk: every descendant, nested containers included, gets its own drop
        // target.
        Component[] components = comp.getComponents();
        for (int i = 0; i < components.length; i++) {
            new DropTarget(components[i], listener);
            if(components[i] instanceof Container) {
                recursivelyCreateDropTargets((Container)components[i], listener);
            }
        }
    }
}
