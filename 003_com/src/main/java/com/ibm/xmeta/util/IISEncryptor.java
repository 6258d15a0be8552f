/*
 * Encrypts and decrypts strings through CryptoHelper, converting between text and bytes with the
 * charset from CommonConfiguration. The charset is read on first use and then kept.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.isf.security.crypto.CryptoHelper;
import com.ibm.xmeta.util.encryption.IEncryptor;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Provide encryption/decryption for IIS products.
 */

public class IISEncryptor implements IEncryptor
{
  private static final Logger logger_ = Logger.getLogger(IISEncryptor.class.getName());
  
  private static String charset_ = null;
  
  @Override
  public String encrypt(String s)
  {
    if ( s == null ) return null;
    try
    {
      String enc = CryptoHelper.encrypt(s.getBytes(getCharset()));
      return enc;
    }
    catch (Exception e)
    {
      logger_.log(Level.SEVERE, "Error in encrypting", e);
      // Encryption failures are rethrown, while decryption failures are not.
      throw new IllegalStateException("Error in encrypting", e);
    }
  }

  @Override
  public String decrypt(String s)
  {
    if ( s == null ) return null;
    try
    {
      byte[] b = CryptoHelper.decrypt(s);
      String dec = new String(b, getCharset());
      return dec; 
    }
    catch (Exception e)
    {
      logger_.log(Level.SEVERE, "Error in decrypting", e);
    }
    // A failed decryption is logged and returns the input unchanged, so a value that was never
    // encrypted passes through as it is.
    return s;
  }
  
  private static String getCharset()
  {
    if ( charset_ == null )
    {
      charset_ = CommonConfiguration.getEncryptorCharset();
    }
    return charset_;
  }
}
