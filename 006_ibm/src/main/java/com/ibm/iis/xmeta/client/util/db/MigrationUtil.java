/*
 * Builds a registry by creating a deployer from three configuration file names and running one
 * deployment with a fixed deploy type.
 */
package com.ibm.iis.xmeta.client.util.db;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.migration.MigrationDeployTypes;
import com.ibm.xmeta.migration.MigrationDeployer;

public class MigrationUtil {

	public static void buildMonetModelRegistry(String ojbConf, String xmetaConf, String dbPropertiesFileName)
		throws InvalidUsageException, ServiceException
	{
		
		MigrationDeployer migrationDeployer = new MigrationDeployer(ojbConf, xmetaConf, dbPropertiesFileName);
		// The deploy type cannot be chosen by the caller, and any exception from the deployer
		// propagates unchanged.
		migrationDeployer.deploy(MigrationDeployTypes.ORIGINALPREMONETDB);
	}
}
