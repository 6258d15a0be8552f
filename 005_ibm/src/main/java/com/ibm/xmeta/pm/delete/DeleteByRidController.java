package com.ibm.xmeta.pm.delete;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.pm.util.PersistenceUtils;

import java.sql.Connection;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Coordinates execution of the delete-by-RID process
 * 
 * The logic for the entire process is contained within a series of actions
 * which are defined in this class. Execution of each action will be based upon
 * the data stored in the DeleteByRidContext object. 
 * 
 * This class is not instantiable. To execute a delete of objects given a list of 
 * RIDs, the static execute(DeleteByRidContext, PersistenceWrapper, Connection) method should be called.
 */
public final class DeleteByRidController {
	private final static List<IDeleteAction> actions_;
	static {
		// Each action reads state that earlier actions left in the context, so the order matters.
		// The closure must be found before anything is deleted, and DeleteLocksDeleteAction only
		// removes the locks that CheckLocksDeleteAction recorded.
		List<IDeleteAction> actions = Arrays.asList(
				new IDeleteAction[]{ 
						new IdentifyDeleteClosureAndUpdateCandidatesDeleteAction(), 
						new IdentifyUpdateCandidatesDeleteAction(),
						new IdentifyModificationCandidatesDeleteAction(),
						new LoadUpdateCandidatesDeleteAction(),
						new UpdateUpdateCandidatesDeleteAction(),
						new CheckLocksDeleteAction(), 
						new DeleteDeletionCandidatesDeleteAction(),
						new DeleteIntermediateTableRowsDeleteAction(), 
						new DeleteLocksDeleteAction()
						});
		// The same action instances serve every delete, so actions must keep per-delete state in
		// the context, never in fields.
		actions_ = Collections.unmodifiableList(actions);
	}
	
	/**
	 * Default constructor intentionally private as this class
	 * should only be accessed via the static execute method.
	 */
	private DeleteByRidController() {
		super();
	}
	
	/**
	 * Entry point for delete-by-RID functionality.
	 * @param context The context holding the state of the delete-by-rid
	 * @param persistenceWrapper The PersistenceWrapper for performing the delete-by-rid
	 * @param conn The database connection to use for the operations
	 * @throws DataAccessException 
	 * @throws PersistenceException 
	 */
	public static void execute(DeleteByRidContext context, 
			PersistenceWrapper persistenceWrapper, Connection conn) throws DataAccessException, PersistenceException {
		
		// Only DeleteException is translated here. Other exceptions from an action propagate
		// unchanged.
		try {
			// execute delete actions
			for (IDeleteAction action : actions_) {
				// The first action that throws stops all later actions, including the lock
				// removal.
				action.execute(context, persistenceWrapper, conn);
			}
		} catch (DeleteException deleteEx) {
			// examine and re-throw known exceptions
			PersistenceUtils.checkForKnownExceptions(deleteEx, null, persistenceWrapper.getPobjectPersistence());
			
			// if nothing else, wrap exception as a PersistenceException and throw
			throw new PersistenceException("Exception during delete", deleteEx);
		}
	}	
}
