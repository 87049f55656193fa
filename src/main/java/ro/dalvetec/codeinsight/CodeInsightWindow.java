package ro.dalvetec.codeinsight;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JWindow;
import javax.swing.ListSelectionModel;

import org.apache.log4j.Category;

/**
 * The completion window: the list of the completion items, shown near the caret.
 * The keys typed in the window go to the registered KeyEventProcessor, a click on
 * an item accepts it.
 */
public class CodeInsightWindow extends JWindow
{
  /**
   * The log4j category.
   */
  private static Category logger = Category.getInstance(
      "ro.dalvetec.codeinsight.CodeInsightWindow");

  /**
   * The list of the completion items.
   */
  private JList list = new JList();

  /**
   * The items, in display order.
   */
  private Vector items = new Vector();

  /**
   * The listener for the accept and cancel actions.
   */
  private CodeInsightListener listener = null;

  /**
   * The processor of the keys typed in the window.
   */
  private KeyEventProcessor keyEventProcessor = null;

  /**
   * Creates the (hidden) completion window.
   * @param owner The owner frame.
   */
  public CodeInsightWindow(Frame owner)
  {
    super(owner);
    list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    // Each item shows its icon and its render string.
    list.setCellRenderer(new DefaultListCellRenderer()
    {
      public Component getListCellRendererComponent(JList l, Object value,
          int index, boolean isSelected, boolean cellHasFocus)
      {
        CompletionItem item = (CompletionItem)value;
        super.getListCellRendererComponent(l, item.getRenderString(),
            index, isSelected, cellHasFocus);
        setIcon(item.getIcon());
        return this;
      }
    });
    list.addMouseListener(new WindowMouseAdapter(this));
    list.addKeyListener(new KeyAdapter()
    {
      public void keyPressed(KeyEvent evt)
      {
        forwardKeyEvent(evt);
      }

      public void keyTyped(KeyEvent evt)
      {
        forwardKeyEvent(evt);
      }

      public void keyReleased(KeyEvent evt)
      {
        forwardKeyEvent(evt);
      }
    });
    getContentPane().add(new JScrollPane(list));
    setSize(250, 150);
  }

  /**
   * Sends a key typed in the window to the key processor, instead of the list.
   */
  private void forwardKeyEvent(KeyEvent evt)
  {
    if (keyEventProcessor != null)
    {
      keyEventProcessor.processKeyEvent(evt);
      evt.consume();
    }
  }

  /**
   * Sets the completion items, sorted.
   * @param newItems The list of {@link CompletionItem}s.
   */
  public void setItems(List newItems)
  {
    items = new Vector();
    if (newItems != null)
    {
      items.addAll(newItems);
    }
    Collections.sort(items);
    list.setListData(items);
    if (logger.isDebugEnabled())
    {
      logger.debug("The items are: " + items);
    }
  }

  /**
   * Selects the first item whose render string starts with the prefix.
   * When no item matches, the selection is kept.
   * @param prefix The typed prefix.
   */
  public void selectMatching(String prefix)
  {
    for (int i = 0; i < items.size(); i++)
    {
      if (((CompletionItem)items.get(i)).getRenderString().startsWith(prefix))
      {
        select(i);
        return;
      }
    }
  }

  /**
   * @return The selected item, null if none.
   */
  public CompletionItem getSelectedItem()
  {
    return (CompletionItem)list.getSelectedValue();
  }

  /**
   * Selects the next item.
   */
  public void selectNext()
  {
    select(list.getSelectedIndex() + 1);
  }

  /**
   * Selects the previous item.
   */
  public void selectPrevious()
  {
    select(list.getSelectedIndex() - 1);
  }

  /**
   * Moves the selection one page up.
   */
  public void pageUp()
  {
    select(list.getSelectedIndex() - getPageSize());
  }

  /**
   * Moves the selection one page down.
   */
  public void pageDown()
  {
    select(list.getSelectedIndex() + getPageSize());
  }

  /**
   * @return The number of the visible items.
   */
  private int getPageSize()
  {
    return Math.max(1, list.getLastVisibleIndex() - list.getFirstVisibleIndex());
  }

  /**
   * Selects an item, kept within the list, and scrolls to it.
   */
  private void select(int index)
  {
    if (items.size() > 0)
    {
      index = Math.max(0, Math.min(items.size() - 1, index));
      list.setSelectedIndex(index);
      list.ensureIndexIsVisible(index);
    }
  }

  /**
   * Sets the font of the list.
   * @param font The font.
   */
  public void setListFont(Font font)
  {
    list.setFont(font);
  }

  /**
   * Sets the listener for the accept and cancel actions.
   * @param listener The listener.
   */
  public void addAction(CodeInsightListener listener)
  {
    this.listener = listener;
  }

  /**
   * Sets the processor of the keys typed in the window.
   * @param processor The processor.
   */
  public void addKeyEventProcessor(KeyEventProcessor processor)
  {
    this.keyEventProcessor = processor;
  }

  /**
   * A click on the list accepts the item under the mouse.
   * @param evt The mouse event.
   */
  void onMouseClicked(MouseEvent evt)
  {
    int index = list.locationToIndex(evt.getPoint());
    if (index >= 0 && listener != null)
    {
      select(index);
      listener.onAccept();
    }
  }
}
