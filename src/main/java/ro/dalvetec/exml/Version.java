package ro.dalvetec.exml;

/**
 * This class encapsulates the current version of the program.
 */
public class Version{
	/**
	 * VersionChecker compares this by exact string equality with the server's first line.
	 */
	public final static String VERSION = "1.1";
}
