/*
 * Holds the settings an object query reads: whether to take session locks, a proxy strategy and
 * its options, a result window, a for-update mode, and a time zone and locale. Constants are built
 * through the private constructor with super(true), while the public constructor passes
 * super(false) and starts from the field defaults; every setter calls the inherited checkImmutable
 * before writing. toString gives a one-line summary.
 */
package com.ibm.iis.xmeta.client.option;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.util.DebugUtil;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Defines the behavior for object query operations.
 * <p>
 * The default behavior is to acquire no session locks and to use the
 * ROOT_ONLY proxy strategy.
 */
public class ObjectQueryOptions extends BaseOptions
{  
	private static final long serialVersionUID = 1016598228144667290L;
	
	public static final ObjectQueryOptions ACQUIRE_LOCKS = new ObjectQueryOptions(true, ProxyStrategy.ROOT_ONLY);
	public static final ObjectQueryOptions NO_PROXIES = new ObjectQueryOptions(false, ProxyStrategy.NO_PROXIES);
	public static final ObjectQueryOptions ROOT_ONLY = new ObjectQueryOptions(false, ProxyStrategy.ROOT_ONLY);
	public static final ObjectQueryOptions CONTAINMENT_ONLY = new ObjectQueryOptions(false, ProxyStrategy.CONTAINMENT_ONLY);
	public static final ObjectQueryOptions CONTAINER = new ObjectQueryOptions(false, ProxyStrategy.CONTAINER);
	/**
	 * DEFAULT is the same object as ROOT_ONLY, so identity comparisons treat the two alike.
	 */
	public static final ObjectQueryOptions DEFAULT = ROOT_ONLY;

	private boolean acquireSessionLocks_= false;
	private ProxyStrategy proxyStrategy_= ProxyStrategy.ROOT_ONLY;
	/**
	 * Each instance starts with its own ProxyStrategyOptions; setProxyOptions replaces the
	 * reference as given, null included, and toString hands it on to DebugUtil.
	 */
	private ProxyStrategyOptions proxyOptions_= new ProxyStrategyOptions();
	/**
	 * The window starts at 1 with a maximum of -1; the setters store values unchecked, so zero or
	 * negative numbers pass through as given.
	 */
	private int firstResult_= 1;
	private int maxResults_= -1;
	private ForUpdate forUpdate_= ForUpdate.NONE;
	/**
	 * Both are read from the JVM defaults when the instance is built, for the static constants at
	 * class load; with no setters, later default changes never reach an existing instance.
	 */
	private TimeZone localTimeZone_ = TimeZone.getDefault();
	private Locale locale_ = Locale.getDefault();
	
	public ObjectQueryOptions()
	{
		super(false);
	}

	private ObjectQueryOptions(final boolean acquireLocks, final ProxyStrategy strategy)
	{
		super(true);
		acquireSessionLocks_= acquireLocks;
		proxyStrategy_= strategy;
	}

	public boolean isAcquireSessionLocks()
	{
		return acquireSessionLocks_;
	}
	public void setAcquireSessionLocks(boolean acquireLocks)
	{
		checkImmutable();
		acquireSessionLocks_=acquireLocks;
	}

	public ProxyStrategy getProxyStrategy()
	{
		return proxyStrategy_;
	}
	public void setProxyStrategy(ProxyStrategy proxyStrategy)
	{
		checkImmutable();
		proxyStrategy_= proxyStrategy;
	}

	public ProxyStrategyOptions getProxyOptions()
	{
		return proxyOptions_;
	}
	public void setProxyOptions(ProxyStrategyOptions proxyOptions)
	{
		checkImmutable();
		proxyOptions_= proxyOptions;
	}

	public void setFirstResult(final int firstResult)
	{
		checkImmutable();
		firstResult_ = firstResult;
	}
	public int getFirstResult()
	{
		return firstResult_;
	}
	public void setMaxResults(final int maxResults)
	{
		checkImmutable();
		maxResults_ = maxResults;
	}
	public int getMaxResults()
	{
		return maxResults_;
	}
	
	public void setForUpdate(final ForUpdate forUpdate)
	{
		checkImmutable();
		forUpdate_ = forUpdate;
	}
	public ForUpdate getForUpdate()
	{
		return forUpdate_;
	}
	
	public TimeZone getTimeZone() 
	{
		return localTimeZone_;
	}
	
	public Locale getLocale() 
	{ 
		return locale_; 
	}
	
	/**
	 * Time zone and locale are left out of this summary.
	 */
	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder(getClass().getSimpleName());
		sb.append("(forUpdate=").append(forUpdate_);
		sb.append(",lock=").append(acquireSessionLocks_);
		sb.append(",proxy=");
		DebugUtil.addProxyStrategyInfo(sb, proxyStrategy_, proxyOptions_);
		sb.append(",first=").append(firstResult_);
		sb.append(",max=").append(maxResults_);
		sb.append(')');
		return sb.toString();
	}
}
