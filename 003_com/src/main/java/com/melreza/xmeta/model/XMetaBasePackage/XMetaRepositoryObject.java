package com.melreza.xmeta.model.XMetaBasePackage;

/**
 * Adds no members to the base XMetaRepositoryObject. It only places the type in the com.melreza
 * package.
 */
public interface XMetaRepositoryObject extends com.ibm.xmeta.model.XMetaBase.XMetaRepositoryObject {
}
