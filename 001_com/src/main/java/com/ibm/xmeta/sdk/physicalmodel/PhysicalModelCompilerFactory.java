/*
 * Static factory that returns a new DefaultPhysicalModelCompiler per call; the private constructor
 * blocks instantiation.
 */
package com.ibm.xmeta.sdk.physicalmodel;

import com.ibm.xmeta.sdk.physicalmodel.impl.DefaultPhysicalModelCompiler;

public class PhysicalModelCompilerFactory
{
  private PhysicalModelCompilerFactory()
  {
    super();
  }
  
  public static IPhysicalModelCompiler createPhysicalModelCompiler()
  {
    return new DefaultPhysicalModelCompiler();
  }

}
