package com.ibm.xmeta.pm.orm.impl.db.def;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

/** Factory class that provides column type definitions. 
 */
public abstract class DefFactory 
{
	/***********************************************************
				PRIVATE DATA
	 ***********************************************************/
	private static final Logger logger_ = Logger.getLogger(DefFactory.class.getName());


	/***********************************************************
				CONSTANTS
	 ***********************************************************/
	// commonly used constants in column definitions

	protected static final ColumnType TYPE_NONE = new ColumnType.Unknown();

	protected static final ColumnType TYPE_REF_INTERMEDIATETABLE = new ColumnType.IntermediateTableReference();

	protected static final ColumnType TYPE_INT = new ColumnType.Int();

	protected static final ColumnType TYPE_SHORT = new ColumnType.Short();

	protected static final ColumnType TYPE_LONG = new ColumnType.Long();

	protected static final ColumnType TYPE_BIT = new ColumnType.Bit();

	protected static final ColumnType TYPE_BYTE = new ColumnType.Byte();

	protected static final ColumnType TYPE_DOUBLE = new ColumnType.Double();

	protected static final ColumnType TYPE_FLOAT = new ColumnType.Float();

	protected static final ColumnType TYPE_BYTE_ARRAY = new ColumnType.ByteArray();

	// JDBC-style date
	protected static final ColumnType TYPE_JDATE = new ColumnType.JDate();

	protected static final ColumnType TYPE_DATETIME = new ColumnType.DateTime();

	protected static final ColumnType TYPE_TIME = new ColumnType.Time();

	// repository ID
	protected static final ColumnType TYPE_RID = new ColumnType.RID();

	// userID
	protected static final ColumnType TYPE_USERID = new ColumnType.UserID();

	protected static final ColumnType TYPE_CLOB = new ColumnType.Clob();

	protected static final ColumnType TYPE_BLOB = new ColumnType.Blob();

	/**
	 * These are all the fixed-label column types that deserialization can return. A new fixed type
	 * must be added here, or its label is rejected as invalid. String types are not listed because
	 * their labels carry a length.
	 */
	private static final ColumnType[] INVARIANT_TYPES =
	{
		TYPE_INT, TYPE_SHORT, TYPE_LONG, TYPE_BIT, TYPE_BYTE, TYPE_DOUBLE, TYPE_FLOAT, TYPE_BYTE_ARRAY, 
		TYPE_JDATE, TYPE_DATETIME, TYPE_TIME, TYPE_RID, TYPE_USERID, TYPE_CLOB, TYPE_BLOB, TYPE_NONE,
		TYPE_REF_INTERMEDIATETABLE
	};



	/***********************************************************
				PUBLIC METHODS
	 ***********************************************************/
	/** Hidden constructor; all external access should be through static methods. */
	private DefFactory() {
	}


	/***********************************************************
	 * Simple type accessors
	 ***********************************************************/

	/** Returns int column type. */
	public static ColumnType getColumnTypeInt() {
		return TYPE_INT;
	}

	/** Returns short column type. */
	public static ColumnType getColumnTypeShort() {
		return TYPE_SHORT;
	}

	/** Returns long column type. */
	public static ColumnType getColumnTypeLong() {
		return TYPE_LONG;
	}

	/** Returns boolean bit column type. */
	public static ColumnType getColumnTypeBit() {
		return TYPE_BIT;
	}

	/** Returns ASCII string column type of the given length.*/
	public static ColumnType getColumnTypeAsciiString(int length) {
		// A new instance is built on each call because it carries a length. The fixed types are
		// shared singletons.
		return new ColumnType.AsciiString(length);
	}

	/** Returns Unicode string column type of the given length. */
	public static ColumnType getColumnTypeString(int length) {
		return new ColumnType.UnicodeString(length);
	}

	/** Returns date column type. */
	public static ColumnType getColumnTypeJDate() {
		return TYPE_JDATE;
	}

	public static ColumnType getColumnTypeDateTime() {
		return TYPE_DATETIME;
	}

	public static ColumnType getColumnTypeTime() {
		return TYPE_TIME;
	}

	/** Returns repository ID column type. */
	public static ColumnType getColumnTypeRID() {
		return TYPE_RID;
	}

	/**
	 * Returns the user ID column type, used for the created-by and modified-by user columns.
	 */
	public static ColumnType getColumnTypeUserID() {
		return TYPE_USERID;
	}

	/** Returns column type for large Unicode strings and multi-valued features. */
	public static ColumnType getColumnTypeClob() {
		return TYPE_CLOB;
	}

	/** Returns column type for blob. */
	public static ColumnType getColumnTypeBlob() {
		return TYPE_BLOB;
	}

	/** Returns column type for a column that does not map to an actual ORM attribute. */
	public static ColumnType getColumnTypeNone() {
		return TYPE_NONE;
	}

	/** Returns column type for a reference to an intermediate table. */
	public static ColumnType getColumnTypeIntermediateTableReference() {
		return TYPE_REF_INTERMEDIATETABLE;
	}


	/***********************************************************
	 * Look up column type for a given ORM attribute.
	 ***********************************************************/

	/** Returns the default column type for the given feature.
	 */
	public static ColumnType getColumnTypeForFeature(EStructuralFeature feat)
			throws InvalidUsageException {
		// First, check for well-known types
		if(feat.isMany()) {
			// Multi-valued features always become CLOB, whatever their element type. That is why
			// this check comes first.
			return getColumnTypeClob();
		}
		EClassifier etype = feat.getEType();
		if(etype instanceof EEnum) {
			return getColumnTypeInt();
		}
		// Any feature typed by an EClass is a reference and is stored as a repository ID.
		if(etype instanceof EClass) {
			return getColumnTypeRID();
		}
		// These type-based checks run before the name-based ones. A feature named like a
		// repository ID or user column keeps the type chosen above when its type matched first.
		if(etype.getName().equals(BaseAttributes.XMETA_TEXT)) {
			return getColumnTypeClob();
		}
		if(feat.getName().equals(BaseAttributes.REPOSITORY_ID)) {
			return getColumnTypeRID();
		}
		if(feat.getName().equals(BaseAttributes.CREATED_BY_USER)) {
			return getColumnTypeUserID();
		}
		if(feat.getName().equals(BaseAttributes.MODIFIED_BY_USER)) {
			return getColumnTypeUserID();
		}

		// If string type, check for length annotation
		if(etype == EcorePackage.eINSTANCE.getEString()) {
			// The cast holds because only attributes can have EString as their type.
			int length = AnnotationUtils.getLength((EAttribute) feat);
			if(length == -1) {
				// A missing length annotation (-1) falls back to 255 with a warning instead of
				// failing.
				length = 255;
				logger_.warning("No length annotation found for string attribute " 
						+ XMetaUtils.getQualifiedName(feat) + ", defaulting to " + length);
			}
			return getColumnTypeString(length);
		}

		// Otherwise, use default for the primitive data type
		ColumnType colType = ETYPE_TO_COLTYPE.get(etype);
		// A primitive type not listed in ETYPE_TO_COLTYPE is a usage error, not a silent default.
		if(colType == null) {
			throw new InvalidParameterException("Unknown data type: " + etype);
		}
		return colType;
	}

	/**
	 * This is declared after the TYPE_ constants. Static initializers run in textual order, so the
	 * map below never sees a null constant.
	 */
	private static final Map<EClassifier, ColumnType> ETYPE_TO_COLTYPE;
	static {
		// Maps Ecore primitive data types to their default column types
		EcorePackage ecorePkg = EcorePackage.eINSTANCE;
		Map<EClassifier, ColumnType> mapTypes = new HashMap<EClassifier, ColumnType>();
		mapTypes.put(ecorePkg.getEBoolean(), TYPE_BIT);
		mapTypes.put(ecorePkg.getEBooleanObject(), TYPE_BIT);
		mapTypes.put(ecorePkg.getEByte(), TYPE_BYTE);
		mapTypes.put(ecorePkg.getEByteObject(), TYPE_BYTE);
		mapTypes.put(ecorePkg.getEByteArray(), TYPE_BYTE_ARRAY);
		// Characters are stored as SHORT columns.
		mapTypes.put(ecorePkg.getEChar(), TYPE_SHORT);
		mapTypes.put(ecorePkg.getECharacterObject(), TYPE_SHORT);
		mapTypes.put(ecorePkg.getEDate(), TYPE_JDATE);
		mapTypes.put(ecorePkg.getEDouble(), TYPE_DOUBLE);
		mapTypes.put(ecorePkg.getEDoubleObject(), TYPE_DOUBLE);
		mapTypes.put(ecorePkg.getEFloat(), TYPE_FLOAT);
		mapTypes.put(ecorePkg.getEFloatObject(), TYPE_FLOAT);
		mapTypes.put(ecorePkg.getEInt(), TYPE_INT);
		mapTypes.put(ecorePkg.getEIntegerObject(), TYPE_INT);
		mapTypes.put(ecorePkg.getELong(), TYPE_LONG);
		mapTypes.put(ecorePkg.getELongObject(), TYPE_LONG);
		mapTypes.put(ecorePkg.getEShort(), TYPE_SHORT);
		mapTypes.put(ecorePkg.getEShortObject(), TYPE_SHORT);
		// The map is wrapped as unmodifiable, so it can be shared across threads without further
		// copies.
		ETYPE_TO_COLTYPE = Collections.unmodifiableMap(mapTypes);
	}


	/***********************************************************
	 * Serialization methods
	 ***********************************************************/

	/** Returns the column type for the given serialized label. String types carry their
	    length after the type tag; all other types are matched against the invariant types. */
	public static ColumnType getColumnTypeFromSerialized(String label)
			throws InvalidUsageException {
		if(label.startsWith("AS")) {
			// The length starts right after the tag. For example, "AS40" parses "40" to 40. A bare
			// "AS" parses an empty string and fails as an invalid number.
			int len = getLengthFromLabel(label, "AS".length());
			return getColumnTypeAsciiString(len);
		}
		if(label.startsWith("US")) {
			// A bare "US" is rejected here with its own message.
			if(label.length() == "US".length()) {
				throw new InvalidParameterException("Missing length value in " + label);
			}
			// One character after the "US" tag is skipped, so parsing starts at index 3.
			int len = getLengthFromLabel(label, "US".length()+1); 
			return getColumnTypeString(len);
		}
		for(ColumnType ct: INVARIANT_TYPES) {
			if(ct.getSerializedLabel().equals(label)) {
				return ct;
			}
		}
		throw new InvalidParameterException("Invalid column type: " + label);
	}


	/***********************************************************
	 * Miscellaneous construction helpers
	 ***********************************************************/

	/**
	 * @return the SQL variant accepted by this factory. This applies to both SQL syntax and data 
	 * types.
	 */
	public abstract SqlVariant getSqlVariant();


	/***********************************************************
	 * Private helper methods
	 ***********************************************************/

	/**
	 * @param s the serialized string.
	 * @param startIdx the index at which we want to extract the numerical length value.
	 * @return the length value in the serialized string.
	 */
	private static int getLengthFromLabel(String s, int startIdx)
			throws InvalidUsageException {
		// No range check is made, so a negative length such as "-1" is accepted as is.
		String substr = s.substring(startIdx);
		try{
			return Integer.parseInt(substr);

		}
		catch(NumberFormatException e){
			// A non-numeric or empty length is reported as a usage error instead of a
			// NumberFormatException.
			throw new InvalidParameterException("Invalid number: " + substr);
		}
	}


}
