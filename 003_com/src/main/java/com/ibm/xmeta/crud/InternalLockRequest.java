/*
 * Gathers what a lock request needs into three lists: rid and lock id entries to lock, rid and
 * lock id entries to check for staleness, and bare rids of proxy objects to lock. Callers feed
 * EObjects or ready entries through the add methods, and EObjectUtils reads the rid and lock id.
 * The getters hand back the live lists. The lists are transient and are written and read by hand
 * in a fixed order, so their contents travel with the request.
 */
package com.ibm.xmeta.crud;

import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.ecore.EObject;

public class InternalLockRequest implements Serializable {

    private static final long serialVersionUID = -8094418918549741421L;
    
    /**
     * All three lists are created in the constructor; readObject replaces them with whatever
     * deserializeList returns.
     */
    private transient List<InternalLockRequestEntry> lockCandidates_;
    private transient List<InternalLockRequestEntry> stalenessCandidates_;
    private transient List<String> proxyLockCandidates_;
    
    public InternalLockRequest() {
        lockCandidates_ = new ArrayList<InternalLockRequestEntry>();
        stalenessCandidates_ = new ArrayList<InternalLockRequestEntry>();
        proxyLockCandidates_ = new ArrayList<String>();
    }

    public void addLockCandidates(Collection<EObject> lockCandidates) throws IdAttributeNotFoundException {
        Iterator<EObject> eObjectIter = lockCandidates.iterator();
        while (eObjectIter.hasNext()) {
            EObject eObject = eObjectIter.next();
            addLockCandidate(eObject);
        }
    }

    public void addLockCandidate(EObject eObject) throws IdAttributeNotFoundException {
        String rid = EObjectUtils.getEObjectId(eObject);
        // A proxy is recorded by rid alone in the proxy list, without reading a lock id; any other
        // object becomes a rid and lock id entry.
        if (EObjectUtils.isProxy(eObject)) {
            addProxyLockCandidate(rid);
        }
        else {
            Integer lockId = EObjectUtils.getLockId(eObject);
            addLockCandidate(rid, lockId);
        }
    }

    public void addProxyLockCandidate(String rid) {
        proxyLockCandidates_.add(rid);
    }

    /**
     * Unlike addLockCandidate, this makes no proxy test, so every object yields a rid and lock id
     * entry. An object without an id attribute stops the loop with IdAttributeNotFoundException,
     * and entries added before it remain.
     */
    public void addStalenessCandidates(Collection<EObject> stalenessCandidates) throws IdAttributeNotFoundException {
        Iterator<EObject> eObjectIter = stalenessCandidates.iterator();
        while (eObjectIter.hasNext()) {
            EObject eObject = eObjectIter.next();
            String rid = EObjectUtils.getEObjectId(eObject);
            Integer lockId = EObjectUtils.getLockId(eObject);
            addStalenessCandidate(rid, lockId);
        }
    }

    public void addLockCandidate(String rid, Integer lockId) {
        InternalLockRequestEntry request = new InternalLockRequestEntry(rid, lockId);
        addLockCandidate(request);
    }
    
    public void addLockCandidate(InternalLockRequestEntry entry) {
        lockCandidates_.add(entry);
    }
    
    /**
     * Returns the list itself, not a copy, so callers see and can change the request's contents.
     */
    public Collection<InternalLockRequestEntry> getLockCandidates() {
        return lockCandidates_;
    }
    
    public Collection<String> getProxyLockCandidates() {
        return proxyLockCandidates_;
    }
    
    public void addStalenessCandidate(String rid, Integer lockId) {
        InternalLockRequestEntry request = new InternalLockRequestEntry(rid, lockId);
        addStalenessCandidate(request);
    }
    
    public void addStalenessCandidate(InternalLockRequestEntry entry) {
        stalenessCandidates_.add(entry);
    }
    
    public Collection<InternalLockRequestEntry> getStalenessCandidates() {
        return stalenessCandidates_;
    }

    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        // The order lock, staleness, proxy must match readObject exactly, or each list would be
        // read into the wrong field.
        SerializationUtils.serializeList(lockCandidates_, s);
        SerializationUtils.serializeList(stalenessCandidates_, s);
        SerializationUtils.serializeList(proxyLockCandidates_, s);
    }

    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        lockCandidates_ = SerializationUtils.deserializeList(s);
        stalenessCandidates_ = SerializationUtils.deserializeList(s);
        proxyLockCandidates_ = SerializationUtils.deserializeList(s);
    }
}
