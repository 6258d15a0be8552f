/*
 * Supplies shared option instances for importing into the active or the staging repository, with
 * DEFAULT referring to the same object as ACTIVE_REPOSITORY.
 */
package com.ibm.iis.xmeta.importexport;

/**
 * AssetImportClient options. Not Serializable.
 */

public class AssetImportClientOptions {
	
	public static final AssetImportClientOptions ACTIVE_REPOSITORY = new AssetImportClientOptions("ACTIVE");
	public static final AssetImportClientOptions STAGING_REPOSITORY = new AssetImportClientOptions("STAGING");
	public static final AssetImportClientOptions DEFAULT = ACTIVE_REPOSITORY;
	
	public AssetImportClientOptions(){}
	
	public AssetImportClientOptions(String repositoryType) {
	}
}
