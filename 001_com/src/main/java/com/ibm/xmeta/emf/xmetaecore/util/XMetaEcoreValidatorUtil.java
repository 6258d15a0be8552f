package com.ibm.xmeta.emf.xmetaecore.util;

import com.ibm.xmeta.exception.xmetaecore.ModelElementNameException;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class contains utility methods for model element naming constraint
 * validations.
 */
public class XMetaEcoreValidatorUtil {

	public static final String TYPE_EBYTEARRAY = "EByteArray";

	/**
	 * This method checks whether the model element name does not conflict with Java keywords.
	 * 
	 * @param name of the model element.
	 */
	public static void validateElementNameForJavaKeyword(String name) throws ModelElementNameException {
		// binarySearch needs a sorted array and the declaration is not in order, so the shared
		// array is sorted in place on each call. Matching is case-sensitive: "Class" passes and
		// "class" throws.
		int position;
		synchronized (keywords) {
			Arrays.sort(keywords);
			position = Arrays.binarySearch(keywords, name);
		}
		if (position >= 0)
		{
			throw new ModelElementNameException(name,"invalidcharacter",name);
		}
	}
	
	/**
	 * This method checks for the model name conflict with OJB products.
	 * 
	 * @param name of the model element.
	 */
	public static void validateModelNameForOJB(String name) throws ModelElementNameException {
		// Same sorted lookup. Only the exact lowercase names in modelNames are rejected.
		Arrays.sort(modelNames);
		int position = Arrays.binarySearch(modelNames, name);
		if (position >= 0)
		{
			throw new ModelElementNameException(name,"invalidcharacter",name);
		}
	}

	/**
	 * This Method checks if the value has only the ascii characters
	 * @param value
	 * @return true if the value has only the ascii characters else false
	 */
	
	public static boolean isLegalAnnotationValue(String value) {
		
		// An empty string is legal. A null value throws NullPointerException in
		// findIllegalAnnotationValue.
		boolean ret = true;
		
		// Find an illegal character in the annotation Value.
		if(findIllegalAnnotationValue(value) != null)
			ret = false;
		
		return ret;
	}
	
	/**
	 * This method checks if the identifier is legal XMeta identifier in asset command. 
	 * @param identifierName the string to check if it is legal XMeta identifier
	 * @return true if it is legal XMeta identifier, false if it isn't
	 */
	public static boolean  isLegalIdentifier(String identifierName) {
		// An empty name is legal here because the scan finds nothing.
		boolean ret = true;
		// find an illegal character in the identifier.
		String result = findIllegalIdentifier(identifierName);
		if (result != null){
			ret = false;
		}
		return ret;
	}	
	

	
	
	/**
	 * This method finds an illegal character in the given annotation value. A
	 * value is illegal if it consists any character outside the ASCII range
	 *                       or the character double quotes.
	 * 
	 * @param value String to find the first illegal caharcter
	 * @return The first illegal character in the string.
	 */
	public static String findIllegalAnnotationValue (String value) {
		String ret = null;
		// Scans UTF-16 units, so a character outside the BMP is reported by its high surrogate
		// alone. Example: "ab\"c" returns "\"" and "abc" returns null.
		char ch[] = value.toCharArray();
		for (int i = 0; i < ch.length; i++) {			
			// DEL (0x7F) and control characters still pass. Only values above it are rejected.
			if (ch[i] > '\u007f'){
				ret = String.valueOf(ch[i]);
				break;

			}
			if(ch[i] == '"' )
			{
				ret = String.valueOf(ch[i]);
				break;
			}
		}
		return ret;
	}

	/**
	 * This method finds an illegal character in the given identifier name. XMeta only allows ASCII legal characters,
	 * it contains the character range [0-9] , [A-Z] OR [a-z] or underscore(_)
	 * 
	 * @param identifierName String to find the first non-letter caharcter
	 * @return The first non-letter character in the string.
	 */
	public static String findIllegalIdentifier(String identifierName)
	{
		String ret = null;
		for (int i = 0; i < identifierName.length(); i++) {
			char chr = identifierName.charAt(i);
			
			// The first character must be an ASCII letter or underscore; later ones may also be
			// digits. Example: "_a1" returns null, "1a" returns "1", and "a-b" returns "-".
			if (((i == 0) && !isXMetaIdentifierStart(chr)) ||!isXMetaIdentifierPart(chr)) {
					ret = Character.toString(chr);
					break;
			}
		}		
		return ret;
	}

	/*
	 * This method finds invalid characters within an identifier. XMeta only allows ASCII letters and underscore(_) as the first character.
	 * 	 * we have to check that number is not after the special characters eg $123, _123 etc 
	 * @param identifierName String to find only valid identifier characters
	 * @return boolean : is or not identifier containing only valid characters
	 */
	public static boolean findInvalidCharacters(String identifierName) {
		// Returns false once any digit is not directly preceded by an ASCII letter. Other
		// characters are never rejected here. Example: "a1" and "$a" give true, while "_1" and
		// "a12" give false.
		boolean ret = true;
		boolean temp = false; 
		for (int i = 0; i < identifierName.length(); i++) {
			char chr = identifierName.charAt(i);
			if( isAsciiDigit(chr))
       	  {
       	  //	number should come after letters only
           	if(i == 0 || !(isAsciiLetter(identifierName.charAt(i-1))))
           	{	
           		temp= true;
           	}
          }
           // Once temp is set it stays true, so later characters cannot restore the result.
           if(temp)
          	{
           		ret = false;
          	}
       }		
		return ret;
	}

	private static boolean isXMetaIdentifierPart (char identifierChr)
	{
		boolean ret = true;

		if (!isXMetaIdentifierStart (identifierChr) && !isAsciiDigit (identifierChr))
			ret = false;
		return ret;
	}

	private static boolean isXMetaIdentifierStart (char identifierChr)
	{
		boolean ret = true;

		if (!isAsciiLetter (identifierChr) && !isAsciiUnderscore (identifierChr))
			ret = false;
			
		return ret;
	}
	
	private static boolean isAsciiLetter(char chr)
	{
		boolean ret = false;
		if ((chr >= 'A' && chr <= 'Z') || (chr >= 'a' && chr <= 'z'))
		{
			ret = true;
		}
		return ret;
	}
	
	private static boolean isAsciiUnderscore(char chr)
	{
		boolean ret = false;
		if (chr == '_')
		{
			ret = true;
		}
		return ret;
	}
	
	private static boolean isAsciiDigit(char chr)
	{
		boolean ret = false;
		if (chr >= '0' && chr <= '9')
		{
			ret = true;	
		}
		return ret;
	}
	/**
	 * Find the largest length of the supported DB's.
	 * */
	public static long findLargestCharacterLengthDB() {
		// With the constants below, the result is the maximum of 32672, 4000, 8000 and 255, which
		// is 32672.
		long maxLength = 0;
		maxLength = Math.max (maxLength, MAX_CHARACTER_LENGTH_DB2);
		maxLength = Math.max (maxLength, MAX_CHARACTER_LENGTH_ORACLE);
		maxLength = Math.max (maxLength, MAX_CHARACTER_LENGTH_SQLSERVER);
		maxLength = Math.max (maxLength, MAX_CHARACTER_LENGTH_MySQL);
		return maxLength;
	}
	
	/**
	 * Find the largest index length of the supported DB's, as NLS byte length.
	 */
	public static long findMaxDBIndexLength() {
		// Each limit is halved before comparison, giving 1577, 512, 450 and 127, so the result is
		// 1577.
		long maxLength = 0;
		maxLength = Math.max(maxLength, getNLSByteLength(MAX_INDEX_LENGTH_DB2));
		maxLength = Math.max(maxLength, getNLSByteLength(MAX_INDEX_LENGTH_ORACLE));
		maxLength = Math.max(maxLength, getNLSByteLength(MAX_INDEX_LENGTH_SQLSERVER));
		maxLength = Math.max(maxLength, getNLSByteLength(MAX_INDEX_LENGTH_MySQL));
		return maxLength;
	}
	
	/**
	 * Convenience method for returning the byte length for Non Single byte support
	 * @param byteLength the single byte length
	 * @return half of the given byte length
	 */
	public static long getNLSByteLength(long byteLength) {
		// The long division truncates before Math.round sees the value, so an odd length loses its
		// half: 255 gives 127, not 128.
		return Math.round((byteLength/ 2));
	}
	
/** 
* Uses the {@link java.util.regex regular expression package}
* to match the input by the given pattern, and find all matches.
* 
* @param matches List the matches are added to
* @param regexStr The regular expression to be compiled
* @param startingLoc - index to start this matching {@link Matcher#find(int)}
* @param input The character sequence to be matched
* @return - List of matches for this pattern
*/
public static List findAll(List matches,
                           String  regexStr,
                           int     startingLoc,
                    final CharSequence  input) {

//      Compile the given regular expression into a pattern object
        Pattern pattern = Pattern.compile(regexStr);

//      Create a Matcher object for the given input,
//      which can match the input against the pattern, and find all matches of
//      the given pattern.
        Matcher matcher = pattern.matcher(input);
        
        // Each match is added and the search recurses from its end (one past it for an empty
        // match), one call level per match. The
        // matches list is filled in place and returned. find(int) throws IndexOutOfBoundsException
        // when startingLoc is negative or beyond the input length.
        if (matcher.find(startingLoc)) {
        	matches.add(matcher.group());
        	int next = matcher.end() > matcher.start() ? matcher.end() : matcher.end() + 1;
        	if (next <= input.length()) {
        		findAll(matches, regexStr, next, input);
        	}
        } 
        
		return matches;
	}
	
/**
* Uses the {@link java.util.regex regular expression package}
* to compile a regular expression into a pattern. Then create a matcher
* for a given input, which can match the input against the pattern.
* 
* @param regexStr The regular expression to be compiled
* @param input The character sequence to be removed
* @return - String with the replace all instances of the match
*/
public static String removeMatchingAll(String  regexStr,
                               final CharSequence  input) {

//      Compile the given regular expression into a pattern object
        Pattern pattern = Pattern.compile(regexStr);

//       Create a Matcher for the given input,
//       which can match the input against the pattern, and find all matches of
//       the given pattern.
        Matcher matcher = pattern.matcher(input);
        
        // With no match, the input is returned in its string form; otherwise every match is
        // removed. Example: regex "\\s" on "a b c" gives "abc".
        if (matcher.find()) {
        	return matcher.replaceAll("");
        } 
        
		return input.toString();
	}
	
    /**
     * Unsorted as declared. The validate methods reorder it in place on first use.
     */
    private static final String[] keywords =
        {
            "abstract",   "default",      "if",            "private",       "this",
            "boolean",    "do",           "implements",    "protected",     "throw",
            "break",      "double",       "import",        "public",        "throws",
            "byte",       "else",         "instanceof",    "return",        "transient",
            "case",       "extends",      "int",           "short",         "try",
            "catch",      "final",        "interface",     "static",        "void",
            "char",       "finally",      "long",          "strictfp",      "volatile",
            "class",      "float",        "native",        "super",         "while",
            "const",      "for",          "new",           "switch",        "continue",
            "goto",       "package",      "synchronized",  "assert",        "enum"
        };

    private static final String[] modelNames =
        {
            "database",   "internal",      "user"
        };
    /* Maximum allowed value 
     * for maximum size of a character 
     * column on database side 
     */ 
    public static final long MAX_CHARACTER_LENGTH_ORACLE   = 4000;
    public static final long MAX_CHARACTER_LENGTH_DB2      = 32672;
    public static final long MAX_CHARACTER_LENGTH_SQLSERVER= 8000;
    public static final long MAX_CHARACTER_LENGTH_MySQL= 255;
    
    /**
     * findMaxDBIndexLength halves these values with getNLSByteLength.
     */
    public static final long MAX_INDEX_LENGTH_ORACLE   = 3155;
    public static final long MAX_INDEX_LENGTH_DB2      = 1024;
    public static final long MAX_INDEX_LENGTH_SQLSERVER= 900;
    public static final long MAX_INDEX_LENGTH_MySQL= 255;
}
