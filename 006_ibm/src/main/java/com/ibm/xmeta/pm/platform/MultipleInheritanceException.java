/*
 * Usage error reporting a subclass with two superclasses; the three names stored here fill the
 * message template's placeholders.
 */
package com.ibm.xmeta.pm.platform;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;

public class MultipleInheritanceException extends InvalidUsageException {
	private static final long serialVersionUID = 1943100535218024011L;
	private final String subClassName_;
	private final String firstSuperClassName_;
	private final String secondSuperClassName_;

	public MultipleInheritanceException(String subClassName, String firstSuperClassName, String secondSuperClassName) {
		super();
		subClassName_ = subClassName;
		firstSuperClassName_ = firstSuperClassName;
		secondSuperClassName_ = secondSuperClassName;
	}

	/**
	 * Order matters: index 0 is the subclass and 1 and 2 are the superclasses, matching {0}, {1}
	 * and {2} in the format.
	 */
	protected Object[] getMessageArgs() {
		return new String[] { subClassName_, firstSuperClassName_, secondSuperClassName_ };
	}

	protected String getMessageFormat() {
		return "Multiple inheritance detected! Sub-class: \"{0}\"; Super-class 1: \"{1}\" Super-class 2: \"{2}\"";
	}

}
