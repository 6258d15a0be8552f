package com.ibm.xmeta.service.sessionlistener;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to access session cleanup configuration information.
 * 
 *
 */
public final class SessionCleanupConfiguration {
    
    public static final String CLEANUP_NONE = "NONE";
    
    public static final String CLEANUP_ALL = "ALL";
    
    public static final String CLEANUP_ABANDONED = "ABANDONED";
    
    private static final Logger logger_ = Logger.getLogger(SessionCleanupConfiguration.class.getName());

    private static final String CLEANUP_MAX_RETRIES = "SessionCleanup.maxRetries";

    private static final String CLEANUP_SECONDS_WAIT = "SessionCleanup.secondsWait";

    /**
     * Key prefix for the lock cleanup class. A per-repository key appends "." and the repository
     * name.
     */
    private static final String CLEANUP_LOCK_IMPL = "sessionCleanup.lockCleanupImpl";

    private static final String SESSION_CLEANUP_PROPERTY = "RepositoryInitialization.sessionCleanup";

    private static SessionCleanupConfiguration instance_ = null;

    /**
     * Keeps this value when the entry is missing or cannot be read.
     */
    private String sessionCleanup_ = CLEANUP_ABANDONED;

    private int maxRetries_;
    
    private int secWaitRetry_;

    private SessionCleanupConfiguration() {
        sessionCleanup_ = CLEANUP_ABANDONED;
        // Defaults: 50 retries, 10 seconds apart. That gives about 500 seconds of retrying, plus
        // cleanup time, before a session is given up.
        maxRetries_ = 50;
        secWaitRetry_ = 10;

        IConfiguration config = null;

        try {
            config = ConfigurationFactory.getGlobalConfiguration();
        } catch (ConfigurationException e) {
            logger_.log(Level.SEVERE, "Error accessing cleanup properties", e);
            // Without the global configuration, all three defaults are kept.
            return;
        }

        try {
            // Each entry is read on its own. A missing entry silently keeps its default, and a
            // malformed one logs and keeps it, without affecting the other entries.
            maxRetries_  = config.getEntryAsInteger(CLEANUP_MAX_RETRIES);
        } catch (EntryNotFoundException ignore) {
        } catch (ConfigurationException e) {
            logger_.log(Level.SEVERE, 
                    "Error accessing property " + CLEANUP_MAX_RETRIES, e);
        } catch (EntryValueFormatException e) {
            logger_.log(Level.SEVERE, "Invalid cleanup property " + CLEANUP_MAX_RETRIES, e);
        }

        try {
            secWaitRetry_ = config.getEntryAsInteger(CLEANUP_SECONDS_WAIT);
        } catch (EntryNotFoundException ignore) {
        } catch (ConfigurationException e) {
            logger_.log(Level.SEVERE, "Error accessing property " + CLEANUP_SECONDS_WAIT, e);            
        } catch (EntryValueFormatException e) {
            logger_.log(Level.SEVERE, "Invalid cleanup property " + CLEANUP_SECONDS_WAIT, e);
        }

        try {
            sessionCleanup_ = config.getEntryAsString(SESSION_CLEANUP_PROPERTY);
        } catch (ConfigurationException e) {
            logger_.log(Level.SEVERE, 
                "Error accessing property " + SESSION_CLEANUP_PROPERTY + 
                "- a default value of NONE is used for cleaning up of locks and service handles.", e);
        } catch (com.ibm.xmeta.util.config.EntryNotFoundException e) {
            logger_.log(Level.FINE, 
                SESSION_CLEANUP_PROPERTY + " config entry not found - a default value of NONE is used for cleaning up of locks and service handles");
        }
        
    }

    /**
     * Get the maximum number of retries for cleanup of a session ID
     * @return Maximum number of retries for cleanup of session ID
     */
    public int getMaxRetries() {
        return maxRetries_;
    }
    
    /**
     * Get number of seconds to wait to retry cleanup of a session ID 
     * @return Number of seconds to wait
     */
    public int getSecondsWaitRetry() {
        return secWaitRetry_;
    }

    /**
     * Get the session cleanup property value
     * @return Session cleanup property value
     * @throws ConfigurationException If error
     */
    public String getSessionCleanupValue() throws ConfigurationException {
    	return sessionCleanup_;
    }

    /**
     * Obtain the lock cleanup implementation for the specified repository.
     * @return Lock cleanup class
     * @throws ConfigurationException If error occurs
     */
    public static Class<? extends LockCleanup> getLockCleanupImpl(String repositoryName) throws ConfigurationException {
        // The configuration is read on every call. Caching is left to the caller.
        IConfiguration config = ConfigurationFactory.getGlobalConfiguration();        
        Class<? extends LockCleanup> implClass = null;

        String key = CLEANUP_LOCK_IMPL + "." + repositoryName;

        try {
        	// The per-repository entry is checked first. A lookup error is logged at FINER and
        	// treated as no entry.
        	implClass = config.getEntryAsClass(key, LockCleanup.class, null);
        } catch (ConfigurationException e) {
        	logger_.log(Level.FINER, "Error looking up " + key, e);
        }

        if (implClass == null) {
        	// The global entry comes next, with DefaultLockCleanup as the default. A
        	// ConfigurationException thrown here reaches the caller.
        	implClass = config.getEntryAsClass(CLEANUP_LOCK_IMPL, LockCleanup.class, 
        			DefaultLockCleanup.class);
        }
        
        // Guards against a null result from the fallback lookup.
        if (implClass == null) {
            throw new ConfigurationException("Error looking up lock cleanup impl for " + repositoryName);
        }

        return implClass;
    }

    /**
     * Obtain the object giving access to configuration information.
     * @return Session cleanup configuration object
     */
    public static SessionCleanupConfiguration getInstance() {
        // Created lazily. After reset() the next call reads the configuration again and drops
        // values set through the setters.
        if (instance_ == null) {
            instance_ = new SessionCleanupConfiguration();
        }

        return instance_;
    }
    
    /**
     * Set the maximum number of retries
     * @param maxRetries Number of retries
     */
    public void setMaxRetries(int maxRetries) {
    	// Changes the shared instance, so it affects the next tryCompleted() of every session.
    	maxRetries_ = maxRetries;
    }
    
    /**
     * Set the number of seconds to wait between retries
     * @param secWaitRetry Number of seconds to wait
     */
    public void setSecWaitRetry(int secWaitRetry) {
    	secWaitRetry_ = secWaitRetry;
    }

    public static void reset() {
        instance_ = null;
    }
}
