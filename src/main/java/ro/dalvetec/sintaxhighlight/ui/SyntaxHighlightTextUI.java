package ro.dalvetec.sintaxhighlight.ui;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

import org.apache.log4j.Category;

/**
 * Text area UI that creates syntax highlighting views.
 */

public class SyntaxHighlightTextUI extends BasicTextAreaUI {

    private static Category logger =
        Category.getInstance
        ("ro.dalvetec.sintaxhighlight.xml.StyledBasicTextAreaUI");

    /**
     * Create a view for a section of the model.
     *
     * @param elem the section of the model to build a view of
     * @return the view, or <code>null</code> if the component is not a text area
     */
    public View create(final Element elem) {
        Object i18nFlag = elem.getDocument().getProperty("");
        if ((i18nFlag != null) && i18nFlag.equals(Boolean.TRUE)) {
            if (logger.isDebugEnabled()) {
                logger.debug
                    ("I18N - SUPPORTED - Continuing.");
            }
        }
        JTextComponent c = getComponent();
        View v = null;
        if (c instanceof javax.swing.JTextArea) {
            JTextArea area = (JTextArea) c;
            if (area.getLineWrap()) {
                // Support a wrapped line style.
                if (logger.isDebugEnabled()) {
                    logger.debug("Created WPV");
                }
                v = new HighlightWrappedPlainView
                    (elem, area.getWrapStyleWord());
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("Created PV");
                }
                v = new HighlightPlainView(elem);
            }
        }
        return v;
    }
}
