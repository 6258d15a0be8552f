package com.ibm.xmeta.query.impl.compiler;

import antlr.ANTLRHashString;
import antlr.CharBuffer;
import antlr.CharScanner;
import antlr.CharStreamException;
import antlr.CharStreamIOException;
import antlr.InputBuffer;
import antlr.LexerSharedInputState;
import antlr.NoViableAltForCharException;
import antlr.RecognitionException;
import antlr.Token;
import antlr.TokenStream;
import antlr.TokenStreamException;
import antlr.TokenStreamIOException;
import antlr.TokenStreamRecognitionException;

import java.io.Reader;
import java.util.Hashtable;

/**
 * Lexer for XMQL, the token source of <code>XMQLParser</code>. Token numbers are the ones of
 * <code>XMQLLexerTokenTypes</code>.
 * <ul>
 * <li>Keywords are matched exactly as written in the token table (case-sensitive, e.g.
 * <code>restrictTo</code>, <code>isEmpty</code>); any other name is an Identifier. A name in
 * square brackets, e.g. <code>[length]</code>, is always an Identifier and its text is the name
 * without the brackets.</li>
 * <li>'text' is a CharLiteral and "text" a StringLiteral; the token text is the content without
 * the quotes, with the escapes \\ \' \" \n \t \r \b \f resolved (any other backslash is kept).</li>
 * <li>Numbers: 12 and +12 are TOK_INTEGER, 1.5 TOK_EXACT_NUMERIC_LITERAL, 1.5e3
 * TOK_APPROXIMATE_NUMERIC_LITERAL.</li>
 * <li>"@" ends the query (TOK_AMPERSAND). QueryCompiler appends it; for input without it (the
 * subquery built by XMQLParser.from_clause) the end of input is reported as TOK_AMPERSAND once,
 * then as EOF.</li>
 * </ul>
 */
public class XMQLLexer extends CharScanner implements XMQLLexerTokenTypes, TokenStream {

	/** The keywords in token order, from LITERAL_select (37) to LITERAL_end (91). */
	private static final String[] KEYWORDS = { "select", "distinct", "from", "in", "restrictTo",
			"restrictExactlyTo", "as", "inner", "join", "left", "outer", "avg", "max", "min", "sum",
			"count", "upper", "lower", "length", "rid", "class", "package", "container", "isEmpty",
			"concat", "substr", "locate", "rtrim", "ltrim", "replace", "coalesce", "index", "order",
			"by", "asc", "desc", "group", "having", "where", "or", "and", "not", "exists", "null",
			"like", "contains", "true", "false", "timestamp", "inverse", "case", "when", "then",
			"else", "end" };

	/** Whether the end of query has been returned already. */
	private boolean endOfQuerySeen_ = false;

	public XMQLLexer(Reader in) {
		this(new CharBuffer(in));
	}

	public XMQLLexer(InputBuffer ib) {
		this(new LexerSharedInputState(ib));
	}

	public XMQLLexer(LexerSharedInputState state) {
		super(state);
		caseSensitiveLiterals = true;
		setCaseSensitive(true);
		literals = new Hashtable();
		for (int i = 0; i < KEYWORDS.length; i++) {
			literals.put(new ANTLRHashString(KEYWORDS[i], this), Integer.valueOf(LITERAL_select + i));
		}
	}

	public Token nextToken() throws TokenStreamException {
		for (;;) {
			int _ttype = Token.INVALID_TYPE;
			resetText();
			try {
				char c = LA(1);
				switch (c) {
				case ' ':
				case '\t':
				case '\f':
					consume();
					continue;
				case '\r':
				case '\n':
					mNewLine();
					continue;
				case '(':
					_ttype = single(TOK_LPAREN);
					break;
				case ')':
					_ttype = single(TOK_RPAREN);
					break;
				case ',':
					_ttype = single(TOK_COMMA);
					break;
				case ';':
					_ttype = single(TOK_SEMIC);
					break;
				case '*':
					_ttype = single(TOK_STAR);
					break;
				case '/':
					_ttype = single(TOK_SLASH);
					break;
				case '=':
					_ttype = single(TOK_EQ);
					break;
				case '$':
					_ttype = single(TOK_DOLLAR);
					break;
				case '@':
					endOfQuerySeen_ = true;
					_ttype = single(TOK_AMPERSAND);
					break;
				case ':':
					_ttype = (LA(2) == ':') ? pair(TOK_PACKAGE) : single(TOK_COLON);
					break;
				case '|':
					match("||");
					_ttype = TOK_CONCAT;
					break;
				case '<':
					_ttype = (LA(2) == '=') ? pair(TOK_LE) : (LA(2) == '>') ? pair(TOK_NE) : single(TOK_LT);
					break;
				case '>':
					_ttype = (LA(2) == '=') ? pair(TOK_GE) : single(TOK_GT);
					break;
				case '!':
					_ttype = (LA(2) == '=') ? pair(TOK_NE2) : single(TOK_NOT);
					break;
				case '-':
					if (LA(2) == '>') {
						_ttype = pair(TOK_TRAVERSE);
					} else {
						_ttype = mNumber();
					}
					break;
				case '+':
					_ttype = mNumber();
					break;
				case '.':
					_ttype = isDigit(LA(2)) ? mNumber() : single(TOK_DOT);
					break;
				case '\'':
					mQuoted('\'');
					_ttype = CharLiteral;
					break;
				case '"':
					mQuoted('"');
					_ttype = StringLiteral;
					break;
				case '[':
					mBracketedIdentifier();
					_ttype = Identifier;
					break;
				default:
					if (c == EOF_CHAR) {
						uponEOF();
						if (endOfQuerySeen_) {
							_returnToken = makeToken(Token.EOF_TYPE);
						} else {
							endOfQuerySeen_ = true;
							_returnToken = makeToken(TOK_AMPERSAND);
							_returnToken.setText("@");
						}
						return _returnToken;
					}
					if (isDigit(c)) {
						_ttype = mNumber();
					} else if (Character.isLetter(c) || c == '_') {
						mIdentifier();
						_ttype = testLiteralsTable(Identifier);
					} else {
						throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn());
					}
				}
				_returnToken = makeToken(_ttype);
				_returnToken.setText(new String(text.getBuffer(), 0, text.length()));
				return _returnToken;
			} catch (RecognitionException e) {
				throw new TokenStreamRecognitionException(e);
			} catch (CharStreamException cse) {
				if (cse instanceof CharStreamIOException) {
					throw new TokenStreamIOException(((CharStreamIOException) cse).io);
				}
				throw new TokenStreamException(cse.getMessage());
			}
		}
	}

	/** Consumes one character that makes a token of the given type. */
	private int single(int type) throws CharStreamException {
		consume();
		return type;
	}

	/** Consumes two characters that make a token of the given type. */
	private int pair(int type) throws CharStreamException {
		consume();
		consume();
		return type;
	}

	private static boolean isDigit(char c) {
		return c >= '0' && c <= '9';
	}

	/** NewLine: "\r\n", "\r" or "\n"; counts the line. */
	protected void mNewLine() throws RecognitionException, CharStreamException {
		if (LA(1) == '\r') {
			match('\r');
			if (LA(1) == '\n') {
				match('\n');
			}
		} else {
			match('\n');
		}
		newline();
	}

	/** Identifier: NameFirstCharacter NameCharacter*, a letter or '_' then letters, digits or '_'. */
	protected void mIdentifier() throws RecognitionException, CharStreamException {
		consume();
		while (Character.isLetterOrDigit(LA(1)) || LA(1) == '_') {
			consume();
		}
	}

	/** '[' name ']': an Identifier that is never a keyword; the brackets are not in the text. */
	protected void mBracketedIdentifier() throws RecognitionException, CharStreamException {
		match('[');
		text.setLength(0);
		while (LA(1) != ']') {
			if (LA(1) == EOF_CHAR || LA(1) == '\r' || LA(1) == '\n') {
				throw new NoViableAltForCharException(LA(1), getFilename(), getLine(), getColumn());
			}
			consume();
		}
		int length = text.length();
		match(']');
		text.setLength(length);
	}

	/**
	 * A sign, digits, an optional fraction and an optional exponent; returns TOK_INTEGER,
	 * TOK_EXACT_NUMERIC_LITERAL or TOK_APPROXIMATE_NUMERIC_LITERAL.
	 */
	protected int mNumber() throws RecognitionException, CharStreamException {
		int type = TOK_INTEGER;
		if (LA(1) == '+' || LA(1) == '-') {
			if (!isDigit(LA(2)) && !(LA(2) == '.' && isDigit(LA(3)))) {
				throw new NoViableAltForCharException(LA(2), getFilename(), getLine(), getColumn() + 1);
			}
			consume();
		}
		while (isDigit(LA(1))) {
			consume();
		}
		if (LA(1) == '.') {
			type = TOK_EXACT_NUMERIC_LITERAL;
			consume();
			while (isDigit(LA(1))) {
				consume();
			}
		}
		if ((LA(1) == 'e' || LA(1) == 'E')
				&& (isDigit(LA(2)) || ((LA(2) == '+' || LA(2) == '-') && isDigit(LA(3))))) {
			type = TOK_APPROXIMATE_NUMERIC_LITERAL;
			consume();
			consume();
			while (isDigit(LA(1))) {
				consume();
			}
		}
		return type;
	}

	/**
	 * CharLiteral or StringLiteral: the quote, characters and EscapeSequences, the quote. The
	 * text is the content with the escapes resolved.
	 */
	protected void mQuoted(char quote) throws RecognitionException, CharStreamException {
		match(quote);
		text.setLength(0);
		for (;;) {
			char c = LA(1);
			if (c == quote) {
				int length = text.length();
				match(quote);
				text.setLength(length);
				return;
			} else if (c == EOF_CHAR) {
				throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn());
			} else if (c == '\\') {
				mEscapeSequence();
			} else if (c == '\r' || c == '\n') {
				mNewLine();
			} else {
				consume();
			}
		}
	}

	/** EscapeSequence: a backslash and the escaped character, appended as the character it means. */
	protected void mEscapeSequence() throws RecognitionException, CharStreamException {
		int length = text.length();
		match('\\');
		char c = LA(1);
		if (c == EOF_CHAR) {
			throw new NoViableAltForCharException(c, getFilename(), getLine(), getColumn());
		}
		consume();
		String resolved;
		switch (c) {
		case 'n': resolved = "\n"; break;
		case 't': resolved = "\t"; break;
		case 'r': resolved = "\r"; break;
		case 'b': resolved = "\b"; break;
		case 'f': resolved = "\f"; break;
		case '\'':
		case '"':
		case '\\': resolved = String.valueOf(c); break;
		default: return;
		}
		text.setLength(length);
		text.append(resolved);
	}
}
