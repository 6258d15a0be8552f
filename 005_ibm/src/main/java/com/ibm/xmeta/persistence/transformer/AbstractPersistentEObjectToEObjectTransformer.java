package com.ibm.xmeta.persistence.transformer;

import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.InconsistentGraphReadException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyContext;
import com.ibm.xmeta.emf.estore.ProxyStrategyContextReference;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.EObjectFactoryException;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.XMetaEObjectFactory;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.persistence.IPersistence;
import com.ibm.xmeta.persistence.ObjectTransformerException;
import com.ibm.xmeta.persistence.PersistenceConfiguration;
import com.ibm.xmeta.persistence.PersistenceException;
import com.ibm.xmeta.persistence.PersistentEObject;
import com.ibm.xmeta.persistence.basic.BasicPersistence;
import com.ibm.xmeta.persistence.basic.BasicPersistenceTransformCache;
import com.ibm.xmeta.persistence.basic.ObjectTransformerMap;
import com.ibm.xmeta.pm.orm.impl.OrmModelRegistry;
import com.ibm.xmeta.util.collection.CollectionContainsFilter;
import com.ibm.xmeta.util.collection.CollectionFilter;
import com.ibm.xmeta.util.collection.FilterException;
import com.ibm.xmeta.util.collection.WeakReferenceFilter;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;
import com.ibm.xmeta.util.id.IRIDGenerator;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Transforms a PersistentEObject to an EObject
 * 
 */

public abstract class AbstractPersistentEObjectToEObjectTransformer 
{

	private static final Logger logger_ = Logger.getLogger(
			AbstractPersistentEObjectToEObjectTransformer.class.getName()
		);

	/**
	 * Each flag is read from the global configuration on first use and kept for the life of this
	 * transformer; null means it has not been read yet.
	 */
	private Boolean checkForExistenceOnProxyCreation_ = null;
	private Boolean checkEListBeforeAddingReference_ = null;

	/**
	 * A failure to read the configuration surfaces as ObjectTransformerException. Later changes to
	 * the configuration are not seen once the flag is set.
	 */
	private boolean checkForExistenceOnProxyCreation()
		throws ObjectTransformerException
	{
		try 
		{
			if (checkForExistenceOnProxyCreation_ == null)
			{
				IConfiguration config = ConfigurationFactory.getGlobalConfiguration();
				PersistenceConfiguration c = new PersistenceConfiguration(config);
				checkForExistenceOnProxyCreation_ = c.getCheckForExistenceOnProxyCreation();
			}
			
			return checkForExistenceOnProxyCreation_;
		}
		catch (ConfigurationException e) 
		{
			throw new ObjectTransformerException(e);
		}
	}
	
	/**
	 * Cached on first use in the same way as the existence-check flag.
	 */
	private boolean checkEListBeforeAddingReference()
		throws ObjectTransformerException
	{
		if (checkEListBeforeAddingReference_ == null)
		{
			PersistenceConfiguration persistenceConfig = null;
			try 
			{
				IConfiguration config = ConfigurationFactory.getGlobalConfiguration();
				persistenceConfig = new PersistenceConfiguration(config);
			}
			catch (ConfigurationException e) {
				throw new ObjectTransformerException(e);
			}
			checkEListBeforeAddingReference_ = persistenceConfig.getCheckEListBeforeAddingReference();
		}
		
		return checkEListBeforeAddingReference_;
	}
	
	
	/**
	 * Gets the attribute value for <code>eAttribute</code> from <code>fromPObject</code>
	 * @param eAttribute The EMF EAttribute.
	 * @param fromPObject The persistent object to get the attribute value from.
	 * @return The object.
	 */
	protected abstract Object getAttributeValue(
			EAttribute eAttribute,
			PersistentEObject fromPObject
		) throws ObjectTransformerException;
	

	/**
	 * Gets the RID value for the multiplicity one reference <code>eReference</code> from 
	 * <code>fromPObject</code>.
	 * @param eReference The EReference to resolve. (This reference has multiplicity one.)
	 * @param fromPObject The persistent object from which to resolve the reference.
	 * @param context The transformation context.
	 * @return The RID of the target of the reference.
	 */
	protected abstract String getRidForMultiplicityOneReference(
			final EReference eReference,
			final PersistentEObject fromPObject,
			final ObjectTransformationContext context
		) throws ObjectTransformerException;


	/**
	 * Gets the RID values for the (1:n) reference <code>eReference</code> from 
	 * <code>fromPObject</code>.
	 * @param eReference The EReference to resolve. 
	 * @param fromPObject The persistent object from which to resolve the reference.
	 * @return A list of RIDs of the targets of the reference.
	 */
	protected abstract Collection<String> getRidsForOneToNReference(
			final EReference eReference,
			final PersistentEObject fromPObject
		) throws ObjectTransformerException;


	/**
	 * Gets the RID values for the (m:n) reference <code>eReference</code> from 
	 * <code>fromPObject</code>.
	 * @param eReference The EReference to resolve. 
	 * @param fromPObject The persistent object from which to resolve the reference.
	 * @return A list of RIDs of the targets of the reference.
	 */
	protected abstract Collection<String> getRidsForMtoNReference(
			final EReference eReference,
			final PersistentEObject fromPObject
		) throws ObjectTransformerException;			


	/**
	 * Transforms algorithm:<br>
	 * <br>
	 * check if object with rid already in xformCache, if not already transformed, then return that<br>
	 * <br>
	 * use "context OF PROXY" to decide if transform should stop<br>
	 * <br>
	 * check if I should create a proxy, if yes create EMFProxy but don't add/put it in any 
	 * collections yet, just return it - caller will add it in correct place<br>
	 * - if there is object with transform rid already in cache, then add.. no xform, just use 
	 * cached object<br>
	 * - if no object in cache, add new EMFProxy on behalf of XML?<br>
	 * <br>
	 * if not proxy, then create hollow EMF object and return it, then<br>
	 * call transform(ParmObj, HollowEMF), which will set values, then transform refs...
	 * 
	 * @param pObject
	 * @param transformationContext
	 * @return
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ObjectTransformerException
	 */
	public EObject transform(
			PersistentEObject pObject,	
			ObjectTransformationContext transformationContext
		) throws 
			InvalidUsageException, 
			DataAccessException,
			ObjectTransformerException
		{
		
		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("Transforming object from " + pObject);
		}
		
		// Without a strategy, makeProxy stays false and a full object is built.
		IProxyStrategy strategy = transformationContext.getProxyStrategy();
		boolean makeProxy = false;
		
		
		if (strategy != null)
		{
			ProxyStrategyContext context = transformationContext.getProxyStrategyContext();
			makeProxy = strategy.makeProxy(context);			
		}
		else
		{
			logger_.warning("Couldn't get proxy strategy from transformation context. Will not create proxies.");
		}

		BasicPersistenceTransformCache xformCache = 
				getXformCache(transformationContext);
		
		String rid = pObject.getRepositoryID();
		
		// One cache lookup per rid keeps a single EObject per rid. A cached proxy that must now be
		// full is filled in place rather than replaced, so anyone already holding it sees the
		// inflated object.
		EObject eObject = getObjectFromCache(xformCache, rid, transformationContext);
		
		if (eObject != null)
		{
			if(!makeProxy && EObjectUtils.isProxy(eObject))
			{
				transform(pObject, (XMetaEStoreEObjectImpl)eObject, transformationContext);
			}

			return eObject;
		}
		
		
		EObject container = loadContainer(pObject, null, transformationContext);
		// After loading the container, if our object is no more in our xformCache then we are inflating
		// So...
		// 1) we pick up from the xformCache our inflating object
		// 2) we manage this object because not proxy to avoid the recursion
		eObject = getObjectFromCache(xformCache, rid, transformationContext);
		// Loading the container may have transformed the container's own references, which can put
		// this rid into the cache. The lookup is repeated so that no second instance is created
		// for the same rid.
		if (eObject != null)
		{
			if(!makeProxy && EObjectUtils.isProxy(eObject))
			{
				transform(pObject, (XMetaEStoreEObjectImpl)eObject, transformationContext);
			}

			return eObject;
		}
		
		if (makeProxy)
		{
			eObject = createEObjectProxy(pObject, transformationContext);
			
		}
		else
		{
			// createEObject caches the new object before its attributes and references are
			// transformed. A reference cycle back to this rid then finds this instance instead of
			// recursing forever.
			eObject = createEObject(pObject, transformationContext);
			xformAttributes(pObject, eObject);
			xformReferences(pObject, eObject, transformationContext);
		}
		
		// A root is always linked into its container. Any other object is linked only when the
		// container is a proxy; a fully built container is left as it is.
		if (container != null)
		{
			
			boolean setContainer = transformationContext.isRoot();
			if (setContainer)
				{
					setContainer(eObject, pObject, container, transformationContext);
				}
			else
			{
				if (EObjectUtils.isProxy(container))
				{
					setContainer(eObject, pObject, container, transformationContext);
				}
			}
		}

		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("Transformed object from " + pObject + " to " + eObject);
		}
				
		return eObject;
	}
	

	/**
	 * @param eObject
	 * @param pObject
	 * @param container
	 * @param transformationContext
	 * @throws ObjectTransformerException
	 * @throws DataAccessException
	 */
	private void setContainer(
			EObject eObject, 
			PersistentEObject pObject, 
			EObject container, 
			ObjectTransformationContext transformationContext
		)
		throws 
			ObjectTransformerException,
			DataAccessException  
	{
		EReference eReference = null;
		try
		{

			// The container's persistent object is looked for in order: the source object on the
			// container's store, then the one held by pObject, then a load by rid. A loaded one is
			// stored back on the container.
			PersistentEObject containerPObject = getSourceObject(container);
			if (containerPObject == null)
			{
				containerPObject = pObject.getContainerObject();
			}
			
			if (containerPObject == null)
			{
				String containerRid = pObject.getContainerRepositoryID();
				containerPObject = loadPersistentObject(containerRid, transformationContext);
				if (containerPObject != null)
				{
					if (container instanceof XMetaEStoreEObjectImpl)
					{
						setSourceObject(container, containerPObject);						
					}					
				}
			}
	
			// With the container's persistent object, the reference is found from persisted rids,
			// which needs no loading of the container's lists. Without it, the container's live
			// feature values are scanned by identity.
			if (containerPObject != null)
			{
				eReference = getContainerEReference(transformationContext, eObject, pObject, container, containerPObject);
			}
			else
			{
				eReference = getContainerEReference(eObject, pObject, container);
			}
			
		}
		catch (ObjectTransformerException e)
		{
			// Log that the container reference could not be resolved, then rethrow
			logger_.fine("ObjectTransformerException while transforming container reference");
			throw e;
		}
		
		// setReference puts the object into the container's containment feature. The object's own
		// store then records the container and the feature directly.
		if (container != null)
		{
			if (eReference != null)
			{
				setReference(container, eReference, eObject);
			}
		}
		
		// Now, after having found the container, set it
		if (eObject instanceof XMetaEStoreEObjectImpl)
		{
			((XMetaEStoreEObjectImpl)eObject).setContainer(container);
			((XMetaEStoreEObjectImpl)eObject).setContainingFeature(eReference);
		}

	}
	

	/**
	 * @param xmetaEObject
	 * @param pObject
	 * @throws ObjectTransformerException
	 */
	private static void setSourceObject(EObject xmetaEObject, PersistentEObject pObject) 
		throws ObjectTransformerException
	{
		XMetaEStoreImpl xmetaStore = EObjectUtils.getXMetaEStore(xmetaEObject);
		xmetaStore.setSourceObject(pObject);
	}

	/**
	 * @param pObject
	 * @param eObject
	 * @param transformationContext
	 * @return
	 * @throws ObjectTransformerException
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 */
	private EObject loadContainer(
			PersistentEObject pObject,
			EObject eObject,
			ObjectTransformationContext transformationContext
		)
		throws 
			ObjectTransformerException,
			InvalidUsageException,
			DataAccessException 
	{
		EObject container = null;
		
		// No container rid means no container, and null is returned.
		if (pObject.getContainerRepositoryID() != null)
		{
			String containerRid = pObject.getContainerRepositoryID();
			
			
			
			boolean makeContainerProxy = false;
			
			// must mark that we are making a proxy to the container
			ProxyStrategyContext proxyContext = transformationContext.getProxyStrategyContext();
			try {
				// The container step is pushed so the strategy decides about the container itself.
				// It is popped in finally so the context stack stays balanced when loading fails.
				proxyContext.pushContainerReference();

				makeContainerProxy = transformationContext
						.getProxyStrategy().makeProxy(proxyContext);

				BasicPersistenceTransformCache xformCache = getXformCache(transformationContext);
				// When no proxy is made, the cache may load and fully transform the container,
				// which can recurse back into this transformer.
				if (makeContainerProxy) {
					container = createEObjectProxy(containerRid,
							transformationContext);
				} else {
					try {
						container = xformCache.getEObject(containerRid,
								transformationContext);
					} catch (PersistenceException e) {
						logger_.log(Level.FINE,
								"PersistenceException while getting container",
								e);
						throw new ObjectTransformerException(e);
					}
				}

			}
			finally
			{
				// Pop runs even if the strategy or the cache throws.
				proxyContext.popContainerReference();
			}
		}
		
		return container;
	}
	
	

	
	/**
	 * Gets the {@link PersistentEObject} that the xmetaEObject was transformed
	 * from
	 * 
	 * @param eObject
	 *            The {@link EObject}
	 * @return The {@link PersistentEObject} or null
	 * @throws ObjectTransformerException
	 */
	private static PersistentEObject getSourceObject(EObject eObject)
			throws ObjectTransformerException {
		PersistentEObject sourcePObject = null;
		XMetaEStoreImpl xmetaStore = EObjectUtils.getXMetaEStore(eObject);
		Object o = xmetaStore.getSourceObject();

		// A null or non-persistent source object gives null.
		if (o instanceof PersistentEObject) {
			sourcePObject = (PersistentEObject) o;
		}

		return sourcePObject;
	}

	public void transform(
			PersistentEObject pObject, 
			XMetaEStoreEObjectImpl estoreEObject,
			ObjectTransformationContext transformationContext) 
		throws 
			InvalidUsageException,
			DataAccessException,
			ObjectTransformerException
	{
		// The object stays INFLATING while it is being filled. The finally block sets INFLATED
		// even when an exception escapes part-way through.
		try {
			// Before starting to transform set inflating state to true!
			estoreEObject.setState(XMetaEStoreState.INFLATING);
			
			setSourceObject(estoreEObject, pObject);
			
			xformAttributes(pObject, estoreEObject);
			xformReferences(pObject, estoreEObject, transformationContext);
			
			String containerRid = pObject.getContainerRepositoryID();
			
			// The container is reloaded only when the object has no container or its container's
			// id differs from the persistent container rid. Unlike the transform that builds a new
			// object, a null container here is an error.
			if (containerRid != null)
			{
				EObject currentContainer = estoreEObject.eContainer();
				if (currentContainer == null
						|| !containerRid.equals(EObjectUtils
								.getEObjectId(currentContainer)))
				{
					EObject container = loadContainer(pObject, estoreEObject, transformationContext);
					// A null here means the container rid could not be resolved to an object.
					if (container == null) 
					{
						throw new ObjectTransformerException("Failed to load container with rid " + containerRid);
					}
						setContainer(estoreEObject, pObject, container, transformationContext);
				}
			}
		} 
		catch (IdAttributeNotFoundException e) 
		{
			throw new ObjectTransformerException("RID NOT FOUND!", e);
		}
		finally 
		{
			logger_
					.fine("Transformed object, setting inflated flag: "
							+ pObject.getRepositoryID());
			estoreEObject.setState(XMetaEStoreState.INFLATED);

		}
	}
	

	private void xformAttributes(PersistentEObject fromPObject, EObject toEObject) 
		throws ObjectTransformerException 
	{
		List<EAttribute> attributes = toEObject.eClass().getEAllAttributes();
		Iterator<EAttribute> it = attributes.iterator();
		
		while (it.hasNext())
		{
			EAttribute eAttribute  = it.next();
			
			// Unchangeable and transient attributes are never written, even if the persistent
			// object holds a value for them.
			if (!eAttribute.isChangeable())
			{
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.fine("Skipping unchangeable attribute "
							+ eAttribute.getName());
				}
				continue;
			}
			
			if (eAttribute.isTransient()) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Skipping transient attribute "
							+ eAttribute.getName());
				}
				continue;
			}
			
			Object val = getAttributeValue(eAttribute, fromPObject);
			
			Class<?> clazz = eAttribute.getEType()
					.getInstanceClass();
			
			// A Long is read as milliseconds since the epoch; for example, 1000 becomes one second
			// after it.
			if (clazz != null && clazz.isAssignableFrom(Date.class))
			{
				if (val instanceof Long)
				{
					val = new Date((Long)val);
				}
			}
			
			
			if (clazz != null && (clazz.isAssignableFrom(Character.class) || clazz.isAssignableFrom(char.class)))
			{
				if (val instanceof Short)
				{
					val = (char) ((Short)val).shortValue();
				}
			}

			// Only single-valued byte attributes are narrowed. byteValue keeps the low 8 bits, so
			// 200 becomes -56 and 300 becomes 44.
			if ((eAttribute.getEType().getName().equals("EByte") || eAttribute.getEType().getName().equals("EByteObject"))
					&& eAttribute.getUpperBound() == 1)
			{
				if (val instanceof Short)
				{
					val = ((Short)val).byteValue();
				}				
			}
			
			// Persistent enum values are stored as integers
			if (eAttribute.getEType() instanceof EEnum)
			{
				// Enums are persisted as the literal's value, not its position. A collection is
				// converted element by element into a new list of the same order.
				if (val instanceof Integer)
				{
					val = getEnumLiteral(eAttribute, (Integer)val);				
				}
				else if (val instanceof Collection<?>)
				{
					Collection<Enumerator> newVal = new LinkedList<Enumerator>();
					Collection<Integer> c = (Collection<Integer>) val;
					Iterator<Integer> cit = c.iterator();
					while (cit.hasNext())
					{
						Integer thisVal = cit.next();
						Enumerator literalVal = getEnumLiteral(eAttribute, thisVal);
						newVal.add(literalVal);
					}
					val = newVal;
				}
				else if (val != null)
				{
					String msg = "Attribute of type EEnum has a value that is neither and " +
							"Integer nor a collection! EAttribute: "
						+ eAttribute.getName() + " on EClass "
						+ toEObject.eClass().getName() + " persistent value is " +  val;
					logger_.severe(msg);
					throw new ObjectTransformerException(msg);      
				}
			}
			
			// A null for a many-valued attribute leaves the current list untouched. A null
			// single-valued attribute is written through.
			if (eAttribute.isMany() && val == null)
			{
				continue;
			}
			// eSet replaces the whole value, including every element of a many-valued attribute.
			toEObject.eSet(eAttribute, val);			

		}			
	}

	/**
	 * @param eAttribute
	 * @param val
	 * @return
	 */
	private Enumerator getEnumLiteral(EAttribute eAttribute, Integer val) {
		// getEEnumLiteral(int) matches on the literal's value.
		EEnum eEnum = (EEnum)eAttribute.getEType();
		int intEnumVal = val.intValue();
		EEnumLiteral literal = eEnum.getEEnumLiteral(intEnumVal);
		Enumerator literalVal = literal.getInstance();
		return literalVal;
	}


	/**
	 * @param eObject
	 * @param pObject
	 * @param container
	 * @throws ObjectTransformerException
	 */
	private EReference getContainerEReference(
			EObject eObject, 
			PersistentEObject pObject, 
			EObject container
		) 
		throws ObjectTransformerException 
	{
		// The first containment whose value holds this exact instance wins; equals is not used.
		List<EReference> references = container.eClass().getEAllReferences();
		Iterator<EReference> it =  references.iterator();
		while (it.hasNext())
		{
			EReference ref  = it.next();
			// not a containment, so not candidate for container reference
			if (!ref.isContainment())
			{
				continue;
			}
			
			Object refVal = EObjectUtils.getFeatureValue(container, ref);
			if (refVal instanceof EObject)
			{
				EObject refdObject = (EObject)refVal;
				if (eObject == refdObject)
				{
					return ref;
				}
			}
			else if (refVal instanceof Collection)
			{
				Iterator<EObject> it2 =  ((Collection<EObject>)refVal).iterator();
				while (it2.hasNext())
				{
					EObject refEObject = it2.next();
					if (eObject == refEObject)
					{
						return ref;
					}
				}				
			}
			
		}
		
		// The message uses the container rid from pObject, since the container here may be a
		// proxy.
		String msg = "Failed resolving container reference for " + pObject.getClassName() + " (" + pObject.getRepositoryID()
				+ ") to " + container.eClass().getName() + " (" + pObject.getContainerRepositoryID()+ ")";
		logger_.severe(msg);
		throw new ObjectTransformerException(msg);
	}


	/**
	 * @param context
	 * @param eObject
	 * @param pObject
	 * @param container
	 * @param containerPObject
	 * @return
	 * @throws ObjectTransformerException
	 */
	private EReference getContainerEReference(
			ObjectTransformationContext context, 
			EObject eObject, 
			PersistentEObject pObject,
			EObject container,
			PersistentEObject containerPObject
		) 
		throws ObjectTransformerException 
	{
		// Rids are computed for all of the container's references, not only the containments, so
		// every abstract getter may run once per reference.
		List<EReference> references = container.eClass().getEAllReferences();
		Set<String> allRids = new HashSet<String>();
		Map<EReference, Object> referenceToRid = new HashMap<EReference, Object>();
		getRidsFromPObject(context, containerPObject, references, allRids, referenceToRid);
		
		String pObjectRid = pObject.getRepositoryID();
		// Entries come from a HashMap, so if the rid sits in two containment references, which one
		// is returned is not fixed.
		Set<Map.Entry<EReference, Object>> entries = referenceToRid.entrySet();
		Iterator<Map.Entry<EReference, Object>> it = entries.iterator();
		while (it.hasNext())
		{
			Map.Entry<EReference, Object> entry = it.next();
			EReference ref = entry.getKey();
			
			// not a containment, so not candidate for container reference
			if (!ref.isContainment()) continue;
			
			Object objValue = entry.getValue();
			if (objValue instanceof String)
			{
				if (((String)objValue).equals(pObjectRid)) 
					return ref;
			}
			else if (objValue instanceof Collection)
			{
				Collection<String> c = (Collection<String>)objValue;
				Iterator<String> ridsIt =  c.iterator();
				while (ridsIt.hasNext())
				{
					if (ridsIt.next().equals(pObjectRid))
					{
						return ref;
					}
				}
			}
		}
		
		// If no persisted containment lists this rid, the search falls back to the identity scan,
		// which throws when that also finds nothing.
		return getContainerEReference(eObject, pObject, container);
	}


	/**
	 * @param fromPObject
	 * @param toEObject
	 * @param transformationContext
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ObjectTransformerException
	 */
	private void xformReferences(
			PersistentEObject fromPObject, 
			EObject toEObject, 
			ObjectTransformationContext transformationContext
		) 
		throws 
			InvalidUsageException,
			DataAccessException,
			ObjectTransformerException
	{
		// Grab a list of all the references, and then based upon all the metadata of the entity,
		// decide if we want them directly or if we want proxies to them
		List<EReference> referencesToProxy = new LinkedList<EReference>();
		// Each reference lands in exactly one of the two lists, so the two rid lookups below add
		// disjoint keys to the shared referenceToRid map.
		List<EReference> referencesToLoad = new LinkedList<EReference>();
		determineProxies(toEObject, referencesToProxy, referencesToLoad,
				transformationContext);
		
		Set<String> ridsToLoad = new HashSet<String>();
		Set<String> ridsToProxy = new HashSet<String>();
		Map<EReference, Object> referenceToRid = new HashMap<EReference, Object>();
		// A null persistent object means the rids are read from the live object.
		// continueTraversing relies on this for objects that are already inflated.
		if (fromPObject == null)
		{
			getRidsFromEObject(toEObject, referencesToLoad, ridsToLoad, referenceToRid);
			getRidsFromEObject(toEObject, referencesToProxy, ridsToProxy, referenceToRid);
		} 
		else 
		{
			getRidsFromPObject(transformationContext, fromPObject, referencesToLoad,
					ridsToLoad, referenceToRid);
			getRidsFromPObject(transformationContext, fromPObject, referencesToProxy,
					ridsToProxy, referenceToRid);
		}

		// we set-up whenever is found a rid a map <rid,EReferencesList>
		Map<String, List<EReference>> ridToReferenceList = setupRidToReferenceListMap(referenceToRid);
		// Maps each rid to every reference that reaches it, so the strategy can see this while
		// proxies and loads run.
		transformationContext.pushRidToReferenceListMap(ridToReferenceList);
		
		// Under the check for existence option, creating a proxy involves traversing the database
		handleProxies(toEObject, referencesToProxy, ridsToProxy, referenceToRid, transformationContext);
		// Proxy references are set first, then loaded references, both against the same owner.
		handleNonProxies(toEObject, referencesToLoad, ridsToLoad, referenceToRid, transformationContext);
		
		transformationContext.popRidToReferenceListMap();
	}

	/**
	 * @param eObject
	 * @param references
	 * @param allRids
	 * @param referenceToRid
	 */
	private void getRidsFromEObject(
			EObject eObject, 
			List<EReference> references, 
			Set<String> allRids, 
			Map<EReference, Object> referenceToRid
		) 
	{
		
		// Code below does not check "EObjectUtils" to determine reference multiplicity
		// as long as we know all references that aren't multi-valued are in fact DB references
		// to single objects, this can be ignored. Otherwise, we might need to revisit this.
		
		Iterator<EReference> it = references.iterator();
		while (it.hasNext())
		{
			EReference eReference = it.next();
			if (!eReference.isChangeable())
			{
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.fine("Skipping unchangeable reference "
							+ eReference.getName());
				}
				continue;
			}
			else if (eReference.getUpperBound() == 1)
			{
				EObject refdObject = (EObject)EObjectUtils.getFeatureValue(eObject, eReference);
				// A null target or one without an id leaves no entry for this reference.
				if (refdObject != null)
				{
					try 
					{
						String rid = EObjectUtils.getEObjectId(refdObject);
						referenceToRid.put(eReference, rid);
						allRids.add(rid);
					} 
					catch (IdAttributeNotFoundException e) 
					{
						// Objects without a RID are skipped
					}
				}
			}
			else // Multi-valued
			{
				// An empty list adds no map entry, so setReferences later leaves that reference
				// alone. Targets without an id are dropped, so the recorded list can be shorter
				// than the live one.
				List<EObject> objects = (List<EObject>)EObjectUtils.getFeatureValue(eObject, eReference);

				// check for empty result...
				if (objects.size() > 0) {
					ArrayList<String> refdRids = new ArrayList<String>();

					Iterator<EObject> refdIt = objects.iterator();
					while (refdIt.hasNext())
					{
						EObject refdObject = refdIt.next();
						try 
						{
							String rid = EObjectUtils.getEObjectId(refdObject);
							refdRids.add(rid);

						} catch (IdAttributeNotFoundException e) 
						{ 
							// Objects without a RID are skipped
						}
					}
					referenceToRid.put(eReference, refdRids);
					allRids.addAll(refdRids);
				}
			}
		}
		
	}


	/**
	 * 
	 * @param referenceToRid
	 * @return
	 */
	private Map<String,List<EReference>> setupRidToReferenceListMap(Map<EReference, Object> referenceToRid) {

		// A rid reached through two references, or listed twice in one, gets the reference added
		// each time. For example, rid a in X and Y maps to [X, Y].
		Map<String,List<EReference>> ridToReferenceList = new HashMap<String, List<EReference>>();
		Set<Map.Entry<EReference, Object>> entries = referenceToRid.entrySet();
		Iterator<Map.Entry<EReference, Object>> it = entries.iterator();
		while (it.hasNext())
		{
			Map.Entry<EReference, Object> entry = it.next();
			
			Object rid = entry.getValue();
            if (rid instanceof String) {
                handleRid((String)rid, ridToReferenceList, entry.getKey());
            } else if (rid instanceof Collection) {
                Iterator<String> ridIt = ((Collection<String>)rid).iterator();
                while(ridIt.hasNext()) {
                    handleRid(ridIt.next(), ridToReferenceList, entry.getKey());
                }
            }
		}
		return ridToReferenceList;
	}
	
	
	/**
	 * 
	 * @param rid
	 * @param ridToReferenceList
	 * @param reference
	 */
	private void handleRid(String rid, Map<String, List<EReference>> ridToReferenceList, EReference reference) {
		List<EReference> refList = ridToReferenceList.get(rid);
        if (refList == null) {
            refList = new LinkedList<EReference>();
            ridToReferenceList.put(rid, refList);
        }
        refList.add(reference);
	}


	/**
	 * @param toEObject
	 * @param referencesToLoad
	 * @param ridsToLoad
	 * @param referenceToRid
	 * @param transformationContext
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ObjectTransformerException
	 */
	private void handleNonProxies(
			EObject toEObject, 
			List<EReference> referencesToLoad, 
			Set<String> ridsToLoad,
			Map<EReference, Object> referenceToRid, 
			ObjectTransformationContext transformationContext
		) 
		throws 
			InvalidUsageException, 
			DataAccessException,
			ObjectTransformerException 
	{
		Map<String, EObject> ridToEObject = new HashMap<String, EObject>();
		// All targets are fetched in one batch. A rid that could not be loaded has no entry in the
		// map.
		loadEObjects(ridsToLoad, ridToEObject, transformationContext);
		
		// continue traversing past inflated objects where the proxy strategy asks for it
		for (EReference eRef: referencesToLoad) {
            Object oRid = referenceToRid.get(eRef);
            if (oRid instanceof String) {
                Object refdObject = ridToEObject.get(oRid);
                handleNonProxy(transformationContext, eRef, refdObject);
            } 
            else if (oRid instanceof Collection) {
                Iterator<String> it = ((Collection<String>)oRid).iterator();
                while(it.hasNext()) {
                    String rid = it.next();
                    Object refdObject = ridToEObject.get(rid);
                    handleNonProxy(transformationContext, eRef, refdObject);
                }
            }
        }
		setReferences(toEObject, referencesToLoad, referenceToRid, ridToEObject);
	}

    private void handleNonProxy(ObjectTransformationContext transformationContext, EReference eRef,
            Object refdObject) throws ObjectTransformerException, InvalidUsageException, DataAccessException {
        // A null or non-EObject entry is skipped here; setReferences reports it as dangling.
        if (refdObject instanceof EObject) {
		    if(EObjectUtils.isProxy((EObject)refdObject)) {
		        // A proxy is tolerated only while it is loading, which happens when it is already
		        // being transformed higher up the call stack.
		        if(!((XMetaEStoreEObjectImpl)refdObject).isLoading()) {
		            throw new ObjectTransformerException("We should not have a proxy in handleNonProxy. All objects should have been resolved already.");
		        }
		    }
		    else {
		        continueTraversing(eRef, (XMetaEStoreEObjectImpl)refdObject, transformationContext);
		    }
		  }
    }
	
    private void continueTraversing(EReference ref, XMetaEStoreEObjectImpl refdObject, ObjectTransformationContext transformationContext) throws InvalidUsageException, DataAccessException, ObjectTransformerException{
        // The reference is pushed only while the strategy is asked.
        IProxyStrategy strategy = transformationContext.getProxyStrategy();
        ProxyStrategyContext context = transformationContext.getProxyStrategyContext();
        ProxyStrategyContextReference pRef = new ProxyStrategyContextReference();
        pRef.setReference(ref);
        boolean continueTraversing = false;
        try {
            context.pushReference(pRef);
            continueTraversing = strategy.continueTraversingPastInflatedObjects(context);
        } finally {
            context.popReference();
        }
        if(continueTraversing) {
            try {
                // The object is pushed while its references are transformed again from its live
                // values, and popped in finally.
                transformationContext.pushObject(refdObject);
                xformReferences(null, refdObject, transformationContext);
            } finally {
                transformationContext.popObject();
            }
        }
    }
	
	/**
	 * @param toEObject
	 * @param referencesToSet
	 * @param referenceToRid
	 * @param ridToEObject
	 * @throws ObjectTransformerException
	 * @throws DataAccessException
	 */
	private void setReferences(
			EObject toEObject,
			List<EReference> referencesToSet,
			Map<EReference, Object> referenceToRid,
			Map<String, EObject> ridToEObject
		) 
		throws 
			ObjectTransformerException,
			DataAccessException 
	{
		// Unchangeable and transient references are never set, even when rids were collected for
		// them.
		Iterator<EReference> it = referencesToSet.iterator();
		while (it.hasNext())
		{
			EReference ref  = it.next();
			
			if (!ref.isChangeable())
			{
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.fine("Skipping unchangeable reference "
							+ ref.getName());
				}
				continue;
	}

			if (ref.isTransient()) {
				if (logger_.isLoggable(Level.FINE)) {
					logger_.fine("Skipping transient reference "
							+ ref.getName());
				}
				continue;
			}
			
			// A reference with no recorded rids has a null entry and is not touched.
			Object refValue = referenceToRid.get(ref);
			if (refValue instanceof String)
			{
				String targetRid = (String)refValue;
				Object o = ridToEObject.get(targetRid);
				if (o instanceof EObject)
				{
					EObject refTarget = (EObject)o;
					setReference(toEObject, ref, refTarget);
				}
				else if (o == null)
				{
					// Whether a missing target is fatal depends on whether the reference is weak.
					handleDanglingReference(toEObject, ref, targetRid);
				}
				else if (o instanceof Exception) 
				{
					String msg = "Exception while loading EObject: " + o;
					logger_.severe(msg);
					throw new ObjectTransformerException(msg, (Exception)o );
				}
				else
				{
					String msg = "Object is not EObject: " + o;
					logger_.severe(msg);
					throw new ObjectTransformerException(msg);
				}
			}
			else if (refValue instanceof Collection) 
			{
				// Multi-valued
				Collection<String> pObjectRefs = (Collection<String>)refValue;
				// The live list is kept and reordered only if every target it holds is also in the
				// persistent rid list. The first live target that is not in the persistent list
				// clears the whole list, and everything is then added again from scratch.
				boolean needToClear = false;
				// clear EObject's ref value if
				// its content differs
				// from the PObject's ref value
				Collection<EObject> eobjectRefs = (Collection<EObject>) EObjectUtils
						.getFeatureValue(toEObject, ref);
				Collection<String> ridsToMove = new HashSet<String>();
				Iterator<EObject> eobjectRefsIt = eobjectRefs.iterator();
				try {
					while (eobjectRefsIt.hasNext()) {
						EObject eObject = eobjectRefsIt.next();

						String rid = EObjectUtils.getEObjectId(eObject);
						if (pObjectRefs.contains(rid)) {
							ridsToMove.add(rid);
						} else {
							// If one of the rids in eobjectRefs is not found in
							// pObjectRefs, we just clear all the relations
							needToClear = true;
							break;
						}
					}
				} catch (IdAttributeNotFoundException e) {
					String msg = "IdAttributeNotFoundException during setReferences";
					logger_.severe(msg);
					throw new ObjectTransformerException(msg, e);
				}

				// After a clear, nothing counts as an existing member, so every target takes the
				// add path instead of move.
				if (needToClear) {
					clearMultiplicityManyReference(toEObject, eobjectRefs);
					ridsToMove.clear();
				}

				// The index counts only resolved targets, so a null, missing or dangling rid
				// leaves no gap. For example, rids [a, missing, b] put a at 0 and b at 1.
				int index = 0;
				Iterator<String> refIt = pObjectRefs.iterator();
				while (refIt.hasNext())
				{
					String targetRid = refIt.next();
					if (targetRid == null)
              continue;
					// A target that was missing comes back as null, which handleDanglingReference
					// treats as a dangling reference.
					Object o = ridToEObject.get(targetRid);
					if (o instanceof EObject)
					{
						EObject refTarget = (EObject)o;
						boolean doMove = ridsToMove.contains(targetRid);
						setReference(toEObject, ref, refTarget, index++, doMove);
					}
					else if (o != null) 
					{
						// Should never happen
						String msg = "Object is not EObject: " + o;
						logger_.severe(msg);
						throw new ObjectTransformerException(msg);
					}
					else
					{	
						handleDanglingReference(toEObject, ref, targetRid);
					}
				}
			}
		}
	}

	private void handleDanglingReference(EObject sourceObject,
			EReference throughReference, String targetObjectRid)
			throws InconsistentGraphReadException {
		// A dangling weak reference is ignored; any other dangling reference raises an exception.
		
		String sourceObjectRid;
		try {
			// The fallback id only feeds the log message and the exception message.
			sourceObjectRid = EObjectUtils.getEObjectId(sourceObject);
		} catch (IdAttributeNotFoundException e) {
			//should never happen
			sourceObjectRid = "UNKNOWN";
		}
		
		// A dangling weak reference is only logged at FINE. Any other dangling reference raises
		// InconsistentGraphReadException.
		if (EObjectUtils.isWeakReference(throughReference)) 
		{
			if (logger_.isLoggable(Level.FINE))
			{
				String msg = "Detected dangling weak reference - ignoring " +
						"reference "
						+ throughReference.getName()
						+ " from "
						+ sourceObjectRid
							+ " to "
						+ targetObjectRid;
				logger_.fine(msg);
			}
		} else 
		{
			InconsistentGraphReadException e = new InconsistentGraphReadException(
					sourceObject.eClass().getName(), sourceObjectRid,
					throughReference.getName(), targetObjectRid);
			throw e;
		}
	}	

	/**
	 * Clears the multi-valued reference value while the owning object and
	 * all current targets are temporarily in the inflating state, then
	 * restores their previous states.
	 * 
	 * @param eObject
	 * @param referenceValue
	 * @throws ObjectTransformerException
	 */
	private void clearMultiplicityManyReference(EObject eObject,
			Collection<EObject> referenceValue)
			throws ObjectTransformerException {
		// Both the owner and every target are INFLATING while the list is cleared, and each one
		// gets back the state it held before.
		XMetaEStoreState eObjectState = XMetaEStoreState.INFLATED;
		XMetaEStoreImpl eObjectStore = EObjectUtils.getXMetaEStore(eObject);
		if (eObjectStore != null)
			eObjectState = eObjectStore
					.setState(XMetaEStoreState.INFLATING);
		
		HashMap<XMetaEStoreImpl, XMetaEStoreState> loadingStateMap = new HashMap<XMetaEStoreImpl, XMetaEStoreState>(
				referenceValue.size());

		for (EObject target : referenceValue) {
			XMetaEStoreImpl targetStore = EObjectUtils.getXMetaEStore(target);
			if (targetStore != null)
				loadingStateMap.put(targetStore, targetStore
						.setState(XMetaEStoreState.INFLATING));
		}

		// Clearing runs through the live EList, so inverse and container sides of the targets are
		// updated too.
		referenceValue.clear();
				
		if (eObjectStore != null)
			eObjectStore.setState(eObjectState);

		for (Map.Entry<XMetaEStoreImpl, XMetaEStoreState> mapEntry : loadingStateMap
				.entrySet())
			mapEntry.getKey().setState(mapEntry.getValue());
	}
	

	private void setReference(EObject eObject, EReference eReference, EObject target) 
		throws ObjectTransformerException 
	{
		setReference(eObject, eReference, target, -1, false);
	}

	private void setReference(
			EObject eObject,
			EReference eReference,
			EObject target,
			int index,
			boolean doMove
		)		
		throws ObjectTransformerException 
	{
		// setState returns the previous state, and that is the value restored in the finally
		// block. The five single stores are restored in the reverse of the order they were set. If
		// owner and target are the same store, the owner is set after the target, so it saved
		// INFLATING; its restore writes INFLATING back, and the target's later restore then writes
		// the original state.
		XMetaEStoreImpl targetStore = EObjectUtils.getXMetaEStore(target);
		XMetaEStoreState targetState = null;
		XMetaEStoreImpl eObjectStore = EObjectUtils.getXMetaEStore(eObject);
		XMetaEStoreState eObjectState = null;
		List<XMetaEStoreState> targetContainerTreeWasLoading = null;

		XMetaEStoreImpl previousContainerOfTarget = null;
		XMetaEStoreState previousContainerOfTargetState = null;
		
		XMetaEStoreImpl previousTarget = null;
		XMetaEStoreState previousTargetState = null;
		
		XMetaEStoreImpl previousSource = null;
		XMetaEStoreState previousSourceState = null;
		
		try
		{		
		if (targetStore != null) 
		{
			targetState = targetStore
					.setState(XMetaEStoreState.INFLATING);
		}
		
		if (eObjectStore != null) {
			eObjectState = eObjectStore
					.setState(XMetaEStoreState.INFLATING);
		}
			
		// Marks every ancestor of the target as loading before a container reference is set. Each
		// ancestor's state is restored in the finally block. Without this, a container reached
		// again from a deeper object can be seen as a proxy, locked, and then re-set as the same
		// object, which inflates it.
		if (eReference.isContainer() && target.eContainer() != null) 
		{
            // Any setting of a container reference must also set the
            // xMeta EStore loading state on any objects above the current
            // container stored on the store of the object being loaded.
            //
            // Otherwise, if we try to do:
            // Parent pParent = new Parent();
            // Child1 = new Child
            // Child2 = new Child
            // Grandchild1 = new Grandchild;
            // child1.setParent(pParent);
            // child2.setParent(pParent);
            //
            // When we attempt to set the second parent, we will see the
            // previous parent on the of the child object, now the 
            // grandparent, and proxyize the original grandparent. After
            // we set the container on child2, when we try to set the container
            // on grandchild1, we see the container as a proxy and lock. However,
            // once we finish, we pop up and set the container as the same object
            // we locked on before -- causing it to be inflated..
            targetContainerTreeWasLoading = EObjectUtils.setContainerTreeAsLoading(target);
		}
		
		
		if (eReference.getUpperBound() == 1 && 
                (eReference.getEOpposite() != null || eReference.isContainment())) 
		{
			
			// if my EReference has an EOpposite then when setting my reference
			// I need to set my target's opposite EReference
			// So I have to "inflate him"
			// But only if his previous value is not our target
			EObject previousRefValue = (EObject)EObjectUtils.getFeatureValue(eObject, eReference);
			// Setting a single-valued reference that has an opposite or is a containment also
			// updates the inverse side of the old value. If that old value is a proxy other than
			// the new target, it is kept INFLATING while eSet runs.
			if (EObjectUtils.isProxy(previousRefValue) && previousRefValue != target)
			{
				// Set the state to Inflating in order he maintains the context
				previousTarget = EObjectUtils.getXMetaEStore(previousRefValue);
				previousTargetState = previousTarget
						.setState(XMetaEStoreState.INFLATING);
			}
		}
		
		// The target's single-valued opposite currently points at some other object, and EMF
		// detaches that object when the opposite is rewritten. If that object is a proxy, it is
		// held INFLATING for the same reason.
		if (eReference.getEOpposite() != null && eReference.getEOpposite().getUpperBound() == 1)
		{
			EObject previousSourceValue = (EObject)EObjectUtils.getFeatureValue(target, eReference.getEOpposite());
			if (EObjectUtils.isProxy(previousSourceValue) && previousSourceValue != eObject)
			{
				previousSource = EObjectUtils.getXMetaEStore(previousSourceValue);
				previousSourceState = previousSource.setState(XMetaEStoreState.INFLATING);
			}
			
		}
		
		// A containment with no opposite still moves the target out of its old container's
		// feature. If the old container is a proxy other than the new owner, it is held INFLATING
		// during the move.
		if (eReference.isContainment() && eReference.getEOpposite() == null && 
				EObjectUtils.isProxy(target.eContainer()) && target.eContainer() != eObject)
		{

			// If our target is a containment reference with no eOpposite
			// it's previous container must have a reference set to the target. In this case
			// We can simply set its state to Inflating... 
				previousContainerOfTarget = EObjectUtils.getXMetaEStore(target.eContainer());
				previousContainerOfTargetState = previousContainerOfTarget
					.setState(XMetaEStoreState.INFLATING);
			
		}
		
		if (eReference.isMany())
				{
			setMultiplicityManyReference(eObject, eReference, target, index, doMove);
			}
			else 
			{
			setMultiplicityOneReference(eObject, eReference, target);
		}
		
		} 
		finally
		{
				if (previousContainerOfTarget != null)
				{
					previousContainerOfTarget.setState(previousContainerOfTargetState);
		}
		
				if (previousSource != null)
				{
					previousSource.setState(previousSourceState);
		}
		
				if (previousTarget != null)
				{
					previousTarget.setState(previousTargetState);
		}
				if (eObjectStore != null) 
				{
					eObjectStore.setState(eObjectState);
				}
				if (targetStore != null) 
				{
					targetStore.setState(targetState);
				}
				if (targetContainerTreeWasLoading != null)
				{
					EObjectUtils.restoreContainerTreeLoadingState(target, targetContainerTreeWasLoading);
				}
			}
	}

	private void setMultiplicityOneReference(EObject eObject,
			EReference eReference, EObject target) {
		eObject.eSet(eReference, target);
	}

	private void setMultiplicityManyReference(EObject eObject,
			EReference eReference, EObject target, int index, boolean doMove)
			throws ObjectTransformerException {
		// The list is read through eGet, and list.move below requires the target to be a member
		// already.
		EList list = (EList) eObject.eGet(eReference);

		// A move with a negative index, which is what the single-valued overload passes, leaves
		// the list unchanged.
		if (doMove)
		{ // Existing member of list being moved
			if (index < 0)
			{
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("Index < 0, NOT moving target");
			}
			else 
			{
				int targetIndex = -2;
				if (logger_.isLoggable(Level.FINE))
					logger_
							.fine("Index >= 0, determining target index");
				// The index is clamped into the list, so size 3 with index 5 gives 2. An empty
				// list gives -1, which the next check raises to 0.
				if (index >= list.size()) // We'll put it at the end of the list
				{
					targetIndex = list.size() - 1;
					if (logger_.isLoggable(Level.FINE))
						logger_.fine("Index too big new target index:"
								+ targetIndex);
				} 
				else 
				{
					targetIndex = index;
					if (logger_.isLoggable(Level.FINE))
						logger_.fine("Index looks OK, new target index: "
								+ targetIndex);
				}
				if (targetIndex < 0) // We'll put it at the beginning of the list
				{
					targetIndex = 0;
					if (logger_.isLoggable(Level.FINE))
						logger_
								.fine("target index too small, new target index:"
										+ targetIndex);
				}
				if (logger_.isLoggable(Level.FINE)
						&& logger_.isLoggable(Level.FINE))
					logger_.fine("Moving: targetIndex=" + targetIndex
							+ "; target=" + target + "; list=" + list);
				list.move(targetIndex, target);
			}
		} 
		else // New list member being added -- add at provided index or at end
				// of list
				if (index >= 0 && index <= list.size()) 
				{
					// An index from 0 to size inclusive inserts at that index; any other index,
					// including -1, appends.
					if (logger_.isLoggable(Level.FINE))
						logger_.fine("adding target (" + target + ") to list "
								+ "at index " + index);
					// With the flag set, a contains scan picks the path: a new target goes
					// through addUnique, which skips EMF's duplicate check, and one already
					// present is added again only to a non-unique reference. Without the flag, a
					// BasicEList always uses addUnique.
					if (this.checkEListBeforeAddingReference())
					{
						if (!list.contains(target) && list instanceof BasicEList) 
						{
							((BasicEList<EObject>) list)
									.addUnique(index, target);
						} 
						else if (!eReference.isUnique() || !list.contains(target))
						{
							list.add(index, target);
						}
					}
					else
					{
						if (list instanceof BasicEList)
						{
							((BasicEList<EObject>) list)
									.addUnique(index, target);
						}
						else
						{
							list.add(index, target);
						}
					}
				} 
				else 
				{
					if (logger_.isLoggable(Level.FINE))
						logger_.fine("adding target (" + target + ") to end of "
								+ "list because index (" + index
								+ ")is out of range - list size: "
								+ list.size());
					
					if (checkEListBeforeAddingReference())
					{
						if (!list.contains(target) && list instanceof BasicEList)
						{
							((BasicEList<EObject>) list)
									.addUnique(target);
						}
						else
						{
							list.add(target);
						}
					}
					else
					{
						if (list instanceof BasicEList)
						{
							((BasicEList<EObject>) list)
									.addUnique(target);
						}
						else
						{
							list.add(target);
						}
					}
				}
	}

	private void handleProxies(
			EObject toEObject,
			List<EReference> referencesToProxy, 
			Set<String> ridsToProxy,
			Map<EReference, Object> referenceToRid, 
			ObjectTransformationContext transformationContext
		) 
		throws 
			DataAccessException,
			ObjectTransformerException, 
			InvalidUsageException 
	{
		Map<String, EObject> ridToEObject = new HashMap<String, EObject>();
		// Proxies are created first so that setReferences finds them in the map.
		createProxies(ridsToProxy, ridToEObject, referenceToRid, transformationContext);
		setReferences(toEObject, referencesToProxy, referenceToRid, ridToEObject);
	}

	/**
	 * 
	 * @param ridsToProxy
	 * 			All the rids of reference to be proxyfied
	 * @param ridToEObject
	 * 			Contains the rids corresponding to the proxyfied EObjects
	 * @param referenceToRid
	 * 			To avoid the concept of ordering
	 * @param transformationContext
	 * @throws DataAccessException
	 * @throws ObjectTransformerException
	 * @throws InvalidUsageException
	 */
	private void createProxies(
			Set<String> ridsToProxy, 
			Map<String, EObject> ridToEObject,
			Map<EReference, Object> referenceToRid, 
			ObjectTransformationContext transformationContext) 
		throws 
			DataAccessException, 
			ObjectTransformerException, 
			InvalidUsageException 
	{
		// by default only the rids of weak references are checked for existence
		List<String> checkExistenceForRids = getWeakReferencedRidsToProxy(referenceToRid, ridsToProxy);
		// A rid reached both weakly and strongly ends up in both lists. That still gives one
		// proxy, because proxy creation checks the cache first.
		List<String> createProxiesForRids = getNonWeakReferencedRidsToProxy(referenceToRid, ridsToProxy);
		
		// in case we check existence, the proxies for non weak references
		// will be also checked
		if (checkForExistenceOnProxyCreation()) 
		{
			// With existence checking on, every proxy target is loaded first. A rid that is not
			// found gets no proxy and later counts as dangling: ignored for a weak reference, an
			// error otherwise.
			checkExistenceForRids.addAll(createProxiesForRids);
			createProxiesForRids.clear();
		}
				
		// these are created as proxies after checking that they exist
		createEObjectProxiesWithExistenceCheck(checkExistenceForRids, ridToEObject, transformationContext);
		// going to create proxies without checking
		createEObjectProxies(createProxiesForRids, ridToEObject, transformationContext);
	}

	private void createEObjectProxiesWithExistenceCheck(List<String> rids,
			Map<String, EObject> ridToEObject,
			ObjectTransformationContext transformationContext) 
		throws ObjectTransformerException, DataAccessException, 
			InvalidUsageException 
	{

		BasicPersistence pers = transformationContext.getPersistence();
		// Without persistence, nothing is loaded and these rids get no proxies at all.
		if (pers != null) 
		{
			try 
			{
				List<PersistentEObject> pObjects = pers
						.loadPersistentObjects(rids, ForUpdate.NONE);
				// Proxies are built only for the rids that were found.
				createEObjectProxies(rids, pObjects, ridToEObject, transformationContext);

			} catch (PersistenceException e) 
			{
				String msg = "Error loading PObjects";
				logger_.log(Level.SEVERE, msg + ": " + rids, e);
				throw new ObjectTransformerException(msg,
						e);
			}
			
		}
	}

	
	private void createEObjectProxies(List<String> rids, Map<String, EObject> ridToEObject, 
			ObjectTransformationContext transformationContext) throws DataAccessException, ObjectTransformerException{
		for(String rid:rids){
			EObject proxy = createEObjectProxy(rid, transformationContext);
			ridToEObject.put(rid, proxy);	
		}
	}
	
	/**
	 * 
	 * @param referenceToRid
	 * @param ridsToProxy
	 * @return
	 * @throws ObjectTransformerException
	 */
	private List<String> getNonWeakReferencedRidsToProxy(Map<EReference, Object> referenceToRid,
			Set<String> ridsToProxy)
	throws ObjectTransformerException
	{
		CollectionFilter.IFilter<EReference> filter = WeakReferenceFilter.REJECT_WEAK_REFERENCES;
		Collection<EReference> strongReferences;
		try 
		{
			strongReferences = CollectionFilter.filter(referenceToRid.keySet(), filter);
		}
		catch (FilterException e)
		{
			throw new ObjectTransformerException(e);
		}
		return getProxyRidsFromMap(referenceToRid, strongReferences, ridsToProxy);		
	}
	
	/**
	 * 
	 * @param referenceToRid
	 * @param ridsToProxy
	 * @return
	 * @throws ObjectTransformerException
	 */
	private List<String> getWeakReferencedRidsToProxy(Map<EReference, Object> referenceToRid, Set<String> ridsToProxy) throws ObjectTransformerException {
		CollectionFilter.IFilter<EReference> filter = WeakReferenceFilter.ACCEPT_WEAK_REFERENCES;
		Collection<EReference> weakReferences = null;
		try 
		{
			weakReferences = CollectionFilter.filter(referenceToRid.keySet(), filter);
		}
		catch (FilterException e)
		{
			throw new ObjectTransformerException(e);
		}
		return getProxyRidsFromMap(referenceToRid, weakReferences, ridsToProxy);		
	}
	
	
	/**
	 * 
	 * @param referenceToRid input parameter
	 * @param references input parameter
	 * @param ridsToProxy
	 * @return
	 * @throws ObjectTransformerException
	 */
	private List<String> getProxyRidsFromMap(Map<EReference, Object> referenceToRid, Collection<EReference> references, Set<String> ridsToProxy)
	throws ObjectTransformerException
	{
		// Only rids that are also in ridsToProxy are returned. The same rid can appear more than
		// once.
		List<String> ret = new LinkedList<String>();
		Iterator<EReference> it = references.iterator();
		while (it.hasNext())
		{
			Object key = it.next();
			Object ridOrRids = referenceToRid.get(key);
			if (ridOrRids instanceof String)
			{
				String rid = (String) ridOrRids;
				if (ridsToProxy.contains(rid))
				{
					ret.add(rid);
				}
			}
			else if (ridOrRids instanceof Collection)
			{
				Collection ridsFromMap = (Collection)ridOrRids;
				try {
				ret.addAll(CollectionFilter.filter(ridsFromMap,
						(CollectionFilter.IFilter)new CollectionContainsFilter(ridsToProxy)));
				}
				catch (FilterException e){
					throw new ObjectTransformerException(e);
				}
			}			
		}
		return ret;
	}

	/**
	 * Set ridToEObject for later use by setReferences
	 * @param ridsToLoad
	 * @param ridToEObject
	 * @throws InvalidUsageException
	 * @throws DataAccessException
	 * @throws ObjectTransformerException
	 */
	private void loadEObjects(Set<String> ridsToLoad,
			Map<String, EObject> ridToEObject, 
			ObjectTransformationContext transformationContext
		)
		throws 
			InvalidUsageException,
			DataAccessException,
			ObjectTransformerException
	{
		// The batch order follows HashSet iteration and is not fixed.
		List<String> listRidsToLoad = new LinkedList<String>();
		listRidsToLoad.addAll(ridsToLoad);

		BasicPersistenceTransformCache 
		xformCache;
		
		try 
		{
			xformCache = getXformCache(transformationContext);
			xformCache.getEObjects(listRidsToLoad, ridToEObject, transformationContext);
			
		}
		catch (PersistenceException e)
		{
			if (logger_.isLoggable(Level.FINE))
				logger_.log(Level.FINE, "Caught exception trying to get eobjects for rids " + listRidsToLoad, e);
			throw new ObjectTransformerException(e);
		}		
	}
	
	/**
	 * Decides which references should be traversed to create a real target, and which references should
	 * be represented by proxies based upon information in the ProxyStrategy
	 * 
	 * @param toEObject
	 * @param referencesToProxy
	 */
	private void determineProxies(
			EObject toEObject,
			List<EReference> referencesToProxy,
			List<EReference> referencesToLoad,
			ObjectTransformationContext transformationContext
		)
	{
		List<EReference> references = toEObject.eClass().getEAllReferences();
		Iterator<EReference> refIt =  references.iterator();
		ProxyStrategyContext context = transformationContext.getProxyStrategyContext();
		IProxyStrategy strategy = transformationContext.getProxyStrategy();
		
		// One context reference object is reused, and its reference is changed before each push.
		ProxyStrategyContextReference pRef = new ProxyStrategyContextReference();
		
		while (refIt.hasNext())
		{
			EReference ref = refIt.next();
			pRef.setReference(ref);
			
			boolean makeProxy = false;
			try
			{
				context.pushReference(pRef);
				
				makeProxy = strategy.makeProxy(context);
			}			
			finally 
			{
				context.popReference();
			}
			
			if (makeProxy) 
			{
				referencesToProxy.add(ref);
			}
			else 
			{ 
				referencesToLoad.add(ref);
			}
		}
		
	}

	
	/**
	 * Resolves the RIDs referenced by <code>fromPObject</code> through each of the given
	 * <code>references</code>, collecting them in <code>allRids</code> and recording them per
	 * reference in <code>referenceToRid</code>.
	 * @param context The transformation context.
	 * @param fromPObject
	 * @param references
	 * @param allRids
	 * @param referenceToRid
	 * @throws ObjectTransformerException 
	 */
	public void  getReferencedRids(ObjectTransformationContext context,
			PersistentEObject fromPObject,
			List<EReference> references,
			Set<String> allRids,
 			Map<EReference, Object> referenceToRid
		) throws ObjectTransformerException {
		
		getRidsFromPObject(context, fromPObject, references, allRids, referenceToRid);
	}

	private static IRIDGenerator getRidGenerator(){
		IRIDGenerator generator = RIDGeneratorFactory.createRIDGenerator();
		return generator;
	}
    
	private void getRidsFromPObject(ObjectTransformationContext context,
			PersistentEObject fromPObject, List<EReference> references,
			Set<String> allRids, 
			Map<EReference, Object> referenceToRid
		) 
		throws ObjectTransformerException 
	{
		Iterator<EReference> it = references.iterator();

		while (it.hasNext())
		{
			EReference eReference = it.next();
			if (!eReference.isChangeable())
			{
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.fine("Skipping unchangeable reference "
							+ eReference.getName());
				}
				continue;
			}

			Collection<String> rids;
			if (eReference.getUpperBound() == 1) 
			{
				String rid = getRidForMultiplicityOneReference(eReference, fromPObject, context);
				// A single-valued rid that fails isValidRid leaves no entry, so the reference is
				// left unset.
				if(getRidGenerator().isValidRid(rid)){
					referenceToRid.put(eReference, rid);
					allRids.add(rid);
				}
			}
			else if (isMtoN(eReference))
			{ 
				// Many-valued references always get an entry, even an empty one.
				rids = getRidsForMtoNReference(eReference, fromPObject);
				referenceToRid.put(eReference, rids);
				allRids.addAll(rids);			
			}
			else
			{ 	
				rids = getRidsForOneToNReference(eReference, fromPObject);
				referenceToRid.put(eReference, rids);
				allRids.addAll(rids);			
			}
		}
	}
		
	public static boolean isMtoN(EReference eReference) {
		
		// True only when both sides are many-valued. A reference with no opposite is never m:n.
		if (eReference.getUpperBound() != 1)
		{
			EReference opposite = eReference.getEOpposite();
			if (opposite != null && opposite.getUpperBound() != 1)
			{
				return true;
			}
		}
		return false;		
	}

	private static EObject createEObject(
			PersistentEObject fromPObject, 
			ObjectTransformationContext transformationContext
		) throws ObjectTransformerException
	{	

		String rid = fromPObject.getRepositoryID();
	
		EObject eObject;
		try
		{
			// The package is looked up by the namespace URI stored on the persistent object, and
			// the class by its name.
			EPackage epkg = OrmModelRegistry.getInstance().getEPackage(fromPObject.getClassPackageNsUri()); 
			eObject = XMetaEObjectFactory.createEObject(rid, epkg, fromPObject.getClassName());
		}
		catch (EObjectFactoryException e)
		{
			throw new ObjectTransformerException(e);
		}

		BasicPersistenceTransformCache xformCache =
				getXformCache(transformationContext);
		// The cache entry exists before the caller transforms attributes and references, which
		// lets reference cycles resolve to this instance.
		xformCache.putEObject(rid, eObject, transformationContext);
		
		if (logger_.isLoggable(Level.FINE))
		{
			logger_.fine("Created eObject " + eObject + " for rid: " + rid);
		}

		// Inflating must be false because no transformation is required here!
		setSourceObject(eObject, fromPObject);
		// A new full object is INFLATED straight away; no proxy state is involved.
		if (eObject instanceof XMetaEStoreEObjectImpl)
		{
			XMetaEStoreEObjectImpl xmetaEObject = (XMetaEStoreEObjectImpl) eObject;
			xmetaEObject.setState(XMetaEStoreState.INFLATED);
		}

		
		return eObject;
	}
	
	

	private void createEObjectProxies(List<String> rids, List<PersistentEObject> pObjects, 
			Map<String, EObject> ridToEObject, 
			ObjectTransformationContext transformationContext
		) 
		throws 
			DataAccessException,
			ObjectTransformerException
	{
		// The loaded list must match the rid list position by position, with null marking a rid
		// that was not found.
		if (rids.size() != pObjects.size())
		{
			throw new ObjectTransformerException("TBD");
		}
		
		Iterator<String> ridsIt = rids.iterator();
		Iterator<PersistentEObject> objsIt = pObjects.iterator();
		
		
		while(ridsIt.hasNext())
		{
			String rid = ridsIt.next();
			PersistentEObject pObj = objsIt.next();
			// A null persistent object leaves no map entry, so the rid is treated as dangling.
			if (pObj != null)
			{
				EObject proxy = createEObjectProxy(pObj, transformationContext);
				ridToEObject.put(rid, proxy);
			}
		}
	}
	
	
	private EObject createEObjectProxy(
			String rid,
			ObjectTransformationContext transformationContext
		) 
		throws 
			DataAccessException,
			ObjectTransformerException
	{
		
		BasicPersistenceTransformCache xformCache = 
				getXformCache(transformationContext);

		// GET FROM CACHE
		EObject eObject = getObjectFromCache(xformCache, rid, transformationContext);
		if (eObject != null)
		{
			return eObject;
		}		

		// LOAD OBJECT
		PersistentEObject pObject = null;
		// Without existence checking, a bare instance of the persistent class carrying only the
		// rid is built, which avoids reading the object. An unknown class or a failed
		// instantiation falls back to a real load.
		if (!checkForExistenceOnProxyCreation())
		{
			// this will bypass some table look-ups
			BasicPersistence bp = transformationContext.getPersistence();
			ObjectTransformerMap otm = bp.getObjectTransformerMap();
			Class<?> persistentClass = null;
			try
			{
				persistentClass = otm.getPersistentClass(rid);
			}
			catch (RIDException e)
			{
				String msg = "Unable to resolve object " + rid + " to persistent class";
				logger_.log(Level.FINE, msg, e);
				throw new ObjectTransformerException(msg);
			}
			if (persistentClass != null)
			{
				try
				{
					// Uses the class's no-argument constructor by reflection.
					pObject = (PersistentEObject) persistentClass.newInstance();
					pObject.setRepositoryID(rid);
				}
				catch (InstantiationException e)
				{
					logger_.log(Level.WARNING, "", e);
				}
				catch (IllegalAccessException e)
				{
					logger_.log(Level.WARNING, "", e);
				}
			}
		}
		if (pObject == null)
		{
			pObject = loadPersistentObject(rid, transformationContext);	
		}
		EObject proxy = null;
		// A rid whose object cannot be loaded returns null, and no proxy is created or cached.
		if(pObject != null)
			proxy = createEObjectProxy_(pObject, transformationContext);
		return proxy;
	}


	private PersistentEObject loadPersistentObject(
			String rid,
			ObjectTransformationContext transformationContext
		) 
		throws 
			ObjectTransformerException,
			DataAccessException
	{
		BasicPersistence pers = transformationContext.getPersistence();
		if (pers == null)
		{
			logger_.warning("BasicPersistence is NULL in transformation context!");
			return null;
		}
		
		try {
			// Persistence failures are wrapped. A null persistence returns null instead of
			// throwing.
			PersistentEObject pObject = pers.loadPersistentObject(rid);
			return pObject;
		} catch (PersistenceException e) {
			throw new ObjectTransformerException(e);
		}
	}
		
	private EObject createEObjectProxy(
			PersistentEObject fromPObject, 
			ObjectTransformationContext transformationContext
		)
	throws 
		DataAccessException,
		ObjectTransformerException
	{
			
		BasicPersistenceTransformCache xformCache = 
				getXformCache(transformationContext);

		String rid = fromPObject.getRepositoryID();
		
		// GET FROM CACHE
		EObject eObject = getObjectFromCache(xformCache, rid, transformationContext);
		if (eObject != null)
		{
			return eObject;
		}
	
		// CREATE PROXY		
		eObject = createEObjectProxy_(fromPObject, transformationContext);

		return eObject;
	}

	
	private EObject createEObjectProxy_(
			PersistentEObject fromPObject,
			ObjectTransformationContext transformationContext
			) throws ObjectTransformerException {
		if (fromPObject == null)
		{
			String msg = "Can't createEObjectProxy - " +
					"pObject is NULL!";
			logger_.severe(msg);
			throw new ObjectTransformerException(msg);
		}
		EObject eObject;
		try {

			EPackage epkg = OrmModelRegistry.getInstance().getEPackage(fromPObject.getClassPackageNsUri()); 
			eObject = XMetaEObjectFactory.createEObjectProxy(fromPObject
						.getRepositoryID(),
						epkg,
						fromPObject.getClassName(), transformationContext.getForUpdate());

		} catch (EObjectFactoryException e) {
			throw new ObjectTransformerException(e);
		}
		
		XMetaEStoreImpl xmetaEStore = EObjectUtils.getXMetaEStore(eObject);
		// The proxy gets the context's strategy and resolver so that it can be resolved later.
		xmetaEStore.setProxyStrategy(transformationContext.getProxyStrategy());
		xmetaEStore.setProxyResolver(transformationContext.getProxyResolver());
		// Without existence checking, the persistent object can be a bare instance holding only
		// the rid, so it is not kept as the source object.
		if (checkForExistenceOnProxyCreation()) {
			setSourceObject(eObject, fromPObject);
		}
		
		// PUT IN CACHE
		getXformCache(transformationContext).putEObject(fromPObject.getRepositoryID(), eObject, transformationContext);
		
		return eObject;
	}
	
	
	/**
	 * @param transformationContext
	 * @return
	 */
	private static BasicPersistenceTransformCache 
	getXformCache(ObjectTransformationContext transformationContext)
	{
		return transformationContext.getXformCache();
	}
	
	/**
	 * @param xformCache
	 * @param rid
	 * @param transformationContext
	 * @return
	 * @throws ObjectTransformerException
	 * @throws DataAccessException 
	 */
	private EObject getObjectFromCache(
			BasicPersistenceTransformCache 
			xformCache, String rid, 
			ObjectTransformationContext transformationContext
			) 
	throws 
		ObjectTransformerException, DataAccessException {
		EObject eObject;
		try
		{
			// An object found only in the persistence cache is never returned directly. The result
			// is a second lookup in the transform cache, which can still be null.
			eObject = xformCache.getObjectFromCache(rid, transformationContext);
			if (eObject == null)
			{
				/*
				 * If there is no persistence in the transform context, then
				 * don't even try
				 */
				IPersistence pers = transformationContext.getPersistence();
				if (pers != null) {
					eObject = pers.getEObjectFromCache(rid);
					// Only logs the mismatch; the transform cache stays the source of the result.
					if (eObject != null) {
						logger_.severe("getObject from xform cache failed, but get object from magic cache worked");
						eObject = xformCache.getObjectFromCache(rid, transformationContext);
					}
				}
			}
			return eObject;
		}
		catch (PersistenceException e)
		{
			throw new ObjectTransformerException(e);
		}
	}
}
