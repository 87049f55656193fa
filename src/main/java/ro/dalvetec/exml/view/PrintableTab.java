/*
 * Contract for tabs whose current content can be sent to a printer.
 */
package ro.dalvetec.exml.view;

public interface PrintableTab {

    public void printContent();

}
