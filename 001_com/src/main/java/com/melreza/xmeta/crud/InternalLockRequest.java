package com.melreza.xmeta.crud;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;

/**
 * Description:
 *   Contains the information necessary to lock a collection of objects in the context of persistent storage.
 *
 */
public class InternalLockRequest implements Serializable
{
    /**
     * Version ID for serialization.
     */
    private static final long serialVersionUID = -8094418918549741421L;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Members -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * This is the collection of EObjects that are to be locked.
     */
    private transient Vector<InternalLockRequestEntry> lockCandidates_ = new Vector<InternalLockRequestEntry>();

    /**
     * This is the collection of EObjects that need to be checked for staleness.
     */
    private transient Vector<InternalLockRequestEntry> stalenessCandidates_ = new Vector<InternalLockRequestEntry>();

    /**
     * This is the collection of proxy EObjects that are to be locked.
     */
    private transient Vector<String> proxyLockCandidates_ = new Vector<String>();

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Public -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Add a list of objects to the lock list.
     *
     * @param lockCandidates
     * @throws com.melreza.xmeta.emf.util.IdAttributeNotFoundException
     */
    public void addLockCandidates (Collection<EObject> lockCandidates) throws IdAttributeNotFoundException
    {
        // There is no rollback. If one object lacks an id attribute, the candidates added before
        // it stay in the request.
        for (Iterator<EObject> it = lockCandidates.iterator (); it.hasNext ();)
        {
            EObject eObject = it.next ();
            addLockCandidate (eObject);
        }
    }

    public void addLockCandidate (EObject eObject) throws IdAttributeNotFoundException
    {
        // The id is read before the proxy test. An object without an id attribute fails even when
        // it is a proxy.
        String rid = ECoreUtils.getEObjectId (eObject);
        if (ECoreUtils.isProxy (eObject))
        {
            // Proxies are recorded by RID alone, with no lock id, in a separate list.
            addProxyLockCandidate (rid);
        }
        else
        {
            Integer lockId = ECoreUtils.getEObjectLockId (eObject);
            // Only non-proxy objects get an entry with a lock id. That lock id may be null;
            // InternalLockRequestEntry writes it as an object.
            addLockCandidate (rid, lockId);
        }
    }

    public void addProxyLockCandidate (String rid)
    {
        proxyLockCandidates_.add (rid);
    }

    /**
     * Unlike addLockCandidate, this method does not separate proxies. Every object gets an RID and
     * lock id entry.
     */
    public void addStalenessCandidates (Collection<EObject> stalenessCandidates)
            throws IdAttributeNotFoundException
    {
        for (Iterator<EObject> it = stalenessCandidates.iterator (); it.hasNext ();)
        {
            EObject eObject = it.next ();
            String rid = ECoreUtils.getEObjectId (eObject);
            Integer lockId = ECoreUtils.getEObjectLockId (eObject);
            addStalenessCandidate (rid, lockId);
        }
    }

    public void addLockCandidate(String rid, Integer lockId)
    {
        InternalLockRequestEntry request = new InternalLockRequestEntry(rid, lockId);
        addLockCandidate(request);
    }

    public void addLockCandidate(InternalLockRequestEntry entry)
    {
        lockCandidates_.add(entry);
    }

    public Collection<InternalLockRequestEntry> getLockCandidates ()
    {
        // Returns the live vector, not a copy. Callers can change the request through it.
        return lockCandidates_;
    }

    public Collection<String> getProxyLockCandidates ()
    {
        return proxyLockCandidates_;
    }

    public void addStalenessCandidate(String rid, Integer lockId)
    {
        InternalLockRequestEntry request = new InternalLockRequestEntry(rid, lockId);
        addStalenessCandidate(request);
    }

    public void addStalenessCandidate(InternalLockRequestEntry entry)
    {
        stalenessCandidates_.add(entry);
    }

    public Collection<InternalLockRequestEntry> getStalenessCandidates ()
    {
        return stalenessCandidates_;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Private -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Serialize this class.
     *
     * @param s The stream to which to serialize
     * @throws IOException
     */
    private void writeObject (ObjectOutputStream s) throws IOException
    {
        // Three vectors are written in a fixed order: lock, staleness, proxy. readObject must read
        // them in the same order.
        s.defaultWriteObject ();
        SerializationUtils.serializeVector (lockCandidates_, s);
        SerializationUtils.serializeVector (stalenessCandidates_, s);
        SerializationUtils.serializeVector (proxyLockCandidates_, s);
    }

    /**
     * Deserialize this class.
     *
     * @param s The stream from which to deserialize
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject (ObjectInputStream s) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject ();
        lockCandidates_ = SerializationUtils.deserializeVector (s);
        stalenessCandidates_ = SerializationUtils.deserializeVector (s);
        // Field initializers do not run on deserialization. Each transient vector must be assigned
        // here, or it stays null.
        proxyLockCandidates_ = SerializationUtils.deserializeVector (s);
    }
}
