/*
 * A read-only view over another IChangedObject. Reads forward to the delegate and so reflect its
 * later changes. Every mutator throws UnsupportedOperationException.
 * AbstractChangedObject.getAsImmutableChangedObject creates one of these around itself.
 */
package com.melreza.xmeta.client.crud.tracker.object;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.HashCodeUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class ImmutableChangedObject implements IChangedObject
{
    private IChangedObject delegate_;
    
    public ImmutableChangedObject(IChangedObject delegate)
    {
        delegate_ = delegate;
    }

    /**
     * Returns itself, so asking a view for a view never wraps it twice.
     */
    public IChangedObject getAsImmutableChangedObject()
    {
        return this;
    }

    public void addChange(AbstractChange change)
    {
        throw new UnsupportedOperationException("This object cannot be modified");
    }

    /**
     * clearChanges is not declared on IChangedObject, but it throws like the other mutators.
     */
    public void clearChanges()
    {
        throw new UnsupportedOperationException("This object cannot be modified");
    }

    public void addChanges(Collection<? extends AbstractChange> changes) throws InvalidUsageException
    {
        throw new UnsupportedOperationException("This object cannot be modified");
    }

    /**
     * The delegate decides how read-only the map is; ChangedObject returns an unmodifiable view.
     */
    public Map<String /*feature name*/, List<AbstractChange>> getChangesByFeature()
    {
        return delegate_.getChangesByFeature();
    }

    public EObject getObject()
    {
        return delegate_.getObject();
    }

    public List<AbstractChange> getChanges()
    {
        return delegate_.getChanges();
    }

    public boolean hasChanges()
    {
        return delegate_.hasChanges();
    }

    /**
     * A view equals only another view whose delegates are equal. It never equals its own delegate,
     * and the delegate's equals rejects the view as well, so the comparison is symmetric.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof ImmutableChangedObject))
        {
            return false;
        }
        ImmutableChangedObject otherICO = (ImmutableChangedObject) other;
        
        return delegate_.equals(otherICO.delegate_);
    }
    
    /**
     * Hashes only the delegate, which matches equals.
     */
    public int hashCode()
    {
        int result = 17;
        result = HashCodeUtils.updateHashcode(result, delegate_);
        return result;
    }
}
