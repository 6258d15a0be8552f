/*
 * Marks an object as deleted. It discards every change added to it and always reports an empty
 * change list and map, so hasChanges is always false. Equality between two DeletedObjects
 * therefore depends only on their objects.
 */
package com.melreza.xmeta.client.crud.tracker.object;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class DeletedObject extends AbstractChangedObject
{
    public DeletedObject(EObject object)
    {
        super(object);
    }

    /**
     * Changes arriving after deletion are dropped silently, without an exception.
     */
    public void addChange(AbstractChange change) throws InvalidUsageException
    {
        // no-op
    }

    public Map<String, List<AbstractChange>> getChangesByFeature()
    {
        return Collections.emptyMap();
    }

    public List<AbstractChange> getChanges()
    {
        return Collections.emptyList();
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof DeletedObject))
        {
            return false;
        }

        return super.equals(other);
    }

}
