package com.ibm.xmeta.datamgmt.impl;

/**
 * An Enum for the various data mgmt operations. When the errors and throw exception are being
 * drafted, this should be used to generate the error msgs depending upon the operation being done.
 * 
 */
public enum Operation
{
  /** The QUERY operation. */
  QUERY_OPERATION,
  /** The DELETE operation. */
  DELETE_OPERATION,
  /** The EXPORT operation. */
  EXPORT_OPERATION,
  /** The IMPORT operation. */
  IMPORT_OPERATION,
  /** The CREATE/UPDATE operation. */
  CREATE_UPDATE_OPERATION;
}
