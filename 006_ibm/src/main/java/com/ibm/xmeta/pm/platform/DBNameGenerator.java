package com.ibm.xmeta.pm.platform;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.pm.orm.impl.db.PClass;
import com.ibm.xmeta.sdk.common.DatabaseType;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

public class DBNameGenerator {
	
	public final static String COLUMN_SUFFIX = "_xmeta";

	//letters removed when a name has to be shortened
	private final static char[] VOWELS = { 'a', 'e', 'i', 'o', 'u' };
	/**
	 * Lowercase only, because removeCharacters lowercases each character before comparing, so
	 * uppercase letters match too.
	 */
	private final static char[] CONSONANTS =
		{
			'b',
			'c',
			'd',
			'f',
			'g',
			'h',
			'j',
			'k',
			'l',
			'm',
			'n',
			'p',
			'q',
			'r',
			's',
			't',
			'v',
			'w',
			'x',
			'y',
			'z'};
	
	
	private DatabaseType dbType_;
	
	public DBNameGenerator(DatabaseType dbType) {
		dbType_ = dbType;
	}

	
	/**
	 * @param tableName the table name to be shortened
	 * @return the shortened table name, if needed
	 */
	public String shortenJdbcTableName(String tableName) {
		//first, validate
		tableName = dbType_.getDatabaseParameters().validateTableName(tableName);
		
		
		// Leaves 8 characters of headroom below the platform limit; for example, a limit of 30
		// shortens names to 22.
		int maximumTableLength = dbType_.getDatabaseParameters().getMaximumTableNameLength();
		
		//shorten
		return shortenString(tableName,  maximumTableLength - 8);
	}

	/**
	 * @param columnName the column name to be shortened
	 * @return the shortened column name, if needed
	 */
	public String shortenJdbcColumnName(String columnName) {
		//first, validate
		columnName = dbType_.getDatabaseParameters().validateColumnName(columnName);
		
		
		int maximumKeyLength = dbType_.getDatabaseParameters().getMaximumColumnNameLength();
		
		//shorten
		return shortenString(columnName, maximumKeyLength);
	}
	
	/**
	 * @param indexName the index name to be shortened
	 * @return the shortened index name, if needed
	 */
	public String shortenJdbcIndexName(String indexName) {
		//first, validate
		indexName = dbType_.getDatabaseParameters().validateIndexName(indexName);
		
		//get common information
		int maximumKeyLength = dbType_.getDatabaseParameters().getMaximumIndexNameLength();
		
		//try to separate base name and suffix
		String baseName = null;
		String suffix = null;
		// The suffix is the text after the last underscore, and the underscore stays with the
		// base. For example, "abc_def1234567" gives base "abc_" and suffix "def12" after the
		// 5-character cut.
		int lpos = indexName.lastIndexOf('_');
		if(lpos==-1) {
			baseName = indexName;
			suffix = "";
		} else {
			baseName = indexName.substring(0, lpos+1);
			suffix = indexName.substring(lpos+1);
		}
		
		//limit the suffix to 5 characters
		if(suffix.length()>5) {
			// The base is capped at the limit minus 5, so base plus suffix never exceeds the
			// limit.
			suffix = suffix.substring(0, 5);
		}
		
		//shorten
		baseName = shortenString(baseName, maximumKeyLength - 5);
		
		//return
		return baseName+suffix;
	}
	
	/**
	 * Steps run cheapest first and stop once the string fits: drop "xmetagen_", drop underscores,
	 * drop vowels from the end, drop consonants from the start, then truncate. For example, with
	 * limit 6, "ab_cd_ef" becomes "abcdef" after the underscore step.
	 */
	private String shortenString(String theString, int maximumLengthInCharacters) {
		int stringLength = theString.length();
    	
    	if(stringLength<=maximumLengthInCharacters) {
    		return theString;
    	}
    	
		//remove xmetagen_ if needed
		theString = shortenPackage(theString);
		stringLength = theString.length();
    	if(stringLength<=maximumLengthInCharacters) {
    		return theString;
    	}
		
		//remove underscores if needed
		theString = removeCharacters(theString, 0, new char[] { '_' }, false);
		stringLength = theString.length();
    	if(stringLength<=maximumLengthInCharacters) {
    		return theString;
    	}
		
		//remove vowels if needed
		theString = removeCharacters(theString, maximumLengthInCharacters, VOWELS, true);
		stringLength = theString.length();
    	if(stringLength<=maximumLengthInCharacters) {
    		return theString;
    	}
		
		//remove consonants if needed
		theString = removeCharacters(theString, maximumLengthInCharacters, CONSONANTS, false);
		stringLength = theString.length();
    	if(stringLength<=maximumLengthInCharacters) {
    		return theString;
    	}
		
		//last resort cut, should not be necessary
		theString = theString.substring(0, maximumLengthInCharacters);
    	return theString;		
	}

	/**
	 * Removes the given characters (case-insensitively) until the string fits the maximum length.
	 * The first character is never removed.
	 * @param theString the string to shorten
	 * @param maximumLengthInCharacters the length to reach
	 * @param characters the characters that may be removed
	 * @param reverse true to scan from the end of the string
	 * @return the shortened string
	 */
	private String removeCharacters(String theString, int maximumLengthInCharacters, char[] characters, boolean reverse) {
		// numToRemove counts down to the target length; with a limit of 0, as in the underscore
		// step, every match is removed.
		int numToRemove = theString.length()-maximumLengthInCharacters;
		int inc = reverse ? -1 : 1;
		int endValue = reverse ? 0 : theString.length();
		// Index 0 is never examined in either direction, so the first character always survives.
		int idx = reverse ? theString.length()-1 : 1;
		while(numToRemove>0 && idx!=endValue) {
			if(isCharInArray(Character.toLowerCase(theString.charAt(idx)), characters)) {
				theString = removeCharacterAt(theString, idx);
				--numToRemove;
				// After a removal the forward scan stays on idx, since the next character shifts
				// into it, and the end moves in by one; the backward scan steps to idx-1.
				if(inc>0) {
					--endValue;
				} else {
					--idx;
				}
			} else {
				idx += inc;
			}
		}
		return theString;
	}
	
	private boolean isCharInArray(char ch, char[] characters) {
		boolean found = false;
		int idx = 0;
		while(!found && idx<characters.length) {
			found = ch==characters[idx];
			++idx;
		}
		return found;
	}
	
	
	private String shortenPackage(String theString) {
		String ret = theString;
		int index = ret.indexOf("xmetagen_");
		if(index>=0) {

			// 9 is the length of "xmetagen_"; only the first occurrence is removed.
			ret = ret.substring(0, index) + ret.substring(index+9);
		}
		return ret;
	}
	
   
	
	private String removeCharacterAt(String theString, int index) {
		String ret = theString.substring(0,index) ;
		ret += theString.substring(index+1);
		return ret;
	}
	
	public String shortenJdbcViewName(String viewName)   {
		int maximumViewLength = dbType_.getDatabaseParameters().getMaximumViewNameLength();
		// Leaves 10 characters of headroom below the platform view-name limit.
		return shortenString(viewName,  maximumViewLength - 10);
	}


	/**
	 * @return the dbType_
	 */
	public DatabaseType getDbType() {
		return dbType_;
	}


	/**
	 * @param dbType the dbType_ to set
	 */
	public void setDbType(DatabaseType dbType) {
		this.dbType_ = dbType;
	}
	
	
	
	
	/**
	 * Appends "_xmeta", so for example "name" becomes "name_xmeta".
	 */
	public static String getDBColumnName( EStructuralFeature feat) {
		return feat.getName() + COLUMN_SUFFIX;
	}
	
	public static String getDBColumnName( String featName) {
		return featName + COLUMN_SUFFIX;
	}
	
	public static String getDBTableName(EClass eclass) {
	    return getDBTableName(eclass.getEPackage(), eclass);
	}
	
	public static String getDBTableName(  EPackage epkg, EClass eclass) {
		// Dots in the package name become underscores; for example, package "a.b" and class "C"
		// give "a_b_C".
		String name = epkg.getName().replace('.', '_') + "_" +  eclass.getName();
		return name;
	}
	
	public static String getDBIntermediateTableName(  EReference firstRef, EReference secondRef) {
		
		EClass eclass = EObjectUtils.getContainingType(firstRef);
		EPackage epkg = eclass.getEPackage();
		String secondRefName;
		if(secondRef != null) {
			secondRefName = secondRef.getName();
		} else {
			// Without an opposite reference, the name ends with "refFrom_" plus the first
			// reference name.
			secondRefName = "refFrom_" + firstRef.getName();
		}
		return epkg.getName().replace('.', '_') + "_"  + eclass.getName() + "_" + firstRef.getName() + "_" + secondRefName;
	}
	
	public static String getDBViewName( PClass cm) {
		String viewName = "vw" + cm.getModel().getModelName().replace('.', '_') + "_" + cm.getEClassName();
		return viewName;
	}
	
	
	
	public static String getJdbcNameForOrder( String refName) {
		String ret = refName + "_order"; 
		return  ret;
	}

}
