package ro.dalvetec.util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.log4j.Category;

/**
 * Drag'n'drop tester application.
 */
public class DnDTester extends JFrame
  implements DropTargetListener, DragGestureListener 
{
  
  /** Logger for this class */
	static Category category = Category.getInstance(DnDTester.class.getName());
	
	/** The swing dt. */
	DropTarget dropTarget = new DropTarget(this, this);

  /** The swing ds. */
  DragSource dragSource = DragSource.getDefaultDragSource();
  
  /** Construct a frame with a droppable panel. */
  public DnDTester()
  {
    // The panel installs drop targets on its own children, so drops over them go to the panel's
    // listener rather than this frame's.
    getContentPane().add(new DroppablePanel());
  }

  /**
   * The main method.
   * @param args arguments;
   */
  public static void main(String[] args)
  {
    // Logs the platform properties and directories before any window is built.
    category.debug("All props: " + System.getProperties());
    category.debug("Home is: " + System.getProperty("user.home"));
    category.debug("Current dir is: " + System.getProperty("user.dir"));

    DnDTester dt = new DnDTester();
    dt.setSize(300,300);
    dt.show();
  }
  
  /**
   * Drag gesture recognized.
   * @param dge gesture event.
   */  
  public void  dragGestureRecognized(DragGestureEvent dge)
  {
  }

  /**
   * Drag enter.
   * @param dtde drop target event.
   * 
   * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)    
   */
  public void dragEnter(DropTargetDragEvent dtde){
    // The frame offers copy or move while dragging, but its drop accepts as a link.
    dtde.acceptDrag(DnDConstants.ACTION_COPY_OR_MOVE);
  }
  
  /**
   * Drag exit.
   * @param dte drop target event.
   * 
   * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)    
   */
  public void dragExit(java.awt.dnd.DropTargetEvent dte){
  }

  /**
   * Drag over.
   * @param dtde drop target event.
   * 
   * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)    
   */
  public void dragOver(java.awt.dnd.DropTargetDragEvent dtde){
  }

  /**
   * Drop action has changed.
   * @param dtde drop target event.
   * 
   * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)    
   */
  public void dropActionChanged(DropTargetDragEvent dtde){
  }
  
  /**
   * Perform drop.
   * @param dtde drop target event.
   * 
   * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)    
   */
  public synchronized void drop(DropTargetDropEvent dtde) {
    try {
      // Only the file-list flavor is handled; any other payload is rejected without reading its
      // data.
      Transferable tr = dtde.getTransferable();
      if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        dtde.acceptDrop(DnDConstants.ACTION_LINK);

        // get the transfer data flavor, that is a list of files
        List fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
        for (Iterator it = fileList.iterator(); it.hasNext();) {
          File file = (File) it.next();
          // The check avoids building the message string when debug output is off.
          if(DnDTester.category.isDebugEnabled()) {
        	  DnDTester.category.debug("Dropped: " + file);
          }
        }
        // Tells the drag source that the drop finished after every file has been logged.
        dtde.getDropTargetContext().dropComplete(true);
      } else {
        if (DnDTester.category.isDebugEnabled()) {
      	  DnDTester.category.debug("Drop Rejected");
        }
        dtde.rejectDrop();
      }
    } catch (IOException exception) {
      DnDTester.category.error("Drop exception: " + exception, exception);
      dtde.rejectDrop();
    } 
   catch (UnsupportedFlavorException ufException) {
      DnDTester.category.error("Drop exception: " + ufException, ufException);
      dtde.rejectDrop();
    }
  }

  /**
   * Droppable panel, that repects file-lst flavor from awt.dnd.
   */
  public class DroppablePanel
  extends JPanel
  implements DropTargetListener{

	/**
	 * Construct a droppable panel.
	 */
	public DroppablePanel(){
		// The button at the north is kept in b so it can get its own drop target after the
		// recursion.
		setLayout(new BorderLayout());

		add(new JButton(), BorderLayout.EAST);
		add(new JButton(), BorderLayout.WEST);
		JButton b;
		add(b = new JButton(), BorderLayout.NORTH);
		JPanel p = new JPanel();
		p.add(new JLabel("Lulu"));
		add(p);
		// The recursion covers only the children of the panel, not the panel itself.
		recursivelyCreateDropTargets(this, this);
		// This replaces the target the recursion gave b, with the same listener. The frame's
		// target stays attached to the frame, though this field no longer refers to it.
		DnDTester.this.dropTarget = new DropTarget(b, this);
	}

	/**
	 * Recursively make drop targets to all componenst within components.
	 * @param c Components tree root.
	 * @param dtl Drop Target Listener.
	 */
	public void recursivelyCreateDropTargets(Container c, DropTargetListener dtl) {
	Component[] cs = c.getComponents();

		for (int i = 0; i<cs.length; i++) {
			new DropTarget(cs[i], dtl);
			if (cs[i] instanceof Container) {
				recursivelyCreateDropTargets((Container) cs[i], dtl);
			}
		}
	}

  /**
   * Do not check drag enter.
   * @param dtde The event.
   * 
   * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
   */
	public void dragEnter(DropTargetDragEvent dtde){
		// accept only link
		dtde.acceptDrag(DnDConstants.ACTION_LINK);
	}

	/**
	 * Drag exit. Nothing to do here.
	 * @param dte Drop event.
	 * 
   * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(java.awt.dnd.DropTargetEvent dte){
	}
	
	/**
	 * Drop over. Nothing to do here.
	 * @param dtde Drop event.
   * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(java.awt.dnd.DropTargetDragEvent dtde){
	}

	/**
	 * Drop Action changed. Nothing to do here.
	 * @param dtde Drop event.
   * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde){
	}

	/**
	 * Perform drop.
	 * @param dtde Drop event.
	 * 
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
  public synchronized void drop(DropTargetDropEvent dtde) {
    try {
      Transferable tr = dtde.getTransferable();
      if (tr.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
        // Files are only logged, never copied or moved, so the drop is taken as a link, as the
        // panel's dragEnter offers, and a move from the source never deletes them.
        dtde.acceptDrop(DnDConstants.ACTION_LINK);

        // get the transfer data flavor, that is a list of files
			  List fileList = (List) tr.getTransferData(DataFlavor.javaFileListFlavor);
			  Iterator iterator = fileList.iterator();
			  while (iterator.hasNext())  {
			  	File file = (File) iterator.next();
            if (DnDTester.category.isDebugEnabled()) {
          	  DnDTester.category.debug("File dropped: " + file);
            }
			  }

        dtde.getDropTargetContext().dropComplete(true);
      } else {
        if (DnDTester.category.isDebugEnabled()) {
      	  DnDTester.category.debug("Drop Rejected");
        }
        dtde.rejectDrop();
      }
    } catch (IOException exception) {
      DnDTester.category.error("Drop rejected, because: ", exception);
      dtde.rejectDrop();
    } 
   catch (UnsupportedFlavorException ufException ) {
      DnDTester.category.error("Drop rejected, because: ", ufException);
      dtde.rejectDrop();
    }
  }
  }

}
