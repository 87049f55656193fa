package ro.dalvetec.util.xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Vector;

import org.apache.log4j.Category;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.EntityReference;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * Utility class for DOM manipulation.
 *
 */
public class Util {
	
	private static Category category = Category.getInstance("ro.dalvetec.util.xml.Util");

    /**
     * Prevent this class instantiation
     */
    private Util() {
    	
    }
    
    /**
     * Return the text concatentation of the children of the element.
     * If the element is Text the nodeValue of it is returned.	 
     * @param node The element to search the text value of.
     * @return The concatenation of the element's Text children or all the children of the 
     * element (if it is Text) nodeValue.
     */
    public static String getTextValue(Node node) {
    	// A Text node's value is returned untrimmed. For other nodes, only direct Text children
    	// are joined, and the result is trimmed.
    	if(node.getNodeType() == Node.TEXT_NODE) return node.getNodeValue(); 
		NodeList children = node.getChildNodes();
		int nchildren = children.getLength(); 
		StringBuffer value = new StringBuffer();

		for (int i = 0; i < nchildren; i++) {
			if (children.item(i).getNodeType() == Node.TEXT_NODE) {
			    // All the text nodes are concatenated without any separator.
				value.append(children.item(i).getNodeValue());
			}
		}
		return value.toString().trim(); 
	}
		
    
    /**
     * Return the String from File <code>file</code> using the UTF8 encoding.
     *
     * @param file The input file.
     * @return The String represented by <code>file</code>.
     * @throws IOException
     */
    public static String getString(File file) 
    	throws IOException{
    	// The stream is closed by getString(InputStream) through its reader.
    	return getString(new FileInputStream(file));
    }
    
    /**
     * Return the String from the InputStream <code>is</code> using the UTF8 encoding.
     *
     * @param is The input stream.
     * @return The String represented by <code>is</code>.
     * @throws IOException
     */
    public static String getString(InputStream is) 
    	throws IOException{
    	StringBuffer sb = new StringBuffer();
    	char[] buf = new char[2048];
    	// Always decoded as UTF-8, whatever the content declares.
    	Reader r = new InputStreamReader(is, "UTF8");
		int nread = r.read(buf);
        // read returns -1 at end of stream, which ends the loop.
        while (nread > 0) {
            sb.append(buf, 0, nread);
            nread = r.read(buf);
        }
        r.close();
		return sb.toString();
    }
        
    /**
     * Remove blank text nodes (containing space, tab, \r and \n) in the documeny.
     * @param doc The document to be modified.
     */
    public static void removeBlankTextNodes(Node doc) {
    	// Nodes are collected first and removed afterwards. Removing while walking the live child
    	// lists would skip siblings.
    	Vector nodesToRemove = new Vector();
    	markBlankTextNodesRec(doc, nodesToRemove);
    	for(int i = 0; i < nodesToRemove.size(); i++) {
    		Node node = (Node)nodesToRemove.elementAt(i);
    		node.getParentNode().removeChild(node);
    	}
    }
    
    /**
     * Strip the contiguous whintespaces in a string by only one space.
     * @param value The value to be processed.
     * @return A string with all contiguous whitespaces normalized.
     */
    static String stripWhitespaces(String value) {
    	// A whitespace run becomes one space only when a non-whitespace char follows it, so
    	// trailing runs are dropped. Examples: "a \r\n b " gives "a b", "\t\t be" gives " be", and
    	// an all-whitespace input gives "".
    	StringBuffer sb = new StringBuffer(value.length());
    	int len = value.length();
    	boolean appendWhiteSpace = false;
    	for(int i = 0; i < len; i++) {
    		char ch = value.charAt(i);
    		if (Character.isWhitespace(ch)) {
    			if (!appendWhiteSpace) {
    				appendWhiteSpace = true;
    			}
    		} else {
    			if (appendWhiteSpace) {
    				sb.append(" ");
    				sb.append(ch);
    				appendWhiteSpace = false;
    			} else {
    				sb.append(ch);
    			}
    		}
    	}
    	return sb.toString();
    }
    
    /**
     * Strip the white spaces (tab, ' ', '\r\ and '\n') to one space keeping in 
     * consideration the sml: space attribute (xml:space="preserve|default")
     * @param node The root node to start with stripping.
     * @see org.w3c.dom.Element#getAttribute(java.lang.String)
     */
    public static void stripWhitespaces(Node node) {
    	// Stripping starts enabled at the given node.
    	stripWhitespaces(node, false);    	
    }
        
    /**
     * Strip the white spaces (tab, ' ', '\r\ and '\n') to one space keeping in 
     * consideration the sml: space attribute (xml:space="preserve|default")
     * @param node The root node to start with stripping.
     * @param preserveSpace If set to true the nodes with no xml:space="default" motiv.
     * @see org.w3c.dom.Element#getAttribute(java.lang.String)
     */
    public static void stripWhitespaces(Node node, boolean preserveSpace) {
    	if(node == null) return;
    	// Only TEXT_NODE values change. CDATA sections and comments keep their whitespace.
    	if(node.getNodeType() == Node.TEXT_NODE && !preserveSpace) {
    		node.setNodeValue(stripWhitespaces(node.getNodeValue()));
    	} else {  
    		if(node.getNodeType() == Node.ELEMENT_NODE) {
    			// Any value other than "preserve" or "default", including no attribute, keeps the
    			// inherited setting.
    			String xmlspace = ((Element)node).getAttribute("xml:space");
    			if(xmlspace != null) {
    				if (xmlspace.equals("preserve")) {
    					// preserveSpace is a local copy, so the change reaches only this element's
    					// subtree.
    					preserveSpace = true;
    				} else 
    					if (xmlspace.equals("default")) {
    						preserveSpace = false;
    					}
    			}	    		
    		}
    		NodeList children = node.getChildNodes();
    		for(int i = 0; i < children.getLength(); i++) {
    			Node child = children.item(i);
    			stripWhitespaces(child, preserveSpace);
    		}
    	}
    }
    
    /**
     * Search for the first node under <code>root</code> with name <code>name</code>
     * @param root The node containing the XML tree to search in.
     * @param name The element name.
     * @return Return the first element of name <code>name</code> otherwise <code>null</code>
     */
    public static Node findNode(Node root, String name) {
    	// Breadth-first search, so a shallower match wins. root itself is never compared, only its
    	// descendants. A null root gives null.
    	Vector allNodes = new Vector();
    	allNodes.add(root);    	
    	for(int i = 0; i < allNodes.size(); i++) {
    		Node node = (Node)allNodes.elementAt(i);
    		if(node != null) {
	    		NodeList list = node.getChildNodes();
	    		for(int j = 0; j < list.getLength(); j++) {
	    			Node n = list.item(j);    			
	    			if(n.getNodeName().equals(name)) {
	    				return n;
	    			}
					allNodes.add(list.item(j));  			
	    		}
    		}
    	}
    	return null;
    }
    
    /**
     * Find nodes with <code>name</code> in a document represented by document root <code>root</code> node
     * @param root The xml document root.
     * @param name The name of the nodes to find.
     * @return The found nodes as vector of nodes.
     */
    public static Vector findNodes(Node root, String name) {
    	// Breadth-first, so matches are returned level by level. root itself is never included.
    	Vector allNodes = new Vector();
    	Vector ret = new Vector();
    	allNodes.add(root);    	
    	for(int i = 0; i < allNodes.size(); i++) {
    		Node node = (Node)allNodes.elementAt(i);
    		if(node != null) {
	    		NodeList list = node.getChildNodes();
	    		for(int j = 0; j < list.getLength(); j++) {
	    			Node n = list.item(j);    			
	    			if(n.getNodeName().equals(name)) {
	    				ret.add(n);
	    			}
					allNodes.add(list.item(j));  			
	    		}
    		}
    	}
    	return ret;
    }
    
    /**
     * Converts entity nodes &lt; &gt; &amp; and &quot; with their expanded version &lt; &gt; &amp; and " 
     * into text 
     * @param doc
     */
    public static void convertEntitiesToText(Document doc) {
    	convertEntitiesNodesRec(doc, doc);
    }
    
    
    /**
     * Recursive auxiliary for <code>removeBlankTextNodes(Node)</code>.
     * @param node The parent node.
     * @param blankTextNodes All the marked blank text nodes.
     * @see #removeBlankTextNodes(Node)
     */
    private static void markBlankTextNodesRec(Node node, Vector blankTextNodes) {
	    // Blank means only space, tab, \n and \r. An empty text node also counts as blank.
	    if(node.getNodeType() == Node.TEXT_NODE) {
		    String nodeValue = node.getNodeValue();
			boolean allBlanks = true;
			for(int i = 0; i < nodeValue.length(); i++) {
				if (nodeValue.charAt(i) == ' ' 	|| nodeValue.charAt(i) == '\t' 
						|| nodeValue.charAt(i) == '\n' || nodeValue.charAt(i) == '\r') {
					continue;
				}
				allBlanks = false;
				break;				
			}
			if(allBlanks) {
			    blankTextNodes.add(node);
			}
		    
	    } else {
		    NodeList children = node.getChildNodes();
		    for(int i = 0; i < children.getLength(); i++) {
			    markBlankTextNodesRec(children.item(i), blankTextNodes);
	    	}
	    }
    }
    
    /**
     * Auxoliary routine that converts entity nodes into real text.
     * @param doc The document.
     * @param node The actual node to process.
     */
    private static void convertEntitiesNodesRec(Document doc, Node node) {
    	if(node.getNodeType() == Node.ENTITY_REFERENCE_NODE) {
    		EntityReference er = (EntityReference)node;
			Text textNode = null;
	    	Node parent = er.getParentNode();
			// Only the entity names lt, gt, quot and amp are mapped to text.
			if(er.getNodeName().equals("lt")) {
				textNode = doc.createTextNode("<");
			} else 
			if(er.getNodeName().equals("gt")) {	
				textNode = doc.createTextNode(">");				
			} else 
			if(er.getNodeName().equals("quot")) {	
				textNode = doc.createTextNode("\"");
			} else 
			if(er.getNodeName().equals("amp")) {	
				textNode = doc.createTextNode("&");					
			}
			// The text node takes the reference's place in the parent, so the parent's loop index
			// stays valid. The children of the reference are not visited, and any other reference
			// is left in place.
			if(textNode != null) {
				parent.replaceChild(textNode, er);
			}
    	} else {
    		NodeList children = node.getChildNodes();
    		for(int i = 0; i < children.getLength(); i++) {
    			convertEntitiesNodesRec(doc, children.item(i));
    		}
    	}
    }
       
}
