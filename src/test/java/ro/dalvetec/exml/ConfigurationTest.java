/*
 * Exercises Configuration round trips against a separate test file in the user's home directory,
 * so the application's own settings file is not touched. Each test builds a fresh instance through
 * the package-private constructor. Setters only change memory, so most tests never write the file;
 * only testDumpConfiguration creates it and then deletes it.
 */
package ro.dalvetec.exml;

import java.awt.Font;
import java.io.File;
import java.io.IOException;

import javax.swing.plaf.metal.MetalLookAndFeel;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.xml.serialize.OutputFormat;

public class ConfigurationTest extends TestCase {
  /**
   * Passed to the package-private constructor in place of the application's file name;
   * Configuration.OXYGEN_CFG itself stays unchanged.
   */
  public static String OXYGEN_CFG=".oxygenTest.cfg";

    public ConfigurationTest(String name){
      super(name);
    }

    public static Test suite() {
      return new TestSuite(ConfigurationTest.class);
    }

    protected void setUp(){
    }

    protected void tearDown(){
    }
    /**
     * Test method for 'ro.dalvetec.exml.Configuration.dumpConfiguration()'
     */
    public void testDumpConfiguration() {
      try {
        String pathDir = System.getProperty("user.home");
        File f = new File(pathDir, OXYGEN_CFG);
        // Deleting first makes the constructor start from an empty configuration, so the file can
        // only exist afterwards because dumpConfiguration wrote it.
        f.delete();
        Configuration cfg = new Configuration(OXYGEN_CFG);
        cfg.dumpConfiguration();
        Assert.assertTrue( "The config file should exist: "+f,f.exists());
        // Removes the file again so that later tests and runs load nothing from it.
        f.delete();
        Assert.assertTrue( "The config file should not exist: "+f,!f.exists());
      } catch (Exception e){
        Assert.fail(e.getMessage());
      }
    }

      public void testGetSetAssociationConfirmed() {
      Configuration cfg = new Configuration(OXYGEN_CFG);
      cfg.setAssociationConfirmed(true);
      Assert.assertTrue(cfg.getAssociationConfirmed());
      cfg.setAssociationConfirmed(false);
      Assert.assertTrue(!cfg.getAssociationConfirmed());

    }
    public void testGetSetAutoUpdateConfirmed(){
      Configuration cfg = new Configuration(OXYGEN_CFG);
      cfg.setAutoUpdateConfirmed(true);
      Assert.assertTrue(cfg.getAutoUpdateConfirmed());
      cfg.setAutoUpdateConfirmed(false);
      Assert.assertTrue(!cfg.getAutoUpdateConfirmed());
    }

    public void testGetSetLastDirectory(){
      try {
        Configuration cfg = new Configuration(OXYGEN_CFG);
        File file = new File("test2");
        cfg.setLastDirectory(file);
        // Both sides are canonicalized because the stored value is an absolute path while the
        // original File is relative.
        Assert.assertEquals(file.getCanonicalPath(), cfg.getLastDirectory().getCanonicalPath());
      } catch (IOException e){
        Assert.fail(e.getMessage());
      }
    }

    public void testGetSetEditingFont(){
      Font font = new Font("Arial", Font.BOLD, 32);
      Configuration cfg = new Configuration(OXYGEN_CFG);
      cfg.setEditingFont(font);
      // Font.equals compares name, style and size, so all three must survive the conversion to
      // strings and back.
      Assert.assertTrue(font.equals(cfg.getEditingFont()));
    }

    public void testGetSetLanguage(){
      Configuration cfg = new Configuration(OXYGEN_CFG);
      cfg.setLanguage("ENG");
      Assert.assertTrue(cfg.getLanguage().equals("ENG"));
    }

    public void testGetSetLookAndFeel(){
      Configuration cfg = new Configuration(OXYGEN_CFG);
      MetalLookAndFeel laf = new MetalLookAndFeel();
      cfg.setLookAndFeel(laf);
      // Compares descriptions because getLookAndFeel returns a new object on each call, so an
      // identity check would never match.
      Assert.assertTrue(cfg.getLookAndFeel().getDescription().equals(laf.getDescription()));
    }

    public void testGetSetVerifyVersion(){
      Configuration cfg = new Configuration(OXYGEN_CFG);
      cfg.setVerifyVersion(true);
      Assert.assertTrue(cfg.getVerifyVersion());
      cfg.setVerifyVersion(false);
      Assert.assertTrue(!cfg.getVerifyVersion());
    }

    public void testIsSetTipOfTheDayShowable(){
      Configuration cfg = new Configuration(OXYGEN_CFG);
      cfg.setShowTipOfTheDay(true);
      Assert.assertTrue(cfg.isTipOfTheDayShowable());
      cfg.setShowTipOfTheDay(false);
      Assert.assertTrue(!cfg.isTipOfTheDayShowable());
    }

    public void testGetSetOutputFormat(){
      Configuration cfg = new Configuration(OXYGEN_CFG);
      OutputFormat format = new OutputFormat();
      format.setIndent(5);
      format.setLineWidth(200);
      // Only indent and line width are stored, so only they make the round trip.

      cfg.setOutputFormat(format);
      OutputFormat formatCfg = cfg.getOutputFormat();

      // The test values differ from both defaults (4 and 100), so a passing check means the stored
      // values were actually read back.
      Assert.assertTrue(format.getIndent() == formatCfg.getIndent());
      Assert.assertTrue(format.getLineWidth() == formatCfg.getLineWidth());
    }
}
