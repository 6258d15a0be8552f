package com.melreza.xmeta.client.crud.tracker.object;

import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

/**
 * Provides information about the changes made to a particular object.
 */
public interface IChangedObject
{
    /**
     * Key for changes that apply to the whole object instead of one feature. ChangedObject files
     * ObjectTouched under it, and NewObject files its ObjectChanged under it. Callers that look up
     * entries by feature name must handle this key separately.
     */
    String ALL_FEATURES_KEY = "All Features\tKey\r\n" +
                              "To\t\r\n" +
                              "Use";
    
    List<AbstractChange> getChanges();

    /**
     * Add a change to the list of changes for this object.  If the change's feature already
     * exists in the ChangedObject, the previous changes may be merged together
     * @param change the change to add.
     * @throws InvalidUsageException
     */
    void addChange(AbstractChange change) throws InvalidUsageException;

    void addChanges(Collection<? extends AbstractChange> changes) throws InvalidUsageException;

    /**
     * The returned object throws UnsupportedOperationException from every mutator.
     */
    IChangedObject getAsImmutableChangedObject();
    
    EObject getObject();

    /**
     * Keys are feature names, containerRepositoryID_ for container changes, or ALL_FEATURES_KEY.
     */
    Map<String /*feature name*/, List<AbstractChange>> getChangesByFeature();

    /**
     * @return whether this object has any associated changes
     */
    boolean hasChanges();

}
