// Stand-in for the application server's type of this name (not available outside that server):
// a plain interface with only the member this project calls. An application server that has the
// real type supplies it at run time under the JNDI name java:comp/websphere/ExtendedJTATransaction.
package com.ibm.websphere.jtaextensions;

public interface ExtendedJTATransaction {

	/** The global id of the transaction on the current thread. */
	byte[] getGlobalId();
}
