package com.ibm.xmeta.sdk.common;

/**
 * This factory class is for creating the internal model artifacts.
 * 
 */
public class InternalModelArtifactFactory {

	/**
	 * Private constructor
	 */
	private InternalModelArtifactFactory() {}

	/**
	 * Returns a model artifact containing the content of xmetagen jar
	 * 
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createModelXmetagenJar(byte[] content) {
		// Internal artifacts get a null local file name; only the fixed artifact name and the
		// content are supplied.
		return new ModelArtifact(
				"xmeta_system_persistent_model_api", null,
				content);
	}

	/**
	 * Returns a model artifact containing the content of source of xmetagen jar
	 * 
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createModelXmetagenSrcJar(byte[] content) {
		return new ModelArtifact(
				"xmeta_system_persistent_model_api_src", null,
				content);
	}

	/**
	 * Returns a model artifact containing the content of physical model xml
	 * 
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createPhysicalModelXml(byte[] content) {
		return new ModelArtifact("xmeta_system_physical_model",
				null, content);
	}

	/**
	 * Returns a model artifact containing the content of upgrade updated physical model xml
	 * 
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createUpgradePhysicalModelXml(byte[] content) {
		// The upgrade physical model has its own name, so it can sit beside the one from
		// createPhysicalModelXml.
		return new ModelArtifact(
				"xmeta_system_upg_physical_model", null, content);
	}

	/**
	 * Returns a model artifact containing the content of intermediate xmetagen xml            
	 * 
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createIntermediateXmetagenXml(byte[] content) {
		// The intermediate file is named "xmeta_system_ojb_config_base". This keeps it apart from
		// the per-database files that createModelXmetagenXml names with the database type.
		return new ModelArtifact(
				"xmeta_system_ojb_config_base", null,
				content);
	}

	/**
	 * Returns a model artifact containing the content of final xmetagen xml         
	 * 
	 * @param dbType
	 *            the database type
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createModelXmetagenXml(
			DatabaseType dbType, byte[] content) {
		// There is one artifact per database type: the name is "xmeta_system_ojb_config_" followed
		// by dbType.toString(), so a null dbType fails here.
		return new ModelArtifact(ModelArtifactNameGenerator
				.getOjbConfigXmlName(dbType), null, content);
	}

	/**
	 * Returns a model artifact containing the content of dependency list xml  
	 * 
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createDependencyListXml(byte[] content) {
		return new ModelArtifact(
				"xmeta_system_dep_list", null, content);
	}

	/**
	 * Returns a model artifact containing the content of SQL scripts.
	 * 
	 * @param dbType
	 *            the database type
	 * @param sqlType
	 *            the SQL script type
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createSqlScript(DatabaseType dbType,
			SQLScriptType sqlType, byte[] content) {
		// Named "xmeta_system_sql_<db>_<script type>". The deployment variant below uses the
		// "xmeta_system_dpl_sql_" prefix, so both can exist for the same pair.
		return new ModelArtifact(ModelArtifactNameGenerator.getSqlScriptName(
				dbType, sqlType), null, content);
	}

	/**
	 * Returns a model artifact containing the content of deployment SQL 
	 * scripts.
	 * 
	 * @param dbType
	 *            the database type
	 * @param sqlType
	 *            the SQL script type
	 * @param content
	 *            the data
	 * @return a model artifact
	 */
	public static final ModelArtifact createSqlDeploymentScript(
			DatabaseType dbType, SQLScriptType sqlType, byte[] content) {
		return new ModelArtifact(ModelArtifactNameGenerator
				.getSqlDeploymentScriptName(dbType, sqlType), null, content);
	}

	/**
	 * Returns a model artifact containing miscellaneous files
	 * 
	 * @param nsUri
	 *            the namespace uri or package name
	 * @param artifactName
	 *            the artifact name
	 * @param fileType
	 *            the model file type
	 * @param contentType
	 *            the model content type
	 * @param desc
	 *            the description
	 * @param artifactFileName
	 *            the local file name
	 * @param data
	 *            binary content of the file
	 * @return a model artifact handler
	 */
	public static final ModelArtifact createModelArtifact(String nsUri,
			String artifactName, String fileType, String contentType,
			String desc, String artifactFileName, byte[] data) {
		// Unlike the other methods, this one passes every descriptive field through as given,
		// including the namespace URI, which may also be a package name.
		return new ModelArtifact(nsUri, artifactName, fileType, contentType,
				desc, artifactFileName, data);
	}
}
