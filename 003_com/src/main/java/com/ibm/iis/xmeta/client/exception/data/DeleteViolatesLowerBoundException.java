package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown if a delete rule constraint would be violated by deleting an object.
 *  
 * @see #getDeletedRid()
 * @see #getReferenceName()
 * @see #getReferencingRid()
 */
public class DeleteViolatesLowerBoundException extends DeleteRulesConstraintViolationException
{

	private static final long serialVersionUID = -1971623386713851690L;
	
	private final String deletedRid_;
	private final String referencingRid_;
	private final String referenceName_;

	/**
	 * Creates a new <code>DeleteViolatesLowerBoundException</code> instance.
	 *
	 * @param deletedRid the RID of the deleted object
	 * @param referencingRid the RID of the object containing the reference whose lower bound constraint would be violated by the deletion
	 * @param referenceName the name of the reference from the referencing object to the object that was deleted
	 */
	public DeleteViolatesLowerBoundException(String deletedRid, String referencingRid, String referenceName)
	{
		// The constructor order matches the argument order used in the message.
		deletedRid_ = deletedRid;
		referencingRid_ = referencingRid;
		referenceName_ = referenceName;
	}
	
	public String getReferenceName()
	{
		return referenceName_;
	}
	
	public String getReferencingRid()
	{
		return referencingRid_;
	}
	
	public String getDeletedRid()
	{
		return deletedRid_;
	}
	
	@Override
	protected String getMessageFormat() 
	{

		String message = "The request to delete the object with RID \"{0}\" would violate a lower bound constraint on the reference \"{2}\" from the object with RID \"{1}\"";
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs()
	{
		// Index 1 is the referencing RID and index 2 the reference name, though the text shows {2}
		// first. Deleting "r1" referenced by "r2" through "owner" reads "...reference "owner" from
		// the object with RID "r2"".
		Object[] args = new Object[] {deletedRid_, referencingRid_, referenceName_};
		return args;
	}
}
