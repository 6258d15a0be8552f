package com.ibm.iis.xmeta.client.exception.data;

/**
 * Thrown if an attempt is made to delete an object causes an integrity constraint violation caused by a RESTRICT delete rule
 * 
 */

public class DeleteViolatesRestrictRuleException extends DeleteRulesConstraintViolationException 
{

	private static final long serialVersionUID = 4856946465163935718L;
	
	// eClassifier of the deletion candidate (the object we wish to delete)
	private String deletionCandidateEClassName_;
	
	// RID of the deletion candidate object
	private String deletionCandidateRid_;
	
	// eClassifier of the referencing object (the object which would no longer conform to its metamodel constraints if the delete were executed)
	private String referencingEClassName_;
	
	//  name of the restricted EReference from the referencing object to the deletion candidate
	private String restrictedEReferenceName_;
	
	// RID of the referencing object
	private String referencingRid_;

	/**
	 * {2} is the reference name and {3} the referencing class, which is not the constructor's
	 * parameter order.
	 */
	private static final String messageFormat_ = "The request to delete {0} object with RID \"{1}\" violates a restrict delete rule on the reference \"{2}\" from {3} object with RID \"{4}\"";


	/**
	 * Parameters go straight to init without checks, so any field may be null.
	 */
	public DeleteViolatesRestrictRuleException(String deletionCandidateEClass, String deletionCandidateRid, String referencingEClass, String restrictedEReferenceName, String referencingRid )
	{
		init(deletionCandidateEClass, deletionCandidateRid, referencingEClass, restrictedEReferenceName, referencingRid );
	}
	
	private void init(String deletionCandidateEClassName, String deletionCandidateRid, String referencingEClassName, String restrictedEReferenceName, String referencingRid)
	{
		deletionCandidateEClassName_ = deletionCandidateEClassName;
		deletionCandidateRid_ = deletionCandidateRid;
		referencingEClassName_ = referencingEClassName;
		restrictedEReferenceName_ = restrictedEReferenceName;
		referencingRid_ = referencingRid;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// The array order must follow the format, not the constructor: the reference name moves
		// ahead of the referencing class. Deleting a Table "r1" restricted by reference "owner"
		// from a Schema "r2" reads "The request to delete Table object with RID "r1" violates a
		// restrict delete rule on the reference "owner" from Schema object with RID "r2"".
		return new Object[] { deletionCandidateEClassName_ ,deletionCandidateRid_, restrictedEReferenceName_ , referencingEClassName_ ,referencingRid_};
	}
	
	@Override
	protected String getMessageFormat()
	{
		return messageFormat_;
	}
	
	/**
	 * Returns the eClassifier name of the deletion candidate (the object we wished to delete)
	 * 
	 */
	public String getDeletionCandidateEClassName() {
		return deletionCandidateEClassName_;
	}

	/**
	 * Returns RID of the deletion candidate object
	 * 
	 */
	
	public String getDeletionCandidateRid() {
		return deletionCandidateRid_;
	}

	/**
	 * eClassifier of the referencing object (the object which would no longer conform to its metamodel constraints if the delete were executed)
	 * 
	 */
	
	public String getReferencingEClassName() {
		return referencingEClassName_;
	}

	/**
	 *  name of the restricted EReference from the referencing object to the deletion candidate
	 *  
	 */
	
	public String getRestrictedEReferenceName() {
		return restrictedEReferenceName_;
	}

	/**
	 * RID of the referencing object
	 * 
	 */
	
	public String getReferencingRid() {
		return referencingRid_;
	}


}
