/*
 * Attribute mapping info; it adds no members beyond IFeatureInfo's column name.
 */
package com.ibm.xmeta.pm.orm.mapping;

public interface IAttributeInfo extends IFeatureInfo {
}
