package ro.dalvetec.sample.applet;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.io.File;
import java.net.URL;

import javax.swing.JFrame;

/**
 * Example host of the sample applet, in place of a browser: the applet in a frame, with the code
 * base given as the argument (the working directory by default).
 * Usage: AppletHost [code base URL]
 */
public class AppletHost implements AppletStub {

	private URL codeBase;

	AppletHost(URL codeBase) {
		this.codeBase = codeBase;
	}

	public static void main(String[] args) throws Exception {
		URL codeBase = args.length > 0 ? new URL(args[0]) : new File(".").getCanonicalFile().toURI().toURL();
		JFrame frame = new JFrame("XML applet - " + codeBase);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		XmlApplet applet = new XmlApplet();
		applet.setStub(new AppletHost(codeBase));
		frame.getContentPane().add(applet);
		applet.init();
		applet.start();
		frame.setSize(800, 600);
		frame.setVisible(true);
	}

	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return codeBase;
	}

	public URL getCodeBase() {
		return codeBase;
	}

	public String getParameter(String name) {
		return null;
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
