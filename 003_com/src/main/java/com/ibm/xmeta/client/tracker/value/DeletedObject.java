/*
 * Marks an object as deleted: it reports no changes and ignores any change added, so it is told
 * apart only by its type and the object it holds.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.change.AbstractChange;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class DeletedObject extends AbstractChangedObject {

    public DeletedObject(EObject object) {
        super(object);
    }

    /**
     * Changes to a deleted object carry no meaning, so they are discarded without error.
     */
    public void addChange(AbstractChange change) throws InvalidUsageException {
    }

    /**
     * Always empty, so hasChanges is false and equality rests on the object alone.
     */
    public Map<String, AbstractChange> getFeatureChanges() {
        return Collections.emptyMap();
    }
 
    public boolean equals(Object other) {
        if (!(other instanceof DeletedObject)) {
            return false;
        }
 
        return super.equals(other);
    }

    public List<AbstractChange> getChanges() {
        return Collections.emptyList();
    }

    public int hashCode() {
        return super.hashCode();
    }

}
