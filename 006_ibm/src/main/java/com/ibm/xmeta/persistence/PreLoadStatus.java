package com.ibm.xmeta.persistence;

/**
 * Indicates if the feature should be preloaded (i.e. included in projected attributes) or not.
 */
public enum PreLoadStatus
{
    /**
     * The message is what toString returns. The flag is what needsPreload reports.
     */
    NEEDS_PRELOAD("Needs pre-load", true), DOES_NOT_NEED_PRELOAD("Does not need pre-load", false);

    private String message_;
    private boolean needPreload_;

    PreLoadStatus(String message, boolean preload)
    {
        message_ = message;
        needPreload_ = preload;
    }

    public String toString()
    {
        return message_;
    }

    public boolean needsPreload()
    {
        return needPreload_;
    }
}
