// Stand-in for the application server's type of this name (not available outside that server):
// a plain interface with only the members this project calls. An application server that has the
// real type supplies it at run time under the JNDI name java:comp/websphere/UOWManager.
package com.ibm.wsspi.uow;

import javax.transaction.Synchronization;

public interface UOWManager {

	/** The id of the unit of work on the current thread. */
	long getLocalUOWId();

	/** The status of the unit of work on the current thread. */
	int getUOWStatus();

	/** Registers a synchronization called around the completion of the current unit of work. */
	void registerInterposedSynchronization(Synchronization sync);
}
