package com.ibm.xmeta.util.encryption;

/**
 * Names the logger of the encryption support; EncryptionConfiguration logs under this class's
 * name. The configuration entry "EncryptionUtils.encryptorImpl" names the IEncryptor to use.
 */
public final class EncryptionUtils
{
    private EncryptionUtils()
    {
    }
}
