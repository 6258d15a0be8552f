/*
 * Records an existing object's changes, keeping at most one change per key: the feature name, a
 * fixed container key, or the all-features key. Each new change is merged with the change already
 * stored under its key. The result is dropped when it can be ignored, and otherwise it replaces
 * the stored one. Reads return unmodifiable views of the one backing map.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.AbstractFeatureValueChange;
import com.ibm.xmeta.client.tracker.change.EContainerChanged;
import com.ibm.xmeta.client.tracker.change.ObjectChanged;
import com.ibm.xmeta.client.tracker.change.ObjectTouched;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class ChangedObject extends AbstractChangedObject {

    /**
     * Keyed by feature name; insertion order is not kept, so getChanges has no set order.
     */
    private Map<String, AbstractChange> featureChanges_ = new HashMap<String, AbstractChange>();

    public ChangedObject(EObject object) {
        super(object);
    }

    /**
     * An unmodifiable view of the map's values, so later additions show in it.
     */
    public Collection<AbstractChange> getChanges() {
        return Collections.unmodifiableCollection(this.featureChanges_.values());
    }

    public Map<String, AbstractChange> getFeatureChanges() {
        return Collections.unmodifiableMap(featureChanges_);
    }

    /**
     * Whole-object ObjectChanged changes are rejected with InvalidParameterException, since this
     * map tracks changes key by key.
     */
    public void addChange(AbstractChange change) throws InvalidUsageException {
        if (change instanceof ObjectChanged) {
            throw new InvalidParameterException("ObjectChanged is not supported by ChangedObject");
        }

        String featureName = getFeatureName(change);
        AbstractChange previousChange = getChange(featureName);
        AbstractChange merged = mergeWithPreviousChange(previousChange, change);
        // A merge that cancels out, such as setting a feature back to its old value, removes the
        // key entirely, so hasChanges can return to false.
        if (merged.canIgnore()) {
            removeChange(featureName);
        } else if(merged != previousChange) {
            setChange(featureName, merged);
        }
    }

    private void setChange(String featureName, AbstractChange change) {
        this.featureChanges_.put(featureName, change);
    }

    private void removeChange(String featureName) {
        this.featureChanges_.remove(featureName);
    }

    private AbstractChange getChange(String featureName) {
        return this.featureChanges_.get(featureName);
    }

    /**
     * The new change tries to absorb the older one; if the two cannot merge, the new change simply
     * replaces the old.
     */
    private AbstractChange mergeWithPreviousChange(AbstractChange previousChange, AbstractChange newChange) {
        if (previousChange == null) {
            return newChange;
        }

        AbstractChange merged = newChange.attemptMergeWithPreviousChange(previousChange);
        if (merged != null) {
            return merged;
        }
        return newChange;
    }

    /**
     * Any change that is neither an EContainerChanged nor an ObjectTouched must be an
     * AbstractFeatureValueChange, or the cast throws ClassCastException.
     */
    private String getFeatureName(AbstractChange change) {
        if (change instanceof EContainerChanged) {
            return "containerRepositoryID_";
        } else if (change instanceof ObjectTouched) {
            return ALL_FEATURES_KEY;
        } else {
            AbstractFeatureValueChange ft = (AbstractFeatureValueChange)change;
            return ft.getFeature().getName();
        }
    }

    /**
     * Only another ChangedObject can be equal, so a NewObject or DeletedObject for the same object
     * never matches.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ChangedObject)) {
            return false;
        }

        return super.equals(other);
    }

    public int hashCode() {
        return super.hashCode();
    }

}
