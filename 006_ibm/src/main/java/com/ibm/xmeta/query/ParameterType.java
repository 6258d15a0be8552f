/*
 * Names the value types that a QueryParameter records alongside its string value.
 */
package com.ibm.xmeta.query;

public enum ParameterType {
		STRING,
		INTEGER,
		DOUBLE,
		BOOLEAN,
		LONG,
		SHORT,
		FLOAT,
		CHAR,
		BYTE,
		DATE,
		TIME,
		TIMESTAMP
}
