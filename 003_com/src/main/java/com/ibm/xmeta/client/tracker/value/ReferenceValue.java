/*
 * Wraps a referenced EObject as a feature value, compared by the EObject's own equals, and prints
 * it with its id when one can be found.
 */
package com.ibm.xmeta.client.tracker.value;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;

import org.eclipse.emf.ecore.EObject;

public class ReferenceValue extends AbstractFeatureValue {

    private EObject referencedEObject_;

    public ReferenceValue(EObject referencedEObject) {
        this.referencedEObject_ = referencedEObject;
    }

    public EObject getReferencedEObject() {
        return this.referencedEObject_;
    }

    /**
     * The value is the EObject itself, so two references are equal when their EObjects are.
     */
    public Object getValue() {
        return this.referencedEObject_;
    }

    /**
     * When EObjectUtils finds a non-null id it is added in parentheses; a null id or
     * IdAttributeNotFoundException falls back to the plain EObject text.
     */
    public String toString() {
        if (this.referencedEObject_ == null) {
            return "null";
        }
        try {
            String rid = EObjectUtils.getEObjectId(this.referencedEObject_);
            if (rid != null) {
                return this.referencedEObject_ + " (" + rid + ")";
            }
        } catch (IdAttributeNotFoundException ignore) {}
        return this.referencedEObject_.toString();
    }
}
