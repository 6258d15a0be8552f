package com.ibm.xmeta.util.encryption;

/**
 * Two-way string transform; NullEncryptor is the pass-through implementation.
 */
public interface IEncryptor
{
   /** Encrypts a string. */
   public String encrypt (String text);

   /** Decrypts a string. */
   public String decrypt (String text);
}
