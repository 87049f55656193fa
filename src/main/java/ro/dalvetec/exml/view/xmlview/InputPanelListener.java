package ro.dalvetec.exml.view.xmlview;

/**
 * An interface for classes that listen to input panel /
 * input field changes.
 */
public interface InputPanelListener {
  /**
   * Called with the raw field text on every fire, even when it is unchanged or empty.
   */
  public void urlChanged(String url);
}
