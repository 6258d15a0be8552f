package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.EnumElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Enum Element</b></em>'.
 * Adds no features of its own.
 */
public class EnumElementImpl extends DataTypeElementImpl implements EnumElement {

	protected EnumElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ENUM_ELEMENT;
	}

} //EnumElementImpl
