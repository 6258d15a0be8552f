package com.ibm.xmeta.util.serialization.impl;

/**
 * Elements match only by reference and hash by System.identityHashCode, so distinct but equal
 * objects are stored as separate elements.
 */
public class IdentityHashedArraySet<E> extends HashedArraySet {
	public IdentityHashedArraySet(int initialCapacity) {
		super(initialCapacity);
	}

	public IdentityHashedArraySet() {
		this(DEFAULT_INITIAL_CAPACITY);
	}

	@Override
	protected boolean isEq(final Object o1, final Object o2) {
		return o1 == o2;
	}

	@Override
	protected int hash(final Object o) {
		return System.identityHashCode(o);
	}

}
