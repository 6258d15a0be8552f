/*
 * Implements the encryptor contract as identity: both directions return the given string
 * unchanged.
 */
package com.ibm.xmeta.util.encryption;

public class NullEncryptor implements IEncryptor
{
    public String encrypt (String string)
   {
    return string;
  }

   public String decrypt (String string)
   {
    return string;
   }
    
}
