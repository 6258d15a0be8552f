package com.ibm.iis.xmeta.util;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidPackageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;
import com.ibm.xmeta.util.DebugUtil;
import com.ibm.xmeta.util.EPackageXmiCache;
import com.ibm.xmeta.util.EmfXmiConverter;
import com.ibm.xmeta.util.ObjectCopier;
import com.ibm.xmeta.util.id.DefaultRIDResolver;
import com.ibm.xmeta.util.version.XMetaVersion;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Collection of small utility methods related to EMF and xmeta.
 */
public final class XMetaUtils {
	
	public static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * The private constructor prevents instantiation, since every member is static.
	 */
	private XMetaUtils() {};
	
	
	/**
	 * Initializes the xmeta runtime by registering the xmeta packages in the global registry.
	 * Should be invoked at the beginning of the application.
	 */
	public static void initializeXMetaRuntime() {
        //
        // Register the ECORE models
        //
        EObjectUtils.initializeEcoreModels();

		//
		// Register the Xmeta models
		//
		XMetaBasePackage xmetaBasePkg = XMetaBasePackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(xmetaBasePkg.getNsURI(), xmetaBasePkg);
		// Also register the base package under its older package URI
		DebugUtil.checkPkgInRegistry("http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore",
										XMetaBasePackagePackage.eINSTANCE);
		// The annotation, identity and import/export packages are registered the same way, each
		// under its own namespace URI.
		XMetaAnnotationPackage xmetaAnnPkg = XMetaAnnotationPackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(xmetaAnnPkg.getNsURI(), xmetaAnnPkg);
		XMetaIdentityPackage identity_pkg = XMetaIdentityPackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(identity_pkg.getNsURI(), identity_pkg);
		XMetaImportExportPackage xmetaImpExpPkg = XMetaImportExportPackage.eINSTANCE;
		DebugUtil.checkPkgInRegistry(xmetaImpExpPkg.getNsURI(), xmetaImpExpPkg);
	}	


	/**
	 * Read the XMI file into an EPackage.
	 * 
	 * @param xmiFile - the file to read. cannot be null
	 * @return the EPackage.
	 * @throws EmfUtilityException if the file cannot be read or converted
	 */		
	public static EPackage loadEPackage(File xmiFile) throws EmfUtilityException {
		byte[] xmi;
		try {
			// Both read failures below are wrapped with the same message, and the original
			// exception is kept as the cause.
			xmi = FileUtils.readBytes(xmiFile, false);
		} catch (InvalidParameterException e) {
			throw new EmfUtilityException("Error reading file " + xmiFile, e);
		} catch (ServiceException e) {
			throw new EmfUtilityException("Error reading file " + xmiFile, e);
		}
		return convertXmiToEPackage(xmi);
	}
	
	
	/**
	 * Determine if the input EPackage is a dynamic package.
	 * @param epackage
	 * @return true if the package is dynamic
	 */
	public static boolean isDynamicEPackage(EPackage epackage) {
		return EObjectUtils.isDynamic(epackage);
	}


	/**
	 * Return true if the given object is not fully realized.
	 * @param eObject
	 * @return true if proxy
	 */
	public static boolean isProxy(EObject eObject) {
		return EObjectUtils.isProxy(eObject);
	}


	/**
	 * Get the RID of the given object. This will only work if the the object has an ID
	 * attribute.
	 * 
	 * @param eObject
	 * @return the RID of the object
	 * @throws InvalidUsageException if the object's package has no ID attribute
	 */
	public static String getRid(EObject eObject) throws InvalidUsageException {
		try {
			return EObjectUtils.getEObjectId(eObject);
		} catch (IdAttributeNotFoundException e) {
			// The missing ID attribute is reported with the package URI of the object, so callers
			// can tell which model lacks it.
			String pkgUri = EObjectUtils.getPackageUri(eObject);
			throw new InvalidPackageException(pkgUri, e);
		}
	}
	
	/**
	 * Get all the RIDs of the list of objects.  This will only work if the ID
	 * attribute exists.
	 * @param eObjects the list of EObject objects
	 * @return List list of Rids
	 */
	public static List<String> getRids(Collection<? extends EObject> eObjects) throws InvalidUsageException {
		// The result is sized to the input and follows its iteration order. The first object
		// without an ID attribute aborts the whole call, and no partial list is returned.
		List<String> result = new ArrayList<String>(eObjects.size());
		for (EObject eObject : eObjects) {
			result.add(XMetaUtils.getRid(eObject));
		}
		return result;
	}

	
	/**
	 * Get the qualified name of the given EClass
	 * 
	 * @param eClass
	 * @return String [package].[EClass]
	 */
	public static String getQualifiedName(EClassifier eClass) {
		// A null classifier gives "<null>". A classifier with no package gives "<null>.Name".
		if(eClass == null) return "<null>";
		String className = eClass.getName();
		EPackage epkg = eClass.getEPackage();
		String pkgName = (epkg == null) ? "<null>" : epkg.getName();
		
		// The capacity is the package name plus the '.' plus the class name. For example, package
		// "ecore" and class "EClass" give "ecore.EClass".
		StringBuilder sb = new StringBuilder(className.length() + pkgName.length() + 1);
		sb.append(pkgName);
		sb.append('.');
		sb.append(className);
		return sb.toString();
	}
	
	/**
	 * Get the qualified name of the given EFeature, which construct the name by [EClass].[EFeature]
	 * @param eFeature
	 * @return String [EClass].[EFeature]
	 */
	public static String getQualifiedName (EStructuralFeature eFeature){
		if(eFeature == null) return "<null>";
		// Unlike the classifier overload, the prefix here is the containing class name, not the
		// package name.
		String className = EObjectUtils.getContainingType(eFeature).getName();
		
		String featName = eFeature.getName();
		StringBuilder sb =new StringBuilder(className.length()+ featName.length() + 1);
		sb.append(className);
		sb.append('.');
		sb.append(featName);
		return sb.toString();
	}


	/**
	 * Get the lockingRoot guid for the given EObject.
	 * 
	 * @param eobject - the object to check and get the guid
	 * @return null or the guid if set
	 */
	public static String getLockingRoot(EObject eobject) {
		return EObjectUtils.getLockingRootRid(eobject);
	}


	/**
	 * Reset the base attributes of the given EObject
	 * 
	 * @param eobject
	 */
	public static void resetBaseAttributes(EObject eobject) {
		// Only the creation user, creation timestamp and lock id are cleared. The RID and locking
		// root are kept.
		EObjectUtils.setCreatedByUser(eobject, null);
		EObjectUtils.setCreatedTimestamp(eobject, null);
		EObjectUtils.resetLockId(eobject);
	}
	
	/**
	 * Reset the base attributes of the given xMetaBase object 
	 * 
	 * @param eobject
	 */
	public static void resetBaseAttributes2(XMetaRepositoryObject eobject) {
		XMetaRepositoryObject xmetaObj = eobject;
		
		// Unlike resetBaseAttributes, this also clears the repository object id and the
		// modification user and timestamp.
		xmetaObj.set_xmeta_repos_object_id(null);
		xmetaObj.set_xmeta_modified_by_user(null);
		xmetaObj.set_xmeta_modification_timestamp(null);
		EObjectUtils.resetLockId(xmetaObj);
		// The locking root is looked up by name because not every class declares it. Classes
		// without the feature are left untouched.
		EAttribute lockingRoot = (EAttribute)((EObject)xmetaObj).eClass().getEStructuralFeature("_xmeta_lockingRoot");
		if(lockingRoot != null) {
			xmetaObj.eSet(lockingRoot, null);
		}	
	}

	/** Get the xmeta model version for the given EPackage
	 * 
	 * @param pkg
	 * @return String [major]:[minor]
	 */
	public static String getModelVersion(EPackage pkg) {
		String majVer = AnnotationUtils.getPackageMajorVersion(pkg);
		String minVer = AnnotationUtils.getPackageMinorVersion(pkg);
		return concatenateVersion(majVer, minVer);
	}	
	
	private static String concatenateVersion(String major, String minor) {
		// A null or blank part becomes "0", and other parts are trimmed. For example, major " 2 "
		// and minor null give "2:0".
		if (major == null) {major = "0";}
		else {
			major = major.trim();
			if (major.length() == 0) {
				major = "0";
			}
		}
		if (minor == null) {minor = "0";}
		else {
			minor = minor.trim();
			if (minor.length() == 0) {
				minor = "0";
			}
		}
		StringBuilder sb = new StringBuilder(major.length() + minor.length() + 1);
		sb.append(major).append(':').append(minor);
		return sb.toString();
	}


	/**
	 * Unset a reference to the given targets without inflating the source object.
	 * 
	 * @param source - the object holding the reference
	 * @param ref - the reference that needs to be removed
	 * @param targets - the objects to be unset
	 */
	public static void unsetReferenceWithoutInflating(EObject source, EReference ref,
			List<? extends EObject> targets) {
		EObjectUtils.unsetReferenceWithoutInflating(source, ref, targets);
	}


	/**
	 * Unset a reference to the given target without inflating the source object.
	 * 
	 * @param source - the object holding the reference
	 * @param ref - the reference that needs to be removed
	 * @param target - the object to be unset
	 */
	public static void unsetReferenceWithoutInflating(EObject source, EReference ref, EObject target) {
		EObjectUtils.unsetReferenceWithoutInflating(source, ref, target);
	}


	/**
	 * Unset the container reference of the given object without inflation.
	 * @param source
	 */    
	public static void unsetContainerWithoutInflating(EObject source) {
		EObjectUtils.unsetContainerWithoutInflating(source);
	}
	

	/**
	 * Determine if the reference from a xmeta base object is a set inclusion or a relationship.
	 * (true = inclusion/composition).
	 * 
	 * @param ref - the reference to check - cannot be null
	 * @return true if ref represents an inclusion
	 */
	public static boolean isReferenceIncludes(EReference ref) {
		return AnnotationUtils.isReferenceIncludes(ref);
	}
	
	
	/**
	 * Get the Lock ID from the dynamic EObject
	 * 
	 * @param eObject
	 * @return the lock ID
	 */
	public static Integer getLockId(EObject eObject) {
		return EObjectUtils.getLockId(eObject);
	}
	
	
	/**
	 * Get the max string length for the given String attribute. The length represents the maximum
	 * number of characters for the attribute.
	 *
	 * @param attribute
	 * @return the max length
	 */
	public static int getMaxStringLength(EClass eclass, EAttribute attribute) {
		return AnnotationUtils.getLength(attribute);
	}

	
	/**
	 * Get the current version of XMeta.
	 * @return current version of XMeta
	 */
	public static String getXMetaVersion() {
		return XMetaVersion.getVersionLabel();
	}


	/**
	 * Determine if the given object is locked by its locking root.
	 * 
	 * @param eobject
	 * @return true if locked by root
	 */
	public static boolean isLockedByRoot(EObject eobject) {
		return AnnotationUtils.isLockedByRoot(eobject);
	}


	/**
	 * Determine if the given object is a root of locking.
	 * 
	 * @param eobject
	 * @return true if root of locking
	 */
	public static boolean isRootOfLocking(EObject eobject) {
		return AnnotationUtils.isRootOfLocking(eobject);
	}

	
	/**
	 * Parse the given XMI into a Collection of EObjects.
	 * 
	 * @param xmi 
	 * @return list of EObjects
	 */
	public static List<EObject> convertXmiToEObjects(byte[] xmi) throws EmfUtilityException {
		// Null options and a null package lookup leave both choices to the converter's defaults.
		return convertXmiToEObjects(null, xmi, null);
	}
	
	
	/** Parse the given XMI into a Collection of EObjects. 
	 * 
	 * @param options Map used for all of the options in converting
	 * @param xmi
	 * @param packageLookup EPackage Fetcher
	 * @return list of EObjects
	 * @throws EmfUtilityException
	 */
	public static List<EObject> convertXmiToEObjects(Map<?,?> options, byte[] xmi, IEPackageFetcher packageLookup) throws EmfUtilityException {
		// The array is wrapped in a stream, so this parses exactly like the stream overload.
		ByteArrayInputStream baIS = new ByteArrayInputStream(xmi);
		return EmfXmiConverter.convertXmiToEObjects(options, baIS, packageLookup);
	}

	
	/**
	 * Parse the given XMI into a Collection of EObjects.
	 * 
	 * @param istream 
	 * @return list of EObjects
	 */
	public static List<EObject> convertXmiToEObjects(InputStream istream) throws EmfUtilityException {
		return convertXmiToEObjects(null, istream, null);
	}
	
	
	/** Parse the given XMI into a Collection of EObjects. 
	 * 
	 * @param options Map used for all of the options in converting
	 * @param istream
	 * @param packageLookup EPackage Fetcher
	 * @return list of EObjects
	 * @throws EmfUtilityException
	 */
	public static List<EObject> convertXmiToEObjects(Map<?,?> options, InputStream istream, IEPackageFetcher packageLookup) throws EmfUtilityException {
		return EmfXmiConverter.convertXmiToEObjects(options, istream, packageLookup);
	}

	
	/**
	 * Parse the given XMI into an EPackage.
	 * 
	 * @param xmi 
	 * @return the EPackage
	 */
	public static EPackage convertXmiToEPackage(byte[] xmi) throws EmfUtilityException {
		InputStream is = EmfXmiConverter.getXmiStream(xmi);
		return convertXmiToEPackage(is);
	}
	
	
	/**
	 * Parse the given XMI into an EPackage.
	 * 
	 * @param is 
	 * @return the EPackage
	 */
	public static EPackage convertXmiToEPackage(InputStream is) throws EmfUtilityException {
		return EmfXmiConverter.convertXmiToEPackage(is);
	}
	
	
	/**
	 * Parse the given nsUri and XMI into a resolved EPackage and cache the XMI
	 * for the resulting EPackage.
	 * 
	 * @param nsUri
	 * @param xmi 
	 * @return the resolved EPackage
	 */
	public static EPackage convertXmiToEPackageAndResolve(String nsUri, byte[] xmi) throws EmfUtilityException {
		InputStream is = EmfXmiConverter.getXmiStream(xmi);
		EPackage pkg = EmfXmiConverter.convertXmiToEPackageAndResolve(nsUri, is, true);
		// The XMI is cached only after parsing and resolving succeed. If conversion throws,
		// nothing is cached for the package.
		EPackageXmiCache.cacheXmi(pkg, xmi);
		return pkg;
	}
	
	
	/**
	 * Take a list of models of any kind and convert it to the xmi for those models.
	 * 
	 * @param eObjects
	 * @return the xmi
	 * @throws EmfUtilityException
	 */
	public static byte[] convertEObjectsToXmi(Collection<? extends EObject> eObjects) throws EmfUtilityException {
		// IDs are not generated, and the encoding, XML version and package lookup are left to the
		// converter's defaults.
		return EmfXmiConverter.convertEObjectsToXmi(eObjects, false, null, null, null, null);
	}

	
	/**
	 * Take a list of models of any kind and convert it to the xmi for those models.
	 * 
	 * @param eObjects
	 * @param genIds
	 * @param encoding
	 * @param xmlVersion
	 * @param pkgLookup
	 * @return the xmi
	 * @throws EmfUtilityException
	 */
	public static byte[] convertEObjectsToXmi(Collection<? extends EObject> eObjects, boolean genIds, String encoding, XmlVersion xmlVersion, IEPackageFetcher pkgLookup) throws EmfUtilityException {
		return EmfXmiConverter.convertEObjectsToXmi(eObjects, genIds, encoding, xmlVersion, pkgLookup, null);
	}
	
	
	/**
	 * Take a list of models of any kind and write the xmi for those models to a file.
	 * 
	 * @param eObjects
	 * @param genIds
	 * @param encoding
	 * @param xmlVersion
	 * @param file
	 * @param pkgLookup
	 * @return the written file
	 * @throws EmfUtilityException
	 */
	public static File convertEObjectsToXmiFile(Collection<? extends EObject> eObjects, boolean genIds, String encoding, XmlVersion xmlVersion, File file, IEPackageFetcher pkgLookup) throws EmfUtilityException {
		return EmfXmiConverter.convertEObjectsToXmiFile(eObjects, genIds, encoding, xmlVersion, file, pkgLookup);
	}

	
	/**
	 * Determine if the given container EObject is in the list of EObjects or has a parent
	 * which is in the list.
	 * 
	 * @param container
	 * @param set
	 * @return true when the container or its parents are contained in the list
	 */
	public static boolean isContainerInSet(EObject container, Collection<? extends EObject> set) {
		
		// The container itself is checked first, then each ancestor up to the root. A null
		// container returns false. Membership uses the set's contains.
		while (container != null) {
			if (set.contains(container)) {
				return true;
			}
			container = container.eContainer();
		}
		return false;
	}

	/**
	 * Get all the EObjects contained in the given list of objects. The order
	   of elements in the returned list is arbitrary.
	 * 
	 * @param eObjects
	 * @return set of contained EObjects (including eObjects)
	 * @throws ServiceException if a containment cycle is found
	 */
	public static Set<EObject> getAllContainedObjects(Collection<? extends EObject> eObjects) throws ServiceException {
		
		// A null input gives an empty set. The result includes the given objects themselves as
		// well as everything they contain.
		Set<EObject> result = new HashSet<EObject>();
		
		if (eObjects != null){
			for (Iterator<? extends EObject> iter=eObjects.iterator(); iter.hasNext(); ) {
				EObject eobj = iter.next();
				// A fresh setTree per root lets a later root reach objects already collected from
				// an earlier root without being mistaken for a cycle. For example, passing a
				// parent and then its child returns at the setAll check instead of throwing.
				Set<EObject> setTree = new HashSet<EObject>();
				getAllContainedObjects_(eobj, result, setTree);
			}
		}
		
		return result;
	}

	/**
	  Return all objects directly or indirectly reachable from the specified set of
	  objects via reference traversal. The objects are returned in an
	  arbitrary order (a set).
	  
	  The returned objects are those both directly specified via {@code eObjects} or
	  indirectly found using references.
	  
	  @param eObjects  The objects from which to start traversal.
	  @param visitor   Visitor callback.  Can be null.
	  @param includeContainer If true, the container objects are treated as targets of the reference used for containment.
	  @return  The list of objects traversed.
	 */
	public static Collection<EObject> getAllReachableObjects(Collection<? extends EObject> eObjects,
									 						 IEObjectVisitor visitor, boolean includeContainer) throws ServiceException {
		// A null input gives an immutable empty list, while a normal result is a mutable HashSet.
		if (eObjects == null) return Collections.emptyList();
		Collection<EObject> result = new HashSet<EObject>();
		for (EObject eobj : eObjects) {
			getAllReachableObjects_(eobj, result, visitor, includeContainer);
		}
		
		return result;		
	}

	/**
	 * Copy a list of EObjects.
	 * 
	 * @param eObjects
	 * @param retainRIDs
	 * @return List the copies, or null if eObjects is null
	 * @throws InvalidUsageException
	 */
	public static <T extends EObject> List<T> copyObjects(List<T> eObjects, boolean retainRIDs)
			throws InvalidUsageException {
		// A null input returns null rather than an empty list.
		if(eObjects == null) return null;
		return ObjectCopier.copyObjects(eObjects, retainRIDs);
	}

	
	/**
	 * Join the string forms of the elements.
	 * 
	 * @param c
	 * @return list with default separator (", ")
	 */
	public static String listify(Collection<?> c) {
		return listify(c, ", ");
	}


	/**
	 * Join the string forms of the elements with the given separator.
	 * 
	 * @param c
	 * @param separator
	 * @return the joined string, or null if c is null
	 */
	public static String listify(Collection<?> c, String separator) {
		// A null collection gives null and an empty one gives "". Elements must be non-null,
		// because a null element throws NullPointerException at toString. For example, [a, b, c]
		// with ", " gives "a, b, c".
		if(c == null) return null;
		
		StringBuilder result = new StringBuilder();
		// The first flag places the separator only between elements, never before the first or
		// after the last.
		boolean first = true;
		Iterator<?> iter = c.iterator();
		while(iter.hasNext()) {
			Object next = iter.next();
			if(first) {
				first = false;
			} else {
				result.append(separator);
			}
			result.append(next.toString());
		}
		return result.toString();
	}	


	/**
	 * Join the string forms of the elements.
	 * 
	 * @param c
	 * @return list with default separator (", ")
	 */
	public static String listify(Object[] c) {
		return listify(c, ", ");
	}


	/**
	 * Join the string forms of the elements with the given separator.
	 * 
	 * @param c
	 * @param separator
	 * @return the joined string, or null if c is null
	 */
	public static String listify(Object[] c, String separator) {
		// A null array gives null and an empty array gives "". A null element throws
		// NullPointerException.
		if(c == null) return null;
		
		StringBuilder result = new StringBuilder();
		boolean first = true;
		for(Object next : c) {
			if(first) {
				first = false;
			} else {
				result.append(separator);
			}
			result.append(next.toString());
		}
		return result.toString();
	}	



	/**
	 * Helper method so that null objects are handled properly
	 * 
	 * @param o1
	 * @param o2
	 * @return compare the two objects using equals() correctly handling nulls
	 */
	public static boolean isEquals(Object o1, Object o2) {
		
		// Two nulls are equal. A null never equals a non-null. Otherwise the result follows o1's
		// equals.
		if(o1 == null) 
			return o2 == null;
		return o1.equals(o2);
	}


	/**
	 * Helper method where compareTo is not normally NPE safe
	 * 
	 * @param s1
	 * @param s2
	 * @return the comparison result, null being less than any string
	 */
	public static int compareTo(String s1, String s2) {
		// Nulls sort before every string, and two nulls compare equal.
		if(s1 == null) {
			if (s2 == null) {
				// both null - equal
				return 0;
			} else {
				// a null then is always less
				return -1;
			}
		} else if (s2 == null) {
			// a non-null s1 is always greater
			return 1;
		} else {
			// s1 and s2 are both non-null
			return s1.compareTo(s2);
		}
	}
		
	/**
	 * Get all the EObjects contained in the given object.
	 * 
	 * @param eObject
	 * @param setAll
	 *            set of contained EObjects (including eObject)
	 * @param setTree
	 *            containment tree. used for detecting circular containment.
	 *            must be empty on first call. null is not allowed.
	 * @throws ServiceException
	 */
	private static void getAllContainedObjects_(EObject eObject,
			Set<EObject> setAll, Set<EObject> setTree)
			throws ServiceException {

		// check for circular containment
		if (setTree.contains(eObject)) {
			// setTree is never shrunk, so it holds every object reached from the current root, not
			// just the current path. This check must come before the setAll check: reversing them
			// would make a revisit inside the same tree return quietly instead of reporting the
			// cycle.
			throw new ServiceException("Containment cycle found at "
					+ eObject);
		}

		// all already processed
		if (setAll.contains(eObject)) {
			return;
		}

		setAll.add(eObject);
		setTree.add(eObject);

		for (Iterator<EObject> iter = eObject.eContents().iterator(); iter.hasNext();) {
			EObject o = iter.next();
			getAllContainedObjects_(o, setAll, setTree);
		}
	}

	private static void getAllReachableObjects_(EObject eobj, Collection<EObject> objs, IEObjectVisitor visitor, boolean includeContainer) throws ServiceException {
		// Set.add returns false for an object already collected. This both removes duplicates and
		// ends recursion on reference cycles and container back-links, so the visitor sees each
		// object once.
		if (objs.add(eobj) == false) return;
		
		// The visitor is called before the object's references are followed, so visiting order is
		// pre-order along the traversal.
		if (visitor != null) visitor.visitEObject(eobj);
		
		// iterate over all references 

		for (EReference ref : eobj.eClass().getEAllReferences()) {
			// Many-valued references come back from eGet as a List. Single-valued ones come back
			// as one object or null, and null is skipped.
			if (ref.isMany()) {
				@SuppressWarnings("unchecked")
				List<EObject> targets = (List<EObject>)eobj.eGet(ref);
				for (EObject target : targets) {
					getAllReachableObjects_(target, objs, visitor, includeContainer);
				}
			} else {
				EObject target = (EObject)eobj.eGet(ref);
				if (target != null) getAllReachableObjects_(target, objs, visitor, includeContainer); 
			}
		}
		
		// With includeContainer set, traversal also climbs to containers, so the result can grow
		// to the whole containing tree and everything it references.
		if (includeContainer) {
			EObject container = eobj.eContainer();
			if (container != null) getAllReachableObjects_(container, objs, visitor, includeContainer);
		}
	}
	
	
	/**
	 * Determine if the given name is a System (identity) attribute.
	 * 
	 * @param name
	 * @return true if System
	 */
	public static boolean isSystemAttributeName(String name) {
		return BaseAttributes.isSystemAttributeName(name);
	}
	
	
	/**
	 * Determine if the attribute is a base attribute
	 * 
	 * @param feature - a structural feature
	 * @return true if base attribute
	 */
	public static boolean isBaseAttribute(EStructuralFeature feature) {
		return BaseAttributes.isBaseAttribute(feature);
	}
	

	/**
	 * Determine if the attribute is a base RID attribute
	 * 
	 * @param feature - a structural feature
	 * @return true if RID attribute
	 */
	public static boolean isBaseRIDAttribute(EStructuralFeature feature) {
		return BaseAttributes.isRidAttribute(feature);
	}
	

	/**
	 * Return the AT_DISPLAY attribute.
	 * 
	 * @param clazz - the class to check
	 * @return the display attribute
	 */
	public static EAttribute getDisplaysEAttribute(EClass clazz) {
		return AnnotationUtils.getDisplaysEAttribute(clazz);
	}


	/**
	 * Return the displays attribute value as a String
	 * 
	 * @param eobject - the eobject to read the displays attribute from
	 * @return the value or null if no displays attribute is found
	 */
	public static String getDisplaysValue(EObject eobject) {
		if (eobject == null) return null;
		EClass clazz = eobject.eClass();
		EAttribute displaysAttribute = getDisplaysEAttribute(clazz);
		if (displaysAttribute == null) return null;
		Object value = eobject.eGet(displaysAttribute);
		return value == null ? null : value.toString();
	}
	
	
	/**
	 * Set the handler for proxy strategy
	 * 
	 * @param eObject
	 * @param proxyStrategy
	 * @param options
	 */
	public static void setProxyStrategy(EObject eObject, ProxyStrategy proxyStrategy, ProxyStrategyOptions options) throws InvalidParameterException {
		  // The strategy is resolved from the enum and options before anything is set on the
		  // object. If resolution throws, the object keeps its current strategy.
		  IProxyStrategy strategy = ProxyStrategyMap.getStrategy(proxyStrategy, options);
		  EObjectUtils.setProxyStrategy(eObject, strategy);
	  }


	/**
	 * Get the identifier code associated with the given EClass.
	 * 
	 * @param eClass
	 * @return the code to use for the given EClass
	 */
	public static String getIdentifierCodeForClass(EClass eClass) throws RIDException {
		return DefaultRIDResolver.getIdentifierCodeForClass(eClass);
	}


	/**
	 * Ensure that the given model is initialized for use in EMF.
	 * 
	 * @param <P> type of model package
	 * @param modelClass package to initialize
	 * @throws EmfUtilityException if an unexpected error occurs.
	 */
	public static <P extends EPackage> P ensureInitialized(Class<P> modelClass) throws EmfUtilityException {
		P inst = null;
		try {
			@SuppressWarnings("unchecked")
			Field f = modelClass.getField("eINSTANCE");
			inst = (P)f.get(null);
		} catch (Exception e) {
		  throw new EmfUtilityException("Error initializing model of type " + modelClass, e);
		}
				
		// The package is registered under its own namespace URI only after it has been obtained.
		// The same singleton instance is returned.
		DebugUtil.checkPkgInRegistry(inst.getNsURI(), inst);
		return inst;
		
	}
	
	/**
	 * Ensure that the given model is initialized for use in EMF.
	 * 
	 * @param model model package to initialize
	 * @throws EmfUtilityException if an unexpected error occurs.
	 */
	public static <P extends EPackage> P ensureInitialized(P model) throws EmfUtilityException {
		// model must not be null, because its namespace URI is read before registration.
		DebugUtil.checkPkgInRegistry(model.getNsURI(), model);
		return model;
	}	
	

}
