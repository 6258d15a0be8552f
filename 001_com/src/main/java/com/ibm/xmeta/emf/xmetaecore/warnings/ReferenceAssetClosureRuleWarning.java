package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * ReferenceAssetClosureRuleWarning represents a warning that occurs when the asset closure rule has not been specified properly.
 * This warning can occur when:
 * <ul>
 *   <li>Ordered reference does not have include asset closure rule</li>
 *   <li>An ordered reference does not have asset closure rule defined. If order is unimportant this is safe.</li>
 *   <li>A reference does not have asset closure rule exclude.</li>
 * </ul>
 */
public class ReferenceAssetClosureRuleWarning extends ReferenceWarning {
	/**
	 * Chooses which family of messages getMessageFormat uses. It stays null for every constructor
	 * except the four-argument one, so those warnings always get the invalid-rule text.
	 */
	private final String cause_;

	/**
	 * Constructor
	 */
	public ReferenceAssetClosureRuleWarning() {
		super();
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 */
	public ReferenceAssetClosureRuleWarning(String referenceName) {
		super(referenceName);
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 */
	public ReferenceAssetClosureRuleWarning(String referenceName, String PackageName) {
		super(referenceName, PackageName);
		cause_ = null;
	}
	
	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 */
	public ReferenceAssetClosureRuleWarning(String referenceName, String PackageName, String nsURI) {
		super(referenceName, PackageName, nsURI);
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 * @param cause type of the warning. For example "include"
	 */
	public ReferenceAssetClosureRuleWarning(String referenceName, String PackageName, String nsURI, String cause) {
		// Only "include", "ordered" and "exclude" have their own wording. The match is exact and
		// case-sensitive, so any other value, including null, gives the invalid-rule message.
		super(referenceName, PackageName, nsURI);
		cause_ = cause;
	}

	
	@Override
	protected Object[] getMessageArgs() {
		// Reference name, package name and nsURI keep positions 0 to 2 so the "{0}" to "{2}"
		// placeholders line up. cause_ is appended at position 3, and none of the texts here use
		// {3}. Each call builds a new array.
		Object[] args = new Object[]{getReferenceName(),getPackageName(),getPackageNsURI(),cause_};
		return args;
	}
		
	
	@Override
	protected String getMessageFormat() {
		// Each branch names only the values it has checked as non-null. The checks build up from
		// position 0: a package name without a reference name still gets the nameless text, and a
		// reference name with an nsURI but no package name names only the reference.
		String message = null;
		// "include" means a closure rule other than include was set on an ordered reference.
		if ("include".equals(cause_)) {
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "You have specified asset closure rule other than the recommended closure rule of \"include\" for ordered reference \"{0}\" in the package \"{1}\" with nsURI \"{2}\". The include asset closure rule is necessary for ordered references to maintain order on export and " +
				"import. If order is unimportent then it is safe to ignore this warning.";
			}else if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null) {
				message = "You have specified asset closure rule other than the recommended closure rule of \"include\" for ordered reference \"{0}\" in the package \"{1}\". The include asset closure rule is necessary for ordered references to maintain order on export and " +
						"import. If order is unimportent then it is safe to ignore this warning.";
			}else if (getMessageArgs()[0]!= null) {
				message = "You have specified asset closure rule other than the recommended closure rule of \"include\" for ordered reference \"{0}\" in the package. The include asset closure rule is necessary for ordered references to maintain order on export and " +
						"import. If order is unimportent then it is safe to ignore this warning.";
			}else {
				message = "You have specified asset closure rule other than the recommended closure rule of \"include\" for ordered reference in the package. The include asset closure rule is necessary for ordered references to maintain order on export and " +
					"import. If order is unimportent then it is safe to ignore this warning.";
			}
		}else if ("ordered".equals(cause_)){
			// "ordered" means no closure rule was given at all, which is the difference from
			// "include".
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "You have not specified any asset closure rule for \"ordered\" reference \"{0}\" in the package \"{1}\" with nsURI \"{2}\". If order is unimportent then it is safe to ignore this warning.";
			}else if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null) {
				message = "You have not specified any asset closure rule for \"ordered\" reference \"{0}\" in the package \"{1}\". If order is unimportent then it is safe to ignore this warning.";
			}else if (getMessageArgs()[0]!= null) {
				message = "You have not specified any asset closure rule for \"ordered\" reference \"{0}\" in the package. If order is unimportent then it is safe to ignore this warning.";
			}else {
				message = "You have not specified any asset closure rule for \"ordered\" reference in the package. If order is unimportent then it is safe to ignore this warning.";
			}
		}else if("exclude".equals(cause_)){
			// "exclude" is advice for navigate-only references and does not concern order.
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "Reference \"{0}\" in the package \"{1}\" with nsURI \"{2}\" does not have an \"exclude\" asset closure rule. Using an exclude asset closure rule on navigate only references is a best practice.";
			}else if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null) {
				message = "Reference \"{0}\" in the package \"{1}\" does not have an \"exclude\" asset closure rule. Using an exclude asset closure rule on navigate only references is a best practice.";
			}else if (getMessageArgs()[0]!= null) {
				message = "Reference \"{0}\" in the package does not have an \"exclude\" asset closure rule. Using an exclude asset closure rule on navigate only references is a best practice.";
			}else {
				message = "Reference in the package does not have an \"exclude\" asset closure rule. Using an exclude asset closure rule on navigate only references is a best practice.";
			}
		}else{
			// This is the fallback for an unknown or null cause. Its shortest texts also leave out
			// the "in the package" wording.
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "You have specified invalid asset closure rule for reference \"{0}\" in the package \"{1}\" with nsURI \"{2}\". " ;
			}else if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null) {
				message = "You have specified invalid asset closure rule for reference \"{0}\" in the package \"{1}\". ";
			}else if (getMessageArgs()[0]!= null) {
				message = "You have specified invalid asset closure rule for reference \"{0}\".";
			}else {
				message = "You have specified invalid asset closure rule for reference.";
			}
		}
		return message;
	}


}
