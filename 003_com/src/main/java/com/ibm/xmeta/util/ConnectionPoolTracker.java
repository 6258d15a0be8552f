/*
 * Tracks JDBC connections vended for each repository name, but only while this class's logger
 * allows FINE. When it does not, getInstance returns a shared tracker whose recording and output
 * methods do nothing, and it discards any trackers created earlier.
 */
package com.ibm.xmeta.util;

import java.sql.Connection;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Tracker that keeps track of connections that are vended.
 */
public class ConnectionPoolTracker extends PoolTracker<Connection> {
    private static final Logger logger_ = Logger.getLogger(ConnectionPoolTracker.class.getName());
    /**
     * One tracker per repository name; all reads and writes synchronize on the map itself.
     */
    private static final Map<String, ConnectionPoolTracker> INSTANCES = new HashMap<String, ConnectionPoolTracker>(1);
    private static final ConnectionPoolTracker NOOP = new NoopTracker();

    private ConnectionPoolTracker(String repositoryName) {
        super(repositoryName);
    }

    @Override
    protected Logger getLogger() {
        return logger_;
    }

    public static ConnectionPoolTracker getInstance(String repositoryName) {
        // With FINE logging off, existing trackers are discarded, so when FINE is enabled again
        // new, empty trackers are created.
        if (!logger_.isLoggable(Level.FINE)) {
            if (INSTANCES.size() > 0) {
                synchronized(INSTANCES) {
                    INSTANCES.clear();
                }
            }
            return NOOP; // only track if logging
        }
        ConnectionPoolTracker pt;
        // Lookup and creation happen under one lock, so two threads never create separate trackers
        // for the same name.
        synchronized(INSTANCES) {
            pt = INSTANCES.get(repositoryName);
            if (pt == null) {
                pt = new ConnectionPoolTracker(repositoryName);
                INSTANCES.put(repositoryName, pt);
            }
        }
        return pt;
    }

    /**
     * Passes a null repository name to the superclass and overrides the record and output methods
     * with empty bodies.
     */
    private static class NoopTracker extends ConnectionPoolTracker {
        private NoopTracker() {
            super(null);
        }
        @Override
        public void recordOpen(Connection item, boolean ojb) {}

        @Override
        public void recordClose(Connection item) {}

        @Override
        public void outputAll() {}

        @Override
        public void clearOjbEntries() {}
    }
}
