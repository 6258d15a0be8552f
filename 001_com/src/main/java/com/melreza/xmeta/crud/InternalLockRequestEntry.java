package com.melreza.xmeta.crud;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A RID and lock id pair sent with a lock request.
 */
public class InternalLockRequestEntry implements Serializable
{
    private static final long serialVersionUID = -4878634813859028990L;
    
    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Members -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    private transient String rid_;
    /**
     * Both fields are transient and are written by hand in writeObject.
     */
    private transient Integer lockId_;

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Constructors -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public InternalLockRequestEntry (String rid, Integer lockId)
    {
        rid_ = rid;
        lockId_ = lockId;
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    //
    // ----- Public -----
    //
    //////////////////////////////////////////////////////////////////////////////////////////////

    public String getRid ()
    {
        return rid_;
    }

    public Integer getLockId ()
    {
        return lockId_;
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
    private void writeObject( ObjectOutputStream s ) throws IOException
    {
        // The rid and the lock id are written as objects, so either may be null.
        s.defaultWriteObject();
        s.writeObject( rid_ );
        s.writeObject( lockId_ );
    }

    /**
     * Deserialize this class.
     * 
     * @param s The stream from which to deserialize
     * @throws IOException
     * @throws ClassNotFoundException
     */
    private void readObject( ObjectInputStream s ) throws IOException, ClassNotFoundException
    {
        s.defaultReadObject();
        rid_ = (String) s.readObject();
        lockId_ = (Integer) s.readObject();
    }

}
