package com.ibm.xmeta.model.XMetaModelUpgrade.impl;

import com.ibm.xmeta.model.XMetaModelUpgrade.AnnotationElement;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * An implementation of the model object '<em><b>Annotation Element</b></em>'.
 * Adds no features of its own.
 */
public class AnnotationElementImpl extends ModelElementImpl implements AnnotationElement {

	protected AnnotationElementImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaModelUpgradePackage.Literals.ANNOTATION_ELEMENT;
	}

} //AnnotationElementImpl
