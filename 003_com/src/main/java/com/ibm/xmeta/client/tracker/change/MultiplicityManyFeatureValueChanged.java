package com.ibm.xmeta.client.tracker.change;

import com.ibm.xmeta.client.tracker.value.AbstractFeatureValue;
import com.ibm.xmeta.client.tracker.value.ReferenceValue;
import com.ibm.xmeta.util.HashCodeUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Change for multiplicity-many feature.
 *
 */
public class MultiplicityManyFeatureValueChanged extends AbstractFeatureValueChange {
	/**
	 * Set only for ordered features, when a value removed in this change is added back.
	 */
	private boolean reorderPresent_;
	/**
	 * Once set, removals of values not added in this change are not recorded, because the clear
	 * already removes them.
	 */
	private boolean initialClearNeeded_;
	/**
	 * A value is never in both sets: each add or remove first cancels a matching entry in the
	 * other set.
	 */
	private Set<AbstractFeatureValue> valuesAdded_;
	private Set<AbstractFeatureValue> valuesRemoved_;

	/**
	 * Constructor
	 *
     * @param feature Feature.
     */
    public MultiplicityManyFeatureValueChanged(EStructuralFeature feature) {
    	// No single value goes to the superclass; the sets and flags carry the change.
    	super(feature, null);
    	valuesAdded_ = new HashSet<>();
    	valuesRemoved_ = new HashSet<>();
    }

    /**
     * Constructor.
     *
     * @param feature Feature.
     * @param valueAdded Value added.
     * @param valueRemoved Value removed.
     * @param isClear Flag indicating if clear flag needs to be initially set.
     */
	public MultiplicityManyFeatureValueChanged(EStructuralFeature feature, AbstractFeatureValue valueAdded, AbstractFeatureValue valueRemoved, boolean isClear) {
		super(feature, null);
		valuesAdded_ = new HashSet<>();
    	valuesRemoved_ = new HashSet<>();
		// Clear runs before the adds and removes, so the given values are not wiped out by it.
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

    /**
     * Constructor.
     *
     * @param feature Feature.
     * @param valuesAdded Value added.
     * @param valuesRemoved Value removed.
     * @param isClear Flag indicating if clear flag needs to be initially set.
     */
	public MultiplicityManyFeatureValueChanged(EStructuralFeature feature, Collection<AbstractFeatureValue> valuesAdded, Collection<AbstractFeatureValue> valuesRemoved, boolean isClear) {
		super(feature, null);
		valuesAdded_ = new HashSet<>();
    	valuesRemoved_ = new HashSet<>();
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
     * Signals a reorder.
     *
     */
    public void addReordering() {
    	// On an unordered feature, removing and re-adding the same value leaves nothing to record.
    	if (getFeature().isOrdered()) {
    		reorderPresent_ = true;
    	}
    }

    /**
     * Returns flag indicating if reorder is present (feature is ordered and some object "moved").
     *
     * @return True if reorder is present.
     */
    public boolean isReorderPresent () {
    	return reorderPresent_;
    }

    /**
     * Returns flag indicating if there is need to clear initially (before the changes are applied).
     *
     * @return True if clear is needed.
     */
    public boolean isInitialClearNeeded() {
    	return initialClearNeeded_;
    }

    /**
     * Clears the changes made to this feature (objects added and removed)
     * and sets the flag that initial clear is needed.
     */
    public void clear() {
    	initialClearNeeded_ = true;
    	valuesAdded_.clear();
    	valuesRemoved_.clear();
    }

    /**  Returns collection of values added.
     *
     * @return  Values added.
     */
    public Set<AbstractFeatureValue> getFeatureValuesAdded() {
    	// Read-only views; changes go through the add and remove methods so the sets stay
    	// disjoint.
    	return Collections.unmodifiableSet(valuesAdded_);
    }

    /**  Returns collection of values removed.
     *
     * @return  Values removed.
     */
    public Set<AbstractFeatureValue> getFeatureValuesRemoved() {
    	return Collections.unmodifiableSet(valuesRemoved_);
    }

    /**
     * Adds values to be added.
     *
     * @param valuesToAdd Values to add.
     */
    public void addFeatureValues(Collection<AbstractFeatureValue> valuesToAdd) {
    	for (AbstractFeatureValue valueToAdd : valuesToAdd) {
    		addFeatureValue(valueToAdd);
    	}
    }

    /**
     * Adds values to be removed.
     *
     * @param valuesToRemove Values to remove.
     */
    public void removeFeatureValues(Collection<AbstractFeatureValue> valuesToRemove) {
    	for (AbstractFeatureValue valueToRemove : valuesToRemove) {
    		removeFeatureValue(valueToRemove);
    	}
    }

    /**
     * Adds value to be added. I.e.
     * this function is being called when value was added to feature.
     *
     * @param toAdd Value that has been added to feature.
     */
    public void addFeatureValue(AbstractFeatureValue toAdd) {
    	// Re-adding a value removed in this change cancels the removal, but its position may have
    	// moved. E.g. remove x, then add x leaves both sets empty, with reorder set if ordered.
    	boolean valueWasPresent = valuesRemoved_.remove(toAdd);
    	if (valueWasPresent) {
    		addReordering();
    	} else {
    		valuesAdded_.add(toAdd);
    	}
    }

    /**
     * Adds value to be removed. I.e.
     * this function is being called when value was removed from feature.
     *
     * @param toRemove Value that was removed from feature.
     */
    public void removeFeatureValue(AbstractFeatureValue toRemove) {
    	// Removing a value added in this change cancels the add, so add x then remove x leaves
    	// nothing.
    	boolean valueWasPresent = valuesAdded_.remove(toRemove);
    	if (!valueWasPresent && !isInitialClearNeeded()) {
    		valuesRemoved_.add(toRemove);
    	}
    }

	@Override
	public AbstractChange attemptMergeWithPreviousChange(AbstractChange previousChange) {
		if (!(previousChange instanceof MultiplicityManyFeatureValueChanged)) {
			return null;
		}
		MultiplicityManyFeatureValueChanged toMergeWith = (MultiplicityManyFeatureValueChanged)previousChange;
		// Applies this later change onto the earlier one in order: clear first, then adds, then
		// removes. previousChange is changed in place and returned.
		if (isInitialClearNeeded()) {
			toMergeWith.clear();
		}
		toMergeWith.addFeatureValues(getFeatureValuesAdded());
		toMergeWith.removeFeatureValues(getFeatureValuesRemoved());
		if (isReorderPresent()) {
			toMergeWith.addReordering();
		}
		// E.g. earlier added x and this one removed x: both sets end up empty, so the pair merges
		// to NonChange.
		if (toMergeWith.canIgnore()) {
			return NonChange.getInstance();
		}
		return toMergeWith;
	}

	@Override
	public boolean canIgnore() {
		// Any reorder, clear, or pending add or remove makes the change meaningful.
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

	@Override
	public int hashCode() {
		// Covers the same fields that equals compares.
		int result = 17;
		result = HashCodeUtils.updateHashcode (result, getFeature());
		result = HashCodeUtils.updateHashcode (result, isInitialClearNeeded());
		result = HashCodeUtils.updateHashcode (result, isReorderPresent());
		result = 37 * result + getFeaturesValuesAddedHashCode();
		result = 37 * result + getFeaturesValuesRemovedHashCode();
		return result;
	}

	private int getFeaturesValuesAddedHashCode() {
		int result = 17;
		for (AbstractFeatureValue value : getFeatureValuesAdded()) {
			result += (value == null) ? 0 : value.hashCode();
		}
		return result;
	}

	private int getFeaturesValuesRemovedHashCode() {
		int result = 17;
		for (AbstractFeatureValue value : getFeatureValuesRemoved()) {
			result += (value == null) ? 0 : value.hashCode();
		}
		return result;
	}

	@Override
	public boolean equals(Object other) {
		if (!(other instanceof MultiplicityManyFeatureValueChanged)) {
			return false;
		}
		MultiplicityManyFeatureValueChanged oc = (MultiplicityManyFeatureValueChanged)other;
		// getFeature() must not be null here, since equals is called on it directly.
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

	@Override
	public Collection<EObject> getNewReferenceValues() {
		Collection<EObject> result = new ArrayList<>();
		for (AbstractFeatureValue change : getFeatureValuesAdded()) {
			// Only reference values yield objects; other value types are skipped.
			if (change instanceof ReferenceValue) {
				ReferenceValue referenceChange = (ReferenceValue)change;
				result.add(referenceChange.getReferencedEObject());
			}
		}
		return result;
	}

	@Override
	public String toString() {
		EStructuralFeature feat = getFeature();
		StringBuilder sb = new StringBuilder("FeatureChangedM[feat=");
		sb.append(feat == null ? "null" : feat.getName());
		if (reorderPresent_) {
			sb.append(", reorder");
		}
		if (initialClearNeeded_) {
			sb.append(", initClear");
		}
		sb.append(", rem=").append(valuesRemoved_);
		sb.append(", add=").append(valuesAdded_).append(']');
		return sb.toString();
	}
}
