package com.melreza.xmeta.util.id.impl.random;

import com.melreza.xmeta.util.id.IUniqueID;
import com.melreza.xmeta.util.id.RIDUtils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Implement some representation of an internal unique ID (i.e. repository
 * reference ID). only thing required is we can couple it with something like
 * an ObjectReference.guid and enum value to uniquely identify a model element.
 *
 * Case: Author/Specifier (CM) creates an ObjectReference object (i.e. Composite)
 * and persists the changes to GDS.  Now, another Author (seeing there is no
 * RID assigned) creates an object with the same guid. This extra ID will serve
 * as a discriminator for any type of repository.
 */
public final class RandomUniqueID extends UUID implements IUniqueID
{
   /**
    * Version number used to set the version which specifies 
    * we're using a random number based generator, or 4 for pseudo-random.
    * These get set into the time high and version array. See the RFC for
    * more details. 
    */
   public static final int VERSION = 4;
   /**
    * Variant number used to set the variant which specifies 
    * we're using the DCE attributes for a uuid. See the RFC for
    *  more details. 
    */
   public static final int VARIANT = 2;
   /**
    * Shared random object that is seeded by the platform's secure random source
    */
   private static final Random randomizer = new SecureRandom();
   /**
    * array that will contain our pseudorandom bytes that will be explicitly set into
    * each individual array 
    */
   private byte[] trueRandomBytes;

   /**
    * Constructor
    */
   public RandomUniqueID()
   {
      // setTrueRandomBytes must run first, because every setter below reads from trueRandomBytes.
      super();
      setTrueRandomBytes();
      setTimeLow();
      setTimeMid();
      setTimeHiAndVersion();
      setClockSeqLow();
      setClockSeqHiAndReserved();
      setNode();
   }

   /**
    * Method that is synchronized and sets random bits into array that will be populated
    * later.
    */
   synchronized private void setTrueRandomBytes()
   {
      trueRandomBytes = new byte[16];
      // Four ints from the shared Random fill the 16 bytes, lowest byte of each int
      // first.
      for (int i = 0; i < 16; i = i + 4)
      {
         byte[] splitInt = splitInt(getPseudoRandom());
         trueRandomBytes[i]      = splitInt[0];
         trueRandomBytes[i + 1]  = splitInt[1];
         trueRandomBytes[i + 2]  = splitInt[2];
         trueRandomBytes[i + 3]  = splitInt[3];
      }
   }

   /**
    * Get a byte array representation of an int passed in
    *
    * @param number the int
    * @return the byte array
    */
   private byte[] splitInt(int number)
   {
      byte[] splitInt = new byte[4];
      splitInt[0] = (byte) number;
      splitInt[1] = (byte) (number >>> 8);
      splitInt[2] = (byte) (number >>> 16);
      splitInt[3] = (byte) (number >>> 24);
      return splitInt;
   }

   /**
    * Method that will get an bits from the static random method. The function
    * of this will be to intermittently set bits in the finalized array.
    * @return the int of the generated number
    */
   private int getPseudoRandom()
   {
      int pseudoRandom = randomizer.nextInt();
      return pseudoRandom;
   }

   /**
    * Method that explicitly sets the timeLow field on UUID - reversed order because of big/little
    * endian method
    */
   private void setTimeLow()
   {
      timeLow[3] = trueRandomBytes[0];
      timeLow[2] = trueRandomBytes[1];
      timeLow[1] = trueRandomBytes[2];
      timeLow[0] = trueRandomBytes[3];
   }

   /**
    * Method that explicitly sets the timeMid of UUID - reversed order because of big/little
    * endian method
    */
   private void setTimeMid()
   {
      timeMid[1] = trueRandomBytes[4];
      timeMid[0] = trueRandomBytes[5];
   }

   /**
    * Method that sets the timeHiAndVersion of UUID, setting the version bits to
    * signify a psuedorandom UUID.
    */
   private void setTimeHiAndVersion()
   {
      timeHiAndVersion[1] = trueRandomBytes[6];
      int temp = trueRandomBytes[7];
      temp = temp & 0x0f; // Zero out first four bits 
      int version = VERSION << 4;  // Set the version bits to 4 (shifed four bits in)
      // timeHiAndVersion[0] is emitted as byte 6, so the version is the first hex digit of the
      // third group. Example: random byte 0xA7 gives (0xA7 & 0x0f) | 0x40 = 0x47.
      timeHiAndVersion[0] = (byte) (temp | version);        
   }

   /**
    * Method that sets the clockSeqLow of UUID.
    */
   private void setClockSeqLow()
   {
      clockSeqLow = trueRandomBytes[8];
   }

   /**
    * Method that sets the setClockSeqHiAndReserved of UUID, per its RFC
    */
   private void setClockSeqHiAndReserved()
   {
      int temp = trueRandomBytes[9];
      temp = temp & 0x3f; // Zero out the first two bits
      int reserved = VARIANT << 6; // Set the reserved bits to binary 10 (shifed six bits in)
      // Masking the int also drops the sign extension of a negative byte. Example: random byte
      // 0xFF gives 0x3F | 0x80 = 0xBF, which is emitted as byte 8.
      clockSeqHiAndReserved = (byte) (temp | reserved);
   }

   /**
    * Method that explicitly sets the node of UUID - reversed order because of big/little
    * endian method
    */
   private void setNode()
   {
      node[5] = trueRandomBytes[10];
      node[4] = trueRandomBytes[11];
      node[3] = trueRandomBytes[12];
      node[2] = trueRandomBytes[13];
      node[1] = trueRandomBytes[14];
      node[0] = trueRandomBytes[15];
   }
   
   /**
    * @see com.melreza.xmeta.util.id.IUniqueID#getUniqueID()
    */
   public String getUniqueID()
   {
      return this.toString();
   }
   
   /**
    * @see com.melreza.xmeta.util.id.IUniqueID#appendUniqueID(int, java.lang.StringBuilder, java.lang.String)
    */
   public void appendUniqueID(int maxChars, StringBuilder buf, String objHashCode)
   {
      // maxChars is not used here; the output is objHashCode, the delimiter and the 36-char string
      // from toString. A null objHashCode is appended as "null".
      buf.append(objHashCode);
      buf.append(RIDUtils.RID_COMPONENT_DELIMITER);
      buf.append(this.getUniqueID());
   }
}
