package ro.dalvetec.exml.project;

import java.awt.Component;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import org.apache.log4j.Category;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>ProjectTreeCellRenderer</code> renders (displays) a node
 * UI component into the parent JTree.
 */
public class ProjectTreeCellRenderer extends DefaultTreeCellRenderer {

  private static Category category =
    Category.getInstance(ProjectTreeCellRenderer.class.getName());
  /** If true displays the full path (name attribute) of the file */
  private boolean fullPath;

  /**
   * Initializes the state of this renderer
   */
  public ProjectTreeCellRenderer(boolean showFullPath) {
    fullPath = showFullPath;
  }

  /**
   * The interface method - takes a (tree/project) node and creates a visual UI component
   * for it.
   * @return The component (currently this).
   */
  public Component getTreeCellRendererComponent(
    JTree tree, Object value, boolean sel,
    boolean expanded, boolean leaf, int row,
    boolean hasFocus) {
      
    // The model's getRoot returns a String when there is no document, so strings and null render
    // as a placeholder with no icon.
    if (value == null || (value instanceof String)) {
      setText("No values");
      setIcon(null);
      
      return this;
    }
    else {

      StringBuffer text = new StringBuffer();
      Element e = null;
      // Any other value is treated as a DOM node; other types fail this cast.
      Node n = (Node) value;

      String nodeName = n.getNodeName();
      String nodeValue = n.getNodeValue();
      //set the default node icon
      setIcon(super.getDefaultLeafIcon());

      // The leaf icon set above stays for text and document nodes and for elements other than
      // folder, project and file.
      if (n.getNodeType() == Node.TEXT_NODE) {
        text.append(nodeValue);
      }
      else
      if (n.getNodeType() == Node.DOCUMENT_NODE) {
        text.append(n.getNodeName());
      }
      else 
      if (n.getNodeType() == Node.ELEMENT_NODE) {
        e = (Element) n;

        
        if(e.getNodeName().equals( "folder")) {
          //if the node is a folder set the default open icon of this UI element
          setIcon(super.getDefaultOpenIcon());
        }
        if(e.getNodeName().equals( "project")) {
          //if the node is a project set the project root icon of this UI element
          setIcon(new ImageIcon(super.getClass().getResource("/images/ProjectRoot16.gif")));
        }
        // DOM getAttribute gives an empty string for a missing attribute; in that case, or for
        // null, the element name is shown instead.
        String name = e.getAttribute( "name");
        if(name == null || name.length() == 0)
        {
          text.append( e.getNodeName());
        }
        else
        if(e.getNodeName().equals( "file")) 
        {
          // Without full path only the last path segment is shown, e.g. "test/someFile.xml" shows
          // as "someFile.xml".
          if(!fullPath)
            text.append(new File( name).getName());
          else
            text.append(name);
            
            
          // The icon is chosen by a case-sensitive suffix match, so a name ending in ".XML" gets
          // the text icon.
          if( name.endsWith(".xml"))
              setIcon(new ImageIcon(super.getClass().getResource("/images/XmlIcon12.gif")));
          else
          if( name.endsWith(".xsl"))
              setIcon(new ImageIcon(super.getClass().getResource("/images/XslIcon12.gif")));
          else
          if( name.endsWith(".dtd"))
              setIcon(new ImageIcon(super.getClass().getResource("/images/DtdIcon12.gif")));
          else
          if( name.endsWith(".xsd"))
              setIcon(new ImageIcon(super.getClass().getResource("/images/DtdIcon12.gif")));
          else  
              setIcon(new ImageIcon(super.getClass().getResource("/images/TxtIcon12.gif")));
        }
        else 
          text.append(name);
      }
    
      //set the font of the actual UI element
      setFont(tree.getFont());
      setText(text.toString());

      // The foreground is set on every call because this one component is reused for every row.
      if (sel)
        setForeground(getTextSelectionColor());
      else
        setForeground(getTextNonSelectionColor());

      // Stored in the inherited field so the selection background is painted.
      this.selected = sel;
    }

    return this;
  }

  /**
   * Sets the full path property
   * @param fullPath The new property value
   */
  public void showFullPath( boolean fullPath) {
    this.fullPath = fullPath;
  }

  /**
   * Returns the full path property
   */
  public boolean isShowingFullPath() {
    return fullPath;
  }
}
