package com.ibm.xmeta.diagnostic.config;

import com.ibm.xmeta.util.config.AbstractConfiguration;

import java.io.File;

/** Simple implementation of IMutableConfiguration */
public abstract class AbstractMutableConfiguration   
    extends  AbstractConfiguration
    implements IMutableConfiguration
{
    /**
     * Booleans are stored as "Y" for true and "N" for false, so anything reading this entry back
     * must expect those single letters.
     */
    public void setEntryFromBoolean(String key, boolean value)
    {
        String charValue = (value) ? "Y" : "N";  
        setEntryFromString(key, charValue);
    }

    /** Stores the absolute path of the file as a string */
    public void setEntryFromFile(String key, File f)
    {
        String path = f.getAbsolutePath();
        setEntryFromString(key, path);
    }

    /** Stores the name of the class as a string */ 
    public void setEntryFromClass(String key, Class clazz) 
    {
        String className = clazz.getName();
        setEntryFromString(key, className);
    }
}
