/*
 * Column types for the OJB mapping layer, each carrying the type name, a numeric registry code and
 * the Java class name the column holds. getByType picks a constant from a DataType and upper
 * bound, getJdbcType computes the java.sql.Types code for an EMF feature, and getByRegistryCode
 * reverses getRegistryCode.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.xmeta.emf.util.DataType;

import java.sql.Types;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EStructuralFeature;

public enum OjbJdbcType {
	/**
	 * NONE has a null type name, so its toString returns null.
	 */
	NONE(null, 0, null),
	BIGINT("BIGINT", 10, Long.class.getName()),
	BIT("BIT", 20, boolean.class.getName()),
	BLOB("BLOB", 30, "byte[]"),
	CLOB("CLOB", 40, String.class.getName()),
	FLOAT("FLOAT", 50, Double.class.getName()),
	INTEGER("INTEGER", 60, Integer.class.getName()),
	REAL("REAL", 70, Float.class.getName()),
	SMALLINT("SMALLINT", 80, Short.class.getName()),
	VARCHAR("VARCHAR", 90, String.class.getName());

	private static final Logger logger_ = Logger.getLogger(OjbJdbcType.class.getName());
	
	private final String ojbType_;
	private final int registryCode_;
	private final String javaTypeName_;

	OjbJdbcType(String value, int code, String javaType) {
		ojbType_ = value;
		registryCode_ = code;
		javaTypeName_ = javaType;
	}

	public String getValue() {
		return ojbType_;
	}

	public int getRegistryCode() {
		return registryCode_;
	}
	
	public String getJavaTypeName() {
		return javaTypeName_;
	}

	@Override
	public String toString() {
		return getValue();
	}

	public static OjbJdbcType getByRegistryCode(int code) throws InvalidParameterException {
		for (OjbJdbcType t : OjbJdbcType.values()) {
			if (code == t.getRegistryCode())
				return t;
		}

		throw new InvalidParameterException("Invalid code for "
				+ OjbJdbcType.class.getName() + ": " + code);
	}
	
	/**
	 * A single-valued feature takes whatever code its DataType reports, which getByType may still
	 * reject.
	 */
	public static int getJdbcType(EStructuralFeature feature) {
		int jdbcType;
		if (feature.isMany()) {
			// Multi-valued features are stored as CLOB (java.sql.Types.CLOB).
			jdbcType = 2005;
		} else {
			DataType dataType = DataType.getDataType(feature.getEType());
			jdbcType = dataType.getJdbcType();
		}
		
		return jdbcType;
	}

	public static OjbJdbcType getByType(DataType type, int upperBound)
			throws InvalidParameterException {
		// Any bound but 1, including -1, returns CLOB before the type is examined.
		if (upperBound != 1)
			return CLOB;
		else
			switch (type.getJdbcType()) {
			case Types.BIT:
				return BIT;
			case Types.INTEGER:
				return INTEGER;
			// TINYINT and CHAR widen into SMALLINT, and DOUBLE below maps to the FLOAT constant,
			// whose Java type is Double.
			case Types.TINYINT:
			case Types.CHAR:
			case Types.SMALLINT:
				return SMALLINT;
			case Types.BIGINT:
				return BIGINT;
			case Types.REAL:
				return REAL;
			case Types.DOUBLE:
				return FLOAT;
			case Types.VARCHAR:
				return VARCHAR;
			case Types.LONGVARBINARY:
			case Types.BLOB:
				return BLOB;
			case Types.CLOB:
				return CLOB;
			// Any other code, for example Types.DATE, is logged at SEVERE and then thrown as
			// InvalidParameterException.
			default:
				String msg = "Unsupported JDBC type " + type.getJdbcType()
						+ " (" + type + ")";
				logger_.severe(msg);
				throw new InvalidParameterException(msg);
			}
	}
}
