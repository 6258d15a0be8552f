package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;

/**
 * XMetaBaseAttributes is a class encapsulating constant names for the names of attributes
 * shared by all XMetaRepositoryObjects.  The constants here are the names of the attributes
 * as they are defined in the Ecore model.
 */
public class XMetaBaseAttributes {
  /**
   * Name of the <i>xmeta_repos_object_id</i> attribute in ecore model.
   */
  public static final String REPOSITORY_ID = XMetaBasePackagePackage.eINSTANCE
      .getXMetaRepositoryObject__xmeta_repos_object_id().getName();
  
  /**
   * Name of the <i>xmeta_created_by_user</i> attribute in ecore model.
   */
  public static final String CREATED_BY_USER = XMetaBasePackagePackage.eINSTANCE
      .getXMetaRepositoryObject__xmeta_created_by_user().getName();
  
  /**
   * Name of the <i>xmeta_modified_by_user</i> attribute in ecore model.
   */
  public static final String MODIFIED_BY_USER = XMetaBasePackagePackage.eINSTANCE
      .getXMetaRepositoryObject__xmeta_modified_by_user().getName();
  
  /**
   * Name of the <i>xmeta_creation_timestamp</i> attribute in ecore model.
   */
  public static final String CREATED_TIMESTAMP = XMetaBasePackagePackage.eINSTANCE
      .getXMetaRepositoryObject__xmeta_creation_timestamp().getName();
  
  /**
   * Name of the <i>xmeta_modification_timestamp</i> attribute in ecore model.
   */
  public static final String MODIFIED_TIMESTAMP = XMetaBasePackagePackage.eINSTANCE
      .getXMetaRepositoryObject__xmeta_modification_timestamp().getName();
  
  /**
   * Name of the <i>xmeta_optimistic_lock_id</i> attribute in ecore model.
   */
  public static final String OPTIMISTIC_LOCK_ID = XMetaBasePackagePackage.eINSTANCE
      .getXMetaRepositoryObject__xmeta_optimistic_lock_id().getName();  
  
  /**
   * Name of the _xmeta_lockingRoot attribute.
   */
  public static final String LOCKING_ROOT = "_xmeta_lockingRoot";
  
  /**
   * Name of the containerRepositoryID_ attribute.
   */
  public static final String CONTAINER_RID = "containerRepositoryID_";
  
  /**
   * Set of the names of all attributes of the XMetaRepositoryObject class, plus the
   * locking root attribute.
   */
  public static final Set<String> XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES;
  
  static {
    // Collects the names of every attribute of XMetaRepositoryObject, inherited ones included.
    // This runs when this class is initialized, which also initializes XMetaBasePackagePackage.
    Set<String> allAttribs = new HashSet<String>();
    EClass eclass = XMetaBasePackagePackage.eINSTANCE.getXMetaRepositoryObject();
    for (Iterator<EAttribute> iter = eclass.getEAllAttributes().iterator(); iter.hasNext(); ) {
      EAttribute attr = iter.next();
      allAttribs.add(attr.getName());
    }
    // LOCKING_ROOT is not taken from the model's attributes, so it is added by hand. CONTAINER_RID
    // is not part of this set.
    allAttribs.add(LOCKING_ROOT);
    // The set is read-only, so any attempt to change it throws UnsupportedOperationException.
    XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES = Collections.unmodifiableSet(allAttribs);
  }
}
