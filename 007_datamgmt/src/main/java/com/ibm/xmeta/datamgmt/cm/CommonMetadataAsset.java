package com.ibm.xmeta.datamgmt.cm;

/**
 * CommonMetadataAsset. Defines an enumeration of common meta data asset types.
 * 
 */
public enum CommonMetadataAsset {
    /**
     * The constant names are the asset type names; reordering them changes the ordinal values.
     */
    Host, Database, DatabaseSchema, DatabaseTable, DataFileStructure, StoredProcedure, DataFile, DataItemDefinition, DatabaseConnection, DataFileConnection, DatabaseDomain, PhysicalDataModel, DesignTable, DesignProcedure, PhysicalDomain
}
