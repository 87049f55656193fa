package ro.dalvetec.codeinsight;

import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Method;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultCaret;
import javax.swing.text.Document;

import org.apache.log4j.Category;

import ro.dalvetec.document.PositionedInfo;
import ro.dalvetec.document.PositionedInfoProvider;
import ro.dalvetec.util.Repainter;

/**
 * The text area used to edit documents.
 * Given a CodeInsightProvider, this entity is able to present the code completion
 * list upon a user trigger.
 */
public class CodeInsightTextArea extends JTextArea
        implements CodeInsightListener, KeyEventProcessor
{
  /**
   * There is no code insight editing at the moment.
   */
  public static final int STATE_IDLE = 0;
  
  /**
   * The code insight window is opened.
   */
  public static final int STATE_ACTIVE = 1;
  
  /**
   * The log4j category.
   */
  private static Category logger = Category.getInstance(
      "ro.dalvetec.codeinsight.CodeInsightEditor");
  
  /**
   * The owner frame.
   */
  Frame ownerFrame = null;
  
  /**
   * The Completion Window.
   */
  CodeInsightWindow completionWindow = null;

  /**
   * The scroll pane holding the component.
   */
  JScrollPane scrollPane = new JScrollPane();
  
  /**
   * The internal state (values STATE_IDLE or STATE_ACTIVE).
   */
  int state = STATE_IDLE;
  
  /**
   * The caret position when the editing got active.
   */
  int triggerPosition = 0;
  
  /**
   * The current caret position.
   */
  int currentPosition = 0;
  
  /**
   * The X position of the caret. 
   */
  int caretX = 0;
  
  /**
   * The Y position of the caret. 
   */
  int caretY = 0;
  
  /**
   * The provider to query for elements to be displayed in the CIW.
   */
  CodeInsightProvider provider = null;
  
  /**
   * Indicates a "pending selection".
   * Set after a TAB key press selected a range, so the following TAB key events
   * are ignored.
   */
  boolean selectionPending = false;
  
  /**
   * The constructor of the editor.
   * @param ownerFrame The owner frame.
   */
  public CodeInsightTextArea(Frame ownerFrame)
  {
    // The frame is also the owner of the completion window created below.
    this.ownerFrame = ownerFrame;
    
    /*
     * The completion window, hidden until triggered.
     */
    completionWindow = new CodeInsightWindow(ownerFrame);
    // The window starts hidden, and only onUpdate shows it.
    completionWindow.hide();
    // This area receives the window's accept, cancel and update callbacks, and also acts as its
    // key processor.
    completionWindow.addAction(this);
    completionWindow.addKeyEventProcessor(this);

    // Adds the key, mouse, focus listeners.
    addKeyListener(new CodeInsightKeyListener(this));
    addMouseListener(new CodeInsightMouseListener(this));
    addFocusListener(new EditorFocusListener(this));

    // The scroll pane.
    scrollPane = new JScrollPane();
    // Both scroll bars are always shown, whatever the content size.
    scrollPane.setHorizontalScrollBarPolicy(
        JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
    scrollPane.setVerticalScrollBarPolicy(
        JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
    // The text area becomes the viewport view, so callers place getScrollPane() in their layout,
    // not the area itself.
    scrollPane.getViewport().add(this, null);
  }
 
  
  /**
   * Focus received.
   * Hides the completion window and notifies the provider.
   * @param evt FocusEvent
   */
  private void onFocusGained(FocusEvent evt)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("Focus gained.");
    }
    // Focus coming back to the editor always hides the list. The state field is not changed here.
    completionWindow.hide();
    
    if (provider != null)
    {
      provider.onEditorFocusGained();
    }
  }
  
  /**
   * Focus lost.
   * @param evt FocusEvent
   */
  private void onFocusLost(FocusEvent evt)
  {
    if (logger.isDebugEnabled())
    {
      logger.debug("Focus lost.");
    }
    
    // The focus-lost work is queued with invokeLater. It runs on the Swing thread after events
    // already pending, once the focus change has settled.
    SwingUtilities.invokeLater(
        // The task to be executed on the swing thread.
        new CodeInsightFocusLostTask(
            //The associated editor.
            this,
            // The associated FocusEvent.
            evt
            ));
    
    // The provider is told right away, before the queued task runs.
    if (provider != null)
    {
      provider.onEditorFocusLost();
    }
  }
  
  /**
   * Checks if Java 1.4, so if new methods from FocusListener still
   * had to be invoked through introspection.
   * @return <code>true</code> if Java 1.4.
   */
  private static boolean checkJava14()
  {
    String version = System.getProperty("java.version");
    // Only a "1.4" prefix counts. For example "1.4.2" gives true, while "1.3.1" and "1.5.0" give
    // false.
    if (version.startsWith("1.4"))
    {
      return true;
    }
    return false;
  }
  
  /**
   * Finds the opposite component in a FocusEvent.
   * Invoked through introspection because of a change in the API. 
   * @return The opposite component.
   */
  private static Component findOppositeComponent(FocusEvent evt)
  {
    Component c = null;
    try
    {
      // The method is looked up by reflection, so this compiles where FocusEvent has no
      // getOppositeComponent. A null parameter list means the no-argument method.
      Method m = evt.getClass().getMethod("getOppositeComponent", null);
      c = (Component)m.invoke(evt, null);
    }
    catch (Exception e)
    {
      // Any lookup or call failure is logged, and null is returned, so callers must accept a null
      // component.
      logger.error(e, e);
    }
    logger.debug("The oposite component is : " + c);
    
    return c;
  }
  
  /**
   * Sets the new completion provider for the text area.
   * @param provider The provider.
   */
  public void setProvider(CodeInsightProvider provider)
  {
    // Cancelling first resets the state to idle and hides any list built from the old provider
    // before the new one is stored.
    onCancel();
    this.provider = provider;
  }
  
  /**
   * Returns the scroll pane.
   * @return The scroll pane holding the text area.
   */
  public JScrollPane getScrollPane()
  {
    return this.scrollPane;
  }
  
  /**
   * Returns this component.
   */
  public JTextArea getTextArea()
  {
    return this;
  }

  /**
   * Returns the provider associated to this component.
   */
  public CodeInsightProvider getProvider()
  {
    return provider;
  }
  
  /**
   * The callback for an "update" action.
   * Activates the editing state and displays the completion window
   * near the caret.
   */
  public void onUpdate()
  {
    state = STATE_ACTIVE;
    // Typed text after triggerPosition + 1 is used as the match prefix and, on accept, as the
    // replaced range.
    triggerPosition = getCaretPosition();
    
    if (logger.isDebugEnabled())
    {
      logger.debug("The carret position is:" + triggerPosition);
    }
    // The cast requires a DefaultCaret, whose x and y fields hold the caret's painted location.
    // Any other caret type throws ClassCastException.
    DefaultCaret caret = (DefaultCaret)getCaret();

    caretX = caret.x;
    caretY = caret.y;
    if (logger.isDebugEnabled())
    {
      logger.debug("xCI: " + caretX + " yCI: " + caretY);
    }
    
    Point screenPoint = getScreenLocation(scrollPane);
    // The view position is subtracted so a scrolled document maps to visible coordinates.
    Point viewPosition = scrollPane.getViewport().getViewPosition();
    
    // On Linux the window is first moved to the screen origin at its current size, before the real
    // placement below.
    if(System.getProperty("os.name").startsWith("Linux"))
  		completionWindow.setBounds(0, 0, completionWindow.getSize().width, completionWindow.getSize().height);
    
    // The window goes 4 px right of and 20 px below the caret's top, and its size is kept.
    // Example: pane at (100,200), caret (50,30), view (0,16) gives x 154, y 234.
    completionWindow.setBounds(
        screenPoint.x + caretX - viewPosition.x + 4,
        screenPoint.y + caretY - viewPosition.y + 20,
        completionWindow.getSize().width,
        completionWindow.getSize().height);

    if (logger.isDebugEnabled())
    {
      logger.debug("Showing the CI window at:" + viewPosition);
    }
    
    // The window is disabled before the visibility check, and only a newly shown window is enabled
    // again here.
    completionWindow.setEnabled(false);
    if (! completionWindow.isVisible())
    {
      completionWindow.show();
      completionWindow.setEnabled(true);
      // A fresh window starts from an empty prefix, since nothing has been typed after the trigger
      // yet.
      completionWindow.selectMatching("");
    }
  }
  
  /**
   * Callback of the CANCEL action on CIW.
   */
  public void onCancel()
  {
    // This resets to idle, pulls focus to the text area and hides the list. It also runs when the
    // window is already hidden, as from setProvider.
    state = STATE_IDLE;
    requestFocus();
    completionWindow.hide();
  }
  
  /**
   * Callback of the ACCEPT action on CIW.
   */
  public void onAccept()
  {
    // The state goes idle before the text change, so events caused by the replacement see the idle
    // state.
    state = STATE_IDLE;
    CompletionItem ci = completionWindow.getSelectedItem();
    if (logger.isDebugEnabled())
    {
      logger.debug("Using the CIItem: " + ci);
    }
    
    /*
     * Set the selection the [triggerPosition, current position]
     */
    setSelectionStart(triggerPosition + 1);
    // The replaced range is [triggerPosition + 1, currentPosition + 1). With trigger 10 and
    // current 13, offsets 11 to 13 are replaced and the trigger character stays.
    setSelectionEnd(currentPosition + 1);
    
    // Replaces text.
    replaceSelection(ci.getInsertString());
    // The caret is placed relative to the insert start. With trigger 10, insert "name=\"\"" and
    // item caret 6, it lands at 17, between the quotes.
    setCaretPosition(triggerPosition + 1 + ci.getCaretPosition());
    
    // Focus.
    requestFocus();
    completionWindow.hide();
    
    /*
     * Checking if this is a starting condition
     */
    int caretPosition = getCaretPosition();
    logger.debug("IS A STARTING CONDITION ? ");
    // After an accept, the provider may reopen the list at once. Items are set now, and showing is
    // queued so it follows the pending focus request.
    if (provider != null && provider.isStartingCondition(
        getDocument(), caretPosition))
    {
      // Updating the CIW entities.
      List ciItems = provider.getCompletionItems();
      if (logger.isDebugEnabled())
      {
        logger.debug("YES. Updating the CIW model with: " + ciItems);
      }
      completionWindow.setItems(ciItems);
    
      SwingUtilities.invokeLater(
          new CodeInsightUpdateTask(this));
    }
    else
    {
      logger.debug("NO");
    }
  }
  
  /**
   * Processes the key events of the editor.
   * @param evt The key event to be processed.
   */
  public void processKeyEvent(KeyEvent evt)
  {
     if (state == CodeInsightTextArea.STATE_ACTIVE)
     {
       /* 
        * Editing state. The navigation keys are forwarded to the completion window.
        * The keys that move the caret close the window and are passed to the 
        * editing component.
        */
       switch (evt.getKeyCode())
       {
       // KEY_TYPED events carry VK_UNDEFINED as key code, so typed characters always reach the
       // default branch here. An Enter press is not passed on, so the area's own Enter binding
       // inserts no line break.
       case KeyEvent.VK_ENTER:
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           if (logger.isDebugEnabled())
           {
             logger.debug("Ending the CI because of \\n");
           }
           onAccept();
         }
       break;
       
       case KeyEvent.VK_BACK_SPACE :

         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           // The list is cancelled when the caret is at most one past the trigger. Trigger 10 with
           // caret 11 cancels, and the deletion still goes through below.
           if (getCaretPosition() - 1 <= triggerPosition)
           {
             onCancel();
           }
         }
         super.processKeyEvent(evt);
       break;
       
       // Home, End, Left and Right close the list on press, then move the caret as usual.
       case KeyEvent.VK_HOME :

         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           onCancel();
         }
         super.processKeyEvent(evt);
       break;
       
       case KeyEvent.VK_END :
         
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           onCancel();
         }
         super.processKeyEvent(evt);
       break;
       
       case KeyEvent.VK_LEFT :
         
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           onCancel();
         }
         super.processKeyEvent(evt);
       break;
       
       case KeyEvent.VK_RIGHT :

         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           onCancel();
         }
         super.processKeyEvent(evt);
       break;
       
       // Escape cancels on every event id, press and release alike, and never reaches the text
       // area.
       case KeyEvent.VK_ESCAPE :
         onCancel();
       break;
       
       // Paging and Up/Down only move the list selection. They are not passed on, so the text
       // caret stays put.
       case KeyEvent.VK_PAGE_DOWN :
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           completionWindow.pageDown();
         }
       break;
       
       case KeyEvent.VK_PAGE_UP :
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           completionWindow.pageUp();
         }
       break;
       
       case KeyEvent.VK_UP :
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           completionWindow.selectPrevious();
         }
       break;
       
       case KeyEvent.VK_DOWN :
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           completionWindow.selectNext();
         }
       break;

       default :
         super.processKeyEvent(evt);
       break;
       }
     }
     else
     {
       // Not editing state. Forwarding to editor.
       boolean callSuper = true;

       /*
        * Checking if "Tab" key.
        * Checking the selection and eating the key if there is any
        */
       if (evt.getKeyCode() == KeyEvent.VK_TAB || evt.getKeyChar() == '\t')
       {
         // Selecting... only on KEY_PRESSED
         if (evt.getID() == KeyEvent.KEY_PRESSED)
         {
           Document doc = getDocument();
           // Tab selection only works for documents that implement PositionedInfoProvider. Other
           // documents get a normal Tab.
           if (doc instanceof PositionedInfoProvider)
           {
             int selectStart = getSelectionStart();
             int selectEnd = getSelectionEnd();
             
             if (selectStart < selectEnd)
             {
               // This makes the end inclusive. A selection 5..9 searches 5..8, while a
               // one-character selection 5..6 becomes 5..5 and falls through as a plain Tab.
               selectEnd--;
             }
            
             if (selectStart != selectEnd)
             {
               PositionedInfo pi = null;
               // Only Shift alone matches. Shift with Ctrl or Alt takes the find branch.
               if (evt.getModifiers() == KeyEvent.SHIFT_MASK)
               {
                 pi = ((PositionedInfoProvider)doc).findRange(selectStart, selectEnd);
               }
               else
               {
                 pi = ((PositionedInfoProvider)doc).find(selectStart, selectEnd); 
               }
               // The returned line and column minus one are used as the start and end offsets of
               // the new selection.
               select(pi.getLine(), pi.getColumn() - 1);
               // This makes the rest of this Tab's events (typed, released) skip the text area.
               selectionPending = true;
               evt.consume();
               callSuper = false;
             }
           }
         }
         else if (evt.getID() == KeyEvent.KEY_TYPED)
         {
           // Eating the "KEY_TYPED" following the selection (if char is TAB)
           if (selectionPending)
           {
             callSuper = false;
           }
         }
         else if (evt.getID() == KeyEvent.KEY_RELEASED)
         {
           // Eating the "KEY_RELEASED" following the selection (if char is TAB)
           if (selectionPending)
           {
             // Resetting selectionPending
             selectionPending = false;
             // The flag is cleared only on the Tab release. Until then every Tab typed event is
             // dropped.
             callSuper = false;
           }
         }
       }
       
       if (callSuper)
       {
         super.processKeyEvent(evt);
       }
     }
     
     /*
      * Firing events to find if there is a registered CaretListener.
      */
     fireCaretUpdate(new CaretUpdateEvent(this, this));
  }
  
  /**
   * Returns the screen location for a specified component.
   * @param c The specified component.
   * @return A point representing the screen location (a Point in normal coordinates).
   */
  private Point getScreenLocation(Component c)
  {
    Point p = new Point(0, 0);
    SwingUtilities.convertPointToScreen(p, c);
    return p;
  }
  
  /**
   * Handles a typed key, opening or closing the completion window as needed.
   */
  private void handleKeyTyped(KeyEvent evt)
  {
    /*
     * Determines the current position.
     */
    currentPosition = getCaretPosition();
    
    // getKeyText takes a key code. The typed '\b' has the same value as VK_BACK_SPACE, so a typed
    // backspace matches.
    if (KeyEvent.getKeyText(evt.getKeyChar()).equals("Backspace"))
    {
      logger.debug("A Backspace. Adjusting.");
      // Caret 13 becomes 11 here. That can drop below triggerPosition and close the list further
      // down.
      currentPosition -= 2;
    }
    
    boolean completionWindowUpdated = false;
    switch (state)
    {
    case STATE_IDLE :
      /*
       * Checking if this is a trigger.
       * Calling the provider's isCompletionTrigger().
       */
      if (provider != null && 
          evt.getKeyChar() != '\n' && 
          evt.getKeyChar() != '\t' )
      { 
        if (provider.isCompletionTrigger(
            getDocument(), currentPosition, evt))
        {
          // Updating the CIW entities.
          List ciItems = provider.getCompletionItems();
          completionWindow.setItems(ciItems);
          // If this is a trigger, just open the window.
          onUpdate();
          // The flag keeps a window opened by this key from being closed below when a backspace
          // adjustment left currentPosition under the trigger.
          completionWindowUpdated = true;
        }
      }
    break;
    
    case STATE_ACTIVE :
      if (provider != null && 
          provider.isCompletionCancelKey(
              getDocument(), currentPosition, evt))
      {
        // If this is a break key, just close the window.
        onCancel();
      }
    break;
    
    default :
      // Will never reach here.
    break;
    }
    
    /*
     * While the window is shown, selects the matching item.
     */
    if (state == STATE_ACTIVE)
    {
      String text = "";
      // When the caret equals the trigger, the prefix stays empty. A failed getText also leaves it
      // empty.
      if (currentPosition > triggerPosition)
      {
        try
        {
          // With trigger 10 and current 13, offsets 11 and 12 plus the typed character form a
          // three-character prefix.
          text = getText(triggerPosition + 1, currentPosition - triggerPosition - 1);
          text = text + evt.getKeyChar();
        }
        catch (BadLocationException e)
        {
          logger.warn(e, e);
        }
      }
      else if (! completionWindowUpdated && currentPosition < triggerPosition)
      {
        // Closes CIW.
        onCancel();
      }
      completionWindow.selectMatching(text);
    }
    
    // The editor is repainted after every typed key, whether or not the list changed.
    Repainter.getInstance().repaint(this);
  }

  /**
   * Callback for mouse activity.
   */
  private void onMouseEvent(MouseEvent evt)
  {
    Repainter.getInstance().repaint(this);
  }
  
  /**
   * Sets the font for the completion list. Updates the font for the editor component 
   * and for the completion list.
   * 
   * @param font The new font for the editor.
   */
  public void setCompletionFont(Font font)
  {
    // The editor and the list always share one font.
    setFont(font);
    completionWindow.setListFont(font);
  }
  
  /**
   * The font for the editor pane.
   * @return The editor (the one used by the editor pane) font.
   */
  public Font getEditorFont()
  {
    return getFont();
  }
  
  /**
   * To mantain the correct visibility of the CIW, the keyTyped
   * events must be forwarded from the internal key listener to
   * these class.
   * @param cte The instance of the CodeInsightTextArea.
   * @param evt The key event.
   */
  static void forwardKeyEvent(CodeInsightTextArea cte, KeyEvent evt)
  {
    // These static package-level forwarders let the separate listener classes reach the private
    // handlers.
    cte.handleKeyTyped(evt);
  }

  /**
   * To mantain the correct state of the CIW, the mouse events
   * are listened and forwarded by the internal mouse listener.
   * @param cte The instance of the CodeInsightTextArea.
   * @param evt The mouse event.
   */
  static void forwardMouseEvent(CodeInsightTextArea cte, MouseEvent evt)
  {
    cte.onMouseEvent(evt);
  }
  
  /**
   * To mantain the correct state of the CIW, the focus gained events
   * are listened and forwarded by the internal focus listener.
   * @param cte The instance of the CodeInsightTextArea.
   * @param evt The FocusEvent.
   */
  static void forwardFocusEvent(CodeInsightTextArea cte, FocusEvent evt)
  {
    cte.onFocusGained(evt);
  }
  
  /**
   * To mantain the correct state of the CIW, the focus lost events
   * are listened and forwarded by the internal focus listener.
   * @param cte The instance of the CodeInsightTextArea.
   * @param evt The FocusEvent.
   */
  static void forwardFocusLostEvent(CodeInsightTextArea cte, FocusEvent evt)
  {
    cte.onFocusLost(evt);
  }
  
  /**
   * Call the static check method for newer version of Java (1.4)
   */
  static boolean isJava14()
  {
    return checkJava14();
  }
  
  /**
   * Invokes the getOppositeComponent() method of the FocusEvent.
   * @param evt The FocusEvent (method not available in Java 1.3)
   * @return The oposite component.
   */
  static Component getOppositeFocusComponent(FocusEvent evt)
  {
    return findOppositeComponent(evt);
  }
}
