/*
 * Records store-state changes on repository objects so they can be undone later in reverse order.
 * setState applies a new state and keeps an entry only when it differs from the current one.
 * restoreStates puts every saved state back, newest first, and empties the list.
 */
package com.ibm.xmeta.emf.util;

import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class SavedXMetaEStoreStateList {
        
    private List<SavedXMetaEStoreState> savedStates_ = new LinkedList<SavedXMetaEStoreState>();
        
    /**
     * Sets the new state on the object and remembers the previous one,
     * unless the object is already in that state.
     */
    public void setState(EObject object, XMetaEStoreState newState) {  
        // The object must be both an XMetaRepositoryObjectImpl, to read its current state here,
        // and an XMetaEStoreEObjectImpl, whose setState the saved entry calls.
        XMetaEStoreState prevState = ((XMetaRepositoryObjectImpl)object).getXMetaEStore().getState(); 
        if (prevState != newState)
            savedStates_.add(new SavedXMetaEStoreState(object, newState));
    }
    
    public void restoreStates() {
        // Undoing newest first matters when one object changed twice: for S0 to S1, then S1 to S2,
        // restoring gives S1 and then S0.
        Collections.reverse(savedStates_);
        for (SavedXMetaEStoreState state : savedStates_) {
            state.restoreState();
        }
        savedStates_.clear();
    }
        
    /**
     * Saves the state of one XMetaEStoreEObjectImpl object for later restoration.
     */
    private static class SavedXMetaEStoreState {
        
        private EObject eObject_;
        private XMetaEStoreState savedState_;
        
        public SavedXMetaEStoreState(EObject eObject, XMetaEStoreState newState) {
            eObject_ = eObject;
            // The value setState returns is kept and passed back to setState on restore.
            savedState_ = ((XMetaEStoreEObjectImpl)eObject).setState(newState);
        }
        
        public void restoreState() {
            ((XMetaEStoreEObjectImpl)eObject_).setState(savedState_);
            // References are dropped after restoring so the entry no longer holds the object.
            eObject_ = null;
            savedState_ = null;
        }
    }
}
