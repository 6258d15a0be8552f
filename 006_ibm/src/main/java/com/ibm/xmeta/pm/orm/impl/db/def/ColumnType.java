/*
 * Defines the column types used in schema definitions. Each subclass writes its SQL type text by
 * asking a SqlVariant for the dialect's spelling, and decides whether a column described by JDBC
 * metadata matches it. Most checks compare the JDBC type code, take an Oracle path that compares
 * type names, or hand the whole test to a variant predicate. Each type carries a short label that
 * serves as its serialized form and toString.
 */
package com.ibm.xmeta.pm.orm.impl.db.def;

import java.sql.Types;

/**
 * Wraps up the type of a {@link ColumnDef}.
 * For data types with additional parameters (for example: String(255), etc.), the type will be created
 * in the {@link DefFactory}.
 */
public abstract class ColumnType {

	/**
	 * These are the labels returned by getSerializedLabel; the string types append a '.' and their
	 * length to the AS and US prefixes.
	 */
	public static final String LABEL_BIT = "BT";
	public static final String LABEL_BLOB = "BL";
	public static final String LABEL_BYTE = "B";
	public static final String LABEL_BYTEARRAY = "BA";
	public static final String LABEL_CLOB = "CL";
	public static final String LABEL_DATETIME = "DT";
	public static final String LABEL_DOUBLE = "E";
	public static final String LABEL_FLOAT = "F";
	public static final String LABEL_INT = "I";
	public static final String LABEL_JDATE = "D";
	public static final String LABEL_LONG = "L";
	public static final String LABEL_REF_INTERMEDIATETABLE = "N";
	public static final String LABEL_RID = "RS";
	public static final String LABEL_SHORT = "S";
	public static final String LABEL_ASCIISTRING_PREFIX = "AS";
	public static final String LABEL_UNICODESTRING_PREFIX = "US";
	public static final String LABEL_TIME = "T";
	public static final String LABEL_USERID = "U";

	public static final String LABEL_UNKNOWN = "UK";
	
	/**
	 * True only for the Clob and Blob subclasses.
	 */
	private boolean isLob_;
	/**
	 * Protected so the string subclasses can build a length-suffixed label, while RID and UserID
	 * return it bare.
	 */
	protected String serializedLabel_;
	
	/**
	 * Subclasses fix the flag and the label; only the string types add further state, namely their
	 * length.
	 */
	protected ColumnType(boolean lob, String label) {
		isLob_ = lob;
		serializedLabel_ = label;
	}
	
	public boolean isLob() {
		return isLob_;
	}
	
	public String getSerializedLabel() {
		return serializedLabel_;
	}
	
	
	/**
	 * Follows any getSerializedLabel override, so string types print with their length.
	 */
	public String toString() {
		return getSerializedLabel();
	}
	
	/**
	 * Appends this type's SQL type text; ColumnDef.generateDDL calls it right after the column
	 * name.
	 */
	public abstract void addToBuffer(StringBuilder sb, SqlVariant variant);
	
	/**
	 * Checks if a database column is compatible with this def
	 * @param variant
	 * @param colType
	 * @param colTypeName
	 * @param colSize
	 * @param colDecDigits
	 * @param colRadix
	 * @param colCharBytesLen for char types, the number of bytes for the character, because of UTF chars.
	 * @return true if the column is compatible
	 */
	public abstract boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen);
	
	/**
	 * Writes no type text and never matches a database column, so a column of this type gets
	 * nothing after its name in DDL and always fails compatibility.
	 */
	public static class Unknown extends ColumnType {
		public Unknown() { super(false, LABEL_UNKNOWN); }
		
		public void addToBuffer(StringBuilder sb, SqlVariant variant) { /* noop */ }
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return false;
		}
	}

	
	/**
	 * Behaves like Unknown apart from its label: it writes no type text and matches no database
	 * column.
	 */
	public static class IntermediateTableReference extends ColumnType {
		public IntermediateTableReference() { super(false, LABEL_REF_INTERMEDIATETABLE); }
		
		public void addToBuffer(StringBuilder sb, SqlVariant variant) { /* noop */ }
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return false;
		}
	}

	public static class Int extends ColumnType {
		public Int() { super(false, LABEL_INT); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getInt());
		}
		// For Oracle, compare the type name with its size against the variant's int type
		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// The reported name and size are joined as name(size); for example, a name "T" with
			// size 10 becomes "T(10)", which must equal the variant's int text, ignoring case. The
			// JDBC type code is not consulted.
			if(variant instanceof SqlVariant.Oracle) {
				String expectedTypeStr = variant.getInt();
				String returnedTypeStr = colTypeName + "(" + colSize + ")";
				return expectedTypeStr.equalsIgnoreCase(returnedTypeStr);
			}
			else {
				// Other variants match on the JDBC INTEGER code alone, ignoring name and size.
				return colType == Types.INTEGER;
			}
		}
	}
	
	public static class Long extends ColumnType {
		public Long() { super(false, LABEL_LONG); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getLong());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// For Oracle, compare the type name with its size against the variant's long type
			if(variant instanceof SqlVariant.Oracle) {
				String expectedTypeStr = variant.getLong();
				String returnedTypeStr = colTypeName + "(" + colSize + ")";
				return expectedTypeStr.equalsIgnoreCase(returnedTypeStr);
			}
			else {
				return colType == Types.BIGINT;
			}
		}
	}
	
	public static class Short extends ColumnType {
		public Short() { super(false, LABEL_SHORT); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getSmallInt());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// For Oracle, compare the type name with its size against the variant's small int type
			if(variant instanceof SqlVariant.Oracle) {
				String expectedTypeStr = variant.getSmallInt();
				String returnedTypeStr = colTypeName + "(" + colSize + ")";
				return expectedTypeStr.equalsIgnoreCase(returnedTypeStr);
			}
			else {
				return colType == Types.SMALLINT;
			}
		}
	}
	
	public static class Bit extends ColumnType {
		public Bit() { super(false, LABEL_BIT); }
		
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getBit());
		}
		
		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return variant.isBitColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}
	
	public static class Byte extends ColumnType {
		public Byte() { super(false, LABEL_BYTE); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getByte());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// For Oracle, compare the type name with its size against the variant's byte type
			if(variant instanceof SqlVariant.Oracle) {
				String expectedTypeStr = variant.getByte();
				String returnedTypeStr = colTypeName + "(" + colSize + ")";
				return expectedTypeStr.equalsIgnoreCase(returnedTypeStr);
			}
			else {
				// Accepts both the SMALLINT and TINYINT codes, unlike Short, which accepts
				// SMALLINT only.
				return (colType == Types.SMALLINT || colType == Types.TINYINT);
			}
		}
	}
	
	public static class Double extends ColumnType {
		public Double() { super(false, LABEL_DOUBLE); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getDouble());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// Every variant is checked on JDBC codes here: FLOAT with size 53 matches, while FLOAT
			// with size 24 does not.
			return (colType == Types.DOUBLE || 
				(colType == Types.FLOAT && colSize >= 53)); //float types in some db's return up to 53 precision
		}
	}
	
	public static class Float extends ColumnType {
		public Float() { super(false, LABEL_FLOAT); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getFloat());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// For Oracle, only the type name is compared against the variant's float type
			if(variant instanceof SqlVariant.Oracle) {
				String expectedTypeStr = variant.getFloat();
				String returnedTypeStr = colTypeName;
				return expectedTypeStr.equalsIgnoreCase(returnedTypeStr);
			}
			else {
				// REAL is required here; a FLOAT code is accepted only by Double, and only at size
				// 53 or more.
				return colType == Types.REAL;
			}			
		}
	}
	
	public static class ByteArray extends ColumnType {
		public ByteArray() { super(false, LABEL_BYTEARRAY); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getByteArray());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			// Uses the same variant check as Blob, so a column created from the getByteArray text
			// is compatible only if isBlobColumn accepts it.
			return variant.isBlobColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}
	
	
	/**
	 * A variable-length string measured in characters, assuming two bytes per character when
	 * checking byte capacity.
	 */
	public static class UnicodeString extends ColumnType {
		private int len_;
		public UnicodeString(int length) { this(length, LABEL_UNICODESTRING_PREFIX); }
		protected UnicodeString(int length, String label) { 
			super(false, label);
			len_ = length;
		}
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.get2ByteString());
			
			int length = len_;
			if (variant instanceof SqlVariant.Oracle) {
				// Example: if the variant's maximum is 4000, the cap is 2000, so a length of 3000
				// is emitted as 2000. Other variants emit the length unchanged, and len_ itself is
				// never altered.
				final int maxLength = variant.getMaximumVarcharLength() / 2; //Oracle counts in chars, not bytes
				if (length > maxLength) {
					length = maxLength;
				}
			}
			sb.append('(').append(length).append(')');
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			if (variant instanceof SqlVariant.Oracle) {
				// Oracle is matched by type name only, while other variants must report the JDBC
				// VARCHAR code.
				if (! colTypeName.equalsIgnoreCase("NVARCHAR2")) {
					return false;
				}
			}
			else {
				if (colType != Types.VARCHAR) {
					return false;
				}
			}
			// Example with length 64: size 64 with 128 bytes matches, but size 64 with 100 bytes
			// fails because 100 is less than 128.
			if (colSize < len_) {
				return false;
			}
			
			return colCharBytesLen >= len_ * 2;
		}
		/**
		 * Example: a length of 255 serializes as "US.255"; a label passed in by a subclass
		 * replaces the US prefix.
		 */
		@Override
		public String getSerializedLabel() {
			return serializedLabel_ + "." + len_;
		}
		public int getLength() { return len_; }
	}
	
	
	/**
	 * A single-byte variable-length string. Unlike UnicodeString, its DDL length is never capped,
	 * and its check uses the VARCHAR code for every variant, Oracle included.
	 */
	public static class AsciiString extends ColumnType {
		private int len_;
		public AsciiString(int length) {this(length, LABEL_ASCIISTRING_PREFIX);}
		protected AsciiString(int length, String label) {
			super(false, label);
			len_ = length;
		}
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.get1ByteString());
			sb.append('(').append(len_).append(')');
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			if (colType != Types.VARCHAR) {
				return false;
			}
			if (colSize < len_) {
				return false;
			}
			
			// Requires one byte per character, so length 64 needs a size of at least 64 and at
			// least 64 bytes.
			return colCharBytesLen >= len_;
		}
		@Override
		public String getSerializedLabel() {
			return serializedLabel_ + "." + len_;
		}
		public int getLength() { return len_; }
	}
	
	/**
	 * A fixed 64-character ASCII string whose serialized label is the bare label, without the
	 * length suffix that AsciiString adds.
	 */
	public static class RID extends AsciiString {
		public RID() { super(64, LABEL_RID); }
		@Override
		public String getSerializedLabel() {
			return serializedLabel_;
		}
	}
	
	/**
	 * A fixed 64-character Unicode string; like RID, it serializes without a length suffix, and
	 * its DDL and compatibility rules are those of UnicodeString.
	 */
	public static class UserID extends UnicodeString {
		public UserID() { super(64, LABEL_USERID); }
		@Override
		public String getSerializedLabel() {
			return serializedLabel_;
		}
	}
	
	/**
	 * The date and time types, like Bit, Clob and Blob, leave both the DDL text and the
	 * compatibility test entirely to the variant.
	 */
	public static class JDate extends ColumnType {
		public JDate() { super(false, LABEL_JDATE); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getJDate());
		}

		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return variant.isJDateColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}

	public static class DateTime extends ColumnType {
		public DateTime() { super(false, LABEL_DATETIME); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getDateTime());
		}
		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return variant.isDateTimeColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}

	public static class Time extends ColumnType {
		public Time() { super(false, LABEL_TIME); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getTime());
		}
		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return variant.isTimeColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}

	
	public static class Clob extends ColumnType {
		public Clob() { super(true, LABEL_CLOB); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getClob());
		}
		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return variant.isClobColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}
	
	public static class Blob extends ColumnType {
		public Blob() { super(true, LABEL_BLOB); }
		@Override
		public void addToBuffer(StringBuilder sb, SqlVariant variant) {
			sb.append(variant.getBlob());
		}
		@Override
		public boolean isCompatible(SqlVariant variant, int colType, String colTypeName, int colSize, int colDecDigits, int colRadix, int colCharBytesLen) {
			return variant.isBlobColumn(colType, colTypeName, colSize, colDecDigits, colRadix, colCharBytesLen);
		}
	}
	

}
