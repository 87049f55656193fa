/*
 * Checks clipToken on tokens that lie wholly inside the line. The first case uses a context that
 * starts at offset zero and the second a context that starts two characters in. Each case expects
 * the returned span to match the token's own offsets and style name.
 */
package ro.dalvetec.sintaxhighlight;

import javax.swing.JTextArea;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

import ro.dalvetec.sintaxhighlight.lexer.Token;
import ro.dalvetec.sintaxhighlight.lexer.XMLToken;

public class UtilTest extends TestCase {

  Category category = Category.getInstance("ro.dalvetec.sintaxhighlight.UtilTest");
  public UtilTest(String testName) {
    super(testName);
  }

  public static Test suite() {
    return new TestSuite(class$ro$sync$sintaxhighlight$UtilTest == null ? (class$ro$sync$sintaxhighlight$UtilTest = class$("ro.dalvetec.sintaxhighlight.UtilTest")) : class$ro$sync$sintaxhighlight$UtilTest);
  }

  protected void setUp() {
  }

  protected void tearDown() {
  }

  /**
   *  Test if clipToken action works fine !
   */
  public void testClipToken() {
    JTextArea view = new JTextArea();
    String testString = "Some <XML>\n";
    view.setText(testString);
    //Test full token
    Token t = new XMLToken(10110, "<", 0, 5, 6);
    StyleSpan ss = HighlightUtil.clipToken(view.getDocument(), 0, testString.length()-1, 0, t);
    Assert.assertEquals(t.getStartOffset(), ss.getStartOffset());
    Assert.assertEquals(t.getEndOffset(), ss.getEndOffset());
    Assert.assertEquals(t.getStyleName(), ss.getStyleName());
    t = new XMLToken(10110, "XML", 0, 6, 9);
     ss = HighlightUtil.clipToken(view.getDocument(), 0, testString.length()-1, 0, t);
    Assert.assertEquals(t.getStartOffset(), ss.getStartOffset());
    Assert.assertEquals(t.getEndOffset(), ss.getEndOffset());
    Assert.assertEquals(t.getStyleName(), ss.getStyleName());
    //Test token with a shifted context start
    t = new XMLToken(10110, "XML", 0, 4, 7);
    ss = HighlightUtil.clipToken(view.getDocument(), 0, testString.length()-1, 2, t);
    Assert.assertEquals(t.getStartOffset(), ss.getStartOffset());
    Assert.assertEquals(t.getEndOffset(), ss.getEndOffset());
    Assert.assertEquals(t.getStyleName(), ss.getStyleName());

  }

/**
	 * Loads a class by name, as used for the suite's class literal.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

static Class class$ro$sync$sintaxhighlight$UtilTest;
}// UtilTest
