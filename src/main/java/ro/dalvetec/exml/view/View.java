package ro.dalvetec.exml.view;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;
import javax.swing.undo.UndoManager;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightProvider;
import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.document.DocumentReader;
import ro.dalvetec.document.DocumentSource;
import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.exml.EXMLResourceBoundle;
import ro.dalvetec.exml.FileHistory;
import ro.dalvetec.printing.DocumentPrinter;
import ro.dalvetec.printing.PrintableText;
import ro.dalvetec.util.FileChooserSingleton;
import ro.dalvetec.util.SimpleFileFilter;
import ro.dalvetec.util.xml.EncodingChooser;
import ro.dalvetec.util.xml.EncodingDetector;
import ro.dalvetec.util.xml.JavaMappingEncodingException;

/**
 * Abstract text view: a panel holding a code insight editor, a results panel and a status bar.
 */
 
public abstract class View extends JPanel {

	/**
	 * Logger
	 */
	private static Category category = Category.getInstance(View.class.getName());

	/**
	 * Used to detect the encoding in a file.
	 */
	private EncodingDetector encodingDetector;

	/**
	 * The proportional location of the divider.
	 */
	public static final double DIVIDER_LOCATION = 0.7;

	/**
	 * The default frame position is calculated using the XOFFSET and the YOFFSET.
	 */
	static final int XOFFSET = 30;

	/**
	 * The default frame position is calculated using the XOFFSET and the YOFFSET.
	 */
	static final int YOFFSET = 30;

	/**
	 * The counter for the number of opened frames since the application start.
	 */
	private static int openFrameCount = 0;

	/**
	 * The localized messages.
	 */
	protected ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();

	/**
     * The panel containing this view.
     */
	private JTabbedPane parentTabbedPane;
    
    /**
     * The title of view
     */
    private String title;

	/**
	 * The associated history.
	 */
	protected FileHistory fileHistory;

	/**
	 * The results manager panel. Contains several tabbed panels.
	 */
	protected ResultsManagerPanel resultsManagerPanel;

	/**
	 * The action list for this view.
	 */
	protected List actionList;

	/**
	 * The descriptor of the document.
	 */
	private DocumentSource documentDescriptor;

	/**
	 * Undo manager.
	 */
	protected UndoManager undo;

	/**
	 * The frame containing this view.
	 */
	public Frame parentFrame;

	/**
	 * The list of the view listeners.
	 */
	List viewListeners = new Vector();

	/**
	 * The flag for the enabled status of the undo operation.
	 */
	boolean undoEnabled = false;

	/**
	 * The flag for the enabled status of the redo operation
	 */
	boolean redoEnabled = false;

	/**
	 * The splitted panel, editor on top and the result panels on the bottom.
	 */
	private JSplitPane splittedPanel = null;

	/**
	 * The toolbar for this View.
	 */
	private JToolBar toolBar = null;

	/**
	 * The file chooser
	 */
	private JFileChooser fileChooser = null;

	/**
	 * The text area where the document is edited.
	 */
	CodeInsightTextArea codeInsightEditor;

	/**
	 * Status panel, showing the caret position, number of lines, and the modified status.
	 */
	private StatusPanel statusPanel = null;

	/**
	 * The file which was loaded in this view.
	 */
	private File loadedFile = null;

	/**
	 * The document handled in this view.
	 */
	private LineNumberDocument lineNumberDocument = null;

	/**
	 * The flag for the frame initialisation.
	 */
	private boolean initialized = false;

	/**
	 * Flag set to <CODE>true</CODE> if the document was ever saved or loaded from a file.
	 */
	private boolean fileEverSaved = false;

	/**
	 * The document popup menu.
	 */
	JPopupMenu editorPopupMenu = null;

	/**
	 * Returns the descriptor of the document.
	 * 
	 * @return The descriptor of the document.
	 */
	public DocumentSource getDocumentDescriptor() {
		return documentDescriptor;
	}

	/**
	 * @return The editor popup menu.
	 */
	protected JPopupMenu createEditorPopupMenu() {
		editorPopupMenu = new JPopupMenu();
		Action cutAction = new AbstractAction(messages.getString("Edit_Cut"), new ImageIcon(getClass().getResource("/images/Cut16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					cut();
				}
			};
		cutAction.setEnabled(true);
		cutAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
		Action copyAction = new AbstractAction(messages.getString("Edit_Copy"), new ImageIcon(getClass().getResource("/images/Copy16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					copy();
				}
			};
		copyAction.setEnabled(true);
		copyAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
		Action pasteAction = new AbstractAction(messages.getString("Edit_Paste"), new ImageIcon(getClass().getResource("/images/Paste16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					paste();
				}
			};
		pasteAction.setEnabled(true);
		pasteAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
		Action selectAllAction = new AbstractAction(messages.getString("Edit_Select_All"), new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					selectAll();
				}
			};
		selectAllAction.setEnabled(true);
		selectAllAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.CTRL_MASK));
		Action closeAction = new AbstractAction(messages.getString("File_Close"), new ImageIcon(getClass().getResource("/images/Empty16.gif"))) {
				public void actionPerformed(ActionEvent e) {
					close();
				}
			};
		closeAction.setEnabled(true);
		closeAction.putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_F4, InputEvent.CTRL_MASK));
		editorPopupMenu.add(cutAction);
		editorPopupMenu.add(copyAction);
		editorPopupMenu.add(pasteAction);
		editorPopupMenu.add(selectAllAction);
		editorPopupMenu.addSeparator();
		editorPopupMenu.add(closeAction);
		return editorPopupMenu;
	}

	/**
	 * @param history The history for this view.
	 */
	public void setFileHistory(FileHistory history) {
		this.fileHistory = history;
	}

	/**
	 * @return The histrory for this view.
	 */
	public FileHistory getFileHistory() {
		return fileHistory;
	}

	/**
	 * Cuts the selected text to the clipboard.
	 */
	public void cut() {
		codeInsightEditor.cut();
	}

	/**
	 * Copy the selected text to the clipboard.
	 */
	public void copy() {
		codeInsightEditor.copy();
	}

	/**
	 * Pastes the text from the clipboard.
	 */
	public void paste() {
		codeInsightEditor.paste();
	}

	/**
	 * Select all the text in the editor.
	 */
	public void selectAll() {
		codeInsightEditor.setSelectionStart(0);
		// Focus is requested so that the selection becomes visible and the keys act on it.
		codeInsightEditor.setSelectionEnd(codeInsightEditor.getDocument().getLength());
		codeInsightEditor.requestFocus();
	}

	/**
	 * Constructor
	 * @param parentFrame The parent frame containing this view.
	 * @param parentTabbedPane The parent tabbed panel which contains this view.
	 */
	public View(Frame parentFrame, final JTabbedPane parentTabbedPane) {
		this.parentFrame = parentFrame;
		this.parentTabbedPane = parentTabbedPane;
		addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					this_focusLost(e);
				}

				public void focusGained(FocusEvent e) {
					this_focusGained(e);
				}
			});
		// The counter is static and counts every view ever constructed. Closing a view does not
		// decrease it.
		openFrameCount++;
		fileEverSaved = false;
		undo = new UndoManager();
		// Older edits are dropped after 1000, so undo cannot reach further back than that.
		undo.setLimit(1000);
		documentDescriptor = new DocumentSource();
		encodingDetector = new EncodingDetector();
	}

	/**
	 * @return Returns the resultsManagerPanel.
	 */
	public ResultsManagerPanel getResultsManagerPanel() {
		return resultsManagerPanel;
	}

	/**
	 * Creates the action list.
	 * @return The action list.
	 */
	protected abstract List createActionList();

	/**
	 * @return The action list iterator.
	 */
	public Iterator getActionListIterator() {
		// The action list is created in initFrame, so this returns null until then.
		if (actionList == null)
			return null;
		return actionList.iterator();
	}

	/**
	 * @return The frame containing this view.
	 */
	public Frame getParentFrame() {
		return parentFrame;
	}

	/**
	 * @return The document handled by this view.
	 */
	public LineNumberDocument getLineNumberDocument() {
		// This reads the editor's current document, which can differ from the lineNumberDocument
		// field if the editor's document is replaced.
		return (LineNumberDocument)codeInsightEditor.getDocument();
	}

	/**
	 * @return The file loaded by this view. Can be <CODE>null</CODE>.
	 */
	public File getLoadedFile() {
		return this.loadedFile;
	}

	/**
	 * @return Returs the text area where the document is edited.
	 */
	public CodeInsightTextArea getCodeInsightEditor() {
		return codeInsightEditor;
	}

	/**
	 * @return A short, single line description of the file format handled by this EditorView.
	 */
	public abstract String getFileDescription();

	/**
	 * @return The extension of the file supported by this view.
	 */
	public abstract String getFileExtension();

	/**
	 * @return Returns <CODE>true</CODE> if the redo operation is currently possible;
	 * <CODE>false</CODE> otherwise.
	 */
	public boolean isRedoEnabled() {
		return redoEnabled;
	}

	/**
	 * @return Returns <CODE>true</CODE> if the undo operation is currently possible;
	 * <CODE>false</CODE> otherwise.
	 */
	public boolean isUndoEnabled() {
		return undoEnabled;
	}

	/**
	 * @return Returns <CODE>true</CODE> if this document has never been saved.
	 */
	public boolean isNewDocument() {
		return !fileEverSaved;
	}

	/**
	 * Save the document in the loaded file.
	 * @return The <CODE>File</CODE> into which the document was saved.
	 * @exception IOException
	 */
	public File saveDocument() throws IOException {
		// A document never loaded from or saved to a file goes through Save As, which can return
		// null if cancelled.
		if (fileEverSaved == false) {
			if (category.isDebugEnabled()) {
				category.debug("The document is new.");
			}
			return saveDocumentAs();
		} else {
			if (category.isDebugEnabled()) {
				category.debug("Saving the curent file.");
			}
			saveInFile(loadedFile);
			return loadedFile;
		}
	}

	/**
	 * Allow the user to choose an arbitrary file to save the document in.
	 * @return The file into which the document was saved, or null.
	 * @exception IOException
	 */
	public File saveDocumentAs() throws IOException {
		File f = null;
		JFileChooser chooser = FileChooserSingleton.getJFileChooserInstance();
		// The chooser is a shared singleton, so the selection, mode, filter and title left over
		// from earlier use are overwritten here.
		chooser.setSelectedFile(null);
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		// The current file name is offered in the chooser's current directory, not in the file's
		// own directory.
		chooser.setSelectedFile(new File(chooser.getCurrentDirectory() + File.separator + loadedFile.getName()));
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(messages.getString("File_Save_As") + " - " + loadedFile.getName());
		chooser.setFileFilter(new SimpleFileFilter(getFileExtension()));
		if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
			// The name is checked with the extension that saveInFile adds to it.
			f = correctFileExtension(chooser.getSelectedFile());
			// Any answer but Yes to the overwrite question, a closed question included, aborts the
			// save and returns null, just as a cancelled dialog does.
			if (f.exists()) {
				if (JOptionPane.showConfirmDialog(parentFrame, messages.getString("Overwrite") + " ?", loadedFile.getName(), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION) {
					return null;
				}
			}
			saveInFile(f);
            // saveInFile has already switched loadedFile to the file it wrote, which may have
            // gained an extension, so the tab and status bar show that name rather than the chosen
            // one.
            setTitleAndStatusPanelFile(loadedFile);
            f = loadedFile;
		}
		return f;
	}

	/**
	 * Set view title. The title of this View is also the title of the tab which
	 * contains the view.
	 * @param s The new title.
	 */
	public void setTitle(String s) {
        title = s;
		// Before the view is added to the tabbed pane the index is -1. The title is stored, but no
		// tab is renamed.
		int i = parentTabbedPane.indexOfComponent(this);
		if (i >= 0) {
			parentTabbedPane.setTitleAt(i, s);
		}
	}
    
    private void setTitleAndStatusPanelFile(File file) {
        setTitle(file.getName());
        // The status bar prefers the canonical path and falls back to the absolute path when
        // resolution fails.
        try {
            statusPanel.setNameOfFile(file.getCanonicalPath());
        } catch (IOException e1) {
            statusPanel.setNameOfFile(file.getAbsolutePath());
        }    
    }
    
	/**
	 * @return The view title. A tab is associated to each view. The tab has the same title. 
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * Print the contents of the document.
	 */
	public void print() {
		try {
			// The range 0 to getLength() always lies inside the document, so the
			// BadLocationException is not expected here.
			DocumentPrinter.print(new PrintableText(this.lineNumberDocument.getText(0, this.lineNumberDocument.getLength()), "text/plain", this.getEditingFont()), this.loadedFile.getAbsolutePath());
		} catch (BadLocationException e) {
		}
	}

	/**
	 * Implement it to allow the document modification if desired.
	 */
	public void customizeDocument(){
	}

	/**
	 * Ask the user to enter some allowed encoding for the document being loaded in the view. 
	 * @return A java supported encoding.
	 */
	private String askUserForEncoding() {
		EncodingChooser encodingChooser = new EncodingChooser(parentFrame);
		encodingChooser.setEncodings(EncodingDetector.getSupportedJavaEncodings());
		encodingChooser.setModal(true);
		// The chooser is modal, so show() blocks until the user picks or dismisses it. ISO8859_1
		// is only the preselected entry.
		encodingChooser.setSelectedEncoding("ISO8859_1");
		encodingChooser.show();
		String encoding = encodingChooser.getSelectedEncoding();
		// A dismissed chooser yields null, so this method never returns null.
		if (encoding == null) {
			category.warn("No selected encoding from list. Using UTF8");
			encoding = "UTF8";
		}
		return encoding;
	}

	/**
	 * Create a document based on the specified file, and set it as the contents 
	 * of the view. 
	 * @param inputFile The <CODE>File</CODE> containing the document contents.
	 * @exception IOException
	 */
	public void createDocument(File inputFile) throws IOException {
		try {
			// Check arguments.
			if (inputFile == null)
				throw new IllegalArgumentException("The file cannot be null.");
			// Set the loaded file.
			setLoadedFile(inputFile);
			// Create an input stream from the input file, 
			// to retrieve the encoding in the file.
			FileInputStream fis = new FileInputStream(inputFile);
			boolean encodingGuess = false;
			String javaEncoding = null;
			try {
				javaEncoding = encodingDetector.getJavaEncoding(fis, encodingGuess);
			} catch (JavaMappingEncodingException e1) {
				category.warn(e1);
				JOptionPane.showMessageDialog(parentFrame,
					messages.getString("The_document_encoding_cannot_be_mapped_into_a_Java_encoding"),
					messages.getString("Error"),
					JOptionPane.ERROR_MESSAGE);
				javaEncoding = askUserForEncoding();
			}
			// Retest that we can load the document using the encoding from the file.
			fis.close();
			FileInputStream fis1;
			InputStreamReader isr;
			boolean correctEncoding = false;
			// While the user does not specify a correct encoding. 
			while (correctEncoding == false) {
				fis1 = new FileInputStream(inputFile);
				// Create an input stream reader using the encoding specified.
				if (javaEncoding == null) {
					isr = new InputStreamReader(fis1);
					if (category.isDebugEnabled()) {
						category.debug(new StringBuffer().append("No encoding specified in the file, using the platform default: ").append(
							isr.getEncoding()).toString());
					}
				} else {
					isr = new InputStreamReader(fis1, javaEncoding);
				}
				try {
					reloadDocument(isr);
					// Now we know we have the correct encoding.
					correctEncoding = true;
				} catch (IOException e) {
					category.warn(e.getMessage());
					JOptionPane.showMessageDialog(parentFrame,
						messages.getString("The_document_could_not_be_loaded_using_the_choosed_Java_encoding"),
						messages.getString("Error"),
						JOptionPane.ERROR_MESSAGE);
					
					// Ask user for the new encoding.
					javaEncoding = askUserForEncoding();
				}
				isr.close();
				fis1.close();
			}
			// reloadDocument marks the document modified, so this is reset here. A freshly loaded
			// file must not count as unsaved, and loading must not be undoable.
			lineNumberDocument.setModified(false);
			undo.discardAllEdits();
			// Statusbar modified status.
			statusPanel.setModifiedStatus(false);
			// From now on saveDocument writes straight to loadedFile instead of opening the Save
			// As dialog.
			fileEverSaved = true;
		} catch (IOException e) {
            category.warn(e, e);
			throw e;
		}
		// Focus is requested later, after the pending dialog and load events on the event thread
		// have been handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				codeInsightEditor.requestFocus();
			}
		});
	}

	/**
	 * Close this editor view. 
	 * @return Returns <CODE>true</CODE> upon succesful closing and <CODE>false</CODE> 
	 * if the request fails.
	 */
	public boolean close() {
		boolean performCloseAction = true;
		if (category.isDebugEnabled()) {
			category.debug("View closing.");
		}
		if (lineNumberDocument.isModified()) {
			if (category.isDebugEnabled()) {
				category.debug("Try to save if it is something to save...");
			}
			int changesAction = JOptionPane.showConfirmDialog(parentFrame, (messages.getString("File_Save") + "?"), loadedFile.getName(), JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if (changesAction == JOptionPane.YES_OPTION) {
				try {
					// The user may cancel the save dialog of a new document.
					if (saveDocument() == null) {
						performCloseAction = false;
					}
				} catch (IOException e) {
					JOptionPane.showMessageDialog(this, messages.getString("Cant_save_the_file"), messages.getString("Cant_save_the_file"), JOptionPane.ERROR_MESSAGE);
					performCloseAction = false;
				}
			} else if (changesAction == JOptionPane.NO_OPTION) {
				if (category.isDebugEnabled()) {
					category.debug("Do not save.");
				}
				performCloseAction = true;
			} else if (changesAction == JOptionPane.CANCEL_OPTION || changesAction == JOptionPane.CLOSED_OPTION) {
				if (category.isDebugEnabled()) {
					category.debug("Canceling the close operation");
				}
				performCloseAction = false;
			}
		}
		if (performCloseAction == true) {
			// Remove this view from the main frame's tabbed panel.
			codeInsightEditor.onCancel();
			ViewManager.getInstance().removeView(this);
		}
		return performCloseAction;
	}

	/**
	 * If the result manager panel is closed, reopen it.
	 */
	public void showResultsPanel() {
		// A divider at either extreme means the results panel is collapsed, so it is put back at
		// the 0.7 proportion.
		if (splittedPanel.getDividerLocation() <= splittedPanel.getMinimumDividerLocation() || splittedPanel.getDividerLocation() >= splittedPanel.getMaximumDividerLocation()) {
			splittedPanel.setDividerLocation(DIVIDER_LOCATION);
		}
	}

	/**
	 * Redo the affected modification, if necessary.
	 */
	public void redo() {
		try {
            String action = undo.getRedoPresentationName();   
            // A run of consecutive "addition" edits is redone as one step, so a typed word comes
            // back in one action rather than one per edit. The loop ends at the first edit with
            // another name, or when nothing is left to redo and the name no longer matches.
            if (action.equalsIgnoreCase("Redo addition")) {
                while (action.equalsIgnoreCase("Redo addition")) {
                    if (category.isDebugEnabled()) {
                        category.debug("Redoing addition from a series");
                    }
                    undo.redo();
                    action = undo.getRedoPresentationName();
                }
            } else {
                // The redo action.
                undo.redo();
			}
			repaint();
			redoEnabled = undo.canRedo();
			undoEnabled = undo.canUndo();
		} catch (CannotRedoException ex) {
			if (category.isDebugEnabled()) {
				category.debug("Unable to redo");
			}
		}
	}

	/**
	 * Undo the affected modification, if necessary.
	 */
	public void undo() {
		try {
            String action = undo.getUndoPresentationName();   
            // Consecutive "addition" edits are undone together, mirroring redo(). Matching is on
            // the presentation text, so only edits whose names read exactly this way are merged.
            if (action.equalsIgnoreCase("Undo addition")) {
                while (action.equalsIgnoreCase("Undo addition")) {
                    if (category.isDebugEnabled()) {
                        category.debug("Undoing an addition from a series");
                    }
                    undo.undo();
                    action = undo.getUndoPresentationName();
                }
            } else {
                // The undo action.
                undo.undo();
			}
		} catch (CannotUndoException ex) {
			if (category.isDebugEnabled()) {
				category.debug("Unable to undo.");
			}
		}
		// Unlike redo(), the repaint and the undo flag update also run after a
		// CannotUndoException.
		repaint();
		undoEnabled = undo.canUndo();
		redoEnabled = undo.canRedo();
	}

	/**
	 * Create the code insight text area editor.
	 * @return The text area.
	 */
	protected abstract CodeInsightTextArea createCodeInsightEditor();

	/**
	 * Creates the frame, position and show it.  
	 */
	public void initFrame() {
		// initFrame runs its body only once. Calling it again leaves the components already built
		// untouched.
		if (initialized == false) {
			initialized = true;
			setSize(700, 500);
			// openFrameCount only grows, so each new view is offset further. The third view opened
			// lands at (90, 90).
			setLocation(XOFFSET * openFrameCount, YOFFSET * openFrameCount);

			// Create editor.
			codeInsightEditor = createCodeInsightEditor();

			// The popup menu is built once per view and kept in editorPopupMenu, which the mouse
			// listener shows.
			codeInsightEditor.add(createEditorPopupMenu());
			codeInsightEditor.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) {
					if (e.isPopupTrigger()) {
						editorPopupMenu.show(codeInsightEditor, e.getX(), e.getY());
					}
				}

				// Some platforms report the popup trigger on press and others on release, so both
				// events are checked.
				public void mouseReleased(MouseEvent e) {
					if (e.isPopupTrigger()) {
						mousePressed(e);
					}
				}
			});

			codeInsightEditor.setLineWrap(false);
			codeInsightEditor.setWrapStyleWord(true);
			codeInsightEditor.setFont(new Font("Monospaced", Font.PLAIN, 12));

			// Create result stack panel for the textarea below.
			resultsManagerPanel = new ResultsManagerPanel(parentFrame, this, true);
			resultsManagerPanel.setEditor(codeInsightEditor);

			// Split the textarea between the results panel below and the editor above. 
			splittedPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			splittedPanel.add(codeInsightEditor.getScrollPane(), JSplitPane.TOP);
			splittedPanel.add(resultsManagerPanel, JSplitPane.BOTTOM);
			splittedPanel.setDividerLocation(DIVIDER_LOCATION);
			// The proportional location has no effect before the pane is shown; the resize weight
			// gives the editor the same share when the pane is first laid out.
			splittedPanel.setResizeWeight(DIVIDER_LOCATION);

			// The viw is placed in the center of the main window.
			this.setLayout(new BorderLayout());
			this.add(splittedPanel, BorderLayout.CENTER);

			// Set the StatusBar in the south.
			statusPanel = new StatusPanel();
			codeInsightEditor.addCaretListener(statusPanel);
			this.add(statusPanel, BorderLayout.SOUTH);

			codeInsightEditor.requestFocus();

			// Set an untitled file and create an empty document for the view.
			setLoadedFile(new File(messages.getString("Untitled") + openFrameCount + "." + getFileExtension()));
			lineNumberDocument = createEmptyLineNumberDocument();
			documentDescriptor.setDocument(lineNumberDocument);

			// Every edit goes to the shared undo manager, which the constructor limits to 1000
			// edits. The flags are refreshed so that isUndoEnabled and isRedoEnabled follow each
			// change.
			lineNumberDocument.addUndoableEditListener(new UndoableEditListener() {
				public void undoableEditHappened(UndoableEditEvent e) {
					undo.addEdit(e.getEdit());
					undoEnabled = undo.canUndo();
					redoEnabled = undo.canRedo();
				}
			});
			
			// The caret follows every insert and removal, programmatic ones included.
			// reloadDocument moves it back to 0 after a load.
			lineNumberDocument.addDocumentListener(new DocumentListener() {			
				public void insertUpdate(DocumentEvent e) {
					// Set the caret just after the inserted text. 
					int caretPos = e.getOffset() + e.getLength();
					// Set the cursor at the end of the inserted text to be on view.
					codeInsightEditor.setCaretPosition(caretPos);
				}
				
				public void removeUpdate(DocumentEvent e) {
					int caretPos = e.getOffset();
					// Set the cursor where the text is removed to be on view.
					codeInsightEditor.setCaretPosition(caretPos);
				}
			
				public void changedUpdate(DocumentEvent e) { }
				
			});

			// The listeners are attached before the document is handed to the status bar, editor
			// and results panel, so no edit made through them goes unrecorded.
			statusPanel.setLineNumberDocument(lineNumberDocument);
			codeInsightEditor.setDocument(lineNumberDocument);
			resultsManagerPanel.setLineNumberDocument(lineNumberDocument);

			// Create the code insight provider. Provide the text area editor.
			codeInsightEditor.setProvider(createCodeInsightManager());

			// Create action list.
			actionList = createActionList();

			// Add the toolbar.
			JToolBar toolbar = createToolBar();
			// Subclasses may return null from createToolBar, and then no toolbar is added.
			if (toolbar != null) {
				toolbar.setFloatable(false);
				this.add(toolbar, BorderLayout.NORTH);
			}
		}
	}

	/**
	 * Add view listener.
	 * @param viewListener the <CODE>ViewListener</CODE> listener.
	 */
	public void addViewListener(ViewListener viewListener) {
		if (category.isDebugEnabled()) {
			category.debug(new StringBuffer().append("ViewListener added: ").append(viewListener).toString());
		}
		viewListeners.add(viewListener);
	}

	/**
	 * Remove view listener.
	 * @param viewListener The view listener to be removed.
	 */
	public void removeViewListener(ViewListener viewListener) {
		viewListeners.remove(viewListener);
	}

	/**
	 * Notify the view listeners that the view has changed.
	 * @param viewEvent A <CODE>ViewEvent</CODE> instance.
	 */
	public void fireViewChanged(ViewEvent viewEvent) {
		if (category.isDebugEnabled()) {
			category.debug("Fireing view changed.");
		}
		// Listeners are called in the order they were added. One that adds or removes listeners
		// from inside viewChanged makes the Vector iterator throw ConcurrentModificationException.
		for (Iterator it = viewListeners.iterator(); it.hasNext();) {
			ViewListener currentViewListener = (ViewListener)it.next();
			currentViewListener.viewChanged(viewEvent);
		}
	}

	/**
	 * Reload the document from the specified reader instance. 
	 * @param reader The reader to load the document contents from.
	 * @exception IOException When the reader cannot be read.
	 */
	protected final void reloadDocument(Reader reader) throws IOException {
		// Installs wait cursor
		parentFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		lineNumberDocument.loadText(reader);
		// The loaded text counts as modified here. createDocument resets the flag once the load
		// has succeeded.
		lineNumberDocument.setModified(true);
		statusPanel.setModifiedStatus(true);
		// Installs default cursor
		parentFrame.setCursor(null);
		codeInsightEditor.setCaretPosition(0);
		// Request focus in the code insight component, so
		// that it can receive keystrokes.
		codeInsightEditor.requestFocus();
	}

	/**
	 * @return A new empty line number document instance.
	 */
	protected LineNumberDocument createEmptyLineNumberDocument() {
		return new LineNumberDocument();
	}

	/**
	 * Create a tool bar.
	 * @return A new toolbar.
	 */
	protected abstract JToolBar createToolBar();

	/**
	 * Create a code insight manager. Will be used to provide help inside this
	 * <CODE>JTextComponent</CODE>.
	 * @return A new provider.
	 */
	protected abstract CodeInsightProvider createCodeInsightManager();

	/**
	 * @param theFile A <CODE>File</CODE> instance.
	 * @return The specified file with an extension, if it lacks one, at the right format.
	 */
	protected File correctFileExtension(File theFile) {
		String fileName = theFile.getAbsolutePath();
		// Only the file name is checked for a dot, not the directory path. "/x.d/notes" becomes
		// "/x.d/notes." plus the extension, while "notes.txt" is left unchanged.
		int pointPos = theFile.getName().lastIndexOf('.');
		if (pointPos == -1) {
			fileName += "." + getFileExtension();
		}
		return new File(fileName);
	}

	/**
	 * Request focus on the editor component.
	 * @param event The JInternalFrame event.
	 */
	void this_internalFrameActivated(InternalFrameEvent event) {
		if (category.isDebugEnabled()) {
			category.debug("IF activated. Requesting focus for the editor.");
		}
		codeInsightEditor.requestFocus();
	}

	/**
	 * Set the loaded file. 
	 * @param theLoadedFile The file which was loaded in this view.
	 */
	private void setLoadedFile(File theLoadedFile) {
		loadedFile = theLoadedFile;
        setTitleAndStatusPanelFile(loadedFile);
		
		try {
			// A URL failure is only logged. The view event below still fires with the new file.
			documentDescriptor.setUrl(loadedFile.toURL());
		} catch (MalformedURLException ex) {
			category.error(ex, ex);
		}
		fireViewChanged(new ViewEvent(this, ViewEvent.LOADED_FILE_CHANGED));
	}
	
	/**
	 * Save the contents of the view to the specified file
	 * @param outputFile The file to save into; the extension is added if it lacks one.
	 * @exception IOException
	 */
	void saveInFile(File outputFile) throws IOException {
		// Correct the file extension.
		File f = correctFileExtension(outputFile);
		
		DocumentReader docReader = new DocumentReader(lineNumberDocument);
		BufferedReader in = new BufferedReader(docReader);
		String javaEncoding = null;
		// The encoding is detected from the document text itself, for example its XML declaration.
		// The file on disk plays no part.
		try {
			javaEncoding = encodingDetector.getJavaEncoding(in, true);
		} catch (JavaMappingEncodingException e1) {
			category.warn(e1);
			JOptionPane.showMessageDialog(parentFrame, "The specified encoding cannot be mapped into a java encoding. Try UTF-8.", "Title", JOptionPane.ERROR_MESSAGE);
			// On a mapping failure nothing is written. The modified flag, loadedFile and
			// fileEverSaved are left as they were, and the caller learns that the save failed.
			throw new IOException(e1.getMessage());
		}
		FileOutputStream fos = new FileOutputStream(f);
		OutputStreamWriter osw;
		if (javaEncoding == null) {
			osw = new OutputStreamWriter(fos);
			if (category.isDebugEnabled()) {
				category.debug(new StringBuffer().append("No encoding specified in the file, using the platform default: ").append(osw.getEncoding()).toString());
			}
		} else {
			// "xmlNoEncoding" means an XML document without a declared encoding. It is written in
			// the platform's default IANA encoding, not the Java default used for null.
			if (javaEncoding.equals("xmlNoEncoding")) {
				if (category.isDebugEnabled()) {
					category.debug(new StringBuffer().append("No encoding specified in the XML doc. Using: ").append(
						encodingDetector.getDefaultIANAPlatformEncoding()).toString());
				}
				osw = new OutputStreamWriter(fos, encodingDetector.getDefaultIANAPlatformEncoding());
			} else {
				if (category.isDebugEnabled()) {
					category.debug(new StringBuffer().append("Saving document using java encoding: ").append(javaEncoding).toString());
				}
				osw = new OutputStreamWriter(fos, javaEncoding);
			}
		}
		PrintWriter out = new PrintWriter(osw);
		String newLine = System.getProperty("line.separator");
		if (newLine == null)
			newLine = "\n";
		// readLine strips line terminators, so every line, the last included, is written with the
		// platform separator. For example "a\nb" is saved as "a", separator, "b", separator.
		String sCurrentLine = in.readLine();
		while (sCurrentLine != null) {
			out.print(sCurrentLine);
			out.print(newLine);
			sCurrentLine = in.readLine();
		}
		// checkError flushes the text to the file and tells whether a write failed, as on a full
		// disk; the document then stays modified and the caller learns that the save failed.
		if (out.checkError()) {
			out.close();
			throw new IOException(messages.getString("Cant_save_the_file"));
		}
		lineNumberDocument.setModified(false);
		// Change status in statusbar.
		statusPanel.setModifiedStatus(false);
		out.flush();
		out.close();
		// The view now points to the corrected file, so later plain saves go there and the history
		// records the name actually written.
		setLoadedFile(f);
		if (null != fileHistory) {
			fileHistory.addToHistory(f);
		}
		fileEverSaved = true;
	}

	/**
	 * Called when this view loses the focus.
	 * @param e The focus event.
	 */
	final void this_focusLost(FocusEvent e) {
		if (category.isDebugEnabled()) {
			category.debug("Focus lost");
		}
		codeInsightEditor.onCancel();
	}

	/**
	 * Called when this view gains the focus; passes it to the editor.
	 * @param e The focus event.
	 */
	final void this_focusGained(FocusEvent e) {
		if (category.isDebugEnabled()) {
			category.debug("Focus gained");
		}
		codeInsightEditor.requestFocus();
	}

	/**
	 * Set the font used for editing.
	 * @param font The new font.
	 */
	public void setEditingFont(Font font) {
		codeInsightEditor.setCompletionFont(font);
		resultsManagerPanel.setResultsFont(font);
	}
	
	/**
	 * @return Returns the font used for editing.
	 */
	public Font getEditingFont() {
		return codeInsightEditor.getEditorFont();
	}
}
