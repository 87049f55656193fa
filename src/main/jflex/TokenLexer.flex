/*
 * Lexical specification of ro.dalvetec.sintaxhighlight.lexer.TokenLexer (DTD text).
 * The class keeps its own scanner code: the tables that JFlex 1.3.5 generates from this file
 * (java -cp jflex-1.3.5.jar JFlex.Main TokenLexer.flex), the array sizes of its unpack methods
 * and the DFA state numbers of the action case labels are carried into it by hand.
 */
package ro.dalvetec.sintaxhighlight.lexer;
%%
%public
%class TokenLexer
%implements Lexer
%unicode
%type Token
%%
[^<]*          { this.tokenType = DTDToken.TEXT; return new DTDToken( this.tokenType, getMatchedText(), line, column, column+getMatchedText().length()); }
"<" "!"?       { this.tokenType = DTDToken.TEXT; return new DTDToken( this.tokenType, getMatchedText(), line, column, column+getMatchedText().length()); }
"<?" ~"?>"     { this.tokenType = DTDToken.PI; return new DTDToken( this.tokenType, getMatchedText(), line, column, column+getMatchedText().length()); }
"<!--" ~"-->"  { this.tokenType = DTDToken.COMMENT; return new DTDToken( this.tokenType, getMatchedText(), line, column, column+getMatchedText().length()); }
