package com.melreza.xmeta.util.id;

import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.IConfiguration;
import com.melreza.xmeta.util.id.impl.random.ExtRandomUniqueID;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class determines which implementation of {@link IUniqueID} to use.
 *
 */
public class UniqueIDFactory
{
    private static final Logger logger_ = 
        Logger.getLogger(UniqueIDFactory.class.getName());

    /**
     * Created lazily on first use and shared afterwards. The check is unsynchronized, so
     * concurrent first calls may each create one, and the last assignment remains.
     */
    private static IConfiguration config_;
    private static final String UNIQUE_ID_IMPL = "UniqueIDFactory.UniqueIDImpl";

    /**
     * Create an object to be used to uniquely identify an object.  The
     * implementation class is read from the global configuration; if that
     * fails, a default implementation is used.
     * @return an IUniqueID instance suitable for identifying objects created
     * in this VM.
     */
    public static IUniqueID createUniqueID()
    {
        IUniqueID uniqueID = null;
        try
        {
            // if this is the first time through initialize our Configuration
            if (config_ == null)
            {
                config_ = ConfigurationFactory.createGlobalConfiguration();
            }
            // The configuration is read and a new instance is created on every call.
            Class uniqueIdImpl = config_.getEntryAsClass(UNIQUE_ID_IMPL);
            uniqueID = (IUniqueID) uniqueIdImpl.newInstance();
        }
        catch (Exception e)
        {
            // no UniqueID available - use the default provided here
            logger_.log(Level.WARNING,
                "Error looking up " + UNIQUE_ID_IMPL + 
                " value; using default ID generation", e);
            // Any failure falls back here, including a configuration that cannot be created, a
            // missing entry or a class that is not an IUniqueID. The warning repeats on every such
            // call.
            uniqueID = new ExtRandomUniqueID();
        }
            
        return uniqueID;
    }
}
