package com.ibm.xmeta.pm.load;

import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;

import java.util.Collection;

import org.eclipse.emf.ecore.EReference;

/**
 * Represents a strategy where only specific references are not fully traversed.
 * <p>
 * The included references are loaded as proxies and all the rest as full objects.
 * </p>
 */
class RestrictedReferencesStrategy extends ReferencesTraversalStrategy
{

    public RestrictedReferencesStrategy(Collection<String> refNames)
    {
        super(refNames);
    }

    @Override
    public ReferenceTraversalType evalReference(EReference ref, int depth)
    {
        // Listed references become proxies and every other reference is built in full. Depth is
        // ignored.
        return isIncluded(ref) ? ReferenceTraversalType.PROXY_OBJECT : ReferenceTraversalType.FULL_OBJECT;
    }

}
