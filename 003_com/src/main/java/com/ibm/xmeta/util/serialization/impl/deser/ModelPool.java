package com.ibm.xmeta.util.serialization.impl.deser;

import org.eclipse.emf.ecore.EPackage;

public class ModelPool {

	private EPackage[] models_;

	public ModelPool(EPackage[] models) {
		models_ = models;
	}

	/**
	 * Index 0 means null and other indices are 1-based, so index 2 reads models_[1].
	 */
	public EPackage getModel(int idx) {
		if (idx == 0) {
			return null;
		}
		return models_[idx - 1];
	}
}
