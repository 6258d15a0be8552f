/*
 * Contract for turning a model archive into physical model artifacts, with or without explicit
 * compiler options, reporting failures as PhysicalModelCompilerException.
 */
package com.ibm.xmeta.sdk.physicalmodel;

import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.IModelArchive;

public interface IPhysicalModelCompiler
{
  void generateArtifacts(IModelArchive archive)
      throws PhysicalModelCompilerException;

  void generateArtifacts(IModelArchive archive,
                         PhysicalModelCompilerOptions options)
      throws PhysicalModelCompilerException;
}
