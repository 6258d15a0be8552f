package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;

import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EStoreEObjectImpl;

/**
 * A factory class for creating dynamic eContainer-less EObjects.
 */
public class XMetaEObjectFactory
{

    //---------- Static Fields ----------
    private static Logger logger_ = Logger
            .getLogger(XMetaEObjectFactory.class.getName());
    
    /**
     * Create a new eContainer-less EObject based on the specified
     * package (namespace URI) and class name.  Its EStoreImpl will
     * be an instance of XMetaEStoreImpl.
     * @param eStoreOwnerURI - the EObject's URI
     * @param packageNSURI - the namespace URI for the EObject's class.
     * @param eClassName - the EObject's class name.
     * @return EObject - a new eContainer-less EObject
     * @exception EObjectFactoryException when an error occurs
     */
    public static EObject createEObject(String eStoreOwnerURI,
            String packageNSURI, String eClassName) throws EObjectFactoryException
    {
        // getEPackage returns null for an unregistered URI. getEClass then reports that as an
        // EObjectFactoryException, so the creation step is never reached with a null package.
        EPackage ePackage = getEPackage(packageNSURI);
        EClass eClass = getEClass(ePackage, eClassName);
        return createEObject(eStoreOwnerURI, ePackage, eClass);
    }

    
    /**
     * Create a new eContainer-less EObject based on the specified
     * package (namespace URI) and eClass.  Its EStoreImpl will
     * be an instance of XMetaEStoreImpl.
     * @param eStoreOwnerURI - the EObject's URI
     * @param ePackage - An EPackage instance
     * @param eClass - An EClass instance.
     * @return EObject - a new eContainer-less EObject
     * @exception EObjectFactoryException when an error occurs
     */
    public static EObject createEObject(String eStoreOwnerURI,
            EPackage ePackage, EClass eClass) throws EObjectFactoryException
    {
        // Only store-backed objects get an owner URI and state. Any other EObject the factory
        // yields is returned as created, with only a fine-level log entry.
        EObject eObject = null;
        eObject = factoryCreateEObject(ePackage, eClass);
        
        if (eObject instanceof EStoreEObjectImpl)
        {
            InternalEObject.EStore eStore = ((EStoreEObjectImpl) eObject).eStore();
            // Owner URI and state exist only on XMetaEStoreImpl. Any other store is rejected with
            // an exception rather than returning an object that is only partly set up.
            if (!(eStore instanceof XMetaEStoreImpl))
            {
                String msg = "Created eStore of a class="
                        + eStore.getClass().getName()
                        + " is invalid. Expected class="
                        + XMetaEStoreImpl.class.getName();
                logger_.severe(msg);
                throw new EObjectFactoryException(msg);
            }
            XMetaEStoreImpl xmetaEStore = (XMetaEStoreImpl) eStore;
            xmetaEStore.setOwnerURI(eStoreOwnerURI);
            // The state is INFLATED here, in contrast to PROXY, which createEObjectProxy sets
            // together with the for-update option.
            xmetaEStore.setState(XMetaEStoreState.INFLATED);
        }
        else
        {
            logger_.fine("Created " + eClass.getName() + " instance from dynamic pkg=" + ePackage.getNsURI());
        }
        return eObject;
    }
    

    /**
     * Create a new eContainer-less XMetaEStoreEObjectImpl based on the specified
     * package (namespace URI) and class name.  Its EStoreImpl will
     * be an instance of XMetaEStoreImpl.
     * @param eStoreOwnerURI - the EObject's URI
     * @param packageNSURI - the namespace URI for the EObject's class.
     * @param eClassName - the EObject's class name.
     * @param fup - Whether to use the for update key and sequence
     * @return EObject - a new eContainer-less EObject
     * @exception EObjectFactoryException when an error occurs
     */
    public static XMetaEStoreEObjectImpl createEObjectProxy( String eStoreOwnerURI, 
    											                    String packageNSURI, 
    											                    String eClassName,  
    											                    ForUpdate fup)
            throws EObjectFactoryException
    {
        EPackage ePackage = getEPackage(packageNSURI);
        EClass eClass = getEClass(ePackage, eClassName);
        return createEObjectProxy(eStoreOwnerURI, ePackage, eClass, fup);
    }    

    /**
     * Create a new eContainer-less EObject (proxy) based on the specified
     * package (namespace URI) and eClass.  Its EStoreImpl will
     * be an instance of XMetaEStoreImpl. The current implementation
     * requires that proxy object classes extend XMetaEStoreEObjectImpl.
     * @param eStoreOwnerURI - The EObject's URI
     * @param ePackage - An EPackage instance
     * @param eClass - An EClass instance.
     * @param fup - Whether to inflate with (or without) for update
     * @return EObject - a new eContainer-less EObject
     * @exception EObjectFactoryException when an error occurs
     */
    public static XMetaEStoreEObjectImpl createEObjectProxy( String eStoreOwnerURI, 
						                                            EPackage ePackage, 
						                                            EClass eClass,
						                                            ForUpdate fup)
            throws EObjectFactoryException
    {
        EObject eObject = factoryCreateEObject(ePackage, eClass);
        XMetaEStoreEObjectImpl xmetaObject = null;

        // Unlike createEObject, proxies must be XMetaEStoreEObjectImpl instances; any other
        // generated class is rejected. The message names the genmodel settings that decide the
        // generated base class.
        if (!(eObject instanceof XMetaEStoreEObjectImpl))
        {
        	String msg = "Factory created object of class=" + eClass.getName() +
        				 " is not an instanceof XMetaEStoreEObjectImpl. Please " +
        				 "re-generate the model code with the correct genmodel " + 
        				 "settings. These settings include reflectiveDelegation and " +
        				 "rootExtendsClass.";
        	
            logger_.severe(msg);
            throw new EObjectFactoryException(msg);
        }

        xmetaObject = (XMetaEStoreEObjectImpl) eObject;
        
        InternalEObject.EStore eStore = xmetaObject.eStore();
        if (!(eStore instanceof XMetaEStoreImpl))
        {
            String msg = "Created eStore of a class="
                    + eStore.getClass().getName()
                    + " is invalid. Expected class="
                    + XMetaEStoreImpl.class.getName();
            logger_.severe(msg);
            throw new EObjectFactoryException(msg);
        }
        
        XMetaEStoreImpl xmetaEStore = (XMetaEStoreImpl) eStore;
        xmetaEStore.setOwnerURI(eStoreOwnerURI);
        xmetaEStore.setState(XMetaEStoreState.PROXY);
        // The for-update option is stored on the proxy's store, to be applied when the proxy is
        // later inflated.
        xmetaEStore.setInflateForUpdate(fup);

        return xmetaObject;
    }   
	    
	  	    
	    
    
    
    
    /**
     * ePackage must not be null here. Only the name-based entry points go through getEClass, which
     * checks for a null package. A caller passing a null EPackage directly to a public overload
     * gets a NullPointerException.
     */
    private static EObject factoryCreateEObject( EPackage ePackage, EClass eClass)
            throws EObjectFactoryException
    {
        // Factory method is not static hence must aquire an
        // actual factory instance for the classifier
        EFactory factory = ePackage.getEFactoryInstance();
        EObject eobject = factory.create(eClass);
        return eobject;
    }

    /**
     * Get an EClass instance based on the specified EPackage and classname
     * 
     * @param className
     *            Classname of the object, may not be null
     * @return EClass instance
     * @exception EObjectFactoryException
     *                if the package is null or the classifier is missing or not an EClass
     */
    private static EClass getEClass( EPackage ePackage, String className)
            throws EObjectFactoryException
    {
        // A null package here means the namespace URI was not found in the registry.
        if( ePackage == null )
        {
            throw new EObjectFactoryException("EClassifier is NULL!");
        }

        EClassifier eclassifier = ePackage.getEClassifier(className);
        if (eclassifier == null)
        {
            String msg = "Can't getEClass: Classifier is NULL for class " + className;
            logger_.severe(msg);
            throw new EObjectFactoryException(msg);
        }
        // A name can resolve to a data type or enum classifier, which cannot be instantiated as an
        // object.
        if (!(eclassifier instanceof EClass))
        {
            String msg = "Can't getEClass: Classifier not EClass for class " + className;
            logger_.severe(msg);
            throw new EObjectFactoryException(msg);
        }

        EClass eclass = (EClass) eclassifier;
        return eclass;
    }

    /**
     * Get an EPackage instance based on the specified package NS URI.
     * 
     * @param packageNSURI
     *            The artificial namespace identifier to be used by EMF.
     *            For generated code, this can be obtained dynamically at
     *            execution time by using the static getPackage() field in
     *            the generated *PackageImpl class (or its *Package interface). 
     *            Otherwise it must be referred to
     *            by a fixed value and can be found by searching through the
     *            generated *Package.eNS_URI fields. Note that this identifier
     *            is not related to XML Namespaces in any way.
     * @return EPackage instance, or null if packageNSURI is not registered with EMF.
     */
    private static EPackage getEPackage( String packageNSURI )
    {
        // Lookup is in the global EMF package registry, so the package must be registered before
        // any create call.
        return EPackage.Registry.INSTANCE
                .getEPackage(packageNSURI);
    }
    
}
