/*
 * Checks TipOfTheDay built from empty Properties and the English locale, so every case starts at
 * tip index 0 with tips shown at startup. Three cases read the TipofthedayTest bundle and step
 * through it with nextTip, expecting its wrap-around to index 0 after two tips. Each case builds
 * its own TipOfTheDay, so no state is shared.
 */
package ro.dalvetec.tipoftheday;

import java.util.Locale;
import java.util.Properties;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Test tip of the day.
 */
public class TipOfTheDayTest extends TestCase {

  public TipOfTheDayTest(String name) {
    super(name);
  }

  public static Test suite() {
    return new TestSuite(TipOfTheDayTest.class);
  }

  protected void setUp() {
      // Do nothing
  }

  protected void tearDown() {
      // Do nothing
  }

  /**
   * An empty config has no PresentTips key, so the constructor falls back to "true"; the default
   * Tipoftheday bundle must still load, or construction throws MissingResourceException.
   */
  public void testDefaultPresentTips() {
    Properties config = new Properties();
    TipOfTheDay tipOfTheDay = new TipOfTheDay(config, Locale.ENGLISH);
    Assert.assertTrue("Should be true.", tipOfTheDay.isPresentTips());
  }

  public void testNextTipSequence() {
    TipOfTheDay tipOfTheDay = 
      new TipOfTheDay("TipofthedayTest", new Properties(), Locale.ENGLISH);
    Tip tip1, tip2, tip3;
    Assert.assertTrue("Should be true.", tipOfTheDay.isPresentTips());
    
    // Get the first tip
    tip1 = tipOfTheDay.nextTip();
    Assert.assertTrue(tip1 != null);
    Assert.assertTrue("Should contain 'Validate'", tip1.getText().indexOf("Validate") != -1);

    // Get the second tip
    tip2 = tipOfTheDay.nextTip();
    Assert.assertTrue(tip2 != null);
    Assert.assertTrue("Should contain 'Learn'", tip2.getText().indexOf("Learn") != -1);

    // Get the first one again
    tip3 = tipOfTheDay.nextTip();
    // The third call reads index 2, which is expected to be absent, so nextTip resets the index to
    // 0 and returns the first tip again.
    Assert.assertTrue(tip3 != null);
    Assert.assertTrue("Should contain 'Validate'", tip3.getText().indexOf("Validate") != -1);
  }

  public void testResetTips() {
    TipOfTheDay tipOfTheDay = 
      new TipOfTheDay("TipofthedayTest", new Properties(), Locale.ENGLISH);
    Tip tip1, tip2, tip3, tip4;
    Assert.assertTrue("Should be true.", tipOfTheDay.isPresentTips());
    
    // Get the first tip
    tip1 = tipOfTheDay.nextTip();
    Assert.assertTrue(tip1 != null);
    Assert.assertTrue("Should contain 'Validate'", tip1.getText().indexOf("Validate") != -1);

    // Reset then get the first again
    tipOfTheDay.reset();
    // After one tip the index is 1; reset sets it back to 0, so this call returns the first tip.
    tip2 = tipOfTheDay.nextTip();
    Assert.assertTrue(tip2 != null);
    Assert.assertTrue("Should contain 'Validate'", tip2.getText().indexOf("Validate") != -1);

    // Get the second tip
    tip3 = tipOfTheDay.nextTip();
    Assert.assertTrue(tip3 != null);
    Assert.assertTrue("Should contain 'Learn'", tip3.getText().indexOf("Learn") != -1);

    // Get the first tip again
    tip4 = tipOfTheDay.nextTip();
    Assert.assertTrue(tip4 != null);
    Assert.assertTrue("Should contain 'Validate'", tip4.getText().indexOf("Validate") != -1);
  }

  public void testDisablingTips() {
    TipOfTheDay tipOfTheDay = 
      new TipOfTheDay("TipofthedayTest", new Properties(), Locale.ENGLISH);
    Assert.assertTrue("Should be true.", tipOfTheDay.isPresentTips());
    // setPresentTips also writes PresentTips=false into the config, which this case does not
    // check.
    tipOfTheDay.setPresentTips(false);
    Assert.assertTrue("Should be false.", !tipOfTheDay.isPresentTips());
  }
  
  public static void main(String[] args) {
    TipOfTheDayTest test = new TipOfTheDayTest("Test");
    // Runs the cases in order without a JUnit runner; tearDown is never called, and a failed
    // assertion stops the run.
    test.setUp();
    test.testDefaultPresentTips();
    test.testNextTipSequence();
    test.testResetTips();
    test.testDisablingTips();
  }
}
