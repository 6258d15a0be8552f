package com.ibm.iis.xmeta.client.exception.data;

/**
 * An exception thrown indicate that XMeta tried to create an object based
 * on a source RID and this object contained a reference to a nonexistent object.
 */
public class InconsistentGraphReadException extends DataAccessException
{

	private static final long serialVersionUID = -3690141053067590796L;
	
	private final String sourceObjectClassName_;
	private final String sourceObjectRid_;
	private final String referenceName_;
	private final String targetObjectRid_;

	/**
	 * Creates a new <code>InconsistentGraphReadException</code> instance.
	 *
	 * @param sourceObjectClassName the class name
	 * @param sourceObjectRid the rid of the source object
	 * @param referenceName the reference name
	 * @param targetObjectRid the RID of the object that could not be resolved
	 */
	public InconsistentGraphReadException(String sourceObjectClassName, String sourceObjectRid, String referenceName, String targetObjectRid) 
	{
		// All four values are stored as given. The argument order below follows the constructor's
		// order.
		sourceObjectClassName_ = sourceObjectClassName;
		sourceObjectRid_ = sourceObjectRid;
		referenceName_ = referenceName;
		targetObjectRid_ = targetObjectRid;
	}

	@Override
	protected String getMessageFormat()
	{
		String message = "An inconsistent graph was read from the repository. Encountered reference to non-existent object from an instance of \"{0}\" (RID: \"{1}\") through reference \"{2}\" to RID: \"{3}\"";
		return message;
	}
	
	@Override
	protected Object[] getMessageArgs()
	{
		// {0} is the class, {1} the source RID, {2} the reference and {3} the missing target RID.
		// Class Table, RID "r1", reference "columns" and target "r9" give "...from an instance of
		// "Table" (RID: "r1") through reference "columns" to RID: "r9"".
		Object[] args = new Object[] { sourceObjectClassName_, sourceObjectRid_, referenceName_, targetObjectRid_ };
		return args;
	}

	/** The name of the reference from the source object that referenced the object with the invalid reference. */
	public String getReferenceName()
	{
		return referenceName_;
	}
	
	/** The RID of the source object that referenced the object with the invalid reference. */
	public String getSourceObjectRid()
	{
		return sourceObjectRid_;
	}
	
	/** The RID of the object that could not be resolved. */
	public String getTargetObjectRid()
	{
		return targetObjectRid_;
	}

	/** The class name of the source object that referenced the object with the invalid reference. */
	public String getSourceObjectClassName()
	{
		return sourceObjectClassName_;
	}
}
