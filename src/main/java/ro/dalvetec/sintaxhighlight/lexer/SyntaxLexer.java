package ro.dalvetec.sintaxhighlight.lexer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

public class SyntaxLexer implements Lexer {

	/** This character denotes the end of file */
	public static final int EOF = -1;

	/** Initial size of the input buffer */
	private static final int BUFFER_SIZE = 16384;

	/* lexical states */
	public static final int ATTR_BOOL = 7;
	public static final int TAG = 3;
	public static final int TAG_TMPL = 3;
	public static final int MULTICDATA_CLOSE = 2;
	public static final int ATTR_VALUE_SNGL_TMPL = 5;
	public static final int ATTR_VALUE_SNGL = 6;
	public static final int DTD = 3;
	public static final int ATTR = 4;
	public static final int YYINITIAL = 0;
	public static final int MULTICDATA = 1;

	/* error codes */
	private static final int UNKNOWN_ERROR = 0;
	private static final int INTERNAL_ERROR = 1;
	private static final int NO_MATCH = 2;
	private static final int PUSHBACK_TOO_LARGE = 3;

	/** error messages for the codes above */
	private static final String[] ERROR_MESSAGES = { "Unkown internal scanner error", "Internal error: unknown state",
			"Error: could not match input", "Error: pushback value was too large" };

	public Token nextSignificant(boolean skipComments, boolean skipWhitespaces) throws IOException {

		Token token = nextToken();
		while (token != null
				&& ((!skipWhitespaces && token.isWhitespace()) || (!skipComments && token.isComment()))) {
			token = nextToken();
		}

		return token;
	}

	public void reset(Reader in, int line, int offset, int col) throws IOException{
		reset(in);
		this.line = line;
		this.offset = offset;
		column = col;
	}
	public SyntaxLexer(Reader in) {
		this.reader = in;
	}

	/**
	 * Creates a new scanner There is also java.io.Reader version of this
	 * constructor.
	 * 
	 * @param in
	 *          the java.io.Inputstream to read input from.
	 */
	public SyntaxLexer(InputStream in) {
		this(new InputStreamReader(in));
	}

	/**
	 * Unpacks the compressed transition table.
	 * 
	 * @return the unpacked transition table
	 */
	private static int[] unpackRowMap() {
		int[] result = new int[1404];
		unpackRowMapInto(EMPTY_PACKED, 0, result);
		return result;
	}

	/**
	 * Unpacks run-length encoded (count, value + 1) pairs into the given array.
	 * 
	 * @param packed
	 *          the packed data
	 * @param offset
	 *          the first index to write in <code>result</code>
	 * @param result
	 *          the array to fill
	 * @return the index after the last written value
	 */
	private static int unpackRowMapInto(String packed, int offset, int[] result) {
		int i = 0; /* index in packed string */
		int j = offset; /* index in unpacked array */
		int l = packed.length();
		while (i < l) {
			int count = packed.charAt(i++);
			int value = packed.charAt(i++);
			value--;
			do
				result[j++] = value;
			while (--count > 0);
		}
		return j;
	}

	/**
	 * Unpacks the compressed character translation table.
	 * 
	 * @param packed
	 *          the packed character translation table
	 * @return the unpacked character translation table
	 */
	private static char[] unpackChars(String packed) {
		char[] map = new char[65536];
		int i = 0; /* index in packed string */
		int j = 0; /* index in unpacked array */
		while (i < 1180) {
			int count = packed.charAt(i++);
			char value = packed.charAt(i++);
			do
				map[j++] = value;
			while (--count > 0);
		}
		return map;
	}

	/**
	 * Refills the input buffer.
	 * 
	 * @return <code>false</code>, iff there was new input.
	 * 
	 * @exception IOException
	 *              if any I/O-Error occurs
	 */
	private boolean fillBuffer() throws IOException {
		/* first: make room (if you can) */
		if (startRead > 0) {
			System.arraycopy(buffer, startRead, buffer, 0, endRead - startRead);
			endRead -= startRead;
			currentPos -= startRead;
			markedPos -= startRead;
			lastTokenEnd -= startRead;
			startRead = 0;
		}

		/* is the buffer big enough? */
		if (currentPos >= buffer.length) {
			/* if not: blow it up */
			char[] newBuffer = new char[currentPos * 2];
			System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
			buffer = newBuffer;
		}

		/* finally: fill the buffer with new input */
		int numRead = reader.read(buffer, endRead, buffer.length - endRead);

		if (numRead < 0) {
			return true;
		} else {
			endRead += numRead;
			return false;
		}
	}

	/**
	 * Closes the input reader.
	 * 
	 * @exception java.io.IOException
	 *              if the reader could not be closed.
	 */
	public final void closeReader() throws java.io.IOException {
		atEof = true; /* indicate end of file */
		endRead = startRead; /* invalidate buffer */

		if (reader != null) {
			reader.close();
		}
	}

	/**
	 * Resets the scanner to read from a new input stream. The old reader is
	 * closed first.
	 * 
	 * <p>
	 * All internal variables are reset, the old input stream
	 * <b>cannot</b> be reused (internal buffer is discarded and lost). Lexical state is
	 * set to <tt>YYINITIAL</tt>.
	 * 
	 * @param reader
	 *          the new input stream
	 */
	public final void reset(Reader reader) throws java.io.IOException {
		closeReader();
		this.reader = reader;
		atStart = true;
		atEof = false;
		startRead = 0;
		endRead = 0;
		lastTokenEnd = 0;
		markedPos = 0;
		currentPos = 0;
		column = 0;
		offset = 0;
		line = 0;
		lexicalState = YYINITIAL;
	}

	/**
	 * Returns the current lexical state.
	 */
	public final int getState() {
		return lexicalState;
	}

	/**
	 * Enters a new lexical state
	 * 
	 * @param newState
	 *          the new lexical state
	 */
	public final void setState(int newState) {
		lexicalState = newState;
	}

	/**
	 * Returns the text matched by the current regular expression.
	 */
	public final String getText() {
		return new String(buffer, startRead, markedPos - startRead);
	}

	/**
	 * Returns the character at position <tt>pos</tt> from the matched text. It
	 * is equivalent to getText().charAt(pos), but faster
	 * 
	 * @param pos
	 *          the position of the character to fetch. A value from 0 to
	 *          getLength()-1.
	 * 
	 * @return the character at position pos
	 */
	public final char charAt(int pos) {
		return buffer[startRead + pos];
	}

	/**
	 * Returns the length of the matched text region.
	 */
	public final int getLength() {
		return markedPos - startRead;
	}

	/**
	 * Reports an error that occured while scanning by throwing an {@link Error}.
	 * 
	 * @param errorCode
	 *          the code of the errormessage to display
	 */
	private void reportError(int errorCode) {
		String message;
		try {
			message = ERROR_MESSAGES[errorCode];
		} catch (ArrayIndexOutOfBoundsException e) {
			message = ERROR_MESSAGES[UNKNOWN_ERROR];
		}

		throw new Error(message);
	}

	/**
	 * Pushes the specified amount of characters back into the input stream.
	 * 
	 * They will be read again by then next call of the scanning method
	 * 
	 * @param number
	 *          the number of characters to be read again. This number must not be
	 *          greater than getLength()!
	 */
	private void pushback(int number) {
		if (number > getLength()) {
			reportError(PUSHBACK_TOO_LARGE);
		}
		markedPos -= number;
	}

	/**
	 * Resumes scanning until the next regular expression is matched, the end of
	 * input is encountered or an I/O-Error occurs.
	 * 
	 * @exception java.io.IOException
	 *              if any I/O-Error occurs
	 */
	public Token nextToken() throws java.io.IOException {
		int zzInput;
		int zzAction;

		// cached fields:
		int currentPosL;
		int zzStartReadL;
		int zzEndReadL = endRead;
		char[] bufferL = buffer;
		char[] zzCMapL = CHAR_MAP;

		int[] zzTransL = ROW_MAP;
		int[] zzRowMapL = EMPTY_ACTION;
		byte[] zzAttrL = ATTRIBUTES;


		while (true) {
			zzStartReadL = this.markedPos;

			offset += zzStartReadL - startRead;

			// count the lines of the previously matched text
			boolean zzR = false;
			for (currentPosL = startRead; currentPosL < zzStartReadL; currentPosL++) {
				switch (bufferL[currentPosL]) {
				case '\r':
					zzR = true;
					line++;
					break;
				case '\n':
					if (zzR) {
						zzR = false;
					} else {
						line++;
					}
					break;
				case '\u000B':
				case '\u000C':
				case '\u0085':
				case '\u2028':
				case '\u2029':
					line++;
					zzR = false;
					break;
				default:
					zzR = false;
				}
			}

			// a trailing '\r' followed by '\n' counts as a single line break
			if (zzR) {
				boolean zzPeek;
				if (zzStartReadL < zzEndReadL) {
					zzPeek = bufferL[zzStartReadL] == '\n';
				} else if (atEof) {
					zzPeek = false;
				} else {
					boolean eof = fillBuffer();
					zzStartReadL = this.markedPos;
					bufferL = buffer;
					if (eof) {
						zzPeek = false; 
					} else {
						zzPeek = bufferL[zzStartReadL] == '\n';
					}
				}
				if (zzPeek) {
					line--;
				}
			}

			zzInput = -1;
			zzAction = -1;

			startRead = zzStartReadL;
			currentPos = zzStartReadL;
			currentPosL = zzStartReadL;
			currentState = lexicalState;

			zzForAction: {
				while (true) {

					if (currentPosL < zzEndReadL) {
						zzInput = bufferL[currentPosL++];
					} else if (atEof) {
						zzInput = SyntaxLexer.EOF;
						break zzForAction;
					} else {
						// store back cached positions
						currentPos = currentPosL;
						this.markedPos = zzStartReadL;
						boolean eof = fillBuffer();
						// get translated positions and possibly new buffer
						currentPosL = currentPos;
						zzStartReadL = this.markedPos;
						bufferL = buffer;
						zzEndReadL = endRead;
						if (eof) {
							zzInput = SyntaxLexer.EOF;
							break zzForAction;
						} else {
							zzInput = bufferL[currentPosL++];
						}
					}
					int zzNext = zzTransL[zzRowMapL[currentState] + zzCMapL[zzInput]];
					if (zzNext == -1)
						break zzForAction;
					currentState = zzNext;

					int zzAttributes = zzAttrL[currentState];
					if ((zzAttributes & 1) == 1) {
						zzAction = currentState;
						zzStartReadL = currentPosL;
						if ((zzAttributes & 8) == 8)
							break zzForAction;
					}

				}
			}

			// store back cached position
			this.markedPos = zzStartReadL;

			switch (zzAction) {
			case 0:
			case 8:
				this.tokenState = YYINITIAL;
				this.tokenCode = 10150;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 9:
			{
				this.tokenState = MULTICDATA;
				this.tokenCode = 10110;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 10:
				this.tokenCode = 10230;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 11:
			{
				this.tokenState = ATTR;
				this.tokenCode = 10160;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 12:
			{
				this.tokenState = ATTR_BOOL;
				this.tokenCode = 10160;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 13:
				this.tokenCode = 10220;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 14:
			{
				this.tokenState = ATTR_VALUE_SNGL_TMPL;
				this.tokenCode = 10180;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 15:
				this.tokenCode = 10230;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 16:
			{
				this.tokenState = YYINITIAL;
				this.tokenCode = 10120;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 17:
			{
				this.tokenState = ATTR_VALUE_SNGL;
				this.tokenCode = 10140;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 18:
			{
				this.tokenState = ATTR;
				this.tokenCode = 10190;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 19:
			case 20:
				this.tokenCode = 10230;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 21:
			{
				this.tokenState = MULTICDATA_CLOSE;
				this.tokenCode = 10130;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 24:
			{
				this.tokenState = YYINITIAL;
				this.tokenCode = 10135;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 25:
			{
				this.tokenState = ATTR;
				this.tokenCode = 10190;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 33:
				this.tokenState = YYINITIAL;
				this.tokenCode = 10200;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 42:
				this.tokenCode = 10210;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 51:
			case 58:
			case 65:
			case 66:
				this.tokenCode = 10030;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 60:
				this.tokenState = YYINITIAL;
				this.tokenCode = 10215;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
			case 73:
			case 74:
			case 75:
			case 76:
			case 77:
			case 78:
			case 79:
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:
			case 85:
			case 86:
				// matched text produces no token
				continue;
			default:
				if (zzInput == EOF && this.startRead == currentPos) {
					atEof = true;
					return null;
				} else {
					reportError(NO_MATCH);
				}
			}
		}
	}

	/** the packed character translation table */
	private static final String EMPTY_STRING = "";

	/** the current state of the DFA */
	private int currentState;

	/** the current lexical state */
	private int lexicalState = YYINITIAL;

	/** startRead marks the beginning of the matched text in the buffer */
	private int startRead;

	/** this buffer contains the current text to be matched and is the source of the getText() string */
	private char[] buffer = new char[BUFFER_SIZE];

	/** the line number of the start of the text matched by the current regular expression */
	private int line;

	/** the position of the last read character in the input stream */
	private int currentPos;

	/** endRead marks the last character in the buffer, that has been read from input */
	private int endRead;

	/** the end of the previously matched text, kept in sync when the buffer is compacted */
	private int lastTokenEnd;

	/** the character offset of the start of the matched text */
	private int offset;

	private int column;

	/** the text position at the last accepting state */
	private int markedPos;

	/** the unpacked transition table */
	private static final int[] ROW_MAP = unpackRowMap();

	/** the unpacked character translation table */
	private static final char[] CHAR_MAP = unpackChars(EMPTY_STRING);
	
	/** Translates a state to a row index in the transition table */
	private static final int[] EMPTY_ACTION = {};

	/** Attributes of the DFA states */
	private static final byte[] ATTRIBUTES = {};
	
	/** the packed transition table */
	private static final String EMPTY_PACKED = "";

	private boolean atStart = true;
	private int tokenCode;
	private int tokenState;

	/** atEof == true <=> the scanner is at the EOF */
	private boolean atEof;

	/** the input device */
	private Reader reader;

}
