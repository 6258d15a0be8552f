package com.ibm.xmeta.model.XMetaBase.impl;

import com.ibm.xmeta.model.XMetaBase.InsertionObject;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Insertion Object</b></em>'. <!-- end-user-doc --> <!-- begin-model-doc
 * -->
 * 
 * <!-- end-model-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ibm.xmeta.model.XMetaBase.impl.InsertionObjectImpl#get_xmeta_created_by_user
 * <em>XMeta Created By User</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaBase.impl.InsertionObjectImpl#get_xmeta_creation_timestamp
 * <em>XMeta Creation Timestamp</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public abstract class InsertionObjectImpl extends ModelObjectImpl implements
		InsertionObject {
	protected InsertionObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaBasePackage.Literals.INSERTION_OBJECT;
	}

	@Override
	public String get_xmeta_created_by_user() {
		return (String) eGet(XMetaBasePackage.Literals.INSERTION_OBJECT__XMETA_CREATED_BY_USER,
				true);
	}

	@Override
	public void set_xmeta_created_by_user(String newXMetaCreatedByUser) {
		eSet(XMetaBasePackage.Literals.INSERTION_OBJECT__XMETA_CREATED_BY_USER,
				newXMetaCreatedByUser);
	}

	@Override
	public Date get_xmeta_creation_timestamp() {
		return (Date) eGet(XMetaBasePackage.Literals.INSERTION_OBJECT__XMETA_CREATION_TIMESTAMP,
				true);
	}

	@Override
	public void set_xmeta_creation_timestamp(Date newXMetaCreationTimestamp) {
		eSet(XMetaBasePackage.Literals.INSERTION_OBJECT__XMETA_CREATION_TIMESTAMP,
				newXMetaCreationTimestamp);
	}

} // InsertionObjectImpl
