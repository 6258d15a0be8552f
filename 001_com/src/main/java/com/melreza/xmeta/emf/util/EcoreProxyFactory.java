/*
 * Builds Ecore objects that stand in for real model elements by creating an empty EPackage,
 * EClass, EEnum, EReference, EAttribute or EDataType through EcoreFactory and giving it a proxy
 * URI, which makes EMF treat it as a proxy. Each URI is the package nsURI plus a fragment: "#/"
 * for a package, "#//" plus the name for a classifier, and "#//" plus class and feature names for
 * a feature. Overloads that take a real element read the nsURI and names from it and pass them to
 * the string-based methods.
 */
package com.melreza.xmeta.emf.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.InternalEObject;

public class EcoreProxyFactory {
  public static EPackage createEPackageProxy(String nsURI) {
    EPackage proxy = EcoreFactory.eINSTANCE.createEPackage();
    // The "#/" fragment addresses the package's root object, so nsURI "pkg" becomes "pkg#/"; the
    // new EPackage gets no nsURI or name of its own.
    URI ePackageURI = URI.createURI(nsURI + "#/");
    ((InternalEObject) proxy).eSetProxyURI(ePackageURI);

    return proxy;
  }

  public static EClass createEClassProxy(String ePackageNsURI, String eClassName) {
    EClass proxy = EcoreFactory.eINSTANCE.createEClass();
    // Classifier fragments are "#//" plus the name, so package "pkg" and class "Table" give
    // "pkg#//Table".
    URI eClassURI = URI.createURI(ePackageNsURI + "#//" + eClassName);
    ((InternalEObject) proxy).eSetProxyURI(eClassURI);

    return proxy;
  }

  /**
   * Reads the nsURI from the class's EPackage, so the class must belong to a package.
   */
  public static EClass createEClassProxy(EClass eClass) {
    return createEClassProxy(eClass.getEPackage().getNsURI(), eClass.getName());
  }

  public static EEnum createEEnumProxy(String ePackageNsURI, String eClassName) {
    EEnum proxy = EcoreFactory.eINSTANCE.createEEnum();
    // Enums use the same classifier fragment shape as classes, with eClassName used as the enum's
    // name in the URI.
    URI eEnumURI = URI.createURI(ePackageNsURI + "#//" + eClassName);
    ((InternalEObject) proxy).eSetProxyURI(eEnumURI);

    return proxy;
  }

  public static EReference createEReferenceProxy(String ePackageNsURI, String eClassName,
      String eReferenceName) {
    EReference proxy = EcoreFactory.eINSTANCE.createEReference();
    // Feature fragments add the feature name after the class, so "pkg", "Table" and "columns" give
    // "pkg#//Table/columns".
    URI eReferenceURI = URI.createURI(ePackageNsURI + "#//" + eClassName + "/"
        + eReferenceName);
    ((InternalEObject) proxy).eSetProxyURI(eReferenceURI);

    return proxy;
  }

  public static EReference createEReferenceProxy(EReference eReference) {
    // The feature must be held by a class that is itself in a package, since both are used to
    // build the URI.
    EClass eClass = eReference.getEContainingClass();
    EPackage ePkg = eClass.getEPackage();
    return createEReferenceProxy(ePkg.getNsURI(), eClass.getName(), eReference.getName());
  }

  public static EAttribute createEAttributeProxy(String ePackageNsURI, String eClassName,
      String eAttributeName) {
    EAttribute proxy = EcoreFactory.eINSTANCE.createEAttribute();
    URI eAttributeURI = URI.createURI(ePackageNsURI + "#//" + eClassName + "/"
        + eAttributeName);
    ((InternalEObject) proxy).eSetProxyURI(eAttributeURI);

    return proxy;
  }

  public static EAttribute createEAttributeProxy(EAttribute eAttribute) {
    EClass eClass = eAttribute.getEContainingClass();
    EPackage ePkg = eClass.getEPackage();
    return createEAttributeProxy(ePkg.getNsURI(), eClass.getName(), eAttribute.getName());
  }

  public static EStructuralFeature createEStructuralFeatureProxy(String ePackageNsURI,
      String eClassName, EStructuralFeature eFeature) {
    // Stays null, and null is returned, when eFeature is neither an EAttribute nor an EReference;
    // only the kind and name of eFeature are used.
    EStructuralFeature proxy = null;
    if (eFeature instanceof EAttribute) {
      proxy = createEAttributeProxy(ePackageNsURI, eClassName, eFeature.getName());
    } else if (eFeature instanceof EReference) {
      proxy = createEReferenceProxy(ePackageNsURI, eClassName, eFeature.getName());
    }
    return proxy;
  }

  public static EStructuralFeature createEStructuralFeatureProxy(EStructuralFeature eFeature) {
    EClass eClass = eFeature.getEContainingClass();
    EPackage ePkg = eClass.getEPackage();
    return createEStructuralFeatureProxy(ePkg.getNsURI(), eClass.getName(), eFeature);
  }

  public static EDataType createEDataTypeProxy(String ePackageNsURI, String eDataTypeName) {
    EDataType proxy = EcoreFactory.eINSTANCE.createEDataType();
    // Data types share the classifier fragment shape, "#//" plus the data type name.
    URI eDataTypeURI = URI.createURI(ePackageNsURI + "#//" + eDataTypeName);
    ((InternalEObject) proxy).eSetProxyURI(eDataTypeURI);

    return proxy;
  }

}
