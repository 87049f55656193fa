package ro.dalvetec.sintaxhighlight.view;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.WrappedPlainView;

import org.apache.log4j.Category;

import ro.dalvetec.sintaxhighlight.HighlightUtil;
import ro.dalvetec.sintaxhighlight.lexer.TokenLexer;

/**
 * Custom WrappedPlainView used to apply customize HightLight style to a document
 * of type DTD.
 */
public class SimpleHLWrappedPlainView extends WrappedPlainView {
  private static Category log = Category.getInstance("ro.dalvetec.sintaxhighlight.dtd.SimpleHLWrappedPlainView");
  
  private Color background = Color.white;
  private Color foreground = Color.black;
  
  
  public SimpleHLWrappedPlainView(Element elem) {
    // A false flag makes WrappedPlainView break lines at character boundaries instead of word
    // boundaries.
    this(elem, false);
  } 
  
  
  public SimpleHLWrappedPlainView(Element elem, boolean wordWrap) {
    super(elem, wordWrap);    
  } 
  
  /**
   * WrappedPlainView calls this for each unselected run p0..p1. The returned x is where drawing
   * continues.
   */
  protected int drawUnselectedText(Graphics g, int x, int y, int p0, int p1) 
      throws BadLocationException {
      
      /**
       * Paint document tokens using a lexer created on a null reader.
       */
      return HighlightUtil.paintTokens(g, x, y, p0, p1, getDocument(), 
        new TokenLexer((Reader)null),
        foreground, this);
  } 


}
