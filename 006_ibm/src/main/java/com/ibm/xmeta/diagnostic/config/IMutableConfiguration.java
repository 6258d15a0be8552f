package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.util.config.IConfiguration;

import java.io.File;

/**
 * Extends IConfiguration to add method for storing property files.  Implementations
 * must support the getEntry method at least for every key-value pair set
 * via the set method and implementations are free to support any other 
 * get methods. 
 *
 */
public interface IMutableConfiguration
    extends  IConfiguration
{   
    /**
     * AbstractMutableConfiguration routes every other setter through this one, storing the string
     * forms of files, classes and booleans.
     */
    void setEntryFromString(String key, String value);

    void setEntryFromFile(String key, File f);
    
    void setEntryFromClass(String key, Class clazz);
    
    void setEntryFromBoolean(String key, boolean value);
}
