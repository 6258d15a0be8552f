package com.ibm.xmeta.client.impl;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.binding.ISandboxBinding;
import com.ibm.xmeta.cache.ICache;
import com.ibm.xmeta.cache.SimpleCache;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.client.tracker.change.AbstractChange;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.crud.InternalSynchronizeRequest;
import com.ibm.xmeta.crud.InternalSynchronizeRequestEntry;
import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.crud.delete.RepositoryClientDeleteRuleProvider;
import com.ibm.xmeta.emf.IEFactoryObserver;
import com.ibm.xmeta.emf.ObservableEFactoryInvocationHandler;
import com.ibm.xmeta.emf.ReferenceTraversalStrategies;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.DebugUtil;
import com.ibm.xmeta.util.EPackageXmiCache;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.id.IRIDGenerator;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Static helpers for the repository client: moving between RIDs and EObjects, resolving EPackages,
 * logging and building per-session collaborators. Holds no state apart from the logger.
 */
public final class ClientUtils
{
	/**
	 * Private so the class is never instantiated.
	 */
	private ClientUtils() { }
	
//-------------------------------------------------------------------------------------------------------------
	private static final Logger logger_ = Logger.getLogger(ClientUtils.class.getName());
	
//-------------------------------------------------------------------------------------------------------------
/**
 * Apply the given list of EObjects newEObjects to the given compositeList.
 * Replace the cached composite value with the corresponding eobject.
 * @param newEObjects
 * @param compositeList
 * @return
 */
	public static List applyEObjectListToCachedEObjectList(List newEObjects, List compositeList)
	{
		// Each String (an unresolved RID) in compositeList is replaced, in order, by the next
		// element of newEObjects. newEObjects must hold at least as many elements as there are
		// Strings, or next() throws NoSuchElementException. Extra elements are ignored. The list
		// is changed in place and returned. Example: [e1, "r2", "r3"] with [e2, e3] gives [e1, e2,
		// e3].
		Iterator iterator = newEObjects.iterator();
		for(int x = 0; x < compositeList.size(); x++)
		{
			if (compositeList.get(x) instanceof String)
				compositeList.set(x, iterator.next());
		}
		return compositeList;
	}
	
//-------------------------------------------------------------------------------------------------------------
	/**
	 * For a passed in collection of changes, assign new rids to any referenced objects that were not
	 * already associated with rids.
	 * 
	 * @param changes the changes for which referenced objects will be assigned rids.
	 * @param newRids the rids that were newly assigned
	 * @throws InvalidUsageException
	 */
	public static void assignRidsToReferencedObjects(Collection<AbstractChange> changes, Collection<String> newRids)
		throws InvalidUsageException
	{
		// Only objects without a RID get one, so objects that already have a RID are never
		// renumbered. newRids receives only the RIDs created here, in the order they were
		// assigned.
		for (AbstractChange change : changes)
		{
			Collection<EObject> referencedObjects = change.getNewReferenceValues();
			// A change with no new reference values contributes nothing.
			if (referencedObjects == null)
			{
				continue;
			}
			
			for (EObject referencedEObject : referencedObjects)
			{
				if (referencedEObject == null)
				{
					continue;
				}

				String rid = XMetaUtils.getRid(referencedEObject);
				if (rid != null)
				{
					continue;
				}

				RIDUtils.assignNewRidToEObject(referencedEObject);
				// The RID is read back after assignment because the assign call returns nothing.
				rid = XMetaUtils.getRid(referencedEObject);
				newRids.add(rid);
			}
		}
	}

//-------------------------------------------------------------------------------------------------------------
	public static List<EObject> extractEObjectsFromCompositeList(List compositeList)
	{
		// Keeps only EObject entries and drops String RIDs. When nothing matches, the result is
		// the immutable empty list, so callers must not add to it.
		List<EObject> eObjects = new ArrayList<EObject>();
		
		Iterator iterator = compositeList.iterator();
		while(iterator.hasNext()) {
			Object next = iterator.next();
			if (next instanceof EObject)
				eObjects.add((EObject)next);
		}
		
		if (eObjects.size() == 0)
			eObjects = Collections.emptyList();
		
		return eObjects;
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static List<String> extractRidsFromCompositeList(List compositeList)
	{
		// Keeps only String entries (RIDs) and drops EObjects. When nothing matches, the result is
		// the immutable empty list, so callers must not add to it.
		List<String> rids = new ArrayList<String>();
		
		Iterator iterator = compositeList.iterator();
		while(iterator.hasNext()) {
			Object next = iterator.next();
			if (next instanceof String)
			{
				rids.add((String)next);
			}
		}
		
		if (rids.size() == 0)
		{
			rids = Collections.emptyList();
		}
		
		return rids;
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static Collection<EObject> getAllContainedObjects(Collection<? extends EObject> eObjects, boolean inflateProxies)
	{
		// A HashSet, so an object contained under several inputs appears once, and iteration order
		// is not kept.
		Collection<EObject> containedObjects = new HashSet<EObject>();
		Iterator<? extends EObject> it = eObjects.iterator();
		while (it.hasNext())
		{
			EObject eObject = it.next();
			Collection<EObject> c = EObjectUtils.getAllContainedObjects(eObject, inflateProxies, null, false);
			containedObjects.addAll(c);
		}
		return containedObjects;
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static String getRidForObject(EObject eObject)
		throws ServiceException
	{
		try
		{
			return EObjectUtils.getEObjectId(eObject);
		}
		catch (IdAttributeNotFoundException e)
		{
			throw new ServiceException(e);
		}
	}
	
//-------------------------------------------------------------------------------------------------------------
	private static IRIDGenerator getRidGenerator()
	{
		// A fresh generator is created on every call; nothing is cached here.
		return RIDGeneratorFactory.createRIDGenerator();
	}

	//-------------------------------------------------------------------------------------------------------------
	public static boolean isValidRid(String rid, EObject eobj)
	{
		return getRidGenerator().isValidRid(rid, eobj);
	}
	
//-------------------------------------------------------------------------------------------------------------
	@SuppressWarnings("unchecked")
	public static void getDirectReferencedObjects(EObject eObject, ReferenceTraversalStrategies traversalStrategy, Set<EObject> cyclePreventionSet, Collection<EObject> directReferenced)
	{
		// Under CONTAINMENT_ONLY only containment features are followed. Any other strategy
		// follows every reference. In both cases the container is still added below.
		Iterator<EReference> references;
		if (traversalStrategy == ReferenceTraversalStrategies.CONTAINMENT_ONLY)
			references = eObject.eClass().getEAllContainments().iterator();
		else
			references = eObject.eClass().getEAllReferences().iterator();
		
		while (references.hasNext())
		{
			EReference reference = references.next();
			if (reference.isMany())
			{
				Iterator it = ((Collection<EObject>)eObject.eGet(reference)).iterator();
				while (it.hasNext())
				{
					EObject referencedEObject = (EObject)it.next();
					// cyclePreventionSet is only read here, never updated. The caller must add
					// visited objects to it to stop the traversal from looping.
					if (!cyclePreventionSet.contains(referencedEObject))
						directReferenced.add(referencedEObject);
				}
			}
			else
			{
				EObject referencedEObject = (EObject)eObject.eGet(reference);
				if (referencedEObject != null && !cyclePreventionSet.contains(referencedEObject))
					directReferenced.add(referencedEObject);
			}					
		}
		
		// Add container object if there is one
		EObject econtainer = eObject.eContainer();
		if (eObject.eContainer() != null && !cyclePreventionSet.contains(econtainer))
		{
			directReferenced.add(econtainer);
		}
	}
	
//-------------------------------------------------------------------------------------------------------------
	/**
	 * Get the rids for from the list of eobjects provided. The expectation is the the size of the list of eobjects
	 * is the same as the size of the RID's list returned. The order must also be the same.
	 * @param eobjects - the collection of objects that must have rids
	 * @return a collection or rids for the list of eobjects. The list will be the same length as the number of eobjects
	 * passed in, and the order will be the same as the that of the eobjects.
	 * @throws ServiceException
	 * @throws InvalidParameterException when the parameter passed in is null.
	 */
	public static Collection<String> getRidsForObjects(Collection<? extends EObject> eobjects) throws ServiceException, InvalidParameterException
	{
		// Results go into an ArrayList, so their order matches the iteration order of eobjects. An
		// object whose id lookup yields null adds a null entry.
		if (eobjects == null)
			throw new InvalidParameterException("eobjects must not be null");
		
		Collection<String> ret = new ArrayList<String>(eobjects.size());
		Iterator<? extends EObject> it = eobjects.iterator();
		while (it.hasNext())
		{
			EObject e = it.next();
			String rid = getRidForObject(e);
			ret.add(rid);
		}

		return ret;
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static Set<String> getRidsToSync(InternalSynchronizeRequest syncRequest)
	{
		// Collected into a set, so a RID that appears in several entries is returned once.
		Collection<InternalSynchronizeRequestEntry> entries = syncRequest.getSynchronizeRequestEntries();

		Set<String> ridsToSync = new HashSet<String>();
		
		Iterator<InternalSynchronizeRequestEntry> it = entries.iterator();
		while (it.hasNext())
		{
			InternalSynchronizeRequestEntry entry = it.next();
			ridsToSync.add(entry.getRid());
		}
		return ridsToSync;
	}
	
//-------------------------------------------------------------------------------------------------------------
	/**
	 * Given a map in which the key is the source RID and the value(s) is a collection of target RIDs, construct a
	 * map in which the key is the target RID. The value(s) in the map is a collection of source RIDs that referenced
	 * the target.
	 * @param ridsMap
	 * @return a map in which the keys are target rids, and whose values are collections of source rids.
	 */
	public static Map<String, List<String>> getTargetSourceMap(Map<String, List<String>> ridsMap)
	{
		// The capacity is only a starting size, and the map grows as needed. Example: {A:[X,Y],
		// B:[X]} becomes {X:[A,B], Y:[A]}. A target listed twice under one source gets that source
		// twice. Every value list must be non-null.
		Map<String, List<String>> result = new HashMap<String, List<String>>(ridsMap.size() / 2);
		
		for (Map.Entry<String, List<String>> entry : ridsMap.entrySet())
		{
			String sourceRid = entry.getKey();
			List<String> targetRids = entry.getValue();
			
			for (String targetRid : targetRids)
			{
				List<String> l = result.get(targetRid);
				if (l == null)
				{
					l = new ArrayList<String>();
					result.put(targetRid, l);
				}
				
				l.add(sourceRid);
			}
		}
		return result;
	}
	
//-------------------------------------------------------------------------------------------------------------
	/**
	 * Tells whether the given object has no RID yet.
	 * @param eObject
	 * @return <code>true</code> if the object has no RID
	 */
	private static boolean isNewObject(EObject eObject)
			throws ServiceException
	{
		// A null RID marks an object that has not yet been stored.
		String rid = getRidForObject(eObject);

		if (rid == null)
		{
			return true;
		}
		
		return false;
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static void removeAdapterFromObject(EObject eObject)
	{
		// Matches are gathered first and removed afterwards, because removing from the adapter
		// list while iterating it would break the iterator.
		Collection toRemove = new LinkedList();

		EList adapters = eObject.eAdapters();
		Iterator it2 = adapters.iterator();
		while(it2.hasNext())
		{
			Object o = it2.next();
			if (o instanceof XMetaChangeTracker)
			{
				toRemove.add(o);
			}
		}
		adapters.removeAll(toRemove);			
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static void removeAdapterFromObjects(Collection<? extends EObject> eObjects)
	{
		Iterator<? extends EObject> it = eObjects.iterator();
		while (it.hasNext())
		{
			EObject eObject = it.next();
            removeAdapterFromObject(eObject);
		}
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static void setLockingInfo(InternalSynchronizeRequestEntry sr, EObject eObject)
	{
		// Locking roots are added only for objects that are locked by a root or are a root
		// themselves.
		if (AnnotationUtils.isLockedByRoot(eObject) || AnnotationUtils.isRootOfLocking(eObject))
		{
			String lockingRidAttr = EObjectUtils.getLockingRootRid(eObject);
			
			EObject lockingRootObj = EObjectUtils.findRootOfLocking(eObject);
			String lockingRootRid;
			try {
				lockingRootRid = EObjectUtils.getEObjectId(lockingRootObj);
			} catch (IdAttributeNotFoundException e) {
				logger_.log(Level.FINE, "IdAttributeNotFoundException from " + lockingRootObj + " while setting locking info on sync request", e); 
				// Returning here, before either addLockingRoot call, means a failed id lookup
				// leaves sr without any locking root.
				return;
			}
			
			if (lockingRidAttr != null)
			{
				sr.addLockingRoot(lockingRidAttr);
			}
			
			// The resolved root is added only when it differs from the root named by the object's
			// attribute, so the same RID is not added twice.
			if (lockingRidAttr == null || !lockingRidAttr.equals(lockingRootRid))
			{
				sr.addLockingRoot(lockingRootRid);
			}
		}
	}
	
//-------------------------------------------------------------------------------------------------------------
	public static void throwIfSetNotEmpty(Set<? extends EObject> changeSet, String nameOfSet)
		throws ServiceException, InvalidParameterException
	{
		// Throws only when the set holds an object that already has a RID. A set of objects that
		// are all new passes, as does an empty set.
		if (!changeSet.isEmpty())
		{
			Iterator<? extends EObject> it = changeSet.iterator();
			while (it.hasNext())
			{
				EObject eObject = it.next();
				if (!isNewObject(eObject))
				{
					String msg = "Cannot call synchronizeCache because the " + nameOfSet + " is not empty!";
					logger_.severe(msg);
					throw new InvalidParameterException(msg);
				}
			}
		}
	}

//-------------------------------------------------------------------------------------------------------------
	/**
	 * Writes a standard log message for a call involving an EObject.
	 * If detailed is <code>false</code>, the following format is used:
<br>&nbsp;&nbsp;&nbsp;&nbsp;methodName: RID
<p>If detailed is <code>true</code>, then the following format is used:
<br>&nbsp;&nbsp;&nbsp;&nbsp;methodName: RID(eClass.name|displaysValue|hashcodeAsHex)
<br>if the EObject is actually a proxy, the 3rd section is replaced by the String "_IS_PROXY_" as follows:
<br>&nbsp;&nbsp;&nbsp;&nbsp;methodName: RID(eClass.name|_IS_PROXY_|hashcodeAsHex)
<p>
	 * @param methodName - usually the method name from which this is being called
	 * @param eobject - the EObject involved in the call
	 * @param detailed - when <code>true</code>, write the detailed format; when <code>false</code>, write the simple format.
	 * @param logger - the logger to use.
	 */
	public static void logEObjectCall(String methodName, EObject eobject, boolean detailed, Logger logger)
	{
		String rid = null;
		
		try
		{
			// When the id attribute is missing, the RID stays null and is logged as "null".
			rid = EObjectUtils.getEObjectId(eobject);
		}
		catch(IdAttributeNotFoundException ignore) { }

		String msg;
		if (detailed)
		{
			boolean proxy = EObjectUtils.isProxy(eobject);
			msg = methodName + ": " + rid 
			+ '(' + eobject.eClass().getName()
			+ '|' + (proxy ? "_IS_PROXY_" : XMetaUtils.getDisplaysValue(eobject))
			+ '|' + Integer.toHexString(eobject.hashCode()) + ')';
		}
		else
		{
			msg = methodName + ": " + rid;
		}
		logger.fine(msg);
	}

	/**
	 * Writes a standard log message for a call involving a list of EObjects.
	 * If detailed is <code>false</code>, the following format is used:
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;methodName: [rid ...]
	 * <p>If detailed is <code>true</code>, then the following format is used:
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;methodName: [rid(eClass.name|displaysValue|hashcodeAsHex)] ...
	 * <br>if an EObject is actually a proxy, the 3rd section is replaced by the String "_IS_PROXY_" as follows:
	 * <br>&nbsp;&nbsp;&nbsp;&nbsp;methodName: [rid(eClass.name|_IS_PROXY_|hashcodeAsHex)] ...
	 * <p>
	 * @param methodName - usually the method name from which this is being called
	 * @param eobjects - the collection of EObjects involved in the call
	 * @param detailed - when <code>true</code>, write the detailed format; when <code>false</code>, write the simple format.
	 * @param logger - the logger to use.
	 */
	public static void logEObjectsCall(String methodName, Collection<? extends EObject> eobjects, boolean detailed, Logger logger)
	{
		// Each object adds " rid", plus "(class|value|hash)" when detailed. Example: "save: r1 r2"
		// in the simple format.
		StringBuilder sbuf = new StringBuilder(methodName).append(':');
		Iterator<? extends EObject> iter = eobjects.iterator();
		while (iter.hasNext())
		{
			EObject eobj = iter.next();
			String rid = null;
			
			try
			{
				rid = EObjectUtils.getEObjectId(eobj);
			}
			catch(IdAttributeNotFoundException ignore) { }
			sbuf.append(' ').append(rid);

			if (detailed)
			{
				boolean proxy = EObjectUtils.isProxy(eobj);
				sbuf.append('(').append(eobj.eClass().getName()).append('|');
				if (proxy)
				{
					sbuf.append("_IS_PROXY_");
				}
				else
				{
					sbuf.append(XMetaUtils.getDisplaysValue(eobj));
				}
				sbuf.append('|').append(Integer.toHexString(eobj.hashCode()));
				sbuf.append(')');
			}
		}
		String msg = sbuf.toString();
		logger.fine(msg);
	}

	//-------------------------------------------------------------------------------------------------------------
	/**
	 * Test if passed String is null, empty or missing important elements required for a query string.
	 * @param query
	 * @throws InvalidParameterException when the query is invalid. All failure cases throw InvalidParameterException.
	 */
	public static void checkQueryString(String query) throws InvalidParameterException
	{
		if (query == null)
			throw new InvalidParameterException("query must not be null");
		
		if (query.length() == 0)
			throw new InvalidParameterException("query must not be empty");
		
		// Plain substring checks. They are case-sensitive and need the literal spaces, so "SELECT"
		// or a "from" preceded by a newline is rejected. The order of the clauses is not checked.
		if (query.indexOf("select ") == -1)
			throw new InvalidParameterException("query must contain a select clause");
		
		if (query.indexOf(" from ") == -1)
			throw new InvalidParameterException("query must contain a from clause");
	}

	//-------------------------------------------------------------------------------------------------------------
	/**
	 * Construct an {@link EFactory} that when its factory methods are invoked, it will
	 * invoke the given {@link IEFactoryObserver} prior to invoking the corresponding
	 * {@link EFactory} method on the wrapped factory.
	 * @param factoryToWrap the factory to wrap
	 * @param observer the observer that will receive notice of the EFactory calls involving an {@link EObject}
	 * @return an {@link EFactory} that is instrumented for the given observer
	 */
	@SuppressWarnings("unchecked")
	public static EFactory createObservableEFactory(EFactory factoryToWrap, IEFactoryObserver observer)
	{
		// getInterfaces returns only the interfaces the concrete class declares itself. EFactory
		// must be among them, or the cast below fails.
		Class<?>[] interfaces = factoryToWrap.getClass().getInterfaces();
		ClassLoader loader = factoryToWrap.getClass().getClassLoader();
		InvocationHandler handler = new ObservableEFactoryInvocationHandler(factoryToWrap, observer);
		
		Object o = Proxy.newProxyInstance(loader, interfaces, handler);
		
		return (EFactory)o;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * Gets an EPackage from the local EMF registry.
	 * Note that this does NOT consult the repository - no load is done.
	 * If the EPackage is in the local EMF registry then it is returned
	 * otherwise null is returned.
	 *  
	 * @param nsUri the namespace uri of the EPackage to cache
	 * @return the EPackage or null if not found in the local EMF registry
	 * 
	 */
	public static EPackage getEPackageFromLocalRegistry(String nsUri)
	{
		EPackage epkg = EPackage.Registry.INSTANCE.getEPackage(nsUri);
		// The lookup itself does not depend on the log level. Logging only reports a miss.
		if ((epkg == null) && logger_.isLoggable(Level.FINE))
		{
			if (logger_.isLoggable(Level.FINEST))
				logger_.log(Level.FINEST, "Package '"+nsUri+"' not found in local registry", new NotRegisteredException(nsUri));
			else if (logger_.isLoggable(Level.FINE))
				logger_.fine("Package '"+nsUri+"' not found in local registry");
		}
		return epkg;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	public static EPackage cacheEPackage(String nsUri, DefaultSandboxClient repositoryClient)
		throws ServiceException, InvalidUsageException, DataAccessException
	{
		// Unlike getEPackageFromLocalRegistry, this never returns null. A package found in neither
		// the local registry nor the repository raises NotRegisteredException.
		EPackage ePackage = getEPackageFromLocalRegistry(nsUri);
		if (ePackage == null)
		{
			if (logger_.isLoggable(Level.FINE))
				logger_.fine("Package " + nsUri + " not in local registry; retrieving from repository...");
			
			ePackage = repositoryClient.getRegisteredEPackage(nsUri); 			
			if (ePackage == null)
			{
				logger_.warning("Package " + nsUri + " not in local registry and not registered with repository");
				throw new NotRegisteredException(nsUri);
			}
		}		
		return ePackage;
	}
	
	
	/**
	 * Converts the given EPackage XMIs; the first one is the root EPackage, the rest are its dependencies.
	 * 
	 * @param nsUri the namespace uri of the root EPackage
	 * @param ePackageXmis
	 * @return the EPackage
	 * @throws ServiceException
	 */
	//-------------------------------------------------------------------------------------------------------------
	public static EPackage convertEPackageAndResolveDependencies(String nsUri, List<byte[]> ePackageXmis)
		throws ServiceException
	{
		// A null list returns null without logging. An empty list is logged as severe and also
		// returns null.
		if (ePackageXmis == null)
		{
			return null;
		}
		
		if (ePackageXmis.size() == 0)
		{
			logger_.severe("No EPackage XMI found for package " + nsUri);
			return null;
		}
		
		if (logger_.isLoggable(Level.FINEST))
		{
			// The dependency count excludes the root. Example: 3 XMIs log as 2 dependencies.
			logger_.fine("Converting " + nsUri + " and " + (ePackageXmis.size() - 1) + " dependencies");
			String timestamp = DebugUtil.getTimestamp();
			for (int i = 0; i < ePackageXmis.size(); i++)
			{
				byte[] b = ePackageXmis.get(i);
				// Debug files are numbered from 1 in list order, so file 1 is the root.
				EPackageXmiCache.writeXmiToDebugFile("CnvPkg_" + timestamp + '_' + (i + 1), b);
			}
		}
		
		// First one is the root-level ePackage; the rest are other ePackages upon which it may depend. 
		// The dependencies are only converted if the root is dynamic. 
		Iterator<byte[]> iterator = ePackageXmis.iterator();
		EPackage rootEPackage = null;
		try
		{
			byte[] ePackageXmi = iterator.next();
			// Only the root is converted with nsUri. Dependencies below are converted with a null
			// namespace.
			rootEPackage = XMetaUtils.convertXmiToEPackageAndResolve(nsUri, ePackageXmi);
		}
		catch (EmfUtilityException e)
		{
			throw new ServiceException("Error converting the XMI representation of the given EPackage " + nsUri, e);
		}
		
		// For a non-dynamic root, the remaining XMIs are skipped without being converted.
		if (EObjectUtils.isDynamic(rootEPackage))
		{
			try
			{
				while (iterator.hasNext())
				{
					byte[] ePackageXmi = iterator.next();
					XMetaUtils.convertXmiToEPackageAndResolve(null, ePackageXmi);
				}
			}
			catch (EmfUtilityException e)
			{
				throw new ServiceException("Error converting the XMI of one dependency of the EPackage " + nsUri, e);
			}
		}
		
		return rootEPackage;
	}
	
	/**
	 * get a package lookup object that is suitable for use by an in-memory metadata
	 * repository. The object returned will use and/or query for any needed EPackage
	 * objects.
	 * @param binding specifies the repository from which EPackage objects may be queried.
	 * @return an IEPackageFetcher object.
	 */
	public static IEPackageFetcher getPackageLookup(ISandboxBinding binding)
	{
		// The returned lookup returns null for an unknown package instead of throwing, unlike
		// cacheEPackage.
		IEPackageFetcher lookup = new RepositoryBindingPackageLookup(binding);
		return lookup;
	}
	
	/**
	 * A package lookup for in-memory repository which uses an {@link ISandboxBinding}
	 * to query for missing {@link EPackage} objects.
	 */
	private static class RepositoryBindingPackageLookup implements IEPackageFetcher
	{
		/** binding knows how to query the repository for missing package objects */
		private ISandboxBinding binding_;
		
		/**
		 * Construct a new lookup
		 * @param binding knows how to query the repository for EPackage objects
		 */
		public RepositoryBindingPackageLookup(ISandboxBinding binding)
		{
			binding_ = binding;
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public EPackage getRegisteredModel(String nsUri) 
			throws ServiceException, InvalidUsageException, DataAccessException
		{
			EPackage ePackage = getEPackageFromLocalRegistry(nsUri);
			if (ePackage == null)
			{
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("Package " + nsUri + " not found in local registry; retrieving from repository...");
				
				// May yield null when the repository does not know the package either.
				ePackage = binding_.getRegisteredEPackage(nsUri);
			}
			return ePackage;
		}
	}
	
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * Create a per-session cache to be used by a Session. The class used for
	 * caching is obtained from repositoryConfiguration. If this class cannot be instantiated,
	 * then a default cache implementation {@link SimpleCache} is used.
	 * @return an instance of ICache. The returned instance will not be <code>null</code>.
	 */
	public static ICache createPerSessionCache()
	{
		ICache cache;
		Class<?> implClass = null;
		
		try
		{
			// Class.newInstance needs an accessible no-argument constructor. Only the three
			// failures caught below fall back to SimpleCache. Anything else, such as a failed
			// cast, propagates.
			implClass = RepositoryClientConfiguration.getPerSessionCacheImpl();
			cache = (ICache)implClass.newInstance();
			return cache;
				
		}
		catch (ConfigurationException exc)
		{
			logger_.log(Level.WARNING, "Error finding session cache implementation class", exc);
		}
		catch (InstantiationException exc)
		{
			logger_.log(Level.WARNING, "Error instantiating " + implClass, exc);
		}
		catch (IllegalAccessException exc)
		{
			logger_.log(Level.WARNING, "Error instantiating " + implClass, exc);
		}
		
		cache = new SimpleCache();
		return cache;
	}
	
	//-------------------------------------------------------------------------------------------------------------
	/**
	 * Create an object that can provide semantics and "rules" for removing objects and their
	 * dependents from the repository. The "rules" consist of an object's provision, if any,
	 * of a list of RIDs that should be deleted along with the object. A second part of the "rules"
	 * consists of a list of RIDs that should not be removed along with the object.
	 * @param repositoryClient a client that can be used to query the server for "rules"
	 * 	information; must not be <code>null</code>.
	 * @return an object implementing {@link IDeleteRuleProvider} or <code>null</code>
	 *  if the client is configured so that rules are not used.
	 */
	public static IDeleteRuleProvider createDeleteRuleProvider(DefaultSandboxClient repositoryClient)
	{
		// Callers must handle a null provider whenever delete rules are disabled in configuration.
		if (!RepositoryClientConfiguration.isDeleteRulesEnabled())
		{
			return null;
		}
		
		IDeleteRuleProvider deleteRuleProvider = new RepositoryClientDeleteRuleProvider(repositoryClient);
		return deleteRuleProvider;
	}
}
