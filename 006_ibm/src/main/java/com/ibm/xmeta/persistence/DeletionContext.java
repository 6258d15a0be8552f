package com.ibm.xmeta.persistence;

import com.ibm.xmeta.crud.delete.IDeleteRuleProvider;
import com.ibm.xmeta.persistence.concrete.IntermediateTableQuery;
import com.ibm.xmeta.persistence.orm.IPersistentEObjectPersistence;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;

/**
 * State shared by the steps of one deletion. The constructor stores the caller's maps and
 * collections by reference, so anything the steps add through the getters is visible to the
 * caller.
 */
public class DeletionContext {
	/**
	 * Null until setEObjectToDelete is called, which happens once the proxy has been resolved.
	 */
	private EObject eObjectToDelete_;
    private PersistentEObject pObjectToDelete_;
    
    // contains all objects to be deleted and EObjects to be "updated" when
    // "foreign key" features are removed from containers and intermediate table
    // entries
    private Collection<Object> allObjectsToDelete_ = new LinkedList<Object>();
    /**
     * Filled by the deletion steps, not by this class.
     */
    private final Map<String, EObject> ridToEObjectMap_;
    private final Collection<EObject> eObjectsToUpdate_;
    private final Collection<EObject> eObjectsModified_;
    private final IPersistence persistence_;
    private final IPersistentEObjectPersistence peobjPersistence_;
    private final boolean deleteByRid_;
    /**
     * Only the constructor assigns this; no setter is declared.
     */
    private Map<EReference, IntermediateTableQuery> intermediateTableQueryMap_;
    private final IDeleteRuleProvider deleteRuleProvider_;
    private boolean deleteRulesEnabled_;
    
	public DeletionContext(Map<String, EObject> ridToEObjectMap,
			Collection<EObject> eObjectsModified,
			Collection<EObject> eObjectsToUpdate,
			IPersistence persistence,
			IPersistentEObjectPersistence peobjPersistence,
			boolean isDeleteByRid,
			Map<EReference, IntermediateTableQuery> unidirectionalReferenceQueryMap,
			IDeleteRuleProvider deleteRuleProvider,
			boolean isDeleteRulesEnabled) {
		ridToEObjectMap_ = ridToEObjectMap;
		persistence_ = persistence;
		peobjPersistence_ = peobjPersistence;
		eObjectsToUpdate_ = eObjectsToUpdate;
		eObjectsModified_ = eObjectsModified;
		deleteByRid_ = isDeleteByRid;
		// The constructor parameter calls these queries for unidirectional references; they are
		// exposed as the intermediate table query map.
		intermediateTableQueryMap_ = unidirectionalReferenceQueryMap;
		deleteRuleProvider_ = deleteRuleProvider;
		deleteRulesEnabled_ = isDeleteRulesEnabled;
	}

	/**
	 * Returns RID-to-object mapping to be filled-in with all deleted objects and
	 * objects to be "updated" in database when intermediate table and container
	 * "foreign keys" are deleted
	 * @return RID-to-EObject map
	 */
	public Map<String, EObject> getRidToDeletedEObjectMap() {
		// Returns the caller's map itself, not a copy, so entries put here reach the caller.
		return ridToEObjectMap_;
	}

	/**
	 * Returns intermediate list of EObjects and intermediate table entries to be
	 * deleted.
	 * @return collection of Object objects
	 */
	public Collection<Object> getAllObjectsToDelete() {
		// Returns the live list. Adding through this list and through addObjectToDelete has the
		// same effect.
		return allObjectsToDelete_;
	}
	
	/**
	 * Adds object to all-deletion collection; the object may be EObject or
	 * IntermediateTableEntry object
	 * 
	 * @param object
	 *            EObject or IntermediateTableEntry to be deleted
	 */
	public void addObjectToDelete(Object object) {
		// No duplicate check. The same object added twice is kept twice, in insertion order.
		allObjectsToDelete_.add(object);
	}
	
	/**
	 * Returns collection of EObjects requiring saving to database due to
	 * deletion of object
	 * 
	 * @return collection of EObjects to be updated in database
	 */
	public Collection<EObject> getEObjectsToUpdate() {
		return eObjectsToUpdate_;
	}
	
	/**
	 * Returns persistence to use for SQL operations
	 * @return persistence set in ctor
	 */
	public IPersistence getPersistence() {
		return persistence_;
	}
	
	public IPersistentEObjectPersistence getPersistentEObjectPersistence() {
		return peobjPersistence_;
	}
	
	/**
	 * Sets EObject to be deleted; this is determined after EObject proxy is resolved.
	 * @param eObject
	 */
	public void setEObjectToDelete(EObject eObject) {
		eObjectToDelete_ = eObject;
	}
	
	/**
	 * Retrieves EObject to be deleted as set by "setEObjectToDelete" call.
	 * @return EObject to delete
	 */
	public EObject getEObjectToDelete() {
		return eObjectToDelete_;
	}
	
	/**
	 * Sets PersistentEObject to be deleted; this is determined after EObject proxy is resolved.
	 * @param pObject
	 */
	public void setPObjectToDelete(PersistentEObject pObject) {
		pObjectToDelete_ = pObject;
	}
	
	/**
	 * Retrieves PersistentEObject to be deleted as set by "setPObjectToDelete" call.
	 * @return Resolved PersistentEObject to delete
	 */
	public PersistentEObject getPObjectToDelete() {
		return pObjectToDelete_;
	}
	
	/**
	 * Return collection of modified EObjects
	 * @return collection of modified EObjects
	 */
	public Collection<EObject> getEObjectsModified() {
		return eObjectsModified_;
	}
	
	/**
	 * Flag indicating whether deletion operation is performed by RID only
	 * @return true for delete by RID operation
	 */
	public boolean isDeleteByRid() {
		return deleteByRid_;
	}
	
	/**
	 * Return set of pre-constructed intermediate table queries
	 * @return map containing query for each reference
	 */
	public Map<EReference, IntermediateTableQuery> getIntermediateTableQueryMap() {
		return intermediateTableQueryMap_;
	}
	
	/**
	 * This class only stores the provider and never reads the deleteRulesEnabled flag itself.
	 */
	public IDeleteRuleProvider getDeleteRuleProvider() {
		return deleteRuleProvider_;
	}

	public boolean isDeleteRulesEnabled() {
		return deleteRulesEnabled_;
	}
	
	
}
