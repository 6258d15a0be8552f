/*
 * Converts a raw value to a requested Java type through a fixed table of stateless converters
 * keyed by target class. convertValue looks up the exact target class and hands the value to the
 * matching converter. The table covers the boxed and the primitive class of each number type, plus
 * Boolean, Character, Date and String. Each converter returns the value unchanged when it already
 * has the target type, narrows or widens any other Number, and otherwise throws the exception
 * built by unsupportedConversion.
 */
package com.ibm.xmeta.pm;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

public final class DataValue {

    private static final Logger logger_ = Logger.getLogger(DataValue.class.getName());

    private DataValue() {

    }

    /**
     * Logs at SEVERE and returns rather than throws, so callers write "throw
     * unsupportedConversion(...)". val may be null; its class, if any, goes into the message.
     */
    protected static DataValueException unsupportedConversion(Object val, String targetType) {
        // For a String "abc" asked for as a date, the message reads "Unsupported type conversion
        // from abc (class java.lang.String) to class date". A null value reads "from null (null)".
        String msg = "Unsupported type conversion from " + val + " (" + (val == null ? null : val.getClass()) +
                ") to class " + targetType;
        logger_.severe(msg);
        return new DataValueException(msg);
    }

    /**
     * Implementations return a value of the target's boxed type or throw. A null input fails in
     * every implementation except the String one.
     */
    protected interface TypeConverter {
        Object convertValue(Object val) throws DataValueException;
    }

    private static final TypeConverter BOOLEAN = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Boolean) {
                return val;
            }
            else if (val instanceof Number) {
                // A number whose int value is zero becomes false, so 0.5 truncates to 0 and gives
                // false, while 2 or -1 give true.
                return (((Number)val).intValue() == 0 ? Boolean.FALSE : Boolean.TRUE);
            }
            else {
                throw unsupportedConversion(val, "boolean");
            }
        }
    };
    private static final TypeConverter BYTE = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Byte) {
                return val;
            }
            else if (val instanceof Number) {
                // Narrowing keeps the low eight bits, so Integer 300 becomes 44 and 255 becomes
                // -1.
                return ((Number)val).byteValue();
            }
            else {
                throw unsupportedConversion(val, "byte");
            }
        }
    };
    private static final TypeConverter SHORT = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Short) {
                return val;
            }
            else if (val instanceof Number) {
                // Narrowing keeps the low 16 bits, so 70000 becomes 4464.
                return ((Number)val).shortValue();
            }
            else {
                throw unsupportedConversion(val, "short");
            }
        }
    };
    private static final TypeConverter INTEGER = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Integer) {
                return val;
            }
            else if (val instanceof Number) {
                // Fractions are truncated toward zero, so 3.9 gives 3 and -3.9 gives -3. A Long
                // outside the int range keeps only its low 32 bits.
                return ((Number)val).intValue();
            }
            else {
                throw unsupportedConversion(val, "integer");
            }
        }
    };
    private static final TypeConverter LONG = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Long) {
                return val;
            }
            else if (val instanceof Number) {
                // A Double beyond the long range saturates at Long.MAX_VALUE or Long.MIN_VALUE.
                return ((Number)val).longValue();
            }
            else {
                throw unsupportedConversion(val, "long");
            }
        }
    };
    private static final TypeConverter FLOAT = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Float) {
                return val;
            }
            else if (val instanceof Number) {
                return ((Number)val).floatValue();
            }
            else {
                throw unsupportedConversion(val, "float");
            }
        }
    };
    private static final TypeConverter DOUBLE = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Double) {
                return val;
            }
            else if (val instanceof Number) {
                // Long values above 2^53 may lose low digits when widened to double.
                return ((Number)val).doubleValue();
            }
            else {
                throw unsupportedConversion(val, "double");
            }
        }
    };
    private static final TypeConverter CHARACTER = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            // Numbers become the char with that code, so Integer 65 gives 'A'. Only the low 16
            // bits are kept, so Short -1 gives char 65535.
            if (val instanceof Short) {
                return (char)((Short)val).shortValue();
            }
            else if (val instanceof Character) {
                return val;
            }
            else if (val instanceof Number) {
                return (char)((Number)val).intValue();
            }
            else {
                throw unsupportedConversion(val, "character");
            }
        }
    };

    private static final TypeConverter DATE = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            if (val instanceof Date) {
                return val;
            }
            else if (val instanceof Number) {
                // The number is read as milliseconds since the epoch, so 0 gives the epoch instant
                // and 86400000 one day later. A Date subclass such as java.sql.Timestamp is
                // returned as it is.
                return new Date(((Number)val).longValue());
            }
            else {
                throw unsupportedConversion(val, "date");
            }
        }
    };

    /**
     * Used only for String targets. It returns any input unchanged, so an Integer asked for as a
     * String comes back as an Integer, and null comes back as null.
     */
    private static final TypeConverter NO_OP = new TypeConverter() {
        @Override
        public Object convertValue(Object val) throws DataValueException {
            return val; // String type
        }
    };

    /**
     * Built once in the static block and made unmodifiable, so it never changes after class
     * initialization. Both Integer.class and int.class are keys, so boxed and primitive targets
     * reach the same converter.
     */
    private static final Map<Class<?>, TypeConverter> CONVERTERS;
    static {
        Map<Class<?>, TypeConverter> map = new HashMap<Class<?>, TypeConverter>();
        map.put(Boolean.class, BOOLEAN);
        map.put(Boolean.TYPE,  BOOLEAN);
        map.put(Byte.class,    BYTE);
        map.put(Byte.TYPE,     BYTE);
        map.put(Short.class,   SHORT);
        map.put(Short.TYPE,    SHORT);
        map.put(Integer.class, INTEGER);
        map.put(Integer.TYPE,  INTEGER);
        map.put(Long.class,    LONG);
        map.put(Long.TYPE,     LONG);
        map.put(Float.class,   FLOAT);
        map.put(Float.TYPE,    FLOAT);
        map.put(Double.class,  DOUBLE);
        map.put(Double.TYPE,   DOUBLE);
        map.put(Character.class, CHARACTER);
        map.put(Character.TYPE,  CHARACTER);
        map.put(Date.class,      DATE);
        map.put(String.class,    NO_OP);
        CONVERTERS = Collections.unmodifiableMap(map);
    }

    /**
     * Convert the value to the specified java type.
     *
     * @param val           The value to convert.
     * @param targetClass   The target java class of the property
     * @return              The converted value.
     */
    public static Object convertValue(Object val, Class<?> targetClass) throws DataValueException {
        // The lookup is by exact class, so a subclass target such as java.sql.Timestamp takes the
        // else branch. For example, convertValue(5L, int.class) finds INTEGER and returns Integer
        // 5.
        TypeConverter conv = CONVERTERS.get(targetClass);
        if (conv != null) {
            return conv.convertValue(val);
        }
        else {
            // Uses the simple name, so an unknown java.sql.Timestamp target reads "to class
            // Timestamp".
            throw unsupportedConversion(val, targetClass.getSimpleName());
        }
    }

}
