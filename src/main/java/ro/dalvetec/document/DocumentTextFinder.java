package ro.dalvetec.document;

import java.io.BufferedReader;

import javax.swing.text.AbstractDocument;
import javax.swing.text.BadLocationException;

import org.apache.log4j.Category;

/**
 * Finds text in an AbstractDocument, reading it through a DocumentReader.
 */
public class DocumentTextFinder {
	/**
	 * Logger for logging.
	 */
	private static Category log = Category.getInstance("ro.dalvetec.document.DocumentTextFinder");
	
	/** The document. */
	private AbstractDocument document;
	
	/** The document reader. */
	private DocumentReader documentReader;
	
	/** The buffered reader. */
	@SuppressWarnings("unused")
	private BufferedReader bufferedReader;
	
	/** The search text. */
	private String searchText;
	
	/** The saved search. */
	@SuppressWarnings("unused")
	private String savedSearch;
	
	/** The case sensitive. */
	private boolean caseSensitive;
	
	/** The in tags only. */
	private boolean inTagsOnly;
	
	/** The whole words. */
	private boolean wholeWords;
	
	/**
	 * Instantiates a new document text finder.
	 * 
	 * @param document the document
	 * @param searchText the search text
	 * @param caseSensitive the case sensitive
	 * @param inTagsOnly the in tags only
	 * @param wholeWords the whole words
	 */
	public DocumentTextFinder(AbstractDocument document, 
					  String searchText,
					  boolean caseSensitive,
					  boolean inTagsOnly,
					  boolean wholeWords ){
		
		this.document = document;
		documentReader = new DocumentReader(this.document);
		bufferedReader = new BufferedReader(documentReader);
		this.searchText = searchText;
		this.caseSensitive = caseSensitive;
		this.inTagsOnly = inTagsOnly;
		this.wholeWords = wholeWords;
	}
	

	/**
	 * Find the next occurrence of <code>searchText</code> in the
	 * provided document. This algorithm simply searches for the
	 * text character by character.
	 * 
	 * @param offset The offset in the document at which to begin the search.
	 * @return The offset at which the text was found, -1 if not found.
	 */
	public long findNext(long offset){
		// searchText must be non-empty, since charAt(0) on an empty string throws. offset counts
		// the characters consumed, so after a full match, offset minus the text length is the
		// match start.
		long offsetStart = offset;
		
		int matchCount = 0;
		// The character before the candidate match. A space stands for the document start, so a
		// match at offset 0 has a valid left boundary.
		int charBeforeMatch = ' ';
		int c;
		if(!wholeWords){
			documentReader.setPosition(offset);
		} else{
			if(offset == 0){
				charBeforeMatch = ' ';
				documentReader.setPosition(0);
			} else{
				// Starts one character early to read the left neighbour; scanning then goes on
				// from offset.
				documentReader.setPosition(offset -1);
				charBeforeMatch = documentReader.read();
			}
		}
		
		c = documentReader.read();
		while(c != -1){
			if(!wholeWords){
				// match: the simple
				if(charsMatch(c, searchText.charAt(matchCount), caseSensitive)){
					matchCount ++;
				} else if(matchCount > 0){
					// A match may begin inside the failed partial one: go back to the character
					// after its start, e.g. "ab" in "aab" is found at 1.
					offset -= matchCount;
					documentReader.setPosition(offset + 1);
					matchCount = 0;
				}
			} else{
				// match if the words are entire (space separated))
				if(charsMatch(c, searchText.charAt(matchCount), caseSensitive) &&
						!Character.isUnicodeIdentifierPart((char)charBeforeMatch)){
					// charBeforeMatch stays fixed while a match grows, so the left-boundary test
					// keeps looking at the character before the match start.
					matchCount ++;					
				} else{
					matchCount = 0;
					// The rejected character becomes the left neighbour of the next candidate, so
					// a match may begin only after a non-identifier character.
					charBeforeMatch = c;
				}
			}
			// E.g. searching "ab" in "xab" from 0: after reading 'b', offset is 3 and the result
			// is 1.
			offset++;
			if(matchCount == searchText.length()){
				if(!wholeWords){
					if(!inTagsOnly){
						return offset - searchText.length();
					}
					if(isInTag(offset - searchText.length(), searchText.length())){
						// word is found
						return offset - searchText.length();
					}
					matchCount = 0;
				} else{
					// The next candidate's left neighbour is the last matched character.
					charBeforeMatch = c;
					// One character past the match is read to test the right boundary. A word
					// character is consumed and never examined as a possible match start; any other
					// is read again when the match is rejected, so offset stays in step.
					int charAfterMatch = documentReader.read();
					if(!Character.isUnicodeIdentifierPart((char)charAfterMatch)){
						if(!inTagsOnly){
							return offset - searchText.length();
						}
						if(isInTag(offset - searchText.length(), searchText.length())){
							return offset - searchText.length();
						}
						matchCount = 0;
						documentReader.setPosition(offset);
					} else{
						// Keeps offset in step with the extra character read.
						offset++;
						matchCount = 0;
					}
				}
			}
			c = documentReader.read();
		}
		return -1;
	}
	
	/** 
	 * Check if the text found at <code>offset</code> in the document is in a tag.
	 * @param wordOffset offset of the found word.
	 * @param wordLength length of the found word.
	 * @return true if the text found at <code>offset</code> is in a tag, false otherwise.
	 */
	private boolean isInTag(long wordOffset, int wordLength){
		try {
    	// The whole document text is fetched for each candidate, so the cost grows with document
    	// length.
    	String text = document.getText(0, document.getLength());
    	String beforeString = text.substring(0, (int)wordOffset);
    	// afterString begins at the last character of the word.
    	String afterString = text.substring(((int)wordOffset) + wordLength -1, text.length());
    	// before word

    	int lastOpenTagBefore = beforeString.lastIndexOf('<');
    	// there is no tag before this word
    	if(lastOpenTagBefore == -1){
    		if(log.isDebugEnabled()){
    			log.debug("There is no tag before this word, at: " + wordOffset);
    		}
    		return false;
    	}
    	
    	// In a tag means two things. The last '<' before the word follows the last '>' before it,
    	// and the first '>' after it comes before any '<'. E.g. in "<a href>", the word "href" at
    	// 3 is in a tag.
    	int lastClosedTagBefore = beforeString.lastIndexOf('>');
    	// there is no opened tag before this word
    	if(lastClosedTagBefore > lastOpenTagBefore){
    		if(log.isDebugEnabled()){
    			log.debug("There is no opened tag before this word, at: " + wordOffset);
    		}
    		return false;
    	}
    	
    	
    	// after word
    	int firstClosedTagAfter = afterString.indexOf('>');
    	
    	// there is no closed tag after this word
    	if(firstClosedTagAfter == -1){
    		if(log.isDebugEnabled()){
    			log.debug("There is no closed tag after this word, at: " + wordOffset);
    			log.debug("AfterString: " + afterString + "...");
    		}
    		return false;
    	}

    	int firstOpenTagAfter = afterString.indexOf('<');
    	// there is no closure tag after this word
    	if(firstOpenTagAfter != -1 && firstOpenTagAfter < firstClosedTagAfter){
    		if(log.isDebugEnabled()){
    			log.debug("There is no closure tag after this word, at: " + wordOffset);
    			log.debug("AfterString: " + afterString + "...");
    		}
    		return false;
    	}    	
      } catch (BadLocationException e) {
      	if(log.isDebugEnabled()){
      		log.debug("Bad location exception ???");
      	}
      	return false;
      }
    if(log.isDebugEnabled()){
    	log.debug("Word in tag !");
    }
	return true;
	}
	
	/** 
	 * Compare two characters, with case sensibility if <code>caseSensitive</code> is true.
	 * @param ch1 first char.
	 * @param ch2 second char.
	 * @param caseSensitive if true, the two characters must match exactly, otherwise they are compared in upper case.
	 * @return true if the characters match, false otherwise.
	 */
	private boolean charsMatch(int ch1, int ch2, boolean caseSensitive){
		// Compares single UTF-16 chars; when case does not matter, both are upper-cased first.
		char char1 = (char) ch1;
		char char2 = (char) ch2;
		if(caseSensitive){
			if(char1 == char2){
				return true;
			}
			return false;
		} else{
			if(Character.toUpperCase(char1) == Character.toUpperCase(char2)){
				return true;
			}
			return false;
		}
	}
}
