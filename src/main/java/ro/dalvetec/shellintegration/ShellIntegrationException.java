package ro.dalvetec.shellintegration;

/**
 * Checked failure of the shell menu integration, carrying a message only.
 */
public class ShellIntegrationException extends Exception {
    public ShellIntegrationException(String message) {
        super(message);
    }
}
