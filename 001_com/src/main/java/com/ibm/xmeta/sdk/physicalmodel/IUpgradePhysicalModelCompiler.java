package com.ibm.xmeta.sdk.physicalmodel;

import com.ibm.xmeta.exception.PhysicalModelCompilerException;
import com.ibm.xmeta.sdk.common.IModelArchive;

/**
 * Physical model upgrade compiler interface
 */
public interface IUpgradePhysicalModelCompiler
{
	/**
	 * Generate upgrade artifacts 
	 * @param archive
	 * @throws PhysicalModelCompilerException
	 */
  void generateArtifacts(IModelArchive archive)
      throws PhysicalModelCompilerException;

  /**
   * Generate artifacts 
   * @param archive - model archive
   * @param options - Compiler options 
   * @throws PhysicalModelCompilerException
   */
  void generateArtifacts(IModelArchive archive, PhysicalModelCompilerOptions options)
      throws PhysicalModelCompilerException;
}
