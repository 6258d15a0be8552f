/*
 * Adds a target repository to the DDL options, given either as a saved connection name or as
 * targetDbfile connection properties; both are marked required and each names the other in xor.
 */
package com.ibm.xmeta.admin.option;

import com.ibm.xmeta.admin.Arg;

import java.util.Properties;

public interface TargetRepositoryOptions extends DDLOptions
{
    @Arg(name = "targetRepository", desc = "Name of saved connection for the target repository", xor = "targetDbfile", required = true)
    String getTargetRepository();

    @Arg(name = "targetDbfile", desc = "Database connection properties for the target repository", xor = "targetRepository", includeDebugString = false, required = true)
    Properties getTargetJdbcProperties();
}
