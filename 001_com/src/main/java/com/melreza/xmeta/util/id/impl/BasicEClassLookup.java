package com.melreza.xmeta.util.id.impl;

import com.melreza.xmeta.emf.registry.IPackageRegistry;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.melreza.xmeta.util.id.RIDUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * Basic implementation of IRIDResolver.IEClassLookup that will
 * look through all available packages, scanning for a class
 * with a matching package/class code combination.  This
 * implementation will cache the class for future lookups.
 *
 * 
 */
public class BasicEClassLookup implements IRIDResolver.IEClassLookup {
    private static final Logger logger_ = Logger.getLogger(BasicEClassLookup.class.getName());

    /**
     * Map with code keys and EClass values.  This
     * will cache lookups for future use.
     */
    private static Map classCodeToEClass_ = new HashMap();

    /**
     * Registry used to find packages for which to check.
     */
    private IPackageRegistry registry_;

    /**
     * Create the lookup instance with a given registry of packages.
     * @param registry The registry of packages for which to check.
     */
    public BasicEClassLookup(IPackageRegistry registry) {
        registry_ = registry;
        // Construction still succeeds with a null registry. It is only logged.
        if (registry == null) {
            logger_.severe("Null package registry in constructor");
        }
    }

    /**
     * Get the EClass for the given code.
     * @param classCode The code for which to find the EClass.
     * @return The EClass for the code or null if it's not found or the code is null.
     */
    public EClass getEClassForCode(String classCode) {
        // A null code returns null rather than throwing.
        if (classCode == null) {
            logger_.severe("Null class code");
            return null;
        }

        // check the cache first
        EClass eclass;
        // The cache is static, so a code resolved through one instance's registry is returned by
        // every instance. Only map access is locked. Two threads may scan for the same code
        // concurrently and store the same result.
        synchronized (classCodeToEClass_) {
            eclass = (EClass)classCodeToEClass_.get(classCode);
        }

        // Only hits are cached. An unknown code rescans all packages on every call.
        if (eclass != null) {
            return eclass;
        }

        // get all packages, hidden and not, from the registry
        Collection allPackages = new ArrayList();
        // Both visible and hidden packages are searched. A null collection from the registry is
        // skipped.
        Collection registered = registry_.getAllPackages();
        if (registered != null) {
            allPackages.addAll(registered);
        }
        registered = registry_.getAllHiddenPackages();
        if (registered != null) {
            allPackages.addAll(registered);
        }

        // look through each of the given packages and return the class
        // where it is found.
        Iterator it = allPackages.iterator();
        while (it.hasNext()) {
            EPackage epkg = (EPackage)it.next();
            if (epkg == null) {
                logger_.severe("Encountered null EPackage in package registry");
                continue;
            }
            Iterator it2 = epkg.getEClassifiers().iterator();
            while (it2.hasNext()) {
                EClassifier classifier = (EClassifier)it2.next();
                if (!(classifier instanceof EClass)) {
                    continue;
                }
                eclass = (EClass)classifier;
                String code = "";
                try {
                    // A class whose code cannot be computed is skipped rather than ending the
                    // scan.
                    code = RIDUtils.getIdentifierCodeForClass(eclass);
                }
                catch (RIDException e) {
                    // ignore; the code stays empty
                }
                // classCode must be in "package.class" form. The first match in registry order
                // wins and is cached.
                if (classCode.equals(code)) {
                    synchronized (classCodeToEClass_) {
                        classCodeToEClass_.put(classCode, eclass);
                    }
                    return eclass;
                }
            }
        }

        return null;
    }

    /**
     * Clear the cache of classes to codes.
     */
    public static void clearCache() {
        // Affects every instance, since the cache is static.
        synchronized (classCodeToEClass_) {
            classCodeToEClass_.clear();
        }
    }

}
