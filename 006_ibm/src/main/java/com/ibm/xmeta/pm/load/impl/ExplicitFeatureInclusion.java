package com.ibm.xmeta.pm.load.impl;

import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.pm.load.IFeatureInclusionStrategy;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * {@link IFeatureInclusionStrategy} based on EMF features explicitly
 * requested by the caller.
 * 
 */
public class ExplicitFeatureInclusion implements IFeatureInclusionStrategy {

	/** Requested features */
	private Collection<EStructuralFeature> included_;

	/** Whether the virtual e-container feature was included */
	private boolean includeVirtEContainer_ = false;

	/**
	 * Constructs strategy's instance from specified list of
	 * {@code StructuralFeatureName}'s.
	 * 
	 * @param features
	 *            list of requested non-derived structural features
	 * @throws InvalidUsageException
	 */
	public ExplicitFeatureInclusion(List<StructuralFeatureName> features)
			throws InvalidUsageException {

		Set<EStructuralFeature> set = new HashSet<EStructuralFeature>();

		for (StructuralFeatureName sfn : features) {
			EStructuralFeature feat = sfn.getFeature();
			// The virtual e-container entry is kept out of the set and recorded as a flag, because
			// it stands for every container reference rather than one concrete feature.
			if (feat == StructuralFeatureName.ECONTAINER_REFERENCE) {
				includeVirtEContainer_ = true;
			} else {
				set.add(feat);
			}
		}

		included_ = set;
	}

	@Override
	public boolean includeEContainer() {
		return includeVirtEContainer_;
	}

	@Override
	public boolean includeFeature(final EStructuralFeature feat) {
		if (included_.contains(feat)) {
			return true;
		}
		// When the virtual container was requested, any EReference whose isContainer() is true
		// counts as included, even if it was not listed explicitly.
		if (includeVirtEContainer_ && (feat instanceof EReference)) {
			return ((EReference) feat).isContainer();
		}
		return false;
	}
}
