package com.ibm.xmeta.emf.estore;

import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.estore.proxy.ContainerProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.ContainmentOnlyProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.ControlledDepthProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.NoProxiesStrategy;
import com.ibm.xmeta.emf.estore.proxy.RestrictedTraversalProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.RootOnlyProxyStrategy;
import com.ibm.xmeta.emf.estore.proxy.SelectiveTraversalProxyStrategy;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

/**
 * <p>A utility class to assist in mapping ProxyStrategy enum values to
 *  IProxyStrategy instances.
 *  </p>
 *
 */
public final class ProxyStrategyMap {
	
	/**
	 * Shared instances for the strategies that take no options; reverseMap_ maps those same
	 * instances back to their enum values.
	 */
	private static HashMap<ProxyStrategy, IProxyStrategy> map_;
	private static HashMap<IProxyStrategy, ProxyStrategy> reverseMap_;
	
	static {
		map_ = new HashMap<ProxyStrategy, IProxyStrategy>();
		reverseMap_ = new HashMap<IProxyStrategy, ProxyStrategy>();
		// Both puts in each pair must use the same instance, or the reverse lookup in
		// getStrategyEnumElement misses.
		IProxyStrategy strategy = new ContainmentOnlyProxyStrategy();
		map_.put(ProxyStrategy.CONTAINMENT_ONLY, strategy);
		reverseMap_.put(strategy, ProxyStrategy.CONTAINMENT_ONLY);
		
		strategy = new NoProxiesStrategy();
		map_.put(ProxyStrategy.NO_PROXIES, strategy);
		reverseMap_.put(strategy, ProxyStrategy.NO_PROXIES);
		
		strategy = new RootOnlyProxyStrategy();
		map_.put(ProxyStrategy.ROOT_ONLY, strategy);
		reverseMap_.put(strategy, ProxyStrategy.ROOT_ONLY);
		
		strategy = new ContainerProxyStrategy();
		map_.put(ProxyStrategy.CONTAINER, strategy);
		reverseMap_.put(strategy, ProxyStrategy.CONTAINER);
	}
	
	private ProxyStrategyMap() {
	}
	
	/**
	 * <p>
	 * Get an IProxyStrategy instance for the given enum element from the ProxyStrategy
	 * EMF enum type.
	 * </p>
	 * 
	 * @param enumElement ProxyStrategy enum element
	 * @param options for CONTROLLED_DEPTH, SELECTIVE_TRAVERSAL, and RESTRICTED_TRAVERSAL, must contain
	 *        the appropriate 'controlledDepth', 'selectedReferenceNames' or 'restrictedReferenceNames' 
	 *        option values respectively.  For all other strategies, ignored.
	 * @return corresponding IProxyStrategy instance
	 */
	public static IProxyStrategy getStrategy(ProxyStrategy enumElement, ProxyStrategyOptions options) {
		// A null enum yields a null strategy rather than an error.
		if (enumElement == null) {
			return null;
		}
		else if (enumElement.equals(ProxyStrategy.CONTROLLED_DEPTH)) {
			// Depth 0 is accepted; only negative depths are rejected.
			if (options == null || options.getControlledDepth() < 0) {
				throw new IllegalArgumentException(
					"The options argument (" + options + ") must be a non-null instance which " + 
					"contains a valid controlledDepth option value " +
					(options == null ? "" : "(" + options.getControlledDepth() + ")"));
			}
			else {
				return new ControlledDepthProxyStrategy(options.getControlledDepth());
			}
		}
		else if (enumElement.equals(ProxyStrategy.SELECTIVE_TRAVERSAL)) {
			// Only a null name collection is rejected; an empty one is passed through.
			if (options == null || options.getSelectedReferenceNames() == null) {
				StringBuilder sb = new StringBuilder(
					"The options argument (");
				sb.append(options);
				sb.append(
						") must be a non-null instance which contains a valid selectedReferenceNames");
				// Reached only when the name collection itself is null, so listify receives null
				// here.
				if (options != null) {
					sb.append(" (");
					sb.append(XMetaUtils.listify(options.getSelectedReferenceNames()));
					sb.append(')');
				}
				throw new IllegalArgumentException(sb.toString());
			}
			else {
				return new SelectiveTraversalProxyStrategy(options.getSelectedReferenceNames());
					
			}
		} 
		else if (enumElement.equals(ProxyStrategy.RESTRICTED_TRAVERSAL)) {
			if (options == null || options.getRestrictedReferenceNames() == null) {
				StringBuilder sb = new StringBuilder(
					"The options argument (");
				sb.append(options);
				sb.append(
						") must be a non-null instance which contains a valid restrictedReferenceNames");
				if (options != null) {
					sb.append(" (");
					sb.append(XMetaUtils.listify(options.getRestrictedReferenceNames()));
					sb.append(')');
				}
				throw new IllegalArgumentException(sb.toString());
			}
			else {
				return new RestrictedTraversalProxyStrategy(options.getRestrictedReferenceNames());
				
			}
		}
		else {
			// Parameterized strategies get a new instance on every call, while the rest share the
			// map's instance. An enum value absent from the map returns null.
			return map_.get(enumElement);
		}
	}

	/**
	 * <p>
	 * Convert an IProxyStrategy instance to the corresponding ProxyStrategy
	 * EMF enum value.  Note that depending on the underlying IProxyStrategy,
	 * information may be lost - for example, if an IProxyStrategy of {@link ControlledDepthProxyStrategy} 
	 * is supplied, the returned enum will be ProxyStrategy.CONTROLLED_DEPTH, but it will be lacking
	 * the 'controlledDepth' value.
	 * </p>
	 * 
	 * @param strategy instance to convert
	 * @return corresponding enum, or null if no mapping could be discerned.
	 */
	public static ProxyStrategy getStrategyEnumElement(IProxyStrategy strategy) {
		// Subclasses of these types match too, unlike the exact-class lookup below.
		if (strategy instanceof ControlledDepthProxyStrategy) {
			return ProxyStrategy.CONTROLLED_DEPTH;
		}
		else if (strategy instanceof SelectiveTraversalProxyStrategy) {
			return ProxyStrategy.SELECTIVE_TRAVERSAL;
		}
		else if (strategy instanceof RestrictedTraversalProxyStrategy) {
			return ProxyStrategy.RESTRICTED_TRAVERSAL;
		}
		else if (strategy instanceof ContainmentOnlyProxyStrategy) {
			return ProxyStrategy.CONTAINMENT_ONLY;
		}
		else if (strategy instanceof ContainerProxyStrategy) {
			return ProxyStrategy.CONTAINER;
		}
		else { // try to map to a map entry if you can
			// The class comparison is exact, so a subclass of a mapped strategy not listed above
			// yields null. A null strategy throws NullPointerException here.
			IProxyStrategy curEntry;
			for (Iterator<IProxyStrategy> i = map_.values().iterator(); i.hasNext(); ) {
				curEntry = i.next();
				if (curEntry.getClass() == strategy.getClass()) {
					return reverseMap_.get(curEntry);
				}
			}
			return null;
		}
	}
	
	/**
	 * Only the three parameterized strategies produce options; every other strategy, including
	 * null, returns null.
	 */
	public static ProxyStrategyOptions getStrategyOptions(IProxyStrategy strategy) {
		if (strategy instanceof ControlledDepthProxyStrategy) {
			int depth = ((ControlledDepthProxyStrategy)strategy).getDepth();
			ProxyStrategyOptions options = new ProxyStrategyOptions();
			options.setControlledDepth(depth);
			return options;
		}
		else if (strategy instanceof SelectiveTraversalProxyStrategy) {
			Collection<String> selectedReferenceNames = ((SelectiveTraversalProxyStrategy)strategy).
				getControlledReferenceNames();
			ProxyStrategyOptions options = new ProxyStrategyOptions();
			options.setSelectedReferenceNames(selectedReferenceNames);
			return options;
		}
		else if (strategy instanceof RestrictedTraversalProxyStrategy) {
			Collection<String> restrictedReferenceNames = ((RestrictedTraversalProxyStrategy)strategy).
				getControlledReferenceNames();
			ProxyStrategyOptions options = new ProxyStrategyOptions();
			options.setRestrictedReferenceNames(restrictedReferenceNames);
			return options;
		}
		else {
			return null;
		}
	}
	
}
