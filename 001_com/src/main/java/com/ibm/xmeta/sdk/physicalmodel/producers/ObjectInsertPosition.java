package com.ibm.xmeta.sdk.physicalmodel.producers;

/**
 * This class contains an object and the location of a character
 * in the result string. We need to insert the object into the result
 * string in the specified location.
 */
class ObjectInsertPosition
	implements Comparable {
	
	public Object object;
	public int location;
	
	public ObjectInsertPosition(Object object, int location) {
		super();
		this.object = object;
		this.location = location;
	}
	
	/**
	 * Orders by descending location. Two entries with equal locations compare equal, so a TreeSet
	 * keeps only the first.
	 */
	public int compareTo(Object o) {
		if (o instanceof ObjectInsertPosition) {
			return ((ObjectInsertPosition)o).location - location;
		} else {
			return -1;
		}
	}
}
