package com.ibm.iis.xmeta.importexport;

import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.xmeta.model.XMetaIdentity.IdentityDefinition;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;

/**
 * Mutable options for identity matching. Nothing guards the setters, so any instance can be
 * changed after construction.
 */
public class IdentityMatchOptions {

    /**
     * This is one shared instance and its setters are not blocked, so callers must leave it
     * unchanged. Its values are the same as those from the no-argument constructor.
     */
    public static final IdentityMatchOptions DEFAULT= new IdentityMatchOptions(false);
    private boolean isClientCMS = false; 
    private boolean useLike = false; 
    private ProxyStrategy proxyStrategy = null; 
    private ProxyStrategyOptions proxyStrategyOptions = null;
    private boolean treatNullReferenceAsAsterisk = false; 
    /**
     * DEFAULT_MATCH leaves case sensitivity to feature-level settings. It stays in force unless a
     * constructor or setter that takes a case argument replaces it.
     */
    private MatchByCaseEnum matchByCase_ = MatchByCaseEnum.DEFAULT_MATCH;
    /**
     * Both this and the map below stay null unless the nine-argument constructor or their setters
     * supply them.
     */
    private Map<EClass, IdentityDefinition> overriddenIdDefs_ = null;
    private AttributeValueMap attributeValueMap_ = null;
    private boolean treatRidsAsNew_ = false;

    public IdentityMatchOptions() {}

    public IdentityMatchOptions(final boolean isClientCMS, final boolean useLike, final ProxyStrategy strategy, 
                        final ProxyStrategyOptions proxyOptions, final boolean treatNullReferenceAsAsterisk, 
                        final boolean caseInsensitiveMatch)
    {
        this.isClientCMS = isClientCMS;
        this.useLike = useLike;
        this.proxyStrategy = strategy;
        this.proxyStrategyOptions = proxyOptions;
        this.treatNullReferenceAsAsterisk = treatNullReferenceAsAsterisk;
        // This boolean form can only give CASE_INSENSITIVE_MATCH or CASE_SENSITIVE_MATCH, never
        // DEFAULT_MATCH. Passing false therefore forces case-sensitive matching instead of
        // deferring to metadata.
        if (caseInsensitiveMatch)
           matchByCase_ = MatchByCaseEnum.CASE_INSENSITIVE_MATCH;
        else
           matchByCase_ = MatchByCaseEnum.CASE_SENSITIVE_MATCH;
    }
    
    public IdentityMatchOptions(final boolean isClientCMS, final boolean useLike, final ProxyStrategy strategy, 
                        final ProxyStrategyOptions proxyOptions, final boolean treatNullReferenceAsAsterisk, 
                        final MatchByCaseEnum matchByCase)
    {
        this.isClientCMS = isClientCMS;
        this.useLike = useLike;
        this.proxyStrategy = strategy;
        this.proxyStrategyOptions = proxyOptions;
        this.treatNullReferenceAsAsterisk = treatNullReferenceAsAsterisk;
        // The value is stored as given, including null. With null, isCaseInsensitiveMatch returns
        // false.
        matchByCase_ = matchByCase;
    }
    
    public IdentityMatchOptions(final boolean isClientCMS, final boolean useLike, final ProxyStrategy strategy, 
                        final ProxyStrategyOptions proxyOptions, final boolean treatNullReferenceAsAsterisk, 
                        final MatchByCaseEnum matchByCase, final Map<EClass, IdentityDefinition> overriddenIdDefs,
                        final AttributeValueMap map, final boolean treatRidsAsNew)
    {
        this.isClientCMS = isClientCMS;
        this.useLike = useLike;
        this.proxyStrategy = strategy;
        this.proxyStrategyOptions = proxyOptions;
        this.treatNullReferenceAsAsterisk = treatNullReferenceAsAsterisk;
        matchByCase_ = matchByCase;
        overriddenIdDefs_ = overriddenIdDefs;
        attributeValueMap_ = map;
        treatRidsAsNew_ = treatRidsAsNew;
    }
    
    /**
     * This constructor does not touch case matching, so matchByCase_ stays DEFAULT_MATCH.
     */
    public IdentityMatchOptions(final boolean isClientCMS, final boolean useLike, final ProxyStrategy strategy, 
                final ProxyStrategyOptions proxyOptions, final boolean treatNullReferenceAsAsterisk)
    {
        this.isClientCMS = isClientCMS;
        this.useLike = useLike;
        this.proxyStrategy = strategy;
        this.proxyStrategyOptions = proxyOptions;
        this.treatNullReferenceAsAsterisk = treatNullReferenceAsAsterisk;
    }
    
    /**
     * Only the client flag is set here; every other field keeps its declared default.
     */
    public IdentityMatchOptions(boolean isClientCMS) {
        this.isClientCMS = isClientCMS;
    }

    /**
     * Get proxy merge options to use when merging identity field value matches
     * to duplicate proxies.
     * 
     * @return ProxyStrategyOptions to use when merging identity field value matches
     *         to duplicate proxies.
     */
    public ProxyStrategyOptions getProxyStrategyOptions() {
        return proxyStrategyOptions;
    }
    
    /**
     * Set proxy strategy options to use when merging identity field value matches
     * to duplicate proxies.
     * 
     * @param proxyStrategyOptions ProxyStrategyOptions to use when merging identity field value matches
     *                             to duplicate proxies.
     */
    public void setProxyStrategyOptions(ProxyStrategyOptions proxyStrategyOptions) {
        this.proxyStrategyOptions = proxyStrategyOptions;
    }
    
    /**
     * Set whether CMS wants callbacks
     * @param isClientCMS
     */
    public void setClientCMS(boolean isClientCMS) {
        this.isClientCMS = isClientCMS;
    }
    
    /**
     * Return true if CMS is requesting callbacks
     * @return
     */
    public boolean isClientCMS() {
        return isClientCMS;
    }
    
    /**
     * Returns the proxy strategy to use during the matching operation.
     * 
     * @return the proxy strategy, if set to null, we ignore the identity matching
     */
    public ProxyStrategy getProxyStrategy() {
        return proxyStrategy;
    }
    
    /**
     * Sets the proxy strategy to use during the matching operation.
     * 
     * @param proxyStrategy the proxy strategy
     */
    public void setProxyStrategy(ProxyStrategy proxyStrategy) {
        this.proxyStrategy = proxyStrategy;
    }
    
    /**
     * If the LIKE operator should be used when fetching for matching.
     */
    public boolean isUse_like() {
        return useLike;
    }
    
    public void setUse_like(boolean use_like) {
        this.useLike = use_like;
    }    
    
    /**
     * If objects should be only matched on the base of null identity reference, rather than on 
     * identity including this reference. 
     */
    public boolean isTreatNullReferenceAsAsterisk() {
        return treatNullReferenceAsAsterisk;
    }
    
    public void setTreatNullReferenceAsAsterisk(boolean treatNullReferenceAsAsterisk) {
        this.treatNullReferenceAsAsterisk = treatNullReferenceAsAsterisk;
    }

    /**
     * Get value of case sensitive match flag. If true, matching should be case insensitive.
     * See also getMatchByCase().
     * 
     * @return value of case sensitive match flag. If true, matching should be case insensitive.
     */
    public boolean isCaseInsensitiveMatch() {
        // This returns false for both DEFAULT_MATCH and CASE_SENSITIVE_MATCH. Use getMatchByCase
        // when the two must be told apart.
        if (matchByCase_ == MatchByCaseEnum.CASE_INSENSITIVE_MATCH)
           return true;
        else
           return false;
    }
    
    /**
     * Set valued of case sensitive match flag. If true, matching should be case insensitive.
     * See also setMatchByCase(MatchByCaseEnum).
     * 
     * @param caseInsensitiveMatch value of case sensitive match flag. If true, matching should be 
     *                             case insensitive.
     */
    public void setCaseInsensitiveMatch(boolean caseInsensitiveMatch) {
        // Passing false selects CASE_SENSITIVE_MATCH, not DEFAULT_MATCH. Only setMatchByCase can
        // return the option to DEFAULT_MATCH.
        if (caseInsensitiveMatch)
           matchByCase_ = MatchByCaseEnum.CASE_INSENSITIVE_MATCH;
        else
           matchByCase_ = MatchByCaseEnum.CASE_SENSITIVE_MATCH;
    }
    
    /**
     * Returns the MatchByCaseEnum to use during id. Matching. This method 
     * disregards the EMF metadata that has been annotated for a feature or
     * the return value from the model.isCaseSensitiveIndexFeature method,
     * if this setting is not set to MatchByCaseEnum.DEFAULT_MATCH. Possible
     * values are DEFAULT_MATCH, CASE_SENSITIVE_MATCH and CASE_INSENSITIVE_MATCH.
     * @return the MatchByCaseEnum.
     */
    public MatchByCaseEnum getMatchByCase() {
       return matchByCase_;
    }
    
    /**
     * Sets the MatchByCaseEnum to use during id. Matching. This method 
     * disregards the EMF metadata that has been annotated for a feature or
     * the return value from the model.isCaseSensitiveIndexFeature method,
     * if this setting is not set to MatchByCaseEnum.DEFAULT_MATCH. Possible
     * values are DEFAULT_MATCH, CASE_SENSITIVE_MATCH and CASE_INSENSITIVE_MATCH.
     * 
     * @param matchByCase MatchByCaseEnum to use for id. matching
     */
    public void setMatchByCase(MatchByCaseEnum matchByCase) {
       this.matchByCase_ = matchByCase;
    }
    
    /**
     * Gets the map of overridden identity definitions
     * 
     * @return map of overridden identity definitions
     */
    public Map<EClass, IdentityDefinition> getOverriddenIdentityDefinitions() {
       return overriddenIdDefs_;
    }
    
    /**
     * Sets the map of overridden identity definitions
     * 
     * @param overriddenIdDefs - map of overridden identity definitions
     */
    public void setOverriddenIdentityDefinitions(Map<EClass, IdentityDefinition> overriddenIdDefs) {
       overriddenIdDefs_ = overriddenIdDefs;
    }
    
    /**
     * Gets the attribute value map
     * 
     * @return attribute value map
     */
    public AttributeValueMap getAttributeValueMap() {
       return attributeValueMap_;
    }
    
    /**
     * Sets the attribute value map
     * 
     * @param map - attribute value map
     */
    public void setAttributeValueMap(AttributeValueMap map) {
       attributeValueMap_ = map;
    }
    
    /**
     * Gets whether matched Rids should be tracked as modified or created.
     * 
     * @return value of treat matched Rids as created or modified
     */
    public boolean isTreatRidsAsNew() {
       return treatRidsAsNew_;
    }
    
    public void setTreatRidsAsNew(boolean treatRidsAsNew) {
       treatRidsAsNew_ = treatRidsAsNew;
    }
}
