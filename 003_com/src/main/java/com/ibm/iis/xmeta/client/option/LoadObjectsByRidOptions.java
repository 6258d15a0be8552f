package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.util.DebugUtil;

/**
 * Defines the parameters for loading objects by their Resource IDs using the ModelService.
 *
 */
public class LoadObjectsByRidOptions extends BaseOptions
{  
	private static final long serialVersionUID = -4298748548019404759L;
	
	/**
	 * Thrown by the two-flag constructor when both acquireSessionLocks and readFromCacheOnly are
	 * true.
	 */
	public final static String ACQUIRE_SESSION_LOCKS_AND_READ_FROM_CACHE_ONLY_CANNOT_BE_ENABLED_TOGETHER = "acquireSessionLocks and readFromCacheOnly cannot be enabled together";
	/**
	 * Shared constants built with true for BaseOptions; each differs from the defaults only in the
	 * retrieval strategy, and the inflation strategy stays ROOT_ONLY.
	 */
	public final static LoadObjectsByRidOptions NO_PROXIES = new LoadObjectsByRidOptions(ProxyStrategy.NO_PROXIES);
	public final static LoadObjectsByRidOptions ROOT_ONLY = new LoadObjectsByRidOptions(ProxyStrategy.ROOT_ONLY);
	public final static LoadObjectsByRidOptions CONTAINMENT_ONLY = new LoadObjectsByRidOptions(ProxyStrategy.CONTAINMENT_ONLY);
	public final static LoadObjectsByRidOptions CONTAINER = new LoadObjectsByRidOptions(ProxyStrategy.CONTAINER);
	/**
	 * ACQUIRE_SESSION_LOCKS and READ_FROM_CACHE_ONLY each set exactly one flag, so the constructor
	 * check never fires for them.
	 */
	public final static LoadObjectsByRidOptions ACQUIRE_SESSION_LOCKS = new LoadObjectsByRidOptions(true, false);
	public final static LoadObjectsByRidOptions READ_FROM_CACHE_ONLY = new LoadObjectsByRidOptions(false, true);
	
	/**
	 * Defaults are ROOT_ONLY for both strategies, no strategy options, ForUpdate.NONE, no session
	 * locks, not cache-only and no xmql.
	 */
	private ProxyStrategy proxyRetrievalStrategy_= ProxyStrategy.ROOT_ONLY;
	private ProxyStrategyOptions proxyRetrievalOptions_= null;
	private ProxyStrategy proxyInflationStrategy_= ProxyStrategy.ROOT_ONLY;
	private ProxyStrategyOptions proxyInflationOptions_= null;
	private ForUpdate forUpdate_= ForUpdate.NONE;
	private boolean acquireSessionLocks_;
	private boolean readFromCacheOnly_;
	private String xmql_;
	
	/**
	 * Instance for callers to configure; it starts with the field defaults above.
	 */
	public LoadObjectsByRidOptions()
	{
		super(false);
	}
	
	/**
	 * Sets only the retrieval strategy; every other field keeps its default.
	 */
	private LoadObjectsByRidOptions(final ProxyStrategy proxyStrategy) 
	{
		super(true);
		proxyRetrievalStrategy_ = proxyStrategy;
	}

	/**
	 * Both flags true is rejected before any field is assigned, so no constant can hold that
	 * combination.
	 */
	private LoadObjectsByRidOptions(final boolean acquireSessionLocks, final boolean readFromCacheOnly) 
	{
		super(true);
		if(acquireSessionLocks && readFromCacheOnly)
			throw new UnsupportedOperationException(ACQUIRE_SESSION_LOCKS_AND_READ_FROM_CACHE_ONLY_CANNOT_BE_ENABLED_TOGETHER);
		else
		{
			acquireSessionLocks_ = acquireSessionLocks;
			readFromCacheOnly_ = readFromCacheOnly;
		}
	}
	
	/**
	 * Sets the value of the readFromCacheOnly property.
	 * 
	 * @param readFromCacheOnly
	 * 
	 */
	public void setReadFromCacheOnly(boolean readFromCacheOnly)
	{
		checkImmutable();
		readFromCacheOnly_ = readFromCacheOnly;
	}

	/**
	 * Gets the value of the readFromCacheOnly property.
	 * 
	 */
	public boolean isReadFromCacheOnly()
	{
		return readFromCacheOnly_;
	}
	
	/**
	 * Gets the value of the proxyRetrievalStrategy property.
	 * 
	 */
	public ProxyStrategy getProxyRetrievalStrategy()
	{
		return proxyRetrievalStrategy_;
	}
	/**
	 * Sets the value of the proxyRetrievalStrategy property.
	 * 
	 * @param proxyRetrievalStrategy
	 * 
	 */
	public void setProxyRetrievalStrategy(ProxyStrategy proxyRetrievalStrategy)
	{
		checkImmutable();
		proxyRetrievalStrategy_ = proxyRetrievalStrategy;
	}

	/**
	 * Gets the value of the proxyRetrievalOptions property.
	 * 
	 */
	public ProxyStrategyOptions getProxyRetrievalOptions()
	{
		return proxyRetrievalOptions_;
	}
	/**
	 * Sets the value of the proxyRetrievalOptions property.
	 * 
	 * @param proxyRetrievalOptions
	 * 
	 */
	public void setProxyRetrievalOptions(ProxyStrategyOptions proxyRetrievalOptions)
	{
		checkImmutable();
		proxyRetrievalOptions_ = proxyRetrievalOptions;
	}
	
	/**
	 * Gets the value of the proxyInflationStrategy property.
	 * 
	 */
	public ProxyStrategy getProxyInflationStrategy()
	{
		return proxyInflationStrategy_;
	}
	/**
	 * Sets the value of the proxyInflationStrategy property.
	 * 
	 * @param proxyInflationStrategy
	 * 
	 */
	public void setProxyInflationStrategy(ProxyStrategy proxyInflationStrategy)
	{
		checkImmutable();
		proxyInflationStrategy_ = proxyInflationStrategy;
	}

	/**
	 * Gets the value of the proxyInflationOptions property.
	 * 
	 */
	public ProxyStrategyOptions getProxyInflationOptions()
	{
		return proxyInflationOptions_;
	}
	/**
	 * Sets the value of the proxyInflationOptions property.
	 * 
	 * @param proxyInflationOptions
	 * 
	 */
	public void setProxyInflationOptions(ProxyStrategyOptions proxyInflationOptions)
	{
		checkImmutable();
		proxyInflationOptions_ = proxyInflationOptions;
	}
	
	/**
	 * Gets the value of the forUpdate property.
	 * 
	 */
	public ForUpdate getForUpdate()
	{
		return forUpdate_;
	}
	/**
	 * Sets the value of the forUpdate property.
	 * 
	 * @param forUpdate
	 * 
	 */
	public void setForUpdate(ForUpdate forUpdate)
	{
		checkImmutable();
		forUpdate_ = forUpdate;
	}
	
	/**
	 * Gets the value of the acquireSessionLocks property.
	 * 
	 */
	public boolean isAcquireSessionLocks()
	{
		return acquireSessionLocks_;
	}
	/**
	 * Sets the value of the acquireSessionLocks property.
	 * 
	 * @param acquireSessionLocks
	 * 
	 */
	public void setAcquireSessionLocks(boolean acquireSessionLocks) 
	{
		checkImmutable();
		acquireSessionLocks_ = acquireSessionLocks;
	}

	/**
	 * Gets the value of the xmql property.
	 * 
	 */
	public String getXmql()
	{
		return xmql_;
	}
	/**
	 * Sets the value of the xmql property.
	 * 
	 * @param xmql
	 * 
	 */
	public void setXmql(String xmql)
	{
		checkImmutable();
		xmql_ = xmql;
	}	
	
	@Override
	public String toString()
	{
		// getSimpleName makes a subclass print its own name.
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("(retrieve=");
		DebugUtil.addProxyStrategyInfo(sb, proxyRetrievalStrategy_, proxyRetrievalOptions_);
		sb.append(", inflate=");
		DebugUtil.addProxyStrategyInfo(sb, proxyInflationStrategy_, proxyInflationOptions_);
		sb.append(", forUpdate=").append(forUpdate_);
		sb.append(", lock=").append(acquireSessionLocks_);
		sb.append(", cacheOnly=").append(readFromCacheOnly_);
		// xmql is appended only when set, so the default string ends after cacheOnly.
		if(xmql_ != null)
			sb.append(", xmql=").append(xmql_);
		sb.append(')');
		return sb.toString();
	}
}
