/*
 * Builds small Ecore packages that hold one class each and links them by references, so that a
 * cross-package reference is the only source of dependency, and checks the analyzer and the sort
 * utility on a two-package cycle. pkg creates a package and its class, and uses adds a reference
 * from one package's class to another's. Results are compared as sets, so order is not checked.
 */
package com.ibm.xmeta.emf.util.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.junit.jupiter.api.Test;

/**
 * Package dependencies of models whose classes reference each other across packages.
 */
class DefaultPackageDependencyAnalyzerTest {

    private static EPackage pkg(String name) {
        EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
        pkg.setName(name);
        // The nsURI is built from the name, so every package made here is distinct; for example
        // "A" gives ".../A.ecore".
        pkg.setNsURI("http:///DefaultPackageDependencyAnalyzerTest/" + name + ".ecore");
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name + "Class");
        pkg.getEClassifiers().add(eClass);
        return pkg;
    }

    /** Gives the class of one package a reference to the class of another. */
    private static void uses(EPackage from, EPackage to) {
        EReference ref = EcoreFactory.eINSTANCE.createEReference();
        ref.setName("to" + to.getName());
        // The reference is typed by the target's first classifier, which relies on pkg having put
        // its single class at index 0.
        ref.setEType(to.getEClassifiers().get(0));
        ((EClass) from.getEClassifiers().get(0)).getEStructuralFeatures().add(ref);
    }

    @Test
    void packagesThatUseEachOtherAreFoundOnce() throws Exception {
        EPackage a = pkg("A");
        EPackage b = pkg("B");
        uses(a, b);
        uses(b, a);
        // A uses B and B uses A, so walking from A returns to A: the expected set holds the start
        // package as well as B.
        assertEquals(new HashSet<EPackage>(Arrays.asList(a, b)),
                new HashSet<EPackage>(new DefaultPackageDependencyAnalyzer().getAllPackagesDependedOnBy(a)));
        // Sorting a cycle must still hand back both packages rather than drop one.
        assertEquals(new HashSet<EPackage>(Arrays.asList(a, b)),
                new HashSet<EPackage>(PackageDependencyUtils.sortEPackagesByDependency(Arrays.asList(a, b))));
    }

    @Test
    void aCycleElsewhereDoesNotDependOnThePackage() throws Exception {
        EPackage q = pkg("Q");
        EPackage a = pkg("A");
        EPackage b = pkg("B");
        uses(a, b);
        uses(b, a);
        // Q has no references, and A and B reference only each other, so none of the three
        // candidates depends on Q and the result is empty.
        assertEquals(0, new DefaultPackageDependencyAnalyzer().getPackagesDependingOn(q, Arrays.asList(q, a, b)).size());
    }
}
