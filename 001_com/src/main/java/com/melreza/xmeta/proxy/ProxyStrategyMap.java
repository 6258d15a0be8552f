package com.melreza.xmeta.proxy;

import com.melreza.xmeta.proxy.impl.ContainerProxyStrategy;
import com.melreza.xmeta.proxy.impl.ContainmentOnlyProxyStrategy;
import com.melreza.xmeta.proxy.impl.ControlledDepthProxyStrategy;
import com.melreza.xmeta.proxy.impl.NoProxiesStrategy;
import com.melreza.xmeta.proxy.impl.RestrictedTraversalProxyStrategy;
import com.melreza.xmeta.proxy.impl.RootOnlyProxyStrategy;
import com.melreza.xmeta.proxy.impl.SelectiveTraversalProxyStrategy;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Provides a means of obtaining an instance of a particular
 * implementation of a proxy strategy.
 * <br>
 * The results of calling the getStrategy method are determined as
 * specified below:
 * <li>If the strategy input value is null, the strategyOptions input value is ignored
 * and the return value is null</li>
 * <li>If the strategy input value is not null and the strategyOptions input value is null,
 * and if the strategy is one of the Enum values that require options, then an
 * {@link IllegalArgumentException} is thrown.</li>
 * <li>If the constructor for the strategy input value takes arguments for construction,
 * and the relevant member of the strategyOptions input argument is not set,
 * then an {@link IllegalArgumentException} is thrown.</li>
 * <br>
 * Under any other circumstances, the method returns an instance of a class if the
 * corresponding enum value.
 */
public class ProxyStrategyMap
{
	/**
	 * Shared instances for the strategies that take no options. getStrategy hands the same
	 * instance to every caller.
	 */
	private static HashMap map_ = new HashMap();

	/**
	 * Keyed by the stored instances, so only the objects placed in map_ find their enum element
	 * here.
	 */
	private static HashMap reverseMap_ = new HashMap();

	static
	{
		IProxyStrategy strategy = null;

		strategy = new ContainmentOnlyProxyStrategy();
		map_.put(ProxyStrategies.CONTAINMENT_ONLY, strategy);
		reverseMap_.put(strategy, ProxyStrategies.CONTAINMENT_ONLY);

		strategy = new NoProxiesStrategy();
		map_.put(ProxyStrategies.NO_PROXIES, strategy);
		reverseMap_.put(strategy, ProxyStrategies.NO_PROXIES);

		strategy = new RootOnlyProxyStrategy();
		map_.put(ProxyStrategies.ROOT_ONLY, strategy);
		reverseMap_.put(strategy, ProxyStrategies.ROOT_ONLY);

		strategy = new ContainerProxyStrategy();
		map_.put(ProxyStrategies.CONTAINER, strategy);
		reverseMap_.put(strategy, ProxyStrategies.CONTAINER);
	}

	/**
	 * Gets an implementation of the proxy strategy requested.
	 * @param enumElement The enum value of the default proxy strategy
	 * @param options Any required options to be used to construct the return value of the method
	 * @return An instance of a proxy strategy
	 */
	public static IProxyStrategy getStrategy(ProxyStrategies enumElement, ProxyStrategyOptions options)
	{
		// A null enum returns null whatever the options hold.
		if (enumElement == null)
		{
			return null;
		}
		else if (enumElement.equals(ProxyStrategies.CONTROLLED_DEPTH))
		{
			// A depth of zero passes, while a negative depth such as -1 throws.
			if (options == null || options.getControlledDepth() < 0)
			{
				throw new IllegalArgumentException("The options argument (" + options + ") must be a non-null instance which "
					+ "contains a valid controlledDepth option value "
					+ (options == null ? "" : "(" + options.getControlledDepth() + ")"));
			}
			// A new instance on every call, because each one carries its own option value.
			return new ControlledDepthProxyStrategy(options.getControlledDepth());
		}
		else if (enumElement.equals(ProxyStrategies.SELECTIVE_TRAVERSAL))
		{
			// A null array is rejected, but an empty array is accepted.
			if (options == null || options.getSelectedReferenceNames() == null)
			{
				throw new IllegalArgumentException("The options argument (" + options + ") must be a non-null instance which "
					+ "contains a valid selectedReferenceNames option "
					+ "value" + (options == null ? "" : "(" + options.getSelectedReferenceNames() + ")"));
			}
			return new SelectiveTraversalProxyStrategy(options.getSelectedReferenceNames());
		}
		else if (enumElement.equals(ProxyStrategies.RESTRICTED_TRAVERSAL))
		{
			if (options == null || options.getRestrictedReferenceNames() == null)
			{
				throw new IllegalArgumentException("The options argument (" + options + ") must be a non-null instance which "
					+ "contains a valid restrictedReferenceNames option "
					+ "value" + (options == null ? "" : "(" + options.getRestrictedReferenceNames() + ")"));
			}
			return new RestrictedTraversalProxyStrategy(options.getRestrictedReferenceNames());
		}
		else
		{
			// Any other enum value gets its shared instance, or null if it was never registered in
			// the static block.
			return (IProxyStrategy)map_.get(enumElement);
		}
	}

	/**
	 * @param strategy a type of ProxyStrategy to obtain an enum element for
	 * @return an enum element instance that this proxy strategy instance corresponds
	 */
	public static ProxyStrategies getStrategyEnumElement(IProxyStrategy strategy)
	{
		// The instanceof tests come before the map scan, so subclasses of these four strategies
		// still map to their enum value.
		if (strategy instanceof ControlledDepthProxyStrategy)
		{
			return ProxyStrategies.CONTROLLED_DEPTH;
		}
		else if (strategy instanceof SelectiveTraversalProxyStrategy)
		{
			return ProxyStrategies.SELECTIVE_TRAVERSAL;
		}
		else if (strategy instanceof RestrictedTraversalProxyStrategy)
		{
			return ProxyStrategies.RESTRICTED_TRAVERSAL;
		}
		else if (strategy instanceof ContainmentOnlyProxyStrategy)
		{
			return ProxyStrategies.CONTAINMENT_ONLY;
		}
		else if (strategy instanceof ContainerProxyStrategy)
		{
			return ProxyStrategies.CONTAINER;
		}
		else // try to match if it's in the map
		{
			// This matches the exact class, not instanceof, so a subclass of a strategy found only
			// in the map returns null.
			for (Iterator it = map_.values().iterator(); it.hasNext();)
			{
				IProxyStrategy storedStrategy = (IProxyStrategy)it.next();
				if (storedStrategy.getClass() == strategy.getClass())
				{
					return (ProxyStrategies)reverseMap_.get(storedStrategy);
				}
			}
		}
		// A null strategy fails every instanceof test and reaches strategy.getClass() in the loop,
		// which throws NullPointerException.
		return null; // if all else fails
	}

	/**
	 * @param strategy the strategy to obtain ProxyStrategyOptions for
	 * @return a ProxyStrategyOptions instance that can be used to invoke methods from the
	 * IEObjectStorageView interface.
	 */
	public static ProxyStrategyOptions getStrategyOptions(IProxyStrategy strategy)
	{
		// Options exist only for the three strategies that getStrategy builds from options. Every
		// other strategy yields null, which getStrategy ignores for them. So
		// getStrategy(getStrategyEnumElement(s), getStrategyOptions(s)) gives back a strategy of
		// the same kind.
		if (strategy instanceof ControlledDepthProxyStrategy)
		{
			int depth = ((ControlledDepthProxyStrategy)strategy).getDepth();
			ProxyStrategyOptions options = new ProxyStrategyOptions();
			options.setControlledDepth(depth);
			return options;
		}
		else if (strategy instanceof SelectiveTraversalProxyStrategy)
		{
			String[] selectedReferenceNames = ((SelectiveTraversalProxyStrategy)strategy).getControlledReferenceNames();
			ProxyStrategyOptions options = new ProxyStrategyOptions();
			options.setSelectedReferenceNames(selectedReferenceNames);
			return options;
		}
		else if (strategy instanceof RestrictedTraversalProxyStrategy)
		{
			String[] restrictedReferenceNames = ((RestrictedTraversalProxyStrategy)strategy).getControlledReferenceNames();
			ProxyStrategyOptions options = new ProxyStrategyOptions();
			options.setRestrictedReferenceNames(restrictedReferenceNames);
			return options;
		}
		return null;
	}
}
