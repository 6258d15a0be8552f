package com.ibm.xmeta.model.XMetaIdentity.impl;

import com.ibm.xmeta.model.XMetaIdentity.AttributeValue;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinitionSet;
import com.ibm.xmeta.model.XMetaIdentity.ReferencedIdentity;
import com.ibm.xmeta.model.XMetaIdentity.SelectionOp;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityFactory;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>. IdentityComponent is abstract and is not created.
 * <!-- end-user-doc -->
 * @generated
 */
public class XMetaIdentityFactoryImpl extends EFactoryImpl implements XMetaIdentityFactory {
	/**
	 * Creates the default factory implementation, or returns the one registered for the package.
	 * @generated
	 */
	public static XMetaIdentityFactory init() {
		try {
			XMetaIdentityFactory theXMetaIdentityFactory = (XMetaIdentityFactory)EPackage.Registry.INSTANCE.getEFactory(XMetaIdentityPackage.eNS_URI);
			if (theXMetaIdentityFactory != null) {
				return theXMetaIdentityFactory;
			}
		}
		catch (Exception exception) {
			EcorePlugin.INSTANCE.log(exception);
		}
		return new XMetaIdentityFactoryImpl();
	}

	/**
	 * @generated
	 */
	public XMetaIdentityFactoryImpl() {
		super();
	}

	/**
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case XMetaIdentityPackage.ATTRIBUTE_VALUE: return createAttributeValue();
			case XMetaIdentityPackage.IDENTITY_DEFINITION: return createIdentityDefinition();
			case XMetaIdentityPackage.REFERENCED_IDENTITY: return createReferencedIdentity();
			case XMetaIdentityPackage.IDENTITY_DEFINITION_SET: return createIdentityDefinitionSet();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue) {
		switch (eDataType.getClassifierID()) {
			case XMetaIdentityPackage.SELECTION_OP:
				return createSelectionOpFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue) {
		switch (eDataType.getClassifierID()) {
			case XMetaIdentityPackage.SELECTION_OP:
				return convertSelectionOpToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	public AttributeValue createAttributeValue() {
		AttributeValueImpl attributeValue = new AttributeValueImpl();
		return attributeValue;
	}

	/**
	 * @generated
	 */
	public IdentityDefinition createIdentityDefinition() {
		IdentityDefinitionImpl identityDefinition = new IdentityDefinitionImpl();
		return identityDefinition;
	}

	/**
	 * @generated
	 */
	public ReferencedIdentity createReferencedIdentity() {
		ReferencedIdentityImpl referencedIdentity = new ReferencedIdentityImpl();
		return referencedIdentity;
	}

	/**
	 * @generated
	 */
	public IdentityDefinitionSet createIdentityDefinitionSet() {
		IdentityDefinitionSetImpl identityDefinitionSet = new IdentityDefinitionSetImpl();
		return identityDefinitionSet;
	}

	/**
	 * @generated
	 */
	public SelectionOp createSelectionOpFromString(EDataType eDataType, String initialValue) {
		SelectionOp result = SelectionOp.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * @generated
	 */
	public String convertSelectionOpToString(EDataType eDataType, Object instanceValue) {
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * @generated
	 */
	public XMetaIdentityPackage getXMetaIdentityPackage() {
		return (XMetaIdentityPackage)getEPackage();
	}

} //XMetaIdentityFactoryImpl
