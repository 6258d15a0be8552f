package com.ibm.xmeta.service.importexport.impl;

import com.ibm.iis.xmeta.client.ISandboxClient;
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
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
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
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Builds link points for objects outside the export closure that are linked to exported objects by
 * forward, inverse or referenced identity references. mapLinkPoints keys each link point by RID,
 * so each RID has at most one.
 */
public class ExportLinkPointsRepositorySupport {
	
	private static final Logger logger_ = Logger.getLogger(ExportLinkPointsRepositorySupport.class.getName());
	
	private static class ObjectInfo {
		private String pkgNsUri_;
		private String className_;
		private String rid_;
		
		public ObjectInfo(String pkgNsUri, String className, String rid) {
			pkgNsUri_ = pkgNsUri;
			className_ = className;
			rid_ = rid;
		}
		
		public String getPackageNsUri() {
			return pkgNsUri_;
		}
		
		public String getClassName() {
			return className_;
		}
		
		public String getObjectRid() {
			return rid_;
		}
		
		/**
		 * Equality and hash use only the RID, so two infos with the same RID but different package
		 * or class text count as one. This is what the duplicate checks in queryReferenceTargets
		 * and queryReferenceSources rely on.
		 */
		@Override
		public boolean equals(Object obj) {
			if (obj instanceof ObjectInfo)
				return rid_.equals(((ObjectInfo)obj).rid_);
			return false;
		}
		
		@Override
		public int hashCode() {
			return rid_.hashCode();
		}
		
		@Override
		public String toString() {
			return rid_ + " (" + pkgNsUri_ + ":" + className_ + ")";
		}
	}

	/*
	 * Create the corresponding link points, inside the given map.
	 * If the map contains a record for one of the firstPassObjs, then don't create again.
	 */
	public static void createLinkPoints(Collection<EObject> closure, Collection<EObject> firstPassObjs,
			Map<EClass,Collection<EReference>> forwardLinkPointRefs,
			Map<EClass,Collection<EReference>> inverseLinkPointRefs,
			Map<String,XMetaLinkPoint> mapLinkPoints,
			Collection<XMetaReferenceToLinkPoint> refToLinkPointObjs,
			IIdentityProvider identityProvider, AssetImportIdentityComposer composer, ISandboxClient repos)
			throws ServiceException, InvalidUsageException, DataAccessException {
		
		// The closure RIDs are held in a set for membership tests against RIDs returned by
		// queries, which come back as strings rather than EObjects.
		Collection<String> closureRids = new HashSet<String>();
		EnhancedAssetExportServiceImpl.getObjectsRids(closure, closureRids);
		
		/*
		 * Maintain inverse references in this map.
		 * The key is the EReference object which points to the object.
		 * The value is a collection of EObjects in the first pass of the export closure.
		 */
		Map<EReference,Collection<EObject>> inverseRefs = new HashMap<EReference,Collection<EObject>>();
		
		for (Iterator<EObject> iter = firstPassObjs.iterator(); iter.hasNext();) {
			EObject eobj = iter.next();
			
			EClass eClass = eobj.eClass();
			
			// Forward references
			Collection<EReference> linkPointRefs = forwardLinkPointRefs.get(eClass);
			if (linkPointRefs != null) {
				createForwardLinkPoints(closure, mapLinkPoints, refToLinkPointObjs, eobj, linkPointRefs);
			}
			
			// Collect inverse references
			linkPointRefs = inverseLinkPointRefs.get(eClass);
			if (linkPointRefs != null) {
				for (Iterator<EReference> iter2 = linkPointRefs.iterator(); iter2.hasNext();) {
					EReference ref = iter2.next();
					
					// Grouping the first-pass objects by inverse EReference lets one repository
					// query per reference cover all of them.
					Collection<EObject> c = inverseRefs.get(ref);
					if (c == null) {
						c = new ArrayList<EObject>();
						inverseRefs.put(ref, c);
					}
					c.add(eobj);
				}
			}
		}
		
		// Inverse references
		createInverseLinkPoints(closureRids, inverseRefs, mapLinkPoints, repos);
		
		// This is a copy of the map values, not a live view. The recursive identity pass below
		// keeps adding to mapLinkPoints, and iterating the live values while that happens would
		// throw ConcurrentModificationException. The copy also includes link points that were
		// already in the map before this call.
		Collection<XMetaLinkPoint> newLinkPoints = new ArrayList<XMetaLinkPoint>(mapLinkPoints.values());
		
		// Referenced identities
		createReferencedIdentityLinkPoints(newLinkPoints, identityProvider, mapLinkPoints, closureRids, repos);
		
		/*
		 * Add identity attributes to all link points.
		 */
		addIdentityAttributesToLinkPoints(mapLinkPoints, identityProvider, repos, composer);
	}

	/*
	 * For each forward reference (EReference), create the link point from the source object.
	 * If the reference points to an object in the export closure, then we convert this to
	 * a created XMetaReferenceToLinkPoint object. If the object is outside the export
	 * closure, then create a link point for the target object.
	 */
	private static void createForwardLinkPoints(Collection<EObject> closure,
			Map<String, XMetaLinkPoint> mapLinkPoints,
			Collection<XMetaReferenceToLinkPoint> refToLinkPointObjs, EObject eobj,
			Collection<EReference> linkPointRefs) throws ServiceException {
		for (Iterator<EReference> iter3 = linkPointRefs.iterator(); iter3.hasNext();) {
			EReference ref = iter3.next();
			
			/*
			 * If the target is in the closure, then create metadata for this but don't
			 * create a link point. Otherwise, create a link point besides the metadata.
			 */
			if (ref.isMany()) {
				List<EObject> toCreate = null;
				@SuppressWarnings("unchecked")
				List<EObject> targets = (List<EObject>)eobj.eGet(ref);
				for (Iterator<EObject> iter4 = targets.iterator(); iter4.hasNext();) {
					EObject target = iter4.next();
					if (!closure.contains(target)) {
						if (toCreate == null)
							toCreate = new ArrayList<EObject>();
						toCreate.add(target);
					}
				}
				
				// A null toCreate means every target is inside the closure. In that case no
				// XMetaReferenceToLinkPoint is created for this reference at all.
				if (toCreate != null) {
					// The full target list is passed along as well, so an ordered reference can
					// record the position of every target, including the exported ones.
					createForwardLinkPoint(eobj, toCreate, targets, ref, mapLinkPoints, refToLinkPointObjs);
				}
			} else {
				EObject target = (EObject)eobj.eGet(ref);
				if (target != null && !closure.contains(target)) {
					// Create link point(s)
					createForwardLinkPoint(eobj, Collections.singletonList(target), null, ref,
							mapLinkPoints, refToLinkPointObjs);
				}
			}
		}
	}

	/*
	 * Create a new reference to link point, and add it
	 * to the given collection of reference to link point objects.
	 */
	private static void createForwardLinkPoint(EObject fromObj, List<EObject> toObjsLinkPoints,
			List<EObject> toObjsOrig, EReference ref, Map<String,XMetaLinkPoint> mapLinkPoints, Collection<XMetaReferenceToLinkPoint> refToLinkPointObjs) throws ServiceException {
		
		String fromRid;
		try {
			fromRid = XMetaUtils.getRid(fromObj);
		} catch (InvalidUsageException e) {
			throw new ServiceException("No RID attribute found for " + fromObj);
		}
		
		EClass fromClass = fromObj.eClass();
		
		// Create the XMetaReferenceToLinkPoint object
		XMetaReferenceToLinkPoint refToLinkPoint = XMetaLinkPointElementsFactory.eINSTANCE.
			createXMetaReferenceToLinkPoint();
		refToLinkPoint.setReferenceName(ref.getName());
		refToLinkPoint.setOwnerRid(fromRid);
		// The owner class and package are recorded next to the owner RID, so the reference can be
		// matched to its declaring class.
		refToLinkPoint.setOwnerClassName(fromClass.getName());
		refToLinkPoint.setOwnerPackageNsUri(fromClass.getEPackage().getNsURI());
		
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("created " + "XMetaReferenceToLinkPoint" + " for reference " + ref.getName() + " from " + fromClass.getName() + " <" + fromRid + ">");

		// If the list is ordered, add referenced object RIDs.
		if (ref.isOrdered() && toObjsOrig != null) {
			for (Iterator<EObject> iter = toObjsOrig.iterator(); iter.hasNext();) {
				EObject eobj = iter.next();
				
				try {
					String rid = XMetaUtils.getRid(eobj);
					refToLinkPoint.getReferenceValueRids().add(rid);
				} catch (InvalidUsageException e) {
					throw new ServiceException("No RID attribute found for " + eobj);
				}
			}
		}
		
		// Create link point objects
		for (Iterator<EObject> iter = toObjsLinkPoints.iterator(); iter.hasNext();) {
			EObject eobj = iter.next();
			
			// The link point is reused by RID, so a target referenced from several places gets a
			// single link point.
			XMetaLinkPoint linkPoint = createLinkPointObject(eobj, mapLinkPoints);
			
			if (logger_.isLoggable(Level.FINE))
				logger_.fine("Reference " + ref.getName() + " has target link point " + linkPoint.getObjectRid());
			
			// Attach the link point
			refToLinkPoint.getReferenceValueLinkPoints().add(linkPoint);
		}
		
		// This is reached only with at least one target outside the closure, so every stored
		// element has one or more link points.
		refToLinkPointObjs.add(refToLinkPoint);
	}

	/*
	 * For each reference, query the referrers.
	 */
	private static void createInverseLinkPoints(Collection<String> closureRids,
			Map<EReference,Collection<EObject>> inverseRefs,
			Map<String,XMetaLinkPoint> mapLinkPoints, ISandboxClient repos) throws ServiceException, InvalidUsageException, DataAccessException {
		
		for (Iterator<Map.Entry<EReference,Collection<EObject>>> iter = inverseRefs.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<EReference,Collection<EObject>> entry = iter.next();
			
			EReference ref = entry.getKey();
			Collection<EObject> objs = entry.getValue();
			
			List<String> objRids = new ArrayList<String>();
			EnhancedAssetExportServiceImpl.getObjectsRids(objs, objRids);
			
			Map<ObjectInfo, Collection<String>> srcToTrgs = queryReferenceSources(
					repos, ref.getEContainingClass(), objRids, ref);
			for (Iterator<Map.Entry<ObjectInfo, Collection<String>>> iter2 = srcToTrgs.entrySet().iterator(); iter2.hasNext();) {
				Map.Entry<ObjectInfo, Collection<String>> srcToTrg = iter2.next();
				
				ObjectInfo src = srcToTrg.getKey();
				
				// Sources inside the closure are exported themselves, so they get no link point.
				if (closureRids.contains(src.getObjectRid()))
					continue;
				
				Collection<String> trgRids = srcToTrg.getValue();
				
				XMetaLinkPoint lp = createLinkPointObject(src, mapLinkPoints);
				
				// If the link point already has a from-reference with this name, that reference is
				// kept as is. The target RIDs found here are not merged into it.
				if (!hasReferenceFromLinkPoint(lp, ref.getName())) {
					XMetaReferenceFromLinkPoint fromLinkPoint = XMetaLinkPointElementsFactory.eINSTANCE.
						createXMetaReferenceFromLinkPoint();
					fromLinkPoint.setReferenceName(ref.getName());
					
					logger_.fine("created " + "XMetaReferenceFromLinkPoint" + " for reference " + ref.getName() + " from link point for " + lp.getClassName() + " <" + lp.getObjectRid() + ">");
					
					for (Iterator<String> iter3 = trgRids.iterator(); iter3.hasNext();) {
						String trgRid = iter3.next();
						// Only targets inside the export closure are recorded. The source query
						// returns all of the source's targets, including ones that are not
						// exported.
						if (closureRids.contains(trgRid)) {
							fromLinkPoint.getReferenceValueRids().add(trgRid);
							
							if (logger_.isLoggable(Level.FINE))
								logger_.fine("Reference " + ref.getName() + " has target object " + trgRid + ">");
						}
					}
					
					lp.getReferencesFromLinkPoint().add(fromLinkPoint);
				}
			}
		}
	}

	/*
	 * Create the link point and put it inside the map.
	 * If the map already contains a link point for this RID, it will be returned.
	 */
	private static XMetaLinkPoint createLinkPointObject(EObject eobj, Map<String,XMetaLinkPoint> mapLinkPoints) throws ServiceException {
		String eobjRid;
		try {
			eobjRid = XMetaUtils.getRid(eobj);
		} catch (InvalidUsageException e) {
			throw new ServiceException("No RID attribute found for " + eobj);
		}

		// An existing entry is returned unchanged. The class and package from its first creation
		// are kept.
		XMetaLinkPoint linkPoint = mapLinkPoints.get(eobjRid);
		if (linkPoint != null)
			return linkPoint;

		EClass eClass = eobj.eClass();
		linkPoint = XMetaLinkPointElementsFactory.eINSTANCE.createXMetaLinkPoint();
		linkPoint.setObjectRid(eobjRid);
		linkPoint.setClassName(eClass.getName());
		linkPoint.setPackageNsUri(eClass.getEPackage().getNsURI());
		mapLinkPoints.put(eobjRid, linkPoint);
		
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("created " + "XMetaLinkPoint" + " for " + eClass.getName() + " <" + eobjRid + ">");
		
		return linkPoint;
	}

	/*
	 * Create the link point and put it inside the map.
	 * If the map already contains a link point for this RID, it will be returned.
	 */
	private static XMetaLinkPoint createLinkPointObject(ObjectInfo obj, Map<String,XMetaLinkPoint> mapLinkPoints) throws ServiceException {
		String rid = obj.getObjectRid();

		XMetaLinkPoint linkPoint = mapLinkPoints.get(rid);
		if (linkPoint != null)
			return linkPoint;

		linkPoint = XMetaLinkPointElementsFactory.eINSTANCE.createXMetaLinkPoint();
		linkPoint.setObjectRid(rid);
		linkPoint.setClassName(obj.getClassName());
		linkPoint.setPackageNsUri(obj.getPackageNsUri());
		mapLinkPoints.put(rid, linkPoint);
		
		if (logger_.isLoggable(Level.FINE))
			logger_.fine("created " + "XMetaLinkPoint" + " for " + obj.getClassName() + " <" + rid + ">");
		
		return linkPoint;
	}

	/*
	 * The returned map maps from source RIDs to the collection of target objects.
	 */
	private static Map<String, Collection<ObjectInfo>> queryReferenceTargets(ISandboxClient repos, EClass eclass, List<String> lpRids,
			EReference ref) throws ServiceException, InvalidUsageException, DataAccessException {
		/*
		 * Sample query:
		 *    select rid(x), package(y), class(y), rid(y) from x in IIS11::Category, y in x->items
		 *    where rid(x) in (...)
		 */
		String query = "select rid(x), package(y), class(y), rid(y) from x in " + eclass.getEPackage().getName()
				+ "::" + eclass.getName() + ", y in x->" + ref.getName() + " where rid(x) in (";
		Collection<Object[]> queryResult = EnhancedAssetExportServiceImpl.executeInValueQuery(
				query, eclass.getEPackage().getNsURI(), lpRids, repos, false);
		Map<String, Collection<ObjectInfo>> srcsToTrgs = new HashMap<String, Collection<ObjectInfo>>();
		for (Iterator<Object[]> iter = queryResult.iterator(); iter.hasNext();) {
			Object[] row = iter.next();
			
			// No nulls expected, see query
			String srcRid = (String)row[0];
			// Columns are the source RID, then the target's package, class and RID, in the order
			// given by the select clause.
			ObjectInfo trg = new ObjectInfo((String)row[1], (String)row[2], (String)row[3]);
			
			// Skip duplicates
			Collection<ObjectInfo> c = srcsToTrgs.get(srcRid);
			// Duplicate rows are dropped per source, with targets matched by RID. For example,
			// rows (s1,t1), (s1,t1), (s1,t2) give s1 -> [t1, t2].
			if (c == null) {
				c = new ArrayList<ObjectInfo>(1);
				c.add(trg);
				srcsToTrgs.put(srcRid, c);
			} else if (!c.contains(trg)) {
				c.add(trg);
			}
		}
		return srcsToTrgs;
	}

	/*
	 * The returned map maps from source objects to the collection of target RIDs.
	 */
	private static Map<ObjectInfo, Collection<String>> queryReferenceSources(ISandboxClient repos, EClass eclass, List<String> objRids,
			EReference ref) throws ServiceException, InvalidUsageException, DataAccessException {
		/*
		 * Sample query:
		 *    select rid(y), package(x), class(x), rid(x) from x in IIS11::Asset, y in x->items
		 *    where rid(x) in (select rid(x) from x in IIS11::Asset, y in x->items where rid(y) in (...))
		 */
		
		EClass sourceClass = ref.getEContainingClass();
		
		EPackage sourcePackage = sourceClass.getEPackage();
		
		String className = sourcePackage.getName() + "::" + sourceClass.getName();
		
		// The inner query selects the sources that reference any of the given RIDs. The outer
		// query lists every target of those sources, so each source's target list can include
		// objects outside objRids.
		String query = "select rid(y), package(x), class(x), rid(x) from x in " + className + ", y in x->"
				+ ref.getName() + " where rid(x) in (select rid(x) from x in " + className + ", y in x->"
				+ ref.getName() + " where rid(y) in (";
		// The package namespace comes from eclass, while the class named in the query comes from
		// ref's containing class.
		Collection<Object[]> queryResult = EnhancedAssetExportServiceImpl.executeInValueQuery(
				query, eclass.getEPackage().getNsURI(), objRids, repos, true);
		Map<ObjectInfo, Collection<String>> srcsToTrgs = new HashMap<ObjectInfo, Collection<String>>();
		for (Iterator<Object[]> iter = queryResult.iterator(); iter.hasNext();) {
			Object[] row = iter.next();
			
			// No nulls expected, see query
			String trgRid = (String)row[0];
			// Columns are the target RID, then the source's package, class and RID, in the order
			// given by the select clause.
			ObjectInfo src = new ObjectInfo((String)row[1], (String)row[2], (String)row[3]);
			
			// Skip duplicates
			Collection<String> c = srcsToTrgs.get(src);
			// Sources are keyed by RID through ObjectInfo equality, and repeated target RIDs for
			// the same source are dropped.
			if (c == null) {
				c = new ArrayList<String>(1);
				c.add(trgRid);
				srcsToTrgs.put(src, c);
			} else if (!c.contains(trgRid)) {
				c.add(trgRid);
			}
		}
		return srcsToTrgs;
	}

	/*
	 * Recursively, to resolve referenced identities.
	 */
	private static void createReferencedIdentityLinkPoints(Collection<XMetaLinkPoint> newLinkPoints,
			IIdentityProvider identityProvider, Map<String,XMetaLinkPoint> mapLinkPoints,
			Collection<String> closureRids, ISandboxClient repos) throws ServiceException, InvalidUsageException, DataAccessException {
		
		/*
		 * Get a map from object classes to lists of rids of link points for those classes.
		 */
		Map<EClass,List<String>> linkPointsByClass = new HashMap<EClass,List<String>>();
		// Link points are grouped by their registered EClass so that each class and reference
		// needs only one query.
		for (Iterator<XMetaLinkPoint> iter = newLinkPoints.iterator(); iter.hasNext();) {
			XMetaLinkPoint lp = iter.next();
			EClass eclass = getEClassOfLinkPoint(lp, repos);
			List<String> l = linkPointsByClass.get(eclass);
			if (l == null) {
				l = new ArrayList<String>(1);
				linkPointsByClass.put(eclass, l);
			}
			l.add(lp.getObjectRid());
		}
		
		/*
		 * Handle the link points of each class together.
		 */
		for (Iterator<Map.Entry<EClass,List<String>>> iter = linkPointsByClass.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<EClass,List<String>> entry = iter.next();
			
			EClass eclass = entry.getKey();
			List<String> lpRids = entry.getValue();
			
			// Get referenced identity for this class
			IdentityDefinition defn = getIdentityDefinition(identityProvider, eclass);
			// Classes without an identity definition are skipped, so their referenced identities
			// are not followed.
			if (defn == null)
				continue;
			
			for (Iterator<IdentityComponent> iter2 = defn.getIdentityComponents().iterator(); iter2.hasNext();) {
				Object obj = iter2.next();
				// Only ReferencedIdentity components are followed here. Attribute components are
				// handled in addIdentityAttributesToLinkPoints.
				if (!(obj instanceof ReferencedIdentity))
					continue;
				
				ReferencedIdentity ri = (ReferencedIdentity)obj;
				for (Iterator<EReference> iter3 = ri.getEReferences().iterator(); iter3.hasNext();) {
					EReference ref = iter3.next();
					
					/*
					 * For each EReference, query as follows:
					 * select rid(x), package(y), class(y), rid(y) from x in IIS11::Category, y in x->items
					 * where rid(x) in (...)
					 */
					Map<String, Collection<ObjectInfo>> srcsToTrgs = queryReferenceTargets(repos, eclass, lpRids, ref);
					
					/*
					 * For each source link point, create referenced identity elements if missing.
					 * For each new target (w.r.t. link point), create link point and recurse.
					 */
					createReferencedIdentityLinkPoints(srcsToTrgs, ref, closureRids, mapLinkPoints, identityProvider, repos);
				}
			}
		}		
	}

	/*
	 * Recursively, to resolve referenced identities.
	 * The map maps from source RIDs to target objects.
	 */
	private static void createReferencedIdentityLinkPoints(Map<String, Collection<ObjectInfo>> srcsToTrgs,
			EReference ref, Collection<String> closureRids,
			Map<String, XMetaLinkPoint> mapLinkPoints, IIdentityProvider identityProvider, 
			ISandboxClient repos)
			throws ServiceException, InvalidUsageException, DataAccessException {
		
		/*
		 * For each new link point, recurse.
		 */
		Collection<XMetaLinkPoint> newLinkPoints = new ArrayList<XMetaLinkPoint>();
		
		for (Iterator<Map.Entry<String, Collection<ObjectInfo>>> iter2 = srcsToTrgs.entrySet().iterator(); iter2.hasNext();) {
			Map.Entry<String, Collection<ObjectInfo>> entry2 = iter2.next();
			
			String srcRid = entry2.getKey();
			Collection<ObjectInfo> trgs = entry2.getValue();
			
			// For each source link point, create referenced identity elements if missing
			String refName = ref.getName();
			XMetaLinkPoint srcLinkpoint = mapLinkPoints.get(srcRid);
			// Referenced identity elements are added only once per reference name for a link
			// point. A later pass over the same source and reference does not duplicate them.
			// srcLinkpoint is present because every source RID came from a link point in the map.
			if (!hasIdentityReferenceFromLinkPoint(srcLinkpoint, refName)) {
				for (Iterator<ObjectInfo> iter3 = trgs.iterator(); iter3.hasNext();) {
					ObjectInfo trg = iter3.next();
					
					XMetaReferencedIdentity refId = XMetaLinkPointElementsFactory.eINSTANCE.
							createXMetaReferencedIdentity();
					refId.setReferenceName(refName);
					refId.setReferencedRid(trg.getObjectRid());
					srcLinkpoint.getReferencedIdentities().add(refId);
				}
			}
			
			for (Iterator<ObjectInfo> iter3 = trgs.iterator(); iter3.hasNext();) {
				ObjectInfo trg = iter3.next();
				
				/*
				 * If the target is inside the export closure, then no new link
				 * point.
				 */
				if (closureRids.contains(trg.getObjectRid()))
					continue;
				
				// A target that already has a link point has already been visited. Skipping it
				// stops cycles of referenced identities from recursing forever.
				if (mapLinkPoints.get(trg.getObjectRid()) != null)
					continue;
				
				// reached here if not inside the export closure, and if the target has no link point (new).
				XMetaLinkPoint trgLinkPoint = createLinkPointObject(trg, mapLinkPoints);
				
				newLinkPoints.add(trgLinkPoint);
			}
		}
		
		// New targets are recursed on in one batch after the loop, so the next level still groups
		// by class and issues one query per class and reference. The recursion ends because only
		// link points created just now are passed on. Each RID gets at most one link point, so
		// with an empty collection nothing is queried.
		createReferencedIdentityLinkPoints(newLinkPoints, identityProvider, mapLinkPoints, closureRids, repos);
	}

	private static boolean hasReferenceFromLinkPoint(XMetaLinkPoint linkpoint, String refName) {
		for (Iterator<XMetaReferenceFromLinkPoint> iter = linkpoint.getReferencesFromLinkPoint().iterator(); iter.hasNext();) {
			XMetaReferenceFromLinkPoint rf = iter.next();
			if (refName.equals(rf.getReferenceName()))
				return true;
		}
		return false;
	}

	private static boolean hasIdentityReferenceFromLinkPoint(XMetaLinkPoint linkpoint, String refName) {
		for (Iterator<XMetaReferencedIdentity> iter = linkpoint.getReferencedIdentities().iterator(); iter.hasNext();) {
			XMetaReferencedIdentity ri = iter.next();
			if (refName.equals(ri.getReferenceName()))
				return true;
		}
		return false;
	}

	private static void addIdentityAttributesToLinkPoints(Map<String, XMetaLinkPoint> mapLinkPoints,
			IIdentityProvider identityProvider, ISandboxClient repos, AssetImportIdentityComposer composer)
			throws ServiceException, InvalidUsageException, DataAccessException {

		/*
		 * Get a map from object classes to link points.
		 */
		Map<EClass,Collection<XMetaLinkPoint>> linkpointsByClass = new HashMap<EClass,Collection<XMetaLinkPoint>>();
		// Every link point in the map is covered, whether it was created by this call or already
		// present.
		for (Iterator<XMetaLinkPoint> iter = mapLinkPoints.values().iterator(); iter.hasNext();) {
			XMetaLinkPoint lp = iter.next();
			EClass eclass = getEClassOfLinkPoint(lp, repos);
			Collection<XMetaLinkPoint> c = linkpointsByClass.get(eclass);
			if (c == null) {
				c = new ArrayList<XMetaLinkPoint>();
				linkpointsByClass.put(eclass, c);
			}
			c.add(lp);
		}
		
		/*
		 * Group link points for the same class,
		 * and query all link points for a class
		 * at once.
		 */
		for (Iterator<Map.Entry<EClass,Collection<XMetaLinkPoint>>> iter = linkpointsByClass.entrySet().iterator(); iter
				.hasNext();) {
			Map.Entry<EClass,Collection<XMetaLinkPoint>> entry = iter.next();
			
			EClass eclass = entry.getKey();
			Collection<XMetaLinkPoint> lps = entry.getValue();
			
			// Get identity attributes for this class
			AttributeValue[] avs = getIdentityAttributes(identityProvider, eclass);
			if (avs == null)
				continue;
			
			addIdentityAttributesToLinkPoints(avs, eclass, lps, mapLinkPoints, repos, composer);
		}
	}

	private static void addIdentityAttributesToLinkPoints(AttributeValue[] avs, EClass eclass,
			Collection<XMetaLinkPoint> toQuery,
			Map<String,XMetaLinkPoint> mapLinkPoints, ISandboxClient repos, AssetImportIdentityComposer composer) throws ServiceException,
			InvalidUsageException, DataAccessException {

		List<String> lpRids = new ArrayList<String>();
		for (Iterator<XMetaLinkPoint> iter = toQuery.iterator(); iter.hasNext();) {
			XMetaLinkPoint lp = iter.next();
			lpRids.add(lp.getObjectRid());
		}
			/*
			 * Query identity attributes for all link points of this class at once.
			 * Sample query:
			 *    select rid(x), x.name from x in Category
			 *    where rid(x) in (...)
			 */
		StringBuilder sb = new StringBuilder("select rid(x)");
		// One select column is added per identity attribute, in avs order, after rid(x).
		for (int i = 0; i < avs.length; i ++) {
			sb.append(", x.").append(avs[i].getEAttribute().getName());
		}	
		sb.append(" from x in ").append(eclass.getName());
		sb.append(" where rid(x) in (");
		
		String query = sb.toString();
		
		Collection<Object[]> queryResult = EnhancedAssetExportServiceImpl.executeInValueQuery(
				query, eclass.getEPackage().getNsURI(), lpRids, repos, false);

		for (Iterator<Object[]> iter = queryResult.iterator(); iter.hasNext();) {
			Object[] row = iter.next();
			
			String rid = (String)row[0];
			// Rows come back only for RIDs in lpRids, and all of those were taken from link points
			// in the map.
			XMetaLinkPoint lp = mapLinkPoints.get(rid);
			
			for (int i = 0; i < avs.length; i ++) {
				XMetaAttributeValue xav = XMetaLinkPointElementsFactory.eINSTANCE.
					createXMetaAttributeValue();
				xav.setAttributeName(avs[i].getEAttribute().getName());
				
				// Column 0 holds the RID, and attribute values follow in avs order. For example,
				// with avs = [name, type] a row is [rid, name, type], so avs[1] reads row[2].
				Object queryValue = row[i+1];
				try {
					String stringValue = composer.processAttributeValue(
						eclass, queryValue, avs[i]);
					xav.setStringValue(stringValue);
				} catch (IdentityComposerException e) {
					throw new ServiceException("Error composing value of attribute "
						+ xav.getAttributeName(), e);
				}
				lp.getIdentityAttributeValues().add(xav);
			}
		}
	}

	private static AttributeValue[] getIdentityAttributes(IIdentityProvider identityProvider, EClass eclass)
			throws ServiceException {

		// Get identity definition for this class
		IdentityDefinition defn = getIdentityDefinition(identityProvider, eclass);
		if (defn == null)
			return null;
		
		// Get identity attributes
		List<AttributeValue> avs = new ArrayList<AttributeValue>();
		for (Iterator<IdentityComponent> iter2 = defn.getIdentityComponents().iterator(); iter2.hasNext();) {
			Object obj = iter2.next();
			if (obj instanceof AttributeValue)
				avs.add((AttributeValue)obj);
		}
		
		int size = avs.size();
		// An empty list becomes null, so callers skip the class instead of querying RIDs alone.
		return (size == 0) ? null : avs.toArray(new AttributeValue[size]);
	}

	private static IdentityDefinition getIdentityDefinition(IIdentityProvider identityProvider, EClass eclass)
			throws ServiceException {

		Object defnObj;
		try {
			defnObj = identityProvider.getIdentityDefinitionObject(eclass, true);
		} catch (IdentityException e) {
			throw new ServiceException("Error obtaining identity definition for " + eclass, e);
		}
		if (defnObj == null)
			return null;
		
		if (defnObj instanceof IdentityDefinition)
			return (IdentityDefinition)defnObj;

		if (defnObj instanceof IdentityDefinitionSet) {
			IdentityDefinitionSet set = (IdentityDefinitionSet)defnObj;
			// A set is unwrapped only when it holds exactly one definition. Any other size,
			// including zero, throws ServiceException.
			if (set.getIdentityDefinitions().size() == 1)
				return set.getIdentityDefinitions().get(0);
			throw new ServiceException("Currently unsupported identity definition set with " +
					set.getIdentityDefinitions().size() + " definition(s) for class " + eclass.getName());
		}
		
		// Any definition object that is neither a definition nor a set is rejected.
		throw new ServiceException("Currently unsupported identity definition " + defnObj +
				" for class " + eclass.getName());
	}

	private static EClass getEClassOfLinkPoint(XMetaLinkPoint linkPoint, ISandboxClient repos) throws ServiceException,
			InvalidUsageException, DataAccessException {
		String className = linkPoint.getClassName();
		String nsUri = linkPoint.getPackageNsUri();
		EPackage epkg = repos.getRegisteredModel(nsUri);
		// The class is looked up by name within the package registered for the link point's
		// namespace URI, and an unknown name throws ServiceException.
		EClassifier eclassifier = epkg.getEClassifier(className);
		if (eclassifier == null)
			throw new ServiceException("Unknown class " + className + " in package " + nsUri);
		return (EClass)eclassifier;
	}
}
