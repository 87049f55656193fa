package ro.dalvetec.exml.project;

import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Implements the <code>TreeModel</code> interface. Accepts an xml document and
 * displays it in an iternal tree (reflects the xml document tree).
 * It fires tree events to the components interested in this model.
 */
public class XmlTreeModel implements TreeModel {

  /**
   * Listeners are stored under the TreeModelListener class key, and the fire methods notify only
   * entries with that key.
   */
  protected EventListenerList listenerList = new EventListenerList();
  /** The xml document root node */
  protected Node root = null;

  /**
   * Default constructor
   * @param root The xml document
   */
  public XmlTreeModel(Node root) {
    // root may be null; getRoot then returns a placeholder string.
    this.root = root;
  }

  /**
   * Sets the xml document root.
   * @param root The new document root
   */
  public void setRoot(Node root) {
    this.root = root;
    // Fires a structure change for the new root so attached trees rebuild; nothing fires for a
    // null root.
    reload(root);
  }

  /**
   * returns the tree current root
   * @return The root node, or the "No values" string if there is no root
   */
  public Object getRoot() {
    // With no document a String is returned, and the renderer and isLeaf both treat a String as
    // the empty placeholder.
    if (root == null)
      return new String("No values");
    else
      return root;
  }

  /**
   * <p>A node is a leaf if it is: an ENTITY_REFERENCE_NODE,
   * or no child nodes are present.</p>
   * <p>Specified by: isLeaf </p>
   */
  public boolean isLeaf(Object node) {
    // The placeholder string and null are leaves; the child methods below cast to Node and cannot
    // take them.
    if ((node == null) || (node instanceof String)) {
      return true;
    }
    else {
      short type = ((Node) node).getNodeType();
      // Entity references are leaves even when the DOM holds their replacement children.
      if (type == Node.ENTITY_REFERENCE_NODE)
        return true;
      else {
        NodeList children = ((Node) node).getChildNodes();
        return (children.getLength() == 0) ? true : false;
      }
    }
  }
  /**
   * getChildCount
   * @param node The child node
   * @return The child count
   */
  public int getChildCount(Object node) {
     // Counts every DOM child, including whitespace text nodes, so those appear as rows too.
     return ((Node) node).getChildNodes().getLength();
  }
  /**
   * getChild
   * @param nodeParent The parent node
   * @param i The child index
   * @return The returned child node
   */
  public Object getChild(Object nodeParent, int i) {
    return ((Node) nodeParent).getChildNodes().item(i);
  }
  /**
   * getIndexOfChild
   * @param nodeParent The parent node
   * @param nodeChild The child node
   * @return The index of the child node
   */    
  public int getIndexOfChild(Object nodeParent, Object nodeChild) {
    NodeList children = ((Node) nodeParent).getChildNodes();
    // Matches by identity, not equals; -1 means nodeChild is not a child of nodeParent.
    for (int i = 0; i < children.getLength(); i++)
      if (nodeChild == children.item(i))
        return i;
    return -1;
  }
        /**
   * addTreeModelListener
   * @param listener To be added listener
   */    
  public void addTreeModelListener(TreeModelListener listener) {
    listenerList.add(TreeModelListener.class, listener);
  }
         /**
   * removeTreeModelListener
   * @param listener To be removed listener
   */   
  public void removeTreeModelListener(TreeModelListener listener) {
    listenerList.remove(TreeModelListener.class, listener);
  }
  public void valueForPathChanged(TreePath path, Object newValue) {
  }
        /**
   * Notifies the state of a tree node 
   * @param node
   */
  public void nodeChanged(Node node) {
    if (listenerList == null)
      return;

    if (node == null) {
      return;
    }
    // Only a node with a parent has an index to report; a detached node other than the root fires
    // nothing.
    Node parent = node.getParentNode();
        
    if (parent != null) {
      int index = getIndexOfChild(parent, node);
      if (index != -1) {
        int[] childIndices = new int[1];

        childIndices[0] = index;
        Object[] changedNodes = new Object[1];

        changedNodes[0] = node;
        fireTreeNodesChanged(this, getPathToRoot(node), childIndices, changedNodes);

      }
    }
    else if (node == getRoot()) {
      // For the root, the event carries null indices and children.
      fireTreeNodesChanged(this, getPathToRoot(node), null, null);
    }
  }

  /**
    * Remove a node from his parent.
    * @param node The removed node
    */
  public void removeNodeFromParent(Object node) {
    Node removedNode = (Node)node;
    Node parent = removedNode.getParentNode();
        
    // The root is never removed, and the call is ignored without error.
    if (removedNode == root)
      return;
    if (parent == null) {
      throw new IllegalArgumentException("node does not have a parent.");
    }

    Object[] nodes = new Object[1];

    nodes[0] = removedNode;
    int[] childIndex = new int[1];

    // Index and path are taken before removeChild, because afterwards the node has no parent and
    // no index.
    childIndex[0] = getIndexOfChild(parent, removedNode);
    Node[] parentPath = getPathToRoot(removedNode);
    parent.removeChild(removedNode);
        
    fireTreeNodesRemoved(this, parentPath, childIndex, nodes);
  }

        /**
   * Notifies the state of some children relative to a node
   * @param node The node
   * @param childIndices The child indexs for this node
   * @param nodes The removed children
   */
  public void nodesWereRemoved(
    Object node,
    int[] childIndices,
    Object[] nodes) {
    // A null node or null indices fire nothing. The event path ends at node itself, the parent
    // of the removed children.
    if (node != null && childIndices != null) {
      fireTreeNodesRemoved(this, getPathToNode(node), childIndices, nodes);
    }
  }

  /**
   * Builds the path from the root to the node itself, which getPathToRoot stops above, except
   * for the root.
   *
   * @param node The node at the end of the path
   */
  private Object[] getPathToNode(Object node) {
    return node == root ? getPathToRoot(node)
      : new TreePath(getPathToRoot(node)).pathByAddingChild(node).getPath();
  }


  /**
   * Builds the path from the root node down to the node's parent.
   * The root is the first element; the node itself is not included,
   * except for the root, whose path holds only the root.
   * 
   * @param target - the node to get the path for
   */
  protected Node[] getPathToRoot(Object target) {
    // The result lists the root first; e.g. for root/a/b/c the path is [root, a, b].
    Node node = (Node)target;

    if (node == root) {
      Node[] ret = new Node[1];

      ret[0] = root;
      return ret;
    }
    Vector ancestors = new Vector();
    Node parent = node.getParentNode();
    if (parent != null) {
      // Ancestors are collected from the child up to the root, then reversed below.
      while (parent != root) {
        ancestors.add(parent);
        parent = parent.getParentNode();
      }
      ancestors.add(root);
      Node[] retNodes = new Node[ancestors.size()];
      for (int i = ancestors.size() - 1; i >= 0; i--)
        retNodes[ancestors.size() - 1 - i] = (Node) ancestors.elementAt(i);
      return retNodes;
    }
    // A node without a parent gets a path holding only the root.
    Node[] retNodes = new Node[1];
    retNodes[0] = root;
    return retNodes;
  }

 
  /**
   * Appends a child into a node's list
   * @param child The new child
   * @param parent The new child's parent
   */
  public void appendChildInto(Node child, Node parent) {
    // DOM appendChild first detaches a child that already has a parent. The event path built for
    // child ends at its new parent.
    parent.appendChild(child);
    reload(child);
  }


  /**
   * Reloads the individual node of the tree, when changed
   * @param node The node
   */
  public void reload(Node node) {
    if (node != null) {
      fireTreeStructureChanged(this, getPathToRoot(node), null, null);
    }
  }

        /**
    * Notifies the state of somw children relative to a node
    * @param node The parent node
    * @param childIndices The child indexs for this node
    */
  public void nodesWereInserted(Node node, int[] childIndices) {
    if (listenerList == null )
      return;
    if (node != null && childIndices != null && childIndices.length > 0) {
      // One child per index, read after insertion, so e.g. indices {0, 2} report item(0) and
      // item(2) of the current list.
      int count = childIndices.length;
      Object[] newChildren = new Object[count];
      NodeList children=node.getChildNodes();
      for (int counter = 0; counter < count; counter++)
        newChildren[counter] =children.item(childIndices[counter]);
      // The event path ends at node itself, the parent of the new children.
      fireTreeNodesInserted(this, getPathToNode(node), childIndices, newChildren);
    }
  }
  
  /*
  * Invoke this method if you've changed the structure under this node.
  * This method will event the treeStructureChanged method of the tree
  * listeners.
  */
  public void nodeStructureChanged(Node node) {
    if(node != null) {
        fireTreeStructureChanged(this, getPathToRoot(node), null, null);
    }
  }


  public void moveUpNode(Node child){
    moveNode(child,true);
  }
  public void moveDownNode(Node child){
    moveNode(child,false);
  }


  /**
   * Swaps child with its previous sibling (up) or next sibling (down); the root, a detached node
   * and a move past either end do nothing.
   */
  public void moveNode(Node child,boolean up){
    if(child==root)
    {
      return;
    }
    Node parent=child.getParentNode();
    if(parent==null)
    {
      return;
    }
    int childPosition=0;
    NodeList siblings=parent.getChildNodes();
    int siblingCount=siblings.getLength();
    // A single child has nowhere to move.
    if(siblingCount<=1)
    {
      return;
    }

    for( int i=0;i<siblingCount;i++){
        if(siblings.item(i)==child){
          childPosition=i;
          break;
        }
    }
    if(up){
      if (childPosition==0)return;
      // The sibling is fetched before removeChild because the NodeList is live and indices shift
      // after a removal.
      Node previousSibling=siblings.item(childPosition-1);
      parent.removeChild(child);
      parent.insertBefore(child,previousSibling);
    } else {
      if(childPosition==siblingCount-1)return;
      // Moving down places the next sibling in front of child, e.g. [a, child, b] becomes [a, b,
      // child].
      Node nextSibling=siblings.item(childPosition+1);
      parent.removeChild(nextSibling);
      parent.insertBefore(nextSibling,child);
    }
    // The event path ends at child's parent, so the whole sibling list is refreshed.
    nodeStructureChanged(child);

  }
  /**
   * The listener array holds class/listener pairs, hence the step of 2 and the i + 1 lookup; all
   * listeners share one event object.
   */
  protected void fireTreeNodesRemoved(Object source, Object[] path, int[] childIndices, Object[] children) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    TreeModelEvent e = null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TreeModelListener.class) {
        // Lazily create the event
        if (e == null)
          e = new TreeModelEvent(source, path, childIndices, children);
        ((TreeModelListener)listeners[i + 1]).treeNodesRemoved(e);
      }
    }
  }
  /**
   * Same pattern as fireTreeNodesRemoved, calling treeNodesChanged.
   */
  protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    TreeModelEvent e = null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TreeModelListener.class) {
        // Lazily create the event
        if (e == null)
          e = new TreeModelEvent(source, path, childIndices, children);
        ((TreeModelListener)listeners[i + 1]).treeNodesChanged(e);
      }
    }
  }
  /**
   * Same pattern as fireTreeNodesRemoved, calling treeNodesInserted.
   */
  protected void fireTreeNodesInserted(Object source, Object[] path, int[] childIndices, Object[] children) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    TreeModelEvent e = null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TreeModelListener.class) {
        // Lazily create the event
        if (e == null)
          e = new TreeModelEvent(source, path, childIndices, children);
        ((TreeModelListener)listeners[i + 1]).treeNodesInserted(e);
      }
    }
  }
  /**
   * Same pattern as fireTreeNodesRemoved, calling treeStructureChanged.
   */
  protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children) {
    // Guaranteed to return a non-null array
    Object[] listeners = listenerList.getListenerList();
    TreeModelEvent e = null;
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == TreeModelListener.class) {
        // Lazily create the event
        if (e == null)
          e = new TreeModelEvent(source, path, childIndices, children);
        ((TreeModelListener)listeners[i + 1]).treeStructureChanged(e);
      }
    }
  }
}
