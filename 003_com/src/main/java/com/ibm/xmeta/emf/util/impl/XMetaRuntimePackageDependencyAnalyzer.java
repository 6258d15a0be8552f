/*
 * Finds which candidate packages depend on a given EPackage, replacing the inherited lookup. For a
 * package named XMetaBase it keeps the candidates whose first EClass has a supertype named like
 * XMetaRepositoryObject. For any other package it reads each candidate's dependency annotations as
 * namespace URIs, resolves them through the global EMF package registry, and keeps the candidates
 * whose resolved list contains the package. No state is kept between calls, so each call rebuilds
 * the dependency map for all candidates.
 */
package com.ibm.xmeta.emf.util.impl;

import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;

/**
 * This class determines the package dependencies for a given package using annotations.
 * 
 */
public class XMetaRuntimePackageDependencyAnalyzer  extends DefaultPackageDependencyAnalyzer {

    /**
     * Overrides getPackagesDependingOn of DefaultPackageDependencyAnalyzer to
     * locate the dependents for the given package using the dependency
     * annotations of the candidates.
     * 
     * The only exception is when the given package is XMetaBase package. In that case,
     * the candidate packages whose classes derive from XMetaRepositoryObject
     * are collected up. 
     * 
     */
    @Override
    public Collection<EPackage> getPackagesDependingOn(EPackage ePackage,
            Collection<EPackage> candidates) throws PackageDependencyException {
        // The test is an exact name match rather than identity with the XMetaBasePackage instance,
        // so any package named XMetaBase takes this path and its annotations are never read.
        if (ePackage.getName().equals("XMetaBase")) {
            return getXMetaBasePackageDependents(candidates);
        }

        // Every candidate gets an entry in this map, so the lookup in getDependents always finds a
        // list.
        Map<EPackage, Collection<EPackage>> dependenciesOfCandidates =
            getDependencies(candidates);

        Collection<EPackage> dependents =
            getDependents(
                ePackage, candidates, dependenciesOfCandidates);

        return dependents;
    }

    private Collection<EPackage> getXMetaBasePackageDependents(
            Collection<EPackage> candidates) {
        Collection<EPackage> dependents = new ArrayList<EPackage>();
        for (EPackage candidate : candidates) {
            if (isXMetaBasePackageDependent(candidate)) {
                dependents.add(candidate);
            }
        }
        return dependents;
    }

    private boolean isXMetaBasePackageDependent(EPackage candidate) {
        // Excluding XMetaBase itself keeps the base package from being reported as its own
        // dependent when it is among the candidates.
        if (candidate.getName().equals("XMetaBase")) {
            return false;
        }
        EList<EClassifier> eClassifiers = candidate.getEClassifiers();
        // Only the first EClass of the package is inspected.
        for (Object object : eClassifiers) {
            if (object instanceof EClass) {
                EClass eClass = (EClass) object;
                // getEAllSuperTypes includes indirect supertypes, so a class several levels below
                // XMetaRepositoryObject still matches.
                EList<EClass> superTypes = eClass.getEAllSuperTypes();
                for (EClass superType : superTypes) {
                    // Supertypes are compared by name only, so a class with that name in another
                    // package also counts.
                    if (superType.getName().equals(
                        XMetaBasePackage.eINSTANCE
                            .getXMetaRepositoryObject().getName())) {
                        return true;
                    }
                }
                return false;
            }
        }

        return false;
    }

    private Map<EPackage, Collection<EPackage>> getDependencies(
            Collection<EPackage> candidates) {
        Map<EPackage, Collection<EPackage>> map =
            new HashMap<EPackage, Collection<EPackage>>();

        for (EPackage candidate : candidates) {
            Collection<String> ePackDeps = AnnotationUtils
                    .getDependencies(candidate);
            if (ePackDeps != null && ePackDeps.size() > 0) {
                Collection<EPackage> ePackageDeps =
                        new ArrayList<EPackage>(ePackDeps.size());
                for (String nsURI : ePackDeps) {
                    // A URI resolves only if a package is already registered under it in the
                    // global registry.
                    EPackage ePackage = getPackageFromEMFRegistry(nsURI);
                    ePackageDeps.add(ePackage);
                }

                map.put(candidate, ePackageDeps);
            } else {
                // Candidates without dependency annotations get an empty list rather than a
                // missing entry, so they are never reported as dependents.
                map.put(candidate, Collections.EMPTY_LIST);
            }
        }

        return map;
    }

    private EPackage getPackageFromEMFRegistry(String nsURI) {
        return EPackage.Registry.INSTANCE.getEPackage(nsURI);
    }

    private Collection<EPackage> getDependents(EPackage ePackage,
            Collection<EPackage> candidates,
            Map<EPackage, Collection<EPackage>> dependenciesOfCandidates) {
        Collection<EPackage> dependentsList = new ArrayList<EPackage>();
        for (EPackage candidate : candidates) {
            Collection<EPackage> dependencies =
                dependenciesOfCandidates.get(candidate);
            // EMF objects compare by identity, so the given package matches only if it is the very
            // instance the registry returned for that URI.
            if (dependencies.contains(ePackage)) {
                dependentsList.add(candidate);
            }
        }

        return dependentsList;
    }

}
