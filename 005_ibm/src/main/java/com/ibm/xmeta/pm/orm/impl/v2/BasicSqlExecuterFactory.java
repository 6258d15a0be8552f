/*
 * Supplies a new BasicSqlExecuter for each request; the query graph argument plays no part in
 * choosing or building the executer.
 */
package com.ibm.xmeta.pm.orm.impl.v2;

import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.ISqlExecuterFactory;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.QueryGraph;

public class BasicSqlExecuterFactory implements ISqlExecuterFactory {

    @Override
    public ISqlExecuter createSqlExecuter(QueryGraph graph) throws QueryException {
        return new BasicSqlExecuter();
    }

}
