/*
 * Stand-in for the Windows look and feel, which only the Windows JDKs hold:
 * the Metal look and feel under the Windows name, so that the editor's
 * default look and feel runs on this system.
 */
package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

public class WindowsLookAndFeel extends MetalLookAndFeel {

  public String getName() {
    return "Windows";
  }

  public String getID() {
    return "Windows";
  }

  public String getDescription() {
    return "Stand-in for the Windows look and feel";
  }
}
