/*
 * Marker telling the tracker to keep the object's record as a NewObject. Any two instances are
 * equal with a fixed hash code.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.ibm.xmeta.client.tracker.change.AbstractChange;

public class ObjectChanged extends AbstractChange {
	@Override
	public boolean equals(Object o) {
		return o instanceof ObjectChanged;
	}

	@Override
	public int hashCode() {
		return 480138493;
	}
}
