/*
 * Answers identity-definition requests by forwarding them to an IdentityDefinitionsMap and acting
 * as that map's lookup callback. When called back, it fetches a package's raw identity content
 * from the model artifact named by the constant below, through a read-only sandbox client. Every
 * retrieval failure is logged and turned into a null result.
 */
package com.ibm.xmeta.client2;

import com.ibm.iis.xmeta.client.IReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.xmeta.identity.IdentityDefinitionsMap;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Identity Provider implementation that retrieves the identity information from
 * the model registry.
 * 
 */
public class ModelRegistryIdentityProvider implements IIdentityProvider, IdentityDefinitionsMap.IdentityXmiLookup {

    private static final Logger logger_ = Logger
            .getLogger(ModelRegistryIdentityProvider.class.getName());

    /**
     * Name used to store the identity information as a model artifact in the
     * model registry.
     */
    public final static String IDENTITY_DEFN_ARTIFACT_NAME = "xmeta_identity_semantic";
   
    private IReadOnlySandboxClient repository_ = null;
    private IdentityDefinitionsMap definitionsMap_;
    
    /**
     * Constructs an identity provider that retrieves identity from the
     * specified repository.
     * 
     * @param repository
     */
    public ModelRegistryIdentityProvider(IReadOnlySandboxClient repository) {
    	// This instance is handed to the map as its lookup, so the map obtains identity content
    	// through retrieveIdentities.
    	definitionsMap_ = new IdentityDefinitionsMap(this, repository);
    	repository_ = repository;
    }

    @Override
    public IdentityDefinition getIdentityDefinition(EObject obj) throws IdentityException {
    	return definitionsMap_.getIdentityDefinition(obj);
    }

    @Override
    public Object getIdentityDefinitionObject(EClass eClass, boolean searchInherited) throws IdentityException {
    	return definitionsMap_.getIdentityDefinitionObject(eClass, searchInherited);
    }

    /**
     * Returns null both when the package has no identity artifact and when loading it throws, so
     * callers cannot tell the two cases apart.
     */
    @Override
    public byte[] retrieveIdentities(String pkgNsUri) {
    	try {
    		// try to load artifact
    		ModelArtifact artifact = repository_.getModelArtifact(pkgNsUri, IDENTITY_DEFN_ARTIFACT_NAME);
    		if (artifact == null) {
    			return null;
    		}

    		if (logger_.isLoggable(Level.FINE)) {
    			logger_.fine("Retrieved identities for " + pkgNsUri);
    		}
    		// The artifact content bytes are returned as they are, without parsing.
    		byte [] xmi = artifact.getContent();
    		
    		return xmi;
    		
    	}
    	catch (Exception e) {
    		String msg = "Unable to retrieve identity definitions from model registry for " + pkgNsUri;
    		logger_.log(Level.SEVERE, msg, e);
    	}        
    	
    	return null;
    }
}
