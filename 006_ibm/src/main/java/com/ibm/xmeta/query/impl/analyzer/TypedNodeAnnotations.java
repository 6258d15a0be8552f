/*
 * Holds one derived type per typed node; RidLiteralBasedViewReplacement sets it to narrow a path's
 * class.
 */
package com.ibm.xmeta.query.impl.analyzer;

import org.eclipse.emf.ecore.EClassifier;

public class TypedNodeAnnotations {	
	
	protected EClassifier derivedType_=null;
	
	public EClassifier getDerivedType(){
		return derivedType_;
	}
	
	public void setDerivedType(EClassifier newType){
		derivedType_=newType;
	}

}
