/*
 * Options for a potential-target query: the model type to limit to (ALL by default) and whether
 * Rids are filtered (true by default). Both setters call checkImmutable before writing. The shared
 * DEFAULT is built by the two-argument constructor, which passes true to the base class.
 */
package com.ibm.xmeta.datamgmt;

import com.ibm.iis.xmeta.client.option.BaseOptions;

public class QueryPotentialAssetsOptions extends BaseOptions {

    private static final long serialVersionUID = -6480401586077417131L;

    private AssetModelType limitModel_ = AssetModelType.ALL;
    private boolean isFilterRids_ = true;

    public static final QueryPotentialAssetsOptions DEFAULT = new QueryPotentialAssetsOptions(
            AssetModelType.ALL, true);

    public QueryPotentialAssetsOptions() {
        super(false);
    }

    public QueryPotentialAssetsOptions(AssetModelType modelName, boolean filter) {
        super(true);
        limitModel_ = modelName;
        isFilterRids_ = filter;
    }

    public AssetModelType getLimitModel() {
        return limitModel_;
    }

    public boolean isFilterRids() {
        return isFilterRids_;
    }

    /**
     * checkImmutable runs before the write, so a rejected call leaves the field unchanged.
     */
    public void setLimitModel(AssetModelType modelName) {
        checkImmutable();
        limitModel_ = modelName;
    }

    public void setIsFilterRids(boolean filter) {
        checkImmutable();
        isFilterRids_ = filter;
    }
}
