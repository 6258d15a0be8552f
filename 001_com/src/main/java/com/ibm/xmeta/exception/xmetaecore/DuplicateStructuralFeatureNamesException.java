/*
 * Builds the message for a structural feature name that appears more than once in a class. The
 * feature name is kept here, and the class, package and namespace URI go to ClassException through
 * its matching constructors. getMessageArgs lays the values out as {0} feature, {1} class, {2}
 * package, {3} URI. getMessageFormat picks the most specific pattern whose leading values are all
 * non-null.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class DuplicateStructuralFeatureNamesException extends
		com.ibm.xmeta.exception.xmetaecore.ClassException
{

	private static final long	serialVersionUID	= 8519892264571967348L;
	
	/**
	 * Null when built with no arguments or from a cause. The one-argument constructor sets only
	 * this field and leaves the parent empty.
	 */
	private final String structuralFeatureName_;

	public DuplicateStructuralFeatureNamesException()
	{
		super();
		structuralFeatureName_ = null;
	}

	public DuplicateStructuralFeatureNamesException(String structuralFeatureName)
	{
		super();
		structuralFeatureName_ = structuralFeatureName;
	}

	public DuplicateStructuralFeatureNamesException(String structuralFeatureName, String className)
	{
		super(className);
		structuralFeatureName_ = structuralFeatureName;
	}

	public DuplicateStructuralFeatureNamesException(String structuralFeatureName,
			String className, String PackageName)
	{
		super(className, PackageName);
		structuralFeatureName_ = structuralFeatureName;
	}

	public DuplicateStructuralFeatureNamesException(String structuralFeatureName,
			String className, String PackageName, String nsURI)
	{
		// Only this constructor supplies a URI, so only it can reach the first, four-placeholder
		// pattern.
		super(className, PackageName, nsURI);
		structuralFeatureName_ = structuralFeatureName;
	}

	public DuplicateStructuralFeatureNamesException(Throwable cause)
	{
		super(cause);
		structuralFeatureName_ = null;
	}

	@Override
	protected String getMessageFormat()
	{
		String message;

		// For example, feature "f", class "C", package "p" and a null URI skip the first test and
		// give the three-placeholder pattern. A null feature name always gives the last text,
		// whatever the other values are.
		if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null && getMessageArgs()[3] != null) {
			message = "Duplicate structural feature name \"{0}\" found in the class \"{1}\" in package \"{2}\" with URI \"{3}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null
				&& getMessageArgs()[2] != null) {
			message = "Duplicate structural feature name \"{0}\" found in the class \"{1}\" in package \"{2}\".";
		} else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
			message = "Duplicate structural feature name \"{0}\" found in the class \"{1}\".";
		} else if (getMessageArgs()[0] != null) {
			message = "Duplicate structural feature name \"{0}\" found in a class.";
		} else {
			message = "Duplicate structural feature name found in a class";
		}

		return message;
	}

	@Override
	protected Object[] getMessageArgs()
	{
		Object[] args = new Object[] {structuralFeatureName_, getClassName(), getPackageName(), getPackageNsURI()};
		return args;
	}
}
