/*
 * Feeds the base delete rule provider from an IModelRegistry. Delete rules come from each model's
 * xmeta_delete_rules artifact and are built with the base class's package lookup, while models
 * come from the registry's getModel. Registry failures are rethrown as
 * DeleteRulesArtifactException carrying the ns URI and the original cause.
 */
package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.crud.delete.AbstractDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.DeleteRulesArtifact;
import com.ibm.xmeta.crud.delete.DeleteRulesArtifactException;

import org.eclipse.emf.ecore.EPackage;

/**
 * IModelRegistry specific implementation of a delete rule provider
 */
public class ModelRegistryDeleteRuleProvider extends AbstractDeleteRuleProvider {
	/**
	 * Set only by the constructor; both lookups in this class go through it.
	 */
	private IModelRegistry  modelRegistry_;
	
	public ModelRegistryDeleteRuleProvider(IModelRegistry modelRegistry) {
		modelRegistry_ = modelRegistry;
	}

	@Override
	protected DeleteRulesArtifact getDeleteRulesArtifact(String nsUri) throws DeleteRulesArtifactException {
		ModelArtifact artifact = null;

		try {
			artifact = modelRegistry_.getModelArtifact(nsUri, "xmeta_delete_rules");
		}
		catch (DataAccessException e) {
			throw new DeleteRulesArtifactException("Error retrieving delete rules artifact for " + nsUri, e);
		}
		catch (ServiceException e) {
			throw new DeleteRulesArtifactException("Error retrieving delete rules artifact for " + nsUri, e);
		}
		catch (InvalidUsageException e) {
			throw new DeleteRulesArtifactException("Error retrieving delete rules artifact for " + nsUri, e);
		}

		// A missing artifact yields null rather than an exception, so a model without this
		// artifact produces no rules instead of an error.
		if (artifact!=null) {
			IEPackageFetcher pkgLookup = getPackageLookup();
			
			return  DeleteRulesArtifact.create(artifact, pkgLookup);
		}
		
		return null;
	}

	@Override
	protected EPackage getRegisteredModel(String nsUri) throws DeleteRulesArtifactException {
		// DataAccessException is the only checked exception getModel declares, so it is the one
		// exception rewrapped here.
		try {
			EPackage pkg = modelRegistry_.getModel(nsUri);
			return pkg;
		}
		catch (DataAccessException e) {
			throw new DeleteRulesArtifactException("Model not found: " + nsUri, e);
		}
	}

}
