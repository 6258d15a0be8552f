package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.emf.util.BaseAttributes;

import java.util.Collection;
import java.util.HashSet;

import org.eclipse.emf.ecore.EAttribute;

/**
 * The {@link IFeatureConversionStrategy} implementation 
 * that includes only the attributes whose name matches one of selected names.
 *
 */
public class ConversionStrategySelectedAttributes
		extends AbstractFeatureConversionStrategy {

	/**
	 * The selected attribute names are equal to {@link BaseAttributes#XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES}
	 * and convert references is disabled (always 'false').
	 */
	public final static ConversionStrategySelectedAttributes BASE_ATTRIBUTES_CONVERT_ONLY =
			new ConversionStrategySelectedAttributes(false, BaseAttributes.XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES);
	
	private Collection<String> attrNames_;
	
	/**
	 * Default constructor initializes the conversion strategy.
	 * @param convertReferences the flag to include references conversion.
	 * @param attrNames the collection of attribute names that will be included.
	 */
	public ConversionStrategySelectedAttributes(boolean convertReferences, Collection<String> attrNames) {
		super(convertReferences);
		
		// The names are copied into a set. Later changes to the caller's collection have no
		// effect, duplicates collapse and each lookup takes constant time.
		attrNames_ = new HashSet<String>(attrNames);
	}

	@Override
	public boolean includeAttribute(EAttribute attr) {
		// Matching is by exact, case-sensitive name only. An attribute with a listed name matches
		// in any class.
		return attrNames_.contains(attr.getName());
	}

	@Override
	public int getConversionStrategyType() {
		// the bit '1' encodes if all attributes should be included = 0
		return ((super.getConversionStrategyType() & 0x5));
	}

}
