/*
 * Supplies shared option instances for exporting from the active or the staging repository, with
 * DEFAULT referring to the same object as ACTIVE_REPOSITORY.
 */
package com.ibm.iis.xmeta.importexport;

/**
 * AssetExportClient options. Not Serializable.
 */

public class AssetExportClientOptions {
	
	public static final AssetExportClientOptions ACTIVE_REPOSITORY = new AssetExportClientOptions("ACTIVE");
	public static final AssetExportClientOptions STAGING_REPOSITORY = new AssetExportClientOptions("STAGING");
	public static final AssetExportClientOptions DEFAULT = ACTIVE_REPOSITORY;
	
	public AssetExportClientOptions(){}
	
	public AssetExportClientOptions(String repositoryType) {
	}
}
