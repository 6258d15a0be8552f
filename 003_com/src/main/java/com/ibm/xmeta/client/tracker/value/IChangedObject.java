/*
 * Contract for one object's tracked changes, with changes keyed by feature name and read back as a
 * map or as a collection.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.client.tracker.change.AbstractChange;

import java.util.Collection;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public interface IChangedObject {

    /**
     * A fixed key for changes that cover the whole object rather than one feature; NewObject and
     * ChangedObject both store such changes under it.
     */
    public static final String ALL_FEATURES_KEY = "All Features\tKey\r\nTo\t\r\nUse";

    public Collection<AbstractChange> getChanges();

    public void addChange(AbstractChange change) throws InvalidUsageException;

    public void addChanges(Collection<? extends AbstractChange> changes) throws InvalidUsageException;

    public IChangedObject getAsImmutableChangedObject();

    public EObject getObject();

    public Map<String, AbstractChange> getFeatureChanges();

    public boolean hasChanges();
}
