/*
 * Combines the value and file options with the tables schema option, adding nothing.
 */
package com.ibm.xmeta.admin.option;

public interface ValueFileSchemaOptions extends ValueFileOptions, TableSchemaOptions
{
}
