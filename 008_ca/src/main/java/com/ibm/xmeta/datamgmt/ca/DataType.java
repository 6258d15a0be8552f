package com.ibm.xmeta.datamgmt.ca;

/**
 *         custom attribute data types supported.
 */

public enum DataType {
	BOOLEAN,			// instance of Boolean
	INTEGER,			// instance of Integer
	DOUBLE,				// instance of Double
	STRING,				// instance of String
	DATE				// instance of java.util.Date
	,
	/**
	 * TEXT holds String just as STRING does, and CustomAttributeValue checks both the same way.
	 */
	TEXT				// instance of String 
}
