package com.ibm.iis.xmeta.client.option;

/**
 * The update of an attribute: only the new value, in its serializable form.
 */
public class AttributeUpdate extends AbstractFeatureUpdate {

	private static final long serialVersionUID = 3867140245398016711L;

	public AttributeUpdate(Object newValue) {
		super(newValue, null, null, false);
	}
}
