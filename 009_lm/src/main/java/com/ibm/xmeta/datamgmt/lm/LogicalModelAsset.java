package com.ibm.xmeta.datamgmt.lm;

/**
 * 
 * Identifies the Logical Model asset types.
 * 
 */
public enum LogicalModelAsset
{
  /** identifies a Logical Model asset */
  LogicalModel,
  /** identifies an Entity asset */
  Entity,
  /** identifies a Relationship asset */
  Relationship,
  /** identifies a Generalization asset */
  Generalization,
  /** identifies a Domain asset */
  Domain,
  /** identifies a Subject Area asset */
  SubjectArea,
  /** identifies an Diagram in a Logical Model asset */
  LogicalModelDiagram,
  /** identifies an Diagram in a Subject Area asset */
  SubjectAreaDiagram;
}
