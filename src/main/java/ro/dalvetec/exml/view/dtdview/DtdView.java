package ro.dalvetec.exml.view.dtdview;

import java.awt.Frame;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.plaf.TextUI;

import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.exml.view.View;
import ro.dalvetec.sintaxhighlight.view.StyledTextAreaUI;

/**
 * A view for DTD files, with the DTD text coloured, without toolbar or code insight.
 */
public class DtdView extends View {
	public DtdView(Frame parentFrame, JTabbedPane tabbedPane) {
		super(parentFrame, tabbedPane);
	}

	protected CodeInsightProvider createCodeInsightManager() {
		return null;
	}

	protected JToolBar createToolBar() {
		return null;
	}

	public List createActionList() {
		return null;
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
