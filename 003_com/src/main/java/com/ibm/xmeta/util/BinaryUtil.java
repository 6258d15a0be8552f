package com.ibm.xmeta.util;

/**
 * Utilities for dealing with binary data
 */
public final class BinaryUtil {
	/**
	 * Not instantiable; every member is static.
	 */
	private BinaryUtil() {
	}
	public static final char[] CHARS32 = {
		'0','1','2','3','4','5','6','7','8','9',
		'a','b','c','d','e','f','g','h','i','j',
		'k','l','m','n','o','p','q','r','s','t',
		'u','v'
	};
	
	/**
	 * Convert a sequence of bytes to a sequence of five-bit encoded chars,
	 * appending at most maxChars chars to buf. A '.' is written at char
	 * positions 9, 17 and 24 instead of an encoded char.
	 */
	public static void append5BitChars( int maxChars, byte[] bytes, StringBuilder buf ) {
		int pos=0;
		// bit offset of the next five bits within the current byte
		int offset=0;
		int clen = 0;
		// Periods count toward maxChars. Output can be shorter once every byte is used.
		while( clen<maxChars && pos<bytes.length ) {
			// auto-insert periods at char pos 9, 17, and 24
			if( clen==9 || clen==17 || clen==24 ) {
				buf.append('.');
				clen++;
				continue;
			}
			int c32=0;
			// Offset 0 is the high bit of the byte. Offsets 0 to 2 fit in one byte, 3 ends at its
			// low bit, and 4 to 7 take the rest from the high bits of the next byte. Past the last
			// byte, those bits are filled with zeros.
			switch( offset ) {
				case 3: // the five bits end at the byte boundary
					c32 = (bytes[pos]&0x1f);
					pos++;
					buf.append( CHARS32[c32] );
					offset = 0;
					break;
				case 4: // the five bits span into the next byte
					c32 = (bytes[pos] << 1)&0x1f;
					pos++;
					if( pos<bytes.length )
						c32 |= ((bytes[pos]>>7)&0x01);
					buf.append( CHARS32[c32] );
					offset = 1;
					break;
				case 5: // the five bits span into the next byte
					c32 = (bytes[pos] << 2)&0x1f;
					pos++;
					if( pos<bytes.length )
						c32 |= ((bytes[pos]>>6)&0x03);
					buf.append( CHARS32[c32] );
					offset = 2;
					break;
				case 6: // the five bits span into the next byte
					c32 = (bytes[pos] << 3)&0x1f;
					pos++;
					if( pos<bytes.length )
						c32 |= ((bytes[pos]>>5)&0x07);
					buf.append( CHARS32[c32] );
					offset = 3;
					break;
				case 7: // the five bits span into the next byte
					c32 = (bytes[pos] << 4)&0x1f;
					pos++;
					if( pos<bytes.length )
						c32 |= ((bytes[pos]>>4)&0x0f);
					buf.append( CHARS32[c32] );
					offset = 4;
					break;
				default: // the five bits lie within the current byte
					c32 = ((bytes[pos] >> (3-offset)) & 0x1f);
					buf.append( CHARS32[c32] );
					offset += 5;
					break;
			}
			clen++;
		} 
	}

	/**
	 * Get a byte from an int value.
	 * Bytes are pos=1 (low order byte) to pos=4 (high order byte).
	 */
	public static final byte getByteFromInt( int val, int pos ) {
		// For example, val 0x12345678 with pos 2 shifts right by 8 and gives 0x56.
		return (byte)(0x000000ff&(val>>((pos-1)*8)));
	}

	/**
	 * Same as getByteFromInt, with pos 1 (low order) to 8 (high order).
	 */
	public static final byte getByteFromLong( long val, int pos ) {
		return (byte)(0x00000000000000ffL&(val>>((pos-1)*8)));
	}
}
