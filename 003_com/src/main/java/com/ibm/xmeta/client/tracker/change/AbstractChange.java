package com.ibm.xmeta.client.tracker.change;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;

/**
 * A change recorded by the change tracker for an object. Subclasses override what differs from
 * these defaults: no merge with an earlier change, never ignorable, no newly referenced objects.
 */
public abstract class AbstractChange {

	/**
	 * Merges this change with the change recorded before it for the same object or feature.
	 *
	 * @param previousChange the earlier change
	 * @return the merged change, or null if the two cannot be merged
	 */
	public AbstractChange attemptMergeWithPreviousChange(AbstractChange previousChange) {
		return null;
	}

	/**
	 * @return whether the change leaves the object as it was, so it need not be kept
	 */
	public boolean canIgnore() {
		return false;
	}

	/**
	 * @return the objects this change makes the object reference
	 */
	public Collection<EObject> getNewReferenceValues() {
		return Collections.emptyList();
	}

	/**
	 * Subclasses compare by value and start their hash from this one, so it is the same for every
	 * instance (equals of a subclass may accept an instance of a sibling class).
	 */
	@Override
	public int hashCode() {
		return 17;
	}
}
