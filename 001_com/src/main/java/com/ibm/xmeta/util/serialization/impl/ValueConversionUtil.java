package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.exception.UnsupportedTypeException;
import com.ibm.xmeta.util.serialization.impl.deser.DatePool;
import com.ibm.xmeta.util.serialization.impl.deser.JVObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.StringPool;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;

import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;

/** Writes and reads attribute values as a type code followed by the value or its pool index. 
 *
 */
public class ValueConversionUtil {
	
	/** Writes single value into an output stream */
	public static void convertValue(final Object value, final OutputStream os, final SerializationContext<?> context) throws IOException, SerializationException {
		// Indexes for the processed objects 
		int idxStr;

		// Null is checked first because the unsupported-type message calls value.getClass().
		if (value == null) {
			SerializerUtil.writeByte(os, (byte)0);	// null
		}
		else if (value instanceof String) {
			// Each type code written here must match the same case in convertNextValue.
			SerializerUtil.writeByte(os, (byte)34);	// standard string
			idxStr = context.getStringStandardPoolIndex((String)value);
			SerializerUtil.writeInt(os, idxStr);
		}
		else if (value instanceof byte[]) {
			SerializerUtil.writeByte(os, (byte)9);	// byte array
			final int idxArr = context.getJavaValueObjectIndex((byte[])value);
			SerializerUtil.writeInt(os, idxArr);
		}
		else if (value instanceof Date) {
			SerializerUtil.writeByte(os, (byte)12);	// date/time
			final int idxDate = context.getDatePoolIndex((Date)value);
			SerializerUtil.writeInt(os, idxDate);
		}
		else if (value instanceof Boolean) {

			// A boolean is encoded entirely in its type code, with no payload.
			SerializerUtil.writeByte(os, ((Boolean) value).booleanValue() ? (byte)3 : (byte)4);	// true / false
		}
		else if (value instanceof Byte) {
			final byte byteVal = (Byte)value;

			// Zero values of numeric types are written as a single code byte with no payload.
			if (byteVal == 0) {
				SerializerUtil.writeByte(os, (byte)8);	// zero byte
			}
			else {
			SerializerUtil.writeByte(os, (byte)7);	// byte
				SerializerUtil.writeByte(os, byteVal);
			}
		}
		else if (value instanceof Character) {
		
			SerializerUtil.writeByte(os, (byte)11);	// char
			SerializerUtil.writeChar(os, (Character)value);
		}
		else if (value instanceof Double) {
			final double dblVal = (Double)value;
			
			// Only +0.0 takes the zero code; -0.0 keeps its sign in the raw bits.
			if (Double.doubleToRawLongBits(dblVal) == 0L) {
				SerializerUtil.writeByte(os, (byte)16);	// zero double
			}
			else {
				// Raw bits keep NaN payloads; longBitsToDouble restores the same bits on read.
				final long bits = Double.doubleToRawLongBits(dblVal);
				SerializerUtil.writeByte(os, (byte)15);	// double
				SerializerUtil.writeLong(os, bits);
			}
		}
		else if (value instanceof Enumerator) {
			// Only the literal name is stored, in the ASCII pool. On read, the literal is looked
			// up by name in the target EEnum.
			SerializerUtil.writeByte(os, (byte)17);	// enum literal name
			String enumName = ((Enumerator) value).getName();
			idxStr = context.getStringAsciiPoolIndex(enumName);
			SerializerUtil.writeInt(os, idxStr);
		}		
		else if (value instanceof Float) {
			float floatVal = ((Float) value).floatValue();
			
			// As with double, only +0.0f takes the zero code.
			if (Float.floatToRawIntBits(floatVal) == 0) {
				SerializerUtil.writeByte(os, (byte)21);	// zero float
			}
			else {
				final int bits = Float.floatToRawIntBits(floatVal);
				SerializerUtil.writeByte(os, (byte)20);	// float
				SerializerUtil.writeInt(os, bits);
			}
		}
		else if (value instanceof Integer) {
			final int intVal = ((Integer) value).intValue();
			
			if (intVal == 0) {
				SerializerUtil.writeByte(os, (byte)25);	// zero int
			}
			else {
				SerializerUtil.writeByte(os, (byte)24);	// int
				SerializerUtil.writeInt(os, intVal);
			}
		}
		else if (value instanceof Long) {
			final long longValue = ((Long) value).longValue();
			
			if (longValue == 0) {
				SerializerUtil.writeByte(os, (byte)29);	// zero long
			}
			else {			
				SerializerUtil.writeByte(os, (byte)28);	// long
				SerializerUtil.writeLong(os, longValue);
			}
		}
		else if (value instanceof Short) {
			final short shortValue = (Short)value;
			
			if (shortValue == 0) {
				SerializerUtil.writeByte(os, (byte)33);	// zero short
			}
			else {
				SerializerUtil.writeByte(os, (byte)32);	// short
				SerializerUtil.writeShort(os, shortValue);
			}
		}
		else {
			// "-1" is passed as the location because a writer has no section position.
			throw new UnsupportedTypeException("Unsupported attribute value " + value + " of type " + value.getClass().getName(), "-1");
		}
	}

	
	/** Reads next value from the current position in the supplied section and returns according Java type.
	 * It is assumed that input section has been set as current. <code>sysAttribute</code> flag is used
	 * for the debug to read attribute value like sytem one, i.e. <code>_name</code> 
	 * @throws SerializationException */
	public static Object convertNextValue (EDataType type, EObjectSerialization.InputWrapper section,
			StringPool stringsAscii, StringPool stringsStandard, DatePool dates, JVObjectPool valueObjs, boolean sysAttribute) throws SerializationException {
		// Codes must mirror convertValue; an unknown code ends reading with an exception.
		final byte valueType = section.readByte();
		
		// Indexes for the retrieved objects
		int idx;
		
		switch (valueType) {
		case 0:	// null
			return null;

		case 4:	// false
			return Boolean.FALSE;
			
		case 3:	// true
			return Boolean.TRUE;

		case 8:	// zero byte
			// Zero codes return shared constants instead of reading a payload.
			return SerializerUtil.DEFAULT_VALUE_BYTE_ZERO;
			
		case 7:	// byte
			return section.readByte();

		case 11:	// char
			return section.readChar();

		case 16:	// zero double
			return SerializerUtil.DEFAULT_VALUE_DOUBLE_ZERO;

		case 15:	// double
			final long longValue = section.readLong();
			return new Double(Double.longBitsToDouble(longValue));

		case 21:	// zero float
			return SerializerUtil.DEFAULT_VALUE_FLOAT_ZERO;

		case 20:	// float
			final int floatBits = section.readInt();
			return new Float(Float.intBitsToFloat(floatBits));			

		case 25:	// zero int
			return SerializerUtil.DEFAULT_VALUE_INT_ZERO;

		case 24:	// int
			return section.readInt();
			
		case 29:	// zero long
			return SerializerUtil.DEFAULT_VALUE_LONG_ZERO;

		case 28:	// long
			return section.readLong();

		case 33:	// zero short
			return SerializerUtil.DEFAULT_VALUE_SHORT_ZERO;

		case 32:	// short
			return section.readShort();

		case 9:	// byte array
			idx = section.readInt();	// index in java value objects pool
			byte[] bytes = valueObjs.getByteArray(idx);
			return bytes;

		case 34:	// standard string
			// index in strings standard pool
			idx = section.readInt();
			return stringsStandard.getString(idx);
			
		case 12:	// date/time
			// index in dates pool
			idx = section.readInt();
			// sysAttribute is passed through to the date pool unchanged.
			java.util.Date date = dates.getDate(idx, sysAttribute);
			return date;

		case 17:	// enum
			// name of EEnumLiteral
			idx = section.readInt();
			String name = stringsAscii.getString(idx);
			// type must be an EEnum for this code. getEEnumLiteral returns null for a name that is
			// not in it.
			EEnum eenum = (EEnum)type;
			EEnumLiteral literal = eenum.getEEnumLiteral(name);
			if (literal == null) {
				throw new UnsupportedTypeException("Unknown literal " + name + " of enum " + eenum.getName(), section.getBlockNumber() + "." + section.getCurrentPosition());
			}
			Enumerator enumerator = literal.getInstance();
			return enumerator;
			
		default:
			// A negative code is sign-extended in the message; for example, -1 appears as
			// ffffffff. The location is given as block.position.
			throw new UnsupportedTypeException("Unsupported attribute type: " + Integer.toHexString(valueType), section.getBlockNumber() + "." + section.getCurrentPosition());
		}
	}
}
