package ro.dalvetec.sintaxhighlight;

import java.awt.Color;
import java.awt.Graphics;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Segment;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabExpander;
import javax.swing.text.Utilities;

import org.apache.log4j.Category;

import ro.dalvetec.sintaxhighlight.lexer.Lexer;
import ro.dalvetec.sintaxhighlight.lexer.Token;

/**
 * Paints a document range token by token, colouring each token by its style.
 */
public class HighlightUtil {

  private static Category log = Category.getInstance("ro.dalvetec.sintaxhighlight.Util");
  /**
   * These segments are shared by every call, which is why paintTokens is synchronized.
   */
  private static Segment lineSegment = new Segment();
  private static Segment tokenSegment = new Segment();
   /**
   * This is similar to Utililities.drawTabbedText.
   *
   * @param g the graphics context
   * @param x the starting X for drawing the text
   * @param y the Y for drawing the text
   * @param p0 the starting offset for drawing the text
   * @param p1 the ending offset for drawing the text
   * @param doc the document  instance of the document to get the style
   * @param lex lexer
   * @param color the default color to use to draw with
   * @param e how to space to use for tabs
   * @return the x position representing the end of the text hat was drawn, or 0 if lexing failed
   * @exception javax.swing.text.BadLocationException if a bad position is given to draw the tokens.
   */
  static synchronized public int paintTokens(Graphics g, int x, int y, int p0, int p1, Document doc, Lexer lex, Color color, TabExpander e) throws javax.swing.text.BadLocationException {
    g.setColor(color);
    doc.getText(p0, p1 - p0, lineSegment);
    int ret = x;

    int length = p1 - p0;
    int start = lineSegment.getBeginIndex();

    String context = doc.getText(p0, length);
    // Lexes up to CONTEXT_SIZE characters on each side, clamped to the document, so tokens
    // crossing p0 or p1 are still recognised. For p0=5000, p1=5080 in a 10000-character document,
    // the range 3000..7080 is lexed.
    start = p0 > HighlightLimits.CONTEXT_SIZE ? p0 - HighlightLimits.CONTEXT_SIZE : 0;
    int end = p1 + HighlightLimits.CONTEXT_SIZE < doc.getLength() ? p1 + HighlightLimits.CONTEXT_SIZE : doc.getLength();
    context = doc.getText(start, end - start);
    try {
      // Token offsets from here on are relative to the context start, not to the document.
      lex.reset(new StringReader(context), 0, 0, 0);
      Token t = lex.nextToken();
      while (t != null) {
        StyleSpan ss = clipToken(doc, p0, p1, start, t);
        if (ss != null) {
          AttributeSet tokenStyle = null;
          tokenStyle = StyleRepository.getInstance().getAttributeSet(ss.getStyleName());
          Color tokenColor = null;
          if (tokenStyle != null) {
            tokenColor = (Color)tokenStyle.getAttribute(StyleConstants.Foreground);
          }
          // Falls back to the default colour when the style is unknown or has no foreground.
          if (tokenColor == null) {
            tokenColor = color;
          }

          g.setColor(tokenColor);
          int tokenLength = ss.getEndOffset() - ss.getStartOffset();
          // Span offsets are context-relative, so start is added back to read from the document.
          doc.getText(ss.getStartOffset() + start, tokenLength, tokenSegment);
          // Each drawn token advances the x position for the next one.
          ret = Utilities.drawTabbedText(tokenSegment, ret, y, g, e, 0);
        }

        t = lex.nextToken();
      }
      return ret;
    }
    catch (IOException e1) {
      log.error(e1, e1);
    }
    catch (ArrayIndexOutOfBoundsException e1) {
      log.error(e1, e1);
    }
    // Reached only after a lexer failure; returns 0 instead of the x position.
    return 0;
  }

  /**
   *  Little hack to highlight also incomplete tokens
   * @param doc The doc object
   * @param linePos  the start position in the document
   * @param lineEnd  the end position in the document
   * @param contextStart the start position of context
   * @param t The token
   * @return The clipped style span or null
   */
  static StyleSpan clipToken(Document doc, int linePos, int lineEnd, int contextStart, Token t) {
    // Converts token offsets to document offsets.
    int tokenStart = t.getStartOffset() + contextStart;
    int tokenEnd = t.getEndOffset() + contextStart;
    if (linePos > tokenEnd) {
      return null;
    }
    if (tokenStart > lineEnd) {
      return null;
    }
    // Keeps only the part inside the line. A token at 8..14 with a line at 10..20 gives 10..14,
    // returned relative to the context.
    int start = linePos > tokenStart ? linePos : tokenStart;
    int endToken = lineEnd < tokenEnd ? lineEnd : tokenEnd;
    // The token text must span at least endOffset minus startOffset characters, or substring
    // throws.
    String tk = t.getText().substring(start - contextStart - t.getStartOffset(), endToken - contextStart - t.getStartOffset());
    if (tk != null) {
      return new StyleSpan(t.getStyleName(), start - contextStart, endToken - contextStart);
    }
    return null;
  }
}
