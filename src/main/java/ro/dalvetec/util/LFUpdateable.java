package ro.dalvetec.util;

/**
 * Interface to be implemented by all objects that must react to
 * Look & Feel change.
 */
public interface LFUpdateable {

	/**
	 * Called when the Look & Feel has changed.
	 */
	public abstract void updateLookAndFeel();

}
