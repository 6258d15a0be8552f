/*
 * Marks changes that cancelled out, such as an add merged with a remove of the same value. It is
 * always ignorable, and any two instances are equal with the same fixed hash code.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.ibm.xmeta.client.tracker.change.AbstractChange;

public class NonChange extends AbstractChange {
	@Override
	public boolean canIgnore() {
		return true;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof NonChange;
	}
	
	@Override
	public int hashCode() {
		return 111345134;
	}
}
