package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.importexport.AssetImportOptions;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

/**
 * Details about an import operation that has at least one import
 * option that requested details about the import to be saved.
 * This class provides access to one set of details.
 */
public interface IDataMgmtImportDetails
{
    /**
     * The handle uniquely identifying the imported document that can be
     * used to retrieve the import details given the handle will still
     * exist.
     * @return the handle from the document.
     */
    public String getHandle();
    
    /**
     * Gets user id used to connect to the server
     * @return the user who performed the import.
     */
    public String getUserName();
    
    /**
     * Indicates the time/date when the import operation was started.
     * @return a timestamp that indicates the time/date that the import operation was started.
     */
    public Date getTimeStamp();
    
    /**
     * The rids of seed objects in the document, if seed objects was specified on
     * the import call.
     * @return the seed rids specified by seedRids option.
     */
    public Collection getSeedObjectRids();
    
    /**
     * The rids of objects in the source document that were not imported
     * because they could not be resolved in the sandbox or in the
     * import document.
     * @return unresolved import rids, if any.
     */
    public Collection getUnresolvedLinkPointRids();
    
    /**
     * Gets the collected options used by the import operation. This is sometimes
     * different than the options request by the user. The options
     * used by the user can be calculated from the non-integrity options that were used.
     * @return The complete set of import flags and values.  The call returns null if none available.
     */
    public AssetImportOptions getImportoptions();
    
    /**
     * The asset closure rules used during run-time to perform
     * an export against the sandbox.
     * @return The runtime closure rules used.
     */
    public AssetClosureRules getRuntimeClosureRules();
    
    /**
     * The asset closure rules key registered on the server
     * the were used to perform the export.  If the closure
     * rules were modified during the run-time, the returned
     * value will have a different entitlement key.  For example,
     * the custom rules are differententitlement key would have
     * a different entitlement key than those for which no
     * custom closure rules were specified.
     * @return The registered closure rules key.
     */
    public AssetClosureRules getRegisteredClosureRulesKey();
    
    /**
     * The instance of the AssetClosureRuleVersionMap that used to get the version map.
     * @return A map of the individual rule instances used, indexed by their version.
     */
    public Map getRegisteredClosureRuleVeresionMap();
    
    /**
     * The XMeta kernel version in effect for that import.
     * @return The XMeta kernel version in effect during the export.
     */
    public String getXMetaVersion();
    
    /**
     * The asset import version in effect during the
     * import operation.
     * @return The asset import version in effect during the export operation.
     */
    public String getAssetImportVersion();
    
    /**
     * The information from the file's headers, which is needed for the raw
     * XMI case.
     * @return The details about the import that were collected.
     */
    public Map getDetailsMap();

}
