/*
 * Builds SQL-based queries for an EMF package. Each createQuery call reads the database type,
 * database context and package resolver from OrmModelRegistry.getInstance(). It pairs them with a
 * new BasicOrMapping and a new BasicSqlExecuterFactory and hands everything, with the query text,
 * to SqlQuery.createIInternalQuery. No state is kept between calls.
 */
package com.ibm.xmeta.pm.orm.impl.v2;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.persistence.IQueryFactory;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.orm.DatabaseContext;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.pm.orm.impl.v2.mapping.BasicOrMapping;
import com.ibm.xmeta.pm.orm.mapping.IORMapping;
import com.ibm.xmeta.pm.query.ISqlExecuterFactory;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.query.QueryException;
import com.ibm.xmeta.sdk.common.DatabaseType;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Query construction, uses OR/mapping and returns a SQL-based query.
 *
 */
public class BasicQueryFactory implements IQueryFactory {
	private static final Logger logger_ = Logger.getLogger(BasicQueryFactory.class.getName());

	public BasicQueryFactory() throws ServiceException {
	}

	@Override
	public SqlQuery createQuery(EPackage pkg, String queryExpr, boolean acquireLocks)
	throws PersistenceException {
		if (logger_.isLoggable(Level.FINE)){
			logger_.fine("create query: "+queryExpr);
		}
		DatabaseType rdbms =
			OrmModelRegistry.getInstance().getDbType();
		DatabaseContext context = 
			OrmModelRegistry.getInstance().getDbContext();
		IPackageResolver registry = OrmModelRegistry.getInstance().getPackageResolver();
		// The mapping only stores the database type at this point; class mappings are initialized
		// through the registry when a class is first looked up.
		IORMapping orMapping = new BasicOrMapping(rdbms); //delayed init
		ISqlExecuterFactory sqlExecuterFactory = new BasicSqlExecuterFactory();
		
		SqlQuery query;
		try {
			query = SqlQuery.createIInternalQuery(registry, pkg, queryExpr, 
					orMapping, sqlExecuterFactory, context);
		} catch (QueryException e) {
			String msg = "Error creating query, caused by: "+e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			// Only the message text travels with the PersistenceException; the QueryException's
			// stack trace is kept in the SEVERE log entry above.
			throw new PersistenceException(msg);
		}
		if (logger_.isLoggable(Level.FINE)){
			logger_.fine("created query: "+queryExpr);
		}
	   return query;
    }
}
