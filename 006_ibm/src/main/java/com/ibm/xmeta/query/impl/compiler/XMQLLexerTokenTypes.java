/*
 * Gives each kind of XMQL token a distinct fixed int code. The kinds run from punctuation and
 * operators, through the name, number, string, whitespace and newline forms, to the keywords.
 * QueryCompiler hands a query to XMQLLexer and XMQLParser, and token codes like these are what
 * tokens are tagged and matched by. Any code that uses them must agree on every value, so
 * renumbering one constant breaks that agreement.
 */
package com.ibm.xmeta.query.impl.compiler;

/**
 * The values are distinct and rise by one from 3 to 91, with 2 left unassigned. EOF = 1 and
 * NULL_TREE_LOOKAHEAD = 3 match the values ANTLR's Token class reserves for end of input and tree
 * lookahead, and ANTLR's own token types start at 4, which is where TOK_INTEGER begins.
 */
public interface XMQLLexerTokenTypes {
	public static final int EOF = 1;
	public static final int NULL_TREE_LOOKAHEAD = 3;
	public static final int TOK_INTEGER = 4;
	public static final int TOK_RPAREN = 5;
	public static final int TOK_LPAREN = 6;
	public static final int TOK_COMMA = 7;
	public static final int TOK_SEMIC = 8;
	public static final int TOK_COLON = 9;
	public static final int TOK_DOT = 10;
	public static final int TOK_TRAVERSE = 11;
	public static final int TOK_PACKAGE = 12;
	public static final int TOK_CONCAT = 13;
	public static final int TOK_EQ = 14;
	public static final int TOK_SLASH = 15;
	public static final int TOK_STAR = 16;
	public static final int TOK_LE = 17;
	public static final int TOK_GE = 18;
	public static final int TOK_NOT = 19;
	public static final int TOK_NE = 20;
	public static final int TOK_NE2 = 21;
	public static final int TOK_LT = 22;
	public static final int TOK_GT = 23;
	public static final int TOK_DOLLAR = 24;
	public static final int TOK_AMPERSAND = 25;
	public static final int NameFirstCharacter = 26;
	public static final int NameCharacter = 27;
	public static final int Identifier = 28;
	public static final int TOK_UNSIGNED_INTEGER = 29;
	public static final int TOK_APPROXIMATE_NUMERIC_LITERAL = 30;
	public static final int TOK_EXACT_NUMERIC_LITERAL = 31;
	public static final int CharLiteral = 32;
	public static final int StringLiteral = 33;
	public static final int EscapeSequence = 34;
	public static final int WhiteSpace = 35;
	public static final int NewLine = 36;
	/**
	 * From here to the end, each constant is a keyword token named LITERAL_ plus the keyword's
	 * spelling, for example LITERAL_select = 37. Adding a new code after 91 keeps every earlier
	 * value unchanged.
	 */
	public static final int LITERAL_select = 37;
	public static final int LITERAL_distinct = 38;
	public static final int LITERAL_from = 39;
	public static final int LITERAL_in = 40;
	public static final int LITERAL_restrictTo = 41;
	public static final int LITERAL_restrictExactlyTo = 42;
	public static final int LITERAL_as = 43;
	public static final int LITERAL_inner = 44;
	public static final int LITERAL_join = 45;
	public static final int LITERAL_left = 46;
	public static final int LITERAL_outer = 47;
	public static final int LITERAL_avg = 48;
	public static final int LITERAL_max = 49;
	public static final int LITERAL_min = 50;
	public static final int LITERAL_sum = 51;
	public static final int LITERAL_count = 52;
	public static final int LITERAL_upper = 53;
	public static final int LITERAL_lower = 54;
	public static final int LITERAL_length = 55;
	public static final int LITERAL_rid = 56;
	public static final int LITERAL_class = 57;
	public static final int LITERAL_package = 58;
	public static final int LITERAL_container = 59;
	public static final int LITERAL_isEmpty = 60;
	public static final int LITERAL_concat = 61;
	public static final int LITERAL_substr = 62;
	public static final int LITERAL_locate = 63;
	public static final int LITERAL_rtrim = 64;
	public static final int LITERAL_ltrim = 65;
	public static final int LITERAL_replace = 66;
	public static final int LITERAL_coalesce = 67;
	public static final int LITERAL_index = 68;
	public static final int LITERAL_order = 69;
	public static final int LITERAL_by = 70;
	public static final int LITERAL_asc = 71;
	public static final int LITERAL_desc = 72;
	public static final int LITERAL_group = 73;
	public static final int LITERAL_having = 74;
	public static final int LITERAL_where = 75;
	public static final int LITERAL_or = 76;
	public static final int LITERAL_and = 77;
	public static final int LITERAL_not = 78;
	public static final int LITERAL_exists = 79;
	public static final int LITERAL_null = 80;
	public static final int LITERAL_like = 81;
	public static final int LITERAL_contains = 82;
	public static final int LITERAL_true = 83;
	public static final int LITERAL_false = 84;
	public static final int LITERAL_timestamp = 85;
	public static final int LITERAL_inverse = 86;
	public static final int LITERAL_case = 87;
	public static final int LITERAL_when = 88;
	public static final int LITERAL_then = 89;
	public static final int LITERAL_else = 90;
	public static final int LITERAL_end = 91;
}
