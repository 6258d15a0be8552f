package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.ClosureAction;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * Asset closure helpers provide the necessary closure rules for
 * the export algorithm used to construct an asset.
 * 
 *
 */
public interface IAssetClosureHelper {

	
	/**
	 * Returns the forward references for the specified eobj which are
	 * considered as part of the asset's closure set. The  resulting
	 * references must have the action specified (i.e. include in closure,
	 * exclusion from closure, or link point export). A match of at least the
	 * action is required.
	 * 
	 * @param eobj the object for which forward references are needed
	 * @param origSet whether this object is part of the original set
	 * @return forward references mapped to their closure actions
	 * @throws ServiceException
	 * @throws DataAccessException
	 */
	public Map<EReference,ClosureAction> getForwardReferenceRules(EObject eobj, boolean origSet) throws  DataAccessException, ServiceException;

	/**
	 * Returns the inverse references for the specified class which are
	 * considered as part of the asset's closure set. The  resulting
	 * references must have the action specified (i.e. include in closure,
	 * exclusion from closure, or link point export). A match of at least the
	 * action is required.
	 * 
	 * @param eclass the class for which inverse references are needed
	 * @param origSet whether this object is part of the original set
	 * @return inverse references mapped to their closure actions
	 * @throws ServiceException
	 * @throws DataAccessException
	 */
	public Map<EReference,ClosureAction> getInverseReferenceRules(EClass eclass, boolean origSet) throws  DataAccessException, ServiceException;
	
	/**
	 * Invokes any helper-specific methods to add asset metadata to the descriptor
	 * @param descriptor
	 * @throws ServiceException 
	 */
	public void addAssetDetails(AssetDataDescriptor descriptor) throws ServiceException;
	
	/**
	 * Invokes any release processing
	 * @throws ServiceException 
	 */
	public void release() throws ServiceException;
}
