package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.exception.LockingRootInconsistentException;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;
import com.ibm.xmeta.util.DebugUtil;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAnnotation;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EModelElement;
import org.eclipse.emf.ecore.ENamedElement;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.URIConverter;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xml.namespace.XMLNamespacePackage;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

/**
 * This utility class holds common operations on EObjects.
 */
public final class EObjectUtils
{
	private static final Logger logger_ = Logger.getLogger(EObjectUtils.class.getName());

	//	do not allow instances
	private EObjectUtils()
	{
		//	private constructor
	}

	/**
	 * Get all objects recursively contained within the eObject.
	 *
	 * Warning: This method inflates proxies in the containment tree. Use
	 * getAllContainedObjects(EObject, boolean, Collection, boolean) with inflateProxies=false instead.
	 *
	 * @param eObject		the root of the containment tree
	 * @return its entire containment tree.
	 */
	public static Collection<EObject> getAllContainedObjects(EObject eObject)
	{
		// Inflates every proxy it meets and records no RIDs.
		return getAllContainedObjects(eObject, true, null, false);
	}

	/**
	 * Get all objects recursively contained within the eObject.
	 * @param eObject				the root of the containment tree
	 * @param inflateProxies	if true, inflate proxies while traversal.
	 * @param proxyRids			if non-null, and inflateProxies is false, the RIDs of proxies are added to this collection.
	 * @param traverseProxies	if true, contained proxies are added to result collection and then traversed for contents.
	 * @return its entire containment tree.
	 */
	public static Collection<EObject> getAllContainedObjects(
			EObject eObject, boolean inflateProxies, Collection<String> proxyRids, boolean traverseProxies)
	{
		// A HashSet collapses duplicates. The result always includes eObject itself unless it is a
		// proxy skipped without traversal.
		Collection<EObject> containedObjects = new HashSet<EObject>();
		getAllContainedObjects_(eObject, containedObjects, inflateProxies, proxyRids, traverseProxies);
		return containedObjects;
	}

	/**
	 * Walks the containment tree depth first and adds every object to containedObjects. Checking
	 * the set first stops the walk from visiting an object twice, so shared or repeated entries
	 * are reported once. A proxy is skipped without being added when inflateProxies and
	 * traverseProxies are both false; its RID still goes into proxyRids if that collection is
	 * given.
	 */
	private static void getAllContainedObjects_(EObject eObject, Collection<EObject> containedObjects,
			boolean inflateProxies, Collection<String> proxyRids, boolean traverseProxies)
	{
		if (containedObjects.contains(eObject))
		{
			return;
		}
		XMetaEStoreState savedState = null;
		if (isProxy(eObject))
		{
			if (!inflateProxies)
			{
				if (proxyRids != null)
				{
					try
					{
						proxyRids.add(getEObjectId(eObject));
					}
					catch (IdAttributeNotFoundException ignore)
					{
					}
				}
				if (!traverseProxies)
				{
					return;
				}
				//	temporarily set the state to inflating:
				savedState = ((XMetaEStoreEObjectImpl) eObject).setState(XMetaEStoreState.INFLATING);
			}
			else getLockId(eObject);
		}
		containedObjects.add(eObject);
		//	make a copy to avoid concurrent modification exception: copy constructor makes
		//	sure that the contents end up inflated
		Collection<EObject> contents = new ArrayList<EObject>(eObject.eContents());
		for (Iterator<EObject> i = contents.iterator(); i.hasNext();)
		{
			EObject o = i.next();
			getAllContainedObjects_(o, containedObjects, inflateProxies, proxyRids, traverseProxies);
		}
		if (savedState != null)
		{
			((XMetaEStoreEObjectImpl) eObject).setState(savedState);
		}
	}

	/**
	 * Get all elements in a collection plus their entire containment tree.
	 * @param eObjects	a collection of elements, usually root services or packages
	 * @return the input collection of objects plus their entire containment tree.
	 */
	public static Set<EObject> getAllContainedObjects(Collection<EObject> eObjects)
	{
		return getAllContainedObjects(eObjects, true, null, false);
	}

	/**
	 * Get all elements in a collection plus their entire containment tree.
	 * @param eObjects				a collection of elements, usually root services or packages
	 * @param inflateProxies	if true, inflate proxies while traversal.
	 * @param proxyRids			if non-null, and inflateProxies is false, the RIDs of proxies are added to this collection.
	 * @param traverseProxies	if true, contained proxies are added to result collection and then traversed for contents.
	 * @return the input collection of objects plus their entire containment tree.
	 */
	public static Set<EObject> getAllContainedObjects(Collection<EObject> eObjects,
		boolean inflateProxies, Collection<String> proxyRids, boolean traverseProxies)
	{
		// The inputs share one visited set, so overlapping trees are walked once.
		Set<EObject> containedObjects = new HashSet<EObject>();
		for (EObject eObject : eObjects)
		{
			getAllContainedObjects_(eObject, containedObjects, inflateProxies, proxyRids, traverseProxies);
		}
		return containedObjects;
	}

	/**
	 * Get all _possibly_ referenced objects recursively, including containers,
	 * until no new objects are found.
	 *
	 * Note that these methods will NOT inflate any object that does not kick it in
	 * through the passed set.
	 *
	 * @param eObjects
	 * @return a set of all objects that the passed set has references to.
	 *
	 */
	public static Collection<EObject> getAllReferencedObjectsWithoutInflating(Collection<EObject> eObjects)
	{
		// Repeats until nothing new is found. For example, A refers to B and B refers to C. The
		// first pass gives result {A, B} with previous {A}. The loop then adds C, making {A, B,
		// C}, and the next pass adds nothing, so the loop stops. The result always contains the
		// input objects.
		Set<EObject> result = getReferencedObjectsWithoutInflating(eObjects);
		result.addAll(eObjects);

		Set<EObject> previousResult = new HashSet<EObject>();
		previousResult.addAll(eObjects);

		while(!previousResult.equals(result))
		{
			previousResult.addAll(result);
			result.addAll(getReferencedObjectsWithoutInflating(result));
		}
		return result;
	}

	private static Set<EObject> getReferencedObjectsWithoutInflating(Collection<EObject> eObjects)
	{
		Set<EObject> result = new HashSet<EObject>();
		for(Iterator<EObject> i = eObjects.iterator(); i.hasNext();)
		{
			EObject eObject = i.next();
			result.addAll(getReferencedObjectsWithoutInflating(eObject));
		}
		return result;
	}

	/**
	 * Return the namespace URI of the given EObject's model package.
	 * @param eObject
	 * @return the model's URI
	 */
	public static String getPackageUri(EObject eObject)
	{
		return eObject.eClass().getEPackage().getNsURI();
	}

	/**
	 * Set the lockId on the object.
	 * @param eObject	an instance of any given class.
	 * @param lockId	a lockId value.
	 */
	public static void setLockId(EObject eObject, Integer lockId)
	{
		eObject.eSet(BaseAttributes.getLockIdAttribute(), lockId);
	}

	/**
	 * This is a convenient method for resetting the lockId on an object.
	 * @param eObject	an instance of any given class.
	 */
	public static void resetLockId(EObject eObject)
	{
		// 0 is the reset value of the lock id.
		setLockId(eObject, 0);
	}

	/**
	 * Get the lockId of the object.
	 * @param eObject	an instance of any given class.
	 * @return the lockId of the eObject.
	 */
	public static Integer getLockId(EObject eObject)
	{
		// A class that does not carry the shared lock id attribute makes the read throw
		// IllegalArgumentException. The attribute is then looked up by the name OPTIMISTIC_LOCK_ID
		// on the object's own class.
		EAttribute eAttribute = BaseAttributes.getLockIdAttribute();
	    try
		{
	    	return (Integer) getFeatureValue(eObject, eAttribute);
		}
		catch (IllegalArgumentException e)
		{
			eAttribute = (EAttribute) eObject.eClass().getEStructuralFeature(BaseAttributes.OPTIMISTIC_LOCK_ID);
			return (Integer) eObject.eGet(eAttribute);
		}
	}

	public static void setCreatedByUser(EObject eObject, String val)
	{
		EAttribute eAttribute = (EAttribute) eObject.eClass().getEStructuralFeature(BaseAttributes.CREATED_BY_USER);
		eObject.eSet(eAttribute, val);
	}

	public static void setCreatedTimestamp(EObject eObject, Date val)
	{
		EAttribute eAttribute = (EAttribute) eObject.eClass().getEStructuralFeature(BaseAttributes.CREATED_TIMESTAMP);
		eObject.eSet(eAttribute, val);
	}

	public static void setModifiedByUser(EObject eObject, String val)
	{
		EAttribute eAttribute = (EAttribute) eObject.eClass().getEStructuralFeature(BaseAttributes.MODIFIED_BY_USER);
		eObject.eSet(eAttribute, val);
	}

	public static void setModificationTimestamp(EObject eObject, Date val)
	{
		EAttribute eAttribute = (EAttribute) eObject.eClass().getEStructuralFeature(BaseAttributes.MODIFIED_TIMESTAMP);
		eObject.eSet(eAttribute, val);
	}

	/**
	 * Find the eContainer() of the EObject that is annotated as
	 * lockingRoot. If the EObject itself is annotated as lockingRoot
	 * we just return the EObject.
	 *
	 * @param eObject	an instance of some model's class.
	 * @return the locking root of the eObject.
	 */
	public static EObject findRootOfLocking(EObject eObject)
	{
		//	is this object a root of locking?
		if (AnnotationUtils.isRootOfLocking(eObject))
		{
			return eObject;
		}

		EObject container = eObject.eContainer();
		//	if no container: eObject is root:
		if (container == null)
		{
			return eObject;
		}

		EClass containerEClass = container.eClass();
		//	is object locked by root?
		if (AnnotationUtils.isLockedByRoot(containerEClass))
		{
			return findRootOfLocking(container);
		}

		//	is container root of locking?
		if (AnnotationUtils.isRootOfLocking(containerEClass))
		{
			return container;
		}

		return eObject;
	}

	/**
	 * Returns null for a null object. A proxy's RID comes straight from its store, so no attribute
	 * is read. Otherwise the shared RID attribute is tried first, and a class without it falls
	 * back to its own REPOSITORY_ID attribute by name. It throws only when neither exists.
	 */
	public static String getEObjectId(EObject eObject)
	throws IdAttributeNotFoundException
	{
		if (eObject == null)
		{
			return null;
		}
		String objectID = null;
		if (isProxy(eObject))
		{
			XMetaEStoreImpl eStore = ((XMetaEStoreEObjectImpl) eObject).getXMetaEStore();
			objectID = eStore.getRid();
		}
		else
		{
			EAttribute ridAttr = BaseAttributes.getRidAttribute();
			try
			{
				objectID = getEObjectId(eObject, ridAttr);
			}
			catch(IllegalArgumentException iae)
			{
				// fall back to getting an EString attribute
				ridAttr = (EAttribute)eObject.eClass().getEStructuralFeature(BaseAttributes.REPOSITORY_ID);
				if(ridAttr != null)
				{
					objectID = (String)eObject.eGet(ridAttr);
				}
				else
				{
					throw new IdAttributeNotFoundException("ID attribute not found on " + eObject);
				}
			}
		}

		return objectID;
	}

	/**
	 * An empty RID counts as no RID. A class with no RID attribute at all is logged and reported
	 * as having one (true).
	 */
	public static boolean hasRidValue(EObject object)
	{
		try
		{
			String rid = getEObjectId(object);
			return (rid != null && rid.length() != 0);
		}
		catch (IdAttributeNotFoundException e)
		{
			logger_.log(Level.SEVERE, "Object does not have a RID attribute", e);
			return true;
		}
	}

	/**
	 * Get this object's RID directly from its EStore.
	 *
	 * If the object is not an XMetaEStoreEObjectImpl, the ClassCastException is caught
	 * and the RID is read through getEObjectId(EObject) instead.
	 *
	 * @param eobj	object to introspect
	 * @return RID value.
	 */
	public static String getEStoreRid(EObject eobj)
	{
		String rid = null;
		try
		{
			XMetaEStoreImpl estore = ((XMetaEStoreEObjectImpl) eobj).getXMetaEStore();
			if (estore.isProxy())
			{
				rid = estore.getRid();
			}
			else
			{
				rid = (String) estore.getRawValue(BaseAttributes.getRidAttribute());
			}
		}
		catch (ClassCastException cce)
		{
			if (logger_.isLoggable(Level.FINER))
			{
				logger_.log(Level.FINE, "Cast error for " + eobj + "; using alternate RID getter", cce);
			}
			else
			{
				logger_.log(Level.FINE, "Cast error for " + eobj + "; using alternate RID getter");
			}
			try
			{
				rid = getEObjectId(eobj);
			}
			catch (IdAttributeNotFoundException e)
			{
				if (logger_.isLoggable(Level.FINER))
				{
					logger_.log(Level.SEVERE, "Error getting RID for " + getEObjectDebugString(eobj), e);
				}
				else
				{
					logger_.log(Level.SEVERE, "Error getting RID for " + getEObjectDebugString(eobj));
				}
			}
		}

		return rid;
	}

	public static String getEObjectDebugString(EObject eobj)
	{
		StringBuilder sb = new StringBuilder();
		try
		{
			// Any failure is logged at FINE and whatever was built so far is returned, so building
			// a debug string never throws.
			sb.append(eobj.getClass().getSimpleName());

			//	identity hash code
			sb.append('@').append(Integer.toHexString(eobj.hashCode()));
			
			EClass eclass = eobj.eClass();
			if (eclass != null)
			{
				sb.append(" (");
				sb.append(XMetaUtils.getQualifiedName(eclass));
				sb.append(')');
			}
	    }
		catch (Throwable t)
		{
			logger_.log(Level.FINE, "Error getting details for " + eobj, t);
	    }

		return sb.toString();
	}

	/**
	 * Return a debug-level string representation of EObject, including its RID when available.
	 */
	public static String getEObjectDebugRidString(EObject eobj)
	{
		// Without a RID, or without an ID attribute, this returns the plain debug string.
		if (eobj == null)
		{
			return "null";
		}

		try
		{
			String rid = getEObjectId(eobj);
			if (rid != null)
			{
				StringBuilder sb = new StringBuilder();
				sb.append(getEObjectDebugString(eobj)).append(" (").append(rid).append(')');
				return sb.toString();
			}
		}
		catch (IdAttributeNotFoundException ignore)
		{
			// fall through
		}

		return getEObjectDebugString(eobj);
	}

	/**
	 * Null unless the object's class is locked by root. The value is read by the attribute name
	 * "_xmeta_lockingRoot" through getFeatureValue.
	 */
	public static String getLockingRootRid(EObject eObject)
	{
		String lockingRootAttrRid = null;

		if (AnnotationUtils.isLockedByRoot(eObject))
		{
			EClass eClass = eObject.eClass();

			final EAttribute attr = (EAttribute) eClass.getEStructuralFeature("_xmeta_lockingRoot");

			lockingRootAttrRid = (String) getFeatureValue(eObject, attr);
		}

		return lockingRootAttrRid;
	}

	/**
	 * This method finds the locking root of an object.
	 * It checks for cases of inconsistent _xmeta_lockingRoot value.
	 *
	 * @param eObject
	 * @return the locking root EObject for the given object
	 * @throws LockingRootInconsistentException if the locking root for the given object is not in sync with the value stored
	 * 						   in its lockingRoot attribute
	 */
	public static EObject getLockingRoot(EObject eObject)
		throws LockingRootInconsistentException
	{
		EObject lockingRoot = findRootOfLocking(eObject);

		String lockingRootAttrRid = getLockingRootRid(eObject);

		String lockingRootRid;
		try
		{
			lockingRootRid = getEObjectId(lockingRoot);
		}
		catch (IdAttributeNotFoundException e)
		{
			throw new LockingRootInconsistentException(e);
		}

		if (lockingRootRid != null && lockingRootAttrRid != null && !lockingRootRid.equals(lockingRootAttrRid))
		{
			String eobjRid = "";
			try
			{
				eobjRid = getEObjectId(eObject);
			}
			catch (IdAttributeNotFoundException ignore)
			{
			}
			String msg = "Value of lockingRoot attribute (" + lockingRootAttrRid + ") does not match " +
				"RID of in-memory locking root object (" + lockingRootRid + "). " +
				"The " + eObject.eClass().getName() +
				" object (" + eobjRid + ") in memory is out-of-sync " +
				"with the database and cannot be locked";
			throw new LockingRootInconsistentException(msg);
		}

		return lockingRoot;
	}

	/**
	 * @param eObject is the object in question
	 * @return true is object is a proxy, otherwise false
	 */
	public static boolean isProxy(EObject eObject)
	{
		XMetaEStoreImpl xmetaEStore = getXMetaEStore(eObject);

		return (xmetaEStore != null) && xmetaEStore.isProxy();
	}

	/**
	 * @param eObject is the object in question
	 * @return true if the object has no XMeta EStore or its EStore is inflated, otherwise false
	 */
	public static boolean isInflated(EObject eObject)
	{
		XMetaEStoreImpl xmetaEStore = getXMetaEStore(eObject);

		return (xmetaEStore == null) || xmetaEStore.isInflated();
	}

	public static boolean isInflating(EObject eObject)
	{
		XMetaEStoreImpl xmetaEStore = getXMetaEStore(eObject);

		return (xmetaEStore != null) && xmetaEStore.isLoading();
	}

	/**
	 * This method returns the associated store proxy strategy of
	 * EObject. It returns null if there is no associated proxy strategy.
	 *
	 * @param eObject is the EObject in question
	 * @return the associate proxy strategy, otherwise null is returned.
	 */
	public static IProxyStrategy getProxyStrategy(EObject eObject)
	{
		XMetaEStoreImpl xmetaEStore = getXMetaEStore(eObject);

		if(xmetaEStore != null)
		{
			return (xmetaEStore.getProxyStrategy());
		}

		return null;
	}

	/**
	 * This method returns the corresponding EStore, or null if the object
	 * is not an XMetaEStoreEObjectImpl.
	 *
	 * @param eObject is the EObject in question.
	 * @return XMetaEStoreImpl of eObject.
	 */
	public static XMetaEStoreImpl getXMetaEStore(EObject eObject)
	{
		XMetaEStoreImpl result = null;

		if(eObject instanceof XMetaEStoreEObjectImpl)
		{
			result = ((XMetaEStoreEObjectImpl) eObject).getXMetaEStore();
		}

		return result;
	}

	/**
	 * True only for exactly EPackageImpl; subclasses of it, such as generated packages, give
	 * false.
	 */
	public static boolean isDynamic(EPackage epackage)
	{
		return epackage.getClass().equals(EPackageImpl.class);
	}

	/**
	 * Clear any model classifier that cannot be loaded.
	 * @param epackage
	 */
	public static void resolveAvailableGeneratedClasses(EPackage epackage)
	{
		// Class.forName uses this class's loader. A classifier whose instance class cannot be
		// loaded there loses both its instance class and its name. Classifiers without an instance
		// class name are skipped.
		for (EClassifier eclassifier : epackage.getEClassifiers())
		{
			String instanceClassName = eclassifier.getInstanceClassName();
			if (instanceClassName == null)
			{
				continue;
			}
			try
			{
				Class.forName(instanceClassName);
			}
			catch (ClassNotFoundException e)
			{
				//	Using available generated classes:
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.log(Level.FINE,
					"Error loading instance class " + instanceClassName + " for model " + epackage.getNsURI(), e);
				}
				eclassifier.setInstanceClass(null);
				eclassifier.setInstanceClassName(null);
			}
		}
	}

    public static boolean isNavigateOnly(EReference eReference)
    {
    	return AnnotationUtils.isReferenceNavigateOnly(eReference);
    }

	public static boolean isWeakReference(EReference eReference)
	{
		return AnnotationUtils.isReferenceWeakReference(eReference);
	}

	/**
	 * Rules in order: no opposite means true, and many-to-many means true. Otherwise the answer is
	 * the intermediate-table annotation on either end.
	 */
	public static boolean isIntermediateTable(EReference eReference)
	{
		EReference eOpposite = eReference.getEOpposite();
		if (eOpposite == null)
		{
			return true;
		}
		if (eReference.isMany() && eOpposite.isMany())
		{
			return true;
		}
		boolean isIntermediateTable = checkIntermediateTable(eReference);
		if (!isIntermediateTable)
		{
			isIntermediateTable = checkIntermediateTable(eOpposite);
		}

		return isIntermediateTable;
	}

	public static boolean checkIntermediateTable(EReference eReference)
	{
		return AnnotationUtils.isReferenceIntermediateTable(eReference);
	}

	/**
	 * Returns the xmeta ID (rid) for the given EObject.
	 * @param eObject
	 * @param idFeature
	 * @return String the id
	 * @throws IdAttributeNotFoundException
	 */
	private static String getEObjectId(EObject eObject, EStructuralFeature idFeature)
	throws IdAttributeNotFoundException
	{
		if (idFeature != null)
		{
	        Object idValue = getFeatureValue(eObject, idFeature);
	    	if (idValue instanceof String)
	        {
	    		return (String) idValue;
	        }
	    	else if (idValue == null)
	    	{
	    		return null;
	    	}
	    	else
			{
				logger_.severe(
					"Invalid " + idValue.getClass() + " value for " + idFeature.getName() + " on " + eObject + ": " + idValue);
			}
		}

		throw new IdAttributeNotFoundException("Unable to find ID attribute for " + getEObjectDebugString(eObject));
	}

	/**
	 * Get all _possibly_ referenced objects given an individual eObject:
	 * the values of all its references plus its container.
     * @param eObject
     */
    @SuppressWarnings("unchecked")
    private static Collection<EObject> getReferencedObjectsWithoutInflating(EObject eObject)
    {
    	Collection<EObject> refdObjects = new LinkedList<EObject>();
    	XMetaEStoreState currentState = null;

    	if(isProxy(eObject))
    	{
    		currentState = ((XMetaEStoreEObjectImpl)eObject).setState(XMetaEStoreState.INFLATING);
    	}

    	//	get all defined features, including inherited features:
    	Collection<EReference> refs = eObject.eClass().getEAllReferences();

    	for(Iterator<EReference> it = refs.iterator(); it.hasNext();)
    	{
    		EReference eRef = it.next();
    		Object o = getFeatureValue(eObject, eRef);

			if (o instanceof EObject)
    		{
    			refdObjects.add((EObject) o);
    		}
			else if (o instanceof Collection)
    		{
				refdObjects.addAll((Collection<EObject>) o);
    		}
    	}

    	EObject container = eObject.eContainer();
    	if (container != null)
    	{
    		refdObjects.add(container);
    	}

    	if(isProxy(eObject))
    	{
    		((XMetaEStoreEObjectImpl) eObject).setState(currentState);
    	}

        return refdObjects;
    }

	/**
	 * A reference with no opposite that is not containment changes only src, so the target is left
	 * alone. Otherwise clearing the value also touches the target's side, so a proxy target is
	 * marked INFLATING for that call and its old state is put back afterwards.
	 */
	public static void unsetReferenceWithoutInflating(EObject src, EReference ref, EObject trg)
	{
		if (ref.getEOpposite() == null && !ref.isContainment())
		{
			src.eSet(ref, null);
		}
		else
		{
			XMetaEStoreState currentState = null;
			if (isProxy(trg))
			{
				currentState = ((XMetaEStoreEObjectImpl) trg).setState(XMetaEStoreState.INFLATING);
			}
			src.eSet(ref, null);
			if (isProxy(trg))
			{
				((XMetaEStoreEObjectImpl) trg).setState(currentState);
			}
		}
	}
	
	@SuppressWarnings("unchecked")
	public static void unsetReferenceWithoutInflating(EObject src, EReference ref, List<? extends EObject> trgs)
	{
		if (ref.getEOpposite() == null && !ref.isContainment())
		{
			((List<EObject>)(getFeatureValue(src, ref))).removeAll(trgs);
		}
		else
		{
			int num = trgs.size();
			XMetaEStoreState[] currentStates = new XMetaEStoreState[num];
			for (int i = 0; i < num; ++i)
			{
				EObject eobj = trgs.get(i);
				if (isProxy(eobj))
				{
					currentStates[i] = ((XMetaEStoreEObjectImpl) eobj).setState(XMetaEStoreState.INFLATING);
				}
			}
			((List<EObject>)(getFeatureValue(src, ref))).removeAll(trgs);
			for (int i = 0; i < num; ++i)
			{
				EObject eobj = trgs.get(i);
				if (isProxy(eobj))
				{
					((XMetaEStoreEObjectImpl) eobj).setState(currentStates[i]);
				}
			}
		}
	}

	/**
	 * Detaching src also changes the container's containment list, so a proxy container is marked
	 * INFLATING meanwhile. A many-valued containment drops src from the list, and a single-valued
	 * one is set to null. Does nothing when src has no container.
	 */
	public static void unsetContainerWithoutInflating(EObject src)
	{
		EObject container = src.eContainer();
		if (container == null)
		{
			return;
		}
		EReference contRef = src.eContainmentFeature();
		XMetaEStoreState currentState = null;
		if (isProxy(container))
		{
			currentState = ((XMetaEStoreEObjectImpl) container).setState(XMetaEStoreState.INFLATING);
		}
		if (contRef.isMany())
		{
			@SuppressWarnings("unchecked")
			List<EObject>contained = (List<EObject>) getFeatureValue(container, contRef);
			contained.remove(src);
		}
		else
		{
			container.eSet(contRef, null);
		}
		if (isProxy(container))
		{
			((XMetaEStoreEObjectImpl) container).setState(currentState);
		}
	}

	/**
	 * Return a new EPackage holding the classes and enumerations of the given package,
	 * with classes, enumerations, features and operations sorted by name.
	 * @param ePackage
	 * @return EPackage
	 */
	public static EPackage sortEPackage(EPackage ePackage)
	{
		EList<EAnnotation> packageAnnotations = ePackage.getEAnnotations();
		EList<EClassifier> clasifiers = ePackage.getEClassifiers();
		EList<EClass> classes = new BasicEList<EClass>();
		EList<EClassifier> enumerations = new BasicEList<EClassifier>();

		for (int j = 0; j < clasifiers.size(); ++j)
		{
			EClassifier classifier = clasifiers.get(j);

			if (classifier instanceof EClass)
			{
				EClass eClass = (EClass) classifier;

				EList<EAttribute> attributes = new BasicEList<EAttribute>();
				EList<EReference> references = new BasicEList<EReference>();
				EList<EOperation> operations = new BasicEList<EOperation>();
				EList<EAnnotation> attributeAnnotation = null;
				EList<EAnnotation> referenceAnnotation = null;
				EAttribute eAttribute = null;
				EReference eReference = null;
				EList<EAnnotation> attributeAnnotationList = new BasicEList<EAnnotation>();

				EList<EAttribute> attributesList = eClass.getEAttributes();
				for (Iterator<EAttribute> it = attributesList.iterator(); it.hasNext();)
				{
					eAttribute = it.next();
					attributes.add(eAttribute);

					// sortAnnotation reorders each annotation's details in place, and that
					// reordering is the effect that matters here.
					attributeAnnotation = eAttribute.getEAnnotations();

					if (!attributeAnnotation.isEmpty())
					{
						attributeAnnotationList.add(sortAnnotation(attributeAnnotation));
					}
				}

				EList<EAnnotation> referenceAnnotationList = new BasicEList<EAnnotation>();
				EList<EReference> referencesList = eClass.getEReferences();
				for (Iterator<EReference> itr = referencesList.iterator(); itr.hasNext();)
				{
					eReference = itr.next();
					references.add(eReference);

					referenceAnnotation = eReference.getEAnnotations();

					if (!referenceAnnotation.isEmpty())
					{
						referenceAnnotationList.add(sortAnnotation(referenceAnnotation));
					}
				}

				EList<EOperation> operationsList = eClass.getEOperations();
				for (Iterator<EOperation> iterat = operationsList.iterator(); iterat.hasNext();)
				{
					operations.add(iterat.next());
				}

				EList<EAnnotation> classifierAnnotationList = new BasicEList<EAnnotation>();
				EList<EAnnotation> annotations = eClass.getEAnnotations();
				if (!annotations.isEmpty())
				{
					classifierAnnotationList.add(sortAnnotation(annotations));
				}

				Collections.sort(attributes, MODEL_ELEMENT_COMPARATOR);
				Collections.sort(references, MODEL_ELEMENT_COMPARATOR);
				Collections.sort(operations, MODEL_ELEMENT_COMPARATOR);

				eClass.getEStructuralFeatures().clear();
				eClass.getEStructuralFeatures().addAll(attributes);
				eClass.getEStructuralFeatures().addAll(references);

				eClass.getEOperations().clear();
				eClass.getEOperations().addAll(operations);

				//	adding Classifier annotations list into eClass
				eClass.getEAnnotations().addAll(classifierAnnotationList);

				classes.add(eClass);

			}

			if (classifier instanceof EEnum)
			{
				enumerations.add(classifier);
			}
		}

		Collections.sort(classes, MODEL_ELEMENT_COMPARATOR);
		Collections.sort(enumerations, MODEL_ELEMENT_COMPARATOR);

		//	adds EPackage annotations list into EPackage
		EList<EAnnotation> packageAnnaotationList = new BasicEList<EAnnotation>();
	    // Each package annotation is wrapped in a one-element list because sortAnnotation returns
	    // only the last annotation of its list.
	    for(Iterator<EAnnotation> itPkgAnnotations = packageAnnotations.iterator(); itPkgAnnotations.hasNext();)
	    {
	    	EAnnotation eAnnotation = itPkgAnnotations.next();
	        EList<EAnnotation> annotationList = new BasicEList<EAnnotation>();
	        annotationList.add(eAnnotation);
	        packageAnnaotationList.add(sortAnnotation(annotationList));
	    }

		final EPackage modified = EcoreFactory.eINSTANCE.createEPackage();
		modified.setName(ePackage.getName());
		modified.getEClassifiers().addAll(classes);
		modified.getEClassifiers().addAll(enumerations);
		modified.getEAnnotations().addAll(packageAnnaotationList);

		return modified;
	}

	/**
	 * Rebuilds each annotation's details in key order by clearing them and re-inserting from a
	 * TreeMap. For example, details b=1, a=2 become a=2, b=1. Returns the last annotation, or null
	 * for an empty list.
	 */
	private static EAnnotation sortAnnotation(EList<EAnnotation> annotationList)
	{
		EAnnotation eAnnotation = null;
	    for(Iterator<EAnnotation> itra = annotationList.iterator(); itra.hasNext();)
	    {
	    	eAnnotation = itra.next();
	        Map<String, String> annotationDetailsMap = eAnnotation.getDetails().map();

	        TreeMap<String, String> annotationTreeMap = new TreeMap<String, String>(annotationDetailsMap);
	        eAnnotation.getDetails().clear();
	        eAnnotation.getDetails().putAll(annotationTreeMap);
	    }

	    return eAnnotation;
	}

	/**
	 * Compares by name only and throws on a null name, so every element sorted with it must be
	 * named. Equal names keep their input order, because Collections.sort is stable.
	 */
	final static Comparator<ENamedElement> MODEL_ELEMENT_COMPARATOR = new Comparator<ENamedElement>()
	{
		public int compare(ENamedElement obj1, ENamedElement obj2)
		{
			String name1 = obj1.getName();
			String name2 = obj2.getName();
			return name1.compareTo(name2);
		}
	};

	/**
	 * Return the class part of a qualified reference name, i.e. the text
	 * before the first '.', or null if there is no '.'.
	 * @param qRefName
	 * @return the String
	 */
	public static String getClassName(String qRefName)
	{
	    int index = qRefName.indexOf('.');
	    String className = null;
	    if (index != -1)
	    {
	        className = qRefName.substring(0, index);
	    }
	    return className;
	}

	/**
	 * Return the reference part of a qualified reference name, i.e. the text
	 * after the first '.', or null if there is no '.'.
	 * @param qRefName
	 * @return the String
	 */
	public static String getReferenceName(String qRefName)
	{
	    int index = qRefName.indexOf('.');
	    String refName = null;
	    if (index != -1)
	    {
	        refName = qRefName.substring(index+1, qRefName.length());
	    }
	    return refName;
	}

	/**
	 * Marks every proxy container from the nearest one outward as INFLATING and returns their old
	 * states in that same order. Non-proxy containers add no entry. Pair every call with
	 * restoreContainerTreeLoadingState on the same object.
	 */
	public static List<XMetaEStoreState> setContainerTreeAsLoading(EObject eObject)
	{
		List<XMetaEStoreState> wasLoading = new ArrayList<XMetaEStoreState>();
		EObject container = eObject.eContainer();
		while (container != null)
		{
			if (isProxy(container))
			{
				XMetaEStoreState state = ((XMetaEStoreEObjectImpl) container).setState(XMetaEStoreState.INFLATING);
				wasLoading.add(state);
			}
			container = container.eContainer();
		}

		return wasLoading;
	}

	/**
	 * Consumes previousState in the order setContainerTreeAsLoading produced it. The container
	 * chain and which containers are proxies must not change between the two calls, or states are
	 * handed to the wrong containers or the iterator runs out. The next container is read before
	 * the state is changed.
	 */
	public static void restoreContainerTreeLoadingState(EObject eObject, List<XMetaEStoreState> previousState)
	{
		Iterator<XMetaEStoreState> iterator = previousState.iterator();

		EObject container = eObject.eContainer();
		while (container != null)
		{
			EObject nextContainer = container.eContainer();
			if (isProxy(container))
			{
				((XMetaEStoreEObjectImpl) container).setState(iterator.next());
			}
			container = nextContainer;
		}
	}

	/**
	 * Checks whether a list of Enumerator has an Enumerator with a given value.
	 * You may argue that any other Enumerator in the package can be used as the value
	 * because they all have matching ordinal values. I am comparing name and value to
	 * be sure that the used value is, in fact, the value (as opposed to the name mapping
	 * to the right ordinal).
	 */
	public static boolean eListofEnumsContainsEnum(List<? extends Enumerator> list, Enumerator enum1)
	{
		for (Iterator<? extends Enumerator> i = list.iterator(); i.hasNext();)
		{
			Enumerator foundEnum = i.next();
			// Both name and value must match, so an enumerator with the same value but another
			// name is not counted.
			if (foundEnum.getName().equals(enum1.getName()) && foundEnum.getValue() == enum1.getValue())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * This APi is used to associate the proxy strategy with it for inflation.
	 * @param eObject				is the proxy in question.
	 * @param proxyStrategy	is the strategy
	 * @throws InvalidParameterException if eObject is not a proxy.
	 */
	public static void setProxyStrategy(EObject eObject, IProxyStrategy proxyStrategy)
	throws InvalidParameterException
	{
		// Only proxies take a strategy; the cast below relies on this check.
		if(!isProxy(eObject))
		{
			throw new InvalidParameterException("eObject must be a proxy.");
		}

		((XMetaEStoreEObjectImpl) eObject).getXMetaEStore().setProxyStrategy(proxyStrategy);
	}

	/**
	 * This APi is used to associate the Proxy Resolver with it for inflation.
	 * @param eObject				is the proxy in question.
	 * @param proxyResolver	is the resolver
	 * @throws InvalidParameterException if eObject is not a proxy.
	 */
	public static void setProxyResolver(EObject eObject, IProxyResolver proxyResolver)
	throws InvalidParameterException
	{
		if(!isProxy(eObject))
		{
			throw new InvalidParameterException("eObject must be a proxy.");
		}

		((XMetaEStoreEObjectImpl) eObject).getXMetaEStore().setProxyResolver(proxyResolver);
	}

	/**
	 * Inject the Ecore models into the EPackage registry.
	 */
	public static void initializeEcoreModels()
	{
		// Reading each eINSTANCE initializes that package before it is checked against the
		// registry.
		XMLTypePackage type_pkg = XMLTypePackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(type_pkg.getNsURI(), type_pkg);

		XMLNamespacePackage ns_pkg = XMLNamespacePackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(ns_pkg.getNsURI(), ns_pkg);

		EcorePackage ecore_pkg = EcorePackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(ecore_pkg.getNsURI(), ecore_pkg);
	}

	/**
	 * Initialize XMeta Platform:
	 *	1. XMetaModelUpgradePackage
	 */
	public static void initializeXMetaSDK()
	{
		// The runtime is initialized before the upgrade package is touched.
		XMetaUtils.initializeXMetaRuntime();
		
		XMetaModelUpgradePackage xmetaModelUpgradePkg = XMetaModelUpgradePackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(xmetaModelUpgradePkg.getNsURI(), xmetaModelUpgradePkg);
	}

	/**
	 * This method is used by Xmeta persisters to convert values of EObject/Enumerator types into second tier
	 * objects. This method should be used when preparing a value for propagating over the wire.
	 */
	public static Object convertToSerializableForm(Object o)
	throws InvalidUsageException
	{
		// Enumerators become their int value and EObjects their RID, which may be null. Lists are
		// converted element by element, including nested lists; an empty list becomes the shared
		// immutable empty list. Any other value is returned unchanged.
		if(o instanceof Enumerator)
		{
			Enumerator value = (Enumerator)o;
			return value.getValue();
		}
		else if (o instanceof EObject)
		{
			return EObjectUtils.getEStoreRid((EObject) o);
		}
		else if(o instanceof List)
		{
			List list = (List)o;
			if (list.size() == 0)
			{
				return Collections.emptyList();
			}
			List<Object> result = new ArrayList<Object>(list.size());
			for (Object objectInList : list)
			{
				result.add(convertToSerializableForm(objectInList));
			}
			return result;
		}

		return o;
	}

	/**
	 * Marker stored in the EStore for a feature that was explicitly set to null.
	 */
	public static final Object NIL = EStructuralFeature.Internal.DynamicValueHolder.NIL;

	/**
	 * NIL means the feature was set to null explicitly, so null is returned. A raw null means the
	 * feature was never set. A many-valued feature then yields the shared EMPTY_ELIST, which
	 * callers must not modify, and a single-valued one yields the feature's default.
	 */
	public static Object getXmetaEstoreFeatureValue(XMetaEStoreImpl estore, EStructuralFeature feature)
	{
		Object value = estore.getRawValue(feature);
		if (value == NIL)
		{
			return null;
		}
		else if (value == null)
		{
			if (feature.isMany())
			{
				return EMPTY_ELIST;
			}
			return feature.getDefaultValue();
		}
		return value;
	}

	/**
	 * Reads the raw store value only for an XMeta store object whose store is INFLATED, for a
	 * feature with a non-negative id that is not a container reference. Every other case, proxies
	 * included, goes through eGet.
	 */
	public static Object getFeatureValue(EObject eObject, EStructuralFeature feature)
	{
		if (valueIsInEStoreArray(feature, eObject))
		{
			if (feature.getFeatureID() >= 0)
			{
				XMetaEStoreImpl estore = ((XMetaEStoreEObjectImpl) eObject).getXMetaEStore();
				if (estore.getState() == XMetaEStoreState.INFLATED)
				{
					return getXmetaEstoreFeatureValue(estore, feature);
				}
			}
		}

		return eObject.eGet(feature);
	}

	/**
	 * Returns <code>true</code> if feature value is set without calling eGet(...) - 
	 * directly in EStoreEObjectImpl eSettings[...] array. Otherwise feature value is initialized 
	 * coresspondingly.
	 * 
	 * Container references are excluded, since reading them from the EStore array
	 * fails when feature.getFeatureID() returns '-1'.
	 * 
	 * @param feature
	 * @param eobj
	 * @return
	 */
	private static boolean valueIsInEStoreArray(EStructuralFeature feature, EObject eobj)
	{
		if (feature instanceof EReference && ((EReference) feature).isContainer())
		{
			return false;
		}

		return eobj instanceof XMetaEStoreEObjectImpl;
	}

	/**
	 * This is a convenience method for getting this EObject's ForUpdate value.
	 * ForUpdate indicates a lock on one of the related objects affected but not
	 * directly loaded into the client.
	 * @param eobj
	 * @return the ForUpdate value stored on this estore
	 */
	public static ForUpdate getForUpdate(EObject eobj)
	{
		// Assumes an XMeta store object; any other EObject fails the cast.
		ForUpdate inflateForUpdate = ((XMetaEStoreEObjectImpl)eobj).getXMetaEStore().getInflateForUpdate();
		return inflateForUpdate;
	}

	/**
	 * This method compares two EClass, from same EPackage or from
	 * different EPackages, and will look at their namespace and class
	 * name and will return true if both are matching.
	 *
	 * @param eClass1 The EClass required for comparison.
	 * @param eClass2 EClass to compare with.
	 * @return true if EClass are same, false otherwise.
	 */
	public static boolean eClassesEqual(EClass eClass1, EClass eClass2)
	{
		// False when either class is null, even when both are. Otherwise equal means the same name
		// and the same package namespace URI, even across different EPackage instances.
		if (eClass1 != null && eClass2 != null)
		{
			if (!eClass1.getName().equals(eClass2.getName()))
			{
				return false;
			}

			if (!eClass1.getEPackage().getNsURI().equals(eClass2.getEPackage().getNsURI()))
			{
				return false;
			}

			return true;
		}

		return false;
	}

	public static Collection<JarFile> findJarsInSearchPath(String searchPath, String suffix)
	throws IOException
	{
	    // suffix is a regular expression that must match the whole file name, for example
	    // ".*\\.jar", not just its end.
	    Pattern pattern = Pattern.compile(suffix);
	    return findJarsInSearchPath(searchPath, Collections.singleton(pattern));
	}
	
	public static Collection<JarFile> findJarsInSearchPath(String searchPath, Collection<Pattern> patterns)
	throws IOException
	{
		// Splits on the platform path separator and also on ';', so both separator styles work. An
		// entry that is not a directory is used only if its file name matches a pattern. A
		// matching name that cannot be opened as a jar throws IOException. The caller owns the
		// returned JarFiles and must close them.
		StringTokenizer tokens = new StringTokenizer(searchPath, File.pathSeparator + ";");

		Collection<JarFile> jarFiles = new ArrayList<JarFile>();
		while (tokens.hasMoreTokens())
		{
			String token = tokens.nextToken();
			File pathname = new File(token);

			if (pathname.isDirectory())
			{
				findJarsInDirectory(pathname, patterns, jarFiles);
			}
			else if (matches(pathname.getName(), patterns))
			{
				jarFiles.add(new JarFile(pathname));
			}
		}

		return jarFiles;
	}

	public static boolean matches(String name, Collection<Pattern> patterns)
	{
		for (Pattern pattern: patterns)
		{
			Matcher matcher = pattern.matcher(name);

			if (matcher.matches())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Resolve a proxy model element by URI, looking up the model package
	 * through the given fetcher.
	 * @param <T>
	 * @param elem
	 * @param pkgLookup
	 */
	@SuppressWarnings("unchecked")
	public static <T extends EModelElement> T resolveModelElement(T elem, final IEPackageFetcher pkgLookup)
	{
		if (elem == null || !elem.eIsProxy())
		{
			return elem;
		}

		// Only getEObject is supported. It serves the proxy resolution by looking up the package
		// through pkgLookup; every other ResourceSet method throws.
		ResourceSet rset = new ResourceSet()
		{
			public EList<Adapter> eAdapters()
			{
				throw new UnsupportedOperationException();
			}

			public boolean eDeliver()
			{
				throw new UnsupportedOperationException();
			}

			public void eSetDeliver(boolean deliver)
			{
				throw new UnsupportedOperationException();
			}

			public void eNotify(Notification notification)
			{
				throw new UnsupportedOperationException();
			}

			public EList<Resource> getResources()
			{
				throw new UnsupportedOperationException();
			}

			public TreeIterator<Notifier> getAllContents()
			{
				throw new UnsupportedOperationException();
			}

			public EList<AdapterFactory> getAdapterFactories()
			{
				throw new UnsupportedOperationException();
			}

			public Map<Object, Object> getLoadOptions()
			{
				throw new UnsupportedOperationException();
			}

			public EObject getEObject(URI uri, boolean loadOnDemand)
			{
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.fine("Resolving '" + uri + "', demand=" + loadOnDemand);
				}

				String nsUri = uri.trimFragment().toString();

				EPackage pkg = null;
				try
				{
					pkg = pkgLookup.getRegisteredModel(nsUri);
				}
				catch (Exception e)
				{
					logger_.log(Level.FINE, "Error locating " + nsUri, e);
				}

				if (pkg != null)
				{
					// Fragment forms: empty or "/" returns the package. "//Table" returns that
					// classifier, and "//Table/columns" returns that feature of the class. More
					// segments are rejected. Lookup errors are logged and treated as a missing
					// model.
					String fragment = uri.fragment();
					if (fragment == null || fragment.length() == 0 || "/".equals(fragment))
					{
						return pkg;
					}

					if (fragment.startsWith("//") && fragment.length() > 2)
					{
						String[] frags = fragment.substring(2).split("/");
						if (frags.length > 2)
						{
							logger_.warning("Invalid fragment '" + fragment + "' for URI " + nsUri);
						}
						else
						{
							EClassifier cls = pkg.getEClassifier(frags[0]);
							if (cls != null)
							{
								if (frags.length == 1)
								{
									return cls;
								}
								if (cls instanceof EClass)
								{
									EStructuralFeature feat = ((EClass) cls).getEStructuralFeature(frags[1]);
									if (feat != null)
									{
										return feat;
									}
									else
									{
										logger_.fine("Feature not found '" + frags[0] + "' in " + nsUri);
									}
								}
								else
								{
									logger_.fine("Unexpected non-class '" + cls + "' in " + nsUri);
								}
							}
							else
							{
								logger_.fine("Unexpected classifier '" + frags[0] + "' in " + nsUri);
							}
						}
					}
					else
					{
						logger_.warning("Unexpected fragment '" + fragment + "' for URI " + nsUri);
					}
				}
				else
				{
					logger_.fine("Model not found: " + nsUri);
				}
				return null;
			}

			public Resource getResource(URI uri, boolean loadOnDemand)
			{
				throw new UnsupportedOperationException();
			}

			public Resource createResource(URI uri)
			{
				throw new UnsupportedOperationException();
			}

			public Resource createResource(URI uri, String contentType)
			{
				throw new UnsupportedOperationException();
			}
	
			public Resource.Factory.Registry getResourceFactoryRegistry()
			{
				throw new UnsupportedOperationException();
			}
	
			public void setResourceFactoryRegistry(Resource.Factory.Registry resourceFactoryRegistry)
			{
				throw new UnsupportedOperationException();
			}

			public URIConverter getURIConverter()
			{
				throw new UnsupportedOperationException();
			}

			public void setURIConverter(URIConverter converter)
			{
				throw new UnsupportedOperationException();
			}

			public org.eclipse.emf.ecore.EPackage.Registry getPackageRegistry()
			{
				throw new UnsupportedOperationException();
			}

			public void setPackageRegistry(org.eclipse.emf.ecore.EPackage.Registry packageRegistry)
			{
				throw new UnsupportedOperationException();
			}
		};

		EObject resolved = EcoreUtil.resolve(elem, rset);

		if (resolved == null)
		{
			if (logger_.isLoggable(Level.FINE))
			{
				logger_.fine("eProxy " + elem + " resolved to null");
			}
			return elem;
		}
		// A result of a different EClass is rejected and the unresolved proxy is returned, as for
		// a null result.
		if (resolved.eClass() != elem.eClass())
		{
			logger_.warning("eProxy " + elem + " resolved to different type: " + resolved);
			return elem;
		}

		return (T) resolved;
	}

	public static EClass getType(EReference ref)
	{
		EClass cls = ref.getEReferenceType();
		// ECONTAINER_FEATURE is expected to have no type, so it is not logged.
		if (cls == null && ref != BaseAttributes.ECONTAINER_FEATURE)
		{
			logger_.severe("Reference " + ref + " has null type");
		}
		return cls;
	}

	public static EPackage getTypeModel(EReference ref)
	{
		EClass cls = EObjectUtils.getType(ref);
		EPackage pkg = (cls == null) ? null : cls.getEPackage();
		if (pkg == null && ref != BaseAttributes.ECONTAINER_FEATURE)
		{
			logger_.severe("Target type " + cls + " of reference " + ref + " has null package");
		}
		return pkg;
	}

	public static EClass getContainingType(EStructuralFeature feat)
	{
		EClass cls = feat.getEContainingClass();
		if (cls == null && feat != BaseAttributes.ECONTAINER_FEATURE)
		{
			logger_.severe("Feature " + feat + " has null containing type");
		}
		return cls;
	}

	public static EPackage getContainingTypeModel(EStructuralFeature feat)
	{
		EClass cls = getContainingType(feat);
		EPackage pkg = (cls == null) ? null : cls.getEPackage();
		if (pkg == null && feat != BaseAttributes.ECONTAINER_FEATURE)
		{
			logger_.severe("Containing type " + cls + " of feature " + feat + " has null package");
		}
		return pkg;
	}

    /**
     * Looks only at the directory's direct entries, not subdirectories. A null patterns collection
     * accepts every entry. An unreadable directory yields no files.
     */
    public static void findJarsInDirectory(File directory, final Collection<Pattern> patterns, Collection<JarFile> jarFiles)
    throws IOException
    {
        FilenameFilter filter =
        	new FilenameFilter()
	        {
	    		public boolean accept(File dir, String name)
	    		{
	    			if (patterns == null)
	    			{
	    				return true;
	    			}
	    			return matches(name, patterns);
	    		}
	        };

        File[] filelist = directory.listFiles(filter);
        for(int i=0, noOfFiles=filelist==null ? 0 : filelist.length; i < noOfFiles; i++)
        {
        	jarFiles.add(new JarFile(filelist[i]));
        }
    }

    //	avoid creating more than one empty EL
    @SuppressWarnings("rawtypes")
	private final static EList<?> EMPTY_ELIST = new EmptyEList();
    /**
     * A fixed empty list. get and both move methods always throw NoSuchElementException, and
     * adding fails through AbstractList, so one instance can be shared by every caller.
     */
    private static class EmptyEList<E> extends AbstractList<E> implements EList<E>
    {
    	EmptyEList()
    	{
    		super();
    	}

		@Override
		public E get(int index)
		{
			throw new NoSuchElementException();
		}

		@Override
		public int size()
		{
			return 0;
		}

		public void move(int newPosition, E object)
		{
			throw new NoSuchElementException();
		}

		@Override
		public E move(int newPosition, int oldPosition)
		{
			throw new NoSuchElementException();
		}

		/**
		 * Returns the shared instance so that deserializing does not make a second empty list.
		 */
		private Object readResolve()
		{
			return EObjectUtils.EMPTY_ELIST;
		}
    }
}
