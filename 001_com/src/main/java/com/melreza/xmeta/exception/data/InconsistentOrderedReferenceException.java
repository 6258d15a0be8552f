package com.melreza.xmeta.exception.data;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import java.util.Collection;

/**
 * Thrown when there is inconsistency between an ordered reference's
 * underlying data table and intermediate table. For ordered references,
 * there should be one intermediate table row for every column of the RIDs 
 * for the object that is related to the object that initiated the query.
 * There will be a row in the table for each of the RIDs of the ordered
 * reference. If these are not the same, then the ordered object cannot
 * be correctly initialized.
 */
public class InconsistentOrderedReferenceException extends
		DataAccessException 
{
	private static final long serialVersionUID = 3306791390762863190L;
	private final String sourceObjectClassName_;
	private final String sourceObjectRid_;
	private final String referenceName_;
	private final String missingOrderedRids_;
	
	/**
	 * A null collection throws NullPointerException here.
	 */
	public InconsistentOrderedReferenceException(String sourceObjectClassName, String sourceObjectRid, String referenceName, Collection<String> missingOrderedRids)
	{
		sourceObjectClassName_ = sourceObjectClassName;
		sourceObjectRid_ = sourceObjectRid;
		referenceName_ = referenceName;
		// The collection is turned into text at construction. Later changes to it do not affect
		// the exception.
		missingOrderedRids_ = missingOrderedRids.toString();
	}


	@Override
	protected String getMessageFormat() 
	{
		// {0} is the reference, {1}:{2} is class:RID, and {3} is the RID list text.
		String message =  "RID(s) stored in intermediate table missing from _order column" +
						" for reference {0} on {1}:{2} - missing RID(s): {3} ";
		return message;
	}


	@Override
	protected Object[] getMessageArgs()
	{
		// The order must follow the format indexes, with the reference name first.
		Object[] args = {referenceName_, sourceObjectClassName_, sourceObjectRid_, missingOrderedRids_};
		return args;
	}
	
	/**
	 * @return the name of reference in question
	 */
	public String getReferenceName() {
		return referenceName_;
	}
	
	/**
	 * 
	 * @return the RID of the object that had related RIDs missing from an
	 * ordered reference.
	 */
	public String getSourceObjectRid() {
		return sourceObjectRid_;
	}
	

	/**
	 * @return the missing Ordered RIDs in string format
	 */
	public String getMissingOrderedRids() {
		return missingOrderedRids_;
	}




	public String getSourceObjectClassName() {
		return sourceObjectClassName_;
	}
	
	
}
