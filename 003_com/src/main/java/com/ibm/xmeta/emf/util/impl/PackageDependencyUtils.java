package com.ibm.xmeta.emf.util.impl;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Utility class that helps in analyzing package and package
 * dependencies.
 * 
 * The order of packages in a collection is determined by its 
 * dependencies - so that a package is always after its 
 * package dependencies. Dependencies are direct or indirect.
 * 
 * For e.g.: Consider packages P1, P2 and P3. P3 depends on P2 which 
 * depends on P1, then the order of packages will be P1, P2 and P3.
 * 
 * Usage:
 * 
 * Suppose <code>ePack1</code> is dependent 
 * on <code>ePack2</code>,
 * {@code
 *    final List<EPackage> sortedEPackages = 
 *       PackageDependencyUtils.sortEPackagesByDependency(ePackages);
 *    
 *    // <code>ePack2</code> will be before <code>ePack1</code>
 *    // in the <code>sortedEPackages</code>.
 * }
 */
public final class PackageDependencyUtils {

    private static final Logger logger_ =
        Logger.getLogger(PackageDependencyUtils.class.getName());

    private PackageDependencyUtils() {}

    /**
     * Sorts the collection of EPackages according to dependency, so that
     * each package is placed after the packages it depends on.
     * 
     * If <code>ePKGx</code> depends on <code>ePKGy</code> then 
     * <code>ePKGx</code> will be after <code>ePKGy</code>.
     * 
     * Example: Suppose that the <code>ePackages</code> contains 
     * [<code>B</code>, <code>A</code>] and <code>B</code> depends on
     * <code>A</code> then the output for the above input  
     * is [<code>A</code>, <code>B</code>].
     * 
     * @param ePackages The input collection of EPackages.
     * The input collection may contain duplicates.
     * 
     * @return The <code>List<EPackage></code> sorted according to dependencies,
     * or <code>null</code> if <code>ePackages</code> is <code>null</code>.
     * 
     * @throws EmfUtilityException On errors determining package  
     * dependencies.
     * 
     */
    public static List<EPackage> sortEPackagesByDependency(
            Collection<EPackage> ePackages) throws
            EmfUtilityException {
        if (ePackages == null) {
            return null;
        }
        
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("sort: " + getEPackageNames(ePackages));
        }

        // Copying into a HashSet drops duplicates and gives a private set for addToResult to
        // empty, so the caller's collection is never changed. Packages with no dependency between
        // them come out in hash order, which is not stable.
        ePackages = new HashSet<EPackage>(ePackages);

        // A single package has nothing to order against, so dependency analysis is skipped. An
        // empty input falls through and returns an empty list.
        if (ePackages.size() == 1) {
            return new LinkedList<EPackage>(ePackages);}

        try {
            // Maps every input package to its direct dependencies, or to null when it has none.
            Map<EPackage, List<EPackage>> dependencies = buildDependencyTree(ePackages);
            List<EPackage> ordered =
                    new ArrayList<EPackage>(ePackages.size());

            // Iterates over a copy because addToResult removes entries from the set; iterating the
            // set itself would throw ConcurrentModificationException. Example: C depends on B and
            // B depends on A. Visiting C appends A, then B, then C. Later visits to B and A return
            // at once, giving [A, B, C].
            for (EPackage epkg :
                new ArrayList<EPackage>(ePackages))  {
                // The cast holds because ePackages was reassigned to a HashSet above.
                addToResult(
                        epkg, ordered, (Set<EPackage>) ePackages, 
                        dependencies);
            }

            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("sorted: " + getEPackageNames(ordered));
            }

            return ordered;
        } catch (PackageDependencyException e) {
            String msg =
                "Error sorting package dependency, caused by: "
                        + e.getMessage();
            // Only the message is carried into EmfUtilityException, so the cause and its stack
            // trace survive only in this log entry.
            logger_.log(Level.SEVERE, msg, e);
            throw new EmfUtilityException(msg);
        }
    }

    /**
     * Every input package is a key, and the same collection is passed as the candidate set for
     * each lookup. An empty dependency list is stored as null so addToResult needs a single "no
     * dependencies" check.
     */
    private static Map<EPackage, List<EPackage>> buildDependencyTree(
            Collection<EPackage> ePackages) 
        throws PackageDependencyException {
        Map<EPackage, List<EPackage>> result =
            new HashMap<EPackage, List<EPackage>>();
        DefaultPackageDependencyAnalyzer analyzer = 
            new DefaultPackageDependencyAnalyzer(); 

        for (Iterator<EPackage> it = ePackages.iterator(); it
                .hasNext();) {
            EPackage ePkg = it.next();
            List<EPackage> directDeps = 
                    analyzer.getDirectPackageDependencies(
                            ePkg, ePackages);

            if (directDeps == null || directDeps.size() == 0) {
                directDeps = null;
            }

            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine(ePkg.getName() + " deps: "
                    + getEPackageNames(directDeps));
            }
            
            result.put(ePkg, directDeps);
        }

        return result;
    }

    /**
     * Appends the dependencies of <code>epkg</code> and then <code>epkg</code>
     * itself to <code>ordered</code>, removing each appended package from
     * <code>epackages</code>.
     */
    private static void addToResult(
            EPackage epkg, List<EPackage> ordered,
            Set<EPackage> epackages, 
            Map<EPackage, List<EPackage>> dependencies) {
        // A package not in the set has either been placed already or was never an input. Returning
        // here stops shared dependencies from being appended twice.
        if (!epackages.contains(epkg)) {
            return;
        }

        List<EPackage> deps = dependencies.get(epkg);
        if (deps != null) {
            // Removed before the recursion, so a cycle of dependencies ends when it comes back here.
            epackages.remove(epkg);

            Iterator<EPackage> it = deps.iterator();
            while (it.hasNext()) {
                EPackage depPkg = it.next();
                addToResult(depPkg, ordered, epackages, dependencies);
            }

            ordered.add(epkg);
        } else {
            epackages.remove(epkg);
            ordered.add(epkg);
        }

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine(
                "order " + epkg.getName() + ": " + getEPackageNames(ordered));
        }
    }

    /**
     * Null yields an empty string, which is how a package with no dependencies is logged.
     */
    private static String getEPackageNames(Collection<EPackage> epkgs) {
        if (epkgs == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (Iterator<EPackage> iter = epkgs.iterator(); iter.hasNext();) {
            EPackage epkg = iter.next();
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(epkg.getName());
        }
        return sb.toString();
    }
}
