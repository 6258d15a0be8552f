package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.AttributeElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Attribute Element</b></em>'.
 * Adds no features of its own.
 */
public class AttributeElementImpl extends ModelElementImpl implements AttributeElement {

	protected AttributeElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ATTRIBUTE_ELEMENT;
	}

} //AttributeElementImpl
