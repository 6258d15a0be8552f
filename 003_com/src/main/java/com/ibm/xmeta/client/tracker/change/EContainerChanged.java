/*
 * Records that an object moved from one container to another, keeping the old container reference
 * beside the new one held as the parent value. Successive moves merge into a single change from
 * the earliest old container to the latest new one. A change whose merged result ends where it
 * began can be ignored. The text form lists both containers with their ids when an id can be read.
 */
package com.ibm.xmeta.client.tracker.change;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.value.ReferenceValue;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.HashCodeUtils;

import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.ecore.EObject;

/**
 * Container of object was changed.
 *
 */
public class EContainerChanged extends AbstractValueChange {
	private ReferenceValue oldValue_;

	/**
	 * Constructor.
     * @param oldValue Old value.
     * @param newValue New value.
	 */
	public EContainerChanged(ReferenceValue oldValue, ReferenceValue newValue) {
		// The new container becomes the parent value, which is why getValue is cast to
		// ReferenceValue further down.
		super(newValue);
		oldValue_ = oldValue;
	}

	@Override
	public AbstractChange attemptMergeWithPreviousChange(AbstractChange other) {
		if (!(other instanceof EContainerChanged)) {
			return null;
		}
		EContainerChanged otherFeatureChanged = (EContainerChanged)other;
		// Takes the old container from the earlier change and the new one from this change, so a
		// move A to B followed by B to C merges into A to C.
		return new EContainerChanged(otherFeatureChanged.getOldValue(), (ReferenceValue) getValue());
	}

	/**
	 * Old value.
     * @return Old value.
	 */
	public ReferenceValue getOldValue() {
		return oldValue_;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof EContainerChanged)) {
			return false;
		}
		EContainerChanged otherFt = (EContainerChanged)other;
		if (!XMetaUtils.isEquals(getOldValue(), otherFt.getOldValue())) {
			return false;
		}
		return super.equals(other);
	}

	@Override
	public Collection<EObject> getNewReferenceValues() {
		EObject value = ((ReferenceValue)super.getValue()).getReferencedEObject();
		return Collections.singletonList(value);
	}

	@Override
	public int hashCode() {
		return HashCodeUtils.updateHashcode(super.hashCode(), getOldValue());
	}

	@Override
	public boolean canIgnore() {
		// After merging A to B with B to A the old and new values are both A, so the pair amounts
		// to no move.
		return getValue().equals(getOldValue());
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("EContainerChanged[old=");
		// The old value may be null, and then "null" is printed for it.
		EObject eobj = oldValue_ == null ? null : oldValue_.getReferencedEObject();
		sb.append(eobj);
		try {
			// Objects whose id attribute cannot be found throw, and the catch lets the text finish
			// without an id.
			String rid = EObjectUtils.getEObjectId(eobj);
			if (rid != null) {
				sb.append(" (").append(rid).append(')');
			}
		} catch (IdAttributeNotFoundException ignore) {
			// NOP
		}
		eobj = ((ReferenceValue)super.getValue()).getReferencedEObject();
		sb.append(", new=").append(eobj);
		try {
			String rid = EObjectUtils.getEObjectId(eobj);
			if (rid != null) {
				sb.append(" (").append(rid).append(')');
			}
		} catch (IdAttributeNotFoundException ignore) {
			// NOP
		}
		sb.append(']');
		return sb.toString();
	}
}
