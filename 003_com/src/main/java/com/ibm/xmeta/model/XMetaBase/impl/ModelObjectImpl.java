package com.ibm.xmeta.model.XMetaBase.impl;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.model.XMetaBase.ModelObject;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;

import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc --> An implementation of the model object '
 * <em><b>Model Object</b></em>'. <!-- end-user-doc --> <!-- begin-model-doc
 * -->
 * 
 * <!-- end-model-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 * <li>{@link com.ibm.xmeta.model.XMetaBase.impl.ModelObjectImpl#get_xmeta_repos_object_id
 * <em>XMeta Repos Object ID</em>}</li>
 * </ul>
 * </p>
 * 
 * @generated
 */
public abstract class ModelObjectImpl extends XMetaEStoreEObjectImpl implements
		ModelObject {
	protected ModelObjectImpl() {
		super();
	}

	protected EClass eStaticClass() {
		return XMetaBasePackage.Literals.MODEL_OBJECT;
	}

	protected int eStaticFeatureCount() {
		return 0;
	}

	@Override
	public String get_xmeta_repos_object_id() {
		return (String) eGet(XMetaBasePackage.Literals.MODEL_OBJECT__XMETA_REPOS_OBJECT_ID,
				true);
	}

	@Override
	public void set_xmeta_repos_object_id(String newXMetaReposObjectId) {
		eSet(XMetaBasePackage.Literals.MODEL_OBJECT__XMETA_REPOS_OBJECT_ID,
				newXMetaReposObjectId);
	}

} // ModelObjectImpl
