/*
 * Fully loads only the references whose names were selected. Every other reference, and the
 * container through the base class, becomes a proxy, the inverse of the restricted strategy.
 */
package com.ibm.xmeta.pm.load;

import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;

import java.util.Collection;

import org.eclipse.emf.ecore.EReference;

/**
 * Represents a strategy where only specific references are traversed.
 */
class SelectiveReferencesStrategy extends ReferencesTraversalStrategy
{

    public SelectiveReferencesStrategy(Collection<String> refNames)
    {
        super(refNames);
    }

    @Override
    public ReferenceTraversalType evalReference(EReference ref, int depth)
    {
        return isIncluded(ref) ? ReferenceTraversalType.FULL_OBJECT : ReferenceTraversalType.PROXY_OBJECT;
    }

}
