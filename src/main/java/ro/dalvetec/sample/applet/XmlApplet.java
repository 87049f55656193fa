package ro.dalvetec.sample.applet;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import ro.dalvetec.sample.applet.view.xmlview.XmlView;

/**
 * The sample applet: an XML view whose documents and stylesheets come from the applet's code base.
 */
public class XmlApplet extends JApplet {

	public void init() {
		XmlView view = new XmlView(JOptionPane.getFrameForComponent(this), getCodeBase().toString());
		view.initFrame();
		view.customizeDocument();
		getContentPane().add(view);
	}
}
