/*
 * Checks ContentModelNode.matches against hand-built trees, and one tree built by DtdModelParser,
 * by asserting that each tree accepts or rejects a list of child-element names. Trees are built
 * with setType, setName and addChild, using the literals LEAF, SEQUENCE, OPTIONAL, CHOICE,
 * ZERO_OR_MORE and ONE_OR_MORE, so these assertions tie the matcher to those exact strings. The
 * expected results show that a list may stop short of what a sequence requires and still match. A
 * symbol that cannot be placed, or is left over, makes the match fail. One method holds every case
 * in order and reassigns the shared symbols vector between groups.
 */
package ro.dalvetec.codeinsight.schema;

import java.util.Vector;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 * Unit tests for ContentModelNode.
 */
public class ContentModelNodeTest extends TestCase {
  
  /**
   * Passes the test method name to TestCase, which JUnit uses to choose the method to run.
   */
  public ContentModelNodeTest(String name){
    super(name);  
  }
  
  /**
   * Builds a suite from every public test method of this class by reflection, for DtdTests to
   * aggregate.
   */
  public static Test suite(){
    return new TestSuite(ContentModelNodeTest.class);
  }
  
  /**
   * Test Content model nodes matching.
   *
   */
  public void testContentModelMatching(){
    // Reused as the input for every case; each group assigns a fresh Vector before adding its
    // names.
    Vector symbols;
    
    // **********testing LEAF nodes********************************************************************//
    symbols = new Vector();
    symbols.add("symb-one");
    symbols.add("symb-two");
    
    ContentModelNode leaf0 = new ContentModelNode();
    leaf0.setType("LEAF");
    leaf0.setName("symb-two");
    
    // Expected false because the leaf names symb-two while the list starts with symb-one.
    assertTrue(leaf0.matches(symbols) == false);
    
    ContentModelNode leaf1 = new ContentModelNode();
    leaf1.setType("LEAF");
    leaf1.setName("symb-one");
    
    // Also false, although the first symbol equals the leaf name: symb-two is left over, and a
    // single leaf has no place for it.
    assertTrue(leaf1.matches(symbols) == false);
    
    // ***************SEQUENCE********************************************************************//
    ContentModelNode seq1_0 = new ContentModelNode();
    seq1_0.setType("SEQUENCE");
    seq1_0.addChild(new ContentModelNode("LEAF", "symb-1"));
    seq1_0.addChild(new ContentModelNode("LEAF", "symb-2"));
    seq1_0.addChild(new ContentModelNode("LEAF", "symb-3"));

    // No child is named symb-one, so the sequence fails at its first child.
    assertTrue(seq1_0.matches(symbols) == false);
    
    ContentModelNode seq1_1 = new ContentModelNode();
    seq1_1.setType("SEQUENCE");
    seq1_1.addChild(new ContentModelNode("LEAF", "symb-one"));
    seq1_1.addChild(new ContentModelNode("LEAF", "symb-2"));
    seq1_1.addChild(new ContentModelNode("LEAF", "symb-3"));
    
    // The first child matches, but symb-2 differs from symb-two, so the sequence fails at its
    // second child.
    assertTrue(seq1_1.matches(symbols) == false);
    
    ContentModelNode seq1_2 = new ContentModelNode();
    seq1_2.setType("SEQUENCE");
    seq1_2.addChild(new ContentModelNode("LEAF", "symb-one"));
    seq1_2.addChild(new ContentModelNode("LEAF", "symb-two"));
    seq1_2.addChild(new ContentModelNode("LEAF", "symb-3"));
    
    // Expected true even though the third child symb-3 has no symbol: the list ends after two
    // matched children, and a list that ends early is accepted.
    assertTrue(seq1_2.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("symb-one");
    symbols.add("symb-two");
    symbols.add("symb-three");
    symbols.add("symb-two");
    
    ContentModelNode seq1_3 = new ContentModelNode();
    seq1_3.setType("SEQUENCE");
    seq1_3.addChild(new ContentModelNode("LEAF", "symb-one"));
    seq1_3.addChild(new ContentModelNode("LEAF", "symb-two"));
    seq1_3.addChild(new ContentModelNode("LEAF", "symb-three"));
    
    // Expected false: the three children consume one, two and three, which leaves the fourth
    // symbol, symb-two, unmatched.
    assertTrue(seq1_3.matches(symbols) == false);
    
    ContentModelNode seq1 = new ContentModelNode();
    seq1.setType("SEQUENCE");
    seq1.addChild(new ContentModelNode("LEAF", "symb-one"));
    seq1.addChild(new ContentModelNode("LEAF", "symb-two"));
    seq1.addChild(new ContentModelNode("LEAF", "symb-three"));
    
    ContentModelNode seq2 = new ContentModelNode();
    seq2.setType("SEQUENCE");
    seq2.addChild(new ContentModelNode("LEAF", "symb-six"));
    seq2.addChild(new ContentModelNode("LEAF", "symb-seven"));
    seq2.addChild(new ContentModelNode("LEAF", "symb-eight"));
    
    ContentModelNode seq3 = new ContentModelNode();
    seq3.setType("SEQUENCE");
    // Nesting seq1 and seq2 inside seq3 makes the expected order one, two, three, four, five, six,
    // seven, eight.
    seq3.addChild(seq1);
    seq3.addChild(new ContentModelNode("LEAF", "symb-four"));
    seq3.addChild(new ContentModelNode("LEAF", "symb-five"));
    seq3.addChild(seq2);
    
    symbols = new Vector();
    symbols.add("symb-one");
    symbols.add("symb-two");
    symbols.add("symb-three");
    symbols.add("symb-four");
    symbols.add("symb-five");
    symbols.add("symb-six");
    
    // Six symbols cover seq1, both leaves and only the first child of seq2; the match still
    // succeeds because the list ends inside seq2.
    assertTrue(seq3.matches(symbols));
    
    // ****************OPTIONAL nodes********************** //  
    ContentModelNode opt1 = new ContentModelNode();
    opt1.setType("OPTIONAL");
    opt1.addChild(new ContentModelNode("LEAF", "symb-one"));
    
    symbols = new Vector();
    symbols.add("symb-one");
    
    assertTrue(opt1.matches(symbols));
    
    ContentModelNode opt2 = new ContentModelNode();
    opt2.setType("OPTIONAL");
    opt2.addChild(new ContentModelNode("LEAF", "symb-one"));
    
    symbols = new Vector();
    symbols.add("symb-two");
    
    // The optional child may be skipped, but symb-two is then left over, so the match fails.
    assertTrue(opt2.matches(symbols) == false);
    
    ContentModelNode seqOpt1_1 = new ContentModelNode();
    seqOpt1_1.setType("SEQUENCE");
    seqOpt1_1.addChild(new ContentModelNode("LEAF", "symb-one"));
    seqOpt1_1.addChild(new ContentModelNode("LEAF", "symb-two"));
    seqOpt1_1.addChild(new ContentModelNode("LEAF", "symb-three"));
    
    ContentModelNode seqOpt1_2 = new ContentModelNode();
    seqOpt1_2.setType("SEQUENCE");
    seqOpt1_2.addChild(new ContentModelNode("LEAF", "symb-six"));
    seqOpt1_2.addChild(new ContentModelNode("LEAF", "symb-seven"));
    seqOpt1_2.addChild(new ContentModelNode("LEAF", "symb-eight"));
    
    ContentModelNode seqOpt1_3 = new ContentModelNode();
    // seqOpt1_3 wraps the sequence (symb-six, symb-nine) as optional, between symb-four and the
    // (six, seven, eight) sequence of seqOpt1_0.
    seqOpt1_3.setType("OPTIONAL");
    
    ContentModelNode seqOpt1_4 = new ContentModelNode();
    seqOpt1_4.setType("SEQUENCE");
    seqOpt1_4.addChild(new ContentModelNode("LEAF", "symb-six"));
    seqOpt1_4.addChild(new ContentModelNode("LEAF", "symb-nine"));
    seqOpt1_3.addChild(seqOpt1_4);
    
    ContentModelNode seqOpt1_0 = new ContentModelNode();
    seqOpt1_0.setType("SEQUENCE");
    seqOpt1_0.addChild(seqOpt1_1);
    seqOpt1_0.addChild(new ContentModelNode("LEAF", "symb-four"));
    seqOpt1_0.addChild(seqOpt1_3);
    seqOpt1_0.addChild(seqOpt1_2);
    
    symbols = new Vector();
    symbols.add("symb-one");
    symbols.add("symb-two");
    symbols.add("symb-three");
    symbols.add("symb-four");
    symbols.add("symb-five");
    symbols.add("symb-six");
    symbols.add("symb-nine");
    symbols.add("symb-six");
    
    // Expected false because symb-five fits neither the optional group nor the sequence after it.
    assertTrue(seqOpt1_0.matches(symbols) == false);
    
    symbols = new Vector();
    symbols.add("symb-one");
    symbols.add("symb-two");
    symbols.add("symb-three");
    symbols.add("symb-four");
    symbols.add("symb-six");
    symbols.add("symb-nine");
    symbols.add("symb-six");
    // Expected true: the optional group is taken for six, nine, and the final six starts the last
    // sequence, inside which the list ends.
    assertTrue(seqOpt1_0.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("symb-one");
    symbols.add("symb-two");
    symbols.add("symb-three");
    symbols.add("symb-four");
    symbols.add("symb-six");
    symbols.add("symb-seven");
    symbols.add("symb-eight");
    
    // Expected true with the optional group skipped. Six, seven, eight match the last sequence, so
    // after six fits the optional branch and seven is not nine, the matcher must fall back to
    // skipping it.
    assertTrue(seqOpt1_0.matches(symbols) == true);
     
    // **********CHOICE && OPTIONAL  nodes*********************************
    ContentModelNode seqChOpSeq1_1 = new ContentModelNode();
    seqChOpSeq1_1.setType("SEQUENCE");
    seqChOpSeq1_1.addChild(new ContentModelNode("LEAF", "b"));
    seqChOpSeq1_1.addChild(new ContentModelNode("LEAF", "c"));
    
    ContentModelNode seqChOpSeq1_2 = new ContentModelNode();
    seqChOpSeq1_2.setType("SEQUENCE");
    seqChOpSeq1_2.addChild(new ContentModelNode("LEAF", "b"));
    seqChOpSeq1_2.addChild(new ContentModelNode("LEAF", "c"));
    seqChOpSeq1_2.addChild(new ContentModelNode("LEAF", "a"));
    
    ContentModelNode seqChOpSeq1_3 = new ContentModelNode();
    seqChOpSeq1_3.setType("SEQUENCE");
    seqChOpSeq1_3.addChild(new ContentModelNode("LEAF", "d"));
    seqChOpSeq1_3.addChild(new ContentModelNode("LEAF", "e"));
    seqChOpSeq1_3.addChild(new ContentModelNode("LEAF", "f"));
    
    ContentModelNode seqChOpSeq1_4 = new ContentModelNode();
    // The choice offers (b, c), (b, c, a) and (d, e, f); the enclosing sequence then needs a and
    // x.
    seqChOpSeq1_4.setType("CHOICE");
    seqChOpSeq1_4.addChild(seqChOpSeq1_1);
    seqChOpSeq1_4.addChild(seqChOpSeq1_2);
    seqChOpSeq1_4.addChild(seqChOpSeq1_3);
    
    ContentModelNode seqChOpSeq1_5 = new ContentModelNode();
    seqChOpSeq1_5.setType("SEQUENCE");
    seqChOpSeq1_5.addChild(seqChOpSeq1_4);
    seqChOpSeq1_5.addChild(new ContentModelNode("LEAF", "a"));
    seqChOpSeq1_5.addChild(new ContentModelNode("LEAF", "x"));
    
    symbols = new Vector();
    symbols.add("b");
    symbols.add("c");
    symbols.add("a");
    symbols.add("x");
    
    // [b, c, a, x] succeeds through the first alternative (b, c), followed by a and x.
    assertTrue(seqChOpSeq1_5.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("b");
    symbols.add("c");
    symbols.add("a");
    symbols.add("a");
    symbols.add("x");
    
    // [b, c, a, a, x] succeeds only through the second alternative (b, c, a), so the matcher must
    // not settle on the first alternative that fits a prefix.
    assertTrue(seqChOpSeq1_5.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("b");
    symbols.add("c");
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("x");
    
    // With three a symbols, no alternative leaves exactly a, x behind, so the match fails.
    assertTrue(seqChOpSeq1_5.matches(symbols) == false);
    
    // **********ZERO_OR_MORE  && SEQUENCE  nodes*********************************
    ContentModelNode zoMore1_0 = new ContentModelNode();
    zoMore1_0.setType("ZERO_OR_MORE");
    zoMore1_0.addChild(new ContentModelNode("LEAF", "a"));
    
    ContentModelNode zoMore1_1 = new ContentModelNode();
    zoMore1_1.setType("SEQUENCE");
    zoMore1_1.addChild(zoMore1_0);
    zoMore1_1.addChild(new ContentModelNode("LEAF", "b"));

    symbols = new Vector();
    symbols.add("b");
    
    // ZERO_OR_MORE accepts zero repetitions, so [b] matches (a*, b).
    assertTrue(zoMore1_1.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    
    assertTrue(zoMore1_1.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    
    assertTrue(zoMore1_1.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("x");
    
    // x is neither another a nor the required b, so the match fails.
    assertTrue(zoMore1_1.matches(symbols) == false);
    
    symbols = new Vector();
    
    // An empty list is expected to match, in line with lists that end before a sequence is
    // complete.
    assertTrue(zoMore1_1.matches(symbols) == true);
    
    // ***************ONE_OR_MORE  && SEQUENCE  nodes*********************************
    ContentModelNode oMore1_0 = new ContentModelNode();
    oMore1_0.setType("ONE_OR_MORE");
    oMore1_0.addChild(new ContentModelNode("LEAF", "a"));
    
    ContentModelNode oMore1_1 = new ContentModelNode();
    oMore1_1.setType("SEQUENCE");
    oMore1_1.addChild(oMore1_0);
    oMore1_1.addChild(new ContentModelNode("LEAF", "b"));
    
    ContentModelNode oMore1_2 = new ContentModelNode();
    oMore1_2.setType("ONE_OR_MORE");
    // oMore1_2 is ((a+, b))+: one or more groups, each made of one or more a followed by b.
    oMore1_2.addChild(oMore1_1);
    

    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    symbols.add("a");
    symbols.add("b");
    
    
    // The list splits into the groups a a b, a a a a b, a a a b and a b, each fitting (a+, b).
    assertTrue(oMore1_2.matches(symbols) == true);

    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    symbols.add("a");
    symbols.add("b");
    symbols.add("a");
    symbols.add("a");
    symbols.add("a");
    symbols.add("b");
    symbols.add("b");
    symbols.add("b");
    
    // After a a b, a b, a a a b, the next b has no a before it, so no group fits and the match
    // fails.
    assertTrue(oMore1_2.matches(symbols) == false);
    
    // ***************parsed model*********************************
    ContentModelNode parsed = new DtdModelParser("(a*,(c?)+,(d|e))+").parse();
    
    // The parsed model repeats groups made of any run of a, any run of c and then d or e; [a, c,
    // e] fills one group.
    symbols = new Vector();
    symbols.add("a");
    symbols.add("c");
    symbols.add("e");
    
    assertTrue(parsed.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("d");
    
    // [a, a, d] uses two a symbols, no c and d, which relies on (c?)+ accepting an empty
    // repetition.
    assertTrue(parsed.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("d");
    symbols.add("a");
    symbols.add("c");
    symbols.add("e");
    
    assertTrue(parsed.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("a");
    symbols.add("d");
    symbols.add("d");
    symbols.add("a");
    symbols.add("c");
    symbols.add("e");
    
    // Three groups: a a d, then d alone with a* and (c?)+ both empty, then a c e.
    assertTrue(parsed.matches(symbols) == true);
    
    symbols = new Vector();
    symbols.add("a");
    symbols.add("c");
    symbols.add("a");
    symbols.add("c");
    
    // After a, c the group still needs d or e, and the second a cannot begin a new group before
    // that one is complete, so the match fails.
    assertTrue(parsed.matches(symbols) == false);
  }

  /**
   * setUp
   */
  protected void setUp(){}
  
  /**
   *tearDown
   */
  protected void tearDown(){}
  
  /**
   * main
   * @param args
   */
  public static void main(String[] args){
    // Runs the single test method directly, outside a JUnit runner, after calling setUp.
    ContentModelNodeTest test = new ContentModelNodeTest("test");
    test.setUp();
    test.testContentModelMatching();
  }
}
