/*
 * Reports a model class in which multiple inheritance was detected, identifying the class by its
 * package-qualified name.
 */
package com.ibm.xmeta.exception;

import org.eclipse.emf.ecore.EClass;

public class ModelDeployerMultipleInheritanceException extends ModelDeployerInvalidUsageException {

	/**
	 * serialization UID
	 */
	private static final long serialVersionUID = -9012424657557250523L;
	private String fullClassName_;
	
	public ModelDeployerMultipleInheritanceException(EClass eclass) {
		// Builds the qualified name eagerly, so the class must belong to a package; a class Table
		// in package core yields core.Table.
		fullClassName_ = eclass.getEPackage().getName() + "." + eclass.getName();
	}
	
	protected Object[] getMessageArgs() {
		return new Object[] {
				fullClassName_
		};
	}

	protected String getMessageFormat() {
		return "Multiple inheritance detected in class \"{0}\"";
	}

}
