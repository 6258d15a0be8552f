/*
 * Holds the change record of one EObject and gives every subclass the shared parts: bulk adding, a
 * read-only view, a change test and value equality. Subclasses supply addChange and
 * getFeatureChanges. The methods here read changes only through getFeatureChanges, so what a
 * subclass returns there drives hasChanges, equals and hashCode.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.util.HashCodeUtils;

import java.util.Collection;

import org.eclipse.emf.ecore.EObject;

public abstract class AbstractChangedObject implements IChangedObject {

    private EObject object_ = null;

    public AbstractChangedObject(EObject object) {
        this.object_ = object;
    }

    /**
     * Changes are passed to addChange one at a time in the collection's iteration order, so with
     * merging subclasses a later change is merged over an earlier one for the same key.
     */
    public void addChanges(Collection<? extends AbstractChange> changes) throws InvalidUsageException {
        for (AbstractChange change : changes) {
            addChange(change);
        }
    }

    /**
     * The view is a fresh wrapper on each call and reads through to this object, so later changes
     * show in it.
     */
    public IChangedObject getAsImmutableChangedObject() {
        return new ImmutableChangedObject(this);
    }

    public EObject getObject() {
        return this.object_;
    }

    public boolean hasChanges() {
        return !getFeatureChanges().isEmpty();
    }

    /**
     * Two records are equal when they track equal objects and their feature change maps are equal;
     * subclasses add a type check on top.
     */
    public boolean equals(Object other) {
        if (!(other instanceof AbstractChangedObject)) {
            return false;
        }

        AbstractChangedObject otherChangedObject = (AbstractChangedObject)other;
        if (!getObject().equals(otherChangedObject.getObject())) {
            return false;
        }

        if (!getFeatureChanges().equals(otherChangedObject.getFeatureChanges())) {
            return false;
        }

        return true;
    }

    /**
     * Built from the same two parts as equals, so equal records give equal hash codes.
     */
    public int hashCode() {
        int result = 17;
        result = HashCodeUtils.updateHashcode(result, getObject());
        result = HashCodeUtils.updateHashcode(result, getFeatureChanges());
        return result;
    }
}
