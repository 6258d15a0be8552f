/*
 * Checked exception that carries the RID of the EObject whose staleness request entry could not be
 * built, together with either an underlying cause or a message. It is declared by
 * InternalIsStaleRequest.addRequestEntry and by InternalIsStaleRequestFactory. Each constructor
 * first hands its argument to Exception and then resolves the RID, so getRid returns a value fixed
 * at construction.
 */
package com.melreza.xmeta.crud;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import org.eclipse.emf.ecore.EObject;

public class InternalIsStaleRequestFactoryException extends Exception
{
    private static final long serialVersionUID = -6176968182879482889L;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Members -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    private String rid_;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Constructors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public InternalIsStaleRequestFactoryException(EObject patient, Exception cause)
    {
        super(cause);
        // The RID is looked up only after super has recorded the cause or message.
        initializeRid(patient);
    }

    public InternalIsStaleRequestFactoryException(EObject patient, String msg)
    {
        super(msg);
        initializeRid(patient);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Accessors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public String getRid()
    {
        // Returns the RID of the patient object, or "UNKNOWN" if it had no id attribute.
        return rid_;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Private -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////
    
    /**
     * This tries to set the RID of the patient EObject. But this
     * is just best effort, so the RID is "UNKNOWN" if the object
     * has no id attribute.
     */
    private void initializeRid(EObject patient)
    {
        try
        {
            rid_ = ECoreUtils.getEObjectId(patient);
        }
        catch (IdAttributeNotFoundException e)
        {
            // A missing id attribute is swallowed here rather than thrown from the constructor, so
            // building this exception does not fail on such an object.
            rid_ = "UNKNOWN";
        }
    }
}
