/*
 * Maps a ProxyStrategy and its options to an IReferenceTraversalStrategy, which tells the loader,
 * for an object's container and for each reference at a given depth, whether to load the target as
 * a full object or as a proxy. Four fixed strategies are built once in a static map and shared.
 * Depth, selective and restricted strategies are built on each call from the options. getStrategy
 * checks the map first, then handles null and the option-driven kinds, and throws for any other
 * value.
 */
package com.ibm.xmeta.pm.load;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EReference;

/**
 * Utility class to resolve the traversal type strategy.
 */
public final class ReferenceTraversalUtil
{
    /**
     * Shared strategies for the four fixed ProxyStrategy values; getStrategy hands these same
     * instances to every caller, so they must stay free of state.
     */
    private static final Map<ProxyStrategy, IReferenceTraversalStrategy> PREDEFINED = new HashMap<ProxyStrategy, IReferenceTraversalStrategy>();
    static
    {
        // ROOT_ONLY follows neither the container nor any reference, so everything beyond the
        // loaded object comes back as a proxy.
        PREDEFINED.put(ProxyStrategy.ROOT_ONLY, new IReferenceTraversalStrategy()
        {
            @Override
            public ReferenceTraversalType evalEContainer(int depth)
            {
                return ReferenceTraversalType.PROXY_OBJECT;
            }

            @Override
            public ReferenceTraversalType evalReference(EReference ref, int depth)
            {
                return ReferenceTraversalType.PROXY_OBJECT;
            }
        });

        PREDEFINED.put(ProxyStrategy.CONTAINMENT_ONLY, new IReferenceTraversalStrategy()
        {
            @Override
            public ReferenceTraversalType evalEContainer(int depth)
            {
                // The container object is not traversed.
                return ReferenceTraversalType.PROXY_OBJECT;
            }

            @Override
            public ReferenceTraversalType evalReference(EReference ref, int depth)
            {
                // Only containment references, the object's children, are fully loaded; cross
                // references stay proxies whatever the depth.
                if (ref.isContainment())
                {
                    return ReferenceTraversalType.FULL_OBJECT;
                }
                else
                {
                    return ReferenceTraversalType.PROXY_OBJECT;
                }
            }
        });
        // CONTAINER fully loads the container and, among references, only those whose
        // isContainer() is true, that is, the opposite end of a containment reference.
        PREDEFINED.put(ProxyStrategy.CONTAINER,new IReferenceTraversalStrategy()
        {
            @Override
            public ReferenceTraversalType evalEContainer(int depth)
            {
                return ReferenceTraversalType.FULL_OBJECT;
            }


            @Override
            public ReferenceTraversalType evalReference(EReference ref, int depth)
            {
                //Build container only
               if (ref.isContainer())
                {
                   return ReferenceTraversalType.FULL_OBJECT;
                }
                else
                {
                    return ReferenceTraversalType.PROXY_OBJECT;
                }
            }
        });
        // NO_PROXIES fully loads the container and every reference at every depth, so the whole
        // reachable graph is built.
        PREDEFINED.put(ProxyStrategy.NO_PROXIES, new IReferenceTraversalStrategy()
        {
            @Override
            public ReferenceTraversalType evalEContainer(int depth)
            {
                return ReferenceTraversalType.FULL_OBJECT;
            }


            @Override
            public ReferenceTraversalType evalReference(EReference ref, int depth)
            {
                return ReferenceTraversalType.FULL_OBJECT;
            }
        });
    }

    /**
     * Built per call for CONTROLLED_DEPTH. The strict comparison means that with targetDepth 2,
     * depths 0 and 1 load fully and depth 2 onward become proxies. A target of 0 or less makes
     * everything a proxy.
     */
    static class DepthTraversalStrategy implements IReferenceTraversalStrategy
    {
        private int targetDepth_;

        public DepthTraversalStrategy(int targetDepth)
        {
            this.targetDepth_ = targetDepth;
        }

        @Override
        public ReferenceTraversalType evalEContainer(int depth)
        {
            if (depth < targetDepth_)
                return ReferenceTraversalType.FULL_OBJECT;
            else
            {
                return ReferenceTraversalType.PROXY_OBJECT;
            }
        }


        @Override
        public ReferenceTraversalType evalReference(EReference ref, int depth)
        {
            if (depth < targetDepth_)
                return ReferenceTraversalType.FULL_OBJECT;
            else
            {
                return ReferenceTraversalType.PROXY_OBJECT;
            }
        }

    }

    private ReferenceTraversalUtil()
    {
    }

    public static IReferenceTraversalStrategy getStrategy(ProxyStrategy proxyStrategy, ProxyStrategyOptions proxyOptions)
            throws InvalidUsageException
    {
        // The map has no null key, so a null strategy misses here and falls through to the branch
        // below.
        IReferenceTraversalStrategy result = PREDEFINED.get(proxyStrategy);
        if (result != null)
            return result;

        if (proxyStrategy == null)
        {
            // When no strategy is given, the shared CONTAINMENT_ONLY instance is the default.
            return PREDEFINED.get(ProxyStrategy.CONTAINMENT_ONLY);
        }
        else if (ProxyStrategy.CONTROLLED_DEPTH.equals(proxyStrategy))
        {
            // The depth limit comes from the options, so each call creates a new strategy with its
            // own limit.
            int depth = proxyOptions.getControlledDepth();
            return new DepthTraversalStrategy(depth);
        }
        else if (ProxyStrategy.SELECTIVE_TRAVERSAL.equals(proxyStrategy))
        {
            Collection<String> refNames = null;
            if (proxyOptions != null)
            {
                refNames = proxyOptions.getSelectedReferenceNames();
            }

            // Absent options and a null name collection are both rejected. An empty collection is
            // accepted, and it makes every reference a proxy.
            if (refNames == null)
            {
                throw new InvalidParameterException("Missing references option for proxy strategy " + proxyStrategy);
            }
            return new SelectiveReferencesStrategy(refNames);
        }
        else if (ProxyStrategy.RESTRICTED_TRAVERSAL.equals(proxyStrategy))
        {
        	Collection<String> refNames = null;
            if (proxyOptions != null)
            {
                refNames = proxyOptions.getRestrictedReferenceNames();
            }
            
            // An empty name collection is accepted here as well; the restricted strategy then
            // proxies nothing, so every reference loads fully.
            if (refNames == null)
            {
                throw new InvalidParameterException("Missing references option for proxy strategy " + proxyStrategy);
            }
            return new RestrictedReferencesStrategy(refNames);
        }

        // fallback
        throw new InvalidParameterException("Unrecognized proxy strategy " + proxyStrategy);
    }

}
