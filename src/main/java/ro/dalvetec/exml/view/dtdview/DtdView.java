package ro.dalvetec.exml.view.dtdview;

import java.awt.Frame;

import javax.swing.JTabbedPane;
import javax.swing.plaf.TextUI;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.exml.view.txtview.TxtView;
import ro.dalvetec.sintaxhighlight.view.StyledTextAreaUI;

/**
 * A view for DTD files: a text view with the DTD text coloured.
 */
public class DtdView extends TxtView {
	public DtdView(Frame parentFrame, JTabbedPane tabbedPane) {
		super(parentFrame, tabbedPane);
	}

	public String getFileDescription() {
		return "DTD files";
	}

	public String getFileExtension() {
		return "dtd";
	}

	/**
	 * Any UI other than the DTD highlighting one, such as the one a look-and-feel change installs,
	 * is swapped for a new <code>StyledTextAreaUI</code>. A null UI is passed through unchanged.
	 */
	protected CodeInsightTextArea createCodeInsightEditor() {
		return new CodeInsightTextArea(parentFrame) {
			public void setUI(TextUI ui) {
				if (ui == null || ui instanceof StyledTextAreaUI) {
					super.setUI(ui);
				} else {
					super.setUI(new StyledTextAreaUI());
				}
			}
		};
	}
}
