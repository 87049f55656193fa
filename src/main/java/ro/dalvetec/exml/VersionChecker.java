package ro.dalvetec.exml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.log4j.Category;

/**
 * Version checker class.
 * This class is a noninteractive class that checks on the web for the current version of the program.
 * The thread will call the callback back with wether the version on the web is a new version or not.
 */
public class VersionChecker extends Thread{
	private static Category category = Category.getInstance(VersionChecker.class);
	private VersionCallback callback = null;

	/**
	 * Constructor.
	 * Creates a new VersionChecker.
	 * @param callback The callback that will be notified with the result. See {@link VersionCallback}.
	 */
	public VersionChecker(VersionCallback callback){
		this.callback = callback;
	}

	/**
	 * Run method.
	 * This is where the action of connecting to the URL takes place
	 */
	public void run(){
		try {
			// The reply has two lines: the published version, then the URL passed to onNewVersion.
			URL url = new URL("http://www.vendor.example/oxygen/oxygenVersion.php?version");
			URLConnection conn = url.openConnection();
			BufferedReader responseData =  new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String version = responseData.readLine();
			String downloadUrl = responseData.readLine();

			// If the server sends fewer than two lines, no callback method runs at all.
			if (version != null && downloadUrl != null)
			{
				if (category.isDebugEnabled())
					category.debug("Current version: " + Version.VERSION + ", site version: " + version);

				// Any non-empty reply that differs counts as new, even a lower one such as "1.0".
				// An empty first line counts as old.
				if (version.equals(Version.VERSION) || version.length() <= 0)
					callback.onOldVersion();
				else
				{
					// Only exceptions from onNewVersion are caught here. One thrown by
					// onOldVersion, or a null callback, ends the thread uncaught.
					try {
						if (category.isDebugEnabled())
							category.debug("This program version: " + Version.VERSION + ", existing on the web: " + version);
						callback.onNewVersion(version, downloadUrl);
					} catch(Exception e){
						if (category.isDebugEnabled())
							category.debug("Got exception on callback: " + e, e);
					}
				}
			}
	     } catch(MalformedURLException e) {
			if (category.isDebugEnabled())
				category.debug(e, e);
	     } catch(IOException e) {
			if (category.isDebugEnabled())
				category.debug(e, e);
	     }

		// This line is also reached after network failures, because those are caught above.
		if (category.isDebugEnabled())
			category.debug("Version Checker ended succesfully !");
	}

	/**
	 * Main method.
	 * Runs a version check and prints the result when a new version is found.
	 */
	public static void main(String[] args)
	{
		VersionCallback callback = new VersionCallback(){
				public void onNewVersion(String version, String url){
					System.out.println("Got new version: " + version + " at: " + url);
				}

				public void onOldVersion(){
				}
		 	};
		VersionChecker versionChecker = new VersionChecker(callback);
		versionChecker.start();

		try {
			// Blocks main until the check finishes or fails.
			versionChecker.join();
		} catch (InterruptedException ie) {
	    };
	}
}
