package com.ibm.xmeta.model.XMetaBase.impl;

import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import java.util.Date;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>XMeta Repository Object</b></em>'. <!-- end-user-doc --> <!--
 * begin-model-doc -->
 * 
 * <!-- end-model-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl#get_xmeta_modified_by_user
 * <em>XMeta Modified By User</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl#get_xmeta_modification_timestamp
 * <em>XMeta Modification Timestamp</em>}</li>
 * <li>{@link com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl#get_xmeta_optimistic_lock_id
 * <em>XMeta Optimistic Lock ID</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public class XMetaRepositoryObjectImpl extends InsertionObjectImpl
		implements XMetaRepositoryObject {
	protected XMetaRepositoryObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT;
	}

	@Override
	public String get_xmeta_modified_by_user() {
		return (String) eGet(XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT__XMETA_MODIFIED_BY_USER,
				true);
	}

	@Override
	public void set_xmeta_modified_by_user(String newXMetaModifiedByUser) {
		eSet(XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT__XMETA_MODIFIED_BY_USER,
				newXMetaModifiedByUser);
	}

	@Override
	public Date get_xmeta_modification_timestamp() {
		return (Date) eGet(XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT__XMETA_MODIFICATION_TIMESTAMP,
				true);
	}

	@Override
	public void set_xmeta_modification_timestamp(Date newXMetaModificationTimestamp) {
		eSet(XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT__XMETA_MODIFICATION_TIMESTAMP,
				newXMetaModificationTimestamp);
	}

	@Override
	public Integer get_xmeta_optimistic_lock_id() {
		return (Integer) eGet(XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT__XMETA_OPTIMISTIC_LOCK_ID,
				true);
	}

	@Override
	public void set_xmeta_optimistic_lock_id(Integer newXMetaOptimisticLockId) {
		eSet(XMetaBasePackage.Literals.XMETA_REPOSITORY_OBJECT__XMETA_OPTIMISTIC_LOCK_ID,
				newXMetaOptimisticLockId);
	}

} // XMetaRepositoryObjectImpl
