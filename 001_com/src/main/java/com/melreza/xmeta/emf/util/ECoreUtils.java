package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.melreza.xmeta.emf.registry.AbstractPackageRegistry;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;
import com.ibm.xmeta.model.XMetaSystemInfo.XMetaSystemInfoPackage;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;
import com.ibm.iis.xmeta.util.IEPackageLookup;
import com.ibm.xmeta.util.EmfXmiConverter;
import com.ibm.xmeta.emf.util.EObjectUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.ETypedElement;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

public class ECoreUtils {
	private static final Logger logger_ = Logger.getLogger(ECoreUtils.class.getName());	
	
	/**
	 * Shared empty list that getFeatureValue returns for unset many-valued features.
	 */
	private static final EList EMPTY_ELIST = new EmptyEList();
	
	public ECoreUtils() {
		// Do nothing
	}
	
	/**
	 *  Traverse the containement hierarchy for a give as a collection.
	 * 
	 * @param eObject the root of the object tree
	 * @return a collection of EObjects contained within the object tree
	 */
	public static Collection getAllContainedObjects(EObject eObject) {
		return getAllContainedObjects(eObject, true, null, false);
	}
	/**
	 * Traverse the containement hierarchy for an object collecting all of the 
	 * contained objects along the way and including the original. 
	 * Considerations are given to dealing with proxies. Similiar to a eIsSet 
	 * operation these proxy-specific calls provide support for clustering only 
	 * related data. 
	 * 
	 * @param      eObject		the root EObject to be traversed
	 * @param      inflateProxies	whether or not to load this proxy 
	 * @param      proxyRids			the rids of the encountered proxies
	 * @param      traverseProxies	when true the proxies children are considiered part of this tree 
	 * @return     A collection of the EObjects which are in this containment tree 
	 *             
	 */
	public static Collection getAllContainedObjects(EObject eObject,  boolean inflateProxies, Collection proxyRids, boolean traverseProxies) {
		Collection<EObject> containedObjects = new HashSet<EObject>();
		getAllContainedObjects_(eObject, containedObjects, inflateProxies, proxyRids, traverseProxies);
		return containedObjects;
	}
	
	
	/**
	 * Helper method for traversing the containment heirachy of an objedt
	 * @param eObject		the current node being traversed 
	 * @param containedObjects	the collection of objects found so far
	 */
	private static void getAllContainedObjects_(EObject eObject, Collection<EObject> containedObjects,  boolean inflateProxies, Collection<String> proxyRids, boolean traverseProxies) {
		
		// An object already collected ends the recursion here, which also keeps the result free of
		// duplicates.
		if (containedObjects.contains(eObject))
			return;
		
		// if we are traversing proxies then all set the state of the proxy to inflating so that we do not 
		// cause the proxy to inflate
		XMetaEStoreState savedState = null;
		// A proxy that is not inflated contributes its rid, and its id errors are ignored. It is
		// added to the result, and its children visited, only when traverseProxies is true. Its
		// state is then INFLATING until its subtree is done.
		if (isProxy(eObject) ) {
			if (! inflateProxies) {
				if (proxyRids != null) { // add the rid
					try {
						proxyRids.add(ECoreUtils.getEObjectId(eObject));		
					} catch (IdAttributeNotFoundException e) {
						// nothing we can do
					}
				}
				
				// we are not inflating; only go on into the proxy's children when traversing proxies
				if (!traverseProxies)
					// note there is a rid but no children to consider
					return;
					
				// temporarily set the state to inflating so that we do not cause this proxy to inflate
				savedState = ((XMetaEStoreEObjectImpl)eObject).setState(XMetaEStoreState.INFLATING);
			} else {
				ECoreUtils.getOptimisticLockId(eObject); // call to force the inflating
			}
		}
	
		// add this object
		containedObjects.add(eObject);
		
		// traverse each of this objects contents
		Collection<EObject> contents = new ArrayList<EObject>(eObject.eContents());
		// Iterates the copy of eContents taken above rather than the live list.
		Iterator<EObject> it = contents.iterator();
		while (it.hasNext()) {
			EObject o = it.next();
			getAllContainedObjects_(o, containedObjects, inflateProxies, proxyRids, traverseProxies);
		}				
		
		// reset the state back to what it was for this object if we modified it
		if (savedState != null) {
			((XMetaEStoreEObjectImpl)eObject).setState(savedState);			
		}
	}
	
	/**
	 * Transitive closure over references and containers, starting from eObjects. Every proxy met
	 * is read under the INFLATING state, so none of them loads.
	 */
	public static Collection getAllReferencedObjectsWithoutInflating(Collection eObjects) {
        Set<EObject> result = getReferencedObjectsWithoutInflating(eObjects);

        result.addAll(eObjects);

        Set<EObject> previousResult = new HashSet<EObject>();
        previousResult.addAll(eObjects);

        // iterate over all referenced objects until we do not encounter any new object
        while(!previousResult.equals(result)) {
            previousResult.addAll(result);
            result.addAll(getReferencedObjectsWithoutInflating(result));
        }

        return result;
    }

    private static Set<EObject> getReferencedObjectsWithoutInflating(Collection<EObject> eObjects) {
        Set<EObject> result = new HashSet<EObject>();

        Iterator<EObject> i = eObjects.iterator();
        while(i.hasNext()) {
            EObject eObject = i.next();

            result.addAll(getReferencedObjectsWithoutInflating(eObject));
        }

         return result;
    }

    /**
	 * Get the name of the EClass which pertains to this eObject
	 * @return the name of the class
	 */
	public static String getClassName(EObject eObject) {
		return eObject.eClass().getName();
	}
	
	
	/**
	 * Get the name of the EPackage which pertains to this eObject
	 * @return the name of the packages
	 */
	public static String getPackageName(EObject eObject) {
		return eObject.eClass().getEPackage().getName();
	}
	
	/**
	 * Get the URI of the EPackage which pertains to this eObject
	 * @return The URI of the package
	 */
	public static String getPackageUri(EObject eObject) {
		return eObject.eClass().getEPackage().getNsURI();
	}
	
	
	public static int getClassifierID(EObject eObject) {
		return eObject.eClass().getClassifierID();
	}
	
	
	/**
	 * Set the optimistic lock id for the supplied eObject
	 * @param       eObject
	 * @param       val   the value of the optimistic lock id
	 */
	public static void setOptimisticLockId(EObject eObject, Integer val)
	{
		EAttribute eAttribute =
				(EAttribute)eObject.eClass().getEStructuralFeature(XMetaBaseAttributes.OPTIMISTIC_LOCK_ID);
		eObject.eSet(eAttribute,val);
	}
	
	/**
	 * Reset the optimistic lock id for the supplied eObject to the value zero.
	 * @param       eObject
	 */
	public static void resetOptimisticLockId(EObject eObject) {
		setOptimisticLockId(eObject, new Integer(0));
	}

	/**
	 * Get the optimistic lock id for the supplied eObject
	 * @param       eObject
	 * @return	    the value of the optimistic lock id
	 */
	public static Integer getOptimisticLockId(EObject eObject)
	{
		EAttribute eAttribute =
				(EAttribute)eObject.eClass().getEStructuralFeature(XMetaBaseAttributes.OPTIMISTIC_LOCK_ID);
		return (Integer)eObject.eGet(eAttribute);
	}
	
	/**
	 * Set who made the last modification.
	 * @param eObject has the name of the user who made the last modification
	 * @param val the new name of the user who made the last modification
	 */
	public static void setModifiedByUser(EObject eObject, String val)		
	{
		EAttribute eAttribute =
			(EAttribute)eObject.eClass().getEStructuralFeature(
				XMetaBaseAttributes.MODIFIED_BY_USER);
		eObject.eSet(eAttribute, val);
	}

	/**
	 * Set the time at which the last modification was made.
	 * @param eObject has the time of the last modification
	 * @param val the new time of the last modification
	 */
	public static void setModificationTimestamp(EObject eObject, Date val)		
	{
		EAttribute eAttribute =
			(EAttribute)eObject.eClass().getEStructuralFeature(
				XMetaBaseAttributes.MODIFIED_TIMESTAMP);
		eObject.eSet(eAttribute, val);
	}
	/**
	 * Get the eObject that is the root of the locking hierarchy i.e. the root of the locking tree.
	 * @param eObject
	 * @return
	 */
	public static EObject findRootOfLocking(EObject eObject) {
	
		// Walks up while each container's class is locked by root and stops at the first root of
		// locking. An object without a container, or whose container is neither, is its own
		// locking root.
		if (XMetaClassAnnotationUtils.isRootOfLocking(eObject))
			return eObject;

		EObject container = eObject.eContainer();
		if (container == null)
			return eObject;

		EClass containerEClass = container.eClass();
		if (XMetaClassAnnotationUtils.isLockedByRoot(containerEClass)) {
			return findRootOfLocking(container);
		}
		else if (XMetaClassAnnotationUtils.isRootOfLocking(containerEClass)) {
			return container;
		}
		else {
			return eObject;
		}		
				
	}
	
	/**
	 * Return the RepositoryID of the EObject specified.
	 * 
	 * @param     EObject eObject, whose ID is returned.
	 * @return    String containing the ID of the EObject
	 */
	public static String getEObjectId(EObject eObject) throws IdAttributeNotFoundException {

		if (eObject == null) {
			return null;
		}

		String objectID = null;

		// A proxy's rid comes from its store rather than its attribute, so reading it does not
		// load the proxy.
		if (isProxy(eObject)) {

			XMetaEStoreImpl eStore = (XMetaEStoreImpl)((XMetaEStoreEObjectImpl)eObject).eStore();
			objectID = eStore.getRid();
		}
		else {

			// A class without the RID attribute gives a null feature here, which makes the helper
			// throw.
			EStructuralFeature idFeature = getIdFeatureForEObject(eObject);
			objectID = getEObjectId(eObject, idFeature);
		}

		return objectID;
	}


	/**
	 * return true if the the object has a RID with a length > 0 and false otherwise.
	 * @param object
	 * @return
	 */
	public static boolean hasRidValue(EObject object)
	{
		try{
			String rid = getEObjectId(object);
			if(rid == null || rid.length() == 0)
			{
				return false;
			}
			else
			{
				return true;
			}
		}
		catch(IdAttributeNotFoundException ex)
		{
			logger_.log(Level.SEVERE, "Object does not have a RID attribute",ex);
			return false;
		}
	}

	/**
	 * Return the lock ID of the EObject specified.
	 * 
	 * @param     EObject eObject, whose ID is returned.
	 * @return    Integer containing the lock ID of the EObject
	 */
	public static Integer getEObjectLockId(EObject eObject) throws IdAttributeNotFoundException {

		if (eObject == null) {
			return null;
		}

		EStructuralFeature lockFeature = getLockIdFeatureForEObject(eObject);

		// Only a null value returns null. A missing lock feature or a non-Integer value falls
		// through to the exception.
		if (lockFeature != null) {
			Object value =  eObject.eGet(lockFeature);

			if (value instanceof Integer) {
				return (Integer) value;
			} 
			else if (value == null) {
				return null;
			}
			else {
				logger_.log(Level.SEVERE, "lock ID value of wrong type: " + value);
			}
		}

		throw new IdAttributeNotFoundException("Unable to find lock ID attribute for " + eObject);
	}
	
	
	
	/**
	 * Set the lock ID of the EObject provided.
	 * @param eObject the object to set the lock id for
	 * @param lockId the lock id to be set
	 * @throws IdAttributeNotFoundException if the lock attribute is not found
	 */
	public static void setEObjectLockId(EObject eObject, Integer lockId) throws IdAttributeNotFoundException {
		
		EStructuralFeature lockFeature = getLockIdFeatureForEObject(eObject);
		if (lockFeature != null) {
			eObject.eSet(lockFeature, lockId);
			return;			
		}
		throw new IdAttributeNotFoundException("Unable to find lock ID attribute for " + eObject);
	}
	
	
	/**
	 * Get the value of the lockingRoot attribute for this eObject. If the EObject is not locked
	 * by root, it will return null.
	 * @param eObject
	 * @return
	 */
	public static String getLockingRootRid(EObject eObject) {
		String lockingRootAttrRid = null;


		// Objects not locked by root return null without reading the attribute.
		if (XMetaClassAnnotationUtils.isLockedByRoot(eObject)) {
			EClass eClass = eObject.eClass();
			EAttribute attr = (EAttribute) eClass.getEStructuralFeature("_xmeta_lockingRoot");
			lockingRootAttrRid = (String) eObject.eGet(attr);
		}
		
		return lockingRootAttrRid;
		
	}
	
	
	/**
	 * Get the locking root of this eObject. If the object is not locked by root, it will
	 * return the closest possible locking root in the containment hierarchy. Client classes should 
	 * use this method instead of findRootOfLocking().
	 * If the rid stored for the lockingRoot attribute does not match the rid of the locking root
	 * found in the containment hierarchy, an exception is thrown.
	 * @param eObject
	 * @return the locking root object
	 */
	public static EObject getLockingRoot(EObject eObject) 
		throws LockingRootInconsistentException{
		
		// find the correct locking root using the containment hierarchy.
		EObject lockingRoot = ECoreUtils.findRootOfLocking(eObject);
		
		// get the value of the locking root attribute of the eObject if it exists.
		String lockingRootAttrRid = getLockingRootRid(eObject);

		// get the rid of the newly found lockingroot object.
		String lockingRootRid;
		// A null rid on the located root skips the consistency check. Otherwise any difference
		// from the stored lockingRoot value throws, including a null stored value.
		try {
			lockingRootRid = ECoreUtils.getEObjectId(lockingRoot);
		} catch (IdAttributeNotFoundException e) {
			throw new LockingRootInconsistentException(e);
		}		

		// check for consistency.
		if (lockingRootRid != null && !lockingRootRid.equals(lockingRootAttrRid)) {
			// get the rid of the eObject for the purposes of informing the client
			// what exactly is in an inconsistent state.
			String eobjRid = "";
			// Only used in the message; it stays empty if the rid cannot be read.
			try {
				eobjRid = getEObjectId(eObject);
			} catch (IdAttributeNotFoundException e) {
				// unable to retrieve eobj rid. we won't tell the user then.
			}
			String msg = 
				"Value of lockingRoot attribute (" + lockingRootAttrRid + ") does not match RID" +
				" of in-memory locking root object (" + lockingRootRid + "). The " + eObject.eClass().getName() +
				" object (" + eobjRid + ") in memory is out-of-sync with the database and cannot be locked";
			throw new LockingRootInconsistentException(msg);
		}

		return lockingRoot;
	}
	
	
	/**
	 * Boolean which indicates whether or not this object is a proxy or not. 
	 * 
	 * @param       eObject
	 * @return      True if this EObject is a Proxy, False otherwise.
	 */  
	public static boolean isProxy(EObject eObject) 
	{
		XMetaEStoreImpl xmetaEStore = getXMetaEStore(eObject);
		return xmetaEStore != null && xmetaEStore.isProxy();
	}
	
	/**
		 * Boolean which indicates whether or not this object is inflated. 
		 * 
		 * @param       eObject
		 * @return      True if this EObject is inflated or not backed by an XMeta store, False otherwise.
		 */  
		public static boolean isInflated(EObject eObject) {
			XMetaEStoreImpl xmetaEStore = getXMetaEStore(eObject);
			return xmetaEStore == null || xmetaEStore.isInflated();
		}

	/**
	 * Objects that are not XMetaEStoreEObjectImpl, or whose store is not an XMetaEStoreImpl, yield
	 * null. isProxy then gives false and isInflated gives true for them.
	 */
	private static XMetaEStoreImpl getXMetaEStore(EObject eObject) {
		XMetaEStoreImpl result = null;
		if (eObject instanceof XMetaEStoreEObjectImpl
			&& ((XMetaEStoreEObjectImpl) eObject).eStore() instanceof XMetaEStoreImpl) {
			result = ((XMetaEStoreImpl) ((XMetaEStoreEObjectImpl) eObject).eStore());
		}
		return result;
	}	
	
	
	/**
	 *  Determine whether the EPackage inEPackge is "dynamic"
	 * 
	 * @param      inEPackage		the EPackageto be checked for dynmaismcs. 
	 * @return     true if inEPackge is dynamic and false otherwise 
	 *            
	 */
	public static boolean isDynamic(EPackage inEPackage) {
		
		// Only a plain EPackageImpl counts as dynamic. Generated packages are subclasses and so
		// return false.
		if (inEPackage.getClass().equals(EPackageImpl.class))
			return true;
		
		return false;	
	}
	
	
	/**
	 * Clear the instance class of any classifier whose
	 * instance class (generated class) is not available
	 * @param ePackage
	 */
	public static void resolveAvailableGeneratedClasses(EPackage ePackage) {
		
		EList eclassifiers = ePackage.getEClassifiers();
		for (Iterator iterator = eclassifiers.iterator(); iterator.hasNext();) {
			EClassifier eclassifier = (EClassifier) iterator.next();
			if (eclassifier.getInstanceClassName() != null) {
				try {
					// Class.forName resolves with this class's loader. A classifier whose class it
					// cannot find has its instance class and name cleared, so EMF treats it as
					// dynamic.
					Class.forName(eclassifier.getInstanceClassName());
				} 
				catch (ClassNotFoundException exc) {
					eclassifier.setInstanceClass(null);
					eclassifier.setInstanceClassName(null);					
				}
			}
		} // End of for
	}

	
	/**
	 * Determine whether or not the supplied EReference is navigate only or not.
	 * 
	 * @param     eReference	the reference whose annotation is being checked
	 * @return    boolean;    True if the EReference is navigate only, false otherwise.
	 */
	public static boolean isNavigateOnly(EReference eReference) {
		return XMetaAnnotationUtils.isReferenceNavigateOnly(
			eReference);	
	}
	
	/**
	 * Determine whether or not the supplied EReference is a weak reference 
	 * 
	 * @param     eReference	the reference whose annotation is being checked
	 * @return    boolean;    True if the EReference is a weak reference, false otherwise.
	 */
	public static boolean isWeakReference(EReference eReference) {
		return XMetaAnnotationUtils.isReferenceWeakReference(
			eReference);	
	}
	
	/**
	 * Determine if the eReference is an intermediate table at runtime.
	 * @param eReference
	 * @return
	 */
	public static boolean isIntermediateTable(EReference eReference) {
		
		// No opposite, or many on both ends, always counts as an intermediate table. Otherwise the
		// annotation on either end decides.
		EReference eOpposite = eReference.getEOpposite();
		
		// a reference without an opposite is treated as an intermediate table
		if (eOpposite == null) {
			return true;
		}
		
		// If this is a M:M relationship, then it must be implicitly an intermediate table.
		if (eReference.isMany() && eOpposite.isMany()) {
			return true;
		}
		
		boolean isIntermediateTable = checkIntermediateTable(eReference);
		if (!isIntermediateTable && eOpposite != null) {
			isIntermediateTable = checkIntermediateTable(eOpposite);
		}
		
		return isIntermediateTable;
		
	}
	
	/**
	 * Check only the one EReference argument to determine if there is an "intermediateTable" annotation.
	 * @param eReference
	 * @return
	 */
	public static boolean checkIntermediateTable(EReference eReference) {
		return XMetaAnnotationUtils.isReferenceIntermediateTable(
			eReference);
	}

	/**
	 * Get the feature (attribute) which describes this eobj's id.  (The
	 * value is stored per-instance.)
	 * 
	 * @param  eObject for which the id is being searched
	 * @return  id feature
	 */
	public static EStructuralFeature getIdFeatureForEObject(EObject eObject) {
			
		EStructuralFeature idFeature = null;
		
		// Get the repository ID attribute for the class
		EClass eclass = eObject.eClass();
		idFeature = eclass .getEStructuralFeature(XMetaBaseAttributes.REPOSITORY_ID);
		
		// Returns null instead of throwing; getEObjectId turns that null into
		// IdAttributeNotFoundException.
		if (idFeature == null) {
			logger_.severe("Couldn't find repository ID attribute for class: " + eclass.getName());
		}
		
		return idFeature;
	}
	
	
	/**
	 * Get the lock ID attribute for an eObject
	 * @param the EObject of interest
	 * @return the lock ID attribute for the object, or null if it's not found
	 */
	public static EStructuralFeature getLockIdFeatureForEObject(EObject eObject) {
		
		// get the lock ID attribute for the class
		EClass eclass = eObject.eClass();
		EStructuralFeature lockFeature = eclass .getEStructuralFeature(
			XMetaBaseAttributes.OPTIMISTIC_LOCK_ID);

		if (lockFeature != null) {
			return lockFeature;
		}
	
		// Returns null when the class has no lock attribute; the lock id accessors turn that null
		// into IdAttributeNotFoundException.
		logger_.severe("Couldn't find lock ID attribute for class: " + eclass.getName());
		return null;
	}
	
	
	/**
	 * Convert an XMI representation of an EPacakge to its EMF model representation. This method will 
	 * utilize the version of the package that is available in the registry if it thinks it is the 
	 * same as the Xmi argument that was passed in.
	 * 
	 * @param ePackageName the uri of the package that is being checked for in the registry 
	 * @param ePackageXmi A valid XMI representation of a ePackage 
	 * @return the EPackage instance loaded from xmi
	 * @throws RegistryException
	 */
	public static EPackage convertXmiToEPackageAndResolve(String ePackageName, String ePackageXmi) throws RegistryException {
		
		EPackage ePackage = null;

		// With no name given, the XMI is parsed once here and its nsURI becomes the registry key.
		if (ePackageName == null) {
			ePackage = AbstractPackageRegistry.convertXMIToEPackage(ePackageXmi);
			ECoreUtils.resolveAvailableGeneratedClasses(ePackage);
			ePackageName = ePackage.getNsURI();						
		}
		
		// A registered non-dynamic package is returned as it is, without parsing the XMI.
		if (EPackage.Registry.INSTANCE.getEPackage(ePackageName) == null ||
			isDynamic(EPackage.Registry.INSTANCE.getEPackage(ePackageName))) {			
			
			if (ePackage == null) {
				ePackage = AbstractPackageRegistry.convertXMIToEPackage(ePackageXmi);				
				ECoreUtils.resolveAvailableGeneratedClasses(ePackage);
			}

			// A null result from checkEPackages keeps the registered package. Otherwise the newly
			// parsed one is registered under its own nsURI, not under ePackageName.
			if (EPackageComparator.checkEPackages(
					EPackage.Registry.INSTANCE.getEPackage(ePackageName), ePackage) == null)
				ePackage = EPackage.Registry.INSTANCE.getEPackage(ePackageName);
			else 
				EPackage.Registry.INSTANCE.put(ePackage.getNsURI(), ePackage);	
		} // End of outer if
		else {
			ePackage = EPackage.Registry.INSTANCE.getEPackage(ePackageName);
		}

		return ePackage;
	}
	
	
	/**
	 * Load an EPackage from an XMI file.  Does not register the package.
	 * 
	 * @param xmiFile	file to load
	 * @return	the package contained in the file
	 */
	public static EPackage loadEPackageFromXmiFile(File xmiFile)
		throws EmfUtilityException {
		
		// initialize the EMF runtime
		ECoreUtils.initializeXMetaRuntime();   
        
		// load the XMI document
		URI xmiUri = xmiFile.toURI();
        org.eclipse.emf.common.util.URI uri = org.eclipse.emf.common.util.URI.createURI(xmiUri.toString());
        Resource resource = createXMIResource();		
		resource.setURI(uri);
		try {
			// load(null) reads from the URI set above; the resource belongs to no ResourceSet.
			resource.load(null);
		} catch (IOException e) {
			throw new EmfUtilityException("Error loading the given file: " + e.getMessage());
		}

		// get the XMI document's single EPackage
        EList ePackageList = resource.getContents();
        Iterator iterator = ePackageList.iterator();    
        // The file must hold exactly one root object, and it must be an EPackage. An empty file, a
        // first root of another type, or a second root each throw.
        if (ePackageList.size() == 0) {
        	throw new EmfUtilityException("The given XMI file does not contain an EPackage.");
        }
        Object obj = iterator.next();
        if (!(obj instanceof EPackage)) {
        	throw new EmfUtilityException("The given XMI file does not contain an EPackage.");
        }
        EPackage ePackage = (EPackage) obj;

        // more than one EPackage
        if (iterator.hasNext()) {
        	throw new EmfUtilityException("The given XMI file contains more than one EPackage.");
        }
        
        return ePackage;        
	}
	
	/**
	 * Load an EPackage from an XMI file.
	 * 
	 * @param xmiFileName	name of the file to be loaded
	 * @return	the package contained in the file
	 * @pre filename must refer to a file on the local machine
	 */
	public static EPackage loadEPackageFromXmiFile(String xmiFileName)
		throws EmfUtilityException {
		File xmiFile = new File(xmiFileName);
		return loadEPackageFromXmiFile(xmiFile);
	}	
	
	/**
	 *  Converts an Xml representation of a model to a list of the EObjects which are contained within this model. 
	 * 
	 * @param      xmi a string containung a valid XML representation of a model
	 * @return     A list of EObjects which are contained within this model. 
	 */
	public static List convertXmiToEObjects(String xmi) throws EmfUtilityException {
		
		// The XMI text is encoded as UTF-8.
		byte baXmi[] = xmi.getBytes(java.nio.charset.Charset.forName("UTF-8"));
		return convertXmiToEObjects(baXmi);
		
	}
	
	public static List convertXmiToEObjects(byte[] xmi) throws EmfUtilityException {
		return convertXmiToEObjects(null, xmi, null);
	}
	
	public static List convertXmiToEObjects(Map options, byte[] xmi, IEPackageLookup packageLookup) throws EmfUtilityException {		

		List<EObject> eobjs = EmfXmiConverter.convertXmiToEObjects(
                options, new ByteArrayInputStream(xmi), packageLookup);
		
		return eobjs;

	}

	/**
	 * This is a factory used to create an XMIResource that ignores id attributes
	 * @return
	 */
	public static Resource createXMIResource() {
		
		XMIResourceImpl res = new XMIResourceImpl() {

			//over ridden method, returns false so that id attributes are ignored
			protected boolean useIDAttributes() {	
				// With ID attributes off, the resource does not take the model's ID attributes as
				// XMI identifiers.
				return false;
			}
			
		};
		
		return res;
	}
	
	
	/**
	 * Converts list of EObjects into its xmi representation.
	 * 
	 * @param      List  list of EObjects to be converted to XMI.
	 * @return     byte array containing the xmi representation of the EObjects.
	 */
	public static byte[] convertEObjectsToXmi(List eObjects) throws EmfUtilityException {		
		initializeEMFRuntime();
				
		ByteArrayOutputStream baOS = new ByteArrayOutputStream();
		// This URI only names the in-memory resource; the save goes to the byte stream, not to a
		// file.
		org.eclipse.emf.common.util.URI uri = org.eclipse.emf.common.util.URI.createURI("file:/./temp.xmi");
		ResourceSet resourceSet = new ResourceSetImpl();	
		Resource resource = resourceSet.createResource(uri);
		
		// Remember the original resource of each object so that it can be
		// re-attached to it after saving
		HashMap<EObject, Resource> map = new HashMap<EObject, Resource>();
		Iterator iterator = eObjects.iterator();
		while(iterator.hasNext()) {
			EObject eObject = (EObject) iterator.next();
			map.put(eObject, eObject.eResource());
		}
		
		
		
		// Adding to this resource's contents takes each object out of its previous resource. That
		// is why the original resources were recorded first.
		resource.getContents().addAll(eObjects);
		try {			
			resource.save(baOS, null);
		} catch (IOException exc) {
			throw new EmfUtilityException("Error converting EObject to XMI", exc);
		}
		
		// Here we need todo some cleanup. We needed to re attach the eobjects to the resources
		iterator = map.keySet().iterator();
		// Objects that had a resource are added back to it. Objects that had none are removed, so
		// the temporary resource keeps nothing.
		while(iterator.hasNext()) {
			EObject eObject = (EObject) iterator.next();
			
			if(map.get(eObject) != null) {
				map.get(eObject).getContents().add(eObject);
			} else {
				// Remove from the resource.
				resource.getContents().remove(eObject);
			}
		}

		return baOS.toByteArray();
	}
	
	
	/**
	 * Initialize the EMF runtime. This includes
	 * 1. registering available XMI extensions
	 * 2. initialize the Ecore package to be available in the registry
	 */
	public static void initializeEMFRuntime() {
		
		// make sure the EMF runtime recognizes all file extensions
		if( ! Resource.Factory.Registry.INSTANCE.
				getExtensionToFactoryMap().containsKey("*"))
			Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().
				put("*", new XMIResourceFactoryImpl());		
		
		// make sure the Ecore package is instantiated
		EcorePackage ecore_pkg = EcorePackage.eINSTANCE;				
	}
	
	/**
	 * Initialize the XMeta core runtime by initializing the EMF runtime
	 * and the XMeta packages that are required for marshalling/unmarshalling
	 * models.
	 */
	public static void initializeXMetaRuntime() {
		
		// Initialize the EMF runtime
		initializeEMFRuntime();   
        
		// initialize the base XMeta packages to be available in the registry
        XMetaAnnotationPackage xmetaAnnPkg = XMetaAnnotationPackage.eINSTANCE;
        // Reading each eINSTANCE forces the package's static initialization and registry entry;
        // the locals are otherwise unused.
        XMetaIdentityPackage identity_pkg = XMetaIdentityPackage.eINSTANCE;
        XMetaImportExportPackage xmetaImpExpPkg = XMetaImportExportPackage.eINSTANCE;
        XMetaSystemInfoPackage sysInfoPkg = XMetaSystemInfoPackage.eINSTANCE;
        XMetaBasePackagePackage xmetaBasePkg = XMetaBasePackagePackage.eINSTANCE;
	}

	/*
	 * Pull out of rid of an EObject, which live heree and not proxy
	 */
	private static String getEObjectId(EObject eObject, EStructuralFeature idFeature) throws IdAttributeNotFoundException {
		
		// A String value is the rid and null is returned as null. A missing feature or a value of
		// another type throws IdAttributeNotFoundException.
		if (idFeature != null) {
			Object idValue =  eObject.eGet(idFeature);
			
			if (idValue instanceof String) {
				return (String) idValue;
			} 
			else if (idValue == null) {
				return null;
			}
			else {
				logger_.severe("idValue of wrong type: " + idValue);
			}
		}
	
		// couldn't find RID. something wrong with model
		throw new IdAttributeNotFoundException("Unable to find ID attribute");
	}
	

	/**
	 * Get all objects that are referenced by this object (i.e. the values of its references)
	 * and its container without causing the current object to be inflated. Note that the 
	 * container can point to a proxy already.
	 * @return
	 */
	private static Collection<EObject> getReferencedObjectsWithoutInflating(EObject eObject) {
		Collection<EObject> refdObjects = new LinkedList<EObject>();
		
		XMetaEStoreState currentState = null;
		if (isProxy(eObject)) {
			// setState returns the previous state. While INFLATING, eGet reads the proxy's store
			// without loading it, and the old state is put back before returning.
			currentState = ((XMetaEStoreEObjectImpl)eObject).setState(XMetaEStoreState.INFLATING);
		}
		
        Collection<EReference> refs = eObject.eClass().getEAllReferences();
        Iterator<EReference> it = refs.iterator();
        while (it.hasNext()) {
        	EReference eRef = it.next();
        	// Single-valued references add their target, and many-valued ones add every element.
        	// Unset values add nothing.
        	Object o = eObject.eGet(eRef);
        	if (o instanceof EObject) {
        		refdObjects.add((EObject)o);
        	}
        	else if (o instanceof Collection) {
        		refdObjects.addAll((Collection)o);
        	}
        }

        // dont forget our container, since things may be dangling off of it
        EObject container = eObject.eContainer();
        if (container instanceof EObject) {
        	refdObjects.add(container);
        }
		
		if (ECoreUtils.isProxy(eObject)) {
			((XMetaEStoreEObjectImpl)eObject).setState(currentState);
		}		        
        
		return refdObjects;
	}
	
	
	/**
	 *  Unset (set to null) the value of the given reference in src 
	 *  wihtout inflating the target.  
	 * 
	 * @param      src		the reference source
	 * @param      ref      the reference
	 * @param      trg		the target which should be removed from src	
	 */
	public static void unsetReferenceWithoutInflating(EObject src, EReference ref, EObject trg) {

		
		// Clearing a one-way, non-containment reference changes nothing on trg, so it is cleared
		// directly. A bi-directional or containment reference also updates trg, which would load a
		// proxy target unless it is marked inflating.
		if (ref.getEOpposite() == null && !ref.isContainment()) {
			// Not bi-directional & not containment. Just clear the value.
			src.eSet(ref,null);		
		} else {
			// bi-directional or containment. Mark a proxy target as inflating so it is not loaded
			XMetaEStoreState currentState = null;
			if (isProxy(trg)) {
				currentState = ((XMetaEStoreEObjectImpl)trg).setState(XMetaEStoreState.INFLATING);
			}
			
			src.eSet(ref,null);

			if (isProxy(trg)) {
				((XMetaEStoreEObjectImpl)trg).setState(currentState);
			}
		}
	}
	
	public static void unsetReferenceWithoutInflating(EObject src, EReference ref, List trgs) {
		
		if (ref.getEOpposite() == null && !ref.isContainment()) {
			// Not containment & not bi-directional. Just remove the values.
			List refValues = (List)src.eGet(ref);
			refValues.removeAll(trgs);			
		} else {
			// bi-directional or containment. Mark proxy targets as inflating so they are not loaded
			int num = trgs.size();
			// Indexed in parallel with trgs; slots for non-proxy targets stay null. isProxy must
			// answer the same way in both loops for each state to be put back.
			XMetaEStoreState[] currentStates = new XMetaEStoreState[num];
			

			for (int i = 0; i < num; i++) {
				EObject eobj = (EObject)trgs.get(i);
				if (! isProxy(eobj))
					continue;
				
				currentStates[i] = ((XMetaEStoreEObjectImpl)eobj).setState(XMetaEStoreState.INFLATING);
			}
			
			List refValues = (List)src.eGet(ref);
			refValues.removeAll(trgs);			
			
			for (int i = 0; i < num; i++) {
				EObject eobj = (EObject)trgs.get(i);
				if (! isProxy(eobj))
					continue;
				
				((XMetaEStoreEObjectImpl)eobj).setState(currentStates[i]);
			}
		}
	}
	
	/**
	 * Unset the container of this object but do not inflate the container (if it is not yet inflated).
	 * @param src
	 */
	public static void unsetContainerWithoutInflating(EObject src) {
		EObject container = src.eContainer();
		if (container == null)
			return;
		
		
		EReference contRef = src.eContainmentFeature();
		XMetaEStoreState currentState = null;
		
		// Removing src updates the container, so a proxy container is marked inflating around the
		// change.
		if (isProxy(container)) {
			currentState = ((XMetaEStoreEObjectImpl)container).setState(XMetaEStoreState.INFLATING);
		}
		
		// A many-valued containment drops src from the list, and a single-valued one is set to
		// null.
		if (contRef.isMany()) {
			((List)container.eGet(contRef)).remove(src);
		}
		else {
			container.eSet(contRef, null);
		}

		if (isProxy(container)) {
			((XMetaEStoreEObjectImpl)container).setState(currentState);
		}
	}
	
	/**
	 * Sort EPackage with EClass and EEnum elements in alphabetical order and
	 * the EAttributes, EReferences and EOperation elements within EClass
	 * are also sorted to alphabetical order
	 * @param ePackage
	 * @return EPackage that has been sorted
	 */
	public static EPackage sortEPackage(EPackage ePackage) {

		// Get the EAnnoation details from the EPackage and sort in alphabetical order
		EList packageAnnotations = ePackage.getEAnnotations();
		
		// List of EClassifierImpl that comprises of EClassImpl and EEnumImpl
		EList clasifiers = ePackage.getEClassifiers();
		EList classes = new BasicEList();
		EList enumerations = new BasicEList();
			
		// Only EClass and EEnum classifiers are carried into the returned package; other
		// classifiers are left behind.
		for (int j = 0; j < clasifiers.size(); j++) {

			Object classifier = clasifiers.get(j);

			// Get a list of EClassifier objects and then check for EClass and 
			// EEnum type and process them as per their type
			if (classifier instanceof EClass) {

				// If the EClassifier is of type EClass then we do the following
				EClass eClass = (EClass) classifier;
				
				EList attributes = new BasicEList();
				EList references = new BasicEList();
				EList operations = new BasicEList();
				EList attributeAnnotation = null;
				EList referenceAnnotation = null;
				EAttribute eAttribute = null;
				EReference eReference = null;
				
				// We get a list of attributes from the EClass and sort them
				EList attributeAnnotationList = new BasicEList();
				EList attributesList = eClass.getEAttributes();
				
				for (Iterator<EAttribute> it = attributesList.iterator(); it.hasNext();) {
					
					eAttribute = it.next();
					attributes.add(eAttribute);
					
					// Get a list of the EAnnotations for each EAttribute and sort them
					attributeAnnotation = eAttribute.getEAnnotations();
					if(!attributeAnnotation.isEmpty()) {
						
						attributeAnnotationList.add(sortAnnotation(attributeAnnotation));
					}
					
				} // End of for loop
				
				
				// We get a list of references from the EClass and sort them
				EList referenceAnnotationList = new BasicEList();
				EList referencesList = eClass.getEReferences();
				for (Iterator<EReference> itr = referencesList.iterator(); itr.hasNext();) {
					
					eReference = itr.next();
					references.add(eReference);
					
					// Get a list of the EAnnotations for each EReference and sort them
					referenceAnnotation = eReference.getEAnnotations();
					
					// Check if the annotation is empty
					if(!referenceAnnotation.isEmpty()) {
						
						referenceAnnotationList.add(sortAnnotation(referenceAnnotation));
					}
				} // End of for loop
				
				// We get a list of operations from the EClass and sort them
				EList operationsList = eClass.getEOperations();
				for (Iterator iterat = operationsList.iterator(); iterat.hasNext();) {

					operations.add((EOperation) iterat.next());

				} // End of for loop
				
				// Get a list of annoations from EClass, sort them and add it back to EClassifier
				EList classifierAnnotationList = new BasicEList();
				EList annotations = eClass.getEAnnotations();
				if(!annotations.isEmpty()) {
					classifierAnnotationList.add(sortAnnotation(annotations));
				}
				
				// sort eAttributes of EClass with comparator
				Collections.sort(attributes, new  ETypedElementComparator());
				
				// sort referenceEList of EClass with comparator
				Collections.sort(references, new  ETypedElementComparator());
				
				// sort eOperations of EClass with comparator
				Collections.sort(operations, new  ETypedElementComparator());
				
				// Set the sorted eAttributes in the EClass
				eClass.getEStructuralFeatures().clear();
				// Attributes go before references, each group sorted by name, so feature order no
				// longer follows declaration order.
				eClass.getEStructuralFeatures().addAll(attributes);
				
				// Set the sorted eReferences in the EClass
				eClass.getEStructuralFeatures().addAll(references);
				
				// Set the sorted eOperations in EClass
				eClass.getEOperations().clear();
				eClass.getEOperations().addAll(operations);
				
				// Set the sorted EAnnotations in the EClassifier
				eClass.getEAnnotations().addAll(classifierAnnotationList);
				
				classes.add(eClass);
			} // End of if

			// If the EClassifier is of EEnum type, we collect it for sorting
			if (classifier instanceof EEnum) {
				
				enumerations.add(classifier);
			}
		}// End of for loop

		// Sort the classes with EClassifierComparator
		Collections.sort(classes, new EClassifierComparator());

		// Sort the enumerations with EClassifierComparator
		Collections.sort(enumerations, new  EClassifierComparator());
		
		// add the sorted classificers and EPackageAnnotations to ePackage
		EList packageAnnaotationList = new BasicEList();
		
		// Each package annotation is sorted alone as a one-element list, so sortAnnotation returns
		// that same annotation.
		for(Iterator itPkgAnnotations = packageAnnotations.iterator(); itPkgAnnotations.hasNext();){
			
			EAnnotation eAnnotation = (EAnnotation) itPkgAnnotations.next();
			EList annotationList = new BasicEList();
			annotationList.add(eAnnotation);
			packageAnnaotationList.add(sortAnnotation(annotationList));
		}
		
		// A new package is built with the name, nsURI and prefix copied. Adding classifiers and
		// annotations to it moves them out of ePackage, since these are containment lists.
		EPackage modified = EcoreFactory.eINSTANCE.createEPackage();
		modified.setName(ePackage.getName());
		modified.setNsURI(ePackage.getNsURI());
		modified.setNsPrefix(ePackage.getNsPrefix());
		modified.getEClassifiers().addAll(classes);
		modified.getEClassifiers().addAll(enumerations);
		modified.getEAnnotations().addAll(packageAnnaotationList);
		
		return modified;
	}
	
	/*
	 * Sort the details of each EAnnotation in the EList by key
	 * and return the last EAnnotation of the list
	 */
	private static EAnnotation sortAnnotation(EList annotationList) {

		EAnnotation eAnnotation = null;
	
		// Rewrites each annotation's details in ascending key order through a TreeMap. Returns the
		// last annotation, or null for an empty list.
		for (Iterator itra = annotationList.iterator(); itra.hasNext();) {
				
			eAnnotation = (EAnnotation) itra.next();
			Map annotationDetailsMap = eAnnotation.getDetails().map();
			TreeMap annotationTreeMap = new TreeMap(annotationDetailsMap);
			eAnnotation.getDetails().clear();
			eAnnotation.getDetails().putAll(annotationTreeMap);
		}
		return eAnnotation;
	}

	
	/*
	 * EPackage, EEnum and EClass order by name
	 */
	static class EClassifierComparator implements Comparator<EClassifier> {

		/**
		 * Case-sensitive String order, so "Zeta" sorts before "alpha". A null name throws
		 * NullPointerException.
		 */
		public int compare(EClassifier obj1, EClassifier obj2) {

			String name1 = obj1.getName();
			String name2 = obj2.getName();
			return name1.compareTo(name2);
		}
	}

	/*
	 * EAttribute, EReference and EOperation order by name
	 */
	static class ETypedElementComparator implements Comparator<ETypedElement> {

		/**
		 * Same case-sensitive name order as EClassifierComparator; a null name throws.
		 */
		public int compare(ETypedElement obj1, ETypedElement obj2) {

			String name1 = obj1.getName();
			String name2 = obj2.getName();
			return name1.compareTo(name2);
		}
	}
	
	/**
	 * Get the name of the EClass from the qualified reference name which consists of 
	 * 'ClassName.ReferenceName' string. For example if Project and Project.content 
	 * are the input qualified reference name then we will return Project as the output
	 * by extracting the substring to the left of Dot(.).
	 *  
	 * @param qRefName
	 * @return className, the name of the EClass
	 */
	public static String getClassName(String qRefName) {
	
		// Splits at the first dot. "Project.content" gives "Project", "a.b.c" gives "a", and
		// "Project" with no dot gives null.
		int index = qRefName.indexOf('.');
		String className = null;
		if(index != -1) {

			className = qRefName.substring(0, index);
		}  
		
		return className;
	}
	
	/**
	 * Get the name of the EReference from the qualified reference name which consists of 
	 * 'ClassName.ReferenceName' string. For example if Project and Project.content are the 
	 * input qualified reference name then we will return content as the output by extracting 
	 * the substring to the right of Dot(.).
	 *  
	 * @param qRefName
	 * @return refName, the name of the EReference
	 */
	public static String getReferenceName(String qRefName) {

		// Splits at the first dot. "Project.content" gives "content", "a.b.c" gives "b.c", and no
		// dot gives null.
		int index = qRefName.indexOf('.');
		String refName = null;
		if(index != -1) {

			refName = qRefName.substring(index+1,qRefName.length());
		}           
		return refName;
	}
	
	/**
	 * Sets all the containers to "inflate" from the given object, so that setting any
	 * attribute of the given object will not cause the container to inflate.
	 * 
	 * @param eObject The object to set the container tree inflating
	 * @return A List of previous states for the container tree
	 */
	public static List setContainerTreeAsLoading(EObject eObject) {
		// Holds one previous state for each proxy ancestor only, nearest container first.
		// Non-proxy containers are skipped and leave no entry.
		List<XMetaEStoreState> wasLoading = new ArrayList<XMetaEStoreState>();
		EObject container = eObject.eContainer();
		while(container != null) {
			if (ECoreUtils.isProxy(container)) {
				XMetaEStoreState state =((XMetaEStoreEObjectImpl)container).setState(XMetaEStoreState.INFLATING);
				wasLoading.add(state);
			}
			container = container.eContainer();
		}
		return wasLoading;
	}
	
	/**
	 * Sets all the containers to back to the state as specified in "previousState"
	 * 
	 * @param eObject The object to set the container tree back to it's previous state
	 * @param previousState The list of previous states, as returned by "setContainerTreeAsLoading"
	 */
	public static void restoreContainerTreeLoadingState(EObject eObject, List previousState) {
		// Pairs saved states with proxy ancestors in the nearest-first order that
		// setContainerTreeAsLoading recorded. The container chain must not change in between,
		// because an extra proxy ancestor would exhaust the iterator.
		Iterator<XMetaEStoreState> iterator = previousState.iterator();
		EObject container = eObject.eContainer();
		while(container != null) {
			// The next container is read before this one's state is put back. That way eContainer
			// is never called on a proxy that is no longer marked inflating.
			EObject nextContainer = container.eContainer();
			if (ECoreUtils.isProxy(container)) {
				((XMetaEStoreEObjectImpl)container).setState(iterator.next());
			}
			container = nextContainer;
		}
	}

	public static boolean eListofEnumsContainsEnum(EList list, Enumerator enum1) {
		Iterator i = list.iterator();
		while(i.hasNext()) {
			Object o = i.next();
			if (o instanceof Enumerator) {
				Enumerator foundEnum = (Enumerator) o;
				// Literals match by name and value rather than identity, so equal literals from
				// different enum instances count as the same. Elements that are not Enumerators
				// are ignored.
				if (foundEnum.getName().equals(enum1.getName()) &&
					foundEnum.getValue() == enum1.getValue()) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Sets the proxy strategy for the proxy eObject.
	 * 
	 * @param eObject the loading strategy will be set into this object
	 * @param proxyStrategy
	 * @throws InvalidParameterException if the eObject is not a proxy
	 */
	public static void setProxyStrategy(EObject eObject, IProxyStrategy proxyStrategy) throws InvalidParameterException {
		// Only a proxy has the XMetaEStoreImpl store that holds the strategy, so any other object
		// is rejected first.
		if (! isProxy(eObject)) {
			throw new InvalidParameterException("eObjects must be a proxy.");
		}
		
		((XMetaEStoreImpl)((XMetaEStoreEObjectImpl)eObject).eStore()).setProxyStrategy(proxyStrategy);		
	}
		
	/**
	 *  Initialize the XMeta core runtime by initializing the EMF runtime add also includes all 
	 * the required packages for loading models so that models can be loaded from xml and converted to 
	 * EObjects
	 */
	public static void initializeXMetaSDK() {
		initializeXMetaRuntime();
		// Touching eINSTANCE registers the model upgrade package on top of the runtime packages.
		XMetaModelUpgradePackage xmetaModelUpgradePkg = XMetaModelUpgradePackage.eINSTANCE;		        
	}

	
	/**
	 * Converts a byte[] to an xmi resource. The byte array should contain a valid XML representation
	 * of a model (xmi document)
	 * @param xmi
	 * @return the XMIResource which is the XML Resource representation of the xmi
	 * @throws EmfUtilityException
	 */
	public static XMIResource convertByteArrayToXmiResource(byte[] xmi) throws EmfUtilityException {
	
		// A fresh resource with no ResourceSet. A load failure is logged and rethrown as
		// EmfUtilityException.
		ByteArrayInputStream is = new ByteArrayInputStream(xmi);
		XMIResource resource = new XMIResourceImpl();
		try {
			resource.load(is, null);
			return resource;
		} catch (IOException e) {
			logger_.log(Level.SEVERE, "Error converting byte[] to XMIResource", e);
			throw new EmfUtilityException("Error converting byte[] to XMIResource", e);
		}		
	}
	
	
	/**
	 * Convert the supplied object into a "serializeable" form. This means that EObjects will be 
	 * converted into RID strings, enumerators will be converted to integer values, and lists will be converted
	 * to Vectors of serializable values for each element in the list. All other objects will not be
	 * modified.
	 * @param o
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Object convertToSerializableForm(Object o) throws InvalidUsageException {
		Object result; 
		// Enumerators become their integer value, EObjects become their rid, and lists become a
		// Vector of converted elements, with nested lists converted recursively. Anything else,
		// null included, is returned unchanged.
		if (o instanceof Enumerator) {
			Enumerator value = (Enumerator) o;
			result = new Integer(value.getValue());
		}
		else if (o instanceof EObject) {
			/*
			 * NB we assume this is an EObject whose rid is already in the DB. If not, we may obtain a poorly-formed rid
			 * which will cause an exception when communicating with the database.
			 */
			result = (Object) EObjectUtils.getEStoreRid((EObject)o);
		}
		else if (o instanceof List) {
			List list = (List)o;
			// An empty list becomes an immutable empty list rather than an empty Vector.
			if (list.size() == 0) {
				result = Collections.emptyList();
			}
			else {
				Vector<Object> tempResult  = new Vector<Object>(list.size());
				for (Object objectInList : (List)o) {
					tempResult.add(convertToSerializableForm(objectInList));
				}
				result = tempResult;
			}
		}
		else {
			result = o;
		}
		
		return result;
	}
	
	/**
	 * Retrieve the value for this feature of the eobject, in a fashion which is safe 
	 * to use internally.  Specifically, uses a method of obtaining the value that does
	 * not inflate the supplied eobj (in contrast to eGet).  This is necessary because
	 * the emf code sometimes attempts to inflate objects in the midst of other complicated 
	 * operations.
	 * @param eobj
	 * @param feature
	 * @return
	 */
	public static Object getFeatureValue(EObject eobj, EStructuralFeature feature) 
	{
		// Reads the raw stored value, so a proxy is not inflated the way eGet would inflate it.
		if (valueIsInEStoreArray(feature, eobj)) {
			XMetaEStoreImpl estore = ((XMetaEStoreEObjectImpl)eobj).getXMetaEStore();
			Object featureValue = estore.getRawValue(feature);
			
			// The feature default applies only to single-valued features. A missing many-valued
			// value becomes the shared EMPTY_ELIST, which callers must not modify.
			if (featureValue == null && feature.getDefaultValue() != null && !feature.isMany()) {
				featureValue = feature.getDefaultValue();
			}
			if (featureValue == null && feature.isMany()) {
				featureValue = EMPTY_ELIST;	
			}
			return featureValue;
		}
		else {
			return eobj.eGet(feature);
		}
	}


	/**
	 * Is the supplied feature represented by an array in EStoreEObjectImpl?  Returns
	 * false if the object is not an XMetaEStoreEObjectImpl, or if the feature is a 
	 * reference whose opposite feature is a containment.
	 * @param feature
	 * @param value
	 * @return
	 */
	private static boolean valueIsInEStoreArray(EStructuralFeature feature, EObject value)
	{
		if (!(value instanceof XMetaEStoreEObjectImpl)) {
			return false;
		}

		// A reference whose opposite is a containment, meaning a container reference, is read
		// through eGet instead.
		if (feature instanceof EReference) {
			EReference ref = (EReference)feature;
			EReference eOpposite = ref.getEOpposite();
			if (eOpposite != null && eOpposite.isContainment()) {
				return false;
			} 
		}
		return true;
	}
	/**
	 * Compare two EClass objects and return true if:
	 *  - Both objects are not null
	 *  - Both objects have the same name
	 *  - Both objects are defined inside the same namespace
	 * Return false otherwise. 
	 * @param eClass1
	 * @param eClass2
	 * @return
	 */
	public static boolean eClassesEqual(EClass eClass1, EClass eClass2)
	{
		// Only the EClass arguments are checked for null. Their names, packages and nsURIs must be
		// present.
		if(eClass1 == null || eClass2 == null)
			return false;
			
		
		if(!eClass1.getName().equals(eClass2.getName()))
			return false;
		
		if(!eClass1.getEPackage().getNsURI().equals(eClass2.getEPackage().getNsURI()))
			return false;
		
		return true;
	}

	private static class EmptyEList extends AbstractList implements EList {

		/**
		 * Always empty. get and both move methods throw NoSuchElementException, and AbstractList
		 * rejects additions with UnsupportedOperationException.
		 */
		public Object get(int index) {
			throw new NoSuchElementException();
		}

		public int size() {
			return 0;
		}

		public void move(int arg0, Object arg1) {
			throw new NoSuchElementException();
		}

		public Object move(int arg0, int arg1) {
			throw new NoSuchElementException();
		}
		
	    private Object readResolve()
	    {
	      return EMPTY_ELIST;
	    }
	}
}
