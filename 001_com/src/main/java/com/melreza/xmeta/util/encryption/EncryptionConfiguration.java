package com.melreza.xmeta.util.encryption;

import com.ibm.xmeta.util.encryption.EncryptionUtils;
import com.ibm.xmeta.util.encryption.IEncryptor;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;
import com.ibm.xmeta.util.encryption.NullEncryptor;

import java.util.logging.Logger;

/**
 * This class holds configurable information for encryption. In particular, the
 * name of the IEncryptor to use
 * 
 */
public class EncryptionConfiguration
{
    /**
     * Logs under the EncryptionUtils logger name, so that logger's level controls these messages.
     */
    private Logger logger_ = Logger.getLogger(EncryptionUtils.class.getName());
    private static final String IENCRYPTOR_IMPL = "EncryptionUtils.encryptorImpl";
    /**
     * One shared instance, returned to every caller whose configured encryptor cannot be loaded.
     */
    private static final IEncryptor DEFAULT_ENCRYPTOR = new NullEncryptor();

     /** the underlying configuration object. */
    private final IConfiguration configuration_;

    /**
     * Create the configuration object.
     * 
     * @param configuration
     *            The underlying configuration object.
     */
    public EncryptionConfiguration(IConfiguration configuration)
    {
        configuration_ = configuration;
    }

    /**
     * Get an IEncryption object.
     * 
     * @return The encryption object to use for any encryption needs.
     * @throws ConfigurationException
     *             if there is a problem with the configuration.
     */
    public IEncryptor getEncryptor() throws ConfigurationException
    {
        // the configured class must implement IEncryptor
        Class[] requiredInterfaces = { IEncryptor.class };

        // The four caught failures are logged as warnings and fall through to the default. Any
        // other ConfigurationException propagates to the caller.
        try
        {
            Class implClass = configuration_.getEntryAsClass(IENCRYPTOR_IMPL, requiredInterfaces);
            // Creates a new instance on every call, so the configured class needs an accessible
            // no-argument constructor.
            return (IEncryptor) implClass.newInstance();
        }
        catch (EntryNotFoundException e)
        {
            String msg = "EntryNotFoundException getting config entry " + IENCRYPTOR_IMPL;
            logger_.warning(msg);
        }
        catch (EntryValueFormatException e)
        {
            String msg = "EntryValueFormatException getting config entry " + IENCRYPTOR_IMPL;
            logger_.warning(msg);
        }
        catch (InstantiationException e)
        {
            String msg = "InstantiationException getting config entry " + IENCRYPTOR_IMPL;
            logger_.warning(msg);
        }
        catch (IllegalAccessException e)
        {
            String msg = "IllegalAccessException getting config entry " + IENCRYPTOR_IMPL;
            logger_.warning(msg);
        }
        // Reached only after one of the caught failures.
        return DEFAULT_ENCRYPTOR;
    }

}
