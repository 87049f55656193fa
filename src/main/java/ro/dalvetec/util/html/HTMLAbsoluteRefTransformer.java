package ro.dalvetec.util.html;

import java.net.MalformedURLException;
import java.net.URL;

import org.apache.log4j.Category;

/**
 * Makes the relative references of an HTML source absolute, so that it can
 * be shown away from the location it was made for.
 */
public class HTMLAbsoluteRefTransformer {
  /**
   * Logger for this class.
   */
  private static Category category = Category
          .getInstance(HTMLAbsoluteRefTransformer.class.getName());

  /**
   * Resolves the quoted <code>src</code> and <code>href</code> attribute
   * values against the base URL. Runs of whitespace are collapsed to one
   * space, and the whitespace around the <code>=</code> of an attribute is
   * dropped. Values that cannot be resolved are left as they are.
   *
   * @param html the HTML source.
   * @param base the URL the references are relative to; <code>null</code>
   *          leaves the source as it is.
   * @return the source with absolute references.
   */
  public String makeAbsoluteRef(String html, URL base) {
    if (html == null || base == null) {
      return html;
    }
    StringBuffer out = new StringBuffer(html.length());
    boolean inTag = false;
    boolean space = false;
    int len = html.length();
    int i = 0;
    while (i < len) {
      char c = html.charAt(i);
      if (Character.isWhitespace(c)) {
        space = true;
        i++;
        continue;
      }
      if (space && !(inTag && c == '=')) {
        out.append(' ');
      }
      space = false;
      out.append(c);
      i++;
      if (c == '<') {
        inTag = true;
      } else if (c == '>') {
        inTag = false;
      } else if (inTag && c == '=') {
        // The attribute name is what precedes the '='.
        int nameStart = out.length() - 1;
        while (nameStart > 0 && Character.isLetterOrDigit(out.charAt(nameStart - 1))) {
          nameStart--;
        }
        String name = out.substring(nameStart, out.length() - 1);
        while (i < len && Character.isWhitespace(html.charAt(i))) {
          i++;
        }
        if (i < len && (html.charAt(i) == '"' || html.charAt(i) == '\'')) {
          char quote = html.charAt(i);
          int end = html.indexOf(quote, i + 1);
          if (end == -1) {
            end = len - 1;
          }
          String value = html.substring(i + 1, end);
          if (name.equalsIgnoreCase("src") || name.equalsIgnoreCase("href")) {
            value = absolute(value, base);
          }
          out.append(quote).append(value).append(quote);
          i = end + 1;
        }
      }
    }
    return out.toString();
  }

  /**
   * @return the reference resolved against the base, or the reference itself
   *         if it cannot be resolved (an unknown protocol, for instance).
   */
  private String absolute(String ref, URL base) {
    try {
      return new URL(base, ref).toString();
    } catch (MalformedURLException e) {
      if (category.isDebugEnabled()) {
        category.debug("Reference left as it is: " + ref + " " + e.getMessage());
      }
      return ref;
    }
  }

  /**
   * Writes the tab, carriage return and line feed characters back as the
   * escapes they were read from: a backslash followed by t, r or n.
   *
   * @param str the text.
   * @return the text with the escapes restored.
   */
  public String restoreBackslashes(String str) {
    StringBuffer out = new StringBuffer(str.length());
    for (int i = 0; i < str.length(); i++) {
      char c = str.charAt(i);
      if (c == '\t') {
        out.append("\\t");
      } else if (c == '\r') {
        out.append("\\r");
      } else if (c == '\n') {
        out.append("\\n");
      } else {
        out.append(c);
      }
    }
    return out.toString();
  }
}
