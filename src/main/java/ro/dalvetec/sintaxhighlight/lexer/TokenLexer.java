package ro.dalvetec.sintaxhighlight.lexer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/*
 * Table driven scanner that returns DTD tokens.
 */
public class TokenLexer implements Lexer {

    /** This character denotes the end of file */
    public static final int EOF = -1;

    /** initial size of the lookahead buffer */
    private static final int BUFFER_SIZE = 16*1024;

    /** lexical states */
    public static final int STATE_INITIAL = 0;

    /**
     * Packed map translating input characters to character classes
     */
    private static final String CMAP_PACKED ="\41\0\1\2\13\0\1\5\16\0\1\1\1\0\1\4\1\3\uffc0\0";

    private static final char [] charMap = unpackCharMap(CMAP_PACKED);
    /**
     * Offsets of the rows of the transition table for each state
     */

    private static final int [] rowMap =  {
        0, 6, 12, 18, 24, 30, 36, 42, 48, 54,
        60, 48
    } ;

    /**
     * Packed transition table
     */
    private static final String TRANS_PACKED =
        "\1\2\1\3\5\2\1\0\4\2\2\0\1\4\1\5"
        + "\7\0\1\6\3\5\1\7\2\5\5\0\1\10\3\5"
        + "\1\7\1\11\1\5\5\10\1\12\6\0\5\10\1\13"
        + "\4\10\1\14\1\13";

    private static final int [] transitions = unpackTransitions();


    /* error codes */
    private static final int ERROR_UNKNOWN = 0;
    private static final int ERROR_INTERNAL_STATE = 1;
    private static final int ERROR_NO_MATCH = 2;
    private static final int ERROR_PUSHBACK = 3;

    /* error messages for the codes above */
    private static final String ERROR_MESSAGES[] = {
        "Unkown internal scanner error",
        "Internal error: unknown state",
        "Error: could not match input",
        "Error: pushback value was too large"
    };

    private static final byte[] attributes = {
        1, 1, 1, 1, 0, 0, 0, 0, 9, 0, 0, 9
    };

    /** the input device */
    private Reader reader;

    /** the current state of the DFA */
    private int matchState;

    /**  lexical state */
    private int lexState = STATE_INITIAL;

    /** this buffer contains the current text to be matched and is
    the source of the matchedText string */
    private char buffer[] = new char[BUFFER_SIZE];

    /** the textPosition at the last accepting state */
    private int markedPos;

    /** the textPosition at the last state to be included in yytext */
    private int startPos;

    /** the current textPosition in the buffer */
    private int currentPos;

    /** startPosition of the matchedText in the buffer */
    private int tokenStart;

    /** endPosition of the matchedText in the buffer */
    private int bufferEnd;

    /** line number in the input*/
    private int line;

    /** column number in the input */
    private int column;

    /** total number of characters read so far */
    private int offset;

    /** this is set at the beginning to denote that the lexer
        has not started at all */
    private boolean started = true;

    /** indicates if the lexer has reached end of file */
    private boolean eof;

    /** the number of the current token */
    private int tokenType;

    /** holds the size of the pushback */
    private int pushback;

    /**
     * Returns the next token, passing over the whitespace and comment
     * tokens that are not to be included.
     *
     * @param includeComments whether comment tokens are returned
     * @param includeWhitespace whether whitespace tokens are returned
     * @return the next token, or <code>null</code> at end of input
     * @throws IOException if any I/O-Error occurs
     */
    public Token nextUnskippedToken(boolean includeComments, boolean includeWhitespace)
        throws IOException
    {
        Token nextToken = nextToken();

        while (nextToken != null &&
                ((!includeWhitespace && nextToken.isWhitespace()) || (!includeComments && nextToken.isComment())))
        {
            nextToken = nextToken();
        }

        return nextToken;
    }

    /**
     * Reset the lexer with the reader and from the given position.
     * @param reader the new input
     * @param startLine the line to start counting from
     * @param currentPositionInLine the column to start counting from
     * @param totalOffset the offset to start counting from
     * @throws IOException if the previous reader could not be closed
     */
    public void reset(
        Reader reader,
        int startLine,
        int currentPositionInLine,
        int totalOffset )
        throws IOException
    {
        setInput( reader );

        line = startLine;
        column = currentPositionInLine;
        offset = totalOffset;
    }

    /**
     * Creates a new scanner.
     * There is also a java.io.InputStream version of this constructor.
     *
     * @param   in  the java.io.Reader to read input from.
     */
    public TokenLexer(Reader in) {
        reader = in;
    }

    /**
     * Creates a new scanner.
     * There is also java.io.Reader version of this constructor.
     *
     * @param   in  the java.io.Inputstream to read input from.
     */
    public TokenLexer(InputStream in) {
        this(new InputStreamReader(in));
    }

    /**
     * Unpacks the compressed transition table.
     *
     */
    private static int [] unpackTransitions() {
        int [] result = new int[66];
        unpackRuns(TRANS_PACKED, 0, result);
        return result;
    }

    /**
     * Unpacks the compressed <i>run length encoded</i> runs.
     *
     * @param   packed the compressed table
     * @param   offset the index in the target array to start from
     * @param   result the target array
     *
     * @return  the index after the last unpacked value
     */

    private static int unpackRuns(String packed, int offset, int [] result) {
        int pos = 0;
        int p = offset;
        int l = packed.length();

        while (pos < l) {
            int count = packed.charAt(pos++);
            int value = packed.charAt(pos++);
            value--;
            do  result[p++] = value; while (--count > 0);
        }
        return p;
    }

    /**
     * Unpacks the compressed character translation table.
     *
     * @param   packed the packed character translation table
     *
     * @return  the unpacked character translation table
     *
     */
    private static char [] unpackCharMap(String packed) {
        char [] map = new char[65536];
        int i = 0;
        int j = 0;
        while (i < 20) {
            int  count = packed.charAt(i++);
            char value = packed.charAt(i++);
            do map[j++] = value; while (--count > 0);
        }
        return map;
    }

    /**
     * Refills the buffer.
     *
     * @return      <code>false</code>, iff there was new input.
     *
     * @exception   IOException  if any I/O-Error occurs
     */
    private boolean refill() throws IOException {

        /* first: make room (if you can) */
        if (tokenStart > 0) {
            System.arraycopy(
                buffer,
                tokenStart,
                buffer,
                0,
                bufferEnd-tokenStart);
            bufferEnd -= tokenStart;
            currentPos -= tokenStart;
            markedPos -= tokenStart;
            startPos -= tokenStart;
            tokenStart = 0;
        }

        /* is the buffer big enough? */
        if (currentPos >= buffer.length) {
            /* if not: blow it up */
            char newBuffer[] = new char[currentPos*2];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            buffer = newBuffer;
        }

        /* finally: fill the buffer with new input */
        int numRead = reader.read(
            buffer,
            bufferEnd,
            buffer.length-bufferEnd);

        if (numRead < 0)
            return true;
        else {
            bufferEnd += numRead;
            return false;
        }
    }


    /**
     * Closes the input reader.
     * Once the reader is closed the lexer will not read anything else.
     *
     * @throws IOException if the reader could not be closed.
     */
    public final void close() throws IOException {
        eof = true;                         /* indicate end of file */
        bufferEnd = tokenStart;             /* invalidate buffer    */

        if (reader != null)
            reader.close();
    }

    /**
     * Resets the lexer to a new input stream Reader.
     * The old reader is closed first.
     *
     * All internal variables are reset,
     * the old state is <B>not</B> restored.
     * The lexical state is set to <tt>TokenLexer.STATE_INITIAL</tt>.
     *
     * @param reader the new input stream
     */
    public final void setInput(Reader reader)  throws IOException{
        close();
        this.reader = reader;
        this.started = true;
        this.eof = false;

        this.tokenStart = 0;
        this.bufferEnd = 0;
        this.startPos = 0;
        this.markedPos = 0;
        this.currentPos = 0;
        this.offset = 0;

        this.column = 0;
        this.line = 0;

        this.lexState = STATE_INITIAL;
    }

    /**
     * Returns the current lexical state.
     */
    public final int getState() {
        return lexState;
    }

    /**
     * Enters a new lexical state.
     *
     * @param newState the new lexical state
     */
    public final void setState(int newState) {
        this.lexState = newState;
    }

    /**
     * Returns the text matched by the current regular expression.
     */
    public final String getMatchedText() {
        return new String(
            buffer, tokenStart, markedPos - tokenStart);
    }

    /**
     * Returns the character at position <tt>pos</tt> from the
     * matched text.
     *
     * It is equivalent to getMatchedText().charAt(pos), but faster
     *
     * @param position the position of the character to fetch.
     *                 A value from 0 to getMatchedLength()-1.
     *
     * @return the character at position pos
     */
    public final char charAt(int position){
        return buffer[tokenStart+ position];
    }

    /**
     * Returns the length of the matched text region.
     */
    public final int getMatchedLength(){
        return markedPos - tokenStart;
    }

    /**
     * Reports an error that occured while scanning.
     *
     * @param   errorCode  the error code, an index into the error messages
     */
    private void throwError(int errorCode) {
        String message;
        try {
            message = ERROR_MESSAGES[errorCode];
        }
        catch (ArrayIndexOutOfBoundsException e1){
            message = ERROR_MESSAGES[ERROR_UNKNOWN];
        }

        throw new Error(message);
    }

    /**
     * Pushes the specified amount of characters back into the input stream.
     *
     * They will be read again by then next call of the scanner.
     * Precondition: 0 <= number <= getMatchedLength().
     *
     * @param number  the number of characters to be read again.
     *                This number must not be greater than getMatchedLength()!
     */
    private void pushBack(int number)  {
        if ( number > getMatchedLength() )
            throwError(ERROR_PUSHBACK);

        markedPos -= number;
    }

    /**
     * Resumes scanning until the next regular expression is matched,
     * the end of input is encountered or an I/O-Error occurs.
     *
     * @return      the next token
     * @exception   IOException  if any I/O-Error occurs
     */
    public Token nextToken() throws IOException {
        int endRead = this.bufferEnd;
        char [] buffer = this.buffer;
        char [] charMap = TokenLexer.charMap;
        int [] transitions = TokenLexer.transitions;
        int [] rowMap = TokenLexer.rowMap;
        byte [] attributes = TokenLexer.attributes;

        while (true) {
            int markedPosition = this.markedPos;

            column += markedPosition - this.tokenStart;

            // Count the line terminators of the previous token.
            boolean afterCarriageReturn = false;
            for (int pos = this.tokenStart; pos < markedPosition; pos++) {
                switch (buffer[pos]) {
                    case '\n':
                        if (afterCarriageReturn) {
                            afterCarriageReturn = false;
                            break;
                        }
                        line++;
                        break;
                    case '\u000B':
                    case '\f':
                    case '\u0085':
                    case '\u2028':
                    case '\u2029':
                        line++;
                        afterCarriageReturn = false;
                        break;
                    case '\r':
                        line++;
                        afterCarriageReturn = true;
                        break;
                    default:
                        afterCarriageReturn = false;
                        break;
                }
            }

            // A '\n' following a trailing '\r' belongs to the same line end.
            if (afterCarriageReturn) {
                boolean nextIsNewLine;
                if (markedPosition < endRead) {
                    nextIsNewLine = buffer[markedPosition] == '\n';
                }
                else if (this.eof) {
                    nextIsNewLine = false;
                }
                else {
                    boolean endOfFileReached = this.refill();
                    markedPosition = this.markedPos;
                    buffer = this.buffer;
                    endRead = this.bufferEnd;
                    if (endOfFileReached) {
                        nextIsNewLine = false;
                    }
                    else {
                        nextIsNewLine = buffer[markedPosition] == '\n';
                    }
                }
                if (nextIsNewLine) {
                    line--;
                }
            }

            int action = -1;
            this.tokenStart = markedPosition;
            this.currentPos = markedPosition;
            int currentPosition = markedPosition;
            int startRead = markedPosition;
            // For the beginning we accept only the initial state.
            matchState = lexState;
            int nextChar;

            while (true) {
                if ( currentPosition < endRead ) {
                    // We have chars to process.
                    nextChar = buffer[currentPosition++];
                }
                else {
                    if ( this.eof ) {
                        nextChar = EOF;
                        break;
                    }
                    // We may have new input.
                    this.currentPos = currentPosition;
                    this.markedPos = markedPosition;

                    boolean endOfFileReached = this.refill();

                    currentPosition = this.currentPos;
                    markedPosition = this.markedPos;
                    buffer = this.buffer;
                    endRead = this.bufferEnd;
                    if ( endOfFileReached ) {
                        nextChar = EOF;
                        break;
                    }
                    nextChar = buffer[currentPosition++];
                }

                int nextState =
                transitions [rowMap[matchState] + charMap[nextChar]];

                if ( nextState == -1 ) {
                    // Can't match the input.
                    break;
                }
                matchState = nextState;

                byte nextStateAction = attributes[matchState];
                if ((nextStateAction & 1) != 1) {
                    continue;
                }
                action = matchState;
                markedPosition = currentPosition;
                if ((nextStateAction & 8) == 8) {
                    break;
                }
            }

            this.markedPos = markedPosition;

            switch ( action ) {

                case 0 :
                case 1 :
                    this.tokenType = DTDToken.TEXT;
                    return new DTDToken( this.tokenType,
                        getMatchedText(),
                        line,
                        column,
                        column+getMatchedText().length());
                case 2 :
                case 3 :
                    this.tokenType = DTDToken.TEXT;
                    return new DTDToken( this.tokenType,
                        getMatchedText(),
                        line,
                        column,
                        column+getMatchedText().length());
                case 8 :
                    this.tokenType = DTDToken.PI;
                    return new DTDToken( this.tokenType,
                        getMatchedText(),
                        line,
                        column,
                        column+getMatchedText().length());
                case 11 :
                    this.tokenType = DTDToken.COMMENT;
                    return new DTDToken( this.tokenType,
                        getMatchedText(),
                        line,
                        column,
                        column+getMatchedText().length());
                case 13 :
                case 14 :
                case 15 :
                case 16 :
                    // These matches produce no token.
                    continue;
                default:
                    if (nextChar == EOF && this.tokenStart == this.currentPos) {
                        this.eof = true;
                        return null;
                    }
                    throwError(ERROR_NO_MATCH);
                    continue;
            }
        }
    }
}
