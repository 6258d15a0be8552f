/*
 * Builds, in memory, the link-point records that an asset export needs wherever a reference
 * crosses the boundary of the closure set. createLinkPoints walks the first-pass objects. Forward
 * references whose targets lie outside the closure become XMetaReferenceToLinkPoint records.
 * Inverse-reference candidates are grouped by reference and later matched against a
 * caller-supplied map from targets to their source objects. Every outside object is represented by
 * one XMetaLinkPoint, shared through mapLinkPoints keyed by RID, and building one also records its
 * identity attributes and referenced identities, which can create further link points. All results
 * accumulate in the caller-owned mapLinkPoints and refToLinkPointObjs collections.
 */
package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.identity.IIdentityProvider;
import com.ibm.iis.xmeta.client.identity.IdentityComposerException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaAttributeValue;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsFactory;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceFromLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferenceToLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaReferencedIdentity;
import com.ibm.xmeta.service.importexport.AssetImportIdentityComposer;
import com.ibm.xmeta.service.importexport.enhanced.EnhancedAssetExportServiceImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * This helper class creates the link points for closure objects belonging to an asset,
 * when those closure objects refer to objects which are *not* part of that asset. All
 * work is done in memory.
 */
public class ExportLinkPointsInMemorySupport {

    /**
     * Every FINE message below is built only after an isLoggable check, so the string
     * concatenation costs nothing when fine logging is off.
     */
    private static final Logger logger_ = Logger
    .getLogger(ExportLinkPointsInMemorySupport.class.getName());

    
    /**
     * Inspects the 'closure' set, and creates link points for any references
     * which refer to objects outside of the asset (i.e. objects which are *not*
     * in the closure set)
     * 
     * @param closure
     * @param forwardLinkPointRefs
     * @param inverseLinkPointRefs
     * @param mapLinkPoints
     * @param refToLinkPointObjs
     * @param inverseRefsMap
     * @throws ServiceException 
     */
    public static void createLinkPoints(Collection<EObject> closure,
    		Collection<EObject> firstPassObjs,
    		Map<EClass, Collection<EReference>> forwardLinkPointRefs,
    		Map<EClass, Collection<EReference>> inverseLinkPointRefs,
    		Map<String, XMetaLinkPoint> mapLinkPoints,
    		Collection<XMetaReferenceToLinkPoint> refToLinkPointObjs,
    		IIdentityProvider identityProvider,
    		AssetImportIdentityComposer composer,
    		Map<EReference, Map<EObject, List<EObject>>> inverseRefsMap) throws ServiceException, InvalidUsageException, DataAccessException {
    	
		// first create forward link objects for references from closure, and
    	// non-closure objects.
		//  At the same time accumulate all inverse references which need handling
    	Map<EReference,Collection<EObject>> inverseRefs = new HashMap<EReference, Collection<EObject>>();
    	// Only firstPassObjs are scanned for references, while closure is used purely for
    	// membership tests when deciding whether a target or source lies outside the asset.
    	for (EObject eobj : firstPassObjs) {

    		EClass eClass = eobj.eClass();
        	
    		// check for forward references
            Collection<EReference> linkPointRefs = forwardLinkPointRefs.get(eClass);
            // The rule maps are looked up by the object's exact EClass, so a class with no entry
            // (including a subclass whose parent has one) gets no forward link points.
            if (linkPointRefs != null) {
            	for (EReference ref : linkPointRefs) {
            		if (ref.isMany()) {
            			// A many-valued EMF reference returns a list from eGet, which is why the
            			// cast is made only in the isMany branch.
            			List<EObject> targets = (List<EObject>) eobj.eGet(ref);
            			
            			// collect the reference targets which are outside the closure
            			List<EObject> toCreate = new ArrayList<EObject>();
            			// Only targets outside the closure need link points, but the full targets
            			// list is still passed on. For example, with targets [A, B, C] and only B
            			// outside, toCreate is [B] and an ordered reference still records the RIDs
            			// of A, B and C.
            			for (EObject target : targets) {
            				if (! closure.contains(target)) {
            					toCreate.add(target);
            				}
            			}
            			
            			// A reference whose targets are all inside the closure produces no
            			// XMetaReferenceToLinkPoint record at all.
            			if (toCreate.size() > 0) {
                			createForwardLinkPoint(closure, eobj, toCreate, targets,
                    				ref, mapLinkPoints, refToLinkPointObjs,
                    				identityProvider, composer);
            			}
            		} else {
            			// An unset single-valued reference yields null and is skipped by the check
            			// below.
            			EObject target = (EObject)eobj.eGet(ref);
            			if (target != null && ! closure.contains(target)) {
            				createForwardLinkPoint(closure, eobj, Collections.singletonList(target),
            						null,   //  single valued reference, so no list of all targets
            						ref, mapLinkPoints, refToLinkPointObjs,
            						identityProvider, composer);
            			}
            		}
            	}
            }
            
            // check for inverse references 
            linkPointRefs = inverseLinkPointRefs.get(eClass);
            // Here eobj is a possible target of the listed reference from some other object;
            // grouping targets by reference lets createInverseLinkPoints look up each reference's
            // source map once.
            if (linkPointRefs != null) {
            	for (EReference ref : linkPointRefs) {
            		Collection<EObject> c = inverseRefs.get(ref);
            		if (c == null) {
            			c = new ArrayList<EObject>();
            			inverseRefs.put(ref, c);
            		}
            		c.add(eobj);
            	}
            }
    	}
    	
    	// Without inverseRefsMap there is nothing to resolve sources against, so the inverse
    	// references gathered above are dropped and only forward link points are produced.
    	if (inverseRefsMap != null) {    	
	    	// now handle the accumulated inverse references
	    	createInverseLinkPoints(closure, inverseRefs,mapLinkPoints, identityProvider, composer, inverseRefsMap);
    	}
    }
  
    /**
     * 
     * @param closure
     * @param fromObj reference from-object (local to forward-set)
     * @param toObjsLinkPoints to-objects (non-local to forward-set, so eligible to have link points)
     * @param toObjsOrig set of all to-objects (optional). Used when it is important to capture closure as well as link point elements
     * in the list of objects. Null should be specified if this is a single-valued reference. Otherwise, this list must be specified.
     * @param ref
     * @param mapLinkPoints
     * 
     * @throws ServiceException
     */
    private static void createForwardLinkPoint(Collection<EObject> closure,
    		EObject fromObj, List<EObject> toObjsLinkPoints, List<EObject> toObjsOrig,
    		EReference ref, Map<String,XMetaLinkPoint> mapLinkPoints,
    		Collection<XMetaReferenceToLinkPoint> refToLinkPointObjs,
    		IIdentityProvider identityProvider,
    		AssetImportIdentityComposer composer) throws ServiceException {

    	// The owner RID identifies the from-object in the XMetaReferenceToLinkPoint record; a
    	// missing RID turns into a ServiceException.
    	String fromRid;
    	try {
			fromRid = XMetaUtils.getRid(fromObj);
		} catch (InvalidUsageException e) {
			throw new ServiceException("No RID attribute found for " + fromObj);
		}
		EClass fromClass = fromObj.eClass();
    	
        // One record is created per (from-object, reference) pair, and the owner is described by
        // RID, class name and package namespace URI.
        XMetaReferenceToLinkPoint refToLinkPoint = XMetaLinkPointElementsFactory.eINSTANCE.createXMetaReferenceToLinkPoint();

        refToLinkPoint.setReferenceName(ref.getName());
        refToLinkPoint.setOwnerRid(fromRid);
        refToLinkPoint.setOwnerClassName(fromClass.getName());
        refToLinkPoint.setOwnerPackageNsUri(fromClass.getEPackage().getNsURI());      
	        
        if (logger_.isLoggable(Level.FINE)) {
        	logger_.fine("created XMetaReferenceToLinkPoint for reference "
        		+ ref.getName() + " from "
        		+ fromClass.getName() + " <" + fromRid + ">");
        }
        
        // handle the special case of an ordered reference. In order to preserve
        // order for reference-to "link point" objects, we must capture all
        // targets, and not just the link point objects.
        if (ref.isOrdered() && toObjsOrig != null) {
           	// For an ordered many-valued reference, the RIDs of all targets, closure members
           	// included, are stored in their list order so that order can be rebuilt. For
           	// single-valued references (toObjsOrig is null) or unordered ones, referenceValueRids
           	// stays empty.
           	for (EObject eobj : toObjsOrig) {
        		// make sure the object has a RID
        		EnhancedAssetExportServiceImpl.validateRid(eobj);
                try {
					String rid = XMetaUtils.getRid(eobj);
					refToLinkPoint.getReferenceValueRids().add(rid);
				} catch (InvalidUsageException e) {
					throw new ServiceException("No RID attribute found for " + eobj);
				}
        	}
        }
        
        // createLinkPointObject returns any link point already created for the same RID, so
        // several references to one outside object share a single XMetaLinkPoint.
        for (EObject eobj : toObjsLinkPoints) {

        	   XMetaLinkPoint linkPoint = createLinkPointObject(closure, eobj, mapLinkPoints,
           								identityProvider, composer);
               
                if (logger_.isLoggable(Level.FINE)) {
                	logger_.fine("Reference " + ref.getName()
                        + " has target link point " + linkPoint.getObjectRid());
                }
           		// Link points are appended in the order of toObjsLinkPoints, which follows the
           		// order of the reference's own target list.
           		refToLinkPoint.getReferenceValueLinkPoints().add(linkPoint);
        }

        // add the reference-to-link-point record to the export
        refToLinkPointObjs.add(refToLinkPoint);
    }
    
    /**
     * For each gathered reference, inverseRefsMap supplies, per target, the source objects whose
     * reference points at it. Sources outside the closure get a link point carrying an
     * XMetaReferenceFromLinkPoint that lists their targets inside the closure.
     */
    private static void createInverseLinkPoints( Collection<EObject> closure,  
    		Map<EReference,Collection<EObject>> inverseRefs,
    		Map<String,XMetaLinkPoint> mapLinkPoints,
    		IIdentityProvider identityProvider,
    		AssetImportIdentityComposer composer,
    		Map<EReference, Map<EObject, List<EObject>>> inverseRefsMap) throws ServiceException, InvalidUsageException, DataAccessException {

    	for (Map.Entry<EReference,Collection<EObject>> entry : inverseRefs.entrySet()) {
    		EReference ref = entry.getKey();
    		Collection<EObject> targObjs = entry.getValue();
    		
    		// A reference with no entry in inverseRefsMap has no known sources, so no link points
    		// are made for it.
    		Map<EObject,List<EObject>> referencedTargets = inverseRefsMap.get(ref);
    		if (referencedTargets == null) {
    			// nothing to link to
    			continue;
    		}
    		
    		// inspect inverse references for possible link points
    		Set<EObject> linkPointObjs = new HashSet<EObject>();
    		// The HashSet de-duplicates sources reached through several targets. For example, if
    		// source S points at closure targets T1 and T2, both lists hold S, but S is processed
    		// once, and re-reading its reference below finds both T1 and T2.
    		for (EObject target : targObjs) {
    			List<EObject> sources = referencedTargets.get(target);
    			// A target that no outside object refers to has no entry in the map.
    			if (sources == null) {
    				continue;
    			}
    			for (EObject source : sources) {
    				if (! closure.contains(source)) {
    					linkPointObjs.add(source);
    				}
    			}
    		}
    		
    		// now create link point objects for inverse references
    		for (EObject srcObj : linkPointObjs) {
    			XMetaLinkPoint linkPoint = createLinkPointObject(closure, srcObj, mapLinkPoints, identityProvider, composer);
    			// The source's own reference is read again rather than reusing the targets found
    			// above, so every closure target it points to is listed, in the reference's order.
    			if (ref.isMany()) {
    				List<EObject> toConnect = new ArrayList<EObject>();
    				for (Iterator<EObject> targets = ((List<EObject>)srcObj.eGet(ref)).iterator(); targets.hasNext(); ) {
    					EObject target = targets.next();
    					if (closure.contains(target)) {
    						toConnect.add(target);
    					}
    				}
    				createFromLinkPoint(linkPoint, toConnect, ref);
    			} else {
    				// A single-valued reference yields a from-record only when its one target lies
    				// inside the closure.
    				EObject target = (EObject)srcObj.eGet(ref);
    				if (target != null && closure.contains(target)) {
    					createFromLinkPoint(linkPoint, Collections.singletonList(target), ref);
    				}
    			}
    		}
    	}
   		
    }
    
    /**
     * Checks for an existing link point object. If no link point exists,
     * then creates one.
     * 
     * @param closure
     * @param eobj
     * @param mapLinkPoints
     * @return link point object for the EObject
     * @throws ServiceException
     */
    private static XMetaLinkPoint createLinkPointObject(Collection<EObject> closure,
    		EObject eobj, Map<String,XMetaLinkPoint> mapLinkPoints,
    		IIdentityProvider identityProvider,
    		AssetImportIdentityComposer composer) throws ServiceException {
    	// The RID is validated first, then read; the second overload does the actual lookup or
    	// creation.
    	EnhancedAssetExportServiceImpl.validateRid(eobj);
        String rid;
		try {
			rid = XMetaUtils.getRid(eobj);
		} catch (InvalidUsageException e) {
			throw new ServiceException("No RID attribute found for " + eobj);
		}
		return createLinkPointObject(closure, eobj, rid, mapLinkPoints, identityProvider, composer);
    }
    
    /**
     * This overload is called directly when the RID is already known, as in
     * createXMetaReferencedIdentity.
     */
    private static XMetaLinkPoint createLinkPointObject(Collection<EObject> closure,
    		EObject eobj, String eobjRid,
    		Map<String,XMetaLinkPoint> mapLinkPoints,
    		IIdentityProvider identityProvider,
    		AssetImportIdentityComposer composer) throws ServiceException {

        // An existing link point is returned as it is, without adding identity components again.
        XMetaLinkPoint linkPoint = mapLinkPoints.get(eobjRid);
        
        if ( linkPoint != null) {
        	return linkPoint;
        }

        EClass eClass = eobj.eClass();
        
        linkPoint = XMetaLinkPointElementsFactory.eINSTANCE.createXMetaLinkPoint();

        linkPoint.setObjectRid(eobjRid);
        linkPoint.setClassName(eClass.getName());
        linkPoint.setPackageNsUri(eClass.getEPackage().getNsURI());
  
        // add mapping for any future resolution of the object.
        mapLinkPoints.put(eobjRid, linkPoint);
        if (logger_.isLoggable(Level.FINE)) {
        	logger_.fine("created XMetaLinkPoint for "
        		+ eClass.getName() + " <" + eobjRid + ">");
        }

        // The link point is put into mapLinkPoints before this call on purpose. Identity
        // components can recurse back into createLinkPointObject for referenced objects, and a
        // cycle that leads back to this object then finds the map entry instead of recursing
        // without end.
        addIdentityComponents(closure, linkPoint, eobj, mapLinkPoints,
				identityProvider, composer);

        return linkPoint;
    }
    
    /**
     * Builds one from-record for the reference, holding target RIDs in the order of the given
     * list, and attaches it to the link point.
     */
    private static void createFromLinkPoint(XMetaLinkPoint linkPoint, List<EObject> targets, EReference ref) throws ServiceException {
        XMetaReferenceFromLinkPoint fromLinkPoint = XMetaLinkPointElementsFactory.eINSTANCE.createXMetaReferenceFromLinkPoint();
        fromLinkPoint.setReferenceName(ref.getName());
        if (logger_.isLoggable(Level.FINE)) {
        	logger_.fine("created XMetaReferenceFromLinkPoint for reference "
        		+ ref.getName() + " from link point for "
        		+ linkPoint.getClassName() + " <"
                + linkPoint.getObjectRid() + ">");
        }
   
        // eobj is declared outside the loop so that the catch block can name the object whose RID
        // could not be read.
        EObject eobj = null;
        try {
 	        for (Iterator<EObject> it = targets.iterator(); it.hasNext(); ) {
	        	eobj = it.next();
	        	String targetRid = XMetaUtils.getRid(eobj);
	        	fromLinkPoint.getReferenceValueRids().add(targetRid);
	            if (logger_.isLoggable(Level.FINE)) {
	                logger_.fine("Reference " + ref.getName()
	                    + " has target object " + eobj.eClass().getName()
	                    + " <" + targetRid + ">");
	            }
	        }
        } catch (InvalidUsageException e) {
        	throw new ServiceException("No RID attribute for " + eobj, e);
        }

        linkPoint.getReferencesFromLinkPoint().add(fromLinkPoint);
    }
    
    /**
     * Copies the object's identity definition onto the link point. AttributeValue components
     * become attribute values, and each EReference of a ReferencedIdentity becomes a
     * referenced-identity record. Other component kinds are ignored.
     */
    private static void addIdentityComponents(Collection<EObject> closure,
    		XMetaLinkPoint linkPoint, EObject eobj,
    		Map<String,XMetaLinkPoint> mapLinkPoints,
    		IIdentityProvider identityProvider,
    		AssetImportIdentityComposer composer) throws ServiceException {
    	
    	try {
			IdentityDefinition idDefn = identityProvider.getIdentityDefinition(eobj);

	    	for (IdentityComponent ic : idDefn.getIdentityComponents()) {
	    		
	    		if (ic instanceof AttributeValue) {
	    			
	    			XMetaAttributeValue attVal = createXMetaAttributeValue(eobj, (AttributeValue)ic, composer);
	    			linkPoint.getIdentityAttributeValues().add(attVal);
	    			
	    		} else if (ic instanceof ReferencedIdentity) {
	    			
	    			for (Iterator<EReference> refs = ((ReferencedIdentity) ic).getEReferences().iterator(); refs.hasNext(); ) {
	    				EReference ref = refs.next();
	    				
	    				XMetaReferencedIdentity refIdent = createXMetaReferencedIdentity(closure,linkPoint, eobj, ref, mapLinkPoints, identityProvider, composer);
	    				if (refIdent != null) {
	    					linkPoint.getReferencedIdentities().add(refIdent);
	    				}
	    			}
	    		}
	    	}
		} catch (IdentityException e) {
			// A failure to get the identity definition is only logged at FINE and swallowed. The
			// link point stays in the export with whatever components were added before the
			// failure.
			logger_.log(Level.FINE, "Unable to retrieve identity definition for " + eobj, e);
		}
    }
    
    /**
     * The stored string is whatever the composer's processAttributeValue returns for this object
     * and component. Composer errors are wrapped in a ServiceException naming the attribute.
     */
    private static XMetaAttributeValue createXMetaAttributeValue(EObject eobj, AttributeValue ic, AssetImportIdentityComposer composer) throws ServiceException {
 	
		EAttribute attr = ic.getEAttribute();
        XMetaAttributeValue attributeValue = XMetaLinkPointElementsFactory.eINSTANCE
                .createXMetaAttributeValue();

        attributeValue.setAttributeName(attr.getName());
        try {
			String value = composer.processAttributeValue(eobj, ic, true);
			attributeValue.setStringValue(value);
			
		} catch (IdentityComposerException e) {
			throw new ServiceException("Error composing value of attribute "
	                + attr.getName(),
	                e);
		}
		
		return attributeValue;
    }
    
    
    /**
     * Records which object an identity reference points to, by RID. Many-valued references are
     * rejected with a ServiceException, and an unset reference returns null, which the caller
     * skips.
     */
    private static XMetaReferencedIdentity createXMetaReferencedIdentity(Collection<EObject> closure, XMetaLinkPoint linkPoint, EObject eobj, EReference ref, Map<String, XMetaLinkPoint> mapLinkPoints, IIdentityProvider identityProvider, AssetImportIdentityComposer composer) throws ServiceException {

    	
    	if (ref.isMany()) {
    		throw new ServiceException("Multiplicity-many references not currently supported in link point ReferencedIdentity records");
    	}
    	
    	EObject target = (EObject)eobj.eGet(ref);
	    if (target == null) {
	    	return null;
	    }
	    
		// The target's RID is validated before it is read, as for every other object that gets a
		// RID recorded.
		EnhancedAssetExportServiceImpl.validateRid(target);
        		
        try {
			String refName = ref.getName();
			String targetRid = XMetaUtils.getRid(target);
			
			XMetaReferencedIdentity refIdent = XMetaLinkPointElementsFactory.eINSTANCE.createXMetaReferencedIdentity();
			refIdent.setReferenceName(refName);
			refIdent.setReferencedRid(targetRid);
			
		
    		// A referenced target outside the closure gets its own link point (or reuses an
    		// existing one), so the RID stored in refIdent can be resolved on import. The returned
    		// link point is not kept here because it is reachable through mapLinkPoints.
    		if (! closure.contains(target)) {
    			createLinkPointObject(closure, target, targetRid, mapLinkPoints, identityProvider, composer);
    		}

			return refIdent;
		
        } catch (InvalidUsageException e) {
        	throw new ServiceException("Error obtaining RID of " + target, e);
        }
    	
    }
}
