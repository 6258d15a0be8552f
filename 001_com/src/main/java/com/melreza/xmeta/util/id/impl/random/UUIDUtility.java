package com.melreza.xmeta.util.id.impl.random;

/**
 * A Utility class part of the UUID object model. 
 * It is used to implement helper
 * methods that makes working with conversions and manipulation of the UUID class
 */
public class UUIDUtility
{
   /** This is a list of acceptable HEXADECIMAL CHARACTERS */
   private final static char[] HEX_CHARS = new char[] {'0', '1', '2', '3', 
      '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

   /** List of binary representations of hex characters. **/
   private final static String[] BINARY = new String[] {"0000", "0001",
      "0010", "0011", "0100", "0101", "0110", "0111", "1000", "1001", "1010",
      "1011", "1100", "1101", "1110", "1111"};

   /**
    * checks to see whether a character is a valid hexadecimal character
    * @param digit the character in question
    * @return true if the digit is a hex digit
    */
   public static boolean isHexDigit(char digit)
   {
      boolean isHexDigit = false;

      int difference = 0;

      // check for digits 0 -> 9
      difference = 57 - digit;
      // char is unsigned, so chars above '9' make the difference negative and fail; only '0' to
      // '9' pass.
      if (difference >= 0 && difference < 10)
      {
         isHexDigit = true;
      }

      // check for alpha a -> f
      if (!isHexDigit)
      {
         // Only lowercase 'a' to 'f' pass; uppercase is rejected.
         difference = 102 - digit;
         if (difference >= 0 && difference < 6)
         {
            isHexDigit = true;
         }
      }
      return isHexDigit;
   }

   /**
    * Provides a String representation of a byte.
    * This method uses the unsigned 8 bits of the byte
    * and returns the hexadecimal this byte represents.  For example:
    * <ol>
    *   <li>a byte of 0x00 returns the string "00"</li>
    *   <li>a byte of 0x01 returns the string "01"</li>
    *   <li>a byte of 0x0F returns the string "0f"</li>
    * </ol>
    *
    * @param b the byte to convert to string
    */
   public static String byteToHexString(byte b)
   {
      // high 4 bits of the unsigned byte
      int hex1 = (b & 0xFF) >>> 4;

      // low 4 bits of the byte
      int hex2 = b & 0x0F;

      // Masking with 0xFF before the shift keeps the index in 0 to 15 for negative bytes. Example:
      // 0xAB gives 10 and 11, so "ab".
      char[] hex_string = new char[2];
      hex_string[0] = HEX_CHARS[hex1];
      hex_string[1] = HEX_CHARS[hex2];

      return new String(hex_string);
   }

   /**
    * @param s the string to be converted to a byte
    * @return the value of the byte
    */
   public static byte hexStringToByte(String s)
   {
      char char1 = s.charAt(0);
      char char2 = s.charAt(1);

      int hex1 = 0;
      int hex2 = 0;
      // Any char outside lowercase hex leaves its nibble at 0 without error. Only the first two
      // chars are read; a shorter string throws StringIndexOutOfBoundsException. Example: "ff"
      // gives 0xff, stored as byte -1.
      for (int i = 0; i < HEX_CHARS.length; i++)
      {
         if (char1 == HEX_CHARS[i])
         {
            hex1 = i << 4;
            break;
         }
      }

      for (int i = 0; i < HEX_CHARS.length; i++)
      {
         if (char2 == HEX_CHARS[i])
         {
            hex2 = i;
            break;
         }
      }

      return (byte) (hex1 | hex2);
   }

   /**
    * helper method used in the debug method
    * @param b the byte to be converted to a String
    */
   public static String byteToBinaryString(byte b)
   {
      String hex = byteToHexString(b);
      char char0 = hex.charAt(0);
      char char1 = hex.charAt(1);
      String result = BINARY[hexCharToInt(char0)] +
         BINARY[hexCharToInt(char1)];
      return result;
   }

   /**
    * helper method to convert a hex char into integer
    * @param c the character of the hex digit
    * @return int the int value of the hex digit
    **/
   public static int hexCharToInt(char c)
   {
      // Returns -1 for non-hex; byteToBinaryString passes only chars from byteToHexString, so its
      // BINARY index is always in range.
      int result = -1;
      // find the character in the HEX_CHARS field
      for (int i = 0; i < HEX_CHARS.length; i++)
      {
         if (c == HEX_CHARS[i])
         {
            result = i;
            break;
         }
      }
      return result;
   }
}
