/*
 * Reports that a reference between two objects already exists through a given EReference, keeping
 * the class name and RID of each end plus the reference name. getMessageFormat and getMessageArgs
 * supply MSG_FORMAT and an argument array whose order differs from the constructor's parameter
 * order.
 */
package com.ibm.iis.xmeta.client.exception.data;

public class DuplicateReferenceValueException extends DataAccessException
{

	private static final long serialVersionUID = -5590014614057435972L;
	private String sourceRid_;
	private String targetRid_;
	private String referenceName_;
	private String sourceEClassName_;
	private String targetEClassName_;
	private static final String MSG_FORMAT = "A reference already exists from {0}:{1} to {2}:{3} through EReference {4}";
	
	
	/**
	 * Creates a new <code>DuplicateReferenceValueException</code> instance.
	 */
	public DuplicateReferenceValueException(String sourceEClassName, String sourceRid, String referenceName, String targetEClassName, String targetRid)
	{
		sourceRid_ = sourceRid;
		targetRid_ = targetRid;
		referenceName_ = referenceName;
		sourceEClassName_ = sourceEClassName;
		targetEClassName_ = targetEClassName;
	}

	public String getSourceRid()
	{
		return sourceRid_;
	}

	public String getTargetRid()
	{
		return targetRid_;
	}

	public String getReferenceName()
	{
		return referenceName_;
	}

	public String getSourceEClassName()
	{
		return sourceEClassName_;
	}

	public String getTargetEClassName()
	{
		return targetEClassName_;
	}

	@Override
	protected String getMessageFormat()
	{
		return MSG_FORMAT;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		// Arguments follow placeholder order: {0} source class, {1} source RID, {2} target class,
		// {3} target RID, {4} reference name, whereas the constructor takes the reference name
		// third.
		return new String[]{sourceEClassName_, sourceRid_, targetEClassName_, targetRid_, referenceName_};
	}

}
