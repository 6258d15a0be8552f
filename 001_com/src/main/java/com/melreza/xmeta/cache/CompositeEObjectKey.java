package com.melreza.xmeta.cache;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.iis.xmeta.client.exception.ServiceException;

import org.eclipse.emf.ecore.EObject;

/**
 * Composite key class to use for accessing EObjects in a Map. The key wraps
 * the RID of the EObject.
 *
 */
public class CompositeEObjectKey
{
    /** The RID of the EObject. */
    private String idUri_ = null;

    /**
     * Creates a key for the given EObject.
     *
     * @param eObject The EObject for which to create the key to.
     * @return The key for the EObject or null if not possible to generate.
     * @throws com.ibm.iis.xmeta.client.exception.ServiceException If the key cannot be created.
     */
    public static CompositeEObjectKey getCompositeKeyForEObject( EObject eObject )
        throws ServiceException
    {
        String rid = null;
        try
        {
            rid = ECoreUtils.getEObjectId(eObject);
        }
        catch ( IdAttributeNotFoundException exc )
        {
            throw new ServiceException("Error creating a key for the given EObject", exc);
        }

        return getCompositeKeyForRid(rid);
    }

    /**
     * Creates a key for the given RID.
     *
     * @param rid The RID for which to create the key for.
     * @return The key for the EObject or null if not possible to generate.
     */
    public static CompositeEObjectKey getCompositeKeyForRid( String rid )
    {
        if(null == rid)
        {
            return null;
        }
        return new CompositeEObjectKey(rid);
    }

    /**
     * Constructor.
     *
     * @param idUri The URI used to uniquely identify the EObject.
     */
    private CompositeEObjectKey( String idUri )
    {
        idUri_ = idUri;
    }

    /**
     * Returns the RID uniquely identifying the key.
     *
     * @return The RID currently associated to this key.
     */
    public String getRid()
    {
        return idUri_;
    }

    /**
     * Compares this instance's RID with another's.
     *
     * @param obj The CompositeEObjectKey to compare with.
     * @return True if the objects are equivalent. False if not.
     */
    @Override
    public boolean equals ( Object obj )
    {
        if(obj == this)
        {
            return true;
        }

        if ( !( obj instanceof CompositeEObjectKey ) )
        {
            return false;
        }

        CompositeEObjectKey key = ( CompositeEObjectKey ) obj;
        return key.idUri_.equals(idUri_);
    }

    /**
     * Produces a hashCode for this key.
     *
     * @return A hashcode for this key.
     */
    @Override  
    public int hashCode ()
  {
    int hashCode = 19;
    hashCode = 61 * hashCode + ( ( idUri_ != null ) ? idUri_.hashCode() : 0 );
    return hashCode;
  }

    /**
     * Returns the string representation of this instance.
     * @return The string representation of this instance.
     */
    @Override
    public String toString()
    {
        return idUri_;
    }

}
