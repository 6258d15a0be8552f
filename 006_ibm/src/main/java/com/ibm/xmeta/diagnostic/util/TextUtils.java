package com.ibm.xmeta.diagnostic.util;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.WordUtils;

/**
 * Text layout helpers for the diagnostic summaries.
 */
public class TextUtils {

	/**
	 * Returns text repeated count times ("" for a count of 0 or less).
	 */
	public static String repeat(String text, int count) {
		return StringUtils.repeat(text, count);
	}

	/**
	 * Centers text in a field of the given width, padded with spaces.
	 */
	public static String centerText(String text, int width) {
		return StringUtils.center(text, width);
	}

	/**
	 * Capitalizes the first letter of every word, e.g. "schema probe" gives "Schema Probe".
	 */
	public static String toTitleCase(String text) {
		return WordUtils.capitalize(text);
	}

	/**
	 * Splits a camel case name into words, e.g. "SchemaDiagnosticProbe" gives
	 * "Schema Diagnostic Probe".
	 */
	public static String convertToSpaceDelimitedName(String name) {
		return StringUtils.join(StringUtils.splitByCharacterTypeCamelCase(name), ' ');
	}

	/**
	 * Wraps text at width; every line after the first starts with indent and, indent included,
	 * is no wider than width either.
	 */
	public static String wordWrapText(String text, int width, String indent,
			boolean wrapLongWords) {
		String newline = DiagnosticConstants.NEWLINE;
		String first = WordUtils.wrap(text, width, newline, wrapLongWords);
		int end = first.indexOf(newline);
		if (end < 0) {
			return first;
		}
		String rest = StringUtils.stripStart(text.substring(end), " ");
		return first.substring(0, end) + newline + indent
				+ WordUtils.wrap(rest, Math.max(1, width - indent.length()),
						newline + indent, wrapLongWords);
	}
}
