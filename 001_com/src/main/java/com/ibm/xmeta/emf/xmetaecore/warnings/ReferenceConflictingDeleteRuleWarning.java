package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * ReferenceConflictingDeleteRuleWarning represents a warning which can occur when:
 * <ul>
 *   <li>Restrict delete rule on both ends of a bi-directional reference</li>
 *   <li>Restrict delete rule on one end and lower bound constraint on the other</li>
 *   <li>Cascade delete rule on one end and restrict delete rule on the other</li>
 *   <li>Cascade delete rule on one end and lower bound constraint on the other</li>
 * </ul>
 */
public class ReferenceConflictingDeleteRuleWarning extends ReferenceWarning {

	/**
	 * Selects the message text. It is null from every constructor but the four-argument one, which
	 * leads to the invalid-delete-rule text.
	 */
	private final String cause_;


	
	/**
	 * Constructor
	 */
	public ReferenceConflictingDeleteRuleWarning() {
		super();
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 */
	public ReferenceConflictingDeleteRuleWarning(String referenceName) {
		super(referenceName);
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 */
	public ReferenceConflictingDeleteRuleWarning(String referenceName, String PackageName) {
		super(referenceName, PackageName);
		cause_ = null;
	}
	
	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 */
	public ReferenceConflictingDeleteRuleWarning(String referenceName, String PackageName, String nsURI) {
		super(referenceName, PackageName, nsURI);
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 * @param cause type of the warning. For example "restrict"
	 */
	public ReferenceConflictingDeleteRuleWarning(String referenceName, String PackageName, String nsURI, String cause) {
		// Only "restrict" and "cascade" are recognised here. A "restrict" cause covers both
		// "restrict on both ends" and "restrict plus a lower bound", so its text names both cases.
		// Other values, such as "restrict-lower-bound", get the invalid text.
		super(referenceName, PackageName, nsURI);
		cause_ = cause;
	}
	
	
	
	@Override
	protected String getMessageFormat() {
		// The null checks build up from the reference name: the package name is shown only when
		// the reference name is present, and the URI only when both are.
		String message = null;
		// With restrict on both ends, neither object can be deleted alone; they must be deleted
		// together as a set.
		if("restrict".equals(cause_)){
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "\"restrict\" delete rule on both ends or " +
						"\"restrict\" delete rule on one end and a lower bound constraint " +
						"on the other end has been specified on the bi-directional reference \"{0}\" in the package \"{1}\" with URI \"{2}\". The Objects which are linked via this reference must be explicitly deleted together. " +
						"Otherwise these constraints will always prevent either object from being deleted separately.";
			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "\"restrict\" delete rule on both ends or " +
				"\"restrict\" delete rule on one end and a lower bound constraint " +
				"on the other end has been specified on the bi-directional reference \"{0}\" in the package \"{1}\". The Objects which are linked via this reference must be explicitly deleted together. " +
				"Otherwise these constraints will always prevent either object from being deleted separately.";
			}else if (getMessageArgs()[0] != null) {
				message = "\"restrict\" delete rule on both ends or " +
				"\"restrict\" delete rule on one end and a lower bound constraint " +
				"on the other end has been specified on the bi-directional reference \"{0}\" in the package. The Objects which are linked via this reference must be explicitly deleted together. " +
				"Otherwise these constraints will always prevent either object from being deleted separately.";
			}else {
				message = "\"restrict\" delete rule on both ends or " +
				"\"restrict\" delete rule on one end and a lower bound constraint " +
				"on the other end has been specified on the bi-directional reference in package. The Objects which are linked via this reference must be explicitly deleted together. " +
				"Otherwise these constraints will always prevent either object from being deleted separately.";
			}
		}else if("cascade".equals(cause_)){
			// Cascade puts both objects in the delete set, so a restrict or lower bound on the
			// other end is ignored.
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "\"cascade\" delete rule on one end and either a " +
						"\"restrict\" delete rule or lower bound constraint on the other end " +
						"has been specified on the bi-directional reference \"{0}\" in the package \"{1}\" with URI \"{2}\", " +
						"but the \"restrict\" rule or lower bound constraint will be ignored, since the \"cascade\" rule includes both objects in the delete closure set " +
						"and overrides any restriction on the opposite reference.";
			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "\"cascade\" delete rule on one end and either a " +
				"\"restrict\" delete rule or lower bound constraint on the other end " +
				"has been specified on the bi-directional reference \"{0}\" in the package \"{1}\", " +
				"but the \"restrict\" rule or lower bound constraint will be ignored, since the \"cascade\" rule includes both objects in the delete closure set " +
				"and overrides any restriction on the opposite reference.";
			}else if (getMessageArgs()[0] != null) {
				message = "\"cascade\" delete rule on one end and either a " +
				"\"restrict\" delete rule or lower bound constraint on the other end " +
				"has been specified on the bi-directional reference \"{0}\" in the package, " +
				"but the \"restrict\" rule or lower bound constraint will be ignored, since the \"cascade\" rule includes both objects in the delete closure set " +
				"and overrides any restriction on the opposite reference.";
			}else {
				message = "\"cascade\" delete rule on one end and either a " +
				"\"restrict\" delete rule or lower bound constraint on the other end " +
				"has been specified on the bi-directional reference in the package, " +
				"but the \"restrict\" rule or lower bound constraint will be ignored, since the \"cascade\" rule includes both objects in the delete closure set " +
				"and overrides any restriction on the opposite reference.";
			}
		}else{
			// This is the fallback for null or unrecognised causes.
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "Invalid delete rule has been specified on on the bi-directional reference \"{0}\" in package \"{1}\" with URI \"{2}\".";
			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "Invalid delete rule has been specified on on the bi-directional reference \"{0}\" in package \"{1}\".";
			}else if (getMessageArgs()[0] != null) {
				message = "Invalid delete rule has been specified on on the bi-directional reference \"{0}\" in package.";
			}else {
				message = "Invalid delete rule has been specified on on the bi-directional reference in package.";
			}
		}
		return message;
	}

	@Override
	protected Object[] getMessageArgs() {
		// The base order stays at positions 0 to 2 for "{0}" to "{2}". cause_ sits at position 3
		// and no text here uses it.
		Object[] args = new Object[]{getReferenceName(),getPackageName(),getPackageNsURI(),cause_};
		return args;
	}

}
