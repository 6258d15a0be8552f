package com.ibm.xmeta.util.serialization.impl.ser;

import com.ibm.xmeta.util.serialization.impl.MapToInt;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.util.Date;

/**
 * The visitor that writes long value to output byte buffer for each visited (mapped) 
 * object representing java.util.Date instance.
 * 
 */
class DatesEntryVisitor implements MapToInt.IEntryVisitor<Date> {

	private byte[] buffer_;
	
	/**
	 * Default constructor.
	 * @param buf the buffer where each date will be written according to its mapped index.
	 */
	public DatesEntryVisitor(byte[] buf) {
		// The buffer is not copied. Dates are written straight into the caller's array, which must
		// be large enough for the highest mapped value.
		buffer_ = buf;
	}
	
	@Override
	public void processEntry(MapToInt.Entry<Date> entry) {
		Date d = entry.getObject();
		// Each mapped value takes an 8-byte slot, with the long placed 4 bytes before the slot's
		// end. Value 1 writes at offset 4 and value 2 at offset 12. Mapped values are therefore
		// expected to start at 1.
		int idx = (entry.getValue() * 8) - 4;
		// Stored as milliseconds since the epoch.
		SerializerUtil.writeLong(buffer_, idx, d.getTime());
	}
}
