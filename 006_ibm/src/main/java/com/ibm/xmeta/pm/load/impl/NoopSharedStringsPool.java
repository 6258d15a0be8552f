/*
 * A string pool that pools nothing: get returns its argument unchanged, and every feature gets one
 * shared converter built over this instance.
 */
package com.ibm.xmeta.pm.load.impl;

import com.ibm.xmeta.pm.conversion.StringConverter;

import org.eclipse.emf.ecore.EStructuralFeature;

final class NoopSharedStringsPool extends SharedStringsPool {
	protected static final NoopSharedStringsPool INSTANCE = new NoopSharedStringsPool();
	/**
	 * Must stay below INSTANCE, since static fields initialize in order and the converter would
	 * otherwise receive null.
	 */
	protected static final StringConverter CONVERTER = new StringConverter(INSTANCE);

	private NoopSharedStringsPool() {}

	@Override
	public String get(String s) {
		return s;
	}
	
	@Override
	public StringConverter getStringConverter(EStructuralFeature feat) {
		return CONVERTER;
	}
}
