/*
 * Represents a newly created object as a single whole-object change. getChanges always returns one
 * shared list holding an ObjectChanged, and getChangesByFeature files that list under
 * ALL_FEATURES_KEY. As a result hasChanges is always true, and any added change is dropped.
 */
package com.melreza.xmeta.client.crud.tracker.object;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.ObjectChanged;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class NewObject extends AbstractChangedObject
{
    /**
     * One static list is shared by every instance. It is unmodifiable so that no caller can alter
     * it for the others.
     */
    private static final List<AbstractChange> CHANGE_LIST = createChangeList();
    
    public NewObject(EObject object)
    {
        super(object);
    }

    /**
     * Feature changes are discarded; the record always stays the fixed ObjectChanged list.
     */
    public void addChange(AbstractChange change)
    {
        // no-op
    }

    public List<AbstractChange> getChanges()
    {
        return CHANGE_LIST;
    }

    private static List<AbstractChange> createChangeList()
    {
        AbstractChange change = new ObjectChanged();
        List<AbstractChange> list = Collections.singletonList(change);
        return Collections.unmodifiableList(list);
    }

    /**
     * Builds a new map on each call. The maps are equal across instances, so equality comes down
     * to the object.
     */
    public Map<String, List<AbstractChange>> getChangesByFeature()
    {
        return Collections.singletonMap(ALL_FEATURES_KEY, getChanges());
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof NewObject))
        {
            return false;
        }

        return super.equals(other);
    }

}
