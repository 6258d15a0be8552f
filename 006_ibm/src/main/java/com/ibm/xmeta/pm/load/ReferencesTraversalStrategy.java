package com.ibm.xmeta.pm.load;

import com.ibm.xmeta.emf.estore.proxy.AbstractControlledReferenceTraversalStrategy;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.emf.ecore.EReference;

/**
 * Common base class for the implementation of strategies which are evaluated the traversal type 
 * of a reference based on names (e.g. automatic inclusion or exclusion).
 */
abstract class ReferencesTraversalStrategy implements IReferenceTraversalStrategy
{
    /**
     * Names are wrapped in ControlledReferenceName so that isIncluded can compare against the same
     * wrapper built from an EReference. Duplicate names collapse into one entry.
     */
    private Set<AbstractControlledReferenceTraversalStrategy.ControlledReferenceName> refs_;

    protected ReferencesTraversalStrategy(Collection<String> refNames)
    {
        // refNames must not be null; getStrategy rejects null before it gets here.
        this.refs_ = new HashSet<AbstractControlledReferenceTraversalStrategy.ControlledReferenceName>(refNames.size());
        for (String refName : refNames)
        {
            this.refs_.add(new AbstractControlledReferenceTraversalStrategy.ControlledReferenceName(refName));
        }
    }

    /**
     * Name-based strategies never build the container, whatever the depth.
     */
    @Override
    public ReferenceTraversalType evalEContainer(int depth)
    {
        return ReferenceTraversalType.PROXY_OBJECT;
    }
    
    protected boolean isIncluded(EReference ref)
    {
        return this.refs_.contains(new AbstractControlledReferenceTraversalStrategy.ControlledReferenceName(ref));
    }

}
