package com.ibm.xmeta.pm.util;

import com.ibm.xmeta.emf.util.EObjectUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Counts inflated and proxy objects per EClass, along with running totals.
 */
public class EClassStats {

    /** Indices for the stats array. */
    private static final int INFLATED_INDEX = 0;
    private static final int PROXY_INDEX = 1;

    /**
     * Shared and immutable: the add methods throw on it. getEClassStats returns it for null or
     * empty input.
     */
    public static final EClassStats EMPTY_STATS = new EClassStats(true);
    
    public static EClassStats getEClassStats(Collection<EObject> eObjects) {
        if (eObjects == null || eObjects.isEmpty()) {
            return EMPTY_STATS;
        }
        EClassStats stats = new EClassStats();
        for (EObject eObject : eObjects) {
            EClass eClass = eObject.eClass();
            // Any object that is not a proxy is counted as inflated.
            if (EObjectUtils.isProxy(eObject)) {
                stats.addProxy(eClass);
            } else {
                stats.addInflated(eClass);
            }
        }
        return stats;
    }

    /** Maps EClass to an array of counts. */
    private Map<EClass, long[]> stats_ = new HashMap<EClass, long[]>();

    /** The total number inflated objects. */
    private long totalInflated_; 

    /** The total number of proxied objects. */
    private long totalProxies_;

    /** A constant never gets modified. */
    private final boolean immutable_;

    /** Creates the stats snapshot. */
    public EClassStats() {
        this(false);
    }

    /** Private to control mutability. */
    private EClassStats(boolean immutable) {
        immutable_ = immutable;
    }

    /**
     * Add an inflated EClass.
     */
    public void addInflated(EClass eClass) {
        checkImmutable();
        long[] counters = getCounters(eClass);
        // Index 0 counts inflated objects and index 1 counts proxies. The totals are kept
        // alongside so the getters need not sum the map.
        counters[INFLATED_INDEX]++;
        totalInflated_++;      
    }
    
    public void addProxy(EClass eClass) {
        checkImmutable();
        long[] counters = getCounters(eClass);
        counters[PROXY_INDEX]++;
        totalProxies_++;
    }

    /** 
     * Gets the raw stats.
     * Be careful using this, make sure to enforce immutability
     * if the caller will make decisions based on the content.
     */
    public Map<EClass, long[]> getStats() {
        // Returns the live map and arrays, so changes made through them bypass checkImmutable,
        // even on EMPTY_STATS.
        return stats_;
    }

    /** Gets the total number of objects. */
    public long getTotalObjects() {
        return totalInflated_ + totalProxies_;
    }

    /** Gets the total number inflated objects. */
    public long getTotalInflated() {
        return totalInflated_;
    }
    
    /** Gets the total number of proxied objects. */
    public long getTotalProxies() {
        return totalProxies_;
    }

    @Override
    public String toString() {
        // Sample output: " (class=inflated/proxies) A=3/1,B=0/2 total=3/3". Class order follows
        // HashMap iteration and is not fixed.
        if (getTotalObjects() == 0) {
            return "object count stats are empty";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(" (class=inflated/proxies) ");
        for (Iterator<Map.Entry<EClass, long[]>> it = stats_.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<EClass, long[]> entry  = it.next();
            long[]  counters = entry.getValue();
            sb.append(entry.getKey().getName()).append('=');
            sb.append(counters[INFLATED_INDEX]).append('/').append(counters[PROXY_INDEX]);
            if (it.hasNext()) {
                sb.append(',');
            }
        }
        sb.append(" total=").append(totalInflated_).append('/').append(totalProxies_);
        return sb.toString();
    }

    private long[] getCounters( EClass eClass) {
        long[] counters = stats_.get(eClass);
        if (counters == null) {
            // Length 2 covers both INFLATED_INDEX and PROXY_INDEX.
            counters = new long[2];
            stats_.put(eClass, counters);
        }
        return counters;
    }

    private void checkImmutable() {
        if (immutable_) {
            throw new UnsupportedOperationException("cannot modify a constant");
        }
    }
}
