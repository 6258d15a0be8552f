package com.ibm.xmeta.model.XMetaBase.impl;

import com.ibm.xmeta.model.XMetaBase.XMetaBaseFactory;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>. ModelObject and InsertionObject are abstract, so
 * only XMetaRepositoryObject can be created.
 * <!-- end-user-doc -->
 * @generated
 */
public class XMetaBaseFactoryImpl extends EFactoryImpl implements XMetaBaseFactory {
	/**
	 * Creates the default factory implementation, or returns the one registered for the package.
	 * @generated
	 */
	public static XMetaBaseFactory init() {
		try {
			XMetaBaseFactory theXMetaBaseFactory = (XMetaBaseFactory)EPackage.Registry.INSTANCE.getEFactory(XMetaBasePackage.eNS_URI);
			if (theXMetaBaseFactory != null) {
				return theXMetaBaseFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new XMetaBaseFactoryImpl();
	}

	/**
	 * @generated
	 */
	public XMetaBaseFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case XMetaBasePackage.XMETA_REPOSITORY_OBJECT: return createXMetaRepositoryObject();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	public XMetaRepositoryObject createXMetaRepositoryObject() {
		XMetaRepositoryObjectImpl xMetaRepositoryObject = new XMetaRepositoryObjectImpl();
		return xMetaRepositoryObject;
	}

	/**
	 * @generated
	 */
	public XMetaBasePackage getXMetaBasePackage() {
		return (XMetaBasePackage)getEPackage();
	}

} //XMetaBaseFactoryImpl
