package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;

import java.util.Collection;

import org.eclipse.emf.ecore.EPackage;

/**
 * getPackagesDependingOn looks in the reverse direction from the other two methods and is limited
 * to the candidates. Only getAllPackagesDependedOnBy is transitive. The documented results are
 * empty, not null, when nothing matches.
 */
public interface IPackageDependencyAnalyzer {
  /**
   * Returns a collection of EPackages that are candidates -- only dependencies in this list will
   * populate the returned list.
   * @param rootEPackage 
   * @param candidates a Collection of EPackage objects; only packages in this list will be returned by
   *        this method
   * @return a list of EPackage objects that depend on the root package; will be empty if
   *         none of the candidates depend on the root
   * @throws PackageDependencyException if problem occur while calculating dependencies
   */
  public Collection<EPackage> getPackagesDependingOn(EPackage rootEPackage, Collection<EPackage> candidates)
      throws PackageDependencyException;

  /**
   * Returns a collection of EPackages that the root EPackage depends on.
   * @param rootEPackage
   * @return a list of EPackage objects that the root depends on; will be empty if
   *         there are no dependencies
   * @throws PackageDependencyException if problem occur while calculating dependencies
   */
  public Collection<EPackage> getPackagesDependedOnBy(EPackage rootEPackage)
      throws PackageDependencyException;

  /**
   * Returns a collection of all EPackages that the root EPackage depends on recursively.
   * @param rootEPackage
   * @return a list of EPackage objects that the root depends on, directly or transitively; must
   * not be null but may be empty.
   * @throws PackageDependencyException if problem occur while calculating dependencies
   */
  public Collection<EPackage> getAllPackagesDependedOnBy(EPackage rootEPackage)
      throws PackageDependencyException;
}
