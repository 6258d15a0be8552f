/*
 * Holds the settings for loading objects by rid: proxy strategies and options for retrieval and
 * for inflation, a for-update mode, a session-lock flag, an XMQL string and a map from rid to lock
 * id. Two static factories build it. One copies the internal query-by-rid options; the other
 * checks the client-facing load options before copying them. Neither factory sets the rid map, so
 * it is filled afterwards through addCachedObjectLockId or setRidToLockIdMap. The class is
 * serializable so it can travel with the request.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.option.LoadObjectsByRidOptions;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;

import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class InternalLoadObjectsByRidOptions implements Serializable {

    private static final long serialVersionUID = 6847984577976968660L;
    
    private ProxyStrategy proxyRetrievalStrategy_;
    private ProxyStrategyOptions proxyRetrievalOptions_;

    private ProxyStrategy proxyInflationStrategy_;
    private ProxyStrategyOptions proxyInflationOptions_;
    /**
     * Starts at NONE, so an instance made with the no-argument constructor already has a mode;
     * setForUpdate can still replace it with any value, null included.
     */
    private ForUpdate forUpdate_ = ForUpdate.NONE;
    
    private boolean acquireSessionLocks_;

    /**
     * Stays null until the first addCachedObjectLockId or setRidToLockIdMap call, so options that
     * never record a lock id carry no map at all.
     */
    private Map<String, Integer> ridToLockIdMap_;
    private String xmql_;

    public ProxyStrategy getProxyRetrievalStrategy() {
        return this.proxyRetrievalStrategy_;
    }
    
    public void setProxyRetrievalStrategy(ProxyStrategy proxyRetrievalStrategy) {
        this.proxyRetrievalStrategy_ = proxyRetrievalStrategy;
    }
    
    public ProxyStrategyOptions getProxyRetrievalOptions() {
        return this.proxyRetrievalOptions_;
    }
    
    public void setProxyRetrievalOptions(ProxyStrategyOptions proxyRetrievalOptions) {
        this.proxyRetrievalOptions_ = proxyRetrievalOptions;
    }
    
    public ProxyStrategy getProxyInflationStrategy() {
        return this.proxyInflationStrategy_;
    }
    
    public void setProxyInflationStrategy(ProxyStrategy proxyInflationStrategy) {
        this.proxyInflationStrategy_ = proxyInflationStrategy;
    }
    
    public ProxyStrategyOptions getProxyInflationOptions() {
        return this.proxyInflationOptions_;
    }
    
    public void setProxyInflationOptions(ProxyStrategyOptions proxyInflationOptions) {
        this.proxyInflationOptions_ = proxyInflationOptions;
    }

    public ForUpdate getForUpdate() {
        return this.forUpdate_;
    }

    public void setForUpdate(ForUpdate forUpdate) {
        this.forUpdate_ = forUpdate;
    }

    public boolean isAcquireSessionLocks() {
        return acquireSessionLocks_;
    }
    
    public void setAcquireSessionLocks(boolean acquireLocks) {
        this.acquireSessionLocks_ = acquireLocks;
    }
    
    public Map<String, Integer> getRidToLockIdMap() {
        // A null map is reported as the shared immutable empty map, so callers should record
        // entries through addCachedObjectLockId rather than through what this returns.
        if (ridToLockIdMap_ == null) {
            return Collections.emptyMap();
        }
        return ridToLockIdMap_;
    }
    
    public void addCachedObjectLockId(String rid, Integer lockId) {
        // Creates the map lazily on first use; a second call with the same rid replaces the
        // earlier value, so adding (r1, 3) then (r1, 5) leaves r1 mapped to 5.
        if (ridToLockIdMap_ == null) {
            ridToLockIdMap_ = new HashMap<String, Integer>();
        }
        ridToLockIdMap_.put(rid, lockId);
    }

    /**
     * Stores the given map itself, so later addCachedObjectLockId calls write into it; passing
     * null makes the getter report an empty map again.
     */
    public void setRidToLockIdMap(Map<String, Integer> ridToLockIdMap) {
        this.ridToLockIdMap_ = ridToLockIdMap;
    }
    
    public String getXmql() {
        return this.xmql_;
    }

    public void setXmql(String xmql) {
        this.xmql_ = xmql;
    }

    public static InternalLoadObjectsByRidOptions createFrom(InternalQueryByRidOptions options) {
        InternalLoadObjectsByRidOptions result = new InternalLoadObjectsByRidOptions();
        
        result.setForUpdate(options.getForUpdate());
        
        // The query options carry one proxy strategy, so the same strategy and options serve both
        // retrieval and inflation.
        result.setProxyRetrievalStrategy(options.getProxyStrategy());
        result.setProxyRetrievalOptions(options.getProxyOptions());
        result.setProxyInflationStrategy(options.getProxyStrategy());
        result.setProxyInflationOptions(options.getProxyOptions());
        
        result.setAcquireSessionLocks(options.isAcquireLocks());
        
        result.setXmql(options.getXmql());
        
        return result;
    }

    public static InternalLoadObjectsByRidOptions getOptions(LoadObjectsByRidOptions options) throws InvalidUsageException {
        
        // A session lock cannot be combined with a read served only from cache, so this pair is
        // rejected before anything is built.
        if (options.isAcquireSessionLocks() && options.isReadFromCacheOnly()) {
            throw new InvalidParameterException("acquireSessionLocks and readFromCacheOnly cannot be enabled together");
        }

        ProxyStrategyOptions retrievalOptions = options.getProxyRetrievalOptions();
        // Depth zero and above passes, and null options skip the test; a depth of -1 fails with a
        // message ending in ": -1".
        if (retrievalOptions != null && retrievalOptions.getControlledDepth() < 0){
            throw new InvalidParameterException("Invalid retrieval proxy controlled depth option: " + retrievalOptions.getControlledDepth());
        }
        ProxyStrategyOptions inflationOptions = options.getProxyInflationOptions();
        if (inflationOptions != null && inflationOptions.getControlledDepth() < 0){
            throw new InvalidParameterException("Invalid inflation proxy controlled depth option: " + inflationOptions.getControlledDepth());
        }

        // The result is built only after all checks pass; readFromCacheOnly is consulted above but
        // not carried into it, and the rid map is left null.
        InternalLoadObjectsByRidOptions internalOptions = new InternalLoadObjectsByRidOptions();
        
        internalOptions.setProxyRetrievalStrategy(options.getProxyRetrievalStrategy());
        internalOptions.setProxyRetrievalOptions(retrievalOptions);
        internalOptions.setProxyInflationStrategy(options.getProxyInflationStrategy());
        internalOptions.setProxyInflationOptions(inflationOptions);
        internalOptions.setForUpdate(options.getForUpdate());
        
        internalOptions.setAcquireSessionLocks(options.isAcquireSessionLocks());
        
        internalOptions.setXmql(options.getXmql());
        
        return internalOptions;
    }
}
