package com.ibm.xmeta.query.impl.analyzer;

import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.QueryGraph;

/**
 * One optimization pass over a query graph. An implementation may modify the given graph and
 * return that same instance.
 */
public interface XmqlOptimizationAnalyzer {

	/**
	 * The implementation of this interface is expected to analyze the query
	 * information and optionally modify any part of the query for optimization
	 * purposes.
	 * 
	 * @param graph the query to analyze
	 * @return optimized query
	 */
	public QueryGraph analyze(QueryGraph graph) throws QueryException;
}
