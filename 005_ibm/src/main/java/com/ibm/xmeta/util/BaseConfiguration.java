package com.ibm.xmeta.util;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.lang.reflect.Constructor;
import java.util.logging.Level;
import java.util.logging.Logger;

public class BaseConfiguration {
    private static final Logger logger_ = Logger.getLogger(BaseConfiguration.class.getName());

    private IConfiguration configuration_;

    protected BaseConfiguration(IConfiguration configuration) {
        this.configuration_ = configuration;
    }

    /**
     * With no default class, a missing entry throws.
     */
    public Class<?> getConfigEntryAsClass(String entry) throws ConfigurationException {
        return getConfigEntryAsClass(configuration_, entry, null/* requiredInterface */, null/* defaultClass */);
    }

    public <T> Class<T> getConfigEntryAsClass(String entry, Class<T> requiredInterface, Class<? extends T> defaultClass)
            throws ConfigurationException {
        return getConfigEntryAsClass(configuration_, entry, requiredInterface, defaultClass);
    }

    protected static Class<?> loadClass(IConfiguration config, String entry) throws ConfigurationException,
            EntryNotFoundException {
        String val = config.getEntryAsString(entry);

        try {
            // Resolves through the class loader of BaseConfiguration and initializes the class.
            Class<?> clazz = Class.forName(val);
            return clazz;
        } catch (ClassNotFoundException e) {
            String msg = "Error loading " + val + " for entry " + entry;
            logger_.log(Level.FINE, msg, e);
            throw new ConfigurationException(msg, e);
        }
    }

    public static <T> Class<T> getConfigEntryAsClass(IConfiguration config, String entry, Class<T> requiredInterface,
            Class<? extends T> defaultClass) throws ConfigurationException {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("getConfigEntryAsClass: " + entry);

        // Raw type so that both the loaded class and defaultClass can be held. The return is an
        // unchecked conversion to Class<T>.
        Class clazz = null;

        try {
            // Only a missing entry falls back to defaultClass. A name that is present but cannot
            // be loaded comes back from loadClass as a ConfigurationException and is never
            // defaulted.
            clazz = loadClass(config, entry);
        } catch (EntryNotFoundException e) {
            if (defaultClass == null) {
                String msg = "Class config entry " + entry + " not found";
                logger_.log(Level.FINER, msg, e);
                throw new ConfigurationException(msg, e);
            } else {
                clazz = defaultClass;
                logger_.log(Level.FINER, "Property " + entry + " not found; defaulting to " + defaultClass, e);
            }
        }

        // Runs after defaulting, so it checks whichever class was chosen. A null requiredInterface
        // skips the check.
        if (requiredInterface != null && !requiredInterface.isAssignableFrom(clazz)) {
            throw new ConfigurationException("The interface " + requiredInterface.getName()
                    + " is not implemented by the class " + clazz.getName());
        }

        return clazz;
    }

    /**
     * Create a new instance of a class specified by a config file property
     * 
     * @param <T>
     * @param requiredInterface - requires that the resulting implementation of
     *            the specified property must implement the provided interface
     * @param defaultClass - the default class to use if the property is not
     *            found
     * @return a new instance of the class specified by the config
     * @throws ConfigurationException
     */
    public <T> T getImplObject(String key, Class<T> requiredInterface, Class<? extends T> defaultClass)
            throws ConfigurationException {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("getImplObject: " + key);

        Class<T> implClass = getConfigEntryAsClass(configuration_, key, requiredInterface, defaultClass);

        T o = createImplObject(implClass, configuration_);

        if (logger_.isLoggable(Level.FINE))
            logger_.fine("getImplObject: " + key + "returns: " + o);

        return o;
    }

    protected IConfiguration getConfiguration() {
        return this.configuration_;
    }

    public static <T> T createImplObject(Class<T> implClass, IConfiguration config) throws ConfigurationException {
        if (logger_.isLoggable(Level.FINE))
            logger_.fine("createImplObject: " + implClass);

        T o = createWithConfig(implClass, config);
        if (null != o)
            return o;

        boolean hasConfigConstructor = true;
        try {
            implClass.getConstructor(IConfiguration.class);
        } catch (Exception e) {
            hasConfigConstructor = false;
        }
        if (hasConfigConstructor) {
            String msg = "Error creating an instance of " + implClass.getName() + " with its configuration";
            logger_.log(Level.SEVERE, msg);
            throw new ConfigurationException(msg);
        }

        try {
            // Needs an accessible no-argument constructor. This is reached only when the
            // IConfiguration constructor is absent.
            return implClass.newInstance();
        } catch (InstantiationException e) {
            String msg = "Error creating an instance of " + implClass.getName();
            logger_.log(Level.SEVERE, msg, e);
            throw new ConfigurationException(msg, e);
        } catch (IllegalAccessException e) {
            String msg = "Error creating an instance of " + implClass.getName();
            logger_.log(Level.SEVERE, msg, e);
            throw new ConfigurationException(msg, e);
        }
    }

    /**
     * Returns null instead of throwing so the caller can fall back to the no-argument constructor.
     * Any exception, including one thrown by the matching constructor itself, is only logged at
     * FINE here; the caller does not fall back when the IConfiguration constructor exists.
     */
    private static <T> T createWithConfig(Class<T> implClass, IConfiguration config) {
        try {
            // First try instantiating the class directly with a Configuration
            Constructor<T> c = implClass.getConstructor(IConfiguration.class);
            Object[] params = new Object[] { config };
            return c.newInstance(params);
        } catch (Exception e) {
            if (logger_.isLoggable(Level.FINE))
                logger_.fine("Error trying to instantiate " + implClass.getName() + ": " + e.getMessage());
        }
        return null;
    }
}
