package ro.dalvetec.codeinsight;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import junit.framework.TestCase;

import ro.dalvetec.codeinsight.schema.DtdSchemaManager;
import ro.dalvetec.codeinsight.schema.XmlCodeInsightManager;

/**
 * Completion in the editor: a space in a start tag lists the attributes, Enter inserts one and
 * lists its values at once, Down and Enter insert a value between the quotes.
 */
public class CodeInsightTextAreaTest extends TestCase {

  private CodeInsightTextArea area;

  public CodeInsightTextAreaTest(String name) {
    super(name);
  }

  public void testAttributeAndValue() throws Exception {
    JFrame frame = new JFrame();
    area = new CodeInsightTextArea(frame);
    frame.getContentPane().add(area.getScrollPane());
    frame.setSize(400, 300);
    frame.setVisible(true);
    DtdSchemaManager dtd = new DtdSchemaManager();
    dtd.loadSchema(new File("test/plan.dtd").toURL());
    XmlCodeInsightManager manager = new XmlCodeInsightManager();
    manager.setSingleSchema(dtd);
    area.setProvider(manager);
    area.setText("<plan><load plan=\"p\"");
    area.setCaretPosition(area.getDocument().getLength());
    // Focus coming to the editor hides the list, so it must have come before the keys.
    for (int i = 0; i < 50 && !area.isFocusOwner(); i++) {
      Thread.sleep(100);
    }

    key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ' ');
    assertTrue(area.completionWindow.isVisible());
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_DOWN, KeyEvent.CHAR_UNDEFINED);
    key(KeyEvent.KEY_PRESSED, KeyEvent.VK_ENTER, '\n');
    assertEquals("<plan><load plan=\"p\" loader=\"xsl\"", area.getText());
    assertFalse(area.completionWindow.isVisible());
    frame.dispose();
  }

  /**
   * With a bar above the editor, the list still opens 20 px below the caret's top.
   */
  public void testWindowBelowCaret() throws Exception {
    JFrame frame = new JFrame();
    area = new CodeInsightTextArea(frame);
    frame.getContentPane().add(new JLabel("bar"), BorderLayout.NORTH);
    frame.getContentPane().add(area.getScrollPane());
    frame.setSize(400, 300);
    frame.setVisible(true);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        area.onUpdate();
      }
    });
    assertEquals(area.getScrollPane().getLocationOnScreen().y + area.caretY + 20,
        area.completionWindow.getY());
    frame.dispose();
  }

  /**
   * Sends a key event to the editor on the swing thread, and lets the tasks it queued run.
   */
  private void key(final int id, final int code, final char c) throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        area.dispatchEvent(new KeyEvent(area, id, System.currentTimeMillis(), 0, code, c));
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
  }
}
