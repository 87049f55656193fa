/*
 * Fixed set of entry kinds compared by identity; each constant holds only the label that toString
 * returns.
 */
package ro.dalvetec.filesystem.api;

public class FileType {

	public static final FileType ROOT_DIRECTORY = new FileType("ROOT DIRECTORY");
	public static final FileType DIRECTORY = new FileType("DIRECTORY");
	public static final FileType FILE = new FileType("FILE");
	public static final FileType LINK = new FileType("LINK");
	
	private String label = null;
	
	/**
	 * Protected, so only this class, its subclasses and its package can create further kinds.
	 */
	protected FileType(String label){
		this.label = label;
	}
	
  /* (non-Javadoc)
   * @see java.lang.Object#toString()
   */
  public String toString() {
  	return label;
  }
}
