/*
 * Maps each FieldValueConversion constant to the OJB FieldConversion implementation class used for
 * it. A static initializer fills an EnumMap once when the class loads and wraps it read-only. The
 * two lookup methods only read that map: getImplClass returns the class, and getImplClassName
 * returns its name.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.xmeta.persistence.orm.ojb.conversions.BooleanList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.ByteArrayList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.ByteList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.CharList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.Date2LongFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.DateList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.DoubleList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.EnumList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.FloatList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.IntegerList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.LongList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.ShortList2TextFieldConversion;
import com.ibm.xmeta.persistence.orm.ojb.conversions.StringList2TextFieldConversion;
import com.ibm.xmeta.pm.orm.impl.constants.FieldValueConversion;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.apache.ojb.broker.accesslayer.conversions.FieldConversion;

/**
 * Mapping a field conversion (in the FieldValueConversion enum) to an OJB
 * field conversion.
 *
 */
public final class OjbFieldConversionUtil {

	/**
	 * Keyed by enum constant and never changed after the static block; a value may be null.
	 */
	private static final Map<FieldValueConversion, Class<? extends FieldConversion>> ojbConversions_;

	static {
		final Map<FieldValueConversion, Class<? extends FieldConversion>> map =
				new EnumMap<FieldValueConversion, Class<? extends FieldConversion>>(FieldValueConversion.class);

		// NONE is stored with a null class, so a lookup gives the same null as a constant that was
		// never put, and callers cannot tell the two apart.
		map.put(FieldValueConversion.NONE, null); //no conversion is applied
		map.put(FieldValueConversion.BOOLEAN_LIST, BooleanList2TextFieldConversion.class);
		map.put(FieldValueConversion.BYTE_ARRAY_LIST, ByteArrayList2TextFieldConversion.class);
		map.put(FieldValueConversion.BYTE_LIST, ByteList2TextFieldConversion.class);
		map.put(FieldValueConversion.DOUBLE_LIST, DoubleList2TextFieldConversion.class);
		map.put(FieldValueConversion.FLOAT_LIST, FloatList2TextFieldConversion.class);
		map.put(FieldValueConversion.INTEGER_LIST, IntegerList2TextFieldConversion.class);
		map.put(FieldValueConversion.ENUM_LIST, EnumList2TextFieldConversion.class);
		map.put(FieldValueConversion.LONG_LIST, LongList2TextFieldConversion.class);
		map.put(FieldValueConversion.DATE_LIST, DateList2TextFieldConversion.class);
		map.put(FieldValueConversion.SHORT_LIST, ShortList2TextFieldConversion.class);
		map.put(FieldValueConversion.CHAR_LIST, CharList2TextFieldConversion.class);
		map.put(FieldValueConversion.STRING_LIST, StringList2TextFieldConversion.class);
		map.put(FieldValueConversion.DATE, Date2LongFieldConversion.class);

		// The unmodifiable wrapper keeps callers and later code from altering the mapping.
		ojbConversions_ = Collections.unmodifiableMap(map);
	}

	private OjbFieldConversionUtil() {
		super();
	}

	/**
	 * Returns null for NONE, for any constant without an entry, and for a null argument, because
	 * EnumMap.get returns null for a null key.
	 */
	public static Class<? extends FieldConversion> getImplClass(final FieldValueConversion conversion) {
		
		final Class<? extends FieldConversion> implClass = ojbConversions_.get(conversion);
		return implClass;
	}

	public static String getImplClassName(final FieldValueConversion conversion) {
		
		final Class<? extends FieldConversion> implClass = getImplClass(conversion);
		// A null class maps to a null name rather than throwing; otherwise Class.getName gives the
		// binary name, for example
		// "com.ibm.xmeta.persistence.orm.ojb.conversions.Date2LongFieldConversion" for DATE.
		return implClass == null ? null : implClass.getName();
	}
}
