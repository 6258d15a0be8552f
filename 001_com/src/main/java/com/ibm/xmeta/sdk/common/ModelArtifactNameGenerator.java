package com.ibm.xmeta.sdk.common;

/**
 * The helper class to generate the name for model artifacts. 
 * 
 */
public class ModelArtifactNameGenerator {

	/**
	 * Returns the name of the dependency model artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getDependencyName(String baseName) {
		// Names are a fixed prefix plus baseName, joined by string concatenation: "m1" gives
		// "xmeta_system_model_dep_ecore_m1", and null gives "xmeta_system_model_dep_ecore_null"
		// without an exception. Keep the prefixes distinct so different artifact kinds for one
		// model never collide.
		return "xmeta_system_model_dep_ecore_" + baseName;
	}

	/**
	 * Returns the name of the original dependency model artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getOriginalDependencyName(String baseName) {
		return "xmeta_system_org_model_dep_" + baseName;
	}

	/**
	 * Returns the name of the dependency model API artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getDependencyApiName(String baseName) {
		return "xmeta_system_model_dep_api_" + baseName;
	}

	/**
	 * Returns the name of the dependency model persistent model API artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getDependencyXmetagenJarName(String baseName) {
		return "xmeta_system_persistent_model_dep_api_" + baseName;
	}

	/**
	 * Returns the name of the xmeta identity model artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getIdentityName(String baseName) {
		return "xmeta_identity_" + baseName;
	}

	/**
	 * Returns the name of the xmeta identity annotation model artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getAnnotationIdentityName(String baseName) {
		return "xmeta_annotation_identity_" + baseName;
	}

	/**
	 * Returns the name of the xmeta asset closure model artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getAssetClosureName(String baseName) {
		return "xmeta_asset_closure_" + baseName;
	}

	/**
	 * Returns the name of the xmeta asset closure model artifact for the
	 * default package.
	 * 
	 * @return the model artifact name
	 */
	public static final String getDefaultAssetClosureName() {
		// Yields "xmeta_asset_closure_default", the same name getAssetClosureName returns for a
		// package called "default".
		return getAssetClosureName("default");
	}

	/**
	 * Returns the name of the xmeta asset closure annotation model artifact.
	 * 
	 * @param baseName
	 *            the base name
	 * @return the model artifact name
	 */
	public static final String getAnnotationAssetClosureName(String baseName) {
		return "xmeta_annotation_asset_closure_"
				+ baseName;
	}

	/**
	 * Returns the name of the generated XMetaGen OJB configuration artifact.
	 * 
	 * @param dbType
	 *            the database type
	 * @return the model artifact name
	 */
	public static final String getOjbConfigXmlName(DatabaseType dbType) {
		// dbType.toString() is called explicitly, so unlike the baseName methods, a null dbType
		// throws NullPointerException.
		return "xmeta_system_ojb_config_" + dbType.toString();
	}

	/**
	 * Return the name of generated physical SQL scripts.
	 * 
	 * @param dbType
	 *            the database type
	 * @param sqlType
	 *            the SQL script type
	 * @return the model artifact name
	 */
	public static final String getSqlScriptName(DatabaseType dbType,
			SQLScriptType sqlType) {
		// The form is "xmeta_system_sql_<db>_<sql type>", with each part taken from toString; a
		// null argument throws NullPointerException.
		return "xmeta_system_sql_" + dbType.toString()
				+ "_" + sqlType.toString();
	}

	/**
	 * Return the name of generated SQL scripts for deployment script.
	 * 
	 * @param dbType
	 *            the database type
	 * @param sqlType
	 *            the SQL script type
	 * @return the model artifact name
	 */
	public static final String getSqlDeploymentScriptName(DatabaseType dbType,
			SQLScriptType sqlType) {
		// The "dpl" prefix keeps deployment scripts apart from the plain scripts of
		// getSqlScriptName for the same database and script type.
		return "xmeta_system_dpl_sql_" + dbType.toString()
				+ "_" + sqlType.toString();
	}
}
