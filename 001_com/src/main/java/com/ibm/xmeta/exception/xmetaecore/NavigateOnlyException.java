/*
 * Builds the error text for a misuse of navigateOnly on an association end. A cause keyword chosen
 * at construction selects one of four message families. Within each family, the number of non-null
 * leading entries from the inherited getMessageArgs decides how much detail the template names.
 * The templates treat entries 0, 1 and 2 as end, package and URI. The reference name, package name
 * and URI are handed to ReferenceException's constructors; only the keyword is kept here.
 */
package com.ibm.xmeta.exception.xmetaecore;

public class NavigateOnlyException extends ReferenceException {

	private static final long serialVersionUID = 8320730200046738508L;
	/**
	 * Keyword matched case-insensitively against the three constants below. Null or any other
	 * value selects the generic wording, and every constructor without a cause string leaves it
	 * null.
	 */
	private final String cause_;
	private static final String BOUNDED= "bounded";
	private static final String UNIDIRECTINAL= "unidirectional";
	private static final String BOTHENDS = "bothends";

	public NavigateOnlyException() {
		super();
		cause_ = null;
	}

	public NavigateOnlyException(String referenceName) {
		super(referenceName);
		cause_ = null;
	}
	
	public NavigateOnlyException(String referenceName, String cause) {
		super(referenceName);
		cause_ = cause;
	}

	public NavigateOnlyException(String referenceName, String cause,
			String PackageName) {
		super(referenceName, PackageName);
		cause_ = cause;
	}

	public NavigateOnlyException(String referenceName, String cause,
			String PackageName, String nsURI) {
		super(referenceName, PackageName, nsURI);
		cause_ = cause;
	}

	/**
	 * The Throwable is the chained cause, not the keyword, so cause_ stays null and the generic
	 * family is used.
	 */
	public NavigateOnlyException(Throwable cause) {
		super(cause);
		cause_= null;
	}

	/**
	 * Picks a template in two steps: keyword first, then detail level, testing entries 0 to 2 from
	 * most to fewest. The tests need indices 0 to 2 to exist in the inherited array. Each template
	 * names only placeholders whose entries were checked non-null. Example: keyword "Bounded" with
	 * args {"end", "pkg", null} fails the three-entry test and takes the two-entry bounded
	 * sentence.
	 */
	@Override
	protected String getMessageFormat() {
		String message = "";
		if (cause_ != null && cause_.equalsIgnoreCase(BOUNDED)) {
			if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
				message = "The association end \"{0}\" in package \"{1}\" with URI \"{2}\" has invalid use of navigateOnly which is not supported on bounded references.";
			} else if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
				message = "The association end \"{0}\" in package \"{1}\" has invalid use of navigateOnly which is not supported on bounded references.";
			} else if (this.getMessageArgs()[0] != null) {
				message = "The association end \"{0}\" has invalid use of navigateOnly which is not supported on bounded references.";
			} else {
				message = "An association end has invalid use of navigateOnly which is not supported on bounded references.";
			}
		}
		else if (cause_ != null && cause_.equalsIgnoreCase(UNIDIRECTINAL)) {
			if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
				message = "The association end \"{0}\" in package \"{1}\" with URI \"{2}\" has invalid use of navigateOnly which is not uni-directional associations.";
			} else if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
				message = "The association end \"{0}\" in package \"{1}\" has invalid use of navigateOnly which is not uni-directional associations.";
			} else if (this.getMessageArgs()[0] != null) {
				message = "The association end \"{0}\" has invalid use of navigateOnly which is not uni-directional associations.";
			} else {
				message = "An association end has invalid use of navigateOnly which is not uni-directional associations.";
			}
		}
		else if (cause_ != null && cause_.equalsIgnoreCase(BOTHENDS)) {
			if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
				message = "The association end \"{0}\" in package \"{1}\" with URI \"{2}\" and its opposite both have the navigateOnly. Only one end may use this stereotype.";
			} else if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
				message = "The association end \"{0}\" in package \"{1}\" and its opposite both have the navigateOnly. Only one end may use this stereotype.";
			} else if (this.getMessageArgs()[0] != null) {
				message = "The association end \"{0}\" and its opposite both have the navigateOnly. Only one end may use this stereotype.";
			} else {
				message = "An association end and its opposite both have the navigateOnly. Only one end may use this stereotype.";
			}
		} else {
			if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null && this.getMessageArgs()[2] != null) {
				message = "The association end \"{0}\" in package \"{1}\" with URI \"{2}\" has invalid use of navigateOnly.";
			} else if (this.getMessageArgs()[0] != null && this.getMessageArgs()[1] != null) {
				message = "The association end \"{0}\" in package \"{1}\" has invalid use of navigateOnly.";
			} else if (this.getMessageArgs()[0] != null) {
				message = "The association end \"{0}\" has invalid use of navigateOnly.";
			} else {
				message = "An association end has invalid use of navigateOnly.";
			}
		}
		return message;
	}
}
