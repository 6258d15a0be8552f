package com.ibm.xmeta.emf.xmetaecore.warnings;

/**
 * ReferenceCardinalityDeleteRuleWarning represents a warning that occurs when the delete rule of a reference
 * interacts with a lower bound constraint.
 * This warning can occur when:
 * <ul>
 *   <li>A "restrict" delete rule is specified together with a lower bound constraint</li>
 *   <li>A "restrict" delete rule is specified while the opposite reference has a lower bound constraint</li>
 *   <li>A "cascade" delete rule is specified while the opposite reference has a lower bound constraint</li>
 * </ul>
 */
public class ReferenceCardinalityDeleteRuleWarning extends ReferenceWarning {


	/**
	 * Unlike its sibling classes, this class does not override getMessageArgs, so cause_ only
	 * picks the text. The inherited three-entry array fills the placeholders.
	 */
	private final String cause_;


	
	/**
	 * Constructor
	 */
	public ReferenceCardinalityDeleteRuleWarning() {
		super();
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 */
	public ReferenceCardinalityDeleteRuleWarning(String referenceName) {
		super(referenceName);
		cause_ = null;
	}

	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 */
	public ReferenceCardinalityDeleteRuleWarning(String referenceName, String PackageName) {
		super(referenceName, PackageName);
		cause_ = null;
	}
	
	/**
	 * Constructor
	 * @param referenceName name of the reference which had the warning
	 * @param PackageName name of the Package to which the reference with warning belongs
	 * @param nsURI NS URI of the Package
	 */
	public ReferenceCardinalityDeleteRuleWarning(String referenceName, String PackageName, String nsURI) {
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
	public ReferenceCardinalityDeleteRuleWarning(String referenceName, String PackageName, String nsURI, String cause) {
		// The recognised causes are "restrict", "restrict-lower-bound" and "cascade". The match is
		// exact, so any other value or null falls through to the invalid-delete-rule text.
		super(referenceName, PackageName, nsURI);
		cause_ = cause;
	}
	
	@Override
	protected String getMessageFormat() {
		// Each branch steps down from the fullest text to a nameless one as the later arguments
		// turn out null. A null reference name always gives the nameless text, whatever the
		// package fields hold.
		String message = null;
		// "restrict" covers a restrict rule on the same reference as a lower bound; the restrict
		// rule wins, so members cannot be removed.
		if("restrict".equals(cause_)){
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "\"restrict\" delete rule has been specified on the reference \"{0}\" in package \"{1}\" with URI \"{2}\". The \"restrict\" rule is a stronger constraint than the lower bound constraint and so will take precedence. " +
						"Thus individual reference members can not be removed once associated.";
			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "\"restrict\" delete rule has been specified on the reference \"{0}\" in package \"{1}\". The \"restrict\" rule is a stronger constraint than the lower bound constraint and so will take precedence. " +
						"Thus individual reference members can not be removed once associated.";
			}else if (getMessageArgs()[0] != null) {
				message = "\"restrict\" delete rule has been specified on the reference \"{0}\". The \"restrict\" rule is a stronger constraint than the lower bound constraint and so will take precedence. " +
						"Thus individual reference members can not be removed once associated.";
			}else {
				message = "\"restrict\" delete rule has been specified on a reference. The \"restrict\" rule is a stronger constraint than the lower bound constraint and so will take precedence. " +
						"Thus individual reference members can not be removed once associated.";
			}
		}else if("restrict-lower-bound".equals(cause_)){
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "\"restrict\" delete rule has been specified on the reference \"{0}\" in package \"{2}\", but the opposite reference \"{1}\" has a lower bound constraint. With a restrict on both references all users will need to delete the objects as a set.";

			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "\"restrict\" delete rule has been specified on the reference \"{0}\", but the opposite reference \"{1}\" has a lower bound constraint. With a restrict on both references all users will need to delete the objects as a set.";
			}else if (getMessageArgs()[0] != null) {
				message = "\"restrict\" delete rule has been specified on the reference \"{0}\", but the opposite reference has a lower bound constraint. With a restrict on both references all users will need to delete the objects as a set.";
			}else {
				message = "\"restrict\" delete rule has been specified on a reference, but the opposite reference has a lower bound constraint. With a restrict on both references all users will need to delete the objects as a set.";
			}
		}else if("cascade".equals(cause_)){
			// "cascade" covers the case where the opposite end's lower bound is meant to block
			// deletion and the cascade overrides it.
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "\"cascade\" delete rule has been specified on the reference \"{0}\" in package \"{2}\", but the opposite reference has a lower bound constraint. " +
						"The lower bound was specified to restrict the delete of \"{1}\" and the cascade overrides this restrict.";
			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "\"cascade\" delete rule has been specified on the reference \"{0}\", but the opposite reference has a lower bound constraint. " +
						"The lower bound was specified to restrict the delete of \"{1}\" and the cascade overrides this restrict.";
			}else if (getMessageArgs()[0] != null) {
				message = "\"cascade\" delete rule has been specified on the reference \"{0}\", but the opposite reference has a lower bound constraint. " +
						"The lower bound was specified to restrict the delete and the cascade overrides this restrict.";
			}else {
				message = "\"cascade\" delete rule has been specified on a reference, but the opposite reference has a lower bound constraint. " +
						"The lower bound was specified to restrict the delete and the cascade overrides this restrict.";
			}
		}else{
			// This is the fallback for causes not recognised above, including a null cause from
			// the shorter constructors.
			if (getMessageArgs()[0]!= null && getMessageArgs()[1]!= null && getMessageArgs()[2]!= null) {
				message = "Invalid delete rule has been specified with lower bound constraint on the bi-directional reference \"{0}\" in package \"{1}\" with URI \"{2}\".";
			}else if (getMessageArgs()[0] != null && getMessageArgs()[1] != null) {
				message = "Invalid delete rule has been specified with lower bound constraint on the bi-directional reference \"{0}\" in package \"{1}\".";
			}else if (getMessageArgs()[0] != null) {
				message = "Invalid delete rule has been specified with lower bound constraint on the bi-directional reference \"{0}\" in package.";
			}else {
				message = "Invalid delete rule has been specified with lower bound constrainton the bi-directional reference in package.";
			}
		}
		return message;
	}



}
