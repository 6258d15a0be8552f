/*
 * Maps Ecore data classifiers to a JDBC type code and a Java class used to hold values.
 * getDataType resolves a classifier by checking in order for an EEnum instance, then an EClass
 * instance, then the text type, and finally by an identity scan of the constants. The Java type
 * getters substitute Collection for multi-valued features, and getJdbcType reports the
 * LONGVARBINARY code as BLOB.
 */
package com.ibm.xmeta.emf.util;

import java.sql.Types;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Byte and char values are held as Short, and DATE is stored as BIGINT with a Long value.
 */
public enum DataType {
    BOOLEAN(EcorePackage.eINSTANCE.getEBoolean(), Types.BIT, Boolean.class),
    BOOLEAN_OBJECT(EcorePackage.eINSTANCE.getEBooleanObject(), Types.BIT, Boolean.class),
    BYTE(EcorePackage.eINSTANCE.getEByte(), Types.TINYINT, Short.class),
    BYTE_OBJECT(EcorePackage.eINSTANCE.getEByteObject(), Types.TINYINT, Short.class),
    BYTE_ARRAY(EcorePackage.eINSTANCE.getEByteArray(), Types.LONGVARBINARY, byte[].class),
    CHAR(EcorePackage.eINSTANCE.getEChar(), Types.CHAR, Short.class),
    CHARACTER_OBJECT(EcorePackage.eINSTANCE.getECharacterObject(), Types.CHAR, Short.class),
    DATE(EcorePackage.eINSTANCE.getEDate(), Types.BIGINT, Long.class),
    DOUBLE(EcorePackage.eINSTANCE.getEDouble(), Types.DOUBLE, Double.class),
    DOUBLE_OBJECT(EcorePackage.eINSTANCE.getEDoubleObject(), Types.DOUBLE, Double.class),
    ENUM(EcorePackage.eINSTANCE.getEEnum(), Types.INTEGER, Integer.class),
    FLOAT(EcorePackage.eINSTANCE.getEFloat(), Types.REAL, Float.class),
    FLOAT_OBJECT(EcorePackage.eINSTANCE.getEFloatObject(), Types.REAL, Float.class),
    INT(EcorePackage.eINSTANCE.getEInt(), Types.INTEGER, Integer.class),
    INTEGER_OBJECT(EcorePackage.eINSTANCE.getEIntegerObject(), Types.INTEGER, Integer.class),
    LONG(EcorePackage.eINSTANCE.getELong(), Types.BIGINT, Long.class),
    LONG_OBJECT(EcorePackage.eINSTANCE.getELongObject(), Types.BIGINT, Long.class),
    SHORT(EcorePackage.eINSTANCE.getEShort(), Types.SMALLINT, Short.class),
    SHORT_OBJECT(EcorePackage.eINSTANCE.getEShortObject(), Types.SMALLINT, Short.class),
    STRING(EcorePackage.eINSTANCE.getEString(), Types.VARCHAR, String.class),
    /**
     * TEXT shares its classifier with STRING, which is declared earlier and wins the identity
     * scan, so TEXT is reached only through the BaseAttributes.TYPE_TEXT check.
     */
    TEXT(EcorePackage.eINSTANCE.getEString(), Types.CLOB, String.class),
    /**
     * The classifier is the EClass metaclass, but getDataType returns REFERENCE for any EClass
     * instance before the scan runs.
     */
    REFERENCE(EcorePackage.eINSTANCE.getEClass(), Types.VARCHAR, String.class);
    
    /**
     * Each log call is guarded by isLoggable(FINER), so the message strings are built only when
     * that level is enabled.
     */
    private static final Logger logger_ = Logger.getLogger(DataType.class.getName());

    private EClassifier ecoreType_;
    
    private int jdbcType_;
    
    private Class<?> javaType_;
    
    /**
     * Constructor.
     */
    private DataType(EClassifier ecoreType, int jdbcType, Class<?> javaType) {
        ecoreType_ = ecoreType;
        jdbcType_ = jdbcType;
        javaType_ = javaType;
    }
    
    /**
     * @see java.lang.Object#toString
     */
    public String toString() {
        return "[" + ecoreType_.getName() + ", " + javaType_.getName() + "]";
    }
    
    /**
     * get the java type of this datatype in String
     */
    public String getJavaTypeAsString(int upperBound) {
        // Any bound other than 1 counts as many-valued, so an unbounded -1 or a bound of 5 both
        // give "java.util.Collection".
        if (upperBound != 1) {
            return "java.util.Collection";
        } else {
            return javaType_.getName();
        }
    }
    
    /**
     * Get the Java type or this data type.
     */
    public Class<?> getJavaType(int upperBound) {
        if (upperBound != 1) {
            return java.util.Collection.class;
        } else {
            return javaType_;
        }
    }
    
    /**
     * Retrieve data type for given eClassifier.
     */
    public static DataType getDataType(EClassifier eClassifier) {
        // A user-defined enum is an instance of EEnum rather than the EEnum metaclass held by
        // ENUM, so it is matched only by this instanceof test.
        if (eClassifier instanceof EEnum) {
            if (logger_.isLoggable(Level.FINER)) {
                logger_.finer("Found data type for " + eClassifier + ": " + ENUM);
            }
            return ENUM;
        }
        if (eClassifier instanceof EClass) {
            if (logger_.isLoggable(Level.FINER)) {
                logger_.finer("Found data type for " + eClassifier + ": " + REFERENCE);
            }
            return REFERENCE;
        }
        if (eClassifier == BaseAttributes.TYPE_TEXT) {
            if (logger_.isLoggable(Level.FINER)) {
                logger_.finer("Found data type for " + eClassifier + ": " + TEXT);
            }
            return TEXT;
        }
        // Constants are compared by identity in declaration order, and the first match is
        // returned.
        for (DataType constType : DataType.values()) {
            if (eClassifier == constType.ecoreType_) {
                if (logger_.isLoggable(Level.FINER)) {
                    logger_.finer("Found data type for " + eClassifier + ": " + constType);
                }
                return constType;
            }
        }
        // An unmatched classifier is logged at SEVERE and yields null, which callers have to
        // handle.
        logger_.severe("Unknown data type: " + eClassifier);
        return null;
    }

    /**
     * get the jdbc type 
     * Note: LONGVARBINARY is reported as BLOB.
     */
    public int getJdbcType() {
        // BYTE_ARRAY is the only constant declared with LONGVARBINARY, so it is the only one
        // reported as BLOB.
        if (this.jdbcType_ == java.sql.Types.LONGVARBINARY) {
            return java.sql.Types.BLOB;
        } else {
            return this.jdbcType_;
        }
    }
}
