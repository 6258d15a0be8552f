/*
 * Declares the contract for a registry of EMF EPackage models: lookups by model name, namespace
 * URI or repository type, registration and unregistration tagged with a PackageRegistrationType, a
 * lifecycle of initialize, synchronize and terminate, and queries over package dependencies and
 * class inheritance. Many operations come as overloads that accept an EPackage, a namespace URI
 * string or an EMF URI for the same package. Failures surface as checked exceptions, with
 * dependency problems reported apart from data access and usage errors.
 */
package com.melreza.xmeta.emf.registry;

import com.ibm.xmeta.emf.registry.RegistryException;
import com.melreza.xmeta.crud.RepositoryType;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.xmeta.util.id.IRIDResolver;

import java.util.Collection;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

public interface IPackageRegistry
{

  Collection<EPackage> getAllPackages();

  Collection<EPackage> getAllHiddenPackages();

  // returns all persistent packages (valid primitive and enum dependencies)
  Collection<EPackage> getPersistentPackages();
  
  // returns all hidden persistent packages (valid primitive and enum dependencies)
  Collection<EPackage> getHiddenPersistentPackages();
  
  EPackage getPackage(String modelName);

  /**
   * Same lookup as the one-argument form, narrowed to one repository type.
   */
  EPackage getPackage(String modelName, RepositoryType repositoryType);
  
  EPackage getPackage(URI namespaceURI);

  /**
   * Registration types are single shared constants with a private constructor, so the result can
   * be compared with ==, as the file and memory implementations do.
   */
  PackageRegistrationType getRegistrationType(EPackage ePackage);

  boolean isPackageRegistered(EPackage ePackage);

  /**
   * The string and URI overloads identify the package by namespace URI instead of by instance.
   */
  boolean isPackageRegistered(String namespaceURI);

  boolean isPackageRegistered(URI namespaceURI);
  
  void initialize()
      throws RegistryException, PackageDependencyException;

  void terminate() throws RegistryException;
 
  /**
   * The file-based and memory-based implementations report only PERSISTENT as a supported
   * registration type.
   */
  void register(EPackage p, PackageRegistrationType registrationType)
			throws RegistryException, DataAccessException,
			InvalidUsageException;
	
  void synchronize() throws RegistryException, PackageDependencyException;
    
  void unregister(String packageNamespace, boolean processOnDisk)
        throws RegistryException, InvalidUsageException, DataAccessException;
  
  void unregister(String namespaceURI) throws RegistryException, InvalidUsageException, DataAccessException;
  
  void unregister(String namespaceURI, RepositoryType repositoryType, boolean processOnDisk) throws RegistryException, InvalidUsageException, DataAccessException;

  void unregister(URI packageNamespace, boolean processOnDisk) throws RegistryException, InvalidUsageException, DataAccessException;  
  
  void unregister(EPackage p, boolean processOnDisk) throws RegistryException, InvalidUsageException, DataAccessException;
  
  void validate(EPackage p) throws RegistryException, InvalidUsageException;
  
  Collection<EPackage> getPackagesDependingOn(EPackage ePackage)
      throws PackageDependencyException, NotRegisteredException;

  /**
   * The string overloads of the dependency queries work with namespace URIs on both sides rather
   * than EPackage instances.
   */
  Collection<String> getPackagesDependingOn(String namespaceURI)
      throws PackageDependencyException, NotRegisteredException;
  
  Collection<EPackage> getPackagesDependedOnBy(EPackage ePackage)
      throws PackageDependencyException, NotRegisteredException;
  
  Collection<String> getPackagesDependedOnBy(String namespaceURI)
      throws PackageDependencyException, NotRegisteredException;
  
  Collection<EClass> getSubClassesForClass(EClass superClass)
  		throws PackageDependencyException, NotRegisteredException, EmfUtilityException;
  
  boolean hasSubClass(EClass superClass)
  		throws PackageDependencyException, NotRegisteredException, EmfUtilityException;
  
  Collection<EClass> getAllSubClassesForClass(EClass superClass)
  		throws PackageDependencyException, NotRegisteredException, EmfUtilityException;
  
  EClassifier getClassInPackageOrOneItDependsOn(
			String typeDescriptor, EPackage initialPackage) 
    throws NotRegisteredException, PackageDependencyException ;
	
  /**
   * Declared to throw RegistryException, so callers must handle a registry that cannot supply a
   * resolver.
   */
  IRIDResolver getRIDResolver()
    throws RegistryException;
}
