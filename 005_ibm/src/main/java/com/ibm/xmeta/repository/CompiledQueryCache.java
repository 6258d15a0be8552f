/*
 * Keeps compiled SqlQuery objects in one process-wide, size-bounded LruMap keyed by
 * InternalQueryHandle. getInstance builds the map on its first call from four global configuration
 * entries (capacity, unused timeout, reap interval and eviction-warning throttle), each falling
 * back to a default when absent. put and remove lock the single instance, and each may reap
 * entries left unused longer than the timeout, at most once per reap interval. put also counts
 * insertions made while the map is full and logs an INFO message once that count reaches the
 * throttle.
 */
package com.ibm.xmeta.repository;

import com.ibm.xmeta.crud.InternalQueryHandle;
import com.ibm.xmeta.pm.query.sql.SqlQuery;
import com.ibm.xmeta.util.LruMap;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.text.DateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Cache to hold previously compiled queries.  The cache holds an 
 * internal representation of queries which have been previously 
 * specified, keyed by an internal version of the query handle.
 */
public class CompiledQueryCache {
    private static final Logger logger_ = Logger.getLogger(CompiledQueryCache.class.getName());

    /**
     * Created when the class loads; only the map is built lazily, and getInstance hands this
     * object out only after the map exists.
     */
    private static final CompiledQueryCache INSTANCE = new CompiledQueryCache();
    
    // LRU map of compiled queries keyed by query handle
    private static LruMap<InternalQueryHandle, SqlQuery> compiledQueryCache_ = null;
    
    // Config property for capacity (default is 1000)
    public static final String COMPILED_QUERY_CACHE_CAPACITY = "CompiledQueryCache.capacity";
    /**
     * Used when the capacity entry is absent; a configured value below 1 is rejected.
     */
    public static final int DEFAULT_COMPILED_QUERY_CACHE_CAPACITY = 1000;

    // Config property for unused timeout (defaults is -1, meaning no reaping will occur)
    public static final String COMPILED_QUERY_CACHE_UNUSED_TIMEOUT = "CompiledQueryCache.unusedTimeout";
    /**
     * Any negative value turns reaping off; the configured value is taken as is, with no range
     * check.
     */
    public static final int DEFAULT_COMPILED_QUERY_CACHE_UNUSED_TIMEOUT = -1; 

    // Config property for reap time (default is 600)
    public static final String COMPILED_QUERY_CACHE_REAP_TIME = "CompiledQueryCache.reapTime";
    /**
     * Minimum gap, in seconds, between reaps; a configured value below 1 is rejected.
     */
    public static final int DEFAULT_COMPILED_QUERY_CACHE_REAP_TIME = 600;
    
    // Config property for eviction warning throttle (default is 0, never warn)
    public static final String COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE = "CompiledQueryCache.evictionWarningThrottle";
    /**
     * Zero or any negative value turns the eviction warning off.
     */
    public static final int DEFAULT_COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE = 0;
    
    // Cached knowledge about cache size, reaping etc.
    private static int compiledQueryCacheSize_ = DEFAULT_COMPILED_QUERY_CACHE_CAPACITY;
    /**
     * Overwritten from configuration by initCompiledQueryCache; until then they hold the defaults.
     */
    private static int compiledQueryCacheUnusedTimeout_ = DEFAULT_COMPILED_QUERY_CACHE_UNUSED_TIMEOUT;
    private static int compiledQueryCacheReapTime_ = DEFAULT_COMPILED_QUERY_CACHE_REAP_TIME;
    private static int compiledQueryCacheEvictionWarningThrottle_ = DEFAULT_COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE;
    
    // Flags to avoid repeated log messages about the properties
    private static boolean loggedCompiledQueryCacheSize_ = false;
    private static boolean loggedCompiledQueryCacheUnusedTimeout_ = false;
    private static boolean loggedCompiledQueryCacheReapTime_ = false;
    private static boolean loggedCompiledQueryCacheEvictionWarningThrottle_ = false;
    
    // Last time the compiled query cache was reaped of unused entries
    private static long lastReapTime_ = 0;
    
    // Eviction warning throttle info
    private static long evictionsSinceWarning_ = 0;
    /**
     * Set at class load, so the first warning reports evictions counted since then.
     */
    private static Date lastEvictionWarning_ = new Date();
    
    
    protected CompiledQueryCache() {
 
    }
    
    /**
     * Get the CompiledQueryCache singleton.
     * 
     * @return the singleton instance
     * @throws RepositoryException
     */
    public static synchronized CompiledQueryCache getInstance() throws RepositoryException {
        // The class lock held here makes the null check and the build atomic, so only one map is
        // ever built.
        if (compiledQueryCache_ == null) {
            try {
                initCompiledQueryCache();
            } catch (ConfigurationException e) {
                // On a configuration error the map stays null, so the next getInstance call tries
                // again.
                throw new RepositoryException("Error creating the compiled query map.", e);
            } catch (EntryValueFormatException e) {
                throw new RepositoryException("Error creating the compiled query map.", e);
            }
        }
        
        return INSTANCE;
    }
    
    public synchronized SqlQuery put(InternalQueryHandle queryHandle, SqlQuery query) {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("put queryHandle=" + queryHandle + " query=" + query);
        
        // Reaping first can free slots, so the fullness check below sees the size after stale
        // entries are gone.
        reapIfNeeded();
        
        // Warn if we are about to evict an entry
        if (compiledQueryCache_.size() == compiledQueryCache_.getCapacity()) {
            // The check runs before the insertion, so it counts each put made while the map is
            // already at capacity.
            evictionWarningIfNeeded();
        }
        
        return compiledQueryCache_.put(queryHandle, query);
    }
    
    public synchronized SqlQuery remove(InternalQueryHandle queryHandle) {
        SqlQuery query = compiledQueryCache_.remove(queryHandle);

        if (logger_.isLoggable(Level.FINE))
            logger_.fine("remove queryHandle=" + queryHandle + " removed query=" + query);
        
        // Reap if needed
        reapIfNeeded();
        
        return query;
    }
    
    /**
     * Called only from put and remove, so it always runs under the instance lock.
     */
    private void reapIfNeeded() {
        // If timeout is less than zero (the default) then do not reap
        if (compiledQueryCacheUnusedTimeout_ < 0)
            return;
        
        // If it hasn't been long enough since last reaping, then do not reap
        long now = System.currentTimeMillis();
        // Elapsed milliseconds are truncated to whole seconds and must exceed the reap time: with
        // 600, a gap of 600,999 ms gives 600 and no reap, while 601,000 ms gives 601 and reaps.
        if ((now - lastReapTime_)/1000 > compiledQueryCacheReapTime_) {
            // The unused timeout goes to LruMap.reap unchanged; the entries it returns are used
            // here only for logging.
            Collection<Map.Entry<InternalQueryHandle, SqlQuery>> reaped = 
                compiledQueryCache_.reap(compiledQueryCacheUnusedTimeout_);
            // Time is read again after the reap, so the next interval starts when this reap ends.
            lastReapTime_ = System.currentTimeMillis();

            // Logged at INFO on every reap, even when nothing was reaped.
            if (logger_.isLoggable(Level.INFO))
                logger_.info("Reaped compiled query cache, entries=" + reaped.size());
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("New lastReapTime=" + lastReapTime_);
                for (Map.Entry<InternalQueryHandle, SqlQuery> e : reaped)
                    logger_.fine("Reaped key=" + e.getKey() + " value=" + e.getValue());
            }
        }
    }
    
    /**
     * Static synchronized like getInstance, so it shares the class lock; the null check below
     * makes a second call return without rebuilding.
     */
    private synchronized static void initCompiledQueryCache() 
            throws ConfigurationException, EntryValueFormatException {
        if (compiledQueryCache_ != null) {
            return;
        }
        
        // The settings are read one at a time; if a later getter throws, the fields already set
        // keep their new values while the map stays null.
        IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
        
        compiledQueryCacheSize_ = getCompiledQueryCacheSize(cfg);
        compiledQueryCacheUnusedTimeout_ = getCompiledQueryCacheUnusedTimeout(cfg);
        compiledQueryCacheReapTime_ = getCompiledQueryCacheReapTime(cfg);
        compiledQueryCacheEvictionWarningThrottle_ = getCompiledQueryCacheEvictionWarningThrottle(cfg);
         
        // Capacity is fixed here; configuration is not read again once the map exists.
        compiledQueryCache_ = new LruMap<InternalQueryHandle, SqlQuery>(compiledQueryCacheSize_);
        
        // Starts the reap clock, so the first reap waits a full interval after creation.
        lastReapTime_ = System.currentTimeMillis();
        
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("Compiled query cache size=" + compiledQueryCacheSize_ 
                    + " unusedTimeout=" + compiledQueryCacheUnusedTimeout_ 
                    + " reapTime=" + compiledQueryCacheReapTime_ 
                    + " evictWarningThrottle=" + compiledQueryCacheEvictionWarningThrottle_ 
                    + " lastReapTime=" + lastReapTime_);
    }
    
    /**
     * Returns the configured capacity, or the default when the entry is absent; a malformed or
     * out-of-range value is logged once at FINE and rethrown.
     */
    private static int getCompiledQueryCacheSize(IConfiguration cfg) 
            throws ConfigurationException, EntryValueFormatException {
        int i = DEFAULT_COMPILED_QUERY_CACHE_CAPACITY;
        
        try {
            i =  cfg.getEntryAsInteger(COMPILED_QUERY_CACHE_CAPACITY);
            // A value such as 0 throws here and is caught by the ConfigurationException handler
            // below within this same try, which logs and rethrows it.
            if (i < 1) {
                throw new ConfigurationException(COMPILED_QUERY_CACHE_CAPACITY + " value must be greater than 0.");
            }
        } catch (EntryValueFormatException e) {
            // The one flag serves all three handlers, so only the first failure or absence seen by
            // this getter is logged.
            if (! loggedCompiledQueryCacheSize_) {
                loggedCompiledQueryCacheSize_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (ConfigurationException e) {
            if (! loggedCompiledQueryCacheSize_) {
                loggedCompiledQueryCacheSize_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (EntryNotFoundException e) {
            // Absence is not an error: i keeps the default and is returned.
            if (! loggedCompiledQueryCacheSize_) {
                loggedCompiledQueryCacheSize_ = true;
                if (logger_.isLoggable(Level.FINER)) {
                    String msg = "Optional property " + COMPILED_QUERY_CACHE_CAPACITY 
                               + " not found. Using default value: " + DEFAULT_COMPILED_QUERY_CACHE_CAPACITY;
                    logger_.finer(msg);
                }
            }
        }

        return i;
    }
    
    /**
     * Same handling as the capacity getter, but with no range check: any integer is accepted, and
     * a negative one turns reaping off.
     */
    private static int getCompiledQueryCacheUnusedTimeout(IConfiguration cfg) 
    throws ConfigurationException, EntryValueFormatException {
        int i = DEFAULT_COMPILED_QUERY_CACHE_UNUSED_TIMEOUT;
        
        try {
            i =  cfg.getEntryAsInteger(COMPILED_QUERY_CACHE_UNUSED_TIMEOUT);
        } catch (EntryValueFormatException e) {
            if (! loggedCompiledQueryCacheUnusedTimeout_) {
                loggedCompiledQueryCacheUnusedTimeout_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (ConfigurationException e) {
            if (! loggedCompiledQueryCacheUnusedTimeout_) {
                loggedCompiledQueryCacheUnusedTimeout_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (EntryNotFoundException e) {
            if (! loggedCompiledQueryCacheUnusedTimeout_) {
                loggedCompiledQueryCacheUnusedTimeout_ = true;
                if (logger_.isLoggable(Level.FINER)) {
                    String msg = "Optional property " + COMPILED_QUERY_CACHE_UNUSED_TIMEOUT 
                               + " not found. Using default value: " + DEFAULT_COMPILED_QUERY_CACHE_UNUSED_TIMEOUT;
                    logger_.finer(msg);
                }
            }
        }

        return i;        
    }
    
    /**
     * Same handling as the capacity getter; values below 1 are rejected, so 0 becomes a
     * ConfigurationException that getInstance wraps in RepositoryException.
     */
    private static int getCompiledQueryCacheReapTime(IConfiguration cfg) 
    throws ConfigurationException, EntryValueFormatException {
        int i = DEFAULT_COMPILED_QUERY_CACHE_REAP_TIME;
        
        try {
            i =  cfg.getEntryAsInteger(COMPILED_QUERY_CACHE_REAP_TIME);
            if (i < 1) {
                throw new ConfigurationException(COMPILED_QUERY_CACHE_REAP_TIME + " value must be greater than 0.");
            }
        } catch (EntryValueFormatException e) {
            if (! loggedCompiledQueryCacheReapTime_) {
                loggedCompiledQueryCacheReapTime_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (ConfigurationException e) {
            if (! loggedCompiledQueryCacheReapTime_) {
                loggedCompiledQueryCacheReapTime_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (EntryNotFoundException e) {
            if (! loggedCompiledQueryCacheReapTime_) {
                loggedCompiledQueryCacheReapTime_ = true;
                if (logger_.isLoggable(Level.FINER)) {
                    String msg = "Optional property " + COMPILED_QUERY_CACHE_REAP_TIME
                               + " not found. Using default value: " + DEFAULT_COMPILED_QUERY_CACHE_REAP_TIME;
                    logger_.finer(msg);
                }
            }
        }

        return i;
    }
    
    /**
     * Same handling as the unused-timeout getter; no range check, and zero or a negative value
     * disables the warning in evictionWarningIfNeeded.
     */
    private static int getCompiledQueryCacheEvictionWarningThrottle(IConfiguration cfg) 
    throws ConfigurationException, EntryValueFormatException {
        int i = DEFAULT_COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE;
        
        try {
            i =  cfg.getEntryAsInteger(COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE);
        } catch (EntryValueFormatException e) {
            if (! loggedCompiledQueryCacheEvictionWarningThrottle_) {
                loggedCompiledQueryCacheEvictionWarningThrottle_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (ConfigurationException e) {
            if (! loggedCompiledQueryCacheEvictionWarningThrottle_) {
                loggedCompiledQueryCacheEvictionWarningThrottle_ = true;
                logger_.log(Level.FINE, "", e);
            }
            throw e;
        } catch (EntryNotFoundException e) {
            if (! loggedCompiledQueryCacheEvictionWarningThrottle_) {
                loggedCompiledQueryCacheEvictionWarningThrottle_ = true;
                if (logger_.isLoggable(Level.FINER)) {
                    String msg = "Optional property " + COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE
                               + " not found. Using default value: " + DEFAULT_COMPILED_QUERY_CACHE_EVICTION_WARNING_THROTTLE;
                    logger_.finer(msg);
                }
            }
        }

        return i;        
    }
    
    /**
     * With a throttle of 3, the third put made while the map is full logs that there have been 3
     * evictions since the previous warning time, then resets the count to 0 and the time to now.
     */
    private void evictionWarningIfNeeded() {
        if (compiledQueryCacheEvictionWarningThrottle_ <= 0) {
            return;
        }
        
        evictionsSinceWarning_++;
        
        if (evictionsSinceWarning_ >= compiledQueryCacheEvictionWarningThrottle_) {
            // Formats the time in the default locale's date-time style.
            DateFormat dateFormat = DateFormat.getDateTimeInstance();
            if (logger_.isLoggable(Level.INFO))
                logger_.info("There have been " + evictionsSinceWarning_ 
                             + " evictions from compiled query cache since " 
                             + dateFormat.format(lastEvictionWarning_));
            // Resetting both makes the next message cover only later evictions.
            evictionsSinceWarning_ = 0;
            lastEvictionWarning_ = new Date();
        }
    }
}
