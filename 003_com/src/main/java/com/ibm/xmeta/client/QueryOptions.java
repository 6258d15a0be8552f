package com.ibm.xmeta.client;

import com.ibm.iis.xmeta.client.option.BaseOptions;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;

/**
 * Query options.
 * <p>Describes parameter that can change the query and its locking behavior</p>
 *
 */
public class QueryOptions extends BaseOptions
{
	private static final long serialVersionUID = 7417452781018915940L;
	
	/**
	 * Outside of compiled queries, query options are only here to
	 * express locking requirements.
	 */
	public final static QueryOptions ACQUIRE_LOCKS = new QueryOptions(true/*acquireLocks*/);
	/**
	 * Return only the primary result objects, none of the objects being eagerly fetched.
	 * NOTE: the resulting objects are still in back-linked, and will not pass Resource.validation.
	 */
	public final static QueryOptions NO_PROXIES = new QueryOptions(ProxyStrategy.NO_PROXIES);
	/**
	 * Query and return only the root of all the proxies returned.
	 */
	public final static QueryOptions ROOT_ONLY = new QueryOptions(ProxyStrategy.ROOT_ONLY);
	/**
	 * Query only objects linked through containment links (following children of children).
	 * This strategy does not return External and Unlimited association objects.
	 */
	public final static QueryOptions CONTAINMENT_ONLY = new QueryOptions(ProxyStrategy.CONTAINMENT_ONLY);
	/**
	 * Query all objects contained within the containers of results ignoring
	 * containment references from the container to results.
	 */
	public final static QueryOptions CONTAINER = new QueryOptions(ProxyStrategy.CONTAINER);
	/**
	 * Immutable options following references up to a controlled depth of 50.
	 */
	public final static QueryOptions CONTROLLED_DEPTH = new QueryOptions();
	
	/**
	 * Runs after every constant above has been created. The immutable constructors freeze only the
	 * QueryOptions itself. Each instance's ProxyStrategyOptions is a separate object reachable
	 * through getProxyOptions(), so it has to be frozen here as well, or a caller could change the
	 * shared constants.
	 */
	static
	{
		ACQUIRE_LOCKS.getProxyOptions().setImmutable();
		NO_PROXIES.getProxyOptions().setImmutable();
		ROOT_ONLY.getProxyOptions().setImmutable();
		CONTAINMENT_ONLY.getProxyOptions().setImmutable();
		CONTAINER.getProxyOptions().setImmutable();
		// CONTROLLED_DEPTH comes from the mutable no-arg constructor, so these setters are still
		// allowed here. Its strategy and depth must be set before the freezing calls below,
		// because the setters check immutability.
		CONTROLLED_DEPTH.setProxyStrategy(ProxyStrategy.CONTROLLED_DEPTH);
		// The depth is set before line 231 freezes the proxy options.
		CONTROLLED_DEPTH.getProxyOptions().setControlledDepth(50);
		CONTROLLED_DEPTH.getProxyOptions().setImmutable();
		// Freezes the QueryOptions last, after its proxy options are configured.
		CONTROLLED_DEPTH.setImmutable();
	}

	/**
	 * Specifies whether to acquire locks for the query results
	 * and lock type. This is ignored if an active query is given
	 * (the query was already opened with open option for updates).
	 */
	private boolean acquireLocks_;
	
	/**
	 * Describes the strategy for traversing the references
	 * for fetching more than the primary objects.
	 */
	private ProxyStrategy proxyStrategy_ = ProxyStrategy.ROOT_ONLY;
	
	/**
	 * Describes the configuration needed for this proxy strategy
	 */
	private ProxyStrategyOptions proxyOptions_ = new ProxyStrategyOptions();	
	
	/**
	 * Position of first result to return, starting at 1.
	 * Positions before the first are ignored.
	 */
	private int firstResult_ = 1;
	/**
	 * Maximum number of results to return.
	 * Results limit the number of results to be returned, including the first one.
	 * A limit of -1 means return all (counting from the first one).
	 * This works for the java.util.List interface.
	 */
	private int maxResults_ = -1;
	
	/**
	 * Initialize a mutable QueryOptions
	 */
	public QueryOptions()
	{
		// Starts with acquireLocks false, ROOT_ONLY strategy, firstResult 1 and maxResults -1.
		super(false/*immutable*/);
	}

	/**
	 * Initialize an immutable QueryOptions
	 */
	protected QueryOptions(boolean acquireLocks)
	{
		// Only the lock flag is set. The strategy stays at the ROOT_ONLY field default.
		super(true/*immutable*/);
		this.acquireLocks_ = acquireLocks;
	}	
	
	/**
	 * Initialize an immutable QueryOptions
	 */
	protected QueryOptions(ProxyStrategy proxyStrategy)
	{
		super(true/*immutable*/);
		// Only the strategy is set. acquireLocks stays false.
		this.proxyStrategy_ = proxyStrategy;
	}	
	/**
	 * Gets whether to acquire locks for the query results
	 * and lock type. This is ignored if an active query is given
	 * (the query was already opened with open option for updates).
	 */
	public boolean isAcquireLocks()
	{
		return acquireLocks_;
	}
	/**
	 * Sets whether to acquire locks for the query results
	 * and lock type. This is ignored if an active query is given
	 * (the query was already opened with open option for updates).
	 * @param acquireLocks
	 */
	public void setAcquireLocks(boolean acquireLocks)
	{
		checkImmutable();
		this.acquireLocks_ = acquireLocks;
	}
	/**
	 * Describes the strategy for traversing the references 
	 * for fetching more than the primary objects.
	 */
	public ProxyStrategy getProxyStrategy() 
	{
		return proxyStrategy_;
	}
	/**
	 * Describes the strategy for traversing the references 
	 * for fetching more than the primary objects.
	 */	
	public void setProxyStrategy(ProxyStrategy proxyStrategy) 
	{
		checkImmutable();
		this.proxyStrategy_ = proxyStrategy;
	}	
	/**
	 * Gets the configuration needed for this proxy strategy
	 */
	public ProxyStrategyOptions getProxyOptions() 
	{
		// Returns the held object itself, so changes made through it affect this instance. This is
		// why the static block freezes it separately.
		return proxyOptions_;
	}
	/**
	 * Sets the configuration needed for this proxy strategy
	 */
	public void setProxyOptions(ProxyStrategyOptions proxyOptions) 
	{
		checkImmutable();
		// The new object replaces the old one together with whatever frozen state the old one had.
		// Null is not rejected.
		this.proxyOptions_ = proxyOptions;
	}	
	/**
	 * Position of first result to return, starting at 1.
	 * Positions before the first are ignored.
	 * Both parameters can be used together (firstResult and maxResults)
	 * Results limit the number of results to be returned, including the first one.
	 * A limit of -1 means return all (counting from the first one).
	 */
	public void setFirstResult(int firstResult)
	{
		checkImmutable();
		// No range check. Values below 1 are stored as given.
		this.firstResult_ = firstResult;
	}
	/**
	 * Gets the first result returned. 
	 */
	public int getFirstResult() 
	{
		return firstResult_;
	}	
	/**
	 * Limits the number of results to be returned, including the first one.
	 * A limit of -1 means return all (counting from the first one).
	 * Both parameters can be used together (firstResult and maxResults)
	 */
	public void setMaxResults(int maxResults)
	{
		checkImmutable();
		// No range check. Any value is stored. The default -1 means no limit.
		this.maxResults_ = maxResults;
	}
	/**
	 * Gets the maximum number of results to return. 
	 */
	public int getMaxResults() 
	{
		return maxResults_;
	}	
	
}
