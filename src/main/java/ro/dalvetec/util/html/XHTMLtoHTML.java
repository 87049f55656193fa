package ro.dalvetec.util.html;

import org.apache.log4j.Category;

/**
 * Filters an XHTML source into HTML.
 */
public class XHTMLtoHTML {
  /**
   * Logger for this class.
   */
  private static Category category = Category.getInstance(XHTMLtoHTML.class
          .getName());

  /**
   * Switches all closed <sometag /> to <sometag> and deletes the
   * xml declaration if any.
   * 
   * @param str
   *          - the XHTML.
   * @return the filtered source.
   */
  public String filter(String str) {
    return filter(new StringBuffer(str)).toString();
  }

  /**
   * Switches all closed <sometag /> to <sometag> and deletes the
   * xml declaration if any.
   *
   * @param strBuff the input xhtml.
   * @return the filtered xhtml.
   */
  public StringBuffer filter(StringBuffer strBuff) {
    int i, len = strBuff.length();

    if (len > 2) {
      // A declaration is removed only when it starts at index 0.
      if (strBuff.charAt(0) == '<' && strBuff.charAt(1) == '?') {
        // delete the xml <?...?> if any
        i = 2;
        // An unterminated declaration runs past the end and throws
        // StringIndexOutOfBoundsException.
        while (strBuff.charAt(i) != '>')
          i++;
        strBuff.replace(0, i + 1, "");
        // Keeps len equal to the buffer length after the deletion.
        len -= i + 1;
      }
    }

    // Every "/>" is replaced, including ones inside attribute values or text. For example, "<br/>"
    // with length 5 becomes "<br>" with length 4.
    for (i = 0; i < len; i++) {
      if (strBuff.charAt(i) == '/' && i < len - 1 && strBuff.charAt(i + 1)
              == '>') {
        strBuff.replace(i, i + 2, ">");
        len--;
      }
    }

    return strBuff;
  }
}
