package com.ibm.xmeta.crud.delete.impl;

import com.ibm.xmeta.crud.delete.AbstractDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.DeleteRuleProviderInitializationException;
import com.ibm.xmeta.crud.delete.DeleteRulesArtifact;
import com.ibm.xmeta.crud.delete.DeleteRulesArtifactException;

import org.eclipse.emf.ecore.EPackage;

/**
 * The default delete rule provider, which supplies an empty delete rules artifact for every namespace.
 */
public class DefaultDeleteRuleProvider extends AbstractDeleteRuleProvider
{
	/**
	 * No setup is needed, since every namespace is answered with a newly created empty artifact.
	 */
	@Override
	protected void initialize_() throws 
		DeleteRuleProviderInitializationException
	{
	}

	@Override
	protected DeleteRulesArtifact getDeleteRulesArtifact(String nsUri) throws 
		DeleteRulesArtifactException
	{
		// Any namespace URI, known or not, gets an empty rules artifact.
		return createEmptyDeleteRulesArtifact(nsUri);
	}

	/**
	 * Models are looked up in the global package registry.
	 */
	@Override
	protected EPackage getRegisteredModel(String nsUri)
	{
		return EPackage.Registry.INSTANCE.getEPackage(nsUri);
	}
}
