package com.ibm.iis.xmeta.importexport;

import java.io.Serializable;

/**
 * A class which defines the specification to be used in determining the 
 * set of members to be put into an output asset.
 * 
 * Subclasses include:
 * - ModelDrivenClosureStrategy defines closure based on nav annotations in the model.
 * - RuleDrivenClosureStrategy specifies a set of closure rules based on
 * 	 the type of the asset.
 * - SeedsOnlyClosureStrategy restricts the asset to the seed objects.
 */
public abstract class AssetClosureStrategy implements Serializable {

	/**
	 * Fixed so previously serialized subclass instances still deserialize; changing it makes those
	 * streams unreadable.
	 */
	private static final long serialVersionUID = 4283336344527160717L;

}
