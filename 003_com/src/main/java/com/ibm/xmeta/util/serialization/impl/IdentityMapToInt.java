/*
 * Makes MapToInt match keys by reference, so two distinct objects that are equals() get separate
 * entries, and the keys' own hashCode is ignored.
 */
package com.ibm.xmeta.util.serialization.impl;

public class IdentityMapToInt<KeyClass> extends MapToInt<KeyClass> {
	public IdentityMapToInt(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}
	
	public IdentityMapToInt(int initialCapacity) {
		super(initialCapacity);
	}
	
	
	public IdentityMapToInt() {
		this(DEFAULT_INITIAL_CAPACITY, DEFAULT_LOAD_FACTOR);
	}
	
	@Override
	protected boolean isEq(final KeyClass o1, final KeyClass o2)	{
		return o1 == o2;
	}
	
	@Override
	protected int hash(final KeyClass o)	{
		return System.identityHashCode(o);
	}
	
}
