package ro.dalvetec.sintaxhighlight.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.io.Reader;

import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.WrappedPlainView;

import org.apache.log4j.Category;

import ro.dalvetec.sintaxhighlight.HighlightUtil;
import ro.dalvetec.sintaxhighlight.lexer.SyntaxLexer;

/**
 * The plain text view with syntax highlight and word wrap.
 */

public class HighlightWrappedPlainView extends WrappedPlainView {
    private static Category logger =
        Category.getInstance
        ("ro.dalvetec.sintaxhighlight.xml.SimpleHLWrappedPlainView");
    private Color background = Color.white;
    private Color foreground = Color.black;

    /**
     * Constructs a new <code>HighlightWrappedPlainView</code>.
     * @param element Elements
     */
    public HighlightWrappedPlainView(final Element element) {
        this(element, false);
    }

    /**
     * Constructs a new <code>HighlightWrappedPlainView</code>.
     * @param element Elements
     * @param wordWrap whether lines are wrapped at word boundaries
     */
    public HighlightWrappedPlainView(
        final Element element,
        final boolean wordWrap) {
        super(element, wordWrap);
    }

    /**
     * Draws the unselected text, highlighting the tokens returned by the lexer.
     * @param g the graphics context
     * @param x the starting X position >= 0
     * @param y the starting Y position >= 0
     * @param p0 the beginning text position >= 0
     * @param p1 the ending text position >= p0
     * @return the X location of the end of the range
     * @throws BadLocationException if <code>p0</code> or <code>p1</code>
     * are out of bounds
     */
    protected int drawUnselectedText(
        final Graphics g,
        final int x,
        final int y,
        final int p0,
        final int p1) throws BadLocationException {

        return HighlightUtil.paintTokens(
            g,
            x, y,
            p0, p1,
            getDocument(),
            new SyntaxLexer((Reader) null),
            foreground,
            this);
    }
}
