package com.ibm.xmeta.util.id;

import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.IEPackageLookup;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Basic implementation of the IEClassLookup interface, for
 * use with the RID resolver interface.  This implementation looks through a
 * list of registered models to find an EClass corresponding to a package
 * and class code.  Results are cached so that each lookup benefits subsequent
 * requests for the same package and class code.
 */
public class BasicEClassLookup implements IRIDResolver.IEClassLookup {

    private static final Logger logger_ = Logger.getLogger(BasicEClassLookup.class.getName());

    /**
     * The cache is static, so every instance shares it whatever registry it was built with. Access
     * is guarded by synchronizing on the map itself.
     */
    private static Map<String,EClass> classCodeToEClass_ = new HashMap<String,EClass>();

    private IEPackageLookup registry_;
    
    public BasicEClassLookup(IEPackageLookup registry)
    {
        registry_ = registry;
        if (registry == null) logger_.severe("Null package registry in constructor");
    }

    @Override
    public EClass getEClassForCode(String classCode) {
        if (classCode == null) {
            logger_.severe("Null class code");
            return null;
        }
        EClass eclass;
        // The lock covers only the read and the later put, not the search. Two threads missing on
        // the same code may both scan, and the later put replaces the earlier entry.
        synchronized(classCodeToEClass_) { eclass = classCodeToEClass_.get(classCode); }
        if (eclass != null) return eclass;

        Collection<EPackage> registered;
        try {
            registered = registry_.getAllRegisteredModels();
        }
        catch (Exception e) {
            logger_.log(Level.SEVERE, "Error retrieving registered models", e);
            // If the registry fails, the search sees no packages and falls through to null, and
            // nothing is cached.
            registered = Collections.emptyList();
        }

        for (EPackage epkg :registered) {
            if (epkg == null) {
                logger_.severe("Encountered null EPackage in package registry");
                continue;
            }
            for (EClassifier classifier :epkg.getEClassifiers()) {
                if (!(classifier instanceof EClass)) continue;
                eclass = (EClass)classifier;

                String code = "";
                try {
                    code = DefaultRIDResolver.getIdentifierCodeForClass(eclass); 
                }
                catch (RIDException e) { 
                    // A class without an identifier code cannot match; keep searching
                }

                if (classCode.equals(code)) {
                    synchronized(classCodeToEClass_) { classCodeToEClass_.put(classCode, eclass); }
                    return eclass;
                }
            }
        }
        
        // Misses are not cached, so every lookup of an unknown code rescans all registered
        // packages.
        return null;
    }
    
    public static void clearCache()
    {
        synchronized(classCodeToEClass_) { classCodeToEClass_.clear(); }
    }
}
