package com.ibm.iis.xmeta.client.option;

import java.io.Serializable;
import java.util.List;

/**
 * The update of one feature, as sent to the server by the update-by-rid operations: a new value,
 * or for references held in an intermediate table, the values added and removed.
 */
public interface IFeatureUpdate extends Serializable {

	Object getNewValue();

	List<Object> getValuesAdded();

	List<Object> getValuesRemoved();

	/**
	 * @return whether all existing values are removed before the added ones are stored
	 */
	boolean isClearRequired();

	/**
	 * @return whether the feature is a reference stored in an intermediate table
	 */
	boolean isIntermediateTableFeature();
}
