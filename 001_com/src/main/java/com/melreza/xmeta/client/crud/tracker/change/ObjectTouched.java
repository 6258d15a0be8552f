/*
 * Marker that can merge with any change and yields that other change, so a touch gives way to any
 * real change it meets. Any two instances are equal with a fixed hash code.
 */
package com.melreza.xmeta.client.crud.tracker.change;

public class ObjectTouched extends AbstractChange {
	@Override
	public boolean equals(Object o) {
		return o instanceof ObjectTouched;
	}

	@Override
	public int hashCode() {
		return 907834215;
	}
	
	@Override
	public boolean canMergeWith(AbstractChange other) {
		return true;
	}
	
	@Override
	public AbstractChange mergeWith(AbstractChange other) {
		return other;
	}
}
