/*
 * Encodes bytes as base-32 text, five bits per character, with component delimiters at fixed
 * output positions. It also extracts single bytes from int or long values.
 */
package com.ibm.xmeta.util.impl;

import com.melreza.xmeta.util.id.RIDUtils;

public class BinaryUtil
{
    public static final char[] CHARS32 =
        {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
            'u', 'v'
        };

    /**
     * Walks the bytes most significant bit first; offset is the bit position in the current byte
     * where the next group starts, with 0 being the top bit. Output positions 9, 17 and 24 get a
     * delimiter and count toward maxChars. It stops at maxChars or when the bytes run out, and a
     * final group short of bits is padded with zeros, so {0x08} yields '1' then '0'.
     */
    public static void append5BitChars(int maxChars, byte[] bytes, StringBuilder buf)
    {
        int currByte = 0;
        int offset = 0;
        
        for (int i = 0; i < maxChars && currByte < bytes.length; i++)
        {
            int chIdx = 0;
            
            // delimiters between RID components
            if (i == 9 || i == 17 || i == 24)
            {
                buf.append(RIDUtils.RID_COMPONENT_DELIMITER);
                continue;
            }
            // Offsets 3 to 7 finish the current byte by taking its low bits plus the top bits of
            // the next byte, if there is one. Five bytes make eight characters before offset
            // returns to 0.
            switch (offset)
            {
                case 3:
                    chIdx = bytes[currByte] & 31;
                    currByte++;
                    buf.append(CHARS32[chIdx]);
                    offset = 0;
                    break;
                case 4:
                    chIdx = (bytes[currByte] << 1) & 31;
                    currByte++;
                    
                    if (currByte < bytes.length)
                    {
                        chIdx |= ((bytes[currByte] >> 7) & 1);
                    }
                    buf.append(CHARS32[chIdx]);
                    offset = 1;
                    break;
                case 5:
                    chIdx = (bytes[currByte] << 2) & 31;
                    currByte++;
                    if (currByte < bytes.length)
                    {
                        chIdx |= ((bytes[currByte] >> 6) & 3);
                    }
                    buf.append(CHARS32[chIdx]);
                    offset = 2;
                    break;
                case 6:
                    chIdx = (bytes[currByte] << 3) & 31;
                    currByte++;
                    if (currByte < bytes.length)
                    {
                        chIdx |= ((bytes[currByte] >> 5) & 7);
                    }
                    buf.append(CHARS32[chIdx]);
                    offset = 3;
                    break;
                case 7:
                    chIdx = (bytes[currByte] << 4) & 31;
                    currByte++;
                    if (currByte < bytes.length)
                    {
                        chIdx |= ((bytes[currByte] >> 4) & 15);
                    }
                    buf.append(CHARS32[chIdx]);
                    offset = 4;
                    break;                  
                default:
                    chIdx =  (bytes[currByte] >> (3-offset)) & 31;
                    buf.append(CHARS32[chIdx]);
                    offset += 5;
            }
        }
    }

    /**
     * pos counts from 1 at the least significant byte, so val 0x12345678 with pos 2 gives 0x56.
     */
    public static final byte getByteFromInt(int val, int pos)
    {
		return ((byte)(((val >> ((pos - 1) * 8)) & 0xFF)));
    }

    public static final byte getByteFromLong(long val, int pos)
    {
        return ((byte)(((val >> ((pos - 1) * 8)) & 0xFF)));
    }
}
