package com.melreza.xmeta.identity.impl;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.identity.IdentityException;
import com.ibm.xmeta.identity.IdentityUtil;
import com.ibm.iis.xmeta.client.identity.InvalidIdentityDefinitionException;
import com.ibm.iis.xmeta.client.identity.UndefinedIdentityException;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * This class encapsulates an in-memory table of identity definitions.  It loads any
 * definitions which are supplied and optionally, will seek to load definitions
 * dynamically by package.
 * 
 */
public class IdentityDefinitionsMap {
    //
    // Nested Interfaces
    //

    /**
    * An interface which may be implemented to provide identity definitions for EClasses
    * belonging to a specified package.
    */
    public interface IdentityXmiLookup {
        /**
         * May return null, which processIdentityXmi treats as nothing to load.
         */
        public byte[] retrieveIdentities(String packageNsUri);
    }
    
    
    //
    // Instance Variables
    //

    /** A logging reference for this class */
    private static final Logger logger_ = Logger.getLogger(IdentityDefinitionsMap.class.getName());

    /** A set of packages which have been requested for retrieval */
    private Collection packagesRetrieved_ = new HashSet();

    /** The map from package/class key to identity definition object */
    private Map mapIdentities_ = new HashMap();

    /** A class which will retrieve identity XMI by package */
    private IdentityXmiLookup lookup_;
    
    //
    // Methods
    //

    /**
     * Constructs this object with the optionally specified 
     * xmi retriever.
     * 
     * @param lookup an optional lookup class that will retrieve identity XMI by package.
     */
    public IdentityDefinitionsMap(IdentityXmiLookup lookup) {
        // The runtime is initialized here, before any XMI conversion this map performs.
        ECoreUtils.initializeXMetaRuntime();
        lookup_ = lookup;
    }

    /**
     * Converts the provided XMI into identity definition EObjects and stores them
     * in the map.
     */
    public void processIdentityXmi(byte[] xmi) throws IdentityException {
        // Null XMI is a no-op.
        if (xmi == null)
            return;
        try {
            List definitions = ECoreUtils.convertXmiToEObjects(xmi);
            mapDefinitionsByClass(definitions);
        } catch (EmfUtilityException e) {
            String msg = "Error converting XMI to identity definitions: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            // The original exception is kept only in the log; the thrown exception carries its
            // message.
            throw new InvalidIdentityDefinitionException(msg);
        }
    }

    /**
     * Locates the exact identity definition for the specified EObject.
     */
    public IdentityDefinition getIdentityDefinition(EObject obj) throws IdentityException {
        // An EClass passed in is looked up as itself rather than through its own metaclass.
        EClass eclazz = (obj instanceof EClass ? (EClass) obj : obj.eClass());
        Object defnObj = getIdentityDefinitionObject(eclazz, true);
        if (defnObj == null) {
            String msg =
                "No identity definition instance found for class "
                    + eclazz.getName()
                    + " in package "
                    + eclazz.getEPackage().getNsURI();
            throw new UndefinedIdentityException(msg);
        } else if (defnObj instanceof IdentityDefinition) {
            return (IdentityDefinition) defnObj;
        } else if (defnObj instanceof IdentityDefinitionSet) {
            // A definition set is resolved per object; null means no single definition applies to
            // it.
            IdentityDefinition identityDef = IdentityUtil.selectIdentityDefinition(obj, (IdentityDefinitionSet) defnObj);
            if (identityDef == null) {
                String msg =
                    "Unique identity definition not found for object of class "
                        + eclazz.getName()
                        + " in package "
                        + eclazz.getEPackage().getNsURI();
                throw new UndefinedIdentityException(msg);
            }
            return identityDef;
        } else {
            String msg =
                "Class "
                    + eclazz.getName()
                    + " contains an unexpected definition object of type "
                    + defnObj.getClass().getName();
            throw new UndefinedIdentityException(msg);
        }
    }

    /**
     * Returns an object containing all of the identity definitions for the
     * specified EClass.
     */
    public Object getIdentityDefinitionObject(EClass eClass, boolean searchInherited) throws IdentityException {
        Object defnObj = retrieveDefinition(eClass, searchInherited);
        return defnObj;
    }

    /**
     * Populates a map whose key is a package class composite key and value is the 
     * IdentityDefinitionSet associated with that class.
     */
    private synchronized void mapDefinitionsByClass(Collection defnObjs) {
        Iterator it = defnObjs.iterator();
        while (it.hasNext()) {
            Object defnObj = it.next();
            // Entries that are not definition sets, or have no class, are logged and skipped, so
            // one bad entry does not stop the rest.
            if (!(defnObj instanceof IdentityDefinitionSet)) {
                logger_.severe("Unexpected identity definition object " + defnObj);
                continue;
            }
            EClass eClazz = ((IdentityDefinitionSet) defnObj).getEClass();
            if (eClazz == null) { 
                logger_.severe("Identity definition not associatied with class");
                continue;
            }
            PackageClassCompositeKey key = new PackageClassCompositeKey(eClazz);        
            // A later definition for the same package and class replaces an earlier one.
            mapIdentities_.put(key, defnObj);
        }
    }
    
    /**
     * Attempts to retrieve an identity definition object for the specified EClass.  If not
     * found, will attempt to obtain the XMI for the identity definitions for the EClass's
     * package.  It then registers them (caching them in memory) and checks to see
     * if the definitions for the specified class was among those registered - if not,
     * searches the supertypes when searchInherited is set, otherwise returns null.
     */
    private synchronized Object retrieveDefinition(EClass eClass, boolean searchInherited)
        throws IdentityException
    {
        // First, attempt to lookup the ID definitions in the lookup table
        PackageClassCompositeKey key = new PackageClassCompositeKey(eClass);
        // Both methods are synchronized on this instance. The nested call into
        // mapDefinitionsByClass re-enters the lock held by this thread.
        Object defnObj = mapIdentities_.get(key);

        // If not found, get the XMI for the specified package and process it
        if (defnObj == null && this.lookup_ != null) {
            String pkgNsUri = eClass.getEPackage().getNsURI();
            if (!packagesRetrieved_.contains(pkgNsUri)) {
                // The package is marked before the lookup. Each package is therefore requested at
                // most once, even when the lookup returns null or processing throws, and a failed
                // package is not retried.
                packagesRetrieved_.add(pkgNsUri);
                byte[] xmi = lookup_.retrieveIdentities(pkgNsUri);
                processIdentityXmi(xmi);
                
                // After processing the XMI, attempt to lookup the ID definitions in the
                // lookup table a second time
                defnObj = mapIdentities_.get(key);
            }
        }

        // If we still have not found any definitions, then recursively go up the
        // inheritance chain to locate one
        if (defnObj == null && searchInherited) {
            // Supertypes are searched depth-first in declared order and the first hit wins. Each
            // supertype may trigger its own package lookup, and the result is not stored under the
            // subclass key.
            Iterator it = eClass.getESuperTypes().iterator();
            while (it.hasNext()) {
                EClass superClass = (EClass) it.next();
                defnObj = retrieveDefinition(superClass, searchInherited);
                if (defnObj != null) {
                    break;
                }
            }
        }
        
        return defnObj;
    }


}
