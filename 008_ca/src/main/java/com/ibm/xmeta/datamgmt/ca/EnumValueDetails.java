package com.ibm.xmeta.datamgmt.ca;

import java.io.Serializable;

/**
 * One value of an enumeration of valid values of a custom attribute:
 * its name, its value, its position and a description.
 */
public class EnumValueDetails implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name_ = null;
	private Object value_ = null;
	private int sequence_ = -1;
	private String description_ = null;

	/**
	 * @param name the name of the value
	 * @param value the value, of the data type of the custom attribute
	 */
	public EnumValueDetails(String name, Object value) {
		this.name_ = name;
		this.value_ = value;
	}

	public String getName() {
		return name_;
	}

	public Object getValue() {
		return value_;
	}

	/**
	 * @return the position of the value in the enumeration, -1 if not set
	 */
	public int getSequence() {
		return sequence_;
	}

	public void setSequence(int sequence) {
		this.sequence_ = sequence;
	}

	public String getDescription() {
		return description_;
	}

	public void setDescription(String description) {
		this.description_ = description;
	}
}
