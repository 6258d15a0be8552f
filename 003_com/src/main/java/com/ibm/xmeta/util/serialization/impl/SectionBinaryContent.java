package com.ibm.xmeta.util.serialization.impl;

/**
 * The bytes of one section of the binary format, with the section's type code and whether the
 * bytes are gzip-compressed. The array is kept as passed, not copied.
 */
public class SectionBinaryContent {
	private final byte[] binary_;
	private final byte sectionType_;
	private final boolean compressed_;

	public SectionBinaryContent(byte[] binary, byte sectionType, boolean compress) {
		binary_ = binary;
		sectionType_ = sectionType;
		compressed_ = compress;
	}

	public byte[] getBinary() {
		return binary_;
	}

	public byte getSectionType() {
		return sectionType_;
	}

	public boolean isCompressed() {
		return compressed_;
	}
}
