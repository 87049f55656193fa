/*
 * Builds a tester frame and feeds its panel a hand-made drop event that offers a file list.
 */
package ro.dalvetec.util;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.Collections;

import junit.framework.TestCase;

/**
 * Drops a file list on the tester's panel.
 */
public class DnDTesterTest extends TestCase {

	/** A file manager's move only logs the files; the drop is taken as a link, not as a move. */
	public void testDropAsMove() {
		DnDTester frame = new DnDTester();
		DnDTester.DroppablePanel panel = (DnDTester.DroppablePanel) frame.getContentPane().getComponent(0);
		// A one-element array lets the anonymous event record the action. It starts at
		// ACTION_NONE, so the assertion fails if acceptDrop is never called.
		final int[] accepted = {DnDConstants.ACTION_NONE};
		// The user action is MOVE, while the source offers copy, move and link, so the panel is
		// free to choose link.
		DropTargetDropEvent move = new DropTargetDropEvent(new DropTarget(panel, panel).getDropTargetContext(),
			new Point(), DnDConstants.ACTION_MOVE, DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK) {
			public Transferable getTransferable() {
				// Offers only the Java file-list flavour, holding the single file a.xml.
				return new Transferable() {
					public DataFlavor[] getTransferDataFlavors() {
						return new DataFlavor[] {DataFlavor.javaFileListFlavor};
					}
					public boolean isDataFlavorSupported(DataFlavor flavor) {
						return DataFlavor.javaFileListFlavor.equals(flavor);
					}
					public Object getTransferData(DataFlavor flavor) {
						return Collections.singletonList(new File("a.xml"));
					}
				};
			}
			// Records the chosen action instead of passing it to the drag-and-drop system.
			public void acceptDrop(int action) {
				accepted[0] = action;
			}
		};
		panel.drop(move);
		// The frame is disposed before the assertion, so it is released even when the check fails.
		frame.dispose();
		assertEquals(DnDConstants.ACTION_LINK, accepted[0]);
	}
}
