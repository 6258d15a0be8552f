package com.melreza.xmeta.emf.util;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;

/**
 * XMetaBaseUtils is a class encapsulating constant names of classes and datatypes in 
 * the xmetabase package.
 */
public class XMetaBaseUtils {
  /**
   * Constant name for the XMetaText built-in datatype
   */
  public static final String TYPE_NAME_XMETA_TEXT = XMetaBasePackagePackage.eINSTANCE
								    .getXMetaText().getName(); 
  /**
   * Constant name for the XMetaRepositoryObject class
   */								  
  public static final String CLASS_NAME_XMETA_REPOSITORY_OBJECT = XMetaBasePackagePackage.
                                                  eINSTANCE.
                                                  getXMetaRepositoryObject().
                                                  getName(); 
  /*
   * Constant name for the XMetaFolder class
   */
  public static final String CLASS_NAME_XMETA_FOLDER = XMetaBasePackagePackage.eINSTANCE
                                                  .getXMetaFolder().getName();  
  /*
   * Constant name for the XMetaReference class
   */
  public static final String CLASS_NAME_XMETA_REFERENCE = XMetaBasePackagePackage.eINSTANCE
                                                  .getXMetaReference().getName();
}
