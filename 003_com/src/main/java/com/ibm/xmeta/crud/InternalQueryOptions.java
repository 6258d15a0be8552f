package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.client.QueryOptions;

import java.io.Serializable;

/**
 * Internal form of the client query options: lock acquisition, proxy handling, a 1-based row
 * window and the query string.
 */
public class InternalQueryOptions implements Serializable {
	
	private static final long serialVersionUID = -8129946853505971592L;
	private boolean acquireLocks_;
	private ProxyStrategy proxyStrategy_;
	private ProxyStrategyOptions proxyOptions_;

	/**
	 * The position of the first row to be returned relative to the select list
	 * that results from the query (1 = first row).
	 * Default is 1. Only applies when there is a select list.
	 */
	private int rowStart_ = 1;
	
	/**
	 * The position of the last row to be returned relative to the select list
	 * (1 = first row).  For all rows to be returned, set to -1.
	 * Only applies when there is a select list.
	 */
	private int rowEnd_ = -1;
	
	/**the xmql string to be queried*/
	private String xmql_;
	
	/*Translate big int to time stamp.*/
	private boolean retrieveBigIntAsTimestamp_ = false;
	
	private boolean literalOnly_ = false;
	
	/**
	 * Creates an InternalQueryOptions object with default options.
	 */
	public InternalQueryOptions() {
		
	}
	
	/**
	 * Creates an InternalQueryOptions object with the given option
	 * for acquiring locks for query results.
	 * 
	 * @param acquireLocks true if locks need to be acquired for the query results, false otherwise.
	 */
	public InternalQueryOptions(boolean acquireLocks) {
		acquireLocks_ = acquireLocks;
	}
	
	public boolean isAcquireLocks() {
		return acquireLocks_;
	}
	
	/**
	 * Set this to true if you really want to acquire locks on the query results
	 * immediately (especially when you run the query in an empty session).
	 * 
	 * @param acquireLocks true if locks need to be acquired for the query results, false otherwise.
	 */
	public void setAcquireLocks(boolean acquireLocks) {
		acquireLocks_ = acquireLocks;
	}
	
	/**
	 * Get the proxy strategy options specify how proxies should be handled after
	 * query is performed
	 * 
	 * @return proxy strategy to use
	 */
	public ProxyStrategy getProxyStrategy() {
		return proxyStrategy_;
	}

	/**
	 * Set the proxy strategy options specify how proxies should be handled after
	 * query is performed
	 * 
	 * @param proxyStrategy the proxy strategy
	 */
	public void setProxyStrategy(ProxyStrategy proxyStrategy) {
		proxyStrategy_ = proxyStrategy;
	}
	
	/**
	 * Get proxy options to use for proxy strategy options (see setProxyOptions)
	 * 
	 * @return options
	 */
	public ProxyStrategyOptions getProxyOptions() {
		return proxyOptions_;
	}
	
	/**
	 * Set proxy options to use.
	 * 
	 * @param proxyOptions the options
	 */
	public void setProxyOptions(ProxyStrategyOptions proxyOptions) {
		proxyOptions_ = proxyOptions;
	}
	
	/**
	 * Set the start row of the query result. Only applies when
	 * there is a select list.
	 * 
	 * @param rowStart start row of the query result
	 */
	public void setRowStart(int rowStart) {
		rowStart_ = rowStart;
	}
	
	/**
	 * Get the start row of the query result. Only applies when
	 * there is a select list. For example, if a query results in
	 * two rows, using the default value of 1 will return both rows.
	 * 
	 * @return start row of the query result
	 */
	public int getRowStart() {
		return rowStart_;
	}
	
	/**
	 * Set the end row of the query result. Only applies when
	 * there is a select list.
	 * 
	 * @param rowEnd end row of the query result, or -1 for all rows
	 */
	public void setRowEnd(int rowEnd) {
		rowEnd_ = rowEnd;
	}
	
	/**
	 * Get the end row of the query result. Only applies when
	 * there is a select list. For example, if a query results in
	 * three rows, using a value of 2 for the end row will return
	 * the first two rows (1 and 2, not including the third row).
	 * 
	 * @return end row of the query result
	 */
	public int getRowEnd() {
		return rowEnd_;
	}
	
	/**
	 * The proxy strategy and proxy options objects are shared with this instance, not duplicated.
	 */
	public InternalQueryOptions createCopy() {
		InternalQueryOptions copy = new InternalQueryOptions();
		
		copy.setAcquireLocks(this.isAcquireLocks());
		copy.setProxyStrategy(this.getProxyStrategy());
		copy.setProxyOptions(this.getProxyOptions());
		copy.setRowStart(this.getRowStart());
		copy.setRowEnd(this.getRowEnd());
		copy.setXmql(this.getXmql());
		copy.setRetrieveBigIntAsTimestamp(this.isRetrieveBigIntAsTimestamp());
		copy.setLiteralOnly(this.isLiteralOnly());
		
		return copy;
	}

	/**
	 * Set the xmql string to be queried, for internal use
	 */
	public void setXmql(String xmql) {
		xmql_ = xmql;
	}
	
	/**
	 * @return the xmql string to be queried
	 * @exclude
	 */
	public String getXmql() {
		return xmql_;
	}
	
	/**
	 * Converts the client's first-result and max-results paging into an inclusive row window. The
	 * query string is not set and stays null.
	 */
	public static InternalQueryOptions getOptions(QueryOptions options) {
		InternalQueryOptions ret = new InternalQueryOptions();
		ret.setAcquireLocks(options.isAcquireLocks());
		ret.setProxyStrategy(options.getProxyStrategy());
		ret.setProxyOptions(options.getProxyOptions());
		ret.setRowStart(options.getFirstResult());
		// A negative max means all rows (-1). Otherwise the end is inclusive: first 11 with max 5
		// gives rows 11 to 15. A max of 0 gives an end one below the start, for example 11 and 10.
		ret.setRowEnd(options.getMaxResults() < 0 ? -1 : options.getFirstResult() + options.getMaxResults() - 1);
		return ret;
	}

	/**
	 * @return the retrieveBigIntAsTimestamp_
	 */
	public boolean isRetrieveBigIntAsTimestamp() {
		return retrieveBigIntAsTimestamp_;
	}

	/**
	 * @param retrieveBigIntAsTimestamp the retrieveBigIntAsTimestamp to set
	 */
	public void setRetrieveBigIntAsTimestamp(boolean retrieveBigIntAsTimestamp) {
		this.retrieveBigIntAsTimestamp_ = retrieveBigIntAsTimestamp;
	}

	/**
	 * Return the value of property literalOnly_
	 * @return the literalOnly_
	 */
	public boolean isLiteralOnly() {
		return this.literalOnly_;
	}

	/**
	 * Set the literalOnly_ to indicate the server sql statement contain literal only instead of parameters
	 * @param literalOnly the literalOnly_ to set
	 */
	public void setLiteralOnly(boolean literalOnly) {
		this.literalOnly_ = literalOnly;
	}
	
}
