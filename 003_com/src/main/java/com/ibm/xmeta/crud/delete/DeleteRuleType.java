package com.ibm.xmeta.crud.delete;

/**
 * Where a delete rule applies: on deleting the object that holds the reference, or on deleting the
 * object at the other end of it.
 */
public enum DeleteRuleType {
    DELETE,
    DELETE_ON_INVERSE
}
