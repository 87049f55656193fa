package ro.dalvetec.sintaxhighlight.lexer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

/**
 * Basic test for DTD Lexer.
 */
public class XMLLexerTest extends TestCase {
  /**
   * Logger category for this test's debug output of each token read.
   */
  private static Category log = Category.getInstance("ro.dalvetec.sintaxhighlight.lexer.DTDLexerTest");

  
  /**************************************
   * Constructor Methods
   */
  
  /**
   * Constructor.
   */
  public XMLLexerTest(String name) {
    super(name);
  }
    
  
  public static Test suite ( ) {
    return new TestSuite(XMLLexerTest.class);
  }
  
  
  /**************************************
   * JUnit fixture methods
   */
  
  /*
   * @see TestCase#setUp()
   */
  protected void setUp() {
  }
    
    
  /*
   * @see TestCase#tearDown()
   */
  protected void tearDown() {
  }

  
  /**************************************
   * Running parsing test methods
   */
  
  /**
   * Parse in one token XML conform with XML definition.
   */
  public void testXmlTokens ( ) {
    /* Token stream forged */
    List testTokens = new Vector ( );
    // Expected tokens, in order. Only type and text are compared, so line and offsets are left at
    // zero.
    testTokens.add(new DTDToken(DTDToken.PI, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",0,0,0));
    testTokens.add(new DTDToken(DTDToken.TEXT, " ", 0,0,0));
    testTokens.add(new DTDToken(DTDToken.COMMENT, "<!-- A small comment-->",0,0,0));
    testTokens.add(new DTDToken(DTDToken.TEXT, " x ",0,0,0));
    testTokens.add(new DTDToken(DTDToken.COMMENT, "<!-- A small comment-->",0,0,0));
    testTokens.add(new DTDToken(DTDToken.TEXT, "\r\n",0,0,0));
    testTokens.add(new DTDToken(DTDToken.COMMENT, "<!-- Some comment.vC -->",0,0,0));
    testTokens.add(new DTDToken(DTDToken.TEXT, "\r\nBvC",0,0,0));
    
    
    /* Creates data stream to be parsed */
    String dataStream = "";
    // The space after the declaration must come out as the single TEXT token " ".
    dataStream += "<?xml version=\"1.0\" encoding=\"UTF-8\"?> ";
    // This trailing space and the "x " that follows must merge into one TEXT token " x ".
    dataStream += "<!-- A small comment--> ";
    dataStream += "x ";
    dataStream += "<!-- A small comment-->\r\n";
    // The "\r\n" between the two comments and the final "\r\nBvC" are each expected as one TEXT
    // token.
    dataStream += "<!-- Some comment.vC -->\r\nBvC";
    // getBytes() uses the platform charset. That is harmless here because the input is all ASCII.
    ByteArrayInputStream bais = new ByteArrayInputStream ( dataStream.getBytes ( ) );


    try {
      Iterator itr = testTokens.iterator( );
      Lexer lexer = new TokenLexer ( bais );
    
      // The loop is driven by the expected list, so tokens the lexer returns after the last
      // expected one are not checked.
      while ( itr.hasNext( ) ) {
        Token lexerToken = lexer.nextToken(); 
        log.debug("Token: " + lexerToken);
        // A null token before the last expected one fails the test.
        if (lexerToken == null) {
          /* Partial input, I am not going to simulate it*/
          Assert.fail("Missing token: " + itr.next());
        }

        // An expected token is taken only after the lexer has produced a non-null token.
        DTDToken expectedToken = (DTDToken) itr.next();        
        log.debug("E: 8212");
        
        try {
          log.debug("G: " + Integer.parseInt("" + (int) lexerToken.getText().charAt(0)));
        } catch (NumberFormatException nfe) {}
        
        /* Compares tokens types as well as token texts */
        Assert.assertEquals(expectedToken.getText(), lexerToken.getText());
        // The type check compares DTDToken constants against the lexer's token types, so the
        // numeric values must agree.
        Assert.assertEquals(expectedToken.getType(), lexerToken.getType());
      }
    } catch (IOException e) {
      // An IOException becomes a test failure that carries the exception's message.
      Assert.assertTrue(e.getMessage(),false);
    }
  }

  
  
  /**************************************
   * Utility methods (command line run, load class, ....)
   */
  
  /**
   * Command line starter.
   * 
   * @param args
   */
  public static void main(String[] args) {
    // This runs outside a JUnit runner: setUp is called by hand and tearDown is never called.
    XMLLexerTest te = new XMLLexerTest("Test");
    te.setUp();
    te.testXmlTokens();
  }

  
  /**
   * Method loadClass.
   * @param s
   * @return Class
   */
  static Class loadClass(String s) {
    try {
      return Class.forName(s);
    } 
    catch (ClassNotFoundException classnotfoundexception) {
      // The checked lookup failure is rethrown as an Error, so callers need no throws clause.
      throw new NoClassDefFoundError(classnotfoundexception.getMessage());
    }
  }
}
