package com.ibm.xmeta.datamgmt;

/**
 * This class represents the result of an identity string lookup for one rid.
 */
public class GetIdentityStringsResult 
{
	private String rid_;
	private String identityString_;
	
	/**
	 * Convienence constructor for this class
	 * @param rid The rid of the object
	 * @param identityString The identity of the object based on that rid
	 */
	public GetIdentityStringsResult( String rid, String identityString )
	{
		rid_ = rid;
		identityString_ = identityString;
	}

	/**
	 * Gets the identity string computed for the object.
	 * @return The identity string of the object, or null if none was computed.
	 */
	public String getIdentityString() {
		return identityString_;
	}

	/**
	 * The rid of the object
	 * @return The rid of the object
	 */
	public String getRid() {
		return rid_;
	}
	
	/**
	 * This function returns the display string for the getIdentityString call.
	 * @return A string displaying the RID and the identity info found.
	 */
	public String getDisplayString()
	{
		// Java concatenation turns a null field into the text "null". Rid "R1" with identity
		// "/Repo/P1" gives "R1 : /Repo/P1", and with no identity gives "R1 : null".
		String displayString = rid_+" : "+identityString_;
		return displayString;
	}
}
