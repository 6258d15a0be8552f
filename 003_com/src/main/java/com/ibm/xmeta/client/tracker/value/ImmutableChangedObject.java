/*
 * Read-only wrapper over another change record. Every read is forwarded to the delegate, so later
 * changes to the delegate show through. Both add methods throw UnsupportedOperationException.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.util.HashCodeUtils;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public class ImmutableChangedObject implements IChangedObject {

    private IChangedObject delegate_;

    public ImmutableChangedObject(IChangedObject delegate) {
        this.delegate_ = delegate;
    }

    /**
     * Returns itself, so asking for a read-only view of a view adds no new layer.
     */
    public IChangedObject getAsImmutableChangedObject() {
        return this;
    }

    public void addChange(AbstractChange change) {
        throw new UnsupportedOperationException("This object cannot be modified");
    }

    /**
     * Throws before looking at the collection, even when it is empty.
     */
    public void addChanges(Collection<? extends AbstractChange> changes) throws InvalidUsageException {
        throw new UnsupportedOperationException("This object cannot be modified");
    }

    public Map<String, AbstractChange> getFeatureChanges() {
        return this.delegate_.getFeatureChanges();
    }

    public EObject getObject() {
        return this.delegate_.getObject();
    }

    public Collection<AbstractChange> getChanges() {
        return this.delegate_.getChanges();
    }

    public boolean hasChanges() {
        return this.delegate_.hasChanges();
    }

    /**
     * Equal only to another wrapper whose delegate is equal; a wrapper and its own delegate are
     * not equal.
     */
    public boolean equals(Object other) {
        if (!(other instanceof ImmutableChangedObject)) {
            return false;
        }
        ImmutableChangedObject otherICO = (ImmutableChangedObject)other;
        return this.delegate_.equals(otherICO.delegate_);
    }

    /**
     * Starts from 17 and mixes in the delegate's hash, so wrappers of equal delegates hash alike.
     */
    public int hashCode() {
        int result = 17;
        return HashCodeUtils.updateHashcode(result, this.delegate_);
    }

}
