package com.ibm.xmeta.util.id;

import com.ibm.xmeta.util.BinaryUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Implementation to support the creation of a unique ID that meets the RID spec.  
 * ID length can be specified but cannot be shorter than an implemented minimum length 
 * (may not be clearly defined).  The ID includes an optionally provided hex code 
 * argument, the hashcode of the local IP, a timestamp, and several pseudo random values. 
 * The usage is to call appendUniqueID to append a single unique value (assuming sufficient 
 * space was given), and in the unlikely event that multiple values have the same bits 
 * then at least a unique sequence number was included at the very end to differentiate 
 * the value.
 */
public final class ExtRandomUniqueID {
    
    private static final Logger logger_ = Logger.getLogger(ExtRandomUniqueID.class.getName());

  /**
   * R_RAND1 is seeded from this SecureRandom and R_RAND2 from the clock, so the three sources
   * start from different seeds.
   */
  private static final SecureRandom S_RAND = new SecureRandom();

  private static final Random R_RAND1 = new Random(S_RAND.nextLong());
  private static final Random R_RAND2 = new Random(System.currentTimeMillis());
  /**
   * This is only incremented inside the synchronized initializeBytesArray, which serializes all ID
   * generation.
   */
  private static long sequenceNumber_ = 0L;

  /**
   * This is filled once, inside the synchronized caller, and reused for the life of the class. A
   * host-lookup failure caches the thread-based fallback permanently.
   */
  private static byte[] machineIdBytes_ = null;

  private ExtRandomUniqueID() { }
    
    public static void appendUniqueID(int maxChars, StringBuilder buf, int objHashCode)
  {
      // The bytes are built under the class lock. Only the character encoding runs outside it.
      byte[] bytes = initializeBytesArray(maxChars, objHashCode);
      BinaryUtil.append5BitChars(maxChars, bytes, buf);
  }

  private static synchronized byte[] initializeBytesArray(int maxChars, int objHashCode) {
      
      // Reserve 3 chars, then convert num chars to num bytes,
      // with each char representing 5 bits and each byte 8 bits
      int targetNumBytes = (int)Math.ceil(((maxChars-3) * 5)/8.0);
      // The fixed sections use 10 bytes, or 14 with an object code. The SecureRandom value plus
      // one byte of the next value must also fit, or a RuntimeException is thrown. That requires
      // maxChars of at least 26, or at least 32 with an object code.
      byte[] b = new byte[targetNumBytes];
        
      // Ensure multi-threaded environments do not generate duplicate data

      // 1- IP address (coded if necessary to be shorter)
      int idx = addLocalInetAddress(b, 0);

      // 2- Current timestamp in millis and nanos
      // NOTE: values in this section may matter the most since
      //       if other bits are exhausted then this will be the
      //       only difference in them, as well as the actual seq number
      idx = addTimestamp(b, idx);

      // 3- Object identifying number (if provided)
      if (objHashCode != 0) {
          idx = addObjectCode(b, idx, objHashCode);
      }

      // 4-6 Random values (seeded with differing values)
      
      //     SecureRandom
      idx = addRandValue(b, idx, getNextSRand());
      if (idx < 0) throw new RuntimeException("Unique ID max chars " +maxChars+ " too short for this implementation");
      
      //     Random seeded from the SecureRandom
      idx = addRandValue(b, idx, getNextRand1());
      if (idx < 0) throw new RuntimeException("Unique ID max chars " +maxChars+ " too short for this implementation");
      
      //     Random initialized with System.currentTimeMillis
      idx = addRandValue(b, idx, getNextRand2());

      // 7- Optional sequence number
      //    If rest of bits turn out to be the same it gives at least a hope 
      //    that they may be distinct.  
      if (idx > 0) {
          idx = addSequenceNumber(b, idx);
      }

      // Fill any extra space with repeated use of the random sources
      while (idx > 0) {
          idx = addRandValue(b, idx, getNextRand2());
      }

      return b;
  }
  
    /**
     * Adds an encoded code to identify the current physical machine.  
     * 
     * @param b the array to hold the bytes
     * @param i the starting index in the array
     * @return the next position for writing subsequent info to the array
     */
    private static int addLocalInetAddress(byte[] b, int i) {
        
        if (machineIdBytes_ == null) {
            byte[] machineInfo = new byte[2];
            try {
                InetAddress addr = InetAddress.getLocalHost();
                // Only two bytes of the address hash are kept, so different hosts can share a
                // machine code.
                int addrCode = addr.hashCode();
                machineInfo[0] = BinaryUtil.getByteFromInt(addrCode, 2);
                machineInfo[1] = BinaryUtil.getByteFromInt(addrCode, 1);
            }
            catch (UnknownHostException e) {
                logger_.log(Level.SEVERE, "Error looking up local host IP", e);
                int threadCode = Thread.currentThread().hashCode();
                machineInfo[0] = BinaryUtil.getByteFromInt(threadCode, 2);
                machineInfo[1] = BinaryUtil.getByteFromInt(threadCode, 1);
            }
            machineIdBytes_ = machineInfo;
        }
        
        b[i++] = machineIdBytes_[0];
        b[i++] = machineIdBytes_[1];
        
        return i;
    }
    
  private static int addTimestamp(byte[] b, int i) {

      // This adds 5 bytes of wall-clock millis and 3 bytes of nanoTime, 8 bytes in total.
      long timeStamp = System.currentTimeMillis();

      // Retrieve milliseconds, first 5 bytes out of 8
          b[i++] = BinaryUtil.getByteFromLong(timeStamp, 5);
          b[i++] = BinaryUtil.getByteFromLong(timeStamp, 4);
          b[i++] = BinaryUtil.getByteFromLong(timeStamp, 3);
          b[i++] = BinaryUtil.getByteFromLong(timeStamp, 2);
          b[i++] = BinaryUtil.getByteFromLong(timeStamp, 1);
      
      // Nanoclock value - should be more precise than base timestamp
      timeStamp = System.nanoTime();
      
      b[i++] = BinaryUtil.getByteFromLong(timeStamp, 3);
      b[i++] = BinaryUtil.getByteFromLong(timeStamp, 2);
      b[i++] = BinaryUtil.getByteFromLong(timeStamp, 1);
      
      return i;
  }

    private static int addObjectCode(byte[] b, int i, int objHashCode) {

        b[i++] = BinaryUtil.getByteFromInt(objHashCode, 4);
        b[i++] = BinaryUtil.getByteFromInt(objHashCode, 3);
        b[i++] = BinaryUtil.getByteFromInt(objHashCode, 2);
        b[i++] = BinaryUtil.getByteFromInt(objHashCode, 1);

        return i;
    }

    private static int addRandValue(byte[] b, int i, int randVal) {

        for (int j = 4; j >= 1; j--) { 
            // Returns -1 as soon as the array is full. Bytes already written stay, so a value may
            // be cut short.
            if (i >= b.length) return -1;
            b[i++] = BinaryUtil.getByteFromInt(randVal, j);
        }

        return i;
    }

  private static int addSequenceNumber(byte[] b, int i) {
  
      // Assign reversed sequence number so it's not noticeably different in each id
      long seqNum = Long.reverse(getNextSequenceNumber());
      for (int j = 8; j >= 1; j--) {
          if (i >= b.length) return -1;
          b[i++] = BinaryUtil.getByteFromLong(seqNum, j);
      }

      return i;
  }
  
  private static int getNextRand1() { return R_RAND1.nextInt(); }
  
  private static int getNextRand2() { return R_RAND2.nextInt(); }

  private static int getNextSRand() { return S_RAND.nextInt(); }

  /**
   * Only reached under the class lock held by initializeBytesArray.
   */
  private static long getNextSequenceNumber() { return ++sequenceNumber_; }
  
}
