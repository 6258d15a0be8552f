package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Closure</b></em>'.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.ibm.xmeta.model.XMetaLinkPointElements.XMetaClosure#getIdentityObjectsRids <em>Identity Objects Rids</em>}</li>
 * </ul>
 * </p>
 *
 * @generated
 */
public interface XMetaClosure extends EObject, XMetaRepositoryObject {
    /**
     * Returns the value of the '<em><b>Identity Objects Rids</b></em>' list.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @return the value of the '<em>Identity Objects Rids</em>' list.
     * @generated
     */
    EList getIdentityObjectsRids();

} // XMetaClosure
