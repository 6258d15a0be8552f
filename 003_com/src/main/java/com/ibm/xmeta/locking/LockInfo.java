/*
 * Records the lock state of one item keyed by a rid string: whether it is held, by which user,
 * session and client type, since when, and whether an upgrade is flagged. An instance is built
 * empty and filled through its setters. toString gives a one-line summary. equals and hashCode
 * agree on four fields: rid, locked flag, user and session. Two records that differ only in time,
 * client type or upgrade flag therefore compare equal.
 */
package com.ibm.xmeta.locking;

import com.ibm.iis.xmeta.client.result.ILockInfo;
import com.ibm.iis.xmeta.util.XMetaUtils;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LockInfo implements Serializable, ILockInfo
{
    private static final long serialVersionUID = 5150839014015347176L;

    private String rid_;
    /**
     * Defaults to true, so a freshly built instance reports locked until setLocked(false) is
     * called.
     */
    private boolean locked_ = true; //true if locked
    private java.util.Date lockedAt_;
    private String lockedByUser_;
    private String lockedBySession_;
    private String lockedByClient_;
    /**
     * Boxed so that "never set" stays distinct from false. toString shows it as "needsUpgrade
     * null", while isNeedsUpgrade reports false.
     */
    private Boolean needsUpgrade_;
    
    public LockInfo()
    {        
    }
    
    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        StringBuilder sb = new StringBuilder("RID ").append(rid_);
        // An unlocked record prints only the rid, e.g. "RID r1; locked false". Owner, time and
        // upgrade fields are skipped even if set.
        if (!locked_)
        {
            sb.append("; locked false");
        }
        else
        {
            sb.append("; by ").append(lockedByUser_);
            sb.append('/').append(lockedByClient_);
            sb.append("; session ").append(lockedBySession_);
            if (lockedAt_ == null)
            {
                sb.append("; at null");
            }
            else
            {
                sb.append("; at ");
                // A fresh formatter is made on each call, so no SimpleDateFormat instance is
                // shared between threads. It uses the default time zone and locale.
                SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd.HHmm.ss");
                sb.append(f.format(lockedAt_));
            }
            
            if (needsUpgrade_ == null)
            {
                sb.append("; needsUpgrade null");
            }
            else
            {
                sb.append("; needsUpgrade ").append(needsUpgrade_.toString());
            }
        }
        
        return sb.toString();
    }
    
    /*
     *  (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        //the choice of attributes below and the multipliers are all arbitrary -
        //the object is mutable so when it goes into a hashing collection, be sure it
        //isn't changed.
        int result = rid_ == null ? 0 : rid_.hashCode();
        // Unlocked adds 1 and locked adds 0. Example with rid, user and session all null and
        // unlocked: 0, then 37*0+1=1, then 37, then 1369.
        result = 37 * result + (locked_ ? 0 : 1);
        result = 37 * result + (lockedByUser_ == null ? 0 : lockedByUser_.hashCode());
        result = 37 * result + (lockedBySession_ == null ? 0 : lockedBySession_.hashCode());
        return result;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if ( !(obj instanceof LockInfo))
            return false;
        
        LockInfo other = (LockInfo) obj;
        
        // These are the same four fields that hashCode mixes, which keeps equal objects on equal
        // hash codes. If a field is added here, it must also be added there.
        if (!XMetaUtils.isEquals(rid_, other.rid_))
            return false;
        if (locked_ != other.locked_)
            return false;
        if (!XMetaUtils.isEquals(lockedByUser_, other.lockedByUser_))
            return false;
        if (!XMetaUtils.isEquals(lockedBySession_, other.lockedBySession_))
            return false;
        
        return true;
    }

    public boolean isLocked()
    {
        return locked_;
    }


    public void setLocked( boolean locked )
    {
        locked_ = locked;
    }


    public java.util.Date getLockedAt()
    {
        return lockedAt_;
    }


    public void setLockedAt( java.util.Date lockedAt )
    {
        lockedAt_ = lockedAt;
    }


    public String getLockedByUser()
    {
        return lockedByUser_;
    }


    public void setLockedByUser( String lockedByUser )
    {
        lockedByUser_ = lockedByUser;
    }


    public String getRid()
    {
        return rid_;
    }


    public void setRid( String rid )
    {
        rid_ = rid;
    }


    public String getLockedBySession()
    {
        return lockedBySession_;
    }


    public void setLockedBySession( String lockedBySession )
    {
        lockedBySession_ = lockedBySession;
    }

    /**
     * @return the flag indicating upgrade; false (the default) if it was never set
     */
    public boolean isNeedsUpgrade()
    {
        return needsUpgrade_ == null ? false:needsUpgrade_.booleanValue();
    }

    /**
     * @param needsUpgrade the flag to set
     */
    public void setNeedsUpgrade( boolean needsUpgrade )
    {
        // Autoboxed, so after any call toString prints the value instead of null.
        needsUpgrade_ = needsUpgrade;
    }
    
    public String getLockedByClientType()
    {
        return lockedByClient_;
    }
    
    public void setLockedByClientType(String client)
    {
        lockedByClient_ = client;
    }
}
