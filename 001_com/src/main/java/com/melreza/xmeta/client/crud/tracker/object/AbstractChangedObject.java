/*
 * Tracks the changes recorded against one EObject. Subclasses supply addChange and
 * getChangesByFeature. addChanges, hasChanges, equality and hashing are all built on those two
 * methods. addChanges passes the changes to addChange one at a time in iteration order, so any
 * merging a subclass does follows that order.
 */
package com.melreza.xmeta.client.crud.tracker.object;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public abstract class AbstractChangedObject implements IChangedObject
{
    private EObject object_ = null;
    
    public AbstractChangedObject(EObject object)
    {
        object_  = object;
    }
    
    public void addChanges(Collection<? extends AbstractChange> changes) throws InvalidUsageException
    {
        for (AbstractChange change : changes)
        {
            addChange(change);            
        }
    }
    
    /**
     * The view forwards every read to this object, so changes added here later still show through
     * it.
     */
    public IChangedObject getAsImmutableChangedObject()
    {
        return new ImmutableChangedObject(this);
    }

    public EObject getObject()
    {
        return object_;
    }
    
    public boolean hasChanges()
    {
        return !getChangesByFeature().isEmpty();
    }

    /**
     * Two records are equal when they track equal objects and hold equal per-feature change maps.
     * Each subclass narrows the type check to its own class before calling this method.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof AbstractChangedObject))
        {
            return false;
        }
        
        AbstractChangedObject otherChangedObject = (AbstractChangedObject) other;
        
        if (!getObject().equals(otherChangedObject.getObject()))
        {
            return false;
        }
        
        if (!getChangesByFeature().equals(otherChangedObject.getChangesByFeature()))
        {
            return false;
        }
        
        return true;
    }

    /**
     * Combines the same two values that equals compares, so equal records always hash alike.
     */
    public int hashCode()
    {
        int result = 17;
        result = HashCodeUtils.updateHashcode(result, getObject());
        result = HashCodeUtils.updateHashcode(result, getChangesByFeature());
        return result;
    }


}
