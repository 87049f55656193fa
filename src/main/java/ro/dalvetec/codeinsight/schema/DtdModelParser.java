package ro.dalvetec.codeinsight.schema;

import java.util.StringTokenizer;

import org.apache.log4j.Category;

/**
 * Parse the DTD content model in the DTD form.
 * Construct a tree according to the model.
 *
 */
public class DtdModelParser{
  
  private static Category logger = 
     Category.getInstance("ro.dalvetec.codeinsight.xml.DTDModelParser"); 
  
  /**
   * The tokeniser. 
   * Split the model by ()|,*+?
   */
  private StringTokenizer tokenizer;
  
  /**
   * Constructor.
   * @param model
   */
  public DtdModelParser(String model){
    // Delimiters come back as tokens so the parser can see structure. Whitespace is not a
    // delimiter, so a space would stay inside a name; SAX hands element models over with
    // whitespace removed.
    tokenizer = new StringTokenizer(model, "(|+*?,)", true);
  }
/**
 * Parse and build a tree. 
 * @return the root node.
 */
  public ContentModelNode parse(){
    // The tokenizer is never reset, so a second call starts where the first stopped.
    ContentModelNode rootNode = null;
    // An empty model yields null.
    if(tokenizer.hasMoreTokens()){
      // the content model may be a leaf node like ANY(predefined)
      token = tokenizer.nextToken();
      if(token.equals("EMPTY")){
        rootNode = new ContentModelNode(); 
        rootNode.setType(ContentModelNode.LEAF_TYPE);
        rootNode.setName(token);  
      }else if(token.equals("CDATA")){
        rootNode = new ContentModelNode(); 
        rootNode.setType(ContentModelNode.LEAF_TYPE);
        rootNode.setName(token);  
      }else if(token.equals("ANY")){
        rootNode = new ContentModelNode(); 
        rootNode.setType(ContentModelNode.LEAF_TYPE);
        rootNode.setName(token);
      }else if(token.equals("#PCDATA")){
        rootNode = new ContentModelNode(); 
        rootNode.setType(ContentModelNode.LEAF_TYPE);
        rootNode.setName(token); 
      }else{
        // Example: "(a*,(c?)+,(d|e))+" becomes ONE_OR_MORE(SEQUENCE[ZERO_OR_MORE(a),
        // ONE_OR_MORE(OPTIONAL(c)), CHOICE[d,e]]).
        rootNode = parseParticle();
      }
    }
    return rootNode;
  }
  
  /**
   * Current token.
   */
  private String token;
  
  /**
   * Parse a particle.
   * @return the root of the new node(sub-tree).
   */
  private ContentModelNode parseParticle(){
    // On entry token holds the particle's first token. On return it holds the token after the
    // particle and its suffix, or null at the end.
    ContentModelNode p = null;
    
    if(token.equals("(")){
      p = parseGroup();
    }else{
      p = new ContentModelNode();
      p.setName(token);
      p.setType(ContentModelNode.LEAF_TYPE);
      if(tokenizer.hasMoreTokens()){
        token = tokenizer.nextToken();
      }else{
        token = null;
      }
    }
    // At most one of *, + or ? is applied, wrapping the particle in a new node. Example: "a*"
    // gives ZERO_OR_MORE(LEAF a).
    if(token != null){
      if(token.equals("*")){
        ContentModelNode q = p;
        p = new ContentModelNode();
        p.setType(ContentModelNode.ZERO_OR_MORE_TYPE);
        p.addChild(q);
        if(tokenizer.hasMoreTokens()){
          token = tokenizer.nextToken();
        }else{
          token = null;
        }
      }else if(token.equals("+")){
        ContentModelNode q = p;
        p = new ContentModelNode();
        p.setType(ContentModelNode.ONE_OR_MORE_TYPE);
        p.addChild(q);
        if(tokenizer.hasMoreTokens()){
          token = tokenizer.nextToken();
        }else{
          token = null;
        }
      }else if(token.equals("?")){
        ContentModelNode q = p;
        p = new ContentModelNode();
        p.setType(ContentModelNode.OPTIONAL_TYPE);
        p.addChild(q);
        if(tokenizer.hasMoreTokens()){
          token = tokenizer.nextToken();
        }else{
          token = null;
        }
      }
    }
    return p;
  } //-> parseParticle

  /**
   * Parse groups.
   * @return The route if the group.
   */
  private ContentModelNode parseGroup(){
    ContentModelNode l, g = null;
    if(tokenizer.hasMoreTokens()){
      token = tokenizer.nextToken();
      // The separator after the first particle decides whether this is a sequence or a choice.
      l = parseParticle();
      if(token.equals(",")){
        g = parseSequence(l);
      }else if(token.equals("|")){
        g = parseChoice(l);
      }else if(token.equals(")")){
        // A one-member group such as (a) returns the member itself, with no wrapper node.
        g = l;
      }
      // If ')' is the last token, it stays in token instead of becoming null; callers then find no
      // suffix and stop.
      if(tokenizer.hasMoreTokens()){
        token = tokenizer.nextToken();
      }
      return g;
    }else{
      return null;
    }
  } //->parseGroup

  /**
   * Parse a sequence
   * @param p
   * @return The root of this sequence with one leaf parsed.
   */
  private ContentModelNode parseSequence(ContentModelNode p){
    ContentModelNode s = new ContentModelNode();
    s.setType(ContentModelNode.SEQUENCE_TYPE);
    s.addChild(p);
    // Children stay flat: (a,b,c) gives one SEQUENCE with three leaves. The loop ends at the first
    // token that is not a comma, normally ')'.
    while(token.equals(",") && tokenizer.hasMoreTokens()){
      token = tokenizer.nextToken();
      p = parseParticle();
      s.addChild(p);
    }
    return s;
  } //parseSequence

  /**
   * Parse a choice.
   * @param p
   * @return The root of this choide with one leaf "hangs" on it.
   */
  private ContentModelNode parseChoice(ContentModelNode p){
    ContentModelNode c = new ContentModelNode();
    c.setType(ContentModelNode.CHOICE_TYPE);
    c.addChild(p);
    // (d|e) gives one CHOICE with two children. The loop stops at the first token that is not '|'.
    while(token.equals("|") && tokenizer.hasMoreTokens()){
      token = tokenizer.nextToken();
      p = parseParticle();
      c.addChild(p);
    }
    return c;
  } //-> parseChoice
  
  
  
} //->DtdModelParser
