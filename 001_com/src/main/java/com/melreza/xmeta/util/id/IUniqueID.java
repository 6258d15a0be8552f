package com.melreza.xmeta.util.id;

/**
 * Interface for accessing the Unique ID assigned to an object.
 *
 */
public interface IUniqueID {
    /**
     * Get the unique ID.
     * @return the unique ID.  This will be a string value which represents
     * the ID in string format.
     */
    public String getUniqueID();

    /**
     * Appends the unique ID to the end of the given string builder.  This
     * appends only the minimum amount of data necessary to represent
     * this object's unique ID in addition to that of the object's
     * hash code.  This will allow the existing hash code for the object
     * to be used.
     *
     * @param maxChars The maximum amount of characters to be added to the buffer.
     * @param buf Buffer to which this object's unique ID value is appended.
     * @param objHashCode The object hash code for the object to which this
     * unique ID belongs.
     */
    public void appendUniqueID(int maxChars, StringBuilder buf, String objHashCode);

}
