package com.ibm.xmeta.util.serialization;

import org.eclipse.emf.ecore.EAttribute;

/**
 * Decides which features of a serialized object are written: whether its references are, and
 * which of its attributes.
 */
public interface IFeatureConversionStrategy {

	/**
	 * @return whether the references of the serialized objects are written
	 */
	boolean includeReferences();

	/**
	 * @return the code of the strategy: bit 0 is set when references are included, bit 1 when all
	 *         attributes are
	 */
	int getConversionStrategyType();

	/**
	 * @return whether the value of attr is written
	 */
	boolean includeAttribute(EAttribute attr);
}
