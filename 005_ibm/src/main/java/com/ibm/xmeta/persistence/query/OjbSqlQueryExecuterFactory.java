package com.ibm.xmeta.persistence.query;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.query.ISqlExecuter;
import com.ibm.xmeta.pm.query.ISqlExecuterFactory;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.query.impl.graph.QueryGraph;
import com.ibm.xmeta.sdk.common.DatabaseType;

import org.eclipse.emf.ecore.EClass;

/**
 * Creates OJB query executors.
 */
public class OjbSqlQueryExecuterFactory implements ISqlExecuterFactory {

    /**
     * Creates a new instance of a {@link ISqlExecuter}.
     * 
     * @see com.ibm.xmeta.pm.query.ISqlExecuterFactory#createSqlExecuter(com.ibm.xmeta.query.impl.graph.QueryGraph)
     */
    @Override
    public ISqlExecuter createSqlExecuter(QueryGraph graph) throws QueryException
    {
        // Get the query source class; then get the source class's model package name; 
        // the model package name is the class name's namespace
        EClass sourceClass = graph.getSourceClass();
        
        String nsUri = sourceClass.getEPackage().getNsURI();
        
        
        try {
            // The model for the source class's namespace is initialized first, and a failure is
            // reported against that class. Only then is the database type read to choose the OJB
            // platform.
            OrmModelRegistry.getInstance().ensureModelInitialized(nsUri);
        } 
        catch (ServiceException e) {
            throw new QueryException("Error initializing for source class " + sourceClass, e);
        }
        DatabaseType dbType = OrmModelRegistry.getInstance().getDbType();
        // A new executer is created for each query graph. It holds only the platform name.
        ISqlExecuter exec = new OjbSqlExecuter(dbType.getOjbPlatform());
        return exec;
    }
}
