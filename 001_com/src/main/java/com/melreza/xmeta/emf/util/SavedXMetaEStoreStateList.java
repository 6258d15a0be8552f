package com.melreza.xmeta.emf.util;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.melreza.xmeta.model.XMetaBasePackage.impl.XMetaRepositoryObjectImpl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

/**
 * SavedXMetaEStoreStateList saves the existing state of an XMetaEStore before a new
 * state is set on it, so that the original states can be restored later.
 */
public class SavedXMetaEStoreStateList {
  /**
   * List of saved states. 
   */
  private List<SavedXMetaEStoreState> savedStates_ = new LinkedList<SavedXMetaEStoreState>();
  
  /**
   * Sets the state of the XMetaEStore of the specified object.  If the given state is
   * different from the current state of the store the state is saved.
   * 
   * @param object whose XMetaEStore is processed
   * @param newState to set on the XMetaEStore
   */
  public void setState(EObject object, XMetaEStoreState newState) {
    // A state is recorded only when it differs from the current one, so restoreStates never
    // re-applies a state that was already in place. The object must be an
    // XMetaRepositoryObjectImpl, or this cast fails.
    if (((XMetaRepositoryObjectImpl) object).getXMetaEStore().getState() != newState)
      savedStates_.add(new SavedXMetaEStoreState(object, newState));
  }
  
  /**
   * Restores the states of all saved XMetaEStores in LIFO order.
   */
  public void restoreStates() {
    // Reversing undoes the last change first. If an object goes A->B and then B->C, the entries
    // restore B and then A, leaving the original A.
    Collections.reverse(savedStates_);
    for (SavedXMetaEStoreState state: savedStates_)
      state.restoreState();
    // Clearing makes a second restoreStates call a no-op and lets the list be reused.
    savedStates_.clear();
  }
  
  /**
   * SavedXMetaEStoreState is a small class used to set a state on an XMetaEStore and
   * save the existing state.
   */
  private static class SavedXMetaEStoreState {
    private EObject eObject_;
    private XMetaEStoreState savedState_;
    
    /**
     * Constructs a new SavedXMetaEStoreState by setting the new state on the given
     * object. The existing state is saved. 
     * 
     * @param object with the current state to save
     * @param newState to set
     */
    public SavedXMetaEStoreState(EObject object, XMetaEStoreState newState) {
      this.eObject_ = object;
      // The value returned by setState is what restoreState puts back later.
      this.savedState_ = ((XMetaEStoreEObjectImpl) object).setState(newState);
    }
    
    /**
     * Restores the saved state.
     */
    public void restoreState() {
      ((XMetaEStoreEObjectImpl) eObject_).setState(savedState_);
      // References are released once the state is restored.
      eObject_ = null;
      savedState_ = null;
    }
  }
}
