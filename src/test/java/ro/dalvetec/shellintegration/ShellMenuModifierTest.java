/*
 * JUnit test that drives the ShellMenuModifier singleton through two add and remove cycles,
 * checking after each call that isIntegratedInShell reports the expected state.
 */
package ro.dalvetec.shellintegration;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

public class ShellMenuModifierTest extends TestCase {

    public ShellMenuModifierTest(String name) {
        super(name);
    }


    public static Test suite() {
        return new TestSuite(ShellMenuModifierTest.class);
    }


    public static void main(String[] args) {
        // Runs the test method directly, without a JUnit runner.
        ShellMenuModifierTest icon = new ShellMenuModifierTest("test");
        icon.testAddToShellMenu();
    }


    /** Verifies adding to and removing from the shell menu */
    public void testAddToShellMenu() {
        try {
            ShellMenuModifier menuModifier =
                ShellMenuModifier.getInstance();

            // Without the native library nothing is exercised and the test passes.
            if (!menuModifier.isInvalidNativeImpl()) {
                String wordPadPath = "C:\\Program Files\\Windows NT\\Accessories\\wordpad.exe";

                menuModifier.addToMenu(wordPadPath);
                // isIntegratedInShell is true only when the library loaded and the native query
                // returns 0, so this checks the item is reported right after adding.
                assertTrue(menuModifier.isIntegratedInShell() == true);
                menuModifier.removeFromMenu();
                assertTrue(menuModifier.isIntegratedInShell() == false);
                // A second cycle checks that adding works again after a removal.
                menuModifier.addToMenu(wordPadPath);
                assertTrue(menuModifier.isIntegratedInShell() == true);
                menuModifier.removeFromMenu();
                assertTrue(menuModifier.isIntegratedInShell() == false);
            }

        } catch (ShellIntegrationException shellEx) {
            // Any negative native return code arrives here as ShellIntegrationException and fails
            // the test with its message.
            fail(shellEx.getMessage());
        }
    }


    /**
     * @see junit.framework.TestCase#setUp()
     */
    protected void setUp() {
        //Not used
    }


    /**
     * @see junit.framework.TestCase#tearDown()
     */
    protected void tearDown() {
        //Unused
    }

}
