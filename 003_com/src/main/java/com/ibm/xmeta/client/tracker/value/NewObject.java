/*
 * Marks an object as newly created. It always reports one ObjectChanged under the all-features
 * key, whatever changes are added, because the whole object counts as changed.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client.tracker.change.ObjectChanged;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class NewObject extends AbstractChangedObject {

    public NewObject(EObject object) {
        super(object);
    }

    /**
     * Feature changes add nothing to a record that already counts the whole object as changed.
     */
    public void addChange(AbstractChange change) {
        // ignore
    }

    public List<AbstractChange> getChanges() {
        return Collections.<AbstractChange>singletonList(ObjectChanged.getInstance());
    }

    /**
     * A fresh one-entry map on each call, so hasChanges is always true and equality rests on the
     * object alone.
     */
    public Map<String, AbstractChange> getFeatureChanges() {
        return Collections.<String, AbstractChange>singletonMap(ALL_FEATURES_KEY, ObjectChanged.getInstance());
    }

    public boolean equals(Object other) {
        if (!(other instanceof NewObject)) {
            return false;
        }

        return super.equals(other);
    }

    public int hashCode() {
        return super.hashCode();
    }

}
