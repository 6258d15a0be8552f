package com.melreza.xmeta.crud;

import com.melreza.xmeta.util.serialization.SerializationUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Collection;
import java.util.Vector;

import org.eclipse.emf.ecore.EObject;

/**
 * Request-class used to check the staleness of XMeta objects.
 *
 */
public class InternalIsStaleRequest implements Serializable
{
    /**
     * Version ID for serialization.
     */
    private static final long serialVersionUID = -7907424119926535761L;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Members -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    private transient Vector<InternalIsStaleRequestEntry> requestEntries_ = new Vector<InternalIsStaleRequestEntry>();
    /**
     * Both fields are transient and are written by hand in writeObject/readObject. Field
     * initializers do not run when an instance is deserialized, so readObject must assign both
     * fields.
     */
    private transient InternalIsStaleOptions internalOptions_ = new InternalIsStaleOptions();

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Constructors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public InternalIsStaleRequest ()
    {
    }

    /**
     * Create an IsStale request with the given IsStale options.
     *
     * @param internalOptions The IsStale options for this request
     */
    public InternalIsStaleRequest(InternalIsStaleOptions internalOptions)
    {
        // The options are stored as given. A null argument replaces the default options object
        // with null.
        internalOptions_ = internalOptions;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Public -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * Add an entry to the list of request entries.
     *
     * @param eObject The object to be checked for staleness
     * @throws InternalIsStaleRequestFactoryException
     */
    public void addRequestEntry (EObject eObject) throws InternalIsStaleRequestFactoryException
    {
        // The entry is built from the object by InternalIsStaleRequestEntry. A null result is
        // skipped and not added, so the entry count can be lower than the number of objects passed
        // in.
        InternalIsStaleRequestEntry entry = createEntryForObject(eObject);
        if (entry != null)
            addRequestEntry (entry);
    }
    
    private InternalIsStaleRequestEntry createEntryForObject (EObject eObject) throws InternalIsStaleRequestFactoryException
    {
        return InternalIsStaleRequestEntry.createEntryForObject(eObject);
    }
    
    /**
     * Add an entry to the list of request entries.
     *
     * @param request The request entry
     */
    private void addRequestEntry (InternalIsStaleRequestEntry request)
    {
        requestEntries_.add (request);
    }
    
    /**
     * Get the list of request entries.
     *
     * @return The request entry list
     */
    public Collection<InternalIsStaleRequestEntry> getRequestEntries ()
    {
        // Returns the live vector, not a copy. Changes made by the caller alter this request.
        return requestEntries_;
    }
    
    /**
     * Set the internal IsStale options.
     *
     * @param internalOptions The internal option list
     */
    public void setInternalOptions(InternalIsStaleOptions internalOptions)
    {
        internalOptions_ = internalOptions;
    }
    
    /**
     * Get the internal IsStale options.
     *
     * @return The option list
     */
    public InternalIsStaleOptions getInternalOptions()
    {
        return internalOptions_;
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
        // The write order is entries first, then options. It must match the read order in
        // readObject exactly, or deserialization reads the wrong values.
        s.defaultWriteObject ();
        SerializationUtils.serializeVector (requestEntries_, s);
        s.writeObject(internalOptions_);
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
        // This must stay in step with serializeVector in writeObject. Entries are read back before
        // the options.
        requestEntries_ = SerializationUtils.deserializeVector (s);
        internalOptions_ = (InternalIsStaleOptions) s.readObject();
    }

}
