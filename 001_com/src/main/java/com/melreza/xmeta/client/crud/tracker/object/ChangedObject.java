/*
 * Records the changes to an existing object, grouped by feature name into ordered lists. addChange
 * finds the list for the change's feature and merges the change backwards against the earlier
 * entries. It keeps the merged result unless that result can be ignored. It then drops the feature
 * key if its list is empty, so getChangesByFeature never exposes an empty list. A container change
 * and a touched marker each get a key of their own.
 */
package com.melreza.xmeta.client.crud.tracker.object;

import com.melreza.xmeta.client.crud.tracker.change.AbstractChange;
import com.melreza.xmeta.client.crud.tracker.change.AbstractFeatureValueChange;
import com.melreza.xmeta.client.crud.tracker.change.EContainerChanged;
import com.melreza.xmeta.client.crud.tracker.change.ObjectChanged;
import com.melreza.xmeta.client.crud.tracker.change.ObjectTouched;
import com.melreza.xmeta.exception.usage.InvalidParameterException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public class ChangedObject extends AbstractChangedObject
{
    private static Logger logger_ = Logger.getLogger(ChangedObject.class.getName());

    /**
     * Each list holds the surviving merged changes for one key, in the order they were added.
     */
    private Map<String /*feature name*/, List<AbstractChange>> featureChanges_ = 
        new HashMap<String, List<AbstractChange>>();
    
    public ChangedObject(EObject object)
    {
        super(object);
    }

    /**
     * Builds a fresh flattened copy. Order is kept within a feature, but the order across features
     * follows HashMap iteration.
     */
    public List<AbstractChange> getChanges()
    {
        List<AbstractChange> result = new ArrayList<AbstractChange>();
        
        for (List<AbstractChange> featureChangeList : featureChanges_.values())
        {
            result.addAll(featureChangeList);
        }
        
        return Collections.unmodifiableList(result);
    }

    public Map<String, List<AbstractChange>> getChangesByFeature()
    {
        // Returns a read-only view of the map, not a copy. The lists inside it are the same ones
        // addChange updates.
        return Collections.unmodifiableMap(featureChanges_);
    }

    public void addChange(AbstractChange change) throws InvalidUsageException
    {
        // ObjectChanged is refused before any list is created for it.
        if (change instanceof ObjectChanged)
        {
            throw new InvalidParameterException("ObjectChanged is not supported by ChangedObject");
        }
        
        // The list is created before merging, so it can end up empty. The check after the add
        // removes it in that case.
        List<AbstractChange> changesForFeature = getOrCreateChangesForFeature(change);

        // Merging removes every earlier entry it absorbs from changesForFeature itself.
        AbstractChange merged = mergeWithPreviousChanges(change, changesForFeature);

        if (merged.canIgnore())
        {
            logger_.fine("Ignoring change " + change);
        }
        else
        {
            changesForFeature.add(merged);
        }
        
        // This happens when the merge absorbed every earlier entry and the result could be
        // ignored. For example, a change that cancels the only earlier one leaves no entries, so
        // the key is removed.
        if (changesForFeature.isEmpty())
        {
            removeChangesForFeature(change);
        }
    }

    /**
     * Walks from newest to oldest. Each earlier change that the running result can merge with is
     * folded into it and removed through the iterator. For example, with [A, B] and a new C that
     * merges with B, B is removed and C' is then tested against A. If a merge throws, it is logged
     * and that earlier change stays in the list.
     */
    private AbstractChange mergeWithPreviousChanges(
            AbstractChange newChange,
            List<AbstractChange> changesForFeature)
    {
        AbstractChange result = newChange;
        
        ListIterator<AbstractChange> it = changesForFeature.listIterator(changesForFeature.size());
        while (it.hasPrevious())
        {
            AbstractChange previousChange = it.previous();
            
            if (result.canMergeWith(previousChange))
            {
                try
                {
                    result = result.mergeWith(previousChange);
                    it.remove();
                }
                catch (InvalidUsageException e)
                {
                    logger_.log(Level.WARNING, result + " could not be merged with " + previousChange, e);
                }
            }
            // Stops as soon as the result is ignorable, leaving any older entries untouched.
            if (result.canIgnore())
            {
                break;
            }
        }
        
        return result;
    }

    private List<AbstractChange> getOrCreateChangesForFeature(AbstractChange change)
    {
        String featureName = getFeatureName(change);

        List<AbstractChange> result = featureChanges_.get(featureName);
        if (result == null)
        {
            result = new ArrayList<AbstractChange>();
            featureChanges_.put(featureName, result);
        }
        
        return result;
    }

    private void removeChangesForFeature(AbstractChange change)
    {
        String key = getFeatureName(change);
        featureChanges_.remove(key);
    }

    /**
     * A container change uses the same name as FeatureUpdateFactory.ECONTAINER_FEATURE. A touched
     * marker uses ALL_FEATURES_KEY. Any other change must be an AbstractFeatureValueChange, or the
     * cast throws ClassCastException.
     */
    private String getFeatureName(AbstractChange change)
    {
        if (change instanceof EContainerChanged)
        {
            return "containerRepositoryID_";
        }
        
        if (change instanceof ObjectTouched)
        {
            return ALL_FEATURES_KEY;
        }
        
        AbstractFeatureValueChange ft = (AbstractFeatureValueChange) change;
        return ft.getFeature().getName();
    }

    /**
     * The exact type check keeps a ChangedObject from equalling a NewObject or DeletedObject that
     * has the same object and map.
     */
    public boolean equals(Object other)
    {
        if (!(other instanceof ChangedObject))
        {
            return false;
        }

        return super.equals(other);
    }

}
