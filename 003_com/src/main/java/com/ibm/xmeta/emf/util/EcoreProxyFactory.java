package com.ibm.xmeta.emf.util;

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

/**
 * Utility class for creating ECORE proxies
 */
public final class EcoreProxyFactory {

    /**
     * Static factory only; not instantiable.
     */
    private EcoreProxyFactory() {
    }
    
    /**
     * Create a proxy for an EPackage with the specified nsUri
     * 
     * @param nsURI the non-null namespace URI of the EPackage
     * @return proxy
     */
    public static EPackage createEPackageProxy(String nsURI) {
        // Proxy URIs use EMF fragment paths. A package becomes "ns#/", a classifier "ns#//Person",
        // and a feature "ns#//Person/name".
        EPackage proxy = EcoreFactory.eINSTANCE.createEPackage();
        // A null nsURI is not rejected. String concatenation turns it into the text "null".
        URI ePackageURI = URI.createURI(nsURI + "#/");
        ((InternalEObject) proxy).eSetProxyURI(ePackageURI);
        return proxy;
    }
    
    /**
     * Create a proxy for an EClass with the specified EPackage nsUri and EClass name
     * 
     * @param ePackageNsURI the non-null EPackage namespace URI
     * @param eClassName the non-null EClass name
     * @return proxy
     */
    public static EClass createEClassProxy(String ePackageNsURI, String eClassName) {
        EClass proxy = EcoreFactory.eINSTANCE.createEClass();
        URI eClassURI = URI.createURI(ePackageNsURI + "#//" + eClassName);
        ((InternalEObject) proxy).eSetProxyURI(eClassURI);
        return proxy;
    }

    /**
     * Create a proxy for the specified EClass.
     * 
     * @param eClass the non-null eClass
     * @return proxy
     */
    public static EClass createEClassProxy(EClass eClass) {
        // The class must belong to a package, since its package's nsURI is read directly.
        return createEClassProxy(eClass.getEPackage().getNsURI(), eClass.getName());
    }
    
    /**
     * Create a proxy for an EEnum with the specified EPackage nsUri and EEnum name
     * 
     * @param ePackageNsURI the non-null EPackage namespace URI
     * @param eClassName the non-null EEnum name
     * @return proxy
     */
    public static EEnum createEEnumProxy(String ePackageNsURI, String eClassName) {
        EEnum proxy = EcoreFactory.eINSTANCE.createEEnum();
        // Enums use the same fragment form as classes, so the URI alone does not tell an enum from
        // a class with the same name.
        URI eEnumURI = URI.createURI(ePackageNsURI + "#//" + eClassName);
        ((InternalEObject) proxy).eSetProxyURI(eEnumURI);
        return proxy;
    }
    
    /**
     * Create a proxy for an EReference with the specified EPackage nsUri, EClass name, and EReference name
     * 
     * @param ePackageNsURI the non-null EPackage namespace URI
     * @param eClassName the non-null EClass name
     * @param eReferenceName the non-null EReference name
     * @return proxy
     */
    public static EReference createEReferenceProxy(String ePackageNsURI, String eClassName, String eReferenceName) {
        EReference proxy = EcoreFactory.eINSTANCE.createEReference();
        // For example, package "ns", class "Person" and reference "owner" give
        // "ns#//Person/owner".
        URI eReferenceURI = URI.createURI(ePackageNsURI + "#//" + eClassName + "/" + eReferenceName);
        ((InternalEObject) proxy).eSetProxyURI(eReferenceURI);
        return proxy;
    }
    
    /**
     * Create a proxy for the specified EReference.
     * 
     * @param eReference the non-null eReference
     * @return proxy
     */
    public static EReference createEReferenceProxy(EReference eReference) {
        // The URI is built from the feature's containing type and that type's package, plus the
        // feature's own name.
        EClass eClass = EObjectUtils.getContainingType(eReference);
        EPackage ePkg = eClass.getEPackage();
        return createEReferenceProxy(ePkg.getNsURI(), eClass.getName(), eReference.getName());
    }
    
    /**
     * Create a proxy for an EAttribute with the specified EPackage nsUri, EClass name, and EAttribute name
     * 
     * @param ePackageNsURI the non-null EPackage namespace URI
     * @param eClassName the non-null EClass name
     * @param eAttributeName the non-null EAttribute name
     * @return proxy
     */    
    public static EAttribute createEAttributeProxy(String ePackageNsURI, String eClassName, String eAttributeName) {
        EAttribute proxy = EcoreFactory.eINSTANCE.createEAttribute();
        URI eAttributeURI = URI.createURI(ePackageNsURI + "#//" + eClassName + "/" + eAttributeName);
        ((InternalEObject) proxy).eSetProxyURI(eAttributeURI);
        return proxy;
    }

    /**
     * Create a proxy for the specified EAttribute.
     * 
     * @param eAttribute the non-null eAttribute
     * @return proxy
     */
    public static EAttribute createEAttributeProxy(EAttribute eAttribute) {
        EClass eClass = EObjectUtils.getContainingType(eAttribute);
        EPackage ePkg = eClass.getEPackage();
        return createEAttributeProxy(ePkg.getNsURI(), eClass.getName(), eAttribute.getName());
    }
    
    /**
     * Create a proxy for an EStructuralFeature with the specified feature type,
     * EPackage nsUri, EClass name, and EStructuralFeature name
     * 
     * @param ePackageNsURI the non-null EPackage namespace URI
     * @param eClassName the non-null EClass name
     * @param eFeature the non-null EStructuralFeature
     * @return proxy
     */
    public static EStructuralFeature createEStructuralFeatureProxy(String ePackageNsURI, String eClassName,
            EStructuralFeature eFeature) {
        // A feature that is neither an EAttribute nor an EReference yields null.
        EStructuralFeature proxy = null;
        if (eFeature instanceof EAttribute) {
            proxy = createEAttributeProxy(ePackageNsURI, eClassName, eFeature.getName());
        } else if (eFeature instanceof EReference) {
            proxy = createEReferenceProxy(ePackageNsURI, eClassName, eFeature.getName());
        }
        return proxy;
    }
    
    /**
     * Create a proxy for the specified EStructuralFeature.
     * 
     * @param eFeature the non-null eFeature
     * @return proxy
     */
    public static EStructuralFeature createEStructuralFeatureProxy(EStructuralFeature eFeature) {
        EClass eClass = EObjectUtils.getContainingType(eFeature);
        EPackage ePkg = eClass.getEPackage();
        return createEStructuralFeatureProxy(ePkg.getNsURI(), eClass.getName(), eFeature);
    }
    
    /**
     * Create a proxy for an EDataType with the specified EPackage nsUri and EDataType name
     * 
     * @param ePackageNsURI the non-null EPackage namespace URI
     * @param eDataTypeName the non-null EDataType name
     * @return proxy
     */
    public static EDataType createEDataTypeProxy(String ePackageNsURI, String eDataTypeName) {
        // Data types share the "ns#//Name" form used for classes and enums.
        EDataType proxy = EcoreFactory.eINSTANCE.createEDataType();
        URI eDataTypeURI = URI.createURI(ePackageNsURI + "#//" + eDataTypeName);
        ((InternalEObject) proxy).eSetProxyURI(eDataTypeURI);
        return proxy;
    }
}
