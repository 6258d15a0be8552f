/*
 * Concrete model element for a parameter: it adds no features and only reports the
 * PARAMETER_ELEMENT metaclass, inheriting everything else from ModelElementImpl.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ParameterElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Parameter Element</b></em>'.
 */
public class ParameterElementImpl extends ModelElementImpl implements ParameterElement {

	protected ParameterElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.PARAMETER_ELEMENT;
	}

} //ParameterElementImpl
