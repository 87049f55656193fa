package ro.dalvetec.tipoftheday;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

/**
 * This class is a source of tips.
 * <p>It reads tips from a data source and holds the state indicating
 * if the tips should be shown at startup and what tip should be showed next.</p>
 * <p>The tips are read from a {@link ResourceBundle} containing the
 * entries Tip.0, Tip.1 ... The state is kept in a {@link Properties}
 * configuration containing:
 * <ul>
 *   <li>TipCount=n - where n is the index of the next tip;</li>
 *   <li>PresentTips=state - whether the tips are shown at startup.</li>
 * </ul>
 * </p>
 * <p>Format for the {@link #tipCountKey} is:
 * <blockquote><tt>
 * &lt;key=<i>number</i>&gt;
 * </tt></blockquote>
 * A valid state has <code><i>number</i></code> >= 0.
 * <br>Example: <br><tt>TipCount=0</tt>
 * </p>
 * <p>Format for the {@link #tipKeyPrefix} entry is:
 * <blockquote><tt>
 * &lt;key=Tip.<i>number</i>&gt;
 * </tt></blockquote>
 * </p>
 * <p>Format for the {@link #presentTipsKey} is:
 * <br><tt>&lt;key=<i>state</i>&gt;</tt>
 * <br><code><i>state</i></code> is represented as a string that holds the "true" or "false" value.
 * <br>Example: <br><tt>PresentTips=true</tt></p>
 */
public class TipOfTheDay {
  public final String tipCountKey = "TipCount";
  public final String presentTipsKey = "PresentTips";
  public final String tipKeyPrefix = "Tip";

  /** Category for logging. */
  private static Category log =
    Category.getInstance("ro.dalvetec.tipoftheday.TipOfTheDay");

  private int tipIndex = 0;

  /**
   * The resource bundle to the tips.
   */
  private ResourceBundle tipBundle;

  /**
   * The value of the present Tips key.
   */
  private boolean presentTips;

  /**
   * Configuration.
   */
  private Properties config;

  /**
   * The <code>locale</code>
   */
  private Locale locale;

  /**
   * Creates a new <code>TipOfTheDay</code> object.
   * @param bundleName the name of the resource bundle.
   * @param config the configuration representation as a set of properties
   * with the value of the tipCountKey and presentTipsKey .
   * @param locale the current locale.
   * @throws IllegalArgumentException if the locale or the config is null.
   */
  TipOfTheDay(String bundleName, Properties config, Locale locale) {
    if (locale == null) {
      throw new IllegalArgumentException("The locale cannot be null.");
    }
    if (config == null) {
      throw new IllegalArgumentException("The config cannot be null.");
    }
    
    /*
     * Keep the reference to the config; if the user wants to persist
     * the state, it can be done via the object passed as an argument.
     */
    this.config = config;
    this.locale = locale;
    String tipCount = config.getProperty(tipCountKey, "0");
    try {
      tipIndex = Integer.parseInt(tipCount);
    } catch (NumberFormatException nfe) {
      log.warn("Inalid config :" + nfe);
    }
    presentTips = config.getProperty(presentTipsKey, "true").equalsIgnoreCase("true");
    
    tipBundle = ResourceBundle.getBundle(bundleName, locale);
  }
  
  /**
   * Creates a new <code>TipOfTheDay</code> object for the default tip resources.
   * @param config the configuration representation as a set of properties
   * with the value of the tipCountKey and presentTipsKey .
   * @param locale the current locale.
   * @throws IllegalArgumentException if the locale or the config is null.
   */
  public TipOfTheDay(Properties config, Locale locale) {
    this("Tipoftheday", config, locale);
  }

  /**
   * Updates the configuration with the tipIndex and presentTips settings.
   */
  private void saveState() {
    String tipCountValue = String.valueOf(tipIndex);
    config.setProperty(tipCountKey, tipCountValue);
    String presentTipsValue = String.valueOf(presentTips);
    config.setProperty(presentTipsKey, presentTipsValue);
  }

  /**
   * Loads the message for the current tip index from the bundle.
   * @param tipIdx not used; the current tip index is loaded.
   * @return the loaded message, null if nothing can be loaded.
   */
  private String loadTip(int tipIdx) {
    String tipKey = tipKeyPrefix + "." + tipIndex;
    String nextTip = null;
    try {
      nextTip = tipBundle.getString(tipKey);
    } catch (MissingResourceException mre) {
      // Do nothing; continue with nextTip == null
    }
    return nextTip;
  }
  
  /**
   * Gets the next tip.
   * @return the next tip, null if there is none.
   */
  public Tip nextTip() {
    String msg = null;
    Tip nextTip = null;
    msg = loadTip(tipIndex);
    if (msg == null) {
      if (tipIndex == 0) {
        // No tip; return null.
        nextTip = null;
      } else {
        // Loop; start from 0.
        tipIndex = 0;
        msg = loadTip(tipIndex);
        if (msg == null) {
          // The same situation as before.
          nextTip = null;
        } else {
          nextTip = new Tip(msg);
        }
      }
    } else {
      // Everything is Ok.
      nextTip = new Tip(msg);
    }
    tipIndex++;
    saveState();
    return nextTip;
  }

  /**
   * Sets the TipOfTheDay data source to the begin.
   */
  public void reset() {
    // Cause the next tip to be the first
    tipIndex = 0;
    String tipCountValue = String.valueOf(tipIndex);
    config.setProperty(tipCountKey, tipCountValue);
    saveState();
  }

  /**
   * @return Returns the presentTips.
   */
  public boolean isPresentTips() {
    return presentTips;
  }

  /**
   * @param presentTips The presentTips to set.
   */
  public void setPresentTips(boolean presentTips) {
    this.presentTips = presentTips;
    saveState();
  }
}
