/*
 * Lexical specification of ro.dalvetec.sintaxhighlight.lexer.SyntaxLexer (XML text).
 * The class keeps its own scanner code: the tables that JFlex 1.3.5 generates from this file
 * (java -cp jflex-1.3.5.jar JFlex.Main SyntaxLexer.flex), the array sizes of its unpack methods
 * and the DFA state numbers of the action case labels are carried into it by hand.
 * Every character is matched in every lexical state, so lexing may start anywhere in YYINITIAL.
 * [:letter:] takes its characters from the JDK that runs JFlex (the tables come from Java 17).
 */
package ro.dalvetec.sintaxhighlight.lexer;
%%
%public
%class SyntaxLexer
%implements Lexer
%unicode
%type Token
%state MULTICDATA MULTICDATA_CLOSE TAG TAG_TMPL DTD ATTR ATTR_VALUE_SNGL_TMPL ATTR_VALUE_SNGL ATTR_BOOL

NameStart = [:letter:] | [_:]
Name = {NameStart} ({NameStart} | [:digit:] | [.\-])*
S = [ \t\r\n]+
%%
<YYINITIAL> [^<]*
  { this.tokenState = YYINITIAL; this.tokenCode = XMLToken.TEXT; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<YYINITIAL> "<"
  { this.tokenState = MULTICDATA; this.tokenCode = XMLToken.TAG_START; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<YYINITIAL> "</"
  { this.tokenState = MULTICDATA_CLOSE; this.tokenCode = XMLToken.END_TAG_START; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<YYINITIAL> "<?" ~"?>"
  { this.tokenState = YYINITIAL; this.tokenCode = XMLToken.PROCESSING_INSTRUCTION; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<YYINITIAL> "<!--" ~"-->"
  { this.tokenCode = XMLToken.COMMENT; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<YYINITIAL> "<!DOCTYPE" [^\[>]* ("[" [^\]]* "]" {S}?)? ">"
  { this.tokenCode = XMLToken.DOCTYPE; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<YYINITIAL> "<![CDATA[" ~"]]>"
  { this.tokenState = YYINITIAL; this.tokenCode = XMLToken.CDATA; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<MULTICDATA> {Name}
  { this.tokenState = ATTR; this.tokenCode = XMLToken.TAG_NAME; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<MULTICDATA_CLOSE> {Name}
  { this.tokenState = ATTR_BOOL; this.tokenCode = XMLToken.TAG_NAME; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<MULTICDATA_CLOSE, ATTR, ATTR_VALUE_SNGL_TMPL, ATTR_VALUE_SNGL, ATTR_BOOL> {S}
  { this.tokenCode = XMLToken.WHITESPACE; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<ATTR> {Name}
  { this.tokenState = ATTR_VALUE_SNGL_TMPL; this.tokenCode = XMLToken.ATTRIBUTE_NAME; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<ATTR, ATTR_VALUE_SNGL_TMPL, ATTR_VALUE_SNGL, ATTR_BOOL> ">"
  { this.tokenState = YYINITIAL; this.tokenCode = XMLToken.TAG_END; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<ATTR, ATTR_VALUE_SNGL_TMPL, ATTR_VALUE_SNGL> "/>"
  { this.tokenState = YYINITIAL; this.tokenCode = XMLToken.EMPTY_TAG_END; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<ATTR_VALUE_SNGL_TMPL> "="
  { this.tokenState = ATTR_VALUE_SNGL; this.tokenCode = XMLToken.EQUAL; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<ATTR_VALUE_SNGL> \" [^\"]* \" | ' [^']* '
  { this.tokenState = ATTR; this.tokenCode = XMLToken.ATTRIBUTE_VALUE; XMLToken token = new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); setState(this.tokenState); return token; }
<MULTICDATA, MULTICDATA_CLOSE> [^]
  { this.tokenCode = XMLToken.ERROR; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<ATTR, ATTR_BOOL> [^]
  { this.tokenCode = XMLToken.ERROR; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
<ATTR_VALUE_SNGL_TMPL, ATTR_VALUE_SNGL> [^]
  { this.tokenCode = XMLToken.ERROR; return new XMLToken(this.tokenCode, this.getText(), line, this.offset, this.offset + this.getText().length(), this.tokenState); }
