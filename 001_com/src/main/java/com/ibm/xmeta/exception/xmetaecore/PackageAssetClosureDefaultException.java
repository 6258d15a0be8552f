/*
 * Reports an invalid package-level default asset closure rule. It keeps the rule text beside the
 * package name and URI stored by PackageException. getMessageFormat chooses among six templates by
 * which of the three entries are present. Only the three-string constructor sets the rule.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class PackageAssetClosureDefaultException extends PackageException {
		
	private static final long serialVersionUID = -6035207405193427168L;
	private final String assetClosureRule_;

	public PackageAssetClosureDefaultException() {
		super();
		assetClosureRule_ = null;
	}

	public PackageAssetClosureDefaultException(String PackageName) {
		super(PackageName);
		assetClosureRule_ = null;
	}
	
	public PackageAssetClosureDefaultException(String PackageName,String nsURI) {
		super(PackageName,nsURI);
		assetClosureRule_ = null;
	}
	
	public PackageAssetClosureDefaultException(String PackageName,String nsURI, String assetClosureRule) {
		super(PackageName,nsURI);
		assetClosureRule_ = assetClosureRule;
	}

	public PackageAssetClosureDefaultException(Throwable cause) {
		super(cause);
		assetClosureRule_ = null;
	}

	/**
	 * Besides the cumulative cases, this ladder handles a missing URI with a present rule, and a
	 * rule without a package name. Example: name null, URI "u", rule "r" fails the first four
	 * tests and reaches the rule-only sentence. The URI is shown only together with the package
	 * name.
	 */
	@Override
	protected String getMessageFormat() {
		String message;
		if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
			message = "Invalid Package default asset closure rule is specified in package \"{0}\"" +
				" with URI \"{1}\". \"{2}\" must be specified if Package default closure rules are used.";			
		} else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
			message = "Invalid Package default asset closure rule is specified in package \"{0}\"" +
			" with URI \"{1}\".";	
		} else if(this.getMessageArgs()[0] != null && this.getMessageArgs()[2] != null) {
			message = "Invalid Package default asset closure rule is specified in package \"{0}\". " +
		     "\"{2}\" must be specified if Package default closure rules are used.";	
		}else if(this.getMessageArgs()[0] != null) {
				message = "Invalid Package default asset closure rule is specified in package \"{0}\".";			
		} else if(this.getMessageArgs()[2] != null) {
				message = "The default asset closure rule(s) \"{2}\" must be specified if Package default closure rules are used.";			
		} else {
				message = "Invalid Package default asset closure rule is specified.";			
		}
		return message;
	}

	/**
	 * Order must match the {0}, {1} and {2} placeholders: package name, URI, rule.
	 */
	@Override
	protected Object[] getMessageArgs() {
		Object[] args = {this.getPackageName(),this.getPackageNsURI(),this.getassetClosureRule()};
		return args;
	}
	
	public String getassetClosureRule() {
		return assetClosureRule_;
	}
}
