package com.ibm.xmeta.sdk.physicalmodel.util.dbmodel;

/** Enumeration for the different constraint types that are
  * supported currently.
  */
public class ConstraintType
{
    private final String type; 

    private ConstraintType(String type)
    {
	this.type = type;
    }

    public String toString()
    {
	return type;
    }

    public final static ConstraintType UNIQUE =	new ConstraintType("UNIQUE");

    public final static ConstraintType PRIMARY_KEY =
	new ConstraintType("PRIMARY KEY");

    /** Returns the constraint type given the string representation.
     * @param type String representation to use
     * @return constraint type or null if no matching constraint type was found
     */
    public static ConstraintType getTypeFromString(String type)
    {
	// Matching ignores case, and a null argument matches neither constant. The constructor is
	// private, so these two are the only instances and callers can compare types by identity.
	if (UNIQUE.toString().equalsIgnoreCase(type)) {
	    return UNIQUE;
	} else if (PRIMARY_KEY.toString().equalsIgnoreCase(type)) {
	    return PRIMARY_KEY;
	}
	return null;
    }

};
