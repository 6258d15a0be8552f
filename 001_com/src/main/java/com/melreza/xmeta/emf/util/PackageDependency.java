/*
 * Builds a tree of package dependencies rooted at one EPackage and checks that every package
 * reached lies in a given collection. The static factories create the root node and expand it at
 * once. Each node asks a DefaultPackageDependencyAnalyzer for the packages its package depends on
 * and adds one expanded child node per dependency. A set shared through the recursion holds the
 * packages on the current path and stops cycles. A package reached along different paths is
 * expanded on each path, so it can appear in several subtrees.
 */
package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.emf.registry.IPackageRegistry;
import com.melreza.xmeta.emf.registry.PackageRegistrationType;
import com.ibm.xmeta.emf.util.impl.DefaultPackageDependencyAnalyzer;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EPackage;

public class PackageDependency {
  protected PackageDependency(EPackage pkg, Collection pkgCol) {
    ePackage_ = pkg;
    pkgCol_ = pkgCol;
    pkgDependencies_ = new ArrayList();
  }

  public static PackageDependency findPackageDependency(
    EPackage ePackage,
    IPackageRegistry pkgRegistry,
    PackageRegistrationType registrationType)
    throws PackageDependencyException {
    Collection pkgCol = pkgRegistry.getPersistentPackages();
    return findPackageDependency(ePackage, pkgCol);
  }

  public static PackageDependency findPackageDependency(
    EPackage ePackage,
    Collection pkgCol)
    throws PackageDependencyException {
    PackageDependency pdGraph = new PackageDependency(ePackage, pkgCol);
    pdGraph.processDependencyGraphLayer();
    return pdGraph;
  }

  private void processDependencyGraphLayer()
    throws PackageDependencyException {
    processDependencyGraphLayer(new HashSet());
  }

  private void processDependencyGraphLayer(Set ancestors)
    throws PackageDependencyException {
    DefaultPackageDependencyAnalyzer pkgDependencyAnalyzer =
      new DefaultPackageDependencyAnalyzer();
    Collection col = pkgDependencyAnalyzer.getAllPackagesDependedOnBy(ePackage_);
    Iterator it = col.iterator();
    ancestors.add(ePackage_);
    while (it.hasNext()) {
      EPackage pkg = (EPackage) it.next();
      // Membership is checked before the cycle test, so a dependency outside the collection fails
      // the whole build even when it is already an ancestor.
      if (!pkgCol_.contains(pkg))
        throw new PackageDependencyException(ePackage_.getNsURI(), pkg.getNsURI());
      // A package already on the path above this node is not expanded again.
      if (ancestors.contains(pkg))
        continue;
      PackageDependency childPD = new PackageDependency(pkg, pkgCol_);
      childPD.processDependencyGraphLayer(ancestors);
      pkgDependencies_.add(childPD);
    }
    // Removing the package on the way out keeps the set limited to the current path, so sibling
    // branches can still expand this package.
    ancestors.remove(ePackage_);
  }

  public EPackage getPackage() {
    return ePackage_;
  }

  public Collection getPackageDependencies() {
    return pkgDependencies_;
  }

  private EPackage ePackage_ = null;
  private Collection pkgCol_ = null;
  private Collection pkgDependencies_ = null;
}
