package ro.dalvetec.exml.view;

import java.awt.BorderLayout;
import java.awt.Event;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.plaf.TextUI;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Category;

import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.printing.DocumentPrinter;
import ro.dalvetec.printing.PrintableText;
import ro.dalvetec.sintaxhighlight.ui.SyntaxHighlightTextUI;
import ro.dalvetec.util.html.HTMLAbsoluteRefTransformer;
import ro.dalvetec.util.html.XHTMLtoHTML;

/**
 * Panel for putting inside a result tab. Content can be saved.
 *
 */
public class ResultsManagerTextPanelTab
	extends JPanel
	implements SaveableTab, PrintableTab {

	static Category
		category =
			Category.getInstance(
				"ro.dalvetec.exml.view.ResultsManagerTextPanelTab");

	private String contentType;

	private static ResourceBundle messages =
		EXMLResourceBoundle.getResourceBundleInstance();
	/**
	 * Plain text result tab.
	 */
	public static final String CONTENT_TEXT = "text/plain";
	/**
	 * HTML result tab
	 */
	public static final String CONTENT_HTML = "text/html";
	/**
	 * XML
	 */
	public static final String CONTENT_XML = "text/xml";

	private String name;

	// this will hold the results, it can be HTML, TEXT or anything else

	JTextComponent editor;
	/** Holds text set the last time the results manager has received/edited the <br/>
	 * text.
	 */
	private String lastText = null;

	/**
	 * Constructor
	 * @param name name Name of the tab.
	 * @param text Any text,in case of HTML this text should be using HTML tags.
	 * @param contentType the kind of content to be shown
	 */
	public ResultsManagerTextPanelTab(
		String name,
		String text,
		String contentType) {
		this(name, text, contentType, null);
	}

	/**
	 * Constructor
	 * @param name name Name of the tab.
	 * @param text Any text,in case of HTML this text should be using HTML tags.
	 * @param contentType the kind of content to be shown
	 * @param base the base URL for resolving absolute references in the content
	 */

	public ResultsManagerTextPanelTab(
		String name,
		String text,
		String contentType,
		URL base) {
		this.name = name;
		this.contentType = contentType;

		if (category.isDebugEnabled()) {
			category.debug(
				"Using content type: <" + contentType + ">");
		}
		// startsWith lets parameters follow the MIME type, so "text/html; charset=UTF-8" still
		// selects the HTML editor.
		if (contentType.startsWith(CONTENT_HTML)) {
			editor = new JEditorPane();
			if (category.isDebugEnabled()) {
				category.debug("IS HTML");										
			}			
			((JEditorPane) editor).setContentType(contentType);
		} else if (contentType.startsWith(CONTENT_XML)) {
			if (category.isDebugEnabled()) {
				category.debug("IS an XML");										
			}
			// XML tabs keep only a SyntaxHighlightTextUI. Any other UI installed later, for
			// example on a look-and-feel change, is replaced with a new one. Null passes through.
			editor = new JTextArea() {
				public void setUI(TextUI ui) {
					if (ui == null || ui instanceof SyntaxHighlightTextUI) {
						if (category.isDebugEnabled()) {
							category.debug("Using default:" + ui);										
						}
						super.setUI(ui);
					} else {
						if (category.isDebugEnabled()) {
							category.debug("Ignoring. " + ui);										
						}
						super.setUI(new SyntaxHighlightTextUI());
					}
				}
			};
		} else {
			editor = new JTextArea();
		}

		editor.setFont(new Font("Monospaced", Font.PLAIN, 12));
		editor.setEditable(false);
		// createEditorPopupMenu also stores the menu in editorPopupMenu, which the mouse listener
		// below shows.
		editor.add(createEditorPopupMenu());
		// The popup trigger is checked on both press and release because platforms differ on which
		// event carries it.
		editor.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				if (e.isPopupTrigger()) {
					editorPopupMenu.show(editor, e.getX(), e.getY());
				}

			}
			public void mouseReleased(MouseEvent e) {
				if (e.isPopupTrigger()) {
					editorPopupMenu.show(editor, e.getX(), e.getY());
				}
			}
		});

		setLayout(new BorderLayout());
		JScrollPane sp = new JScrollPane();
		add(sp, BorderLayout.CENTER);

		sp.getViewport().add(editor, BorderLayout.CENTER);

		// Runs last, because updateResults needs editor and contentType already set.
		updateResults(text, base);
	}

	/**
	 * Field initializers run before the constructor body, so this null does not overwrite the menu
	 * the constructor creates.
	 */
	JPopupMenu editorPopupMenu = null;
	private JPopupMenu createEditorPopupMenu() {
		editorPopupMenu = new JPopupMenu();

		AbstractAction copy =
			new AbstractAction(
				messages.getString("Edit_Copy"),
				new ImageIcon(getClass().getResource("/images/Copy16.gif"))) {

			// Does nothing when no text is selected.
			public void actionPerformed(ActionEvent e) {
				String selectedText = editor.getSelectedText();
				if (selectedText != null) {
					StringSelection selection = new StringSelection(selectedText);
					Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
					clipboard.setContents(selection, selection);
				}
			}
		};
		copy.setEnabled(true);
		copy.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, Event.CTRL_MASK));
		editorPopupMenu.add(copy);

		AbstractAction selectAll =
			new AbstractAction(
				messages.getString("Edit_Select_All"),
				new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {
			public void actionPerformed(ActionEvent e) {
				editor.selectAll();
			}
		};
		selectAll.setEnabled(true);
		selectAll.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, Event.CTRL_MASK));
		editorPopupMenu.add(selectAll);

		AbstractAction print =
		new AbstractAction(
			messages.getString("File_Print"),
				new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {
			public void actionPerformed(ActionEvent e) {
				printContent();
			}
		};
		print.setEnabled(true);
		print.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_P, Event.CTRL_MASK));
		editorPopupMenu.add(print);

		return editorPopupMenu;
	}

	/**
	 * Reduces the content type to one of the three base types, so parameters such as charset never
	 * reach the printer.
	 */
	public void printContent(){
		category.debug("Printing from the "+contentType+" tab !!!");
		
		String type;
		if(contentType.startsWith(CONTENT_HTML)){
			type=CONTENT_HTML;
		}else if(contentType.startsWith(CONTENT_XML)){
			type=CONTENT_XML;
		}else{
			type=CONTENT_TEXT;
		}		
		
		category.debug("Using; "+type+" format !");
		    
		    // Prints the displayed text. For HTML that is the filtered text with absolute
		    // references, not lastText.
		    DocumentPrinter.print(
		    new PrintableText(
			        editor.getText(),
			        type,
			        editor.getFont()
		    ),
			""
		    );
		    
	}	

	/**
	 * Updates the current content of the results
	 */

	public void updateResults(String text, URL base) {
		// The raw text is stored before HTML filtering, so saving returns the content exactly as
		// received.
		this.lastText = text;
		// The caret offset is restored after setText so the view stays at the same place on
		// refresh, within the new text.
		int firstPos = editor.getCaretPosition();
		if (contentType.startsWith(CONTENT_HTML)) {
			if (category.isDebugEnabled()) {
				category.debug(
					"Content type is: "
						+ contentType
						+ " performing autoclosing tag filtering.");										
			}
			// Filters the markup for the HTML editor kit, then resolves references against base.
			text = new XHTMLtoHTML().filter(text);
			// HTML refs need to be resolved as well
			text = new HTMLAbsoluteRefTransformer().makeAbsoluteRef(text, base);
		}
		editor.setText(text);

		editor.setCaretPosition(Math.min(firstPos, editor.getDocument().getLength()));
	}

	/**
	 * Returns the unfiltered text last passed to updateResults, not the editor's text.
	 */
	public String getSaveableContent() {
		return lastText;
	}

	/**
	 * Only the family is taken from font. The style stays plain and the size stays the editor's
	 * current size.
	 */
	public void setResultsFont(Font font) {
		Font f = new Font(font.getName(), Font.PLAIN, editor.getFont().getSize());
		editor.setFont(f);

	}
}
