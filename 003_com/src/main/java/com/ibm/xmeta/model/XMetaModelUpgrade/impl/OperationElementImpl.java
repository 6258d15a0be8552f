/*
 * Concrete model element for an operation: it adds no features and only reports the
 * OPERATION_ELEMENT metaclass, inheriting all storage and inverse handling from ModelElementImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.OperationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Operation Element</b></em>'.
 */
public class OperationElementImpl extends ModelElementImpl implements OperationElement {

	protected OperationElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.OPERATION_ELEMENT;
	}

} //OperationElementImpl
