/*
 * Keeps the editor's user settings as string properties backed by a file in the user's home
 * directory. The file is loaded once when an instance is created and is written back only when
 * dumpConfiguration is called. Typed getters and setters convert booleans, fonts, look and feel
 * and XML output format to and from strings. Each getter falls back to a default when a key is
 * absent or cannot be parsed. getInstance hands out one shared instance for the application file,
 * while the package-private constructor lets tests use another file name.
 */
package ro.dalvetec.exml;

import com.sun.java.swing.plaf.motif.MotifLookAndFeel;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Font;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import javax.swing.LookAndFeel;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Category;
import org.apache.xml.serialize.OutputFormat;

public class Configuration extends Properties{

  /**
   * Logger for this class
   */
  private static Category category =
    Category.getInstance("ro.dalvetec.exml.Configuration");

  /**
   * The same file is used for loading in the constructor and for writing in dumpConfiguration.
   */
  private File configFile;
  public static final String VERIFY_VERSION = "VerifyVersion";
  public static final String AUTO_UPDATE_CONFIRMED = "AutoUpdateConfirmed";
  public static final String ASSOCIATION_CONFIRMED = "AssociationConfirmed";
  public static final String LANGUAGE = "Language";
  public static final String LOOK_AND_FEEL = "LookAndFeel";
  public static final String SHOW_TIP_OF_THE_DAY = "PresentTips";
  public static final String FONT_SIZE = "FontSize";
  public static final String FONT_NAME = "FontName";
  public static final String FONT_STYLE = "FontStyle";
  public static final String LAST_DIRECTORY = "LastDirectory";
  public static final String INDENT_SIZE = "IndentSize";
  public static final String LINE_WIDTH = "LineWidth";


  /**
   * Singleton pattern
   */
  private static Configuration instance = null;

  /**
   * Singleton pattern
   */
  public static Configuration getInstance(){
    // The instance is created lazily on the first call, so the file name is whatever OXYGEN_CFG
    // holds at that moment.
    if (instance==null){
      instance = new Configuration(OXYGEN_CFG);
    }
    return instance;
  }
  public static String OXYGEN_CFG=".oxygen.cfg";

  /**
   * Create a configuration file instace and load the values
   */
  Configuration(String cfgFileName){
    // Falls back to the working directory when user.home is not set.
    String pathDir = System.getProperty("user.home");
    if(pathDir == null)
      pathDir = ".";
    configFile = new File(pathDir, cfgFileName);
    try {
      FileInputStream stream = new FileInputStream(configFile);
      try {
        load(stream);
      } finally {
        stream.close();
      }
      if (category.isDebugEnabled())
        category.debug("Loaded: "+this);
    }catch (IOException e) {
      // A missing or unreadable file is not an error: the properties stay empty and every getter
      // returns its default.
      category.info("Could not load the configuration file:"+e.getMessage());
    }
  }

  /**
   * Setters and getters
   */
  public void setAutoUpdateConfirmed(boolean autoUpdateConfirmed){
    // Booleans are stored as "true" or "false". The getters compare case-insensitively, so a
    // hand-edited "TRUE" also reads as true, and any other text reads as false.
    setProperty(AUTO_UPDATE_CONFIRMED, autoUpdateConfirmed+"");
  }
  public void setAssociationConfirmed(boolean associationConfirmed){
    setProperty(ASSOCIATION_CONFIRMED, associationConfirmed+"");
  }
  public void setLanguage(String language){
    setProperty(LANGUAGE, language);
  }
  public void setEditingFont(Font font){
    setProperty(FONT_SIZE,font.getSize()+"");
    setProperty(FONT_NAME,font.getName());
    setProperty(FONT_STYLE,font.getStyle()+"");
  }
  public void setLookAndFeel(LookAndFeel lf){
    // Any look and feel other than Windows or Motif is saved as Metal.
    String lfName="MetalLookAndFeel";
    if (lf instanceof WindowsLookAndFeel)
      lfName="WindowsLookAndFeel";
    else  if (lf instanceof MotifLookAndFeel)
      lfName="MotifLookAndFeel";
    setProperty(LOOK_AND_FEEL, lfName);
  }
  public void setShowTipOfTheDay(boolean showTipOfTheDay){
    setProperty(SHOW_TIP_OF_THE_DAY, showTipOfTheDay+"");
  }
  public void setVerifyVersion(boolean verifyVersion){
    setProperty(VERIFY_VERSION, verifyVersion+"");
  }
  public boolean getAutoUpdateConfirmed(){
    return  getProperty(AUTO_UPDATE_CONFIRMED,"false").equalsIgnoreCase("true");
  }
  public boolean getAssociationConfirmed(){
    return  getProperty(ASSOCIATION_CONFIRMED,"false").equalsIgnoreCase("true");
  }
  public String getLanguage(){
    return getProperty(LANGUAGE,"English");
  }
  public File getLastDirectory(){
    return new File(getProperty(LAST_DIRECTORY,"."));
  }
  public void setLastDirectory(File dir){
    try {
      // Stores a resolved absolute path, so a relative File such as "test2" is fixed against the
      // working directory at the time it is saved.
      setProperty(LAST_DIRECTORY,dir.getCanonicalPath());
    }catch (IOException e){
      category.warn(e,e);
      setProperty(LAST_DIRECTORY,dir.getAbsolutePath());
    }
  }
  public LookAndFeel getLookAndFeel(){
    // With no stored value the default is Windows; unknown names give Metal.
    String lf = getProperty(LOOK_AND_FEEL,"WindowsLookAndFeel");
    if (lf.equalsIgnoreCase("WindowsLookAndFeel"))
      return new WindowsLookAndFeel();
    else if (lf.equalsIgnoreCase("MotifLookAndFeel"))
      return new MotifLookAndFeel();
    else
      return new MetalLookAndFeel();
  }

  public Font getEditingFont(){
    int size=12;
    int style=Font.PLAIN;
    try {
      // Both values are parsed inside one try. If FontSize is "abc", size and style stay 12 and
      // plain. If only FontStyle is bad, the parsed size is kept and style stays plain.
      size = Integer.parseInt(getProperty(FONT_SIZE,"12"));
      style= Integer.parseInt(getProperty(FONT_STYLE,"0"));
    }catch (NumberFormatException e){
      category.warn(e,e);
    }
    // A missing name gives "Default", which is passed to the Font constructor as it is.
    String name = getProperty(FONT_NAME,"Default");
    return new Font(name, style, size);
  }

  public OutputFormat getOutputFormat(){
    int indent=4;
    int width =1000;
    try {
      // If IndentSize fails to parse, width keeps its initial 1000. Otherwise a missing LineWidth
      // gives 100, and a bad one keeps 1000 alongside the parsed indent.
      indent = Integer.parseInt(getProperty(INDENT_SIZE,"4"));
      width = Integer.parseInt(getProperty(LINE_WIDTH,"100"));
    }catch (NumberFormatException e){
      category.warn(e,e);
    }
    OutputFormat format = new OutputFormat();
    // Uses the platform line separator; only indent and line width come from the settings.
    format.setLineSeparator(System.getProperty("line.separator"));
    format.setIndent(indent);
    format.setLineWidth(width);
    return format;
  }
  /**
   * Saves only indent and line width, the two values getOutputFormat reads back.
   */
  public void setOutputFormat(OutputFormat format){
    setProperty(INDENT_SIZE,format.getIndent()+"");
    setProperty(LINE_WIDTH,format.getLineWidth()+"");
  }
  public boolean isTipOfTheDayShowable(){
    return getProperty(SHOW_TIP_OF_THE_DAY,"true").equalsIgnoreCase("true");
  }
  public boolean getVerifyVersion(){
    return  getProperty(VERIFY_VERSION,"true").equalsIgnoreCase("true");
  }
  /**
   * Writes the configuration to a file
   */
  public void dumpConfiguration() throws IOException{
    FileOutputStream stream = new FileOutputStream(configFile);
    // Overwrites the whole file with every current property, including any loaded keys that this
    // class does not manage.
    store(stream, "The oxygen config.");
    stream.close();
    if (category.isDebugEnabled())
      category.debug("Saved: "+this);
  }
}
