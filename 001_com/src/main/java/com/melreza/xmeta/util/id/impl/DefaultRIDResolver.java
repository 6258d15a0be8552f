package com.melreza.xmeta.util.id.impl;

import com.melreza.xmeta.util.id.IRIDResolver;
import com.melreza.xmeta.util.id.RIDException;
import com.melreza.xmeta.util.id.RIDUtils;
import com.melreza.xmeta.util.id.UnresolvableRIDException;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EClass;

/**
 * Default implementation relying on an IEClassLookup to do the
 * actual EClass/code lookup.
 *
 * 
 */
public class DefaultRIDResolver implements IRIDResolver {
    private static final Logger logger_ = Logger.getLogger(DefaultRIDResolver.class.getName());

    /**
     * Lookup instance which knows how to map codes to EClasses.
     */
    private IEClassLookup lookup_;

    /**
     * Set the lookup instance which knows how to go from codes to EClasses.
     * @param lookup The new look-up.
     */
    public void setEClassLookup(IEClassLookup lookup) {
        // Must be called before getEClassFromRid, which uses lookup_ without a null check.
        lookup_ = lookup;
    }

    /**
     * Get the EClass indicated by the given RID.
     * @param rid The RID for which to get the EClass.
     * @return The EClass for the given RID.
     * @throws com.melreza.xmeta.util.id.RIDException if it was unable to resolve the RID to an EClass.
     */
    public EClass getEClassFromRid(String rid) throws RIDException {
        // first strip off the package/class portion of the rid.  Then, use the
        // lookup to find the class indicated by this code.
        String code = RIDUtils.getPackageAndClassCodeFromRid(rid);
        EClass eClass = lookup_.getEClassForCode(code);
        if (eClass == null) {
            // A well-formed rid whose code matches no class is reported as unresolvable.
            throw new UnresolvableRIDException("Unable to lookup EClass (" +
                code + ") for RID " + rid);
        }
        return eClass;
    }


    /**
     * Get the EClasses for the given set of RIDs.  Map keys will be
     * RID strings and values will be EClasses for those RIDs or
     * null if they can't be resolved.
     * @param rids The RIDs for which to get the EClasses.
     * @return The EClasses for the given RIDs, or null if rids is null.
     */
    public Map getEClassesFromRids(Collection rids) {
        if (rids == null) {
            // A null collection returns null, while an empty one returns an empty map.
            return null;
        }

        Map result = new HashMap();
        Iterator it = rids.iterator();
        while (it.hasNext()) {
            // Every element must be a String. Any other type throws ClassCastException, which is
            // not caught.
            String rid = (String)it.next();
            EClass eClass = null;
            try {
                // One failing rid does not stop the loop. Duplicate rids collapse to a single key.
                eClass = getEClassFromRid(rid);
                result.put(rid, eClass);
            }
            catch (RIDException e) {
                logger_.log(Level.FINE, "Unable to resolve EClass for " + rid, e);
                // Callers must use containsKey to tell a failed rid from an absent one.
                result.put(rid, null);
            }

        }
        return result;
    }

}
