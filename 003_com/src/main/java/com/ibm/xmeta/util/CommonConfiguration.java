/*
 * Supplies this module's settings from the global configuration. getInstance builds one cached
 * instance that holds two values read once: the flag for skipping generated EPackage loading
 * during XMI conversion, and the list of regular expressions for generated ecore jar names; reset
 * drops that instance so the next getInstance reads the configuration again. The static getters
 * read the global configuration on every call. Some of them fall back to a default on any error,
 * and others pass configuration exceptions to the caller. locateClass loads a class by name, first
 * through the thread's context class loader and then through this class's own loader, and can
 * check that it has an expected supertype.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.util.EmfUtilityFactory;
import com.ibm.xmeta.emf.util.IPackageDependencyAnalyzer;
import com.ibm.xmeta.emf.util.impl.DefaultPackageDependencyAnalyzer;
import com.ibm.xmeta.emf.util.impl.NoopGeneratedEPackageInitializer;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;
import com.ibm.xmeta.util.encryption.IEncryptor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class CommonConfiguration {
    private static final Logger logger_ = Logger.getLogger(CommonConfiguration.class.getName());
    /**
     * Shared encryptor that getEncryptor returns whenever the configured class cannot be looked up
     * or instantiated, so that path never yields null.
     */
    private static final IEncryptor DEFAULT_ENCRYPTOR = new IISEncryptor();
 
    private static final String PHANTOM_DEBUGGING_LOGGER = "com.ibm.xmeta.loggers.PhantomDebugger";
    /**
     * Configuration entry names; the two public ones let other code read the same entries.
     */
    private static final String IENCRYPTOR_IMPL = "EncryptionUtils.encryptorImpl";
    private static final String ENCRYPTOR_CHARSET = "EncryptionUtils.charset";    
    private static final String GENERATED_EPACKAGE_INITIALIZER_IMPL = "EmfUtility.generatedEPackageInitializerImpl";
    private static final String EXPLICIT_EPACKAGE_CLASS_NAME_LIST = "GeneratedEPackageInitializer.explicitEPackageClassNameList";
    private static final String DISABLE_GENERATED_EPACKAGE_LOAD_ON_XMI_CONVERT = "XmiConverter.disableGeneratedEPackageLoad";
    public static final String PACKAGE_DEPENDENCY_ANALYZER_IMPL = "EmfUtility.packageDependencyAnalyzerImpl";
    public static final String GEN_ECORE_SUFFIXES = "EmfInitialization.genECoreJarSuffixes";
    /**
     * Default jar-name patterns, used when the configuration or its entry is absent. Each one
     * matches a whole file name, e.g. "model_gen_ecore.jar" matches the first and
     * "model_api-1.0-SNAPSHOT.jar" matches the fourth.
     */
    private static final Collection<String> DEFAULT_GEN_ECORE_SUFFIX_REGEXPS; 
    static {
        List<String> strs = new ArrayList<String>(4);
        strs.add(".*_gen_ecore\\.jar");
        strs.add(".*_gen_ecore.*-SNAPSHOT\\.jar");
        strs.add(".*_api\\.jar");
        strs.add(".*_api-.*SNAPSHOT\\.jar");
        
        // Wrapped as unmodifiable because getGenECoreJarSuffixes returns this same shared list to
        // callers when no entry is configured.
        DEFAULT_GEN_ECORE_SUFFIX_REGEXPS = Collections.unmodifiableList(strs);
    }

    /**
     * Set only by getInstance, before the instance is stored in instance_.
     */
    private boolean disableGenEPkgLoadOnXmiConvert_ = false;
    private Collection<String> genEcoreSuffixRegExps_ = null;
    
    
    
    /**
     * Cached singleton; null until the first getInstance call and again after reset.
     */
    private static CommonConfiguration instance_ = null;
    private CommonConfiguration() {
    }
    
    public static CommonConfiguration getInstance() {
        if (instance_ == null) {
            CommonConfiguration conf = new CommonConfiguration();
            IConfiguration cfg = null;
            try {
                // If this fails, cfg stays null, so the flag below gets its default and the jar
                // patterns keep the defaults.
                cfg = ConfigurationFactory.getGlobalConfiguration();
            }
            catch (ConfigurationException e) {
                logger_.log(Level.FINE, "Error looking up properties", e);
            }
            
            conf.disableGenEPkgLoadOnXmiConvert_ = 
                getOptionalBoolean(cfg, DISABLE_GENERATED_EPACKAGE_LOAD_ON_XMI_CONVERT, false);
           
            // The default is assigned first, so that a missing entry or a failed lookup below
            // leaves it in place.
            conf.genEcoreSuffixRegExps_ = DEFAULT_GEN_ECORE_SUFFIX_REGEXPS;
            if (cfg != null) {
                try {
                    // A configured list replaces the defaults completely; it is not merged with
                    // them.
                    conf.genEcoreSuffixRegExps_ = cfg.getEntryAsStringCollection(GEN_ECORE_SUFFIXES);
                }
                catch (EntryNotFoundException exception) {
                    logger_.fine(GEN_ECORE_SUFFIXES + " not found, using default generated ecore jar suffixes");
                }
                catch (Exception e) {
                    logger_.log(Level.WARNING, "Error looking up " + GEN_ECORE_SUFFIXES
                        + "; using default generated ecore jar suffixes");
                }
            }
            instance_ = conf;
        }
        
        return instance_;
    }
    
    /**
     * Clears the cache so the next getInstance call reads the global configuration again, e.g.
     * after that configuration has changed.
     */
    public static void reset() {
        instance_ = null;
    }
    
    public Collection<String> getGenECoreJarSuffixes() {
        return genEcoreSuffixRegExps_;
    }
    
    
    /**
     * Not cached: this is true only while the named logger's effective level allows FINEST, so
     * changing that logger's level takes effect at once.
     */
    public boolean isPhantomDebuggingEnabled() {
        Logger phantomLogger = Logger.getLogger(PHANTOM_DEBUGGING_LOGGER);
        return phantomLogger.isLoggable(Level.FINEST);
    }

    public boolean isDisableGeneratedEPackageLoadOnXmiConvert() {
        return disableGenEPkgLoadOnXmiConvert_;
    }

    /**
     * @param cfg the configuration from which to load the property; may be null 
     * @param property the name of the property to load
     * @param defaultValue defaultValue to return if undefined, invalid, or if an error occurred
     * @return the property value
     */
    private static boolean getOptionalBoolean(
        IConfiguration cfg
        , String property
        , boolean defaultValue) {
        
        // A null configuration comes from a failed global lookup in getInstance.
        if (cfg == null) {
            return defaultValue;
        }

        try {
            // Any exception here, such as a missing entry or a value that is not a boolean, yields
            // defaultValue instead of propagating.
            return cfg.getEntryAsBoolean(property);
        }
        catch (Exception e) {
            // The stack trace is logged only at FINEST; at FINER only the message is logged.
            if (logger_.isLoggable(Level.FINEST)) {
                logger_.log(Level.FINEST, "Error looking up " + property + "; defaulting to " + defaultValue, e);
            } else if (logger_.isLoggable(Level.FINER)) {
                logger_.log(Level.FINER, "Error looking up " + property + "; defaulting to " + defaultValue);
            }
            return defaultValue;
        }
    }

    public static String getEncryptorCharset() {
        try {
            // Any failure, including an unavailable global configuration, falls back to "UTF-8"
            // below.
            IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
            String charset = cfg.getEntryAsString(ENCRYPTOR_CHARSET);
            return charset;
        }
        catch (Exception e) {
            String charset = "UTF-8";    
            if(logger_.isLoggable(Level.FINER)) {
                logger_.log(Level.FINER, "Property " + ENCRYPTOR_CHARSET + " not found; defaulting to " + charset , e);
            }
            return charset;
        }
    }
    
    
    /**
     * Creates a fresh instance on each call from the class named by the entry, with
     * IISEncryptor.class passed as the third argument. newInstance needs an accessible no-argument
     * constructor, and if it fails the method returns the shared DEFAULT_ENCRYPTOR.
     */
    public static IEncryptor getEncryptor() {
        try {
            IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
            Class<? extends IEncryptor> implClass = cfg.getEntryAsClass(IENCRYPTOR_IMPL, IEncryptor.class, IISEncryptor.class);
            return implClass.newInstance();
        }
        catch (Exception e) {
            if (logger_.isLoggable(Level.FINER)) {
                logger_.log(Level.FINER, "Error instantiating " + IENCRYPTOR_IMPL, e);
            }
            return DEFAULT_ENCRYPTOR;
        }
    }

    /**
     * Unlike the getters above, this one passes ConfigurationException on to the caller and has no
     * fallback of its own.
     */
    public static Class<? extends EmfUtilityFactory.IGeneratedEPackageInitializer> getGeneratedEPackageInitializerImpl() throws ConfigurationException {
        IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
        return cfg.getEntryAsClass(GENERATED_EPACKAGE_INITIALIZER_IMPL,EmfUtilityFactory.IGeneratedEPackageInitializer.class,
                NoopGeneratedEPackageInitializer.class);
    }
    
    /**
     * A missing entry is an EntryNotFoundException for the caller, not an empty list, so callers
     * must handle the absence themselves.
     */
    public static Collection<String> getExplicitEPackageClassNameList() throws ConfigurationException, EntryNotFoundException, EntryValueFormatException {
        IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
        return cfg.getEntryAsStringCollection(EXPLICIT_EPACKAGE_CLASS_NAME_LIST);
    }
    
    public static Class<? extends IPackageDependencyAnalyzer> getPackageDependencyAnalyzerImpl() throws ConfigurationException {
        IConfiguration cfg = ConfigurationFactory.getGlobalConfiguration();
        Class<? extends IPackageDependencyAnalyzer> impl = cfg.getEntryAsClass(
            PACKAGE_DEPENDENCY_ANALYZER_IMPL,IPackageDependencyAnalyzer.class,
                DefaultPackageDependencyAnalyzer.class);
        return impl;
    }
    
    
    /**
     * Loads and initializes className and, when expected is non-null, requires it to be assignable
     * to expected. Every failure is logged at SEVERE and raised as ServiceException.
     */
    public static Class<?> locateClass(String className, Class<?> expected) throws ServiceException {
        Class<?> cls = null;
        
        ClassLoader contextCL = Thread.currentThread().getContextClassLoader();
        if (contextCL != null) {
            try {
                // Passing true runs the class's static initializers on load.
                cls = Class.forName(className, true, contextCL);
            }
            catch (LinkageError e) {
                String msg = "Error loading " + className + " via context classloader";
                logger_.log(Level.SEVERE, msg, e);
                throw new ServiceException(msg);
            }
            catch (ClassNotFoundException e) {
                // Not finding the class here is only logged, and the search continues with this
                // class's own loader.
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.log(Level.FINE, "Class '" + className + "' not found with context classloader", e);
                }
            }
        }
        if (cls == null) {
            ClassLoader currentCL = CommonConfiguration.class.getClassLoader();
            // The second attempt is skipped when both loaders are the same object, since it would
            // fail again.
            if (currentCL != contextCL) {
                try {
                    cls = Class.forName(className, true, currentCL);
                }
                catch(LinkageError e) {
                    String msg = "Error loading " + className + " via current classloader";
                    logger_.log(Level.SEVERE, msg, e);
                    throw new ServiceException(msg);
                }
                catch(ClassNotFoundException e) {
                    String msg = "Error loading " + className + " via current classloader";
                    logger_.log(Level.SEVERE, msg, e);
                    throw new ServiceException(msg, e);
                }            
            }
            // Reached only when the second attempt was skipped, i.e. both loaders are the same
            // object (including both null) and it did not find the class.
            if (cls == null) {
                // the context classloader is the current one and did not find the class
                String msg = "Error loading " + className;
                logger_.severe(msg);
                throw new ServiceException(msg);
            }
        }
        // Example: a class that does not implement IEncryptor, asked for with expected
        // IEncryptor.class, loads but is rejected here.
        if (expected != null && !expected.isAssignableFrom(cls)) {
            String msg = "Loaded " + cls + " not of expected type " + expected; 
            logger_.severe(msg);
            throw new ServiceException(msg);
        }
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Loaded " + cls);
        }
        return cls;
    }
}
