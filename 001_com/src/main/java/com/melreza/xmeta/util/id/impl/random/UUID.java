package com.melreza.xmeta.util.id.impl.random;

/**
 * fields of UUID <br/>
 * The UUID format consists of 5 fields, most significant to least:
 * <ul>
 *   <li>time_low</li>
 *   <li>time_mid</li>
 *   <li>time_hi_and_version</li>
 *   <li>clock_seq</li>
 *   <li>node</li>
 * </ul><br><br>
 * NOTE:
 * the UUID class is used by other object oriented UUID - type classes in
 * order to facilitate the basic structure of the ID.
 */
public class UUID
{
   /**
    * Field for timeLow
    */
   protected byte[] timeLow = new byte[4];

   /**
    * Field for timeMid
    */
   protected byte[] timeMid = new byte[2];

   /**
    * Field for timeHiAndVersion
    */
   protected byte[] timeHiAndVersion = new byte[2];

   /**
    * Field for one half of clock sequence
    */
   protected byte clockSeqLow;

   /**
    * Field that houses the most significant bits of the clock sequence
    */
   protected byte clockSeqHiAndReserved;

   /**
    * The last field covered by the UUID spec is the node field. This field is the
    * 48-bit IEEE 802 address that ensures spatial uniqueness. A hybrid is
    * possible between a random and an IEEE 802 address.
    */
   protected byte[] node = new byte[6];

   /**
    * The default constructor sets all fields to 0's.
    */
   public UUID()
   {
      // All fields stay zero until a subclass fills them after this call, as RandomUniqueID does.
      setToNull();
   }

   /**
    * Constructor that accepts a UUID passed in as a string
    * @param stringUUID a UUID encoded as a string
    */
   public UUID(String stringUUID)
   {
      // lowercase the string
      stringUUID = stringUUID.toLowerCase();
      // isHexDigit and hexStringToByte accept only lowercase hex, hence the lowercasing. A
      // malformed string gives the all-zero UUID, not an exception; a null string throws
      // NullPointerException.
      boolean isValid = validate(stringUUID);
      if (isValid == true)
      {
         loadFields(stringUUID);
      }
      else
      {
         setToNull();
      }
   }

   /**
    * constructor that accepts a UUID passed in as an array of bytes
    * @param byteArrayUUID a UUID encoded as an array of bytes
    */
   public UUID(byte[] byteArrayUUID)
   {
      // Only the length is checked, so any 16 bytes are accepted; any other length gives the
      // all-zero UUID. The bytes are copied, not the array kept.
      boolean isValid = validate(byteArrayUUID);
      if (isValid == true)
      {
         loadFields(byteArrayUUID);
      }
      else
      {
         setToNull();
      }
   }

   /**
    * method to check if the UUID is null  (ex. 00000000-0000-0000-0000-000000000000)
    * @return true if the UUID is null
    */
   public boolean isNull()
   {
      boolean result = true;

      byte[] byteArray = toByteArray();
      for (int i = 0; i < byteArray.length; i++)
      {
         if (byteArray[i] != 0)
         {
            result = false;
            break;
         }
      }
      return result;
   }

   /**
    * Field for timeLow
    * @return the timeLow field
    */
   public byte[] getTimeLow()
   {
      // Returns the internal array itself, as do getTimeMid, getTimeHiAndVersion and getNode, so
      // writes through it change this UUID.
      return this.timeLow;
   }

   /**
    * timeMid
    * @return the timeMid field
    */
   public byte[] getTimeMid()
   {
      return this.timeMid;
   }

   /**
    * timeHiAndVersion
    * @return the timeHiAndVersion field
    */
   public byte[] getTimeHiAndVersion()
   {
      return this.timeHiAndVersion;
   }

   /**
    * clockSeqLow
    * @return the clockSeqLow field
    */
   public byte getClockSeqLow()
   {
      return this.clockSeqLow;
   }

   /**
    * clockSeqHiAndReserved
    * @return the clockSeqHiAndReserved field
    */
   public byte getClockSeqHiAndReserved()
   {
      return this.clockSeqHiAndReserved;
   }

   /**
    * node
    * @return the node field
    */
   public byte[] getNode()
   {
      return this.node;
   }

   /**
    * methods to set the UUID to the null UUID (all bytes 0)
    */
   private void setToNull()
   {
      // set timeLow field to a null UUID
      timeLow[0] = 0;
      timeLow[1] = 0;
      timeLow[2] = 0;
      timeLow[3] = 0;

      // set timeMid field to a null UUID
      timeMid[0] = 0;
      timeMid[1] = 0;

      // set the timeHiAndVersion field to a null UUID
      timeHiAndVersion[0] = 0;
      timeHiAndVersion[1] = 0;

      // set the clockSeqLow field to a null UUID
      clockSeqLow = 0;

      // set the clockSeqHiAndReserved field to a null UUID
      clockSeqHiAndReserved = 0;

      // set the node field to a null UUID
      node[0] = 0;
      node[1] = 0;
      node[2] = 0;
      node[3] = 0;
      node[4] = 0;
      node[5] = 0;
   }

   /**
    * @return this UUID object as a string
    */
   public String toString()
   {
      // Separators go before bytes 4 and 6 ('-') and before 8 and 10 ('.'), giving 36 chars with
      // '.' at positions 18 and 23. The two '.' make a RID built by RandomUniqueID reach the five
      // delimiters DefaultRIDGenerator requires; validate(String) accepts them, so this output
      // parses back through UUID(String).
      String stringValue = "";
      byte[] byteArray = toByteArray();
      for (int i = 0; i < byteArray.length; i++)
      {
         if (i == 4 || i == 6)
         {
            stringValue = stringValue + "-";
         }
         else if (i == 8 || i == 10)
         {
            stringValue = stringValue + ".";
         }
         stringValue = stringValue + UUIDUtility.byteToHexString(byteArray[i]);
      }
      return stringValue;
   }

   /**
    * @return this UUID object as an array of bytes
    */
   public byte[] toByteArray()
   {
      // A new array on every call, so callers may change it freely. clockSeqHiAndReserved comes
      // before clockSeqLow, matching the order loadFields reads.
      byte[] byteArray = new byte[16];

      // insert all of the fields into the array of bytes
      byteArray[0] = timeLow[0];
      byteArray[1] = timeLow[1];
      byteArray[2] = timeLow[2];
      byteArray[3] = timeLow[3];

      byteArray[4] = timeMid[0];
      byteArray[5] = timeMid[1];

      byteArray[6] = timeHiAndVersion[0];
      byteArray[7] = timeHiAndVersion[1];

      byteArray[8] = clockSeqHiAndReserved;
      byteArray[9] = clockSeqLow;

      byteArray[10] = node[0];
      byteArray[11] = node[1];
      byteArray[12] = node[2];
      byteArray[13] = node[3];
      byteArray[14] = node[4];
      byteArray[15] = node[5];

      return byteArray;
   }

   /**
    * Method normalizes the passed in stringUUID and checks to see if it matches the
    * layout specifications of a UUID. If it does not match, the method breaks and
    * returns false.
    * @return isValid true if the UUID is formatted correctly per the spec
    */
   private boolean validate(String stringUUID)
   {
      boolean isValid = true;
      // Requires exactly 36 chars, '-' at 8, 13, 18 and 23 ('.' is also accepted at 18 and 23,
      // as toString writes) and lowercase hex elsewhere; uppercase passes only because the
      // constructor lowercases first.
      if (! (stringUUID.length() == 36))
      {
         isValid = false;
      }
      else
      {
         // check each character
         for (int i = 0; i < stringUUID.length(); i++)
         {
            // loop through characters and verify that only the appropriate 
            // characters are -, or hex digits
            if (i == 8 || i == 13 || i == 18 || i == 23)
            {
               if (! (stringUUID.charAt(i) == '-'
                      || ((i == 18 || i == 23) && stringUUID.charAt(i) == '.')))
               {
                  isValid = false;
                  break;
               }
            }
            else if (! UUIDUtility.isHexDigit(stringUUID.charAt(i)))
            {
               isValid = false;
               break;
            }
         }
      }
      return isValid;
   }

   /**
    * Method simply looks at the byteArrayUUID and checks it length
    * @return result True if the length of the array is 16, otherwise, false
    */
   private boolean validate(byte[] byteArrayUUID)
   {
      return (byteArrayUUID.length == 16);
   }

   /**
    * helper method to load the fields of the UUID from a string value
    */
   private void loadFields(String stringUUID)
   {
      // 36 characters in the string
      // - are delimeters

      // index value ranges from 0 -> 7 in this 8 digit hex
      timeLow[0] = UUIDUtility.hexStringToByte(
         stringUUID.substring(0, 2));
      // Each pair of hex digits fills one byte, skipping the dash positions; the offsets rely on
      // validate having passed.
      timeLow[1] = UUIDUtility.hexStringToByte(
         stringUUID.substring(2, 4));
      timeLow[2] = UUIDUtility.hexStringToByte(
         stringUUID.substring(4, 6));
      timeLow[3] = UUIDUtility.hexStringToByte(
         stringUUID.substring(6, 8));

      // skip - and index value range from 9 -> 12 in this 4 digit hex number
      timeMid[0] = UUIDUtility.hexStringToByte(
         stringUUID.substring(9, 11));
      timeMid[1] = UUIDUtility.hexStringToByte(
         stringUUID.substring(11, 13));

      // skip - and index value ranges from 14 -> 17 in this 4 digit hex number
      timeHiAndVersion[0] = UUIDUtility.hexStringToByte(
         stringUUID.substring(14, 16));
      timeHiAndVersion[1] = UUIDUtility.hexStringToByte(
         stringUUID.substring(16, 18));

      // skip - and index value ranges from 19 -> 20 in this 2 digit hex number
      clockSeqHiAndReserved = UUIDUtility.hexStringToByte(
         stringUUID.substring(19, 21));
      clockSeqLow = UUIDUtility.hexStringToByte(stringUUID.substring(21, 23));

      node[0] = UUIDUtility.hexStringToByte(stringUUID.substring(24, 26));
      node[1] = UUIDUtility.hexStringToByte(stringUUID.substring(26, 28));
      node[2] = UUIDUtility.hexStringToByte(stringUUID.substring(28, 30));
      node[3] = UUIDUtility.hexStringToByte(stringUUID.substring(30, 32));
      node[4] = UUIDUtility.hexStringToByte(stringUUID.substring(32, 34));
      // The string is exactly 36 chars, so substring(34) takes the last two digits.
      node[5] = UUIDUtility.hexStringToByte(stringUUID.substring(34));
   }

   /**
    * helper method to load the fields of the UUID from a byte array
    */
   private void loadFields(byte[] byteArrayUUID)
   {
      timeLow[0] = byteArrayUUID[0];
      timeLow[1] = byteArrayUUID[1];
      timeLow[2] = byteArrayUUID[2];
      timeLow[3] = byteArrayUUID[3];

      timeMid[0] = byteArrayUUID[4];
      timeMid[1] = byteArrayUUID[5];

      timeHiAndVersion[0] = byteArrayUUID[6];
      timeHiAndVersion[1] = byteArrayUUID[7];

      clockSeqHiAndReserved = byteArrayUUID[8];
      clockSeqLow = byteArrayUUID[9];

      node[0] = byteArrayUUID[10];
      node[1] = byteArrayUUID[11];
      node[2] = byteArrayUUID[12];
      node[3] = byteArrayUUID[13];
      node[4] = byteArrayUUID[14];
      node[5] = byteArrayUUID[15];
   }

   /**
    * Method used to compare this UUID to another UUID
    * @param uuid the UUID in question
    * @return result True if this UUID is Equal to the passed in uuid
    */
   public boolean equals(UUID uuid)
   {
      // This overloads rather than overrides Object.equals, and hashCode is not overridden, so
      // callers that see the value as an Object still compare by identity.
      int result = compareTo(uuid);
      return (result == 0);
   }

   /**
    * This method is used to compare two UUID and sort them, byte by byte
    * with each byte treated as unsigned.<br/>
    * -1 represents "this" UUID has a smaller valur than uuid, 1 represents it is larger, and 0 if they are equal
    * @param uuid a UUID to compare to this one
    * @return the -1,0,+1 value as discussed above that represents the numberic relationship between this UUID and the uuid being compared
    */
   public int compareTo(UUID uuid)
   {
      // Bytes are compared in toByteArray order, most significant first, so the result matches
      // comparing the 128-bit values as unsigned. A null uuid throws NullPointerException.
      int result = 0;
      // get the byte arrays of the UUID
      byte[] uuid1 = toByteArray();
      byte[] uuid2 = uuid.toByteArray(); 
      for (int i = 0; i < uuid1.length; i++)
      {
         byte b1 = uuid1[i];
         byte b2 = uuid2[i];
         result = compareBytes(b1, b2);
         if (result != 0)
         {
            break;
         }
      }
      return result;
   }

   /**
    * helper method to compare bytes
    * @param b1 first byte
    * @param b2 second byte
    * @return 0 if equal, + if b1 is 'larger', - if b2 is 'larger'
    */
   private int compareBytes(byte b1, byte b2)
   {
      int result = 0;
      // A negative byte stands for 0x80 to 0xFF unsigned, so it ranks above any non-negative byte.
      // Example: 0x80 (-128) against 0x7F (127) gives 1.
      if (b1 == b2)
      {
         result = 0;
      }
      else // they aren't equal
      {
         // check to see if they are both < 0, or > 0
         if (b1 < 0)
         {
            if (b2 < 0)
            {
               if (b1 < b2)
               {
                  result = -1;
               }
               else
               {
                  result = 1;
               }
            }
            else
            {
               result = 1;
            }
         }
         else // b1 is > 0
         {
            if (b2 < 0)
            {
               result = -1;
            }
            else
            {
               if (b1 < b2)
               {
                  result = -1;
               }
               else
               {
                  result = 1;
               }
            }
         }
      }
      return result;
   }

   /**
    * Debug method used during development
    */
   public void debug()
   {
      String timeLowString = UUIDUtility.byteToBinaryString(timeLow[0]);
      timeLowString = timeLowString + UUIDUtility.byteToBinaryString(timeLow[1]);
      timeLowString = timeLowString + UUIDUtility.byteToBinaryString(timeLow[2]);
      timeLowString = timeLowString + UUIDUtility.byteToBinaryString(timeLow[3]);
      System.out.println("timeLow " + timeLowString);

      String timeMidString = UUIDUtility.byteToBinaryString(timeMid[0]);
      timeMidString = timeMidString + UUIDUtility.byteToBinaryString(timeMid[1]);
      System.out.println("timeMid " + timeMidString);

      String timeHiString = UUIDUtility.byteToBinaryString(timeHiAndVersion[0]);
      timeHiString = timeHiString + UUIDUtility.byteToBinaryString(timeHiAndVersion[1]);
      System.out.println("timeHi " + timeHiString);

      String clkHiString = UUIDUtility.byteToBinaryString(clockSeqHiAndReserved);
      System.out.println("clkHi " + clkHiString);

      String clkLowString = UUIDUtility.byteToBinaryString(clockSeqLow);
      System.out.println("clkLow " + clkLowString);

      String nodeString = UUIDUtility.byteToBinaryString(node[0]);
      nodeString = nodeString + UUIDUtility.byteToBinaryString(node[1]);
      nodeString = nodeString + UUIDUtility.byteToBinaryString(node[2]);
      nodeString = nodeString + UUIDUtility.byteToBinaryString(node[3]);
      nodeString = nodeString + UUIDUtility.byteToBinaryString(node[4]);
      nodeString = nodeString + UUIDUtility.byteToBinaryString(node[5]);
      System.out.println("node " + nodeString);
   }
}
