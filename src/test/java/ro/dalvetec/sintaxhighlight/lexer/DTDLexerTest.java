/*
 * Checks a syntax lexer against hand-written expectations. testLexing builds an ordered list of
 * expected tokens and the matching input, then pulls tokens from a SyntaxLexer one at a time and
 * compares text and type pairwise. Two smaller tests cover passing over a comment and whitespace,
 * and a carriage return at the very end of input. suite() and main are two ways to run the tests,
 * and main runs testLexing only.
 */
package ro.dalvetec.sintaxhighlight.lexer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import junit.framework.Assert;
import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

import org.apache.log4j.Category;

public class DTDLexerTest extends TestCase {

    Category logger =
    Category.getInstance("ro.dalvetec.sintaxhighlight.lexer.XMLLexerTest");

    public DTDLexerTest(final String s) {
        super(s);
    }


    /**
     * Builds the suite from this class by reflection, looking the Class up by name once and
     * keeping it in cachedClass for later calls.
     */
    public static Test suite() {
        return new TestSuite(
            cachedClass == null ?
                (cachedClass = classForName("ro.dalvetec.sintaxhighlight.lexer.DTDLexerTest")):
                    cachedClass);
    }

    protected void setUp() {
    }

    protected void tearDown() {
    }

    public void testLexing() {
        // Expected tokens in input order. The three trailing numbers are all 0 and are never
        // checked, since only text and type are compared below.
        List list = new Vector();
        list.add(new XMLToken(10200,
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?>",0 , 0, 0));
        // The whole DOCTYPE declaration is expected as one token, line breaks included: from
        // "<!DOCTYPE" through the internal subset, with its nested comment and element
        // declaration, up to "]>".
        list.add(new XMLToken(10030,
            "<!DOCTYPE xs:schema\r\n" +
            "[\r\n" +
            "<!-- Inclusion of XMLSchema.dtd starts here. asmith 2001-08-14 -->\r\n" +
            "<!ELEMENT xs:simpleType\r\n" +
            "((xs:annotation)?, (xs:restriction | xs:list | xs:union))>\r\n" +
            "]>",0 , 0, 0));
        // The "\r\n" that follows is expected as a token of its own, not folded into the
        // declaration before it.
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10215,
            "<![CDATA[ 123456]] ]]>",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10215,
            "<![CDATA[ 123456]] ]]>",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10110,
            "<",0 , 0, 0));
        list.add(new XMLToken(10160,
            "root",0 , 0, 0));
        list.add(new XMLToken(10120,
            ">",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10110,
            "<",0 , 0, 0));
        list.add(new XMLToken(10160,
            "anElement",0 , 0, 0));
        list.add(new XMLToken(10220,
            " ",0 , 0, 0));
        list.add(new XMLToken(10180,
            "anAttribute",0 , 0, 0));
        list.add(new XMLToken(10140,
            "=",0 , 0, 0));
        list.add(new XMLToken(10190,
            "\"aValue\"",0 , 0, 0));
        list.add(new XMLToken(10120,
            ">",0 , 0, 0));
        // Text between tags comes back as one token, with the line breaks and indentation around
        // "elementText" kept inside it.
        list.add(new XMLToken(10150,
            "\r\n  elementText\r\n",0 , 0, 0));
        list.add(new XMLToken(10130,
            "</",0 , 0, 0));
        list.add(new XMLToken(10160,
            "anElement",0 , 0, 0));
        list.add(new XMLToken(10120,
            ">",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10110,
            "<",0 , 0, 0));
        list.add(new XMLToken(10160,
            "empty_Element",0 , 0, 0));
        list.add(new XMLToken(10135,
            "/>",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10130,
            "</",0 , 0, 0));
        list.add(new XMLToken(10160,
            "root",0 , 0, 0));
        list.add(new XMLToken(10120,
            ">",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10030,
            "<!DOCTYPE simpleRoot PUBLIC '//Some/public' SYSTEMID 'dd.dtd'>",0 , 0, 0));
        list.add(new XMLToken(10150,
            "\r\n",0 , 0, 0));
        list.add(new XMLToken(10210,
            "<!-- Some comment. -->",0 , 0, 0));
        // The non-ASCII character must stay inside this text run, and in the next tag name it must
        // count as part of the name.
        list.add(new XMLToken(10150,
            "\r\nA strange ö char resembling with o",0 , 0, 0));
        list.add(new XMLToken(10110,
            "<",0 , 0, 0));
        list.add(new XMLToken(10160,
            "unicodeTagö",0 , 0, 0));
        list.add(new XMLToken(10120,
            ">",0 , 0, 0));

        StringBuffer inputStringBuffer = new StringBuffer();

        inputStringBuffer.append
            ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        inputStringBuffer.append
            ("<!DOCTYPE xs:schema\r\n");
        inputStringBuffer.append
            ("[\r\n");
        inputStringBuffer.append
            ("<!-- Inclusion of XMLSchema.dtd starts here. asmith 2001-08-14 -->\r\n");
        inputStringBuffer.append
            ("<!ELEMENT xs:simpleType\r\n");
        inputStringBuffer.append
            ("((xs:annotation)?, (xs:restriction | xs:list | xs:union))>\r\n");
        inputStringBuffer.append
            ("]>\r\n");
        inputStringBuffer.append
            ("<![CDATA[ 123456]] ]]>\r\n");
        inputStringBuffer.append
            ("<![CDATA[ 123456]] ]]>\r\n");
        inputStringBuffer.append
            ("<root>\r\n");
        inputStringBuffer.append
            ("<anElement anAttribute=\"aValue\">\r\n");
        inputStringBuffer.append
            ("  elementText\r\n");
        inputStringBuffer.append
            ("</anElement>\r\n");
        inputStringBuffer.append
            ("<empty_Element/>\r\n");
        inputStringBuffer.append
            ("</root>\r\n");
        inputStringBuffer.append
            ("<!DOCTYPE simpleRoot PUBLIC '//Some/public' SYSTEMID 'dd.dtd'>\r\n");
        inputStringBuffer.append
            ("<!-- Some comment. -->\r\n");
        inputStringBuffer.append
            ("A strange ö char resembling with o");
        inputStringBuffer.append
            ("<unicodeTagö>");
        String inputString = inputStringBuffer.toString();
        Character.isLetter('f');
        // getBytes() encodes with the platform default charset, so the 'ö' expectations hold only
        // when the lexer decodes the stream with that same charset.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(
            inputString.getBytes());
        try {
            Lexer lexer = new SyntaxLexer( inputStream );
            Iterator iterator = list.iterator();
            // The expected list drives the loop, so any tokens after the last expected one go
            // unchecked. A null token before the list ends fails the test and names the token that
            // did not arrive.
            while (iterator.hasNext()) {
                Token token = lexer.nextToken();
                if( token == null ) {
                    Assert.fail("Missing token: " + iterator.next());
                }
                XMLToken xmlToken = (XMLToken)iterator.next();
                logger.debug("--" + xmlToken.getText() + " - " +
                    xmlToken.getTypeName());
                logger.debug("==" + token.getText() + " - " + token.getTypeName());
                Assert.assertEquals(xmlToken.getText(), token.getText());
                Assert.assertEquals(xmlToken.getType(), token.getType());
            }
            logger.debug("Processing ended.");
        }
        catch( IOException e ) {
            // An I/O failure becomes a test failure carrying the exception message.
            Assert.assertTrue(e.getMessage(), false);
        }
    }

    /**
     * Asked to skip them, nextSignificant passes over comments and whitespace.
     */
    public void testNextSignificantSkips() throws IOException {
        // The expected results show that the comment and the space between "a" and "b" are never
        // returned, while tag punctuation such as "<" is.
        SyntaxLexer lexer = new SyntaxLexer(new StringReader("<!-- c --><a b>"));
        Assert.assertEquals("<", lexer.nextSignificant(true, true).getText());
        Assert.assertEquals("a", lexer.nextSignificant(true, true).getText());
        Assert.assertEquals("b", lexer.nextSignificant(true, true).getText());
    }

    /**
     * A '\r' token at the end of the input is the last token.
     */
    public void testCarriageReturnAtEnd() throws IOException {
        Lexer lexer = new SyntaxLexer(new StringReader("<a>b <\r"));
        StringBuffer text = new StringBuffer();
        // The input ends with '\r' right after "<", leaving the lexer nothing to look ahead to.
        for (Token token = lexer.nextToken(); token != null; token = lexer.nextToken()) {
            text.append(token.getText());
        }
        // Joining every token's text must give back the input exactly, with nothing dropped or
        // repeated around the final '\r'.
        Assert.assertEquals("<a>b <\r", text.toString());
    }

    /**
     * Runs testLexing outside any JUnit runner, calling setUp first as a runner would.
     */
    public static void main(final String[] args) {
        DTDLexerTest xmlLexerTest = new DTDLexerTest("test");
        xmlLexerTest.setUp();
        xmlLexerTest.testLexing();
    }

    /**
      * Calls <code>Class.forName(className)</code> returning the
      * class of the same name.  Ie: returning the <code>Class</code> for
      * the named class.
      *
      * @param className the name of the class
      * @return the class with the given name
      */
    static Class classForName(final String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            // A missing class is rethrown as the unchecked NoClassDefFoundError, so suite() needs
            // no throws clause.
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Null until the first suite() call, after which it holds this test class.
     */
    static Class cachedClass;
}
