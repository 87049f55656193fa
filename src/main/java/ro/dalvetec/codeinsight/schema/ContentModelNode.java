package ro.dalvetec.codeinsight.schema;

import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Vector;

import org.apache.log4j.Category;
import org.apache.log4j.Priority;

/**
 * Model node.
 * 
 * Nodes in the content model of an element are either terminal, representing
 * an element name, or intermediate nodes representing the operations on the
 * subexpressions that dominate the nodes in question.
 * 
 * By restricting all nodes to "instantiated nodes" of some sort, it allows 
 * the entire content model to be traversed properly using only the terminal
 * nodes.
 * 
 * The operations are defined as follows:
 * 
 * LEAF           - lists can only be empty when the element is terminal
 *                  nodeType of LEAF always have an empty children list
 *                  and the name field is always set.
 * SEQUENCE       - perform the listed operations in sequence
 * ONE_OR_MORE    - perform the child at least once
 * ZERO_OR_MORE   - perform the child any numbers of times, including zero
 * OPTIONAL       - perform the single child zero or one time (this makes
 *                  ZERO_OR_ONE_NODE unnecessary)
 * CHOICE         - perform any of the listed operations singly 
 */ 
public class ContentModelNode {
    /**
     * The serialization string used for the leaf type.
     */
    public static final String LEAF_TYPE = "LEAF";

    /**
     * The serialization string used for the SEQUENCE type.
     */
    public static final String SEQUENCE_TYPE = "SEQUENCE";

    /**
     * The serialization string used for the ONE_OR_MORE type.
     */
    public static final String ONE_OR_MORE_TYPE = "ONE_OR_MORE";

    /**
     * The serialization string used for the ZERO_OR_MORE type.
     */
    public static final String ZERO_OR_MORE_TYPE = "ZERO_OR_MORE";

    /**
     * The serialization string used for the "zero or one" type.
     */
    public static final String OPTIONAL_TYPE = "OPTIONAL";

    /**
     * The serialization string used for the CHOICE type.
     */
    public static final String CHOICE_TYPE = "CHOICE";

    /**
     * Logger for this class.
     */
    private static Category log = 
        Category.getInstance("ro.dalvetec.codeinsight.xml.ContentModelNode");

    /**
     * Node type.
     */
    private String type;

    /**
     * Children. Should be empty if type=LEAF
     */
    private List children;

    /**
     * Name of instantiated node.
     */
    private String name;
    
    /**
     * The parent of this node. Null if we are the root of the tree.
     */
    private ContentModelNode parent;

    /**
     * Constructor
     */
    public ContentModelNode() {
        // type stays null here. It must be set before matches is called, or the type checks throw.
        this( null, null, new Vector(), null );
    }

    /**
     * Constructor
     * @param type the node type.
     * @param name the name of the instantiated node.
     */
    public ContentModelNode( String type, String name ) {
        this( type, name, new Vector(), null );
    }

    /**
     * Constructor
     * @param type the node type.
     * @param name the name of the instantiated node.
     * @param children a list of ContentModelNode that are the children of
     * this node.
     */
    public ContentModelNode( String type, String name, List children ) {
        this( type, name, children, null );
    }
    
    /**
     * Constructor
     * @param type the node type.
     * @param name the name of the instantiated node.
     * @param children a list of ContentModelNode that are the children of
     * this node.
     * @param parent the parent of this node.
     */
    public ContentModelNode( String type, String name, List children,
            ContentModelNode parent) {
        this.type = type;
        this.name = name;
        this.children = children;
        this.parent = parent;        
    }
    
    /**
     * Set the parent for this node.
     * @param parent the parent node
     */
    public void setParent( ContentModelNode parent ) {
        this.parent = parent;
    }
    
    /**
     * Set the type for this node.
     * @param type the node type.
     */
    public void setType( String type ) {
        this.type = type;
    }

    /**
     * Set the children.
     * @param children list of children for this node.
     */
    public void setChildren( List children ) {
        this.children = children;
    }

    /**
     * Set the name.
     * @param name the name of this node if it represents an instantiation.
     */
    public void setName( String name ) {
        this.name = name;
    }

    /**
     * Get the parent of this node.
     * @return the parent of this node.
     */
    public ContentModelNode getParent() {
        return parent;
    }
    
    /**
     * Get the node type.
     * @return the node type.
     */
    public String getType() {
        return type;
    }

    /**
     * Get the children.
     * @return the children of this node.
     */
    public List getChildren() {
        return children;
    }

    /**
     * Get the name.
     * @return the name of this node.
     */
    public String getName() {
        return name;
    }

    /**
     * Adds a child to this node.
     * @param child the ContentModelNode to add.
     */
    public void addChild( ContentModelNode child ) {
        // Climbing back up during matching follows parent links. Children passed to a constructor
        // or to setChildren must have their parents set separately.
        child.setParent( this );
        children.add( child );
    }

    /**
     * To string method for debugging DO NOT localize.
     * @return the node as a string.
     */
    public String toString() {
        return "\n[ Type: " + type + " Name: " 
            + name + " Children: " + children + "]";
    }

    /**
     * These stacks are per-node state used only while matches runs. matches must not run
     * concurrently on the same tree.
     */
    Stack zeroOrMoreStack = new Stack();
    Stack oneOrMoreStack = new Stack();
    /**
     * Determines whether the passed list matches the model.
     * @param list the list of names to check against.
     * @return true if the list matches the model, false otherwise.
     */
    public boolean matches( List list ) {
        // The list is copied so the caller's list is never changed. Its elements must be Strings,
        // and an empty list always matches.
        return matchFrom( null, new Vector( list ) );
    }

    /**
     * prev is null when entering a node from above. Otherwise it is the child that just matched,
     * and the node continues after it.
     */
    private boolean matchFrom( ContentModelNode prev, List list ) {
        
        // An empty remainder means every name was consumed, so a prefix of the model is enough.
        // For example, [a] matches SEQUENCE(a, b): a consumes "a", then the sequence is re-entered
        // with an empty list.
        if (list.size() == 0) return true;        
        
        // 
        // If we are a leaf type.
        if (type.equals( LEAF_TYPE )) {
            //
            // List size is not 0. So list must start with our name.
            String nodeName = (String)list.get( 0 );
            
            // A LEAF must have a non-null name.
            if ( name.equals( nodeName ) ) {
                // 
                // The name is found. We can go higher now!
                // Remove this name and try parent.
                List newList = new Vector( list );
                
                newList.remove( 0 );
                
                // 
                // We are a leaf type, and parent is sequence type.
                // Will branch over up until list is empty or parent is not null.
                // We also branch over the ZERO_OR_MANY and ONE_OR_MANY when 
                // all the children from list are consumed.
                if ( parent != null )  {
                    // The leaf consumes one name and hands the rest to its parent, which resumes
                    // after this leaf. A parentless leaf matches only a one-name list.
                    return parent.matchFrom( this, newList );
                } else return (newList.size( ) == 0);
            } else {
                // 
                // A leaf type has no children.
                return false;
            }
        }

        // 
        // We are a sequence type
        if (type.equals( SEQUENCE_TYPE )) {
            //
            // We are a sequence so we have 
            // children to go and search for nodeName.
            List childrenList = new Vector();
            // Only children strictly after prev are collected, since prev is added before it is
            // marked. When prev is null, all children are collected.
            Iterator iterator = children.iterator();
            boolean passedOverLast = false;

            while( iterator.hasNext() ) {
                ContentModelNode currentChild = 
                    (ContentModelNode)iterator.next();

                // 
                // Build the list of children that are after the prev child.
                // prev could be null (in this case consider the children 
                // list to be empty because we are at the end).
                // If previous child is "list" then we need to include this node
                // in the list because we want to use all the possible choices 
                // from the last instance (for * and + occurences)
                if (passedOverLast || prev == null) {
                    childrenList.add( currentChild );                                    
                }

                if (currentChild == prev) {
                   passedOverLast = true; 
                }
            }
            
            // 
            // Look after a match for all the children (in this order).
            iterator = childrenList.iterator();

            List newList = new Vector( list );

            // Only the next child is tried. It climbs back through this sequence to reach the
            // children after it.
            if (iterator.hasNext()) {
                ContentModelNode fcmN = (ContentModelNode) iterator.next();
                
                if (fcmN.matchFrom( null, newList )) {
                    return true;
                }            
                else return false;                 
            } else { 
                // 
                // We are at the end of the children list.
                // Choose to parse again with the parent begining from his last 
                // child that is us...if any.
                if ( parent != null ) return parent.matchFrom(this, newList);
                // The root has run out of children, so the match succeeds only if no names remain.
                return (newList.size( ) == 0);
            }
        }

        // 
        // Optional type
        if (type.equals(OPTIONAL_TYPE)) {
            // 
            // We should just propagate to the parent or the children but 
            // only once.
            
            if (children.size( ) != 1) return false;
            
            // The child is tried once on entry. If it fails, the node is skipped by climbing to
            // the parent, which counts as zero occurrences.
            List newList = new Vector( list );
            
            // 
            // Try the child if we are not coming back after a match try 
            // unpacking in our child.                   
            if (prev == null) {
                // 
                // We are comming back from the parent, or selection after * or **.
                // No need to try us again, remove our name. Still lookup for child.
                // prevList is our list.
                ContentModelNode child = (ContentModelNode)children.get( 0 );
                if (child.matchFrom( null, newList )) {
                    return true;
                } 
                else {
                    // 
                    // The child cannot match us so we can go up.
                    if ( parent != null ) return parent.matchFrom(this, newList);
                    return (newList.size( ) == 0);
                }                
            } else {
                 // 
                 // Skip to a child match. We are probably comming from a
                 // choice.
                 if ( parent != null ) return parent.matchFrom(this, newList);
                 return (newList.size( ) == 0);
            }
        }
               
        // 
        // Choice type
        if (type.equals(CHOICE_TYPE)) {
            // 
            // Choice will only look for a match in its children's. 
            // If no match found it asks parents to opt for some 
            // matching.
                
            // 
            // We'll match any child.                
            List newList = new Vector( list );
            // On entry the first child that matches wins. If none matches, this returns false
            // without climbing, because a choice needs exactly one alternative.
            if (prev == null) {
                 // 
                 // We are comming back from a match or we just entered ourselves.
                 Iterator iterator = children.iterator();
                 while(iterator.hasNext()) {
                     ContentModelNode cmN = (ContentModelNode)iterator.next();
                     if (cmN.matchFrom( null, newList )) return true;      
                 }
                 return false;                
            } else {
                // 
                // We can go up. Try our parent with all our children exhausted.
                if ( parent != null ) return parent.matchFrom(this, newList);
                // A child has matched, so the choice is complete and the parent continues after
                // it.
                return (newList.size( ) == 0);
            }
        }
         
        // 
        // Zero or more type
        if (type.equals(ZERO_OR_MORE_TYPE)) {
           // 
           // Can be resolved with one child only in our case.
           if (children.size( ) != 1) return false;                               
                
           // Worked example: ZERO_OR_MORE(a) with [a, a]. Entry pushes [a, a]; "a" matches and
           // climbs back with [a]. The size 2 differs from 1, so [a] is pushed and "a" matches
           // again, ending with an empty list and true.
           List newList = new Vector( list );                
                
           // 
           // We are coming from a child or none. 
           // A ZERO_OR_MORE can match zero children as easy.
           if (prev != null) {
               // 
               // We are coming from a match.
               // Try the parent but only if we didn't use all the elements from 
               // the list in the children.
               
               // 
               // Try parent here in case we matched a STOP child (not the parent) 
               // found in our child production here.
               if ( parent != null )  
                   if ( parent.matchFrom(this, newList) ) return true;
                                    
               // 
               // We are coming back-up from a match. Should try our child matching
               // which should look for the next match in his children or such.
               //                      
               // See if the list size is the same as of the one with which 
               // we got the last time.
               // Important if the child cannot match anything 
               // we shouldn't mach our ourself again, or go into an 
               // infinite loop here.
               if (((List)zeroOrMoreStack.peek( )).size( ) == newList.size( ))  
                    return false;
                    
               // This is reached only when the parent could not continue and the child consumed at
               // least one name since the last push. That check stops endless repetition of a
               // child that consumes nothing.
               ContentModelNode child = (ContentModelNode)children.get( 0 );
               
               zeroOrMoreStack.push( newList );
               boolean result = child.matchFrom( null, newList );
               zeroOrMoreStack.pop( );
               return result;                                    
           } else {
               // 
               // Just match against the child
               ContentModelNode child = (ContentModelNode)children.get( 0 );

               // The entry stays pushed while the child runs, because the child climbs back into
               // this node inside that call and peeks at it.
               zeroOrMoreStack.push( newList );
               boolean result = child.matchFrom( null, newList );
               zeroOrMoreStack.pop( );

               // 
               // ZERO_OR_MORE can match zero children.
               if (result) return true;
               else 
               if ( parent != null ) return parent.matchFrom(this, newList);
           }                
        } else
        // 
        // One or more type
        if (type.equals(ONE_OR_MORE_TYPE)) {
          // 
          // Can be resolved with one child only in our case.
          if (children.size( ) != 1) {
              // Any child count other than one is rejected.
              if(log.isEnabledFor( Priority.WARN )) {
                  log.warn( "The ONE_OR_MORE node must have one child." );
              }
              return false;                 
          }
                              
          List newList = new Vector( list );
                
          // 
          // We are coming from a child or none. 
          // A ONE_OR_MORE can only match at least one child.
          if (prev == null) {
             // Unlike ZERO_OR_MORE, a failure on entry does not climb: at least one occurrence is
             // required.
             ContentModelNode child = (ContentModelNode)children.get(0);
                                          
             oneOrMoreStack.push( newList );              
             boolean result = child.matchFrom(null, newList);
             oneOrMoreStack.pop( );
                 
             if (result) return true;
             else return false;
          } else {
             // 
             // We are coming from a match.
             // Try the parent but only if we didn't use all the elements from 
             // the list in the children.
               
             // 
             // Try parent here in case we matched a STOP child (not the parent) 
             // found in our child production here.
             if ( parent != null ) { 
                 // The parent is tried first, so stopping after the current repetition is
                 // preferred over repeating again.
                 if ( parent.matchFrom(this,newList) ) return true;
             }
                    
             // 
             // We are coming back-up from a match. Should try our child matching
             // which should look for the next match in his children or such.
             //                      
             // See if the list size is the same as of the one with which 
             // we got the last time.
             // Important if the child cannot match anything 
             // we shouldn't mach our ourself again, or go into an 
             // infinite loop here.
             if (((List)oneOrMoreStack.peek( )).size( ) == newList.size( ))  
                return false;
        
             // A repeat is attempted only when names were consumed since the last push.
             ContentModelNode child = (ContentModelNode)children.get( 0);
             oneOrMoreStack.push( newList );
             boolean result = child.matchFrom(null, newList);
             oneOrMoreStack.pop( );                    
                
             return result;                                    
           }                
         } 

        // This is reached for an unknown type, or when a parentless ZERO_OR_MORE's child fails.
        return false;
    }
    
    /**
     * Determines whether the specified child accepts the list of names after 
     * this child.
     * @param child the child that will be tested.
     * @param list the list of names after this child.
     * @return always false; no node type accepts a child match yet.
     */
    public boolean matchChild( ContentModelNode child, List list ) {
        // 
        // If we are a leaf we have no chance to match this child.
        if (type.equals( LEAF_TYPE )) return false;

        // 
        // We are a sequence type
        if (type.equals( SEQUENCE_TYPE )) {
            return false;
        }

        return false;
    }
    
    
}
