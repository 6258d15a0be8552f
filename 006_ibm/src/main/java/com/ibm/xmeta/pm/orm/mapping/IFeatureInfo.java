/*
 * Column name lookup shared by attribute and reference mapping info.
 */
package com.ibm.xmeta.pm.orm.mapping;

public interface IFeatureInfo {
    String getColumnName();
}
