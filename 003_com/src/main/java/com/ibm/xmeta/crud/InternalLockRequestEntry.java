/*
 * Pairs an object rid with a lock id as one lock or staleness entry. Equality needs both values to
 * match, while the hash uses the rid alone. Entries for the same rid with different lock ids
 * therefore share a hash but stay unequal. toString prints an entry as rid:lockId, for example
 * r1:4.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class InternalLockRequestEntry implements Serializable {

    private static final long serialVersionUID = -4878634813859028990L;

    private transient String rid_;
    private transient Integer lockId_;
    
    public InternalLockRequestEntry(String rid, Integer lockId) {
        rid_ = rid;
        lockId_ = lockId;
    }
    
    public String getRid() {
        return rid_;
    }
    
    public Integer getLockId() {
        return lockId_;
    }

    /**
     * Both fields are transient and written by hand: the rid first, then the lock id, each as an object.
     * readObject must read them in the same order.
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        s.defaultWriteObject();
        s.writeObject(rid_);
        s.writeObject(lockId_);
    }

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // The casts expect a String and then an Integer, in the order writeObject wrote them;
        // anything else in the stream fails with ClassCastException.
        rid_ = (String)s.readObject();
        lockId_ = (Integer)s.readObject();
    }

    public String toString() {
        
        StringBuilder sb = new StringBuilder();
        sb.append(rid_);
        sb.append(':');
        sb.append(lockId_);
        
        return sb.toString();
    }
    
    public int hashCode() {
        // Hashing only the rid keeps equal entries on equal hashes, because equal entries share a
        // rid; a null rid hashes to 0.
        return (rid_ == null) ? 0 : rid_.hashCode();
    }
    
    public boolean equals(Object o) {
        
        if (o instanceof InternalLockRequestEntry) {
            
            InternalLockRequestEntry other = (InternalLockRequestEntry)o;
            
            return (XMetaUtils.isEquals(rid_, other.rid_) && XMetaUtils.isEquals(lockId_, other.lockId_));
        }
        
        return false; // Will also handle the null case
    }
}
