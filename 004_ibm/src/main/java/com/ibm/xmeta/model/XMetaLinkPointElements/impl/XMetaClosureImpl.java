package com.ibm.xmeta.model.XMetaLinkPointElements.impl;

import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Closure</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.impl.XMetaClosureImpl#getIdentityObjectsRids <em>Identity Objects Rids</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public class XMetaClosureImpl extends XMetaRepositoryObjectImpl implements XMetaClosure {
    /**
     * The default constructor.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    protected XMetaClosureImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the meta object for this class.
     * @generated
     */
    protected EClass eStaticClass() {
        return XMetaLinkPointElementsPackage.Literals.XMETA_CLOSURE;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
	public EList getIdentityObjectsRids() {
        return (EList)eGet(XMetaLinkPointElementsPackage.Literals.XMETA_CLOSURE__IDENTITY_OBJECTS_RIDS, true);
    }

} //XMetaClosureImpl
