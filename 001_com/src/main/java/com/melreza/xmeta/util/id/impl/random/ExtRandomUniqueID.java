package com.melreza.xmeta.util.id.impl.random;

import com.melreza.xmeta.util.id.IUniqueID;
import com.melreza.xmeta.util.id.RIDUtils;
import com.ibm.xmeta.util.BinaryUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Algorithm for generating a unique ID based on a combination of pseudo-random
 * bytes and machine-specific server state (date/time, machine IP).<br>
 * This is essentially 'smarter' than just creating a random UID. We use the
 * bytes based on input of how many characters we want in returned string.<br>
 * Structure of the algorithm and 'shuffling' of the bytes is so that contents
 * of binary bytes is not immediately obvious. Encoding of 5 per char
 * increases difficulty in seeing actual bytes.<br>
 * We also mix actual hashCode of the calling object in order to provide high
 * likelihood of returning unique result across VMs.
 */
public class ExtRandomUniqueID implements IUniqueID
{
   /** Logging utility */
   private final static Logger logger_ =
      Logger.getLogger(ExtRandomUniqueID.class.getName());

   /** Shared secure random object */
   private final static SecureRandom S_RAND = new SecureRandom();

   /** Shared 'normal' random object */
   private final static Random R_RAND1 = new Random(S_RAND.nextLong());

   /** Shared 'normal' random object */
   private final static Random R_RAND2 = new Random(System.currentTimeMillis());

   /** Counting sequence for additional uniquness. */
   private static long sequenceNumber_ = 0;

   /** Cached bytes for machine ip. */
   private static byte[] machineIdBytes_ = null;

   /** Cached bytes used to generate unique ID */
   private byte[] bytes_ = null;

   @Override
   public String toString()
   {
      return getUniqueID();
   }

   /**
    * Create (and return) a unique identifier string for use in identifying
    * runtime instance(s) of a given model object.
    * <br>
    * <b>Note:</b> the bytes are encoded with 5-bits per char to form a
    * non-human-readable string that doesn't contain any special (i.e. spaces or
    * non-visible) characters.
    */
   public String getUniqueID()
   {
      StringBuilder sb = new StringBuilder();
      // This instance's hash code in hex is passed as the object code, so four bytes of the ID
      // vary by instance as well as by time.
      appendUniqueID(RIDUtils.MAX_RID_LENGTH - 18, sb, Integer.toHexString(hashCode()));

      return sb.toString();
   }

   /**
    * Helper used by xMeta to appending the unique ID into an existing string
    * buffer, somewhat optimised version of the getUniqueID which creates a new
    * StringBuilder every time.<br>
    * Also allows up to specify the max chars we will add to the string buffer.
    */
   public void appendUniqueID(
      int maxChars,
      StringBuilder buf,
      String objHashCode)
   {
      // Initialize the basic bytes used to generate the unique ID
      initializeBytesArray(maxChars, objHashCode);

      // Generate the unique ID
      BinaryUtil.append5BitChars(maxChars, bytes_, buf);
   }

   /**
    * Method used to initialize the building the XID array used to create unique
    * ID each time caller asks for one. Intent here is not to regenerate the
    * same remote-caller specific data on every request.
    */
   private synchronized void initializeBytesArray(
      int maxChars,
      String objHashCode)
   {
      // Bytes are built once per instance and reused, so later calls on the same instance return
      // the same ID; maxChars and objHashCode from later calls do not change the bytes.
      if (bytes_ == null)
      {
         // 3 chars are fixed (luid, 0, guid), rest are calculated
         int targetNumBytes = (int) Math.ceil((maxChars - 3) * 5 / 8.0);

         // Each output char carries 5 bits, and three chars are fixed, so the array holds
         // ceil((maxChars - 3) * 5 / 8) bytes. Example: maxChars 37 gives ceil(34 * 5 / 8) =
         // ceil(21.25) = 22 bytes.
         byte[] b = new byte[targetNumBytes];
         int idx = 0;

         // add IP, timestamp, random stuff, etc
         idx = addLocalInetAddress(b, idx);
         // The address (2 bytes), timestamp (8) and object code (4) are written without bounds
         // checks, so the array must hold at least 14 bytes, or 10 when objHashCode is null.
         idx = addTimestamp(b, idx);
         if (objHashCode != null) idx = addObjectCode(b, idx, objHashCode);
         // The two checks below need room for both full random values: 22 bytes with an object
         // code (maxChars of at least 37) or 18 without (maxChars of at least 31).
         idx = addRandValue(b, idx, getNextSRand());
         if (idx < 0) throw new RuntimeException(
            "Unique ID max chars " + maxChars +
            " too short for this implementation");
         idx = addRandValue(b, idx, getNextRand1());
         if (idx < 0) throw new RuntimeException(
            "Unique ID max chars " + maxChars +
            " too short for this implementation");
         idx = addRandValue(b, idx, getNextRand2());
         // A result of -1 means the array is full; the loop below stops only on -1, so every byte
         // is written before bytes_ is set.
         if (idx > 0) idx = addSequenceNumber(b, idx);

         // Fill-in remaining bytes after addRand...  with more random bytes
         while (idx > 0) idx = addRandValue(b, idx, getNextRand2());

         // Cache the array
         bytes_ = b;
      }
   }

   /**
    * Get local host IP address. Because this isn't likely to change very quickly
    * we will only the local IP (which should correspond to the machine IP
    * running this thread}.
    */
   private int addLocalInetAddress(byte[] b, int i)
   {
      // The two machine bytes are computed once per class and shared by all instances; after a
      // failed lookup the thread-based fallback is cached for the same lifetime.
      if (machineIdBytes_ == null)
      {
         byte[] machineInfo = new byte[2]; 
         try
         {
            // Only two bytes derived from the address hash code are kept.
            InetAddress addr = InetAddress.getLocalHost();
            int addrCode = addr.hashCode();
            machineInfo[0] = BinaryUtil.getByteFromInt(addrCode, 2);
            machineInfo[1] = BinaryUtil.getByteFromInt(addrCode, 1);
         }
         catch (UnknownHostException e)
         {
            logger_.log(Level.SEVERE, "Error looking up local host IP", e);

            // Fall back to the current thread's hash code
            int threadCode = Thread.currentThread().hashCode();
            machineInfo[0] = BinaryUtil.getByteFromInt(threadCode, 2);
            machineInfo[1] = BinaryUtil.getByteFromInt(threadCode, 1);
         }

         // cache the bytes
         machineIdBytes_ = machineInfo;
      }

      // use the cached bytes
      b[i++] = machineIdBytes_[0];
      b[i++] = machineIdBytes_[1];

      return i;
   }

   /**
    * Method used to add milli-time to the XID array. Do this by using the
    * system clock (5 bytes) and nano-time (3 bytes), adding 8 bytes in total.
    */
   private int addTimestamp(byte[] b, int i)
   {
      // Always writes exactly 8 bytes: five from the wall clock and three from nanoTime, whose
      // value has no fixed origin.
      long l = System.currentTimeMillis();

      b[i++] = BinaryUtil.getByteFromLong(l, 5);
      b[i++] = BinaryUtil.getByteFromLong(l, 4);
      b[i++] = BinaryUtil.getByteFromLong(l, 3);
      b[i++] = BinaryUtil.getByteFromLong(l, 2);
      b[i++] = BinaryUtil.getByteFromLong(l, 1);
      
      l = System.nanoTime();

      b[i++] = BinaryUtil.getByteFromLong(l, 3);
      b[i++] = BinaryUtil.getByteFromLong(l, 2);
      b[i++] = BinaryUtil.getByteFromLong(l, 1);

      return i;
   }

   /**
    * Method used to add object HashCode to help unique ID generation. This adds
    * 4-unique bytes into the buffer.
    */
   private int addObjectCode(byte[] b, int i, String objHashCode)
   {
      try
      {
         // Parsed as a long so that values up to "ffffffff", which Integer.toHexString gives for
         // negative hash codes, do not overflow as they would with Integer.parseInt.
         long l = Long.parseLong(objHashCode, 16);
         b[i++] = BinaryUtil.getByteFromLong(l, 4);
         b[i++] = BinaryUtil.getByteFromLong(l, 3);
         b[i++] = BinaryUtil.getByteFromLong(l, 2);
         b[i++] = BinaryUtil.getByteFromLong(l, 1);
      }
      catch (NumberFormatException e)
      {
         // Non-hex input, or hex too long for a long, falls back to the string's own hash code;
         // four bytes are written on both paths.
         logger_.log(
            Level.WARNING,
            "Given object code '" + objHashCode + "' " +
            "not in hex format as expected", 
            e);

         // Fallover to converting int to byte[] 
         int iCode = objHashCode.hashCode();
         b[i++] = BinaryUtil.getByteFromInt(iCode, 4);
         b[i++] = BinaryUtil.getByteFromInt(iCode, 3);
         b[i++] = BinaryUtil.getByteFromInt(iCode, 2);
         b[i++] = BinaryUtil.getByteFromInt(iCode, 1);
      }

      return i;
   }

   /**
    * Method used to add a random number to help unique ID generation. This adds
    * 4-unique bytes into the buffer.<br><br>
    *
    * @return new index representing next location in <code>b</code> or -1 if
    *         no more room and we aborted.
    */
   private int addRandValue(byte[] b, int i, int randVal)
   {
      for (int j=4; j>=1; j--) // int always 4 bytes
      {
         // Bounds are checked per byte, so part of a value may be written before -1 is returned.
         if (i >= b.length) return -1;
         b[i++] = BinaryUtil.getByteFromInt(randVal, j);
      }
      return i;
   }

   /**
    * Method used to add a sequence number to generated XID array. This helps
    * provide additional uniqueness, via previously generated number.<br><br>
    *
    * @return new index representing next location in <code>b</code> or -1 if
    *         no more room and we aborted.
    */
   private int addSequenceNumber(byte[] b, int i)
   {
      // Reversing the bit pattern moves the fast-changing low-order bits of
      // the sequence number into the leading bytes that are written first.
      long seqNum = Long.reverse(getNextSequenceNumber());
      // The counter is shared by all instances and starts at 1, so each instance in the JVM draws
      // a different value; it may be cut short by the array end.
      for (int j=8; j>=1; j--) // long always 8 bytes
      {
         if (i >= b.length) return -1;
         b[i++] = BinaryUtil.getByteFromLong(seqNum, j);
      }

      return i;
   }

   /**
    * Accessor for <code>R_RAND1</code> as a synchronized operation.
    * @return int value.
    */
   private static synchronized int getNextRand1()
   {
      return R_RAND1.nextInt();
   }

   /**
    * Accessor for <code>R_RAND2</code> as a synchronized operation.
    * @return int value.
    */
   private static synchronized int getNextRand2()
   {
      return R_RAND2.nextInt();
   }

   /**
    * Accessor for <code>S_RAND</code> as a synchronized operation.
    * @return int value.
    */
   private static synchronized int getNextSRand()
   {
      return S_RAND.nextInt();
   }
   
   /**
    * Accessor for <code>sequenceNumber</code> as a synchronized
    * operation. Ensures no duplicate number sequences.
    * 
    * @return the next sequence number to use.
    */
   private static synchronized long getNextSequenceNumber()
   {
      return ++sequenceNumber_;
   }
}
