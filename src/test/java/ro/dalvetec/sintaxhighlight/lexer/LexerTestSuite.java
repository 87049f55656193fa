/*
 * Gathers the DTD and XML lexer suites and the restart test class into one JUnit suite, which runs
 * them in the order they are added.
 */
package ro.dalvetec.sintaxhighlight.lexer;

import junit.framework.Test;
import junit.framework.TestSuite;

/**
 * LexerTestSuite
 */
public class LexerTestSuite {
  /**
  * Allow instantiation of this class.
  */
  public LexerTestSuite() {}
  
  public static Test suite ( ) {
    TestSuite lexerTestSuite = new TestSuite ( );
    
    lexerTestSuite.addTest(DTDLexerTest.suite());
    lexerTestSuite.addTest(XMLLexerTest.suite());
    lexerTestSuite.addTestSuite(LexerRestartTest.class);
    
    return lexerTestSuite;
  }
}
