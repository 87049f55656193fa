/*
 * Caches one "Messages" resource bundle for the whole application, loaded on the first request.
 * The no-argument method keeps returning the cached bundle. The locale variant replaces the cached
 * bundle whenever its locale differs from the one asked for, which also changes what later
 * no-argument calls return.
 */
package ro.dalvetec.exml;

import java.util.Locale;
import java.util.ResourceBundle;

import org.apache.log4j.Category;

public class EXMLResourceBoundle{


  /**
   * Logger for this class
   */
  private static Category category =
    Category.getInstance("ro.dalvetec.exml.EXMLResourceBoundle");

  private static ResourceBundle rbInstance = null;

  public static ResourceBundle getResourceBundleInstance() {
    if (rbInstance == null)
    {
      rbInstance = ResourceBundle.getBundle("Messages", Locale.getDefault());
      if(rbInstance == null){
        category.warn("Cannot load resource bundle. The locale is:"+ Locale.getDefault());
      }
    }
    return rbInstance;
  }

  public static ResourceBundle getResourceBundleInstance(Locale locale) {
    if (rbInstance == null)
    {
      rbInstance = ResourceBundle.getBundle("Messages", locale);
      if(rbInstance == null){
        category.warn("Cannot load resource bundle. The locale is:"+ Locale.getDefault());
      }
    } else if(!rbInstance.getLocale().equals(locale)){
      rbInstance = ResourceBundle.getBundle("Messages", locale);
    }
    return rbInstance;
  }

}
