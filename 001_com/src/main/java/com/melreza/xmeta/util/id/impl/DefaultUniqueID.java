package com.melreza.xmeta.util.id.impl;

import com.melreza.xmeta.util.id.IUniqueID;
import com.melreza.xmeta.util.id.RIDUtils;

import java.util.Date;

/**
 * Default implementation of IUniqueID.
 *
 */
public class DefaultUniqueID implements IUniqueID {

    /**
     * String representation of the unique value.
     */
    private String uniqueID_;

    /**
     * Create the instance with a proper unique value.
     */
    public DefaultUniqueID() {
        // The ID is fixed at construction and reused by every append.
        uniqueID_ = createNewStringID();
    }

    /**
     * Create a new string which represents a unique value.
     * @return a String suitable for identifying objects created in this VM.
     */
    private static String createNewStringID() {
        // to ensure uniqueness we'll combine a timestamp, a thread
        // identifier, and a VM-scoped sequence number.  this is not
        // a 100% guarantee of total uniqueness across VM's!!!
        long time = new Date().getTime();
        // Thread hash codes can coincide, so the sequence number does the real separation within
        // this VM.
        int thread = Thread.currentThread().hashCode();
        long sequence = getNextSequence();

        // Time 255, thread hash 16 and sequence 1 give "ff.10.1". The two delimiters are part of
        // the RID's five.
        String ret = Long.toHexString(time) + '.' + Integer.toHexString(thread)
                + '.' + Long.toHexString(sequence);

        return ret;
    }

    /**
     * Next sequence. This value is used with the current time and the hash of
     * the creating thread for uniqueness. It is also synchronized so no two
     * threads will be given the same values.
     */
    private static long sequence_ = 0L;

    /**
     * @return a value which is unique to this instance of the VM.
     */
    private synchronized static long getNextSequence() {
        // Synchronized on the class, so each call gets a distinct value. The first value is 1.
        return ++sequence_;
    }

    /**
     * Get the string representation of this object's ID.
     * @return a String value representing this object's unique ID.
     */
    @Override
    public String getUniqueID() {
        return uniqueID_;
    }


    /**
     * Appends the object hash code, a delimiter and this object's unique ID
     * to the end of the given buffer.
     * @param maxChars Maximum amount of allowed characters to be appended.
     * @param buf Buffer to which this object's ID is appended.
     * @param objHashCode The object hash code for the object to which
     * this unique ID belongs.
     */
    @Override
    public void appendUniqueID(int maxChars, StringBuilder buf, String objHashCode) {
        // maxChars is not consulted. The full hash, delimiter and ID are always appended.
        buf.append(objHashCode);
        buf.append(RIDUtils.RID_COMPONENT_DELIMITER);
        buf.append(uniqueID_);

    }


}
