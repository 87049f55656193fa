/*
 * Supplies the views for a JTextArea: a wrapping highlighting view when line wrap is on, otherwise
 * a non-wrapping one; the document's "i18n" property only produces a debug message and does not
 * change which view is made.
 */
package ro.dalvetec.sintaxhighlight.view;

import javax.swing.JTextArea;
import javax.swing.plaf.basic.BasicTextAreaUI;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

import org.apache.log4j.Category;

/**
 * UI delegate for the JTextArea component that creates
 * highlighting plain or wrapped views.
 *
 */
public class StyledTextAreaUI extends BasicTextAreaUI {
	private static Category log = Category.getInstance("ro.dalvetec.sintaxhighlight.dtd.StyledBasicTextAreaUI");
	
	/**
	 * @see javax.swing.plaf.basic.BasicTextUI#create(Element)
	 */
	public View create(Element elem) {
		Object i18nFlag = elem.getDocument().getProperty("i18n");
		if ((i18nFlag != null) && (i18nFlag.equals(Boolean.TRUE))) {
			if(log.isDebugEnabled()) {
				log.debug("I18N - SUPPORTED - Continuing.");
			}
		}
		
		JTextComponent c = getComponent();
		
		if (c instanceof JTextArea) {
			JTextArea ta = (JTextArea) c;
			

			View v = null;
			if (ta.getLineWrap()) {
				if(log.isDebugEnabled()) {
					log.debug("Created WPV");
				}
				// The area's word-wrap style is passed on, so lines break at word boundaries only
				// when that style is set.
				v = new SimpleHLWrappedPlainView(elem, ta.getWrapStyleWord());
			} else {
				if(log.isDebugEnabled()) {
					log.debug("Created PV");
				}
				v = new SimpleHLPlainView(elem);
			}
			return v;
		}
		
		// Any component that is not a JTextArea gets no view from this factory.
		return null;
	}
}
