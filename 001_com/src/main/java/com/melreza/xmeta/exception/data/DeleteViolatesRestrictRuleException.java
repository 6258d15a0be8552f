package com.melreza.xmeta.exception.data;

/**
 * Indicates that attempted deletion of a Thing 
 * would violate a Restrict delete rule defined in XMETA annotations for:
 * <ul><li>a XMetaContainedObject that being deleted. This is the "reversed" 
 * containment reference.</li>
 * <li>An EReference that has both "intermediate" and "deleterule" annotations.
 */
public class DeleteViolatesRestrictRuleException extends
		DeleteRulesConstraintViolationException 
{
	
	private static final long serialVersionUID = 4856946465163935718L;
	private String deletionCandidateEClassName_;
	private String deletionCandidateRid_;
	private String referencingEClassName_;
	private String restrictedEReferenceName_;
	private String referencingRid_;
	
	/**
	 * {2} is the reference name and {3} the referencing class. The args array lists them in that
	 * order, which differs from the constructor's parameter order.
	 */
	private static final String messageFormat_ = 
		"The request to delete {0} object with RID \"{1}\" violates a restrict delete " +
		"rule on the reference \"{2}\" from {3} object with RID \"{4}\"";
	


	/**
	 * Parameter order is candidate class, candidate RID, referencing class, reference name,
	 * referencing RID. All are Strings, so a swap still compiles.
	 */
	public DeleteViolatesRestrictRuleException(String deletionCandidateEClass,
										String deletionCandidateRid,
										String referencingEClass,
										String restrictedEReferenceName,
										String referencingRid) 
	{
		// Both constructors share init. Fields assigned in a method cannot be final, so they are
		// not.
		init(deletionCandidateEClass, deletionCandidateRid, referencingEClass,
			 restrictedEReferenceName, referencingRid);
	}
		
	public DeleteViolatesRestrictRuleException(String deletionCandidateEClass,
										String deletionCandidateRid,
										String referencingEClass,
										String restrictedEReferenceName,
										String referencingRid,
										Throwable cause) 
	{
		// super(cause) must be the first statement, so init runs after it.
		super(cause);
		init(deletionCandidateEClass, deletionCandidateRid, referencingEClass,
			 restrictedEReferenceName, referencingRid);
	}

	private void init(String deletionCandidateEClassName,
			String deletionCandidateRid, String referencingEClassName,
			String restrictedEReferenceName, String referencingRid) 
	{
		this.deletionCandidateEClassName_ = deletionCandidateEClassName;
		this.deletionCandidateRid_ = deletionCandidateRid;
		this.referencingEClassName_ = referencingEClassName;
		this.restrictedEReferenceName_ = restrictedEReferenceName;
		this.referencingRid_ = referencingRid;		
	}	
		

	

	@Override
	protected Object[] getMessageArgs() 
	{
		// This must match messageFormat_ by index. The reference name sits before the referencing
		// class on purpose.
		Object[] args = { deletionCandidateEClassName_, 
							deletionCandidateRid_,
							restrictedEReferenceName_, 
							referencingEClassName_,
							referencingRid_
						};
		
		return args;
	}

	@Override
	protected String getMessageFormat() 
	{
		return messageFormat_;
	}
	
	/**
	 * 
	 * @return the EClass name of the Thing that caused the deletion rule violation
	 */
	public String getDeletionCandidateEClassName() {
		return deletionCandidateEClassName_;
	}

	/**
	 * 
	 * @return the RID of the Thing that caused the deletion rule violation
	 */
	public String getDeletionCandidateRid() {
		return deletionCandidateRid_;
	}

	/**
	 * 
	 * @return the EClass name of the Thing that holds a reference
	 * to the Thing that caused the deletion rule violation
	 */
	public String getReferencingEClassName() {
		return referencingEClassName_;
	}

	/**
	 * 
	 * @return the navigable name of the EReference
	 * causing the deletion rule violation
	 */
	public String getRestrictedEReferenceName() {
		return restrictedEReferenceName_;
	}

	/**
	 * this ReferencingRid is not the RID of the Thing that caused the deletion
	 * rule violation, it is the RID of the Thing holding the 
	 * restricted EReference
	 * @return the RID of the Thing holding the restricted EReference
	 */
	public String getReferencingRid() {
		return referencingRid_;
	}





}
