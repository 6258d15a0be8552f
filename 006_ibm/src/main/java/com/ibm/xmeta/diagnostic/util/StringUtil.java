/*
 * Static substring and line helpers built on indexOf, lastIndexOf and StringTokenizer. Methods
 * that cut text at marker strings return null when a marker they need is absent, and boolean flags
 * choose whether the marker text stays in the result. The two-marker variants and
 * getNthOccurenceSubString trim their results; the single-marker ones do not.
 */
package com.ibm.xmeta.diagnostic.util;

import com.ibm.xmeta.diagnostic.exception.DiagnosticException;

import java.util.StringTokenizer;

public class StringUtil {
	/**
	 * Returns from the first occurrence of startString to the end: ("key=value", "=", false) gives
	 * "value", and with true gives "=value".
	 */
	public static String extractSubString(String originString, String startString,
			boolean includeStrtStr) throws DiagnosticException {
		int startIndex = originString.indexOf(startString);

		if (startIndex < 0)
			return null;

		if (includeStrtStr == false)
			startIndex += startString.length();

		return originString.substring(startIndex);
	}

	/**
	 * Same as the three-argument extractSubString but anchored at the last occurrence: ("a/b/c",
	 * "/", false) gives "c".
	 */
	public static String subStringWithLastOccurenceString(String originString,
			String lastOccrString, boolean includeLstocrStr)
			throws DiagnosticException {
		int startIndex = originString.lastIndexOf(lastOccrString);
		if (startIndex < 0)
			return null;

		if (includeLstocrStr == false)
			startIndex += lastOccrString.length();

		return originString.substring(startIndex);
	}

	/**
	 * A null startString starts at index 0 and a null endString runs to the end. Both markers use
	 * their first occurrence in the whole string, so an endString first found before the start
	 * index makes substring throw StringIndexOutOfBoundsException. Example: ("[x]", "[", "]",
	 * false, false) gives start 1, end 2, result "x".
	 */
	public static String extractSubString(String originString, String startString,
			String endString, boolean includeStrtStr, boolean includeEndStr)
			throws DiagnosticException {
		int startIndex = 0;

		if (startString != null) {
			startIndex = originString.indexOf(startString);

			if (startIndex < 0)
				return null;

			if (includeStrtStr == false)
				startIndex += startString.length();
		}

		int endIndex = 0;
		if (endString != null) {
			endIndex = originString.indexOf(endString);
			if (endIndex < 0)
				return null;

			if (includeEndStr == true)
				endIndex += endString.length();

			return originString.substring(startIndex, endIndex).trim();
		}
		return originString.substring(startIndex).trim();
	}

	/**
	 * Uses the first firstOccrString and the last lastOccrString: ("(a(b)c)", "(", ")", false,
	 * false) gives start 1, end 6, result "a(b)c". With only one marker given, the result runs
	 * from that marker's index to the end. If the start index lies after the end index the two are
	 * swapped rather than failing.
	 */
	public static String subStringWithFirstAndLastOccurenceStrings(String originString,
			String firstOccrString, String lastOccrString, boolean includeFstocrStr,
			boolean includeLastocrStr) throws DiagnosticException {
		int firstOccrStrIndex = 0;

		if (firstOccrString != null) {
			firstOccrStrIndex = originString.indexOf(firstOccrString);
			if (firstOccrStrIndex < 0)
				return null;

			if (includeFstocrStr == false)
				firstOccrStrIndex += firstOccrString.length();
		}

		int lastOccrStrIndex = 0;
		if (lastOccrString != null) {
			lastOccrStrIndex = originString.lastIndexOf(lastOccrString);
			if (lastOccrStrIndex < 0)
				return null;

			if (includeLastocrStr == true)
				lastOccrStrIndex += lastOccrString.length();
		}

		if (lastOccrString == null)
			return originString.substring(firstOccrStrIndex).trim();

		if (firstOccrString == null)
			return originString.substring(lastOccrStrIndex).trim();

		if (firstOccrStrIndex < lastOccrStrIndex)
			return originString.substring(firstOccrStrIndex, lastOccrStrIndex).trim();
		else
			return originString.substring(lastOccrStrIndex, firstOccrStrIndex).trim();
	}

	/**
	 * Each search starts one past the previous hit, so overlapping matches count:
	 * indexOfNth("aaa", "aa", 2) is 1. Returns -1 when there are fewer than number matches, and
	 * also when number is 0 or less.
	 */
	public static int indexOfNth(String inStr, String searchStr, int number) {
		String partStr = inStr;
		int index = -1;
		for (int i = 0; i < number; i++) {
			index = partStr.indexOf(searchStr, index + 1);
			if (index < 0)
				break;
		}
		return index;
	}

	/**
	 * The nth start and nth end markers are counted independently: ("<a>1</a><a>2</a>", "<a>",
	 * "</a>", 2) finds start 8 and end 12 and returns "2".
	 */
	public static String getNthOccurenceSubString(String originStr, String startStr,
			String endStr, int number) {
		int startIndex = indexOfNth(originStr, startStr, number);
		int endIndex = indexOfNth(originStr, endStr, number);
		if (startIndex >= 0 && endIndex >= 0)
			return originStr.substring(startIndex + startStr.length(), endIndex).trim();
		else
			return null;
	}

	/**
	 * StringTokenizer treats each character of NEWLINE as a separate delimiter and drops empty
	 * tokens, so "\r\n" splits cleanly and blank lines disappear. Each kept line is followed by
	 * NEWLINE; null means no line matched.
	 */
	public static String extractLinesWithRequiredString(String originnStr,
			String requiredStr) {
		StringTokenizer sTokenizer = new StringTokenizer(originnStr,
				DiagnosticConstants.NEWLINE);
		StringBuffer extractLineBuffer = new StringBuffer();

		extractLineBuffer.setLength(0);

		while (sTokenizer.hasMoreTokens()) {

			String tokenString = sTokenizer.nextToken();
			if (tokenString.indexOf(requiredStr) >= 0) {
				extractLineBuffer.append(tokenString);
				extractLineBuffer.append(DiagnosticConstants.NEWLINE);
			}
		}

		if (extractLineBuffer.length() == 0)
			return null;

		return extractLineBuffer.toString();

	}

	/**
	 * Lines are split as in extractLinesWithRequiredString, so blank lines are never counted.
	 */
	public static int getLineCountWithRequiredString(String originnStr, String requiredStr) {
		StringTokenizer sTokenizer = new StringTokenizer(originnStr,
				DiagnosticConstants.NEWLINE);
		int count = 0;
		while (sTokenizer.hasMoreTokens()) {

			String tokenString = sTokenizer.nextToken();
			if (tokenString.indexOf(requiredStr) >= 0) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Consecutive delimiters collapse, so ("a//b/", "/") gives "b"; null when there are no tokens.
	 */
	public static String getLastToken(String originString, String tokenStr) {
		StringTokenizer strTokenizer = new StringTokenizer(originString, tokenStr);
		String lastToken = null;
		while (strTokenizer.hasMoreTokens())
			lastToken = strTokenizer.nextToken();

		return lastToken;

	}

	/**
	 * tokneNumber counts from 1: ("a b c", " ", 2) gives "b". A number past the last token makes
	 * nextToken throw NoSuchElementException, and 0 or less returns null.
	 */
	public static String getNthToken(String originString, String tokenStr, int tokneNumber) {
		StringTokenizer strTokenizer = new StringTokenizer(originString, tokenStr);
		String nthToken = null;
		for (int count = 0; count < tokneNumber; count++)
			nthToken = strTokenizer.nextToken();

		return nthToken;

	}
}
