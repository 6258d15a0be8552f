/*
 * Two update modes; toString yields "All" or "None" rather than the uppercase constant name.
 */
package com.ibm.iis.xmeta.util;

public enum ForUpdate {
	ALL("All"),
	NONE("None");
	private final String name_;
	private ForUpdate(String name) {
		this.name_ = name;
	}
	@Override
	public String toString() {
		return this.name_;
	}
}
