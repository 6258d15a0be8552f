/*
 * Boolean flag wrapped as an enum: getByValue and boolValue convert both ways, and toString gives
 * the lowercase literal true or false.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

public enum AutoRetrieve {
	TRUE (true),
	FALSE (false);

	private final boolean retrieve_;

	AutoRetrieve(boolean retrieve) {
		retrieve_ = retrieve;
	}

	public boolean boolValue() {
		return retrieve_;
	}

	@Override
	public String toString() {
		return (retrieve_) ? "true" : "false";
	}

	public static AutoRetrieve getByValue(boolean b) {
		return (b) ? TRUE : FALSE;
	}
}
