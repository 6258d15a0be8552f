package com.ibm.xmeta.repository;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ModelArtifact;

import java.util.Collection;

import org.eclipse.emf.ecore.EPackage;

/**
 * Looks up models by namespace URI and reads or writes the named artifacts attached to them.
 */
public interface IModelRegistry
{
    // the major/minor release for the latest codebase
    public static final String CURR_VERSION = "3.0";

    /**
     * Test for if a given model is deployed or not
     * @param nsuri
     * @return true if deployed, false otherwise
     */
    public abstract boolean isModelDeployed(String nsuri) throws DataAccessException;

    /**
     * Get the model for a particular NSUri.  Load it from the repository if necessary 
     * and then register it in the local ep registry
     * @param nsuri
     * @return the model package
     * @throws DataAccessException
     */
    public abstract EPackage getModel(String nsuri)
        throws DataAccessException;

    
    /**
     * Get the artifact (of particular type) for a particular model
     * @param nsUri
     * @param artifactName
     * @return the modelartifact in the callers context and classloading and of known type
     * @throws DataAccessException
     */
    public abstract ModelArtifact getModelArtifact(String nsUri, String artifactName)
        throws DataAccessException, InvalidUsageException, ServiceException;

    
    /**
     * Sets the runtime model artifact, doing the appropriate bookkeeping
     * to ensure consistency including finding the model by ns uri, incrementing 
     * version numbers if necessary and constructing the new model from artifacts.
     * @param nsUri 
     * @param artifactName the name to identify this artifacte.g xmeta_source
     * @param artifact the new artifact
     * @throws DataAccessException 
     */
    public abstract void setRuntimeModelArtifact(String nsUri, String artifactName,
            ModelArtifact artifact) throws DataAccessException, InvalidUsageException;
    
    /**
     * Get a list of the artifact names associated with the specified model. Does not necessarily deserialize
     * the contents of the artifact.  This is a lightweight call.
     */
    public abstract Collection<String> getModelArtifactNames(String nsUri) throws DataAccessException, InvalidUsageException, ServiceException;

    
    /**
     * gets the version of the repository
     * @return the version identifier
     * @throws ServiceException
     */
    public abstract String getVersion() throws ServiceException;
  
}
