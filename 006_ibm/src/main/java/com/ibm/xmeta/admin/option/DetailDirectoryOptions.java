/*
 * Combines the directory option with the detail flag, adding none of its own.
 */
package com.ibm.xmeta.admin.option;

public interface DetailDirectoryOptions extends DirectoryOptions, DetailOptions
{
}
