package com.melreza.xmeta.crud;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description:
 *   An internal load request to be sent to middleware or EMS.
 */
public class InternalLoadRequest
    implements Serializable
{
    /**
     * The version ID of the class for serialization across LAN.
     */
    private static final long serialVersionUID = -2328293935678557764L;

    /**
     * The package context.
     */
    private String packageContext_;

    /**
     * The list of objects to load.
     */
    private List<String> objectsToLoad_ = new ArrayList<String>();

    /**
     * The internal options.
     */
    private InternalQueryByRidOptions internalOptions_ = new InternalQueryByRidOptions();

    /**
     * Construct an internal load request with the given package context.
     *
     * @param packageContext The package context
     */
    public InternalLoadRequest (String packageContext)
    {
        packageContext_ = packageContext;
    }

    /**
     * Construct an internal load request with the given package context and list of objects to load.
     *
     * @param packageContext The package context
     * @param objsToLoad The list of objects to load
     */
    public InternalLoadRequest (String packageContext, List objsToLoad)
    {
        packageContext_ = packageContext;
        // The list must not be null, because addObjectsToLoad iterates it without a check.
        addObjectsToLoad (objsToLoad);
    }

    /**
     * Construct an internal load request with the given package context and an object to load.
     *
     * @param packageContext The package context
     * @param objToLoad The object to load
     */
    public InternalLoadRequest (String packageContext, String objToLoad)
    {
        packageContext_ = packageContext;
        addObjectToLoad (objToLoad);
    }

    /**
     * Return the package context.
     *
     * @return The package context
     */
    public String getPackageContext ()
    {
        return packageContext_;
    }

    /**
     * Return the list of objects to load.
     *
     * @return The list of objects to load
     */
    public List<String> getObjectsToLoad ()
    {
        // Returns the live list, not a copy. Changes made by the caller alter the request.
        return objectsToLoad_;
    }

    /**
     * Add a single object to the list of objects to load.
     *
     * @param rid Object's RID
     */
    public void addObjectToLoad (String rid)
    {
        // No check is done here. Nulls and duplicate RIDs are accepted, unlike in
        // addObjectsToLoad.
        objectsToLoad_.add (rid);
    }

    /**
     * Adds a list of objects to load.
     *
     * @param objectsToLoad The list of objects to load to add
     */
    public void addObjectsToLoad (List objectsToLoad)
    {
        // Every element is checked before any is added. A list with one bad element leaves the
        // request unchanged.
        for (Iterator iterator = objectsToLoad.iterator (); iterator.hasNext (); )
        {
            Object object = iterator.next ();
            // A null element fails this test, because null is never an instance of String. So
            // nulls are rejected here too.
            if (!(object instanceof String))
            {
                throw new IllegalArgumentException ("objectsToLoad must be a list of Strings");
            }
        }

        // Duplicates are kept. The same RID can appear more than once in objectsToLoad_.
        objectsToLoad_.addAll (objectsToLoad);
    }

    /**
     * Set the internal options for this request.
     *
     * @param internalOptions The internal options
     */
    public void setInternalOptions (InternalQueryByRidOptions internalOptions)
    {
        internalOptions_ = internalOptions;
    }

    /**
     * Return the set of internal options for this load request.
     *
     * @return The set of internal options for this load request
     */
    public InternalQueryByRidOptions getInternalOptions ()
    {
        return internalOptions_;
    }
}
