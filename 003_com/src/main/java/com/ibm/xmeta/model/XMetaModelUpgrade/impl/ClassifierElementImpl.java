package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.ClassifierElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Classifier Element</b></em>'.
 * Adds no features of its own.
 */
public abstract class ClassifierElementImpl extends ModelElementImpl implements ClassifierElement {

	protected ClassifierElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.CLASSIFIER_ELEMENT;
	}

} //ClassifierElementImpl
