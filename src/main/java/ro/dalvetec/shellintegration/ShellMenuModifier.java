package ro.dalvetec.shellintegration;

import org.apache.log4j.Category;

public class ShellMenuModifier {

    private static Category category =
            Category.getInstance("ro.dalvetec.shellintegration.ShellMenuModifier");

    private static ShellMenuModifier instance = null;

    private boolean invalidNativeImpl = false;


    /**
     * Loads the native library only on the first call and keeps one shared instance. If loading
     * fails, the instance is still returned but marked invalid, so callers must check
     * isInvalidNativeImpl() or expect ShellIntegrationException.
     */
    public static synchronized ShellMenuModifier getInstance() {
        if (instance == null) {
            instance = new ShellMenuModifier();
            //Load the shell integration library
            try {
                System.loadLibrary("shellIntegration");
            } catch (java.lang.UnsatisfiedLinkError internalError) {
                // The link error is logged and not rethrown, so a missing library does not stop
                // the application.
                category.warn(internalError);
                instance.invalidNativeImpl = true;
            }
        }
        return instance;
    }


    /**
     * Native calls may only run after the library loaded. Every public method checks
     * invalidNativeImpl before calling them.
     */
    private native static int isShellMenuLoaded();


    private native static int addToShellMenu(String exePath);


    private native static int removeFromShellMenu();


    /**
     * Return <code>true</code> if the shell menu item is created AND
     * <code>ShellMenuModifier</code> successfully loaded the native library.
     *
     * @return true if the shell menu item is created and the
     * <code>ShellMenuModifier</code> successfully loaded the native library,
     * <code>false</code> otherwise.
     */
    public boolean isIntegratedInShell() {
        // Short-circuit matters: when the library is missing the native query is never called, so
        // no UnsatisfiedLinkError is thrown. A native result of 0 means the menu item exists.
        return !invalidNativeImpl && isShellMenuLoaded() == 0 ? true : false;
    }


    /**
     * Return <code>true</code> if the native library is invalid.
     *
     * @return <code>true</code> if the native library is invalid,
     * <code> false </code> otherwise.
     */
    public boolean isInvalidNativeImpl() {
        return invalidNativeImpl;
    }


    /** Removes the shell menu item.
     *
     * @throws ShellIntegrationException
     */
    public void removeFromMenu() throws ShellIntegrationException {
        if (invalidNativeImpl) {
            throw new ShellIntegrationException("Libraries not loaded.");
        } else {
            int ret = removeFromShellMenu();
            // Negative native results mean failure. Zero or positive counts as success.
            if (ret < 0) {
                throw new ShellIntegrationException("removeFromShellMenu() " +
                        "returned " + ret);
            }
        }
    }


    /**
     * Create a shell menu item, where exePath is the path to the executable
     * that should be launched when the menu item is invoked.
     *
     * @param exePath The path to the executable that should be launched when
     * the menu item is invoked.
     *
     * @throws ShellIntegrationException
     *
     * @throws IllegalArgumentException
     */
    public void addToMenu(final String exePath)
            throws ShellIntegrationException {
        // The library check comes first, so with no library even a null path gets
        // ShellIntegrationException rather than IllegalArgumentException.
        if (invalidNativeImpl) {
            throw new ShellIntegrationException("Libraries not loaded.");
        } else if (exePath == null) {
            throw new IllegalArgumentException("The path to exe cannot be null.");
        }

        // Guarded so the message string is only built when debug logging is on.
        if (category.isDebugEnabled()) {
            category.debug("Adding to shell menu the exe: " + exePath);
        }

        int ret = addToShellMenu(exePath);
        if (ret < 0) {
            throw new ShellIntegrationException("addToShellMenu() returned " + ret);
        }
    }

}
