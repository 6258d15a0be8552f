/*
 * Shortens table, column, index and view names so they fit the length limits of one database type,
 * taken from its database parameters. Each public method sets its own target length and passes the
 * name to shortenString. That method tries progressively lossier steps and returns as soon as the
 * name fits: it removes "xmetagen_", then underscores, then vowels from the end, then consonants
 * from the front, and finally truncates.
 */
package com.ibm.xmeta.sdk.physicalmodel.util;

import com.ibm.xmeta.sdk.common.DatabaseType;

/**
 *
 * Generates DB names.
 */
public class DBNameGenerator {

    /**
     * Vowels are removed before consonants and are scanned from the end of the name; matching
     * ignores case.
     */
    private static final char[] VOWELS = { 'a', 'e', 'i', 'o', 'u' };
    
    private static final char[] CONSONANTS = { 'b', 'c', 'd', 'f', 'g', 'h',
	    'j', 'k', 'l', 'm', 'n', 'p', 'q', 'r', 's', 't', 'v', 'w', 'x',
	    'y', 'z' };
    private DatabaseType dbType;

    public DBNameGenerator(DatabaseType dbType) {
	this.dbType = dbType;
    }

    public String shortenJdbcTableName(String tableName) {
	tableName = dbType.getDatabaseParameters().validateTableName(tableName);
	int maximumTableLength = dbType.getDatabaseParameters()
		.getMaximumTableNameLength();

	// Shortens to 8 characters below the table-name limit, which leaves room for text added to the
	// name later.
	return shortenString(tableName, maximumTableLength-8);
    }

    public String shortenJdbcColumnName(String columnName) {
	columnName = dbType.getDatabaseParameters().validateColumnName(
		columnName);
	int maximumKeyLength = dbType.getDatabaseParameters()
		.getMaximumColumnNameLength();

	return shortenString(columnName, maximumKeyLength);
    }

    public String shortenJdbcIndexName(String indexName) {
			indexName = dbType.getDatabaseParameters().validateIndexName(
					indexName);
			int maximumKeyLength = dbType.getDatabaseParameters()
					.getMaximumIndexNameLength();

			// Splits at the last underscore; the underscore stays on the base part, and a name
			// with no underscore has an empty suffix.
			int lpos = indexName.lastIndexOf('_');
			String baseName = null, suffix = null;
			if (lpos == -1) {
				baseName = indexName;
				suffix = "";
			} else {
				baseName = indexName.substring(0, lpos+1);
				suffix = indexName.substring(lpos+1);
			}

			// keep at most five characters of the part after the last underscore
			if (suffix.length() > 5)
				suffix = suffix.substring(0, 5);

			// The base is limited to the maximum minus 5, so the result fits once the suffix is
			// cut to at most 5 characters.
			baseName = shortenString(baseName, maximumKeyLength-5);
			return baseName+suffix;
	}

    /**
     * Example with limit 10: "customer_address" (16) loses its underscore to give
     * "customeraddress" (15). Vowels are then removed from the end (e, a, e, o, u) until the name
     * is "cstmrddrss", which is 10 characters.
     */
    private String shortenString(String theString,
	    int maximumLengthInCharacters) {
	int stringLength = theString.length();
	if (stringLength <= maximumLengthInCharacters) {
	    return theString;
	}

	theString = shortenPackage(theString);

	stringLength = theString.length();
	if (stringLength <= maximumLengthInCharacters) {
	    return theString;
	}

	// Passing 0 as the target makes every underscore after the first character go, not just enough
	// of them to fit.
	theString = removeCharacters(theString, 0, new char[] { '_' }, false);

	stringLength = theString.length();
	if (stringLength <= maximumLengthInCharacters) {
	    return theString;
	}

	theString = removeCharacters(theString, maximumLengthInCharacters,
		VOWELS, true);

	stringLength = theString.length();
	if (stringLength <= maximumLengthInCharacters) {
	    return theString;
	}

	theString = removeCharacters(theString, maximumLengthInCharacters,
		CONSONANTS, false);

	stringLength = theString.length();
	if (stringLength <= maximumLengthInCharacters) {
	    return theString;
	}

	theString = theString.substring(0, maximumLengthInCharacters);
	return theString;
    }

    // Removes matching characters (never the first one) until the string fits,
    // scanning backwards when reverse is set
    private String removeCharacters(String theString,
	    int maximumLengthInCharacters, char[] characters, boolean reverse) {
	// Only the excess over the target is removed; index 0 is never removed in either direction.
	int numToRemove = theString.length() - maximumLengthInCharacters;
	int inc = reverse ? -1 : 1;
	int endValue = reverse ? 0 : theString.length();
	int idx = reverse ? theString.length() - 1 : 1;
	while (numToRemove > 0 && idx != endValue) {
	    if (isCharInArray(Character.toLowerCase(theString.charAt(idx)),
		    characters)) {
		theString = removeCharacterAt(theString, idx);
		numToRemove--;
		// Going forward, idx stays put because the next character has shifted into it, and the end
		// bound shrinks by one. Going backward, idx just steps down.
		if (inc > 0) {
		    endValue--;
		} else {
		    idx--;
		}
	    } else {
		idx = idx + inc;
	    }
	}

	return theString;
    }

    private boolean isCharInArray(char ch, char[] characters) {
	boolean found = false;
	for (int idx = 0; !found && idx < characters.length; idx++) {
	    found = ch == characters[idx];
	}

	return found;
    }

    private String shortenPackage(String theString) {
	String ret = theString;

	// Removes only the first occurrence; 9 is the length of "xmetagen_".
	int index = ret.indexOf("xmetagen_");
	if (index >= 0)
	    ret = ret.substring(0, index) + ret.substring(index + 9);

	return ret;
    }

    private String removeCharacterAt(String theString, int index) {
	String ret = theString.substring(0, index);
	ret = ret + theString.substring(index + 1);
	return ret;
    }

	public String shortenJdbcViewName(String viewName) {
		int maximumViewLength = dbType.getDatabaseParameters().getMaximumViewNameLength();

		// Views are shortened to 10 characters below their limit.
		return shortenString(viewName, maximumViewLength - 10);
	}

	public DatabaseType getDbType() {
		return dbType;
	}

	public void setDbType(DatabaseType dbType) {
		this.dbType = dbType;
	}		

}
