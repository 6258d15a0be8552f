/*
 * Primary-key flag wrapped as an enum: getByValue and boolValue convert to and from boolean, and
 * toString prints lowercase true or false.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

public enum PrimaryKey {
	TRUE (true),
	FALSE (false);

	private final boolean primaryKey_;

	PrimaryKey(boolean primaryKey) {
		primaryKey_ = primaryKey;
	}

	public boolean boolValue() {
		return primaryKey_;
	}

	@Override
	public String toString() {
		return (primaryKey_) ? "true" : "false";
	}

	public static PrimaryKey getByValue(boolean b) {
		return (b) ? TRUE : FALSE;
	}
}
