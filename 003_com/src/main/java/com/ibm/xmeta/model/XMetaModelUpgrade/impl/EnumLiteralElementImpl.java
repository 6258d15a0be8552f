package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.EnumLiteralElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Enum Literal Element</b></em>'.
 * Adds no features of its own.
 */
public class EnumLiteralElementImpl extends ModelElementImpl implements EnumLiteralElement {

	protected EnumLiteralElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ENUM_LITERAL_ELEMENT;
	}

} //EnumLiteralElementImpl
