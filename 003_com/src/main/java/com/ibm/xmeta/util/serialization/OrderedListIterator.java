package com.ibm.xmeta.util.serialization;

import java.util.Iterator;

import org.eclipse.emf.ecore.EObject;

/**
 * Simple utility class to fashion an iterator over an OrderedObjectList.  The list size
 * is checked on every step, so objects added to the list while iterating are visited too.
 *
 */
class OrderedListIterator implements Iterator<EObject> {

	private OrderedObjectList list_;
	private int idx_;
	
	public OrderedListIterator(OrderedObjectList list) {
		list_ = list;
		idx_ = 0;
	}
	
	@Override
	public boolean hasNext() {
		// The size is read on every call, so objects appended during iteration are also visited.
		return idx_ < list_.getNumberObjects();
	}

	@Override
	public EObject next() {
		// Past the end this returns null instead of throwing NoSuchElementException.
		return list_.getObject(idx_++);
	}

	@Override
	public void remove() {
		// Unsupported
		throw new UnsupportedOperationException();
	}	
}
