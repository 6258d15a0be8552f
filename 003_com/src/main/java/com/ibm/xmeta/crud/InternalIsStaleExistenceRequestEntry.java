/*
 * Marks an is-stale entry as existence-only, so no lock ID is compared.
 */
package com.ibm.xmeta.crud;

public class InternalIsStaleExistenceRequestEntry extends InternalIsStaleRequestEntry 
{
	private static final long serialVersionUID = -6026263535954155220L;

	public InternalIsStaleExistenceRequestEntry(String ePkgNsUri, String eClassName, String rid) 
	{
		// Passes -1 as the lock ID because an existence-only entry has no lock to compare.
		super(ePkgNsUri, eClassName, rid, -1);
	}
	
	@Override
	public boolean isExistenceCheckOnly() 
	{
		return true;
	}
}
