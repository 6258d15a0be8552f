/*
 * Collects appended bytes in a growing array and hands back a copy trimmed to the bytes written.
 */
package com.ibm.xmeta.util;

public class ByteBuffer
{
    protected byte[] buffer_ = new byte[0];
    
    protected int bytesUsed_ = 0;
    
    public ByteBuffer()
    {
    }
    
    public void append(byte byteToAppend)
    {
        append(new byte[] { byteToAppend });
    }
    
    public void append(byte[] bytesToAppend)
    {
        append(bytesToAppend, bytesToAppend.length);
    }
    
    public void append(byte[] bytesToAppend, int length)
    {
        resize(bytesUsed_ + length);
        System.arraycopy(bytesToAppend, 0, buffer_, bytesUsed_, length);
        bytesUsed_ += length;
    }

    
    public byte[] getByteArray()
    {
        byte[] result = new byte[bytesUsed_];
        System.arraycopy(buffer_, 0, result, 0, bytesUsed_);
        return result;
    }
    
    /**
     * Grows the array to the next power of two and keeps the used bytes. For example, minSize 7
     * from a 4-byte array gives ceil(log2 7) = 3, so 8 bytes. An array already larger than minSize
     * is kept as it is.
     */
    protected void resize(int minSize)
    {
        if (buffer_.length > minSize)
        {
            return;
        }
        
        int pow = (int)Math.ceil(Math.log(minSize) / Math.log(2));
        int newSize = (int)Math.pow(2, pow);
        byte[] newBuffer = new byte[newSize];
        System.arraycopy(buffer_, 0, newBuffer, 0, bytesUsed_);
        buffer_ = newBuffer;
    }
}
