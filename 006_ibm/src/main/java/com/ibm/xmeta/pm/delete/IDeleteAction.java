package com.ibm.xmeta.pm.delete;

import java.sql.Connection;

/**
 * One step of a delete run, executed on the supplied connection; failures surface as
 * DeleteException.
 */
public interface IDeleteAction {

	/*
	 * 
	 * @param context - gives the context for the deletion. Required in order to know what delete rules apply.
	 * @param persistence - used to perform operations on the persistence layer.
	 * @param con - the connection on which the deletions should occur. 
	 */
	void execute(DeleteByRidContext context,
			PersistenceWrapper persistence, Connection con)
			throws DeleteException;

}
