package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.EStoreEObjectImpl;

/**
 *  This factory creates EMF objects that are backed by an XMetaEStore and sets up
 *  their store (owner URI and state).
 */

public final class XMetaEObjectFactory 
	{	
	private final static Logger logger_ = Logger.getLogger(XMetaEObjectFactory.class.getName());
	private XMetaEObjectFactory(){}
	
	
    /**
     * Creates the EObject.  The ownerURI and state fields of its store are initialized.
     *  
     * @param uri
     * @param ePackage
     * @param className
     * @return The created object of the given type.
     * @throws EObjectFactoryException
     */
	public static EObject createEObject( String uri,EPackage ePackage, String className) throws EObjectFactoryException
		{
		// A bad package or class name fails here, before any object is created.
		EClass eClass = getEClass(ePackage, className);
		return createEObject(uri, ePackage, eClass);
		}
	
	/**
	 * Creates the EObject.  The ownerURI and state fields of its store are initialized.
	 * 
     * @param uri
     * @param ePackage
     * @param eClass
     * @return The created object of the given type.
     * @throws EObjectFactoryException
	 */
	public static EObject createEObject(String uri, EPackage ePackage, EClass eClass) throws EObjectFactoryException
		{
		EObject eObject = factoryCreateEObject(ePackage, eClass);
		// Objects that do not use an EStore, such as those from a dynamic package, are returned as
		// created, with no owner URI or state set; only a FINE log records this.
		if(eObject instanceof EStoreEObjectImpl) {
			InternalEObject.EStore eStore = ((EStoreEObjectImpl)eObject).eStore();
			if(eStore instanceof XMetaEStoreImpl) {
				XMetaEStoreImpl xmetaEStore = (XMetaEStoreImpl)eStore;
				// - Set the ownerURI of the EStore
				xmetaEStore.setOwnerURI(uri);
				// - Set the state of the EStore
				xmetaEStore.setState(XMetaEStoreState.INFLATED);
			} else {
				// An EStore object whose store is not XMetaEStoreImpl is rejected, since its owner
				// URI and state cannot be set.
				String msg = "Created eStore of a class=" + eStore.getClass().getName()
								+ " is invalid. Expected class=" + XMetaEStoreImpl.class.getName();
				logger_.severe(msg);
				throw new EObjectFactoryException(msg);
			}
		} else {
			if ( logger_.isLoggable(Level.FINE ) ) {
				logger_.fine("Created " + eClass.getName() + " instance from dynamic pkg=" + ePackage.getNsURI() );
			}
		}
		
		return eObject;
		}
	
	/**
	 * Creates a proxy to the EObject.  The ownerURI and state fields of its store are initialized.
	 * 
     * @param uri
     * @param ePackage
     * @param className
     * @param inflateForUpdate Flag that indicates whether or not the inflate is done for update.
     * @return A proxy to the object of the given type.
     * @throws EObjectFactoryException
	 */
	public static XMetaEStoreEObjectImpl createEObjectProxy(String uri, EPackage ePackage, String className, ForUpdate inflateForUpdate) throws EObjectFactoryException
		{
		EClass eClass = getEClass(ePackage, className);
		return createEObjectProxy(uri, ePackage, eClass, inflateForUpdate);
		}
	
	/**
	 * Creates a proxy to the EObject.  The ownerURI and state fields of its store are initialized.
	 * 
     * @param uri
     * @param ePackage
     * @param eClass
     * @param inflateForUpdate Flag that indicates whether or not the inflate is done for update.
     * @return A proxy to the object of the given type.
     * @throws EObjectFactoryException
	 */
	public static XMetaEStoreEObjectImpl createEObjectProxy(String uri, EPackage ePackage, EClass eClass, ForUpdate inflateForUpdate) throws EObjectFactoryException
		{
		EObject eObject = factoryCreateEObject(ePackage, eClass);
		// Unlike createEObject, a proxy must be an XMetaEStoreEObjectImpl; objects from a dynamic
		// package, or from code generated without the settings named below, fail here.
		if (!(eObject instanceof XMetaEStoreEObjectImpl))
			{
            String msg = "Factory created object of class=" + eClass.getName() 
                    + " is not an instanceof XMetaEStoreEObjectImpl. Please "
                    + "re-generate the model code with the correct genmodel "
                    + "settings. These settings include reflectiveDelegation and "
                    + "rootExtendsClass.";
			logger_.severe(msg);
			throw new EObjectFactoryException(msg);
			}
		XMetaEStoreEObjectImpl xmetaObject = (XMetaEStoreEObjectImpl)eObject;
		InternalEObject.EStore eStore = xmetaObject.eStore();
		if(eStore instanceof XMetaEStoreImpl) 
			{
			// A proxy starts in PROXY state rather than INFLATED, and it also carries the
			// inflate-for-update flag.
			XMetaEStoreImpl xmetaEStore = (XMetaEStoreImpl)eStore;
			// - Set the ownerURI of the EStore
			xmetaEStore.setOwnerURI(uri);
			// - Set the state of the EStore
			xmetaEStore.setState(XMetaEStoreState.PROXY);
			// - Set the flag of the EStore for eager inflate
			xmetaEStore.setInflateForUpdate(inflateForUpdate);
			}
		else 
			{
			String msg = "Created eStore of a class=" + eStore.getClass().getName()
							+ " is invalid. Expected class=" + XMetaEStoreImpl.class.getName();
			logger_.severe(msg);
			throw new EObjectFactoryException(msg);
			}
		
		return xmetaObject;
		}
	
	private static EObject factoryCreateEObject(EPackage ePackage, EClass eClass) throws EObjectFactoryException
		{
		// The package's own factory creates the object, so its generated code decides which store
		// type the callers then check.
		EFactory factory = ePackage.getEFactoryInstance();
		EObject eobject = factory.create(eClass);
		return eobject;
		}
	
	private static EClass getEClass(EPackage ePackage, String className) throws EObjectFactoryException
		{
		// A null package is rejected here, before the classifier lookup.
		if (ePackage==null)
			{
			throw new EObjectFactoryException("EClassifier is NULL!");
			}
		// Null when the package has no classifier of that name. A data type with that name is
		// rejected below, because only an EClass can be passed to the factory.
		EClassifier eclassifier = ePackage.getEClassifier(className);
		if (eclassifier==null)
			{
            String msg ="Can't getEClass: Classifier is NULL for class " + className;
            logger_.severe(msg);
			throw new EObjectFactoryException(msg);
			}
		if (!(eclassifier instanceof EClass))
			{
            String msg ="Can't getEClass: Classifier not EClass for class "  + className;
            logger_.severe(msg);
			throw new EObjectFactoryException(msg);
			}
		
		EClass	eclass =(EClass)eclassifier;
		return eclass;
		}
	}
