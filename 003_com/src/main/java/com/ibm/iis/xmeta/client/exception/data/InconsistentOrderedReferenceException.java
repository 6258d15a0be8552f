package com.ibm.iis.xmeta.client.exception.data;

import java.util.Collection;

/**
 * An exception thrown indicate that XMeta found ordered references in an
 * intermediate table that were missing from the _order column of the reference
 * table.
 */
public class InconsistentOrderedReferenceException extends DataAccessException
{

	private static final long serialVersionUID = 3306791390762863190L;
	
	private final String sourceObjectClassName_;
	private final String sourceObjectRid_;
	private final String referenceName_;
	private final String missingOrderedRids_;

	/**
	 * Creates a new <code>InconsistentOrderedReferenceException</code> instance.
	 *
	 * @param sourceObjectClassName the class name
	 * @param sourceObjectRid the rid of the source object
	 * @param referenceName the reference name
	 * @param missingOrderedRids missed RIDs that should be placed in the _order column
	 */
	public InconsistentOrderedReferenceException(String sourceObjectClassName, String sourceObjectRid, String referenceName, Collection<String> missingOrderedRids) 
	{
		sourceObjectClassName_ = sourceObjectClassName;
		sourceObjectRid_ = sourceObjectRid;
		referenceName_ = referenceName;
		// The collection is turned into text at once, so later changes to it don't alter the
		// exception. A null collection throws here.
		missingOrderedRids_ = missingOrderedRids.toString();
	}

	@Override
	protected String getMessageFormat()
	{
		String message = "RID(s) stored in intermediate table missing from _order column for reference {0} on {1}:{2} - missing RID(s): {3} ";
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs()
	{
		// The reference name comes first, unlike in the constructor. Reference "items" on Table
		// "r1", missing a list of r2 and r3, reads "...for reference items on Table:r1 - missing
		// RID(s): [r2, r3] ".
		Object[] args = new Object[] { referenceName_, sourceObjectClassName_, sourceObjectRid_, missingOrderedRids_};
		return args;
	}

	/** The name of the reference from the source object that has a problem. */
	public String getReferenceName()
	{
		return referenceName_;
	}
	
	/** The RID of the source object that has a problem. */
	public String getSourceObjectRid()
	{
		return sourceObjectRid_;
	}
	
	/** The missing RID(s) to be placed in the _order column */
	public String getMissingOrderedRids()
	{
		return missingOrderedRids_;
	}

	/** The class name of the source object that has a problem. */
	public String getSourceObjectClassName()
	{
		return sourceObjectClassName_;
	}
}
