package ro.dalvetec.exml;

import java.awt.Color;
import java.awt.Frame;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;

import org.apache.log4j.Category;

import ro.dalvetec.codeinsight.CodeInsightTextArea;
import ro.dalvetec.document.DocumentTextFinder;
import ro.dalvetec.document.LineNumberDocument;
import ro.dalvetec.document.PositionedInfo;

/**
 * Performs find and replace operations in a code insight editor
 *
 */
public class FindReplaceWorker{
    
    private static Category category = Category.getInstance("ro.dalvetec.exml.view.FindReplaceWorker");

    DefaultHighlighter.DefaultHighlightPainter highlightPainter = 
                               new DefaultHighlighter.DefaultHighlightPainter(Color.lightGray);

    private static ResourceBundle messages = EXMLResourceBoundle.getResourceBundleInstance();
    
    /**Actual editor from the selected tab*/
    private CodeInsightTextArea ciEditor;
    
    /** Words to find and replace */
    private String toFind,
                   toReplace;

    /** The position for last search */
    private long lastPosition = 0,
                 previousPosition = 0;

    /** The document associated with the CI text area */
    private LineNumberDocument doc;

    /** The text finder for the given CI text area */
    private DocumentTextFinder finder;
    
    /** Search options */
    private boolean wholeWordsOnly,
                    caseSensitive;
    
    /** Needed for the message boxes */
    private Frame owner;
    
    /** Search is complete */
    private boolean  done;

    /** A flag that's set to true when a word has been found at least once*/
    private boolean wordEverFound;    

    /**
     * Constructor
     */
    public FindReplaceWorker(
            Frame owner,
            CodeInsightTextArea ciEditor,
            String toFind,
            String toReplace, 
            boolean caseSensitive,
            boolean wholeWordsOnly,
            boolean findInTags,
            long lastPosition) {
        this.owner = owner;
        this.ciEditor = ciEditor;
        this.toFind = toFind;
        this.toReplace = toReplace;
        this.wholeWordsOnly = wholeWordsOnly;
        this.caseSensitive = caseSensitive;
        
        this.lastPosition = lastPosition;
        // Both start at the given offset, so displayCaret() has a fallback even before the first
        // search.
        this.previousPosition = lastPosition;
        
        doc = (LineNumberDocument)ciEditor.getDocument();
        finder = new DocumentTextFinder(doc, toFind, caseSensitive, findInTags, wholeWordsOnly);

        done = false;
        wordEverFound = false;
    }

    /**
     * Find next occurrence
     */
    public void findNext(){
        // Saved first because a miss overwrites lastPosition with -1; displayCaret() then falls
        // back to this value.
        this.previousPosition = this.lastPosition;
            
        //search in the document
        lastPosition = finder.findNext(lastPosition);
        // -1 means no match between lastPosition and the end of the document. There is no
        // wrap-around to the start.
        if (lastPosition != -1){//OK found
            //make a selection for the word
            ciEditor.setCaretPosition((int)lastPosition);
            // Drop the previous match's highlight so only the current one shows.
            ciEditor.getHighlighter().removeAllHighlights();

            try {
                ciEditor.setSelectionStart((int)lastPosition);
                ciEditor.setSelectionEnd((int)lastPosition + toFind.length());
                ciEditor.getHighlighter().addHighlight((int)lastPosition, (int)lastPosition + toFind.length(), highlightPainter);                
            } catch (BadLocationException ex) {
            }
            // lastPosition now points just past the match. For example, a match at 10 for a
            // 3-character word gives 13, so the next search does not find the same hit again.
            // replaceAll() relies on this.
            lastPosition = lastPosition + toFind.length();
            
            wordEverFound = true;
        }            
        else{//word not found anymore, indicate we've just finished searching for the word
            // done is set on every miss. wordEverFound picks the message: end of file after
            // earlier hits, plain not found otherwise.
            done = true;
            
            //signal we've reached the end of the file but that the word has already been found before, 
            //so, we'll treat this as a return to the start of the file
            if (wordEverFound){//should warn we reached the end of the file
                JOptionPane.showMessageDialog(owner,
                                              messages.getString("End_of_file"),                    
                                              messages.getString("Word_not_found"),
                                              JOptionPane.INFORMATION_MESSAGE);
            }
            else{//simply tells the word hasn't been found
                JOptionPane.showMessageDialog(owner,
                                              messages.getString("Word_not_found"),                    
                                              messages.getString("Word_not_found"),
                                              JOptionPane.INFORMATION_MESSAGE);
            }
        }
    }   
   
    /**
     * This method sets the caret to the end of the finded text
     */
    public void displayCaret(){
        // After a miss lastPosition is -1, so the end of the last match, or the starting offset,
        // is used instead.
        if (lastPosition < 0)
            lastPosition = previousPosition;
        
        ciEditor.setCaretPosition((int)lastPosition);
        ciEditor.getHighlighter().removeAllHighlights();
        ciEditor.requestFocus();
    }
    
    /**
     * Find all occurrences in the document
     */
    public List scanAll() {
        long start = 0;
        List infos = new Vector();
        int lineNo;
        int col;

        // Always scans the whole document from offset 0, independent of the findNext() state. Each
        // search resumes after the previous hit, so a hit that starts inside another one is not
        // reported.
        while((start = finder.findNext(start)) != -1) {
            try {
                lineNo = doc.getLineForOffset((int)start);
                col = doc.getColumn((int)start)+1;

                infos.add(new PositionedInfo(doc.getLineText(lineNo), null, lineNo, col, toFind.length()));
            }
            catch (BadLocationException ex) {
                // Should never happen
            }
            start = start + toFind.length();
        }
        
        return infos;
    }
    
    /**
     * Method used to test if the search finished
     * 
     * @return Returns the done.
     */
    public boolean isDone() {
        return done;
    }    

    
    /**
     * Replace the current selection in the CI text area with the replacement word    
     */
    public void replace(){
        // Replaces whatever is currently selected. After a successful findNext() that is the match
        // just found.
        ciEditor.replaceSelection(toReplace);
    }
    
    /**
     * Replaces all occurrences of the word to find. 
     * It assumes lastPosition and previousPosition are properly set.
     */
    public void replaceAll(){        
        //move lastPosition to the start of the previous occurrence
        lastPosition = lastPosition - toFind.length();
        // Precondition: lastPosition is the end of the current match, as left by findNext().
        // Subtracting the word length gives its start, e.g. 13 - 3 = 10. Each next search begins
        // after the inserted text, so a replacement that contains the word, such as "a" to "aa",
        // is not matched again in an endless loop.
        while (lastPosition != -1){
            //select the occurrence
            ciEditor.setSelectionStart((int)lastPosition);            
            ciEditor.setSelectionEnd((int)lastPosition + toFind.length());
            ciEditor.replaceSelection(toReplace);
            lastPosition = finder.findNext(lastPosition + toReplace.length());
        }//while(lastPosition != -1)        
    }    
}
