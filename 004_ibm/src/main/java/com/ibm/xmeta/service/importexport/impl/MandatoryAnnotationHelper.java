package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.util.ModelRegistryUtil;
import com.ibm.xmeta.model.XMetaAnnotation.Annotation;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.service.importexport.AssetUtils;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.EReference;

/**
 * This helper class provides utility routines to access the "mandatory"
 * semantic annotations on references. The semantic annotations are
 * retrieved from the model registry per package.
 */
public class MandatoryAnnotationHelper {

    private static final Logger logger_ = Logger
            .getLogger(MandatoryAnnotationHelper.class.getName());
    
    public static final String ANNOTATION_MANDATORY= "mandatory";
    
    private ISandboxClient sandboxClient_;
    
    /** packages for which retrieval has been attempted */
    private Collection<String> pkgsMandatoryRetrieved_ = new HashSet<String>();
    
    /** references which are marked as mandatory via semantic annotations */
    private Collection<EReference> mandatoryReferences_ = new HashSet<EReference>();
    
    /** versions of all annotation sets retrieved... populated when the set is retrieved 
     * from the registry. key is 'version:annotations: + package ns uri', value is version
     * string
     * 
     * @see {@link MandatoryAnnotationHelper#addAssetDetails(com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor)}
     * */
    private Map<String,String> annotationVersions_ = null;
   
    /**
     * sandboxClient may be null. Lookups then only log a warning, and no reference becomes
     * mandatory by annotation.
     */
    public MandatoryAnnotationHelper(ISandboxClient sandboxClient) {
        super();
        sandboxClient_ = sandboxClient;
    }
    
    /**
     * Return whether the reference is mandatory, either because it is
     * required in EMF or because of its semantic annotations
     * 
     * @param eclass
     * @param ref
     * @return true if reference is mandatory
     * @throws ServiceException
     */
    public boolean isMandatoryReference(EClass eclass, EReference ref) throws ServiceException {
    	
    	// references required in EMF are always mandatory
    	if (ref.isRequired()) {
    		return true;
    	}

        // Annotations are looked up by the package of eclass, at most once per package for this
        // helper instance.
        return hasMandatoryAnnotation(eclass.getEPackage().getNsURI(), ref);
        
    }
    
    /**
     * Adds asset details on any semantic-annotation artifacts used to 
     * filter references on this processed object model
     * @param descriptor
     * @throws ServiceException 
     */
    public void addAssetDetails(AssetDataDescriptor descriptor) throws ServiceException {
        
    	// Still null when no annotation set has been retrieved yet, so nothing is added in that
    	// case.
    	if (annotationVersions_ == null) {
    		return;
    	}
    	
    	for (Iterator<Map.Entry<String, String>> it = annotationVersions_.entrySet().iterator(); it.hasNext(); ) {
    		Map.Entry<String,String> entry = it.next();
    		String detailName = entry.getKey();
    		String detailValue = entry.getValue();

    		AssetUtils.addAssetDetail(descriptor, detailName, detailValue);
    	}
    }
    
    /**
     * The package is marked before retrieval. A missing client, a missing set or a thrown
     * exception is therefore never retried for that package, and later calls rely only on what
     * mandatoryReferences_ already holds.
     */
    private void lookupMandatoryAnnotations(String pkgNsUri) throws ServiceException {
    	if (pkgsMandatoryRetrieved_.contains(pkgNsUri)) {
    		// already retrieved
    		return;
    	}

    	// mark as already retrieved
    	pkgsMandatoryRetrieved_.add(pkgNsUri);

    	if (sandboxClient_ == null) {
    		// no registry client to retrieve annotations from
    		logger_.warning("null model registry client");
    		return;
    	}
        
        // retrieve the annotation
        String artifactName = "xmeta_semantics";

        AnnotationSet aset;
        
        try {
            aset = ModelRegistryUtil
                .retrieveXMetaAnnotationSet(pkgNsUri, artifactName,
                        sandboxClient_);
        } catch (InvalidUsageException e) {
            throw new ServiceException("Error retrieving " + artifactName + " for " + pkgNsUri, e);
        }
        
        if (aset == null) {
            return; // no annotation found.
        }
        
        // look for mandatory annotation
    	for (Iterator<Annotation> it = aset.getAnnotations().iterator(); it.hasNext(); ) {
    		Annotation ann = it.next();
    		if (ANNOTATION_MANDATORY.equals(ann.getName())) {
    			// Only the exact string "true" marks a reference as mandatory; any other value is
    			// ignored.
    			if ("true".equals(ann.getValue())) {
    				EModelElement elem = ann.getModelElement();
    				if (elem instanceof EReference) {
    					EReference ref = (EReference)elem;
    					mandatoryReferences_.add(ref);    					
    				} else {
    					// Throwing here keeps references added earlier in this loop and records no
    					// version for the package.
    					throw new ServiceException("mandatory annotation not on a reference: " + elem);
    				}
    				
    			}
    		}
    	}
    	
        String artifactVersion = AssetUtils
        .getVersionString(aset);
        
        if (annotationVersions_ == null) {
        	annotationVersions_ = new HashMap<String,String>();
        }
        
        // One asset detail per package that had an annotation set, keyed by this prefix plus the
        // package ns URI.
        annotationVersions_.put("version:annotations:" + pkgNsUri, artifactVersion);

    }

    /**
     * Returns whether mandatory annotation exists on the reference
     * @param pkgNsUri
     * @param ref
     * @return true if reference is mandatory
     * @throws ServiceException
     */
    private boolean hasMandatoryAnnotation(String pkgNsUri, EReference ref) throws ServiceException {
    	lookupMandatoryAnnotations(pkgNsUri);
        return mandatoryReferences_.contains(ref);
    }
  
}
