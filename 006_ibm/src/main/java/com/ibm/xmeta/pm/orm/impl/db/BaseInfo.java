/*
 * Abstract serializable base that records who last modified an object, from which location, by
 * which process and when. A subclass constructor sets all four values once, and they are only read
 * afterwards because there are no setters.
 */
package com.ibm.xmeta.pm.orm.impl.db;

import java.io.Serializable;
import java.util.Date;

public abstract class BaseInfo implements Serializable
{
    private static final long serialVersionUID = 3585303174013848401L;
	private String modificationUser_;
    private String modificationLocation_;
    private String modificationProcess_;
    private Date modificationTime_;
    
    /**
     * Values are stored exactly as passed, including null. The Date reference is kept rather than
     * copied, so later changes to that Date object show through getModificationTime.
     */
    protected BaseInfo(String modificationUser, String modificationLocation, String modificationProcess, Date modificationTime)
    {
        modificationUser_ = modificationUser;
        modificationLocation_ = modificationLocation;
        modificationProcess_ = modificationProcess;
        modificationTime_ = modificationTime;
    }

    public String getModificationUser()
    {
        return modificationUser_;
    }

    public String getModificationLocation()
    {
        return modificationLocation_;
    }

    public String getModificationProcess()
    {
        return modificationProcess_;
    }

    public Date getModificationTime()
    {
        return modificationTime_;
    }
}
