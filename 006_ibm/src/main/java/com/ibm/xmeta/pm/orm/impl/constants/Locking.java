/*
 * Boolean locking flag wrapped as an enum, convertible both ways through getByValue and boolValue,
 * printing as lowercase true or false.
 */
package com.ibm.xmeta.pm.orm.impl.constants;

public enum Locking {
	TRUE (true),
	FALSE (false);

	private final boolean locking_;

	Locking(boolean locking) {
		locking_ = locking;
	}

	public boolean boolValue() {
		return locking_;
	}

	@Override
	public String toString() {
		return (locking_) ? "true" : "false";
	}

	public static Locking getByValue(boolean b) {
		return (b) ? TRUE : FALSE;
	}
}
