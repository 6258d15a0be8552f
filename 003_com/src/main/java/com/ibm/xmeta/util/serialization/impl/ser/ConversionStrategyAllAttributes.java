package com.ibm.xmeta.util.serialization.impl.ser;

import org.eclipse.emf.ecore.EAttribute;

/**
 * The {@link IFeatureConversionStrategy} implementation 
 * that includes all attributes and based on constructor parameter
 * optionally includes references.
 *
 */
public class ConversionStrategyAllAttributes extends
		AbstractFeatureConversionStrategy {

	/**
	 * Default constructor.
	 * @param convertReferences the flag to include references conversion.
	 */
	public ConversionStrategyAllAttributes(boolean convertReferences) {
		super(convertReferences);
	}

	@Override
	public boolean includeAttribute(EAttribute attr) {
		// Every attribute is included, whatever its name. Whether references are included still
		// depends only on the constructor flag.
		return true;
	}

	@Override
	public int getConversionStrategyType() {
		// the bit '1' encodes if all attributes should be included
		return ((super.getConversionStrategyType() | 0x2));
	}

}
