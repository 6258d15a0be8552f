package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.IFeatureConversionStrategy;

/**
 * The abstract implementation of {@link IFeatureConversionStrategy} interface.
 * It provides implementation of {@link #includeReferences()} and {@link #getConversionStrategyType()}
 * methods based on 'convertReferences_' parameter defined by constructor.
 * 
 *
 */
public abstract class AbstractFeatureConversionStrategy
		implements IFeatureConversionStrategy {
	
	/**
	 * Fixed at construction; also decides bit 0 of the strategy type.
	 */
	private boolean convertReferences_;

	/**
	 * Initializes this strategy.
	 * @param convertReferences the flag to include references conversion.
	 */
	protected AbstractFeatureConversionStrategy(boolean convertReferences) {
		super();
			
		convertReferences_ = convertReferences;
	}

	@Override
	public boolean includeReferences() {
		return convertReferences_;
	}

	/**
	 * The base class only ever sets bit 0: 1 when references are converted, else 0. Bit 1 is left
	 * for subclasses.
	 */
	@Override
	public int getConversionStrategyType() {
		// the bit '0' encodes if the references should be included
		//  1 - references are included
		// the bit '1' encodes if all attributes should be included
		//  1 - all attributes are included
		//  0 - base repository attributes are included
		return (convertReferences_ ? 1 : 0);
	}

	
}
