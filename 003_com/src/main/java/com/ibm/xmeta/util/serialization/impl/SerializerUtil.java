package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.deser.DatePool;
import com.ibm.xmeta.util.serialization.impl.deser.JVObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.StringPool;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;

/**
 * Collection of useful constants and utilities for serialization and deserialization.
 */
public final class SerializerUtil {
	
	// written at the start of the lead section and the end of the end section
	public static final int CHECK_BYTES = 0x1014;

	/**
	 * Written at offset 0 of the header section.
	 */
	public static final int SERIALIZATION_FORMAT_VERSION = 1;

	/**
	 * Written at offset 4 of the header section.
	 */
	public static final int SERIALIZATION_IMPL_VERSION = 1;

	// the character encoding for default string serialization
	public static final String CHARSET_UTF8 = "UTF-8";
	// the character encoding for simple string serialization
	public static final String CHARSET_ASCII = "US-ASCII";
	
	// Reference index for null value
	public static final int NULL_IDX = 0;
	
	public static final byte EMPTY_BYTE = 0;
	public static final byte EMPTY_INT = 0;

	// Section types
	public static final byte SEC_TYPE_HEADER = -1;
	/**
	 * Section type codes are negative, so they never collide with SEC_TYPE_NONE (0), which the
	 * lead and end sections use.
	 */
	public static final byte SEC_TYPE_STRINGS_ASCII = -2;
	public static final byte SEC_TYPE_STRINGS_STANDARD= -3;
	public static final byte SEC_TYPE_DATES = -4;
	public static final byte SEC_TYPE_JVOBJECTS = -5;
	public static final byte SEC_TYPE_MODELS = -6;
	public static final byte SEC_TYPE_EOBJECTS = -7;
	public static final byte SEC_TYPE_REFERENCES = -8;
	public static final byte SEC_TYPE_TRAILER = -9;
	
	// Number of sections in standard order
	public static final int DEFAULT_NUM_SECTIONS = 9;
	
	// stream section types
	public static final byte SEC_TYPE_NONE = 0x00;
	
	// object type codes
	public static final byte OBJ_TYPE_FULL_EOBJECT = 0x01;
	public static final byte OBJ_TYPE_XMETA_PROXY = 0x02;
	public static final byte OBJ_TYPE_EMF_PROXY = 0x03;
	public static final byte OBJ_TYPE_STUB_EOBJECT = 0x04;
	// Java object reference
	public static final byte OBJ_TYPE_JAVA_OBJECT = 0x09;
	

	// attribute data types codes
	public static final byte ATTR_VALUE_TYPE_NULL = 0x00;
	
	/**
	 * These tags are stored in the serialized bytes, so changing a value breaks reading of
	 * existing data. Unassigned codes in between fall to the reader's unsupported-type error.
	 */
	public static final byte ATTR_VALUE_TYPE_BOOLEAN_OBJ__TRUE = 0x03;
	public static final byte ATTR_VALUE_TYPE_BOOLEAN_OBJ__FALSE = 0x04;
	
	public static final byte ATTR_VALUE_TYPE_BYTE_OBJ  = 0x07;
	public static final byte ATTR_VALUE_TYPE_BYTE_OBJ__ZERO  = 0x08;
	
	public static final byte ATTR_VALUE_TYPE_BYTE_ARRAY = 0x09;
	
	public static final byte ATTR_VALUE_TYPE_CHAR_OBJ  = 0x0B;
	
	public static final byte ATTR_VALUE_TYPE_DATE = 0x0C;
	
	public static final byte ATTR_VALUE_TYPE_DOUBLE_OBJ  = 0x0F;
	public static final byte ATTR_VALUE_TYPE_DOUBLE_OBJ__ZERO  = 0x10;
	
	public static final byte ATTR_VALUE_TYPE_ENUM  = 0x11;
	
	public static final byte ATTR_VALUE_TYPE_FLOAT_OBJ  = 0x14;
	public static final byte ATTR_VALUE_TYPE_FLOAT_OBJ__ZERO  = 0x15;
	
	public static final byte ATTR_VALUE_TYPE_INT_OBJ  = 0x18;
	public static final byte ATTR_VALUE_TYPE_INT_OBJ__ZERO  = 0x19;
	
	public static final byte ATTR_VALUE_TYPE_LONG_OBJ  = 0x1C;
	public static final byte ATTR_VALUE_TYPE_LONG_OBJ__ZERO  = 0x1D;
	
	public static final byte ATTR_VALUE_TYPE_SHORT_OBJ  = 0x20;
	public static final byte ATTR_VALUE_TYPE_SHORT_OBJ__ZERO  = 0x21;

	public static final byte ATTR_VALUE_TYPE_STRING = 0x22;
	
	public static final byte ATTR_VALUE_TYPE_TEXT = 0x23;
	
	/**
	 * Shared instances returned by the reader for the zero tags.
	 */
	public static final Byte DEFAULT_VALUE_BYTE_ZERO = (byte)0;
	public static final Double DEFAULT_VALUE_DOUBLE_ZERO = 0d;
	public static final Float DEFAULT_VALUE_FLOAT_ZERO = 0f;
	public static final Integer DEFAULT_VALUE_INT_ZERO = 0;
	public static final Long DEFAULT_VALUE_LONG_ZERO = 0l;
	public static final Short DEFAULT_VALUE_SHORT_ZERO = (short)0;
	
	/**
	 * Kept apart from REF_VALUE_UNDEFINED (-1) and from non-negative reference ids.
	 */
	public static final int REFERENCE_ECONTAINER = -2; //-1 is reserved for undefined id
	public static final int REF_VALUE_UNDEFINED = -1;

	public final static int FEATURE_CONVERT_NO_REFERENCES = 0;
	/**
	 * These are bit flags that can be combined with OR. FEATURE_CONVERT_NO_REFERENCES is 0,
	 * meaning no bits are set.
	 */
	public final static int FEATURE_CONVERT_REFERENCES = 1;
	public final static int FEATURE_CONVERT_ALL_ATTRIBUTES = 1 << 1;
	public final static int FEATURE_CONVERT_SELECTIVE_ATTRIBUTES = 1 << 2;

	public final static byte FOR_UPDATE_OPTION_NULL = 1;

	public final static byte FOR_UPDATE_OPTION_NONE = 2;
	public final static byte FOR_UPDATE_OPTION_ALL = 3;

	public final static Object DUMMY_OBJECT = new Object();
	
	/**
	 * common helper static utility class - no constructor
	 */
	private SerializerUtil() {}
	
	/*********************************************************************************
	 * Predefined section contents
	 */
	
	public static final SectionBinaryContent PREDEFINED_LEAD_SECTION; 
	public static final SectionBinaryContent PREDEFINED_HEADER_SECTION;
	public static final SectionBinaryContent PREDEFINED_EMPTY_STRINGS_ASCII_SECTION; 
	public static final SectionBinaryContent PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION;
	public static final SectionBinaryContent PREDEFINED_EMPTY_DATES_SECTION;
	public static final SectionBinaryContent PREDEFINED_EMPTY_JVOBJECTS_SECTION;
	public static final SectionBinaryContent PREDEFINED_EMPTY_MODELS_SECTION; 
	public static final SectionBinaryContent PREDEFINED_EMPTY_EOBJECTS_SECTION;
	public static final SectionBinaryContent PREDEFINED_EMPTY_REFERENCES_SECTION;  
	public static final SectionBinaryContent PREDEFINED_EMPTY_TRAILER_SECTION;
	public static final SectionBinaryContent PREDEFINED_END_SECTION;
	
	/* Initialization */
	static {
		//--------------------------------------------------------------------------------
		// PREDEFINED CONSTANT SECTIONS
		//--------------------------------------------------------------------------------
		byte[] buf = new byte[8];
		// The lead section is 8 bytes: CHECK_BYTES at offset 0, then the section count at offset
		// 4, both big-endian. Each writeInt returns the next offset, so 0 leads to 4 and 4 leads
		// to 8.
		writeInt(buf, 0, CHECK_BYTES);
		writeInt(buf, 4, DEFAULT_NUM_SECTIONS);
		PREDEFINED_LEAD_SECTION      = new SectionBinaryContent(buf, SerializerUtil.SEC_TYPE_NONE, false);

		buf = new byte[24];
		// The header is six 4-byte ints (24 bytes): the format and implementation versions, then
		// four counts that are zero because this predefined header describes an empty
		// serialization.
		writeInt(buf, 0, SERIALIZATION_FORMAT_VERSION);
		writeInt(buf, 4, SERIALIZATION_IMPL_VERSION);
		writeInt(buf, 8, 0); // NUM_STRINGS
		writeInt(buf, 12, 0); // NUM_DATES
		writeInt(buf, 16, 0); // NUM_OBJECTS
		writeInt(buf, 20, 0); // NUM_MODELS
		PREDEFINED_HEADER_SECTION       = new SectionBinaryContent(buf, SerializerUtil.SEC_TYPE_HEADER, false);

		// Empty sections carry null content and only their type code.
		PREDEFINED_EMPTY_STRINGS_ASCII_SECTION      = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_STRINGS_ASCII, false);
		PREDEFINED_EMPTY_STRINGS_STANDARD_SECTION   = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_STRINGS_STANDARD, false);
		PREDEFINED_EMPTY_DATES_SECTION              = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_DATES, false);
		PREDEFINED_EMPTY_JVOBJECTS_SECTION          = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_JVOBJECTS, false);
		PREDEFINED_EMPTY_MODELS_SECTION             = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_MODELS, false);
		PREDEFINED_EMPTY_EOBJECTS_SECTION           = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_EOBJECTS, false);
		PREDEFINED_EMPTY_REFERENCES_SECTION         = new SectionBinaryContent(null, SerializerUtil.SEC_TYPE_REFERENCES, false);

		buf = new byte[12];
		writeInt(buf, 0, 0); // CRC-32
		writeInt(buf, 4, 0); // NUM_MODIFIED_OBJECTS
		writeInt(buf, 4, 0); // NUM_DELETED_OBJECTS
		PREDEFINED_EMPTY_TRAILER_SECTION        = new SectionBinaryContent(buf, SerializerUtil.SEC_TYPE_TRAILER, false);

		buf = new byte[12];
		writeInt(buf, 0, 0); // Reserved
		writeInt(buf, 4, 0); // Reserved
		// The end section repeats CHECK_BYTES at offset 8, after two reserved ints. A reader can
		// then match the same marker at both ends of the stream.
		writeInt(buf, 8, CHECK_BYTES);
		PREDEFINED_END_SECTION       = new SectionBinaryContent(buf, SerializerUtil.SEC_TYPE_NONE, false);
	}
	
	
	//------------------------------------------------------------------------------
	// Utility methods
	//------------------------------------------------------------------------------
	
	/**
	 * Writes the specified byte to the output stream
	 * @param os the output stream
	 * @param b the byte to write
	 * @throws IOException
	 */
	public static void writeByte(OutputStream os, byte b) throws IOException {
		os.write(b);
	}

	/**
	 * Writes the specified char to the output stream (2 bytes)
	 * @param os the output stream
	 * @param c the char to write
	 * @throws IOException
	 */
	public static void writeChar(OutputStream os, char c) throws IOException {
		// Output is big-endian, high byte first; for example 'A' (0x0041) is written as 0x00,
		// 0x41. The 0xff mask keeps only the low 8 bits of each shifted value.
		os.write(0xff & ((int)c >> 8));
		os.write(0xff & (int)c);
	}

	/**
	 * Writes the specified short to the output stream (2 bytes)
	 * @param os the output stream
	 * @param s the short to write
	 * @throws IOException
	 */
	public static void writeShort(OutputStream os, short s) throws IOException {
		os.write(0xff & ((int)s >> 8));
		os.write(0xff & (int)s);
	}

	/**
	 * Writes the specified int to the output stream (4 bytes)
	 * @param os the output stream
	 * @param i the int to write
	 * @throws IOException
	 */
	public static void writeInt(OutputStream os, int i) throws IOException {
		// Output is big-endian; for example 0x01020304 is written as 01 02 03 04. The shift is
		// arithmetic, so -1 is written as FF FF FF FF after masking.
		os.write(0xff & (i >> 24));
		os.write(0xff & (i >> 16));
		os.write(0xff & (i >> 8));
		os.write(0xff & i);
	}

	/**
	 * Writes the specified long to the output stream (8 bytes)
	 * @param os the output stream
	 * @param l the long to write
	 * @throws IOException
	 */
	public static void writeLong(OutputStream os, long l) throws IOException {
		// Output is big-endian in 8 bytes, high byte first, using the same masking as writeInt.
		os.write((int)(0xffL & (l >> 56)));
		os.write((int)(0xffL & (l >> 48)));
		os.write((int)(0xffL & (l >> 40)));
		os.write((int)(0xffL & (l >> 32)));
		os.write((int)(0xffL & (l >> 24)));
		os.write((int)(0xffL & (l >> 16)));
		os.write((int)(0xffL & (l >> 8)));
		os.write((int)(0xffL & l));
	}
	
	/**
	 * Writes a single byte value (Byte) into a pre-allocated byte array starting at the provided position.
	 * @param outBuf output byte array, must be of enough length for the data to write
	 * @param startPos starting position in <code>outBuf</code>
	 * @param byteVal byte to write
	 * @return ending position in <code>outBuf</code> after the writing operation
	 */
	public static int writeByte(byte[] outBuf, int startPos, byte byteVal){
		int s = startPos;
		// Returns startPos + 1.
		outBuf[s++] = byteVal;
		return s;
	}

	/**
	 * Writes a single int value as 4 bytes into a pre-allocated byte array starting at the provided position.
	 * @param outBuf output byte array, must be of enough length for the data to write
	 * @param startPos starting position in <code>outBuf</code>
	 * @param intVal the int value to write
	 * @return ending position in <code>outBuf</code> after the writing operation
	 */
	public static int writeInt(byte[] outBuf, int startPos, int intVal) {
		// Returns startPos + 4; for example a start of 4 returns 8. Fewer than 4 free bytes raises
		// ArrayIndexOutOfBoundsException after the bytes that fit have been written.
		int s = startPos;
		
		//4 bytes
		outBuf[s++] = (byte)(0xff & (intVal >> 24));
		outBuf[s++] = (byte)(0xff & (intVal >> 16));
		outBuf[s++] = (byte)(0xff & (intVal >> 8));
		outBuf[s++] = (byte)(0xff & intVal);

		return s;
	}

	/**
	 * Writes a single long value as 8 bytes into a pre-allocated byte array starting at the provided position
	 * @param outBuf output byte array, must be of enough length for the data to write
	 * @param startPos starting position in <code>outBuf</code>
	 * @param longVal the long value to write
	 * @return ending position in <code>outBuf</code> after the writing operation
	 */
	public static int writeLong(byte[] outBuf, int startPos, long longVal) {
		// Returns startPos + 8, with the same bounds behaviour as writeInt.
		int s = startPos;
		
		//8 bytes
		outBuf[s++] = (byte)(0xffL & (longVal >> 56));
		outBuf[s++] = (byte)(0xffL & (longVal >> 48));
		outBuf[s++] = (byte)(0xffL & (longVal >> 40));
		outBuf[s++] = (byte)(0xffL & (longVal >> 32));
		outBuf[s++] = (byte)(0xffL & (longVal >> 24));
		outBuf[s++] = (byte)(0xffL & (longVal >> 16));
		outBuf[s++] = (byte)(0xffL & (longVal >> 8));
		outBuf[s++] = (byte)(0xffL & longVal);

		return s;
	}
	
	/**
	 * Creates an appropriate gzip input stream
	 * @param is the gzip-compressed input stream to read from
	 * @return the gzip input stream wrapping <code>is</code>
	 * @throws IOException
	 */
	public static GZIPInputStream getGzipInputStream(InputStream is) throws IOException {
		
		GZIPInputStream gis;
		
		int buf = RepositoryClientConfiguration.getInstance().getGzipInputStreamBufferSize();
		// A configured size of zero or less falls back to the GZIPInputStream default buffer. The
		// constructor reads the gzip header, so a bad stream fails here.
		if (buf > 0) {
			gis = new GZIPInputStream(is, buf);
		}
		else {
			gis = new GZIPInputStream(is);
		}
		return gis;
	}
	
	/**
	 * Creates an appropriate gzip output stream
	 * @param os the output stream to gzip
	 * @return the gzip output stream wrapping <code>os</code>
	 * @throws IOException
	 */
	public static GZIPOutputStream getGzipOutputStream(OutputStream os) throws IOException {
		
		GZIPOutputStream gos;
		
		int buf = RepositoryClientConfiguration.getInstance().getGzipOutputStreamBufferSize();
		// A configured size of zero or less falls back to the GZIPOutputStream default buffer. The
		// constructor writes the gzip header to os.
		if (buf > 0) {
			gos = new GZIPOutputStream(os, buf);
		}
		else {
			gos = new GZIPOutputStream(os);
		}
		return gos;
	}

	
	/**
	 * Creates an instance of a wrapped byte array input.
	 * 
	 * @param binary the array
	 * @param blockNum the logical block number
	 * @param sectionType
	 * @return instance of <code>ArrayInputWrapper</code>
	 */
	public static EObjectSerialization.InputWrapper getInputWrapper(byte[] binary, int blockNum, byte sectionType) {
		// blockNum and sectionType are handed to the wrapper; the reader's error messages report
		// the block number.
		EObjectSerialization.InputWrapper iw = new ArrayInputWrapper(blockNum, sectionType, binary);
		return iw;
	}
	
	/**
	 * Returns an instance of a wrapped stream input.
	 * 
	 * @param is the stream
	 * @param blockNum the logical block number
	 * @param sectionType
	 * @return instance of <code>StreamInputWrapper</code>
	 */
	public static EObjectSerialization.InputWrapper getInputWrapper(InputStream is, int blockNum, byte sectionType) {
		EObjectSerialization.InputWrapper iw = new StreamInputWrapper(blockNum, sectionType, is);
		return iw;
	}
	
	
	/**
	 * Serializes a standard Java attribute value (scalar) using the provided serialization context
	 * @param value value to serialize
	 * @param os output stream for the result
	 * @param context serialization context holding the string, date and value object pools
	 * @throws IOException when writing fails
	 * @throws SerializationException when the value type is not supported
	 */
	public static void serializeValue(Object value, OutputStream os, SerializationContext<?> context) throws IOException, SerializationException {
		// Each value is a one-byte type tag followed by a payload that depends on the tag. Null,
		// Boolean and the zero tags have no payload at all.
		if (value == null) {
			writeByte(os, ATTR_VALUE_TYPE_NULL);
		}
		else if (value instanceof String) {
			writeByte(os, ATTR_VALUE_TYPE_STRING);
			// Strings, byte arrays and dates are written as 4-byte indexes into the context pools,
			// not inline. The reader must resolve them against the same pools.
			int idxStr = context.getStringStandardPoolIndex((String)value);
			writeInt(os, idxStr);
		}
		else if (value instanceof byte[]) {
			writeByte(os, ATTR_VALUE_TYPE_BYTE_ARRAY);
			int idxArr = context.getJavaValueObjectIndex((byte[])value);
			writeInt(os, idxArr);
		}
		else if (value instanceof Date) {
			// Write the ATTR_VALUE_TYPE_DATE byte
			writeByte(os, ATTR_VALUE_TYPE_DATE);
			int idxDate = context.getDatePoolIndex((Date)value);
			writeInt(os, idxDate);
		}
		else if (value instanceof Boolean) {
			// Write the ATTR_VALUE_TYPE_BOOLEAN byte
			writeByte(os, ((Boolean)value) ? ATTR_VALUE_TYPE_BOOLEAN_OBJ__TRUE : ATTR_VALUE_TYPE_BOOLEAN_OBJ__FALSE);
		}
		else if (value instanceof Byte) {
			// Write the ATTR_VALUE_TYPE_BYTE_OBJ byte
			byte byteVal = (byte) value;
			// Zero gets its own tag with no payload. This saves the value bytes, and the reader
			// substitutes the shared DEFAULT_VALUE_*_ZERO constant.
			if (byteVal == 0)
				writeByte(os, ATTR_VALUE_TYPE_BYTE_OBJ__ZERO);
			else {
				writeByte(os, ATTR_VALUE_TYPE_BYTE_OBJ);
				writeByte(os, byteVal);
			}
		}
		else if (value instanceof Character) {
			// Write the ATTR_VALUE_TYPE_CHAR_OBJ byte
			writeByte(os, ATTR_VALUE_TYPE_CHAR_OBJ);
			Character c = (Character) value;
			writeChar(os, c.charValue());
		}
		else if (value instanceof Double) {
			// Write the ATTR_VALUE_TYPE_DOUBLE_OBJ byte
			double dblVal = (double) value;
			if (Double.doubleToRawLongBits(dblVal) == 0L)
				writeByte(os, ATTR_VALUE_TYPE_DOUBLE_OBJ__ZERO);
			else {
				// Raw bits keep the exact bit pattern, including NaN payloads, so longBitsToDouble
				// on the reader side restores the same value.
				long bits = Double.doubleToRawLongBits(dblVal);
				writeByte(os, ATTR_VALUE_TYPE_DOUBLE_OBJ);
				writeLong(os, bits);
			}
		}
		else if (value instanceof Enumerator) {
			writeByte(os, ATTR_VALUE_TYPE_ENUM);
			// An enum is stored by literal name in the ASCII pool, not by ordinal. The reader
			// looks the name up in the EEnum passed as its type argument.
			String enumName = ((Enumerator)value).getName();
			int idxStr = context.getStringAsciiPoolIndex(enumName);
			writeInt(os, idxStr);
		}
		else if (value instanceof Float) {
			// Write the ATTR_VALUE_TYPE_FLOAT_OBJ byte
			float floatVal = (float) value;
			if (Float.floatToRawIntBits(floatVal) == 0)
				writeByte(os, ATTR_VALUE_TYPE_FLOAT_OBJ__ZERO);
			else {
				int bits = Float.floatToRawIntBits(floatVal);
				writeByte(os, ATTR_VALUE_TYPE_FLOAT_OBJ);
				writeInt(os, bits);
			}
		}
		else if (value instanceof Integer) {
			// Write the ATTR_VALUE_TYPE_INT_OBJ byte
			int intVal = (int) value;
			if (intVal == 0)
				writeByte(os, ATTR_VALUE_TYPE_INT_OBJ__ZERO);
			else {
				writeByte(os, ATTR_VALUE_TYPE_INT_OBJ);
				writeInt(os, intVal);
			}
		}
		else if (value instanceof Long) {
			// Write the ATTR_VALUE_TYPE_LONG byte
			long longVal = (long) value;
			if (longVal == 0l)
				writeByte(os, ATTR_VALUE_TYPE_LONG_OBJ__ZERO);
			else {
				writeByte(os, ATTR_VALUE_TYPE_LONG_OBJ);
				writeLong(os, longVal);
			}
		}
		else if (value instanceof Short) {
			// Write the ATTR_VALUE_TYPE_SHORT_OBJ byte
			short shortVal = (short) value;
			if (shortVal == 0)
				writeByte(os, ATTR_VALUE_TYPE_SHORT_OBJ__ZERO);
			else {
				writeByte(os, ATTR_VALUE_TYPE_SHORT_OBJ);
				writeShort(os, shortVal);
			}
		}
		else {
			// value cannot be null here because null is handled first.
			throw new UnsupportedTypeException("Unsupported attribute value " + value + " of type " + value.getClass().getName(), "-1");
		}
	}
	

	
	public static Object deserializeNextValue(EDataType type,
								EObjectSerialization.InputWrapper section,   		 	
					 			StringPool stringsAscii,
					 			StringPool stringsStandard,
					 			DatePool dates,
					 			JVObjectPool valueObjs,
								boolean sysAttribute) throws  SerializationException {

		// Read the next byte, i.e. the attribute type
		byte valueType = section.readByte();
		
		Object value;
		int idx;
		long longVal;
		
		// Each case must consume exactly the payload the writer emitted for that tag, or every
		// later value in the section is misread. An unknown tag raises UnsupportedTypeException
		// with the position as "block.position".
		switch(valueType) {
			// String
			case ATTR_VALUE_TYPE_STRING: {
				// Read the next int, i.e. the string index
				idx = section.readInt();
				// Plain strings use the standard pool. The ASCII pool is read only for enum names.
				value = stringsStandard.getString(idx);
				break;
			}
			// Byte Array
			case ATTR_VALUE_TYPE_BYTE_ARRAY: {
				// Read the next int, i.e. the byte array index
				idx = section.readInt();
				value = valueObjs.getByteArray(idx);
				break;
			}
			// Date
			case ATTR_VALUE_TYPE_DATE: {
				// Read the next int, i.e. the date index
				idx = section.readInt();
				value = dates.getDate(idx, sysAttribute);
				break;
			}
			// Boolean (Object)
			case ATTR_VALUE_TYPE_BOOLEAN_OBJ__TRUE: {
				value = Boolean.TRUE;
				break;
			}
			case ATTR_VALUE_TYPE_BOOLEAN_OBJ__FALSE: {
				value = Boolean.FALSE;
				break;
			}
			// Byte (Object)
			case ATTR_VALUE_TYPE_BYTE_OBJ: {
				byte b = section.readByte();
				value = b;
				break;
			}
			case ATTR_VALUE_TYPE_BYTE_OBJ__ZERO: {
				// Zero tags return shared boxed constants rather than new instances.
				value = DEFAULT_VALUE_BYTE_ZERO;
				break;
			}
			// Character (Object)
			case ATTR_VALUE_TYPE_CHAR_OBJ: {
				char c = section.readChar();
				value = c;
				break;
			}
			// Double (Object)
			case ATTR_VALUE_TYPE_DOUBLE_OBJ: {
				longVal = section.readLong();
				value = new Double(Double.longBitsToDouble(longVal));
				break;
			}
			case ATTR_VALUE_TYPE_DOUBLE_OBJ__ZERO: {
				value = DEFAULT_VALUE_DOUBLE_ZERO;
				break;
			}
			// Float (Object)
			case ATTR_VALUE_TYPE_FLOAT_OBJ: {
				// idx is reused here to hold the raw float bits, not an index.
				idx = section.readInt();
				value = new Float(Float.intBitsToFloat(idx));
				break;
			}
			case ATTR_VALUE_TYPE_FLOAT_OBJ__ZERO: {
				value = DEFAULT_VALUE_FLOAT_ZERO;
				break;
			}
			// Integer (Object)
			case ATTR_VALUE_TYPE_INT_OBJ: {
				idx = section.readInt();
				value = idx;
				break;
			}
			case ATTR_VALUE_TYPE_INT_OBJ__ZERO: {
				value = DEFAULT_VALUE_INT_ZERO;
				break;
			}
			// Long (Object)
			case ATTR_VALUE_TYPE_LONG_OBJ: {
				longVal = section.readLong();
				value = longVal;
				break;
			}
			case ATTR_VALUE_TYPE_LONG_OBJ__ZERO: {
				value = DEFAULT_VALUE_LONG_ZERO;
				break;
			}
			// Short (Object)
			case ATTR_VALUE_TYPE_SHORT_OBJ: {
				short s = section.readShort();
				value = s;
				break;
			}
			case ATTR_VALUE_TYPE_SHORT_OBJ__ZERO: {
				value = DEFAULT_VALUE_SHORT_ZERO;
				break;
			}
			// EMF Attribute Enum 
			case ATTR_VALUE_TYPE_ENUM: {
				// Read the next int, i.e. the enum string name index in the byte array
				idx = section.readInt();
				String enumName = stringsAscii.getString(idx);
				// The type must be an EEnum for the stored name to be resolved; any other type
				// raises InvalidValueException, as does a name that is not one of its literals.
				if(type instanceof EEnum) {
					EEnumLiteral literal = ((EEnum) type).getEEnumLiteral(enumName);
					if (literal == null)
						throw new InvalidValueException("Unknown literal " + enumName + " of enum " + ((EEnum) type).getName());
					value = literal.getInstance();
				}
				else
					throw new InvalidValueException("Invalid type " + type + " for enum");
				break;
			}
			case ATTR_VALUE_TYPE_NULL: {
				value = null;
				break;
			}
			// Unsupported Java Type
			default: throw new UnsupportedTypeException("Unsupported attribute type: " + Integer.toHexString(valueType), section.getBlockNumber() + "." + section.getCurrentPosition());
		}
		
		return value;
	}
	

}
