/*
 * Records the net effect of edits to a multi-valued EMF feature as a set of added values, a set of
 * removed values, a flag for a leading clear and a flag for a reordering. Adding a value that is
 * pending removal cancels the removal, and removing a value that is pending addition cancels the
 * addition, so the sets hold only net differences. attemptMergeWithPreviousChange replays this
 * change onto an earlier change of the same type and yields NonChange when nothing remains. equals
 * and hashCode both use the feature, the two flags and the two sets.
 */
package com.melreza.xmeta.client.crud.tracker.change;

import com.melreza.xmeta.client.crud.tracker.value.AbstractFeatureValue;
import com.melreza.xmeta.client.crud.tracker.value.ReferenceValue;
import com.melreza.xmeta.util.HashCodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public class MultiplicityManyFeatureValueChanged
	extends AbstractFeatureValueChange {

	/**
	 * Both sets are HashSets, so adding an equal value twice keeps a single entry.
	 */
	private Set<AbstractFeatureValue> valuesAdded_;
	private Set<AbstractFeatureValue> valuesRemoved_;
	private boolean reorderPresent_;
	/**
	 * Once set, later removals of values not already pending addition are dropped, while additions
	 * are still recorded.
	 */
	private boolean initialClearNeeded_;

	public MultiplicityManyFeatureValueChanged(EStructuralFeature feature,
			AbstractFeatureValue valueAdded,
			AbstractFeatureValue valueRemoved, boolean isClear) {
		super(feature, null);
		valuesAdded_ = new HashSet<AbstractFeatureValue>();
		valuesRemoved_ = new HashSet<AbstractFeatureValue>();
		// Clearing happens before the given values are applied; if it ran afterwards, clear()
		// would empty the sets and discard them.
		if (isClear) {
			clear();
		}
		if (valueAdded != null) {
			addFeatureValue(valueAdded);
		}
		if (valueRemoved != null) {
			removeFeatureValue(valueRemoved);
		}
	}

	public void addReordering() {
		// Unordered features never record a reordering, so for them this call has no effect.
		if (this.getFeature().isOrdered()) {
			reorderPresent_ = true;
		}
	}

	public boolean isReorderPresent() {
		return reorderPresent_;
	}

	public boolean isInitialClearNeeded() {
		return initialClearNeeded_;
	}

	/**
	 * Sets the clear flag and discards every pending addition and removal, since the clear
	 * supersedes them.
	 */
	public void clear() {
		initialClearNeeded_ = true;
		valuesAdded_.clear();
		valuesRemoved_.clear();
	}

	/**
	 * Starts with empty sets and both flags false, so canIgnore() is true until something is
	 * recorded.
	 */
	public MultiplicityManyFeatureValueChanged(EStructuralFeature feature) {
		super(feature, null);
		valuesAdded_ = new HashSet<AbstractFeatureValue>();
		valuesRemoved_ = new HashSet<AbstractFeatureValue>();
	}

	public MultiplicityManyFeatureValueChanged(EStructuralFeature feature,
			Collection<AbstractFeatureValue> valuesAdded,
			Collection<AbstractFeatureValue> valuesRemoved,
			boolean isClear) {
		super(feature, null);
		valuesAdded_ = new HashSet<AbstractFeatureValue>();
		valuesRemoved_ = new HashSet<AbstractFeatureValue>();
		if (isClear) {
			clear();
		}
		if (valuesAdded != null) {
			addFeatureValues(valuesAdded);
		}
		if (valuesRemoved != null) {
			removeFeatureValues(valuesRemoved);
		}
	}

	/**
	 * @return A set containing all of the AbstractFeatureValue objects
	 * added by this change.
	 */
	public Set<AbstractFeatureValue> getFeatureValuesAdded() {
		// Returns a read-only view that follows later changes to the set rather than a snapshot.
		return Collections.unmodifiableSet(valuesAdded_);
	}
	
	/**
	 * @return A set containing all of the AbstractFeatureValue objects
	 * removed by this change.
	 */
	public Set<AbstractFeatureValue> getFeatureValuesRemoved() {
		return Collections.unmodifiableSet(valuesRemoved_);
	}
	
	public void addFeatureValues(
			Collection<AbstractFeatureValue> valuesToAdd) {
		for (Iterator<AbstractFeatureValue> i =
			valuesToAdd.iterator(); i.hasNext();) {
			AbstractFeatureValue valueToAdd = i.next();
			addFeatureValue(valueToAdd);
		}
	}
	
	public void removeFeatureValues(
			Collection<AbstractFeatureValue> valuesToRemove) {
		for (Iterator<AbstractFeatureValue> i =
			valuesToRemove.iterator(); i.hasNext();) {
			AbstractFeatureValue valueToRemove = i.next();
			removeFeatureValue(valueToRemove);
		}
	}
	
	/**
	 * @param toAdd
	 * @pre toAdd != null;
	 */
	public void addFeatureValue(AbstractFeatureValue toAdd) {
		// Example: remove X, then add X. X leaves the removed set, the added set stays unchanged,
		// and for an ordered feature the reorder flag is set instead.
		if (valuesRemoved_.contains(toAdd)) {
			addReordering();
			valuesRemoved_.remove(toAdd);
		} else {
			valuesAdded_.add(toAdd);
		}
	}
	
	/**
	 * Something was removed.  Handle the logic.  But do it in the 
	 * context of some already existing operations
	 * 
	 * @param toRemove represents a value that will be removed.
	 * 
	 * @pre toRemove != null;
	 */
	public void removeFeatureValue(AbstractFeatureValue toRemove) {
		// Example: add X, then remove X. X leaves the added set and nothing is recorded, so both
		// sets can end up empty.
		if (valuesAdded_.contains(toRemove)) {
			valuesAdded_.remove(toRemove);
		} else if (!isInitialClearNeeded()){	// Updates after we have been cleared
												// need not be saved.
			valuesRemoved_.add(toRemove);
		}
	}
	
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.melreza.xmeta.client.crud.tracker.change.AbstractChange#attemptMergeWithPreviousChange(com.melreza.xmeta.client.crud.tracker.change.AbstractChange)
	 */
	public AbstractChange attemptMergeWithPreviousChange(AbstractChange previousChange) {
		// Only a change of this same type can absorb this one; null tells the caller that no merge
		// happened.
		if (!(previousChange instanceof MultiplicityManyFeatureValueChanged)) {
			return null;
		}

		MultiplicityManyFeatureValueChanged toMergeWith =
			(MultiplicityManyFeatureValueChanged) previousChange;
		// The earlier change is cleared first so its older additions and removals are wiped before
		// this change's values are applied. Example: the previous change added A, and this one
		// cleared and added B; the merged result is cleared with added {B}.
		if (this.isInitialClearNeeded()) {
			toMergeWith.clear();
		}
		toMergeWith.addFeatureValues(getFeatureValuesAdded());
		toMergeWith.removeFeatureValues(getFeatureValuesRemoved());
		if (this.isReorderPresent()) {
			toMergeWith.addReordering();
		}
		
		// Example: the previous change added A and this change removed A. Both sets end empty with
		// no flags, so the pair collapses to a NonChange.
		if (toMergeWith.canIgnore()) {
			return new NonChange();
		}
		return toMergeWith;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.melreza.xmeta.client.crud.tracker.change.AbstractChange#canIgnore()
	 */
	public boolean canIgnore() {
		// Any pending reorder, clear, addition or removal makes the change significant.
		if (reorderPresent_) {
			return false;
		}
		if (initialClearNeeded_) {
			return false;
		}
		if (!valuesAdded_.isEmpty()) {
			return false;
		}
		if (!valuesRemoved_.isEmpty()) {
			return false;
		}
		
		return true;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		// Combines the same fields that equals compares, so equal changes produce equal hash
		// codes.
		int result = 17;

		result = HashCodeUtils.updateHashcode( result, getFeature());
		result = HashCodeUtils.updateHashcode( result, isInitialClearNeeded());
		result = HashCodeUtils.updateHashcode( result, isReorderPresent());
		result = 37 * result + getFeaturesValuesAddedHashCode();
		result = 37 * result + getFeaturesValuesRemovedHashCode();

		return result;
	}
	
	/**
	 * Folds each added value into the result in the set's iteration order; an empty set gives 17.
	 */
	private int getFeaturesValuesAddedHashCode() {
		int result = 17;
		for (Iterator<AbstractFeatureValue> i =
			getFeatureValuesAdded().iterator(); i.hasNext();) {
			AbstractFeatureValue value = i.next();
			result = HashCodeUtils.updateHashcode(result, value);
		}
		
		return result;
	}
	
	/**
	 * Same folding as for the added values, applied to the removed values.
	 */
	private int getFeaturesValuesRemovedHashCode() {
		int result = 17;
		for (Iterator<AbstractFeatureValue> i =
			getFeatureValuesRemoved().iterator(); i.hasNext();) {
			AbstractFeatureValue value = i.next();
			result = HashCodeUtils.updateHashcode(result, value);
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object other) {
		if (!(other instanceof MultiplicityManyFeatureValueChanged)) {
			return false;
		}
		MultiplicityManyFeatureValueChanged oc =
			(MultiplicityManyFeatureValueChanged) other;
		
		// Set comparison below ignores element order, matching the unordered HashSet storage.
		if (!oc.getFeature().equals(getFeature())) {
			return false;
		}
		if (oc.isInitialClearNeeded() != isInitialClearNeeded()) {
			return false;
		}
		if (oc.isReorderPresent() != isReorderPresent()) {
			return false;
		}
		if (!getFeatureValuesAdded().equals(oc.getFeatureValuesAdded())) {
			return false;
		}
		if (!getFeatureValuesRemoved().equals(oc.getFeatureValuesRemoved())) {
			return false;
		}
		return true;
	}

	/* (non-Javadoc)
	 * @see com.melreza.xmeta.client.crud.tracker.change.AbstractChange#getNewReferenceValues()
	 */
	public Collection<EObject> getNewReferenceValues() {
		// Only added values that are ReferenceValue instances contribute their referenced EObject.
		// Removed values and other value kinds are skipped, so the list is empty when nothing was
		// added.
		Collection<EObject> result = new ArrayList<EObject>();
		for (Iterator<AbstractFeatureValue> i =
			getFeatureValuesAdded().iterator(); i.hasNext();) {
			AbstractFeatureValue change = i.next();
			if (change instanceof ReferenceValue) {
				ReferenceValue referenceChange = (ReferenceValue) change;
				result.add(referenceChange.getReferencedEObject());
			}
		}
		return result;
	}

}
