/*
 * Reads big-endian primitives and ASCII or UTF-8 strings in sequence from one section's
 * InputStream, counting the bytes consumed for error messages and getCurrentPosition. Multi-byte
 * reads use readBytes, which loops until the full count has arrived, into a reused 256-byte
 * scratch buffer. A premature end of stream or an I/O failure reaches the caller as
 * IndexOutOfBoundsException.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

class StreamInputWrapper implements EObjectSerialization.InputWrapper {
    private static final Logger logger_ = Logger.getLogger(StreamInputWrapper.class.getName());

    private int blockNum_;
    private byte sectionType_;

    private InputStream is_;
    /**
     * Advanced only after a read succeeds, so error messages report the offset where the failing
     * read began.
     */
    private int pos_;
    /**
     * Reused by every read of up to 256 bytes, so its contents change on each call.
     */
    private byte[] buf_;

    public StreamInputWrapper(int blockNum, byte sectionType, InputStream is) {
        blockNum_ = blockNum;
        sectionType_ = sectionType;

        is_ = is;
        pos_ = 0;
        buf_ = new byte[256];
    }


    public byte readByte() {
        try {
            int b = is_.read();
            // End of stream throws directly, without logging; only IOExceptions are logged at
            // SEVERE.
            if ( b == -1 ) {
                throw new IndexOutOfBoundsException("Byte not available at " + pos_);
            }
            byte val = (byte) b; pos_ ++;
            return val;
        }
        catch (IOException e) {
            String msg = "Byte not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public char readChar() {
        byte[] bytes = buf_;
        try {
            readBytes(is_, bytes, 2);

            // The masks strip sign extension: bytes 0x12 and 0xAB give the char 0x12AB.
            char c =
                    (char)(
                            (bytes[0] << 8) & 0xFF00  |
                                    (bytes[1])     & 0xFF
                    );
            pos_ += 2;
            return c;
        }
        catch (IOException e) {
            String msg = "Char not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public short readShort() {

        byte[] bytes = buf_;
        try {
            readBytes(is_, bytes, 2);

            // Same assembly as readChar; the cast to short keeps the sign, so bytes 0xFF and 0xFE
            // read as -2.
            short s =
                    (short)(
                            (bytes[0] << 8) & 0xFF00  |
                                    (bytes[1])     & 0xFF
                    );
            pos_ += 2;
            return s;
        }
        catch (IOException e) {
            String msg = "Short not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public int readInt() {
        byte[] bytes = buf_;
        try {
            readBytes(is_, bytes, 4);

            // Bytes 0x00 0x00 0x01 0x02 give 258; each mask keeps only that byte's eight bits
            // after sign extension.
            int i =
                    (bytes[0] << 24) & 0xFF000000  |
                            (bytes[1] << 16) & 0x00FF0000  |
                            (bytes[2] << 8 ) & 0x0000FF00  |
                            (bytes[3])       & 0x000000FF;

            pos_ += 4;

            return i;
        }
        catch (IOException e) {
            String msg = "Int not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public long readLong() {
        byte[] bytes = buf_;
        try {
            readBytes(is_, bytes, 8);
            // Each byte is widened to long before shifting, because an int shift count wraps
            // modulo 32 and shifts of 32 or more would put bytes in the wrong place.
            long l =
                    ((long)(bytes[0])    << 56) & 0xFF00000000000000L |
                            ((long)(bytes[1])    << 48) & 0x00FF000000000000L |
                            ((long)(bytes[2])    << 40) & 0x0000FF0000000000L |
                            ((long)(bytes[3])    << 32) & 0x000000FF00000000L |
                            ((long)(bytes[4])    << 24) & 0x00000000FF000000L |
                            ((long)(bytes[5])    << 16) & 0x0000000000FF0000L |
                            ((long)(bytes[6])    <<  8) & 0x000000000000FF00L |
                            ((long)(bytes[7]))          & 0x00000000000000FFL ;

            pos_ += 8;
            return l;
        }
        catch (IOException e) {
            String msg = "Long not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public String readStringAscii(int numBytes) {
        byte[] bytes;
        // Strings longer than the scratch buffer get their own array. Shorter ones reuse buf_, and
        // only the first numBytes bytes are decoded, so leftover bytes from earlier reads are
        // ignored.
        if ( numBytes > buf_.length ) {
            bytes = new byte[numBytes];
        }
        else bytes = buf_;

        try {
            readBytes(is_, bytes, numBytes);
            pos_ += numBytes;

            String str;
            str = new String(bytes, 0, numBytes, "US-ASCII");

            return str;
        }
        catch (IOException e) {
            String msg = numBytes + " bytes not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    /**
     * Same as readStringAscii but decodes UTF-8, so numBytes counts encoded bytes, not characters.
     */
    public String readStringStandard(int numBytes) {
        byte[] bytes;
        if ( numBytes > buf_.length ) {
            bytes = new byte[numBytes];
        }
        else bytes = buf_;

        try {
            readBytes(is_, bytes, numBytes);
            pos_ += numBytes;

            String str;
            str = new String(bytes, 0, numBytes, "UTF-8");

            return str;
        }
        catch (IOException e) {
            String msg = numBytes + " bytes not available at " + pos_;
            logger_.log(Level.SEVERE, msg, e);
            throw new IndexOutOfBoundsException(msg);
        }
    }

    public int getCurrentPosition() { return pos_; }

    public int getBlockNumber() { return blockNum_; }

    public byte getSectionType() { return sectionType_;  }

    public InputStream getInputStream() { return is_;  }

    /**
     * True whenever a stream was supplied; it does not check whether any bytes remain.
     */
    public boolean hasContent() { return is_ != null; }

    /**
     * A failure to close is logged at FINE and swallowed. Afterwards buf_ is null, so later
     * multi-byte reads cannot run.
     */
    public void close() {
        try {
            is_.close();
        } catch (IOException e) {
            logger_.log(Level.FINE, "Error closing underlying stream", e);
        }
        buf_ = null;
    }

    /**
     * InputStream.read may return fewer bytes than requested, so it loops until numBytes have
     * arrived. End of stream throws IndexOutOfBoundsException with the count found. The callers
     * catch only IOException, so this exception passes through unlogged.
     */
    private void readBytes(InputStream is, byte[] bytes, int numBytes) throws IOException {
        for ( int start = 0; start < numBytes; ) {

            int numread = is.read(bytes, start, numBytes - start);

            if ( numread == -1 ) {
                String msg = numBytes + " bytes not readable at " + getCurrentPosition() + "; found " + start + " bytes";
                throw new IndexOutOfBoundsException(msg);
            }

            start += numread;
        }
    }
}
