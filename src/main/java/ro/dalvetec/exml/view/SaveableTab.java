package ro.dalvetec.exml.view;

/**
 * Implemented by tabs whose content can be saved to a file.
 */
public interface SaveableTab {

    public String getSaveableContent();

}
