/*
 * Pairs a qualified name before and after a package change; both values are fixed at construction
 * and may be null.
 */
package com.ibm.xmeta.analysis.modelupgrade;

public class PackageChangeHint {

	private String oldQualifiedName_ = null;
	private String newQualifiedName_ = null;
	
	public PackageChangeHint(String oldQualifiedName, String newQualifiedName){
		oldQualifiedName_ = oldQualifiedName;
		newQualifiedName_ = newQualifiedName;
	}
	
	public String getOldQualifiedName(){
		return oldQualifiedName_;
	}
	
	public String getNewQualifiedName(){
		return newQualifiedName_;
	}
}
