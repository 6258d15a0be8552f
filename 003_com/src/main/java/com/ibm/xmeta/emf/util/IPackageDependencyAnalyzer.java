package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;

import java.util.Collection;

import org.eclipse.emf.ecore.EPackage;

/**
 * This interface represents the logic for determining package dependency.
 */
public interface IPackageDependencyAnalyzer
{
	/**
	 * Given a list of possible packages, return the subset of that list that depends on the given package.
	 * @param ePackage - EPackage 
	 * @param allPackages - possible EPackages
	 * @return Collection<EPackage> - packages in allPackages depending on the given package
	 * @throws PackageDependencyException - EMF -based package dependency exception
	 */
	public Collection<EPackage> getPackagesDependingOn(EPackage ePackage, Collection<EPackage> allPackages) 
			throws PackageDependencyException;

	/**
	 * Return all packages in the reference model that the given package depends on.
	 * @param ePackage - EPackage 
	 * @return Collection<EPackage> - all the packages in the reference model that the give package depends on
	 * @throws PackageDependencyException - EMF -based package dependency exception
	 */
	public Collection<EPackage> getAllPackagesDependedOnBy(EPackage ePackage) 
		throws PackageDependencyException;
	
	/**
	 * Return all packages in the reference model that the given package depends on.
	 * @param ePackage - EPackage 
	 * @return Collection<EPackage> - all the packages in the reference model that the give package depends on
	 * @throws PackageDependencyException - EMF -based package dependency exception
	 */
	public Collection<EPackage> getPackagesDependedOnBy(EPackage ePackage) throws PackageDependencyException;
	
}
