package ro.dalvetec.filesystem;

/**
 * Plain holder of connection settings. No setter checks its value, so null and negative values are
 * stored as given.
 */
public class FileSystemSettings {

	/**
	 * In milliseconds. FtpServer.connect passes it to the FTP client before login.
	 */
	private int timeout = 500; // ms
	private String user = null;
	private String password = null;
	private String directory = null;
	/**
	 * Defaults to -1 until set.
	 */
	private int retries = -1;
	private String host = null;
	/**
	 * 21 is the standard FTP control port.
	 */
	private int port = 21;

	public FileSystemSettings() {
	}


/**
	 * @param host The host to set.
	 */
	public void setHost(String host) {
		this.host = host;
	}
	/**
	 * @param port The port to set.
	 */
	public void setPort(int port) {
		this.port = port;
	}
	/**
	 * @param directory The directory to set.
	 */
	public void setDirectory(String directory) {
		this.directory = directory;
	}
	/**
	 * @param user The user to set.
	 */
	public void setUser(String user) {
		this.user = user;
	}
	/**
	 * @param password The password to set.
	 */
	public void setPassword(String password) {
		this.password = password;
	}
	/**
	 * @param retries The retries to set.
	 */
	public void setRetries(int retries) {
		this.retries = retries;
	}
	/**
	 * @param time The timeout to set.
	 */
	public void setTimeout(int time) {
		timeout = time;
	}
	/**
	 * @return Returns the host.
	 */
	public String getHost() {
		return host;
	}
	/**
	 * @return Returns the port.
	 */
	public int getPort() {
		return port;
	}
	/**
	 * @return Returns the retries.
	 */
	public int getRetries() {
		return retries;
	}
	/**
	 * @return Returns the directory.
	 */
	public String getDirectory() {
		return directory;
	}
	/**
	 * @return Returns the password.
	 */
	public String getPassword() {
		return password;
	}
	/**
	 * @return Returns the user.
	 */
	public String getUser() {
		return user;
	}

	/**
	 * @return Returns the timeout.
	 */
	public int getTimeout() {
		return timeout;
	}
}
