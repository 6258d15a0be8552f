/*
 * Resolves the persistent Java class for each EClass detail in the delete context, then asks the
 * wrapper to delete that class's deletion-candidate rids in one call per class. If a class cannot
 * be resolved, the loop stops with a DeleteException, and the deletes already issued for earlier
 * classes stay issued.
 */
package com.ibm.xmeta.pm.delete;

import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.util.PersistentClassUtils;

import java.sql.Connection;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * For each EClass represented in the context, deletes the deletion candidate
 * objects of that class.
 */
public class DeleteDeletionCandidatesDeleteAction implements IDeleteAction {

	private final static Logger logger_ = Logger.getLogger(DeleteDeletionCandidatesDeleteAction.class.getName());

	@Override
	public void execute(DeleteByRidContext context,
			PersistenceWrapper wrapper, Connection conn) throws DeleteException {

		logger_.fine("Executing DeleteDeletionCandidatesDeleteAction");
		
		Collection<EClassDetail> eClassDetails = context.getAllEClassDetails();
		for (EClassDetail eClassDetail : eClassDetails) {
			Collection<String> ridsForClass = eClassDetail.getDeletionCandidateRids();
			// Classes with no candidates are skipped, so they need no class lookup and make no
			// empty delete call.
			if (ridsForClass.isEmpty()) {
				continue;
			}
			
			// try to obtain the Class object
			Class<?> persistentClass;
			try {
				persistentClass = PersistentClassUtils.getPersistentClass(eClassDetail.getEClass());
			} catch (PersistenceException persistenceEx) {
				throw new DeleteException(persistenceEx); 
			}
			
			// The guard keeps the rid collection from being turned into a string unless FINE
			// logging is enabled.
			if (logger_.isLoggable(Level.FINE)) {
				logger_.fine("Deleting " + persistentClass.getName() + " objects: " + ridsForClass);
			}
			wrapper.deleteObjectsByRid(persistentClass, ridsForClass);
		}
	}
	
}
