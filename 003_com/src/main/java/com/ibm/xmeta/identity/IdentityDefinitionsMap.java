package com.ibm.xmeta.identity;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.iis.xmeta.client.util.PackageAndClassName;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityComponent;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Caches identity definition sets keyed by package and class name. On the first miss for a
 * package, all of that package's definitions are loaded through the lookup callback, once per
 * NsURI.
 */
public class IdentityDefinitionsMap {
	
	public static interface IdentityXmiLookup {
		/**
		 * Retrieve the Identity definitions for the specified model
		 * 
		 * @param pkgNsUri the NsURI of the model requested
		 * @return XMI form of the identity XMI
		 */
		byte[] retrieveIdentities(String pkgNsUri);
	}

	private static final Logger logger_ = Logger.getLogger(IdentityDefinitionsMap.class.getName());
	/**
	 * Holds NsURIs already requested, including those that returned no XMI or failed to convert,
	 * so they are never requested again.
	 */
	private Collection<String> packagesRetrieved_ = new HashSet<String>();
	private Map<PackageAndClassName, IdentityDefinitionSet> mapIdentities_ = new HashMap<PackageAndClassName, IdentityDefinitionSet>();
	
	private IdentityXmiLookup defLookup_;
	private IEPackageFetcher pkgLookup_;

	public IdentityDefinitionsMap(IdentityXmiLookup defLookup, IEPackageFetcher pkgLookup) {
		// Done before any XMI conversion happens.
		XMetaUtils.initializeXMetaRuntime();
		defLookup_ = defLookup;
		pkgLookup_ = pkgLookup;
	}
	
	/**
	 * Return the appropriate identity definition for this EObject.
	 * @param obj
	 * 
	 * @return IdentityDefinition
	 */
	public com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition getIdentityDefinition(
			EObject obj) throws IdentityException {
		// An EClass passed in gets its own definition, not the definition of its metaclass.
		EClass eclazz = obj instanceof EClass ? (EClass)obj : obj.eClass();
		Object defnObj = getIdentityDefinitionObject(eclazz, true);
		
		if (defnObj == null) {
			String msg = "No identity definition instance found for class " + eclazz.getName()
			+ " in package " + eclazz.getEPackage().getNsURI();
			throw new UndefinedIdentityException(msg);
		} else if (defnObj instanceof com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition) {
			return (com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition) defnObj;
		} else if (defnObj instanceof com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet) {
			// select the proper definition for this object instance
			IdentityDefinition identityDef =
				IdentityUtil.selectIdentityDefinition(obj, (IdentityDefinitionSet)defnObj);
			if (identityDef == null) {
				String msg = "Unique identity definition not found for object of class "
					+ eclazz.getName() + " in package " + eclazz.getEPackage().getNsURI();
				throw new UndefinedIdentityException(msg);
			}
			return identityDef;
		} else {
			String msg = "Class " + eclazz.getName() + " contains an unexpected definition object "
				+ "of type " + defnObj.getClass().getName();
			throw new UndefinedIdentityException(msg);
		}
	}

	/**
	 * Return an application-specific definition that defines how the
	 * identity of the specified eclass is composed.
	 *
	 * @param eClass the eclass whose identity definition should be returned
	 * @param searchInherited whether to look at super classes when the class has no definition
	 * @return Object
	 */
	public Object getIdentityDefinitionObject(EClass eClass, boolean searchInherited) throws IdentityException {
		Object defnObj = retrieveDefinition(eClass, searchInherited);
		
		return defnObj;
	}
	
	/**
	 * Synchronized because both caches are shared. The supertype recursion re-enters the same
	 * lock.
	 */
	private synchronized Object retrieveDefinition(EClass eClass, boolean searchInherited) throws IdentityException {
		
		// Look up the identity definitions for this class
		PackageAndClassName key = new PackageAndClassName(eClass);
		Object defnObj = mapIdentities_.get(key);
		if (defnObj == null && defLookup_ != null) {
			// Identity definitions for this class haven't been found yet
			// Try getting all identity definitions for this package
			String pkgNsUri = eClass.getEPackage().getNsURI();
			if (!packagesRetrieved_.contains(pkgNsUri)) {
				// Need to look up identity definitions using the lookup callback
				packagesRetrieved_.add(pkgNsUri);
			
				byte[] xmi = defLookup_.retrieveIdentities(pkgNsUri);
				processIdentityXmi(xmi, pkgNsUri);
				defnObj = mapIdentities_.get(key);
			} 
		}
		
		// Supertypes are searched depth-first in declared order, and the first definition found
		// wins. Each supertype may load its own package's definitions.
		if (defnObj == null && searchInherited) {
			// Identity definitions for this class haven't been found yet, look at super classes
			Iterator<EClass> it = eClass.getESuperTypes().iterator();
			while (it.hasNext()) {
				EClass superClass = it.next();
				defnObj = retrieveDefinition(superClass, searchInherited);
				if (defnObj != null) {
					break;
				}
			}
		}
		return defnObj;
	}
	
	/**
	 * Null XMI means the package has no definitions. Objects that are not sets, and sets without a
	 * class, are logged and skipped. A later set for the same class replaces an earlier one.
	 */
	private synchronized void processIdentityXmi(byte[] xmi, String pkgNsUri) throws IdentityException {
		if (xmi == null) {
			// no definitions found
			return;
		}
		try {
            List<EObject> definitions = XMetaUtils.convertXmiToEObjects(xmi);
            for (EObject eobj : definitions) {
            	if (!(eobj instanceof com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet)) {
            		logger_.severe("Invalid identity definition object " + eobj + " for model " + pkgNsUri);
            		continue;
            	}
            	com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet defnSet = (com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet)eobj;
            	// Determine what class this identity definition applies to
            	EClass eClazz = defnSet.getEClass();
            	if (eClazz == null) {
            		logger_.severe("Identity definition not associatied with class");
            		continue;
            	}
            	// Swaps the class loaded from XMI for the one found through pkgLookup_, so that
            	// the map key and later comparisons use the runtime model's objects.
            	EClass resolvedEClazz = EObjectUtils.resolveModelElement(eClazz, pkgLookup_);
            	if (resolvedEClazz != null && resolvedEClazz != eClazz) {
            		// replace the definition with the proper one
            		eClazz = resolvedEClazz;
            		defnSet.setEClass(resolvedEClazz);
            	}
            	// Resolve any proxy references in the definition instance
            	resolveFeatures(defnSet);
            	// Add the definitions object to the map
            	PackageAndClassName key = new PackageAndClassName(eClazz);
            	this.mapIdentities_.put(key, defnSet);
            }
		} catch (EmfUtilityException e) {
			String msg = "Error converting XMI to identity definitions: " + e.getMessage();
			logger_.log(Level.SEVERE, msg, e);
			// Conversion failures surface as an invalid definition. The package stays marked as
			// retrieved.
			throw new InvalidIdentityDefinitionException(msg);
		}
	}

	/**
	 * Replaces, in place, each feature referenced by the set's definitions with its resolved
	 * counterpart when one is found.
	 */
	private void resolveFeatures(com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet defnSet) {
		for (com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition defn: defnSet.getIdentityDefinitions()) {
			// Resolve the selection feature, if any
			EStructuralFeature feat = defn.getSelectionFeature();
			if (feat != null) {
				EStructuralFeature resolvedFeat = EObjectUtils.resolveModelElement(feat, pkgLookup_);
				if (resolvedFeat != null && resolvedFeat != feat) {
					// replace the IdentityDefinition selection feature with the proper one
					defn.setSelectionFeature(resolvedFeat);
				}
			}
			
			// Resolve each feature
			for (IdentityComponent comp: defn.getIdentityComponents()) {
				if (comp instanceof AttributeValue) {
					AttributeValue av = (AttributeValue)comp;
					EAttribute attr = av.getEAttribute();
					EAttribute resolvedAttr = EObjectUtils.resolveModelElement(attr, pkgLookup_);
					if (resolvedAttr != null && resolvedAttr != attr) {
						// replace the AttributeValue element with the proper one
						av.setEAttribute(resolvedAttr);
					}
				} else if (comp instanceof ReferencedIdentity) {
					ReferencedIdentity ri = (ReferencedIdentity)comp;
					List<EReference> refs = ri.getEReferences();
					// An index loop lets refs.set replace entries in place while walking the list.
					for (int i=0; i<refs.size(); i++) {
						EReference ref = refs.get(i);
						EReference resolvedRef = EObjectUtils.resolveModelElement(ref, pkgLookup_);
						if (resolvedRef != null && resolvedRef != ref) {
							// replace the ReferencedIdentity element with the proper one
							refs.set(i, resolvedRef);
						}
					}
				} else {
					logger_.severe("Unsupported identity component " + comp);
				}
			}
		}
	}

}
