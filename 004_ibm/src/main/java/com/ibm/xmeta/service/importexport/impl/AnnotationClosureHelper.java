package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Implementation of {@link IAssetClosureHelper} which uses the semantic annotations
 * to determine the closure rules to use.
 * 
 */
public class AnnotationClosureHelper implements IAssetClosureHelper {

	/**
	 * Whether forward link point closure rules should be included.
	 * False by default
	 */
	private boolean includeLinkPoints_ = false;

	/**
	 * When includeLinkPoints is false, references not marked "includes" are left out of the
	 * forward rules entirely rather than mapped to LINKPOINT.
	 */
	public AnnotationClosureHelper(boolean includeLinkPoints) {
		super();
		
		this.includeLinkPoints_ = includeLinkPoints;
	}

	/**
	 * Note: origSet is not currently used.
	 */
	@Override
	public Map<EReference, ClosureAction> getForwardReferenceRules(EObject eobj,
			boolean origSet) throws DataAccessException, ServiceException {
		Map<EReference,ClosureAction> result = new HashMap<EReference, ClosureAction>();
		
		// getEAllReferences also covers references inherited from supertypes, so a subclass gets
		// the rules of its superclasses as well.
		for (Iterator<EReference> iter = eobj.eClass().getEAllReferences()
				.iterator(); iter.hasNext();) {
			EReference ref = iter.next();
			
			// References marked as "includes" belong to the closure; all
			// others become link points when link points are requested.
			boolean include = XMetaUtils.isReferenceIncludes(ref);
			
			if (include) {
				result.put(ref, ClosureAction.INCLUDE);
			} else {
				if (includeLinkPoints_) {
					result.put(ref, ClosureAction.LINKPOINT);
				}
			}

			
		}
		
		// May be empty but is never null; a reference missing from the map has no closure action.
		return result;
	}

	/**
	 * This implementation always returns 'null'.
	 */
	@Override
	public Map<EReference, ClosureAction> getInverseReferenceRules(
			EClass eclass, boolean origSet) throws DataAccessException,
			ServiceException {
		return null;
	}

	@Override
	public void release() throws ServiceException {
		// nothing to release
	}

	@Override
	public void addAssetDetails(AssetDataDescriptor descriptor)
			throws ServiceException {
		// none

	}

}
