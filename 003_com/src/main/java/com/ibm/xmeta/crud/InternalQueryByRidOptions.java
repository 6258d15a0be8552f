/*
 * Extends the general query options with a rid-to-lock-id map and a for-update mode, and can copy
 * a base options object field by field. InternalLoadObjectsByRidOptions.createFrom reads its proxy
 * strategy, locking flag, XMQL and for-update mode.
 */
package com.ibm.xmeta.crud;

import com.ibm.iis.xmeta.util.ForUpdate;

import java.util.HashMap;
import java.util.Map;

public class InternalQueryByRidOptions extends InternalQueryOptions {
    
    private static final long serialVersionUID = 2466714703871213497L;

    private HashMap<String, Integer> ridToLockIdMap_;
    private ForUpdate forUpdate_;
    
    public InternalQueryByRidOptions(InternalQueryOptions baseOptions) {
        // The map starts empty rather than null, and the getter returns it directly, so callers
        // fill it in place.
        ridToLockIdMap_ = new HashMap<String, Integer>();
        forUpdate_ = ForUpdate.NONE;
        
        this.setAcquireLocks(baseOptions.isAcquireLocks());
        this.setProxyStrategy(baseOptions.getProxyStrategy());
        this.setProxyOptions(baseOptions.getProxyOptions());
        this.setRowStart(baseOptions.getRowStart());
        this.setRowEnd(baseOptions.getRowEnd());
        this.setXmql(baseOptions.getXmql());
        this.setRetrieveBigIntAsTimestamp(baseOptions.isRetrieveBigIntAsTimestamp());
        this.setLiteralOnly(baseOptions.isLiteralOnly());
    }

    /**
     * Copies a freshly made default options object, so the same defaults apply as on the copy
     * path.
     */
    public InternalQueryByRidOptions() {
        this(new InternalQueryOptions());
    }

    public Map<String, Integer> getRidToLockIdMap() {
        return this.ridToLockIdMap_;
    }

    public void setForUpdate(ForUpdate forUpdate) {
        this.forUpdate_ = forUpdate;
    }

    public ForUpdate getForUpdate() {
        return this.forUpdate_;
    }
    
}
