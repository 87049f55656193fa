/*
 * Checks that cancelling the colour dialog restores the first style's foreground, even when an
 * earlier cancel came before the change.
 */
package ro.dalvetec.sintaxhighlight;

import java.awt.Color;
import java.awt.Frame;

import javax.swing.text.StyleConstants;

import junit.framework.TestCase;

/**
 * Cancel puts back the colours the dialog opened with, also after it has been used once.
 */
public class CustomizeColorsDialogTest extends TestCase {
  public void testCancelAfterEarlierUseRestoresTheColor() {
    CustomizeColorsDialog dialog = new CustomizeColorsDialog(new Frame());
    // The repository key is the selected namespace and the first style name joined by an
    // underscore.
    String key = dialog.namespaceComboBox.getSelectedItem() + "_" + dialog.stylesList.getModel().getElementAt(0);
    StyleRepository repository = StyleRepository.getInstance();
    Color original = StyleConstants.getForeground(repository.getAttributeSet(key));
    // This cancel comes before any change, so the later cancel must still restore the opening
    // colour.
    dialog.cancelButton_actionPerformed(null);
    dialog.stylesList.setSelectedIndex(0);
    dialog.colorChooser.setColor(new Color(1, 2, 3));
    dialog.modifyButton_actionPerformed(null);
    dialog.cancelButton_actionPerformed(null);
    assertEquals(original, StyleConstants.getForeground(repository.getAttributeSet(key)));
  }
}
