package com.ibm.xmeta.util.serialization;

import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.util.serialization.exception.InternalDeserializationException;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidOptionException;
import com.ibm.xmeta.util.serialization.exception.InvalidTypeException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SectionBinaryContent;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This object captures serialized representation of EMF objects as a set of binary blocks (sections), each stored either in plain binary or in
 * compressed form, tagged with a version and a timestamp.
 */
public class EObjectSerialization implements Serializable {
  /**
   * Fixed so that streams written earlier still deserialize; changing it makes them unreadable.
   */
  private static final long    serialVersionUID    = -8995410133312773663L;
  private static final Logger  logger_             = Logger.getLogger(EObjectSerialization.class.getName());

  /** Serialization scheme that specifies that following byte block is encoded in default binary form */
  public static final byte     SCHEME_BINARY                  = 1;
  /** Serialization scheme that specifies that following byte block is encoded in compressed form */
  public static final byte     SCHEME_BINARY_COMPRESSED       = 2;

  public final static String   BASE_VERSION                   = "1.0";

  /**
   * Parallel arrays: index i of scheme_, sectionType_ and binary_ describes the same block, and
   * all three are set or nulled together.
   */
  private transient byte[]     scheme_;
  private transient byte[]     sectionType_;
  private transient byte[][]   binary_;
  private transient Object     extData_;

  // Default version is BASE VERSION on which this version of the code is based
  private transient String version_ = BASE_VERSION;
  private transient Date   timestamp_;

  /**
   * Interface that allows for deserialization of the serialized object. Depending on the storage scheme used for the data, the specific implementation is supplied.
   */
  public interface InputWrapper {
    byte readByte();

    char readChar();

    short readShort();

    int readInt();

    long readLong();

    String readStringAscii(int strLen);

    String readStringStandard(int strLen);

    int getCurrentPosition();

    int getBlockNumber();

    byte getSectionType();

    InputStream getInputStream();

    boolean hasContent();

    void close();
  }

  /**
   * Retrieves contents of the serialized objects
   *
   * @return array of input wrappers, one per binary block, or null if there are no contents
   * @throws SerializationException if a block cannot be decompressed or uses an unrecognized scheme
   */
  public synchronized InputWrapper[] getContents() throws SerializationException {
    if (binary_ == null)
      return null;

    InputWrapper[] result = new InputWrapper[binary_.length];
    for (int i = 0; i < binary_.length; i++) {
      // Compressed blocks are read through a gzip stream over the stored bytes, while plain blocks
      // are wrapped as they are.
      if (scheme_[i] == SCHEME_BINARY_COMPRESSED) {
        ByteArrayInputStream bais = new ByteArrayInputStream(binary_[i]);
        GZIPInputStream gis;
        try {
          gis = SerializerUtil.getGzipInputStream(bais);
        }
        catch (IOException e) {
          throw new InternalDeserializationException("Error instantiating decompress stream for block " + i + " with " + (binary_[i] == null ? 0 : binary_[i].length) + " bytes", e);
        }

        InputWrapper iw = SerializerUtil.getInputWrapper(gis, i, sectionType_[i]);
        result[i] = iw;
      }
      else if (scheme_[i] == SCHEME_BINARY) {
        InputWrapper iw = SerializerUtil.getInputWrapper(binary_[i], i, sectionType_[i]);
        result[i] = iw;
      }
      else {
        // Section numbers in this message start at 1, while block numbers in other messages start
        // at 0.
        String msg = "Unrecognized serialization scheme " + scheme_[i] + " in section " + (i + 1);
        throw new InvalidOptionException(msg);
      }
    }

    return result;
  }

  /**
   * Replaces all blocks at once, and null releases the current ones. The timestamp is refreshed in
   * both cases.
   */
  public synchronized void setBinaryContents(SectionBinaryContent[] contents) {
    if (contents == null) {
      dispose();
    }
    else {
      scheme_ = new byte[contents.length];
      sectionType_ = new byte[contents.length];
      binary_ = new byte[contents.length][];

      for (int i = 0; i < contents.length; i++) {
        SectionBinaryContent sbc = contents[i];
        // The scheme comes only from isCompressed, so new contents are always binary or compressed
        // binary.
        scheme_[i] = sbc.isCompressed() ? SCHEME_BINARY_COMPRESSED : SCHEME_BINARY;
        sectionType_[i] = sbc.getSectionType();
        binary_[i] = sbc.getBinary();
      }
    }

    // Assign timestamp
    setTimestamp(new Date());
  }

  /**
   * Compresses binary blocks that are larger than specified size in bytes.
   *
   * @param threshold if negative or zero no compression performed
   */
  public synchronized void compressBinary(long threshold) throws SerializationException {
    // Only blocks strictly longer than the threshold are compressed: with 1024, a 1025-byte block
    // is compressed and a 1024-byte one is not.
    if (binary_ == null || threshold < 1)
      return;

    for (int i = 0; i < binary_.length; i++) {
      if (scheme_[i] == SCHEME_BINARY) {
        if (binary_[i] != null && binary_[i].length > threshold) {
          RepositoryClientConfiguration config = RepositoryClientConfiguration.getInstance();
          int bufSize = config.getSerializeBufferSizeCompress(binary_[i].length);
          ByteArrayOutputStream baos = new ByteArrayOutputStream(bufSize);
          try {
            GZIPOutputStream gos = SerializerUtil.getGzipOutputStream(baos);
            gos.write(binary_[i]);
            binary_[i] = null;
            // finish writes the gzip trailer. Without it the bytes taken from baos would not form
            // a complete gzip stream.
            gos.finish();
            gos.flush();
            gos.close();
          }
          catch (IOException e) {
            String msg = "Error compressing binary data: " + e.getMessage();
            throw new InternalSerializationException(msg, e);
          }
          binary_[i] = baos.toByteArray();
          baos = null;

          // Marking the block as compressed makes any later call skip it.
          scheme_[i] = SCHEME_BINARY_COMPRESSED;
        }
      }
      else if (scheme_[i] == SCHEME_BINARY_COMPRESSED) {
        if (logger_.isLoggable(Level.FINER))
          logger_.finer("Block " + i + " already compressed - skipping");
      }
      else {
        // An unknown scheme stops the loop, and blocks before it stay compressed.
        throw new InvalidOptionException("Compression not supported for scheme " + scheme_[i] + " for block " + i);
      }
    }
  }

  /**
   * Retrieves version of this serialized representation. Defaults to {@link #BASE_VERSION}.
   */
  public String getVersion() {
    return version_;
  }

  /**
   * Returns timestamp of this serialized representation
   */
  public synchronized Date getTimestamp() {
    return timestamp_;
  }

  /**
   * Assigns timestamp for this object
   * 
   * @param date
   */
  private synchronized void setTimestamp(Date date) {
    timestamp_ = date;
  }

  /**
   * Assigns specific object as the extended data. Note that the object provided has to be serializable.
   *
   * @param obj to be assigned
   * @throws SerializationException if passed object is not serializable
   */
  public void setExtendedData(Object obj) throws SerializationException {
    // Only Serializable objects are accepted because writeObject writes extData_ into the stream.
    if (obj instanceof Serializable)
      extData_ = obj;
    else
      throw new InvalidTypeException("Serializable", obj.getClass().getName());
  }

  /**
   * Retrieves extended data that can be set using {@link #setExtendedData(Object)} method
   */
  public Object getExtendedData() {
    return extData_;
  }

  /**
   * Allows contents to be destroyed and released
   */
  public synchronized void dispose() {
    binary_ = null;
    scheme_ = null;
    sectionType_ = null;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public String toString() {
    byte[] schemes;
    byte[][] binaries;
    // The array references are copied under the lock, so a concurrent dispose cannot null them
    // partway through the loop.
    synchronized (this) {
      schemes = scheme_;
      binaries = binary_;
    }

    StringBuilder sbuf = new StringBuilder("Ser(");
    if (binaries != null) {
      for (int i = 0; i < binaries.length; i++) {
        if (i > 0)
          sbuf.append(',');
        sbuf.append(schemes[i]);
        sbuf.append(':');
        sbuf.append(binaries[i] == null ? 0 : binaries[i].length);
      }
    }
    sbuf.append(")");

    return sbuf.toString();
  }

  /**
   * Stream layout: block count, then scheme, section type and bytes for each block, then extended
   * data, version and timestamp. readObject must read the same fields in the same order.
   */
  private synchronized void writeObject(ObjectOutputStream out) throws IOException {
    // Null contents are written as count zero, and readObject turns zero back into null arrays. An
    // empty block array therefore comes back as null.
    int len = binary_ == null ? 0 : binary_.length;
    out.writeInt(len);

    for (int i = 0; i < len; i++) {
      out.writeByte(scheme_[i]);
      out.writeByte(sectionType_[i]);
      out.writeObject(binary_[i]);
    }

    out.writeObject(extData_);
    out.writeUTF(version_);
    out.writeObject(getTimestamp());
  }

  private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
    int len = in.readInt();

    if (len == 0) {
      scheme_ = null;
      sectionType_ = null;
      binary_ = null;
    }
    else {
      scheme_ = new byte[len];
      sectionType_ = new byte[len];
      binary_ = new byte[len][];
      for (int i = 0; i < len; i++) {
        scheme_[i] = in.readByte();
        sectionType_[i] = in.readByte();
        binary_[i] = (byte[]) in.readObject();
      }
    }

    extData_ = in.readObject();

    // Field initializers do not run on deserialization, so version_ is only set here.
    version_ = in.readUTF();

    setTimestamp((Date) in.readObject());
  }

}
