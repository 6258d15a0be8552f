package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.IValueReadOnlySandboxClient;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Utility class used to locate EMF models that have been registered with
 * XMeta under a different NsURI
 */
public class ModelNsUriMap {

    /** Prefix of sandbox settings that map model NsURIs to locally computed NsURIs */
    public static final String MODEL_NSURI_MAP_KEY = "com.ibm.iis.xmeta.nsuri.map.";

    /** The NsURI that the EMF XMeta Link Point model registers */
    public static final String LINKPOINT_MODEL_NSURI =
            "http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore";

    /**
     * Cached for a name with no setting, so the sandbox is not asked again; getMappedNsUri turns
     * it back into null.
     */
    public static final String NO_MAPPING = "<NONE>";

    private final static Logger logger_ = Logger.getLogger(ModelNsUriMap.class.getName());

    /**
     * Fixed mappings that apply to every repository and are checked before the per-repository
     * cache; the map cannot be modified.
     */
    public static final Map<String, String> BASE_MAPPINGS;
    static {
        Map<String, String> map = new HashMap<String, String>(4);
        map.put("http:///com/melreza/xmeta/model/3/XMetaBasePackage.ecore", XMetaBasePackage.eINSTANCE.getNsURI());
        map.put("http:///com/melreza/xmeta/model/1/XMetaIdentity.ecore", XMetaIdentityPackage.eINSTANCE.getNsURI());
        map.put("http:///com/melreza/xmeta/model/2/XMetaModelUpgrade.ecore", XMetaModelUpgradePackage.eINSTANCE.getNsURI());
        map.put("http:///com/ibm/xmeta/model/XMetaLinkPointElements.ecore", LINKPOINT_MODEL_NSURI);

        BASE_MAPPINGS = Collections.unmodifiableMap(map);
    }

    // A single map from repository name to the mapping of non-base mappings
    private static Map<String, ModelNsUriMap> instances_ = new HashMap<String, ModelNsUriMap>();


    // ////////////////
    //
    // Instance fields
    //
    // ////////////////
    private String repositoryName_;
    private Map<String, String> nsUriMap_ = null;

    // ////////////////
    //
    // Constructors and factory methods
    //
    // ////////////////

    private ModelNsUriMap (String repositoryName) {
        repositoryName_ = repositoryName;
    }


    /**
     * One instance per repository name. Locking on the class means two callers never get different
     * instances for the same name.
     */
    public static synchronized ModelNsUriMap getInstance (String repositoryName) {
        ModelNsUriMap map = instances_.get(repositoryName);
        if (map == null) {
            map = new ModelNsUriMap(repositoryName);
            instances_.put(repositoryName, map);
        }
        return map;
    }


    // ////////////////
    //
    // Public API
    //
    // ////////////////

    /** @return mapped namespace URI or null if no mapping */
    public String getMappedNsUri (IValueReadOnlySandboxClient client, String nsUri)
            throws ServiceException
    {
        if (nsUri == null || nsUri.length() == 0)
            return null;

        // Cached hit, including the NO_MAPPING marker for names already known to have no setting.
        String ret = getMapping(nsUri);
        if (ret != null)
            return (NO_MAPPING.equals(ret)) ? null : ret;

        // Check the sandbox settings and validate the setting if found
        ret = client.getSetting(MODEL_NSURI_MAP_KEY + nsUri);
        if (ret != null) {
            try {
                // A target that is not a registered model is itself looked up as a key, so chains
                // resolve to their end. If the chain ends without a setting, the result is null
                // and is cached as NO_MAPPING.
                if (! client.isModelRegistered(ret))
                    ret = getMappedNsUri(client, ret);
            } catch (InvalidUsageException ex) {
                String msg = "Error checking '" + ret + "' for model " + nsUri;
                logger_.log(Level.SEVERE, msg, ex);
                // Both checked exceptions become a ServiceException; the original cause goes only
                // to the log.
                throw new ServiceException(msg);
            } catch (DataAccessException ex) {
                String msg = "Error checking '" + ret + "' for model " + nsUri;
                logger_.log(Level.SEVERE, msg, ex);
                throw new ServiceException(msg);
            }
        }

        // Save the mapping so next time it is quick
        putMapping(nsUri, (ret == null) ? NO_MAPPING : ret);

        return ret;
    }


    // ////////////////
    //
    // Helper methods
    //
    // ////////////////

    /** @return mapping or null */
    private synchronized String getMapping (String nsUri) {
        // Base mappings win over cached ones. The cache stays null until the first putMapping.
        String ret = BASE_MAPPINGS.get(nsUri);
        if (ret == null && nsUriMap_ != null)
            ret = nsUriMap_.get(nsUri);

        return ret;
    }


    /**
     * The lookup and the store lock separately, so two threads can resolve the same name at once.
     * An identical second value is harmless; a different one is logged, and the last value wins.
     */
    private synchronized void putMapping (String nsUri, String mapped) {
        if (nsUriMap_ == null) {
            nsUriMap_ = new HashMap<String, String>();
        }
        String prev = nsUriMap_.put(nsUri, mapped);

        if (prev != null && ! prev.equals(mapped)) {
            logger_.warning("Multiple NS URI mappings for '" + nsUri +
                            "' (" + prev + ", " + mapped + ") for repository " + repositoryName_);
        } else {
            if (logger_.isLoggable(Level.FINE))
                logger_.fine(nsUri + " mapped to " + mapped);
        }
    }    
}
