package com.melreza.xmeta.util.id.impl.sequential;

import com.melreza.xmeta.util.id.IUniqueID;
import com.melreza.xmeta.util.id.RIDUtils;

/**
 * This is an in-memory sequential ID.  
 * 
 */
public class SequentialID implements IUniqueID
{
	/**
	 * The last sequence number produced - used for incrementing the sequence
	 * number.
	 */
	private static long lastSequenceNumber_ = 0;
	
	/**
	 * The unique Id, as a String.
	 */
	private final String uniqueID_;
	
	/**
	 * Constructor.
	 */
	public SequentialID()
	{
		// Each instance takes its number once, at construction, so the ID never changes
		// afterwards.
		uniqueID_ = Long.toString( getNextValue() );
	}

	/**
	 * Get the unique ID, which is the sequential number as a String.
	 * 
	 * @see com.melreza.xmeta.util.id.IUniqueID#getUniqueID()
	 */
	public String getUniqueID()
	{
		return uniqueID_;
	}

    /**
     * @see com.melreza.xmeta.util.id.IUniqueID#appendUniqueID(int, java.lang.StringBuilder, java.lang.String)
     */
    public void appendUniqueID( int maxChars, StringBuilder buf, String objHashCode )
    {
		// Appends the object hash and the unique id, separated by the RID component delimiter.
    	buf.append( objHashCode ).append( RIDUtils.RID_COMPONENT_DELIMITER ).append( uniqueID_ );
    }
    	
    /**
	 * @return the next value for the sequential number
	 */
	private static synchronized long getNextValue()
	{
		// Post-increment hands out the old value, so the first ID is "0", then "1", "2". The
		// counter is static and held only in memory, so the sequence starts at 0 again whenever
		// the class is loaded anew.
		return lastSequenceNumber_++;
	}
}
