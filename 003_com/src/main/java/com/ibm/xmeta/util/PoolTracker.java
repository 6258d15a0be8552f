package com.ibm.xmeta.util;

import com.ibm.xmeta.util.config.AbstractConfiguration;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tracks resources checked out of a pool.
 *
 * @param <ResourceItem> type of thing being tracked
 */
public abstract class PoolTracker<ResourceItem> {

    // ///////
    //
    // We record caller info in an object so we can tell if the item
    // was checked out by the OJB pool or by some user code.
    //
    // ///////
    private final static class CallerInfo {
        /**
         * Short caller info by default, or the full stack when the logger allows FINER.
         */
        private String info_;
        /**
         * True when the OJB pool checked the item out; false when user code did.
         */
        private boolean ojb_;

        private CallerInfo (String info, boolean ojb) {
            info_ = info;
            ojb_ = ojb;
        }

        public boolean isOjb() {
            return ojb_;
        }

        @Override
        public String toString() {
            return info_;
        }
    }


    // ///////
    //
    // Instance fields
    //
    // ///////

    /* Track resources checked out */
    private Map<ResourceItem, CallerInfo> callers_ = new HashMap<ResourceItem, CallerInfo>();

    /** Repository name used for logging */
    private String repositoryName_;	


    // ///////
    //
    // Constructor
    //
    // ///////
    protected PoolTracker (String repositoryName) {
        repositoryName_ = repositoryName;
    }


    // ///////
    //
    // Public API
    //
    // ///////

    /** @return logger used by this class to log its events */
    protected abstract Logger getLogger ();


    /** Record our caller info */
    public void recordOpen (ResourceItem item, boolean ojb) {
        if (getLogger().isLoggable(Level.FINE))
            getLogger().fine("Checkout " + item);

        // Collected before taking the lock, so stack walking does not hold up other threads.
        String callerInfo = getStackInfo();

        CallerInfo ci = new CallerInfo(callerInfo, ojb);
        CallerInfo previous;
        synchronized (callers_) {
            // A second open of a tracked item replaces the first caller record. Only the newer
            // record is kept after the error below is logged.
            previous = callers_.put(item, ci);
        }
        if (previous != null) {
            getLogger().severe("Internal error: " + item + " recorded twice: " + ci + ", " + previous);
        }
    }


    /** Recorded the return of the given item */
    public void recordClose (ResourceItem item) {
        if (getLogger().isLoggable(Level.FINE))
            getLogger().fine("Return " + item);

        CallerInfo previous;
        synchronized (callers_) {
            // Closing an item that is not tracked only logs a warning; nothing is thrown.
            previous = callers_.remove(item);
        }
        if (previous == null) {
            getLogger().warning("Internal error: not tracked: " + item);
        }
    }


    /** Remove items checked out by OJB pool (not the ones checked out by direct XMeta use) */
    public void clearOjbEntries () {
        // Removal goes through the iterator while holding the lock; entries opened by user code
        // stay tracked.
        synchronized (callers_) {
            Collection<Map.Entry<ResourceItem, CallerInfo>> entries = callers_.entrySet();
            Iterator<Map.Entry<ResourceItem, CallerInfo>> it = entries.iterator();
            while (it.hasNext()) {
                Map.Entry<ResourceItem, CallerInfo> entry = it.next();
                if (entry.getValue().isOjb()) {
                    it.remove();
                }
            }
        }
    }


    /** Outputs what we know about objects checked out */
    public void outputAll () {

        StringBuilder sb = new StringBuilder("Tracked ");
        sb.append((repositoryName_ == null) ? "<default>" : repositoryName_);
        sb.append(" resources: ");

        String lineSeparator = AbstractConfiguration.getLineDelimiter();
        synchronized (callers_) {
            sb.append(callers_.size());

            int i = 0;
            for (Map.Entry<ResourceItem, CallerInfo> entry : callers_.entrySet()) {
                ResourceItem conn = entry.getKey();
                CallerInfo ci = entry.getValue();

                sb.append(lineSeparator);
                // Numbering starts at 1, and U marks user (non-OJB) entries, e.g. "[2U] conn =
                // caller".
                sb.append('[').append(++i);
                if (! ci.isOjb())
                    sb.append('U');
                sb.append("] ");
                sb.append(conn).append(" = ").append(ci);
            }
        }

        // Logged at SEVERE so the dump appears even at default log levels.
        getLogger().severe(sb.toString());
    }


    // ///////
    //
    // Helpers
    //
    // ///////
    private String getStackInfo () {
        // Walking the whole stack happens only when FINER is enabled.
        if (! getLogger().isLoggable(Level.FINER)) {
            return DebugUtil.getXmetaCallerInfo();
        }

        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        String thisClassName = PoolTracker.class.getName();

        return DebugUtil.getCallStackString(ste, thisClassName);
    }
}
