package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.DataTypeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Data Type Element</b></em>'.
 * Adds no features of its own.
 */
public class DataTypeElementImpl extends ClassifierElementImpl implements DataTypeElement {

	protected DataTypeElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.DATA_TYPE_ELEMENT;
	}

} //DataTypeElementImpl
