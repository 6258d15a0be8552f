/*
 * Picks how a feature's values are converted for storage, based on the element data type and
 * multiplicity, and maps each choice to a numeric registry code. getByType consults a lazily built
 * type table only for multi-valued features, while getByRegistryCode reverses getRegistryCode.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.emf.util.DataType;

import java.util.EnumMap;
import java.util.Map;

public enum FieldValueConversion {
	NONE(0),
	BOOLEAN_LIST(100),
	BYTE_ARRAY_LIST(200),
	BYTE_LIST(300),
	DOUBLE_LIST(400),
	FLOAT_LIST(500),
	INTEGER_LIST(600),
	ENUM_LIST(700),
	LONG_LIST(800),
	DATE_LIST(900),
	SHORT_LIST(1000),
	CHAR_LIST(1100),
	STRING_LIST(1200),
	DATE(1300);

	/**
	 * Built on the first getByType call with a bound other than 1, then reused; DataType values
	 * absent from it are rejected for lists.
	 */
	private static Map<DataType, FieldValueConversion> typesToConversions_ = null;

	private static Map<DataType, FieldValueConversion> getTypesToConversions() {
		if (typesToConversions_ == null) {
			Map<DataType, FieldValueConversion> m = new EnumMap<DataType, FieldValueConversion>(DataType.class);

			m.put(DataType.BOOLEAN, BOOLEAN_LIST);
			m.put(DataType.BOOLEAN_OBJECT, BOOLEAN_LIST);

			m.put(DataType.BYTE, BYTE_LIST);
			m.put(DataType.BYTE_OBJECT, BYTE_LIST);
			
			m.put(DataType.BYTE_ARRAY, BYTE_ARRAY_LIST);
			
			m.put(DataType.CHAR, CHAR_LIST);
			m.put(DataType.CHARACTER_OBJECT, CHAR_LIST);
			
			m.put(DataType.DATE, DATE_LIST);
			
			m.put(DataType.DOUBLE, DOUBLE_LIST);
			m.put(DataType.DOUBLE_OBJECT, DOUBLE_LIST);
			
			m.put(DataType.ENUM, ENUM_LIST);
			
			m.put(DataType.FLOAT, FLOAT_LIST);
			m.put(DataType.FLOAT_OBJECT, FLOAT_LIST);
			
			m.put(DataType.INT, INTEGER_LIST);
			m.put(DataType.INTEGER_OBJECT, INTEGER_LIST);
			
			m.put(DataType.LONG, LONG_LIST);
			m.put(DataType.LONG_OBJECT, LONG_LIST);
			
			m.put(DataType.SHORT, SHORT_LIST);
			m.put(DataType.SHORT_OBJECT, SHORT_LIST);
			
			// Both string kinds and references share STRING_LIST.
			m.put(DataType.STRING, STRING_LIST);
			m.put(DataType.TEXT, STRING_LIST);
			
			m.put(DataType.REFERENCE, STRING_LIST);
			
			typesToConversions_ = m;
		}
		
		return typesToConversions_;
	}
	
	private final int code_;
	
	FieldValueConversion(int code) {
		code_ = code;
	}
	
	public int getRegistryCode() {
		return code_;
	}
	
	/**
	 * Unlike the status enums, an unknown code throws instead of returning null.
	 */
	public static FieldValueConversion getByRegistryCode(int code) throws InvalidParameterException {
		for (FieldValueConversion c : FieldValueConversion.values()) {
			if (code == c.getRegistryCode())
				return c;
		}
		
		throw new InvalidParameterException("Invalid code for " + FieldValueConversion.class.getName() + ": " + code);
	}
	
	/**
	 * A bound of exactly 1 returns NONE before the table is read, so even an unsupported type
	 * passes; any other bound, such as -1 or 5, looks up the type, so INT gives INTEGER_LIST and a
	 * type outside the table throws.
	 */
	public static FieldValueConversion getByType(DataType type, int upperBound) throws InvalidParameterException {
		if (upperBound == 1)
			return NONE;
		else {
			FieldValueConversion fvc = getTypesToConversions().get(type);
			
			if (fvc == null)
				throw new InvalidParameterException("Unsupported type " + type + " (" + upperBound + ")");
			else
				return fvc;
		}
	}
}
