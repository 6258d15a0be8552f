package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * ReferenceIndexedOnMultiplicityNWarning represents a warning that occurs when a reference with multiplicity N is indexed.
 * It is unnecessary to specify index on reference of multiplicity N. Presence of index will be ignored.
 *
 */
public class ReferenceIndexedOnMultiplicityNWarning extends ReferenceWarning {

	
	/**
	 * Constructor
	 */
	public ReferenceIndexedOnMultiplicityNWarning() {
		super();
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 */
	public ReferenceIndexedOnMultiplicityNWarning(String referenceName) {
		super(referenceName);
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 */
	public ReferenceIndexedOnMultiplicityNWarning(String referenceName, String PackageName) {
		super(referenceName, PackageName);
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 */
	public ReferenceIndexedOnMultiplicityNWarning(String referenceName, String PackageName, String nsURI) {
		super(referenceName, PackageName, nsURI);
	}

	/**
	 * This class has no cause field and inherits the three-entry argument array. As in the base
	 * class, a null reference name gives the nameless text even when a package name is present.
	 */
	@Override
	protected String getMessageFormat() {
		// The index is ignored on multiplicity N references, so this is advice only.
		String message = null;
		if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
			message = "You have specified an index on the association \"{0}\" in package \"{1}\" with URI \"{2}\", but it is unnecessary to specify index on a multiplicity N reference. This stereotype will be ignored.";
		}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
			message = "You have specified an index on the association \"{0}\" in package \"{1}\", but it is unnecessary to specify index on a multiplicity N reference. This stereotype will be ignored.";
		}else if (getMessageArgs()[0] != null) {
			message = "You have specified an index on the association \"{0}\", but it is unnecessary to specify index on a multiplicity N reference. This stereotype will be ignored.";
		}else {
			message = "You have specified index on an association with multiplicity N, but it is unnecessary to specify index on a multiplicity N reference. This stereotype will be ignored.";
		}
		return message;
	}

}
