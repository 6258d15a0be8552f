package com.ibm.xmeta.model.XMetaLinkPointElements;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

import org.eclipse.emf.common.util.EList;

/**
 * An EObject used to store the result of the repository's getMetaClosure API
 * for a particular EObject.
 * 
 *         <!-- begin-user-doc --> <!-- end-user-doc -->
 * 
 */
public interface XMetaClosure extends XMetaRepositoryObject {

    /**
     * Returns the value of the '<em><b>Identity Objects Rids</b></em>'
     * attribute list. The list contents are of type {@link java.lang.String}.
     * 
     * <!-- begin-user-doc --> <!--
     * end-user-doc --> <!-- begin-model-doc --> This is the list of REPOSITORY_OBJECT_IDs that 
     * comprise the packages identity closure.
     * <!-- end-model-doc -->
     * 
     * @return the value of the '<em>Identity Objects Rids</em>' attribute list.
     * 
     *         <!-- begin-user-doc --> <!--
     *         end-user-doc -->
     */
    EList getIdentityObjectsRids();
} // XMetaClosure
