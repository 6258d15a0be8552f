/*
 * Reads one block's serialized data from an in-memory byte array through a single cursor, pos_,
 * which each read method moves past the bytes it consumes. Multi-byte numbers are decoded
 * big-endian. Strings are decoded in place as US-ASCII or UTF-8 for a byte count the caller
 * supplies. getInputStream hands out the bytes from the cursor onward without moving it. The block
 * number and section type are only stored and returned.
 */
package com.ibm.xmeta.util.serialization.impl;

import com.ibm.xmeta.util.serialization.EObjectSerialization;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

class ArrayInputWrapper implements EObjectSerialization.InputWrapper {
	private int blockNum_;
	private byte sectionType_;
	private byte[] binary_;
	/**
	 * Index of the next unread byte. There is no bounds check, so reading past the end throws an
	 * IndexOutOfBoundsException.
	 */
	private int pos_;
	
	
	public ArrayInputWrapper(int blockNum, byte sectionType, byte[] binary) {
		blockNum_ = blockNum;
		sectionType_ = sectionType;
		binary_ = binary;
		pos_ = 0;
	}
	
	
	@Override
	public byte readByte() {
		byte b = binary_[pos_++];
		return b;
	}

	@Override
	public char readChar() {
		byte b1 = binary_[pos_++];
		byte b2 = binary_[pos_++];
		
		// Masking each byte stops sign extension: bytes 0x01 and 0xFF give 0x01FF (511) and not a
		// negative value.
		return (char) (((b1 << 8) & 0xFF00) | (b2 & 0xFF));
	}

	@Override
	public short readShort() {
		byte b1 = binary_[pos_++];
		byte b2 = binary_[pos_++];
		
		return (short) (((b1 << 8) & 0xFF00) | (b2 & 0xFF));
	}

	@Override
	public int readInt() {
		byte b1 = binary_[pos_++];
		byte b2 = binary_[pos_++];
		byte b3 = binary_[pos_++];
		byte b4 = binary_[pos_++];
		
		int i = ((b1 << 24) & 0xFF000000) | ((b2 << 16) & 0xFF0000) | ((b3 << 8) & 0xFF00)  | (b4 & 0xFF);
		return i;
	}

	@Override
	public long readLong() {
		// Each byte is widened to long with sign extension, so every shifted value is masked down
		// to its own 8 bits before the OR.
		long b1 = binary_[pos_++];
		long b2 = binary_[pos_++];
		long b3 = binary_[pos_++];
		long b4 = binary_[pos_++];
		long b5 = binary_[pos_++];
		long b6 = binary_[pos_++];
		long b7 = binary_[pos_++];
		long b8 = binary_[pos_++];
		
		long l = ((b1 << 56) & 0xFF00000000000000L) | ((b2 << 48) & 0xFF000000000000L) | ((b3 << 40) & 0xFF0000000000L)  | ((b4 << 32) & 0xFF00000000L) |
			    ((b5 << 24) & 0xFF000000L) | ((b6 << 16) & 0xFF0000L) | ((b7 << 8) & 0xFF00L)  | (b8 & 0xFFL);
		return l;
	}
	
	

	@Override
	public String readStringAscii(int numBytes) {
		try {
			String str = new String(binary_, pos_, numBytes, "US-ASCII");
			// The cursor moves only after decoding succeeds.
			pos_ += numBytes;
			return str;
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public String readStringStandard(int numBytes) {
		try {
			String str = new String(binary_, pos_, numBytes, "UTF-8");
			pos_ += numBytes;
			return str;
		}
		catch(UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public InputStream getInputStream() {
		if(binary_ == null) {
			return null;
		}
		
		// The stream covers pos_ to the end of the array, but reading from it leaves pos_
		// unchanged.
		InputStream bais = new ByteArrayInputStream(binary_, pos_, binary_.length-pos_);
		return bais;
	}

	@Override
	public int getCurrentPosition() {
		return pos_;
	}

	@Override
	public int getBlockNumber() {
		return blockNum_;
	}

	@Override
	public byte getSectionType() {
		return sectionType_;
	}

	@Override
	public boolean hasContent() {
		return binary_ != null;
	}


	@Override
	public void close() {
			//Nothing
	}
	
	
	
}
