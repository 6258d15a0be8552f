package com.ibm.xmeta.datamgmt.cm;

/**
 * BusinessIntelligenceAsset. Defines an enumeration of business intelligence asset types.
 * 
 */
public enum BusinessIntelligenceAsset {
    /**
     * Constant order fixes the ordinal values, so inserting a constant shifts the later ones.
     */
    BIModel, BICollection, Cube, BIReport, BIReportSection
}
