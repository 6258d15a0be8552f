/*
 * Builds the ISqlExecuter that will run the SQL for a QueryGraph.
 */
package com.ibm.xmeta.pm.query;

import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.QueryGraph;

public interface ISqlExecuterFactory {
    public ISqlExecuter createSqlExecuter(QueryGraph graph) throws QueryException;
}
