package com.ibm.xmeta.emf.registry;

import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.util.IEPackageLookup;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.Collection;

import org.eclipse.emf.ecore.EPackage;

/**
 * Resolves registered packages and the dependencies between them.
 */
public interface IPackageResolver extends IEPackageLookup{

    /**
     * @return the namespace URIs of the packages depending on the given package.
     */
    public Collection<String> getPackagesDependingOn(String pkgNsUri) throws PackageDependencyException, NotRegisteredException;
    
    /**
     * @return the packages depending on the given package.
     */
    public Collection<EPackage> getPackagesDependingOn(EPackage pkg) throws PackageDependencyException, NotRegisteredException;

    /**
     * @return the namespace URIs of the packages the given package depends on.
     */
    public Collection<String> getPackagesDependedOnBy(String pkgNsUri) throws PackageDependencyException, NotRegisteredException;
    
    /**
     * @return the packages the given package depends on.
     */
    public Collection<EPackage> getPackagesDependedOnBy(EPackage pkg) throws PackageDependencyException, NotRegisteredException;
    
    /**
     * @param name the name of the package to load
     * @return the loaded package, or null if a package with the specified name does not exist
     */
    public EPackage getPackageByName(String name);     
    
    /**
     * @return the IRIDResolver for this registry.
     */
    public IRIDResolver getRIDResolver() throws RegistryException;

    /**
     * @return the SubclassFinder for this registry.
     */
    public SubclassFinder getSubclassFinder();

}
