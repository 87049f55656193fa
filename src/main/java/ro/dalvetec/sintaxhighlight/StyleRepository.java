package ro.dalvetec.sintaxhighlight;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.text.AttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.apache.log4j.Category;

/**
 * Hash map from style keys (namespace_styleName) to the attribute sets
 * holding their colors, loaded from the colors file.
 */
public class StyleRepository
    extends HashMap {

    /**
     * Logs load, save and copy failures. None of these is rethrown.
     */
    private static Category category =
        Category.getInstance("ro.dalvetec.sintaxhighlight.StyleRepository");

    public static final String OXYGEN_COLORS = ".oxygen.colors";
    private Properties colorProperties = new Properties();
    private List namespaces;
    private File colorsFile;

    private static StyleRepository instance = null;

    /**
     * If the file cannot be read, the error is logged and the repository stays empty. Every key in
     * the file gets an entry, even keys that do not split into namespace and style.
     */
    StyleRepository(File file) {
        try {
            colorsFile = file;
            FileInputStream in = new FileInputStream(file);
            colorProperties.load(in);
            in.close();
            if (category.isDebugEnabled())
                category.debug(OXYGEN_COLORS + " loaded !");
        } catch (Exception ex) {
            if (category.isDebugEnabled())
                category.debug(OXYGEN_COLORS + " not loaded !");
            category.error(ex, ex);
        }
        Enumeration enumeration = colorProperties.propertyNames();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            SimpleAttributeSet attributeSet = new SimpleAttributeSet();
            StyleConstants.setForeground(attributeSet,
                                         decodeColor(colorProperties.
                getProperty(key)));
            // Values are SimpleAttributeSet instances; the dialog and clonedHashMap() cast to that
            // type.
            this.put(key,
                     attributeSet);
        }

    }


    /**
     * Modify the foreground for the <code>AttributeSet</code> associated to
     * the <code>key</code>.
     * @param namespace
     * @param styleName
     * @param newColor
     */
    public void modifyStyle(String namespace,
                            String styleName, Color newColor) {
        String key = namespace + "_" + styleName;
        SimpleAttributeSet attributeSet = (SimpleAttributeSet)
            (this.get(key));
        if (attributeSet != null) {
            StyleConstants.setForeground(attributeSet,
                                         newColor);
        }
    }

    /**
     * Clone the current repository by generating copies of the
     * <code>SimpleAttributeSet</code> objects.
     * @return a <code>HashMap</code> to use in canceling the modifications.
     */
    public HashMap clonedHashMap() {
        // Each attribute set is copied, so later edits to the repository do not reach the
        // snapshot. The keys are shared Strings.
        HashMap clonedMap = new HashMap();
        Iterator it = entrySet().iterator();
        while (it.hasNext()) {

            Map.Entry mapEntry = (Map.Entry) it.next();
            clonedMap.put(mapEntry.getKey(),
                          new SimpleAttributeSet((SimpleAttributeSet) mapEntry.
                                                 getValue()));
        }
        return clonedMap;
    }


    /**
     * Returns a list containing the
     * namespaces with which styles are associated.
     * @return the list of namespaces found in the repository
     */
    public List getNamespaces() {
        // Computed once and cached. Later changes to the map are not reflected.
        if (namespaces == null) {
            namespaces = new Vector();
            Enumeration enumeration = colorProperties.propertyNames();
            while (enumeration.hasMoreElements()) {
                String key = (String) enumeration.nextElement();
                // StringTokenizer skips empty tokens. So "xml_Comment" and "xml__Comment" both
                // give namespace "xml", and "xml_processing_instruction" (three tokens) is
                // ignored. The order follows the Properties enumeration, not the file order.
                StringTokenizer st = new StringTokenizer(key,
                    "_",
                    false);
                String namespace;
                if (st.countTokens() == 2) //if the styleName is composed by more words
                                               //then is clear that neither the fragments are
                                               //a namespace nor a style
                {
                    namespace = st.nextToken(); //the namespace
                    if (!namespaces.contains(namespace)) {
                        namespaces.add(namespace);
                    }
                }
            }
        }
        return namespaces;
    }

    /**
     * Returns the list of stylenames in the corresponding namespace.
     * @param namespace the namespace
     * @return the style names from the specified namespace
     */
    public List getStyleNames(String namespace) {
        List stylesNames = new Vector();
        Enumeration enumeration = colorProperties.propertyNames();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            StringTokenizer st = new StringTokenizer(key,
                "_",
                false);
            String styleName;
            if (st.countTokens() == 2) {
                String namespaceFound = st.nextToken(); //the namespace
                if (namespace.equalsIgnoreCase(namespaceFound)) {
                    styleName = st.nextToken(); //the style name

                    stylesNames.add(styleName);
                }
            }
        }
        return stylesNames;
    }


    /**
     * Return the color encoded in the specified string
     */
    private Color decodeColor(String colorStr) {
        Color retColor;
        int red = 0;
        int green = 0;
        int blue = 0;
        if ( (colorStr != null) || (colorStr.length() > 0)) {
            // Both comma and space separate values, so "100,0,220" and "100, 0, 220" both give
            // three tokens.
            StringTokenizer st = new StringTokenizer(colorStr,
                ", ",
                false);
            // Any count other than three, or a non-integer token, falls through to black.
            // Components outside 0-255 are not caught here; the Color constructor rejects them
            // with IllegalArgumentException.
            if (st.countTokens() == 3) {
                try {
                    red = Integer.parseInt(st.nextToken());
                    green = Integer.parseInt(st.nextToken());
                    blue = Integer.parseInt(st.nextToken());
                    retColor = new Color(red,
                                         green,
                                         blue);
                    return retColor;
                } catch (NumberFormatException nfEx) {
                    //nothing to do
                }

            }
        }
        retColor = Color.black;
        return retColor;
    }


    /**
     * Return the <code>AttributeSet</code> associated with the
     * <code>styleName</code>.
     * @param styleName
     * @return The <code>AttributeSet</code> or <code> null</code>
     *  if no <code>AttributeSet</code> was found.
     */
    public AttributeSet getAttributeSet(String styleName) {
        return (AttributeSet) (this.get(styleName));
    }


    /**
    * Return a <code>String</code> object that represents the
    * colors which is used for a style. The color is encoded as three integer
    * numbers separated by commas (eg: "100,0,220").
    * @param attributeSet
    * @return a <code>String</code> object that contains 3 numbers separated by commas in which
    * the first is the red, the second is the green, and the third is the blue.
    */
    private String encodeStyle(AttributeSet attributeSet) {
        StringBuffer sb = new StringBuffer();
        Color foreground = StyleConstants.getForeground(attributeSet);
        if (foreground != null) {
            sb.append(foreground.getRed());
            sb.append(",");
            sb.append(foreground.getGreen());
            sb.append(",");
            sb.append(foreground.getBlue());
        } else {
            // When there is no foreground color, black is written.
            sb.append("0,0,0");
        }
        return sb.toString();
    }


    /**
     * Save all the styles and associated colors to the specified file.
     * This file will have the following format:
     * <pre>
     *    namespace_styleName = redValue,greenValue,blueValue
     * </pre>
     * @param aFile the file where the styles and the
     * associated colors will be stored
     */
    void dumpColors(File aFile) {
        // Only keys that came from the colors file are rewritten and saved. Entries added to the
        // map later are not written.
        Enumeration enumeration = colorProperties.propertyNames();
        while (enumeration.hasMoreElements()) {
            String key = (String) enumeration.nextElement();
            colorProperties.setProperty(key,
                                        encodeStyle(getAttributeSet(key)));
        }
        try {
            // Properties.store also writes this comment line and a timestamp header. An I/O
            // failure is only logged, so the caller cannot tell the save failed.
            FileOutputStream out = new FileOutputStream(aFile);
            colorProperties.store(out,
                                  "The colors used by the oXygen (TM).");
            out.close();
        } catch (IOException ex) {
            category.warn(ex,
                          ex);
        }
    }

    /**
     * Saves to the file the repository was loaded from.
     */
    public void dumpColors() {
        dumpColors(colorsFile);
    }

    /**
     * Copies the default colors file from the current working directory byte by byte. If the copy
     * fails, the constructor then loads nothing and the repository is empty.
     */
    private static void copyDefaultTo(File aFile) {
        try {
            FileInputStream defaultColors =
                new FileInputStream(OXYGEN_COLORS);
            FileOutputStream newColors = new FileOutputStream(aFile);
            int nextByte = defaultColors.read();
            while (nextByte != -1) {
                newColors.write(nextByte);
                nextByte = defaultColors.read();
            }
            newColors.close();
            defaultColors.close();
        } catch (IOException ex) {
            category.warn(ex,
                          ex);
        }
    }

    /**
     * Created once, from ".oxygen.colors" in the user's home directory (or "." when user.home is
     * unset). The default file is copied there first when it does not exist yet.
     */
    public static StyleRepository getInstance() {
        if (instance == null) {
            String home = System.getProperty("user.home");
            if (home == null) {
                home = ".";
            }
            File aFile = new File(home,
                                  OXYGEN_COLORS);
            if (!aFile.exists()) {
                copyDefaultTo(aFile);
            }
            instance = new StyleRepository(aFile);
        }
        return instance;
    }


}
