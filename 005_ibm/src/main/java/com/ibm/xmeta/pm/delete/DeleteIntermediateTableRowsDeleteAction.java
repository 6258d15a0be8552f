package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.concrete.AbstractIntermediateTableQuery;
import com.ibm.xmeta.persistence.concrete.IntermediateTableQuery;

import java.sql.Connection;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Deletes the intermediate table rows for the intermediate table queries held
 * in the delete context, where an intermediate table row is a row that links two
 * objects through a many-to-many reference.
 * For weak references, only the rows matching the source rids are deleted.
 */
public class DeleteIntermediateTableRowsDeleteAction implements IDeleteAction {

	private static final Logger logger_ = Logger.getLogger(DeleteIntermediateTableRowsDeleteAction.class.getName());

	/* (non-Javadoc)
	 * @see com.ibm.xmeta.pm.delete.IDeleteAction#execute(com.ibm.xmeta.pm.delete.DeleteByRidContext, com.ibm.xmeta.pm.delete.PersistenceWrapper, java.sql.Connection)
	 */
	@Override
	public void execute(DeleteByRidContext context, PersistenceWrapper wrapper,
			Connection conn) throws DeleteException {

		logger_.fine("Executing DeleteIntermediateTableRowsDeleteAction");
		
		// delete the intermediate table rows for each intermediate table query in the context
		Collection<AbstractIntermediateTableQuery> itdQueries = context.getAllIntermediateTableQueries();
		for (Iterator iterator = itdQueries.iterator(); iterator.hasNext();) {
			// The collection is walked with a raw iterator, so every element must be an
			// AbstractIntermediateTableQuery or the cast fails.
			AbstractIntermediateTableQuery itdQuery = (AbstractIntermediateTableQuery) iterator.next();
			// are we querying based on a weak reference? If so, special handling is needed
			if (EObjectUtils.isWeakReference(itdQuery.getEReference())) {
				// rows matched only by target rids are not deleted for weak references;
				// only the rows matching the source rids are
				if (itdQuery.getTargetRids().size() > 0) {
					if (logger_.isLoggable(Level.FINE)) {
						logger_.fine("Not deleting intermediate table rows for weak reference "
									+ XMetaUtils.getQualifiedName(itdQuery.getEReference())
									+ " - target rids="
									+ itdQuery.getTargetRids());
					}
				}
				List<String> sourceRids = itdQuery.getSourceRids();
				// A weak-reference query with no source rids deletes nothing, even when it holds
				// target rids.
				if (sourceRids.size() == 0) {
					continue;
				}
				// does the query need re-creating based on only source rids?
				if (itdQuery.getTargetRids().size() > 0) {
					try {
						// A fresh query holding only the source rids replaces the local variable,
						// so rows matched through target rids are left in place. The query object
						// held in the context is not changed here.
						itdQuery = IntermediateTableQuery.create(itdQuery.getEReference(), wrapper.getPobjectPersistence());
					} catch (PersistenceException persistenceEx) {
						throw new DeleteException(persistenceEx);
					}
					itdQuery.addSourceRids(sourceRids);
				}
			}
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Deleting intermediate table rows for reference "
							+ itdQuery.getEReference().getName());
				
			}
			// Non-weak references are deleted with the query as held, matching both source and
			// target rids.
			wrapper.delete(itdQuery);
		}
	}

}
