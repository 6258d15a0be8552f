/*
 * Implements IPackageResolver by delegating to an OrmModelRegistry: it finds packages by namespace
 * URI or name, lists dependencies in both directions and supplies the RID resolver. The registry
 * returns dependency queries as namespace URI strings; the EPackage overloads convert these and
 * reject any URI that has no registered package.
 */
package com.ibm.xmeta.pm.orm.impl;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.xmeta.emf.registry.IPackageResolver;
import com.ibm.xmeta.emf.registry.RegistryException;
import com.ibm.xmeta.emf.registry.SubclassFinder;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.ecore.EPackage;

class PackageResolver implements IPackageResolver {

  /**
   * Static, so every PackageResolver shares one finder; the first getSubclassFinder call builds it
   * lazily, and it stays bound to that first resolver.
   */
  private static SubclassFinder subclassFinder_ = null;

  private OrmModelRegistry registry_;

  PackageResolver(OrmModelRegistry registry) {
    registry_ = registry;
  }


  @Override
  public EPackage getRegisteredModel(String nsURI) {
    return registry_.getEPackage(nsURI);
  }

  public boolean isModelRegistered(String nsURI) {
    return registry_.hasModelNsUri(nsURI);
  }

  public Collection<EPackage> getAllRegisteredModels() throws ServiceException {
    return registry_.getEPackages();
  }


  public Collection<String> getPackagesDependingOn(String nsURI) {
    return registry_.getPackagesDependingOn(nsURI);
  }

  public Collection<EPackage> getPackagesDependingOn(EPackage ePackage) throws NotRegisteredException {
    Collection<String> nsURIs = getPackagesDependingOn(ePackage.getNsURI());
    return getEPackages(nsURIs);
  }


  public Collection<String> getPackagesDependedOnBy(String nsURI) {
    return registry_.getPackagesDependedOnBy(nsURI);
  }

  public Collection<EPackage> getPackagesDependedOnBy(EPackage ePackage) throws NotRegisteredException {
    Collection<String> nsURIs = getPackagesDependedOnBy(ePackage.getNsURI());
    return getEPackages(nsURIs);
  }


  public EPackage getPackageByName(String name) {
    // The name is mapped to a namespace URI first; an unknown name returns null rather than
    // throwing.
    String nsUri = registry_.getModelByName(name);
    if (nsUri != null) {
      return registry_.getEPackage(nsUri);
    }
    return null;
  }

  public IRIDResolver getRIDResolver() throws RegistryException {
    return registry_.getRIDResolver();
  }

  public SubclassFinder getSubclassFinder() {
    if (subclassFinder_ == null) {
      subclassFinder_ = new SubclassFinder(this);
    }
    return subclassFinder_;
  }

  /**
   * Keeps the iteration order of nsURIs; a null input yields null, and the first URI without a
   * registered package throws NotRegisteredException, so no partial list is returned.
   */
  private Collection<EPackage> getEPackages(Collection<String> nsURIs) throws NotRegisteredException {
    if (nsURIs == null) return null;

    Collection<EPackage> result = new ArrayList<EPackage>(nsURIs.size());
    for (Iterator<String> it = nsURIs.iterator(); it.hasNext();) {
      String nsURI = it.next();
      EPackage epkg = registry_.getEPackage(nsURI);
      if (epkg == null) {
        throw new NotRegisteredException(nsURI);
      }
      result.add(epkg);
    }
    return result;
  }
}
