package ro.dalvetec.sample.applet.view;

import java.awt.Frame;

import javax.swing.JTabbedPane;

/**
 * Base view of the sample applet: the editor's view, shown alone in the applet's page, with the
 * applet's code base, against which its document and stylesheets are resolved.
 */
public abstract class View extends ro.dalvetec.exml.view.View {

	/**
	 * The code base of the applet.
	 */
	private String codeBase;

	/**
	 * Constructor
	 * @param parentFrame The frame containing the applet.
	 * @param codeBase The code base of the applet.
	 */
	public View(Frame parentFrame, String codeBase) {
		// The view stands in no tab, so the tabbed pane it is given only keeps it out of the titles.
		super(parentFrame, new JTabbedPane());
		this.codeBase = codeBase;
	}

	/**
	 * @return The code base of the applet.
	 */
	public String getCodeBase() {
		return codeBase;
	}
}
