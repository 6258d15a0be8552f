/*
 * Holds the EObject a reference points to. getValue and getReferencedEObject return the same
 * object, so equality goes by that EObject's equals.
 */
package com.melreza.xmeta.client.crud.tracker.value;

import org.eclipse.emf.ecore.EObject;

public class ReferenceValue extends AbstractFeatureValue
{
    private EObject referencedEObject_;
    
    public ReferenceValue(EObject referencedEObject)
    {
        referencedEObject_ = referencedEObject;
    }
    
    public EObject getReferencedEObject()
    {
        return referencedEObject_;
    }

    public Object getValue()
    {
        return referencedEObject_;
    }

}
