package com.ibm.iis.xmeta.client.util;

import com.ibm.iis.xmeta.client.IValueReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ModelArtifact;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetMergeRules;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

public final class ModelRegistryUtil {

	private static final Logger logger_ = Logger.getLogger(ModelRegistryUtil.class.getName());
	
	static {
		// Runs once when the class loads, so the XMeta runtime is ready before any XMI conversion
		// below. If it throws, the class fails to load.
		XMetaUtils.initializeXMetaRuntime();
	}
	
	/**
	 * Static helpers only; never instantiated.
	 */
	private ModelRegistryUtil() {
	}
	
	/**
     * Retrieves the <code>AssetClosureRules</code> for the model with the
     * specified namespace using the specified repository client.
     * @param pkgNsUri  Model namespace 
     * @param artifactName Name of the artifact
     * @param client  Read-only repository client
     * @return The <code>AssetClosureRules</code> for the specified model
     * @throws InvalidUsageException
     * @throws ServiceException
     */
    public static AssetClosureRules retrieveClosureRules(String pkgNsUri, String artifactName, IValueReadOnlySandboxClient client)
    throws InvalidUsageException, ServiceException {
        // May return null when the artifact is missing, has empty content, or does not have
        // exactly one root object.
        AssetClosureRules rules = retrieveArtifactEObject(client, pkgNsUri, artifactName, AssetClosureRules.class);
        return rules;
    }
    
    public static AssetClosureRules retrieveDefaultClosureRules(String pkgNsUri, IValueReadOnlySandboxClient client)
    throws InvalidUsageException, ServiceException {
    	// Fixed name, equal to IModelArchive.ARTIFACT_NAME_XMETA_ASSET_CLOSURE_PREFIX plus
    	// "default".
    	String artifactName = "xmeta_asset_closure_default";
        AssetClosureRules rules = retrieveArtifactEObject(client, pkgNsUri, artifactName, AssetClosureRules.class);
        return rules;
    }
    
    /**
     * Retrieves the <code>AssetMergeRules</code> for the model with the
     * specified namespace using the specified repository client.
     * @param pkgNsUri  Model namespace 
     * @param artifactName Name of the artifact
     * @param client  Read-only repository client
     * @return The <code>AssetMergeRules</code> for the specified model
     * @throws InvalidUsageException
     * @throws ServiceException
     */
    public static AssetMergeRules retrieveMergeRules(String pkgNsUri, String artifactName, IValueReadOnlySandboxClient client)
    throws InvalidUsageException, ServiceException {
        AssetMergeRules rules = retrieveArtifactEObject(client, pkgNsUri, artifactName, AssetMergeRules.class);
        return rules;
    }
    
    public static AssetMergeRules retrieveDefaultMergeRules(String pkgNsUri, IValueReadOnlySandboxClient client)
    throws InvalidUsageException, ServiceException {
    	// Fixed name, equal to IModelArchive.ARTIFACT_NAME_XMETA_ASSET_MERGE_PREFIX plus
    	// "default".
    	String artifactName = "xmeta_asset_merge_default";
        AssetMergeRules rules = retrieveArtifactEObject(client, pkgNsUri, artifactName, AssetMergeRules.class);
        return rules;
    }
	
    /**
     * Retrieves the <code>AnnotationSet</code> for the model with the
     * specified namespace using the specified repository client.
     * @param pkgNsUri  Model namespace 
     * @param artifactName Name of the artifact
     * @param client  Read-only repository client
     * @return <code>AnnotationSet</code> for the specified model
     * @throws ServiceException
     * @throws InvalidUsageException 
     */
    public static AnnotationSet retrieveXMetaAnnotationSet(String pkgNsUri, String artifactName, IValueReadOnlySandboxClient client) 
    throws ServiceException, InvalidUsageException {
        AnnotationSet aset = retrieveArtifactEObject(client, pkgNsUri, artifactName, AnnotationSet.class);
        return aset;
    }
    
    /**
     * Retrieves the single root object of the named model artifact for the
     * model with the specified namespace using the specified repository client.
     * @param client repository client
     * @param pkgNsUri  Model namespace 
     * @param artifactName Name of the artifact
     * @param checkClass expected type of the root object; may be null
     * @return root object of the artifact, or null if not available
     * @throws ServiceException
     * @throws InvalidUsageException 
     */
    public static <T extends EObject> T retrieveArtifactEObject(IValueReadOnlySandboxClient client, String pkgNsUri, String artifactName, Class<T> checkClass) 
    throws ServiceException, InvalidUsageException {
        
    	// Checked before any repository call, so a null client is a usage error and not a
    	// ServiceException.
    	if (client == null) throw new InvalidParameterException("Null repository client"); 
    	ModelArtifact artifact = null;
    	try {
    		// Any exception here, runtime ones included, is logged and rethrown as
    		// ServiceException naming the artifact as pkgNsUri::artifactName.
    		artifact = client.getModelArtifact(pkgNsUri, artifactName);
    	}
    	catch (Exception e) {
            String msg = "Unable to retrieve " + pkgNsUri + "::" + artifactName + " from model registry";
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
    	}
    	// A missing artifact is not an error; callers must handle null.
    	if (artifact == null) {
    		if (logger_.isLoggable(Level.FINE)) logger_.fine("model artifact " + pkgNsUri + "::" + artifactName + " is null");
    		return null;
    	}
    	byte[] xmi = artifact.getContent();
        // Null and zero-length content are both treated as absent, so no empty array reaches the
        // XMI converter.
        if (xmi == null || xmi.length == 0) {
    		if (logger_.isLoggable(Level.FINE)) logger_.fine("XMI for model artifact " + pkgNsUri + "::" + artifactName + " is null");
    		return null;
        }
        
        List<EObject> contents;
        try {
            contents = XMetaUtils.convertXmiToEObjects(xmi);
        } catch (EmfUtilityException e) {
            String msg = "Error converting artifact " + pkgNsUri + "::" + artifactName + " from model registry";
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg, e);
        }
        
        // retrieve single root content object
        T result = null;
        if (contents == null) {
    		if (logger_.isLoggable(Level.FINE)) logger_.fine("Null object for artifact " + pkgNsUri + "::" + artifactName);
        } else if (contents.size() == 1) {
            Object content = contents.get(0);
            // With a null checkClass no check is made, so a root of the wrong type surfaces as a
            // ClassCastException in the caller.
            if (checkClass != null && !checkClass.isInstance(content))
                throw new ServiceException("Artifact " + pkgNsUri + "::" + artifactName + " not of type " + checkClass);
            result = (T)content;
        }
        else logger_.warning("Found " + contents.size() + " objects for artifact " + pkgNsUri + "::" + artifactName +
            " - expected 1.");
        
        return result;
    }
}
