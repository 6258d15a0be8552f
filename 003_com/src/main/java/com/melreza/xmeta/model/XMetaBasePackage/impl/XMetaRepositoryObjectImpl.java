package com.melreza.xmeta.model.XMetaBasePackage.impl;

import com.melreza.xmeta.model.XMetaBasePackage.XMetaRepositoryObject;

/**
 * Adds no state or behaviour to the base implementation. It exists so instances also implement the
 * com.melreza interface.
 */
public class XMetaRepositoryObjectImpl extends com.ibm.xmeta.model.XMetaBase.impl.XMetaRepositoryObjectImpl implements XMetaRepositoryObject {
}
