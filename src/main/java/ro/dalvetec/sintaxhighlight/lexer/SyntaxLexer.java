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
				&& ((skipWhitespaces && token.isWhitespace()) || (skipComments && token.isComment()))) {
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
	private static int[] unpackTransitions() {
		int[] result = new int[966];
		unpackRuns(TRANS_PACKED, 0, result);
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
	private static int unpackRuns(String packed, int offset, int[] result) {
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
		while (i < 1710) {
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

		int[] zzTransL = TRANSITIONS;
		int[] zzRowMapL = ROW_MAP;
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
					zzEndReadL = endRead;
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
				this.tokenCode = XMLToken.TEXT;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 9:
			{
				this.tokenState = MULTICDATA;
				this.tokenCode = XMLToken.TAG_START;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 10:
				this.tokenCode = XMLToken.ERROR;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 11:
			{
				this.tokenState = ATTR;
				this.tokenCode = XMLToken.TAG_NAME;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 12:
			{
				this.tokenState = ATTR_BOOL;
				this.tokenCode = XMLToken.TAG_NAME;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 13:
				this.tokenCode = XMLToken.WHITESPACE;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 14:
			{
				this.tokenState = ATTR_VALUE_SNGL_TMPL;
				this.tokenCode = XMLToken.ATTRIBUTE_NAME;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 15:
				this.tokenCode = XMLToken.ERROR;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 16:
			{
				this.tokenState = YYINITIAL;
				this.tokenCode = XMLToken.TAG_END;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 17:
			{
				this.tokenState = ATTR_VALUE_SNGL;
				this.tokenCode = XMLToken.EQUAL;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 18:
			case 19:
				this.tokenCode = XMLToken.ERROR;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 20:
			{
				this.tokenState = MULTICDATA_CLOSE;
				this.tokenCode = XMLToken.END_TAG_START;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 23:
			{
				this.tokenState = YYINITIAL;
				this.tokenCode = XMLToken.EMPTY_TAG_END;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 25:
			{
				this.tokenState = ATTR;
				this.tokenCode = XMLToken.ATTRIBUTE_VALUE;
				XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
				setState(this.tokenState);
				return token;
			}
			case 31:
				this.tokenState = YYINITIAL;
				this.tokenCode = XMLToken.PROCESSING_INSTRUCTION;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 41:
				this.tokenCode = XMLToken.COMMENT;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 48:
				this.tokenCode = XMLToken.DOCTYPE;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 53:
				this.tokenState = YYINITIAL;
				this.tokenCode = XMLToken.CDATA;
				return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset
						+ this.getText().length(), this.tokenState);
			case 55:
			case 56:
			case 57:
			case 58:
			case 59:
			case 60:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 67:
			case 68:
			case 69:
			case 70:
			case 71:
			case 72:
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
	private static final String CMAP_PACKED = "\11\0\2\3\2\0\1\3\22\0\1\3\1\10\1\25\4\0\1\26"
			+ "\5\0\1\11\1\2\1\5\12\2\1\1\1\0\1\4\1\24\1\7"
			+ "\1\6\1\0\1\23\1\1\1\14\1\12\1\20\11\1\1\13\1\17"
			+ "\3\1\1\15\4\1\1\16\1\1\1\21\1\0\1\22\1\0\1\1"
			+ "\1\0\32\1\57\0\1\1\12\0\1\1\4\0\1\1\5\0\27\1"
			+ "\1\0\37\1\1\0\u01ca\1\4\0\14\1\16\0\5\1\7\0\1\1"
			+ "\1\0\1\1\201\0\5\1\1\0\2\1\2\0\4\1\1\0\1\1"
			+ "\6\0\1\1\1\0\3\1\1\0\1\1\1\0\24\1\1\0\123\1"
			+ "\1\0\213\1\10\0\246\1\1\0\46\1\2\0\1\1\6\0\51\1"
			+ "\107\0\33\1\4\0\4\1\55\0\53\1\25\0\12\2\4\0\2\1"
			+ "\1\0\143\1\1\0\1\1\17\0\2\1\7\0\2\1\12\2\3\1"
			+ "\2\0\1\1\20\0\1\1\1\0\36\1\35\0\131\1\13\0\1\1"
			+ "\16\0\12\2\41\1\11\0\2\1\4\0\1\1\5\0\26\1\4\0"
			+ "\1\1\11\0\1\1\3\0\1\1\27\0\31\1\7\0\13\1\65\0"
			+ "\25\1\1\0\22\1\74\0\66\1\3\0\1\1\22\0\1\1\7\0"
			+ "\12\1\4\0\12\2\1\0\20\1\4\0\10\1\2\0\2\1\2\0"
			+ "\26\1\1\0\7\1\1\0\1\1\3\0\4\1\3\0\1\1\20\0"
			+ "\1\1\15\0\2\1\1\0\3\1\4\0\12\2\2\1\12\0\1\1"
			+ "\10\0\6\1\4\0\2\1\2\0\26\1\1\0\7\1\1\0\2\1"
			+ "\1\0\2\1\1\0\2\1\37\0\4\1\1\0\1\1\7\0\12\2"
			+ "\2\0\3\1\20\0\11\1\1\0\3\1\1\0\26\1\1\0\7\1"
			+ "\1\0\2\1\1\0\5\1\3\0\1\1\22\0\1\1\17\0\2\1"
			+ "\4\0\12\2\11\0\1\1\13\0\10\1\2\0\2\1\2\0\26\1"
			+ "\1\0\7\1\1\0\2\1\1\0\5\1\3\0\1\1\36\0\2\1"
			+ "\1\0\3\1\4\0\12\2\1\0\1\1\21\0\1\1\1\0\6\1"
			+ "\3\0\3\1\1\0\4\1\3\0\2\1\1\0\1\1\1\0\2\1"
			+ "\3\0\2\1\3\0\3\1\3\0\14\1\26\0\1\1\25\0\12\2"
			+ "\25\0\10\1\1\0\3\1\1\0\27\1\1\0\20\1\3\0\1\1"
			+ "\32\0\3\1\5\0\2\1\4\0\12\2\20\0\1\1\4\0\10\1"
			+ "\1\0\3\1\1\0\27\1\1\0\12\1\1\0\5\1\3\0\1\1"
			+ "\40\0\1\1\1\0\2\1\4\0\12\2\1\0\2\1\21\0\11\1"
			+ "\1\0\3\1\1\0\51\1\2\0\1\1\20\0\1\1\5\0\3\1"
			+ "\10\0\3\1\4\0\12\2\12\0\6\1\5\0\22\1\3\0\30\1"
			+ "\1\0\11\1\1\0\1\1\2\0\7\1\37\0\12\2\21\0\60\1"
			+ "\1\0\2\1\14\0\7\1\11\0\12\2\47\0\2\1\1\0\1\1"
			+ "\1\0\5\1\1\0\30\1\1\0\1\1\1\0\12\1\1\0\2\1"
			+ "\11\0\1\1\2\0\5\1\1\0\1\1\11\0\12\2\2\0\4\1"
			+ "\40\0\1\1\37\0\12\2\26\0\10\1\1\0\44\1\33\0\5\1"
			+ "\163\0\53\1\24\0\1\1\12\2\6\0\6\1\4\0\4\1\3\0"
			+ "\1\1\3\0\2\1\7\0\3\1\4\0\15\1\14\0\1\1\1\0"
			+ "\12\2\6\0\46\1\1\0\1\1\5\0\1\1\2\0\53\1\1\0"
			+ "\u014d\1\1\0\4\1\2\0\7\1\1\0\1\1\1\0\4\1\2\0"
			+ "\51\1\1\0\4\1\2\0\41\1\1\0\4\1\2\0\7\1\1\0"
			+ "\1\1\1\0\4\1\2\0\17\1\1\0\71\1\1\0\4\1\2\0"
			+ "\103\1\45\0\20\1\20\0\126\1\2\0\6\1\3\0\u026c\1\2\0"
			+ "\21\1\1\0\32\1\5\0\113\1\6\0\10\1\7\0\15\1\1\0"
			+ "\4\1\16\0\22\1\16\0\22\1\16\0\15\1\1\0\3\1\17\0"
			+ "\64\1\43\0\1\1\4\0\1\1\3\0\12\2\46\0\12\2\6\0"
			+ "\131\1\7\0\5\1\2\0\42\1\1\0\1\1\5\0\106\1\12\0"
			+ "\37\1\47\0\12\2\36\1\2\0\5\1\13\0\54\1\4\0\32\1"
			+ "\6\0\12\2\46\0\27\1\11\0\65\1\53\0\12\2\6\0\12\2"
			+ "\15\0\1\1\135\0\57\1\21\0\7\1\4\0\12\2\51\0\36\1"
			+ "\15\0\2\1\12\2\54\1\32\0\44\1\34\0\12\2\3\0\3\1"
			+ "\12\2\44\1\2\0\11\1\7\0\53\1\2\0\3\1\51\0\4\1"
			+ "\1\0\6\1\1\0\2\1\3\0\1\1\5\0\300\1\100\0\u0116\1"
			+ "\2\0\6\1\2\0\46\1\2\0\6\1\2\0\10\1\1\0\1\1"
			+ "\1\0\1\1\1\0\1\1\1\0\37\1\2\0\65\1\1\0\7\1"
			+ "\1\0\1\1\3\0\3\1\1\0\7\1\3\0\4\1\2\0\6\1"
			+ "\4\0\15\1\5\0\3\1\1\0\7\1\164\0\1\1\15\0\1\1"
			+ "\20\0\15\1\145\0\1\1\4\0\1\1\2\0\12\1\1\0\1\1"
			+ "\3\0\5\1\6\0\1\1\1\0\1\1\1\0\1\1\1\0\4\1"
			+ "\1\0\13\1\2\0\4\1\5\0\5\1\4\0\1\1\64\0\2\1"
			+ "\u0a7b\0\57\1\1\0\57\1\1\0\205\1\6\0\4\1\3\0\2\1"
			+ "\14\0\46\1\1\0\1\1\5\0\1\1\2\0\70\1\7\0\1\1"
			+ "\20\0\27\1\11\0\7\1\1\0\7\1\1\0\7\1\1\0\7\1"
			+ "\1\0\7\1\1\0\7\1\1\0\7\1\1\0\7\1\120\0\1\1"
			+ "\u01d5\0\2\1\52\0\5\1\5\0\2\1\4\0\126\1\6\0\3\1"
			+ "\1\0\132\1\1\0\4\1\5\0\53\1\1\0\136\1\21\0\40\1"
			+ "\60\0\20\1\u0200\0\u19c0\1\100\0\u51fd\1\3\0\u048d\1\103\0\56\1"
			+ "\2\0\u010d\1\3\0\20\1\12\2\2\1\24\0\57\1\20\0\37\1"
			+ "\2\0\106\1\61\0\11\1\2\0\147\1\2\0\65\1\2\0\11\1"
			+ "\52\0\15\1\1\0\3\1\1\0\4\1\1\0\27\1\35\0\64\1"
			+ "\16\0\62\1\34\0\12\2\30\0\6\1\3\0\1\1\1\0\2\1"
			+ "\1\0\12\2\34\1\12\0\27\1\31\0\35\1\7\0\57\1\34\0"
			+ "\1\1\12\2\6\0\5\1\1\0\12\1\12\2\5\1\1\0\51\1"
			+ "\27\0\3\1\1\0\10\1\4\0\12\2\6\0\27\1\3\0\1\1"
			+ "\3\0\62\1\1\0\1\1\3\0\2\1\2\0\5\1\2\0\1\1"
			+ "\1\0\1\1\30\0\3\1\2\0\13\1\7\0\3\1\14\0\6\1"
			+ "\2\0\6\1\2\0\6\1\11\0\7\1\1\0\7\1\1\0\53\1"
			+ "\1\0\16\1\6\0\163\1\15\0\12\2\6\0\u2ba4\1\14\0\27\1"
			+ "\4\0\61\1\u2104\0\u016e\1\2\0\152\1\46\0\7\1\14\0\5\1"
			+ "\5\0\1\1\1\0\12\1\1\0\15\1\1\0\5\1\1\0\1\1"
			+ "\1\0\2\1\1\0\2\1\1\0\154\1\41\0\u016b\1\22\0\100\1"
			+ "\2\0\66\1\50\0\14\1\164\0\5\1\1\0\207\1\23\0\12\2"
			+ "\7\0\32\1\6\0\32\1\13\0\131\1\3\0\6\1\2\0\6\1"
			+ "\2\0\6\1\2\0\3\1\43\0";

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
	private static final int[] TRANSITIONS = unpackTransitions();

	/** the unpacked character translation table */
	private static final char[] CHAR_MAP = unpackChars(CMAP_PACKED);
	
	/** Translates a state to a row index in the transition table */
	private static final int[] ROW_MAP = {
			0, 23, 46, 69, 92, 115, 138, 161, 184, 207,
			69, 230, 253, 276, 299, 322, 69, 69, 345, 368,
			69, 391, 414, 69, 345, 69, 368, 437, 460, 483,
			506, 69, 529, 552, 575, 598, 621, 644, 667, 690,
			713, 69, 736, 759, 782, 805, 828, 851, 69, 874,
			897, 920, 943, 69
	};

	/** Attributes of the DFA states */
	private static final byte[] ATTRIBUTES = {
			1, 0, 0, 8, 0, 0, 0, 0, 1, 1, 9, 1, 1, 1, 1, 1,
			9, 9, 1, 1, 9, 0, 0, 9, 0, 9, 0, 0, 0, 0, 0, 9,
			0, 0, 0, 0, 0, 0, 0, 0, 0, 9, 0, 0, 0, 0, 0, 0,
			9, 0, 0, 0, 0, 9
	};
	
	/** the packed transition table */
	private static final String TRANS_PACKED = "\4\11\1\12\22\11\1\13\1\14\10\13\7\14\2\13"
			+ "\1\14\4\13\1\15\1\13\1\16\6\13\7\15\2\13"
			+ "\1\15\3\13\27\0\1\13\1\17\1\13\1\16\1\13"
			+ "\1\20\1\13\1\21\2\13\7\17\2\13\1\17\6\13"
			+ "\1\16\1\13\1\20\1\13\1\21\14\13\1\22\5\13"
			+ "\1\16\1\13\1\20\1\13\1\21\15\13\1\23\1\24"
			+ "\3\13\1\16\3\13\1\21\17\13\4\11\1\0\22\11"
			+ "\5\0\1\25\1\26\1\0\1\27\17\0\2\14\6\0"
			+ "\10\14\2\0\1\14\4\0\2\15\6\0\10\15\2\0"
			+ "\1\15\6\0\1\16\24\0\2\17\6\0\10\17\2\0"
			+ "\1\17\12\0\1\30\17\0\25\31\1\32\1\31\26\33"
			+ "\1\32\6\26\1\34\20\26\11\0\1\35\1\36\6\0"
			+ "\1\37\5\0\6\26\1\34\1\40\17\26\11\0\1\41"
			+ "\30\0\1\42\27\0\1\43\12\0\11\41\1\44\15\41"
			+ "\14\0\1\45\24\0\1\46\14\0\11\41\1\47\15\41"
			+ "\15\0\1\50\34\0\1\51\3\0\7\41\1\52\1\41"
			+ "\1\47\15\41\16\0\1\53\25\0\1\54\30\0\1\55"
			+ "\32\0\1\56\23\0\1\57\27\0\1\60\5\0\7\57"
			+ "\1\61\11\57\1\62\5\57\22\60\1\63\4\60\22\62"
			+ "\1\64\4\62\22\60\1\65\4\60\3\0\1\64\3\0"
			+ "\1\61\17\0\7\60\1\66\12\60\1\65\4\60";

	private boolean atStart = true;
	private int tokenCode;
	private int tokenState;

	/** atEof == true <=> the scanner is at the EOF */
	private boolean atEof;

	/** the input device */
	private Reader reader;

}
