package ro.dalvetec.exml.view;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Category;

import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.document.PositionedInfo;
import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.xml.EncodingDetector;

/**
 * The panel under the editor of a view: a tab for each list of positioned
 * messages (errors, search hits) and for each text result (XSLT output).
 * Choosing a message puts the editor's caret on its line and column.
 */
public class ResultsManagerPanel extends JPanel {

	private static Category category = Category.getInstance(ResultsManagerPanel.class.getName());

	private ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

	/**
	 * The frame for the dialogs.
	 */
	private Frame parentFrame;

	/**
	 * The view this panel belongs to.
	 */
	private View view;

	/**
	 * The result tabs.
	 */
	JTabbedPane tabbedPane = new JTabbedPane(JTabbedPane.BOTTOM);

	/**
	 * The editor whose caret follows the chosen message.
	 */
	private JTextComponent editor;

	/**
	 * The document of the editor, giving the offsets of its lines.
	 */
	private LineNumberDocument lineNumberDocument;

	/**
	 * The font of the results, <code>null</code> until set.
	 */
	private Font resultsFont;

	/**
	 * Constructor
	 * @param parentFrame The frame for the dialogs.
	 * @param view The view this panel belongs to.
	 * @param showCommands If <code>true</code> the tabs have a popup menu to close the selected
	 * tab and to save its content.
	 */
	public ResultsManagerPanel(Frame parentFrame, View view, boolean showCommands) {
		this.parentFrame = parentFrame;
		this.view = view;
		setLayout(new BorderLayout());
		add(tabbedPane, BorderLayout.CENTER);
		if (showCommands) {
			final JPopupMenu popupMenu = new JPopupMenu();
			popupMenu.add(new AbstractAction(messages.getString("Close_the_results_tab"),
					new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					closeSelectedTab();
				}
			});
			popupMenu.add(new AbstractAction(messages.getString("Save_results"),
					new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					saveResults();
				}
			});
			// Platforms differ on whether press or release is the popup trigger.
			tabbedPane.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger() && tabbedPane.getTabCount() > 0) {
						popupMenu.show(tabbedPane, e.getX(), e.getY());
					}
				}

				public void mouseReleased(MouseEvent e) {
					mousePressed(e);
				}
			});
		}
	}

	/**
	 * @param editor The editor whose caret follows the chosen message.
	 */
	public void setEditor(JTextComponent editor) {
		this.editor = editor;
	}

	/**
	 * @param lineNumberDocument The document of the editor.
	 */
	public void setLineNumberDocument(LineNumberDocument lineNumberDocument) {
		this.lineNumberDocument = lineNumberDocument;
	}

	/**
	 * Shows a list of <code>PositionedInfo</code> in a tab, created if missing and selected.
	 * @param tabName The name of the tab.
	 * @param infos The messages; <code>null</code> removes the tab.
	 */
	public void updateResults(String tabName, List infos) {
		if (infos == null) {
			removeTab(tabName);
			return;
		}
		final JList list = new JList(new Vector(infos));
		list.setCellRenderer(new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList l, Object value, int index, boolean isSelected, boolean cellHasFocus) {
				PositionedInfo info = (PositionedInfo) value;
				String text = info.getLine() > 0 ? info.getLine() + ": " + info.getMessage() : info.getMessage();
				return super.getListCellRendererComponent(l, text, index, isSelected, cellHasFocus);
			}
		});
		if (resultsFont != null) {
			list.setFont(new Font(resultsFont.getName(), Font.PLAIN, list.getFont().getSize()));
		}
		// Moving through the list with the keys moves the caret; a click also gives the editor the
		// focus, so that the selection shows.
		list.addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				if (!e.getValueIsAdjusting() && list.getSelectedValue() != null) {
					goTo((PositionedInfo) list.getSelectedValue());
				}
			}
		});
		list.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				int index = list.locationToIndex(e.getPoint());
				if (index != -1 && goTo((PositionedInfo) list.getModel().getElementAt(index))) {
					editor.requestFocus();
				}
			}
		});
		setTab(tabName, new JScrollPane(list));
	}

	/**
	 * Shows a text in a tab, created if missing and selected.
	 * @param tabName The name of the tab.
	 * @param text The text; <code>null</code> removes the tab.
	 * @param contentType The content type of the text, one of the <code>ResultsManagerTextPanelTab</code>
	 * constants, optionally followed by parameters.
	 */
	public void updateResults(String tabName, String text, String contentType) {
		updateResults(tabName, text, contentType, false, null);
	}

	/**
	 * Shows a text in a tab, created if missing and selected.
	 * @param tabName The name of the tab.
	 * @param text The text; <code>null</code> removes the tab.
	 * @param contentType The content type of the text.
	 * @param editable If <code>true</code> the text can be edited in the tab.
	 */
	public void updateResults(String tabName, String text, String contentType, boolean editable) {
		updateResults(tabName, text, contentType, editable, null);
	}

	/**
	 * Shows a text in a tab, created if missing and selected.
	 * @param tabName The name of the tab.
	 * @param text The text; <code>null</code> removes the tab.
	 * @param contentType The content type of the text.
	 * @param editable If <code>true</code> the text can be edited in the tab.
	 * @param base The URL against which the relative references of an HTML text are resolved.
	 */
	public void updateResults(String tabName, String text, String contentType, boolean editable, URL base) {
		if (text == null) {
			removeTab(tabName);
			return;
		}
		int index = tabbedPane.indexOfTab(tabName);
		ResultsManagerTextPanelTab tab;
		if (index != -1 && tabbedPane.getComponentAt(index) instanceof ResultsManagerTextPanelTab) {
			tab = (ResultsManagerTextPanelTab) tabbedPane.getComponentAt(index);
			tab.updateResults(text, base);
		} else {
			tab = new ResultsManagerTextPanelTab(tabName, text, contentType, base);
			if (resultsFont != null) {
				tab.setResultsFont(resultsFont);
			}
		}
		tab.editor.setEditable(editable);
		setTab(tabName, tab);
	}

	/**
	 * Puts a component in the named tab and selects it.
	 */
	private void setTab(String tabName, Component component) {
		int index = tabbedPane.indexOfTab(tabName);
		if (index == -1) {
			tabbedPane.addTab(tabName, component);
		} else if (tabbedPane.getComponentAt(index) != component) {
			tabbedPane.setComponentAt(index, component);
		}
		tabbedPane.setSelectedComponent(component);
	}

	private void removeTab(String tabName) {
		int index = tabbedPane.indexOfTab(tabName);
		if (index != -1) {
			tabbedPane.removeTabAt(index);
		}
	}

	/**
	 * Puts the editor's caret at the message's line and column, selecting the message's length
	 * from there (a negative length runs back). Messages of other documents and without a line
	 * are left alone.
	 * @return <code>true</code> if the caret was moved.
	 */
	boolean goTo(PositionedInfo info) {
		if (editor == null || lineNumberDocument == null || info.getLine() < 1) {
			return false;
		}
		if (info.getSystemId() != null && !isViewDocument(info.getSystemId())) {
			return false;
		}
		int line = Math.min(info.getLine(), lineNumberDocument.getLineCount());
		int lineStart = lineNumberDocument.getLineStartOffset(line);
		int lineEnd = lineStart + lineNumberDocument.getLineText(line).length();
		int start = Math.max(lineStart, Math.min(lineEnd, lineStart + info.getColumn() - 1));
		int end = Math.max(lineStart, Math.min(lineEnd, start + info.getLength()));
		editor.setCaretPosition(Math.min(start, end));
		editor.moveCaretPosition(Math.max(start, end));
		return true;
	}

	/**
	 * @return <code>true</code> if the system id names the file of the view.
	 */
	private boolean isViewDocument(String systemId) {
		try {
			return new File(new URI(systemId)).getAbsoluteFile().equals(view.getLoadedFile().getAbsoluteFile());
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Sets the font of the results. Only its family is used.
	 * @param font The font.
	 */
	public void setResultsFont(Font font) {
		resultsFont = font;
		for (int i = 0; i < tabbedPane.getTabCount(); i++) {
			Component c = tabbedPane.getComponentAt(i);
			if (c instanceof ResultsManagerTextPanelTab) {
				((ResultsManagerTextPanelTab) c).setResultsFont(font);
			} else {
				Component list = ((JScrollPane) c).getViewport().getView();
				list.setFont(new Font(font.getName(), Font.PLAIN, list.getFont().getSize()));
			}
		}
	}

	/**
	 * Closes the selected tab.
	 */
	public void closeSelectedTab() {
		int index = tabbedPane.getSelectedIndex();
		if (index != -1) {
			tabbedPane.removeTabAt(index);
		}
	}

	/**
	 * Prints the content of the selected tab, if it can be printed.
	 */
	public void printResults() {
		Component c = tabbedPane.getSelectedComponent();
		if (c instanceof PrintableTab) {
			((PrintableTab) c).printContent();
		}
	}

	/**
	 * Saves the content of the selected tab, if it can be saved, in a file chosen by the user.
	 * The text is written in the encoding its XML declaration names, else in the platform's.
	 */
	public void saveResults() {
		Component c = tabbedPane.getSelectedComponent();
		if (!(c instanceof SaveableTab)) {
			return;
		}
		String content = ((SaveableTab) c).getSaveableContent();
		JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
		chooser.setSelectedFile(null);
		chooser.setMultiSelectionEnabled(false);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle(messages.getString("Save_results") + " - " + tabbedPane.getTitleAt(tabbedPane.getSelectedIndex()));
		if (chooser.showSaveDialog(parentFrame) != JFileChooser.APPROVE_OPTION) {
			return;
		}
		File file = chooser.getSelectedFile();
		if (file.exists()
				&& JOptionPane.showConfirmDialog(parentFrame, messages.getString("Overwrite") + " ?", file.getName(),
						JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
			return;
		}
		try {
			Writer writer = new OutputStreamWriter(new FileOutputStream(file), new EncodingDetector().getIANAEncoding(content));
			writer.write(content);
			writer.close();
		} catch (IOException e) {
			category.warn(e, e);
			JOptionPane.showMessageDialog(parentFrame, messages.getString("Cant_save_the_file"),
					messages.getString("File_not_saved"), JOptionPane.ERROR_MESSAGE);
		}
	}
}
