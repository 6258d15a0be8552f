package com.ibm.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.emf.util.impl.XMetaRuntimePackageDependencyAnalyzer;
import com.ibm.xmeta.exception.GeneratedEPackageInitializationException;
import com.ibm.xmeta.util.CommonConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The factory class for EmfUtility functionalities.
 */
public final class EmfUtilityFactory {
    
    private static final Logger logger_ = Logger.getLogger(EmfUtilityFactory.class.getName());
    
    /** The generated EPackage initializer */
    private static IGeneratedEPackageInitializer generatedEPackageInitializer_ = null;
    
    /** The package dependency analyzer */
    private static IPackageDependencyAnalyzer packageDependencyAnalyzer_ = null;
    
    /**
     * Constructor.
     */
    private EmfUtilityFactory() 
    {
        // The specified constructor is used to create a new instance of 
        // the EmfUtilityFactory class, this constructor is declared 
        // private to prevent creating an instance of the same class.
    }
    
    /**
     * Initialize all the generated EPackages
     * 
     * @throws ServiceException
     */
    public static void initializeGeneratedEPackages() throws ServiceException {
        // Both failure types are logged at SEVERE and rethrown as ServiceException with only the
        // message text. The original exception is not attached as the cause.
        try{
            IGeneratedEPackageInitializer init = getGeneratedEPackageInitializer();
            init.initializeGeneratedEPackages();
        } catch (EmfUtilityException e){
            String msg = "Error initializing generated EPackage caused by: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg);
        } catch (GeneratedEPackageInitializationException e){
            String msg = "Error initializing generated EPackage caused by: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new ServiceException(msg);
        }
    }

    /**
     * Return an instance of a class that implements the interface
     * for initializing the generated EPackages.
     * The implementation class is obtained from the configuration.
     * @return      Return an instance of the implementing class for the interface
     * @throws EmfUtilityException - Failed to initialize the generated EPackage initializer implementation class
     */
    private synchronized static IGeneratedEPackageInitializer getGeneratedEPackageInitializer() throws EmfUtilityException
    {
    	// Synchronized, so the first caller creates the instance and later callers share it. A
    	// failed creation leaves the cache null, so the next call tries again.
    	if (generatedEPackageInitializer_ != null)
    	    return generatedEPackageInitializer_;
    	
        Class<?> implClass = null;
        
        try{
            implClass = CommonConfiguration.getGeneratedEPackageInitializerImpl();
            
            if (logger_.isLoggable(Level.FINE))
                logger_.fine("generated EPackage initializer: " + implClass);
        } catch (ConfigurationException e){
            throw new EmfUtilityException("Error instantiating " + IGeneratedEPackageInitializer.class.getSimpleName() + ".", e);
        }
        
        try {
            // The configured class needs an accessible no-argument constructor.
            generatedEPackageInitializer_ = (IGeneratedEPackageInitializer) implClass.newInstance();
            return generatedEPackageInitializer_;
        } catch (InstantiationException e) {
            throw new EmfUtilityException("Error creating instance of "+ implClass, e);
        } catch (IllegalAccessException e) {
            throw new EmfUtilityException("Error creating instance of "+ implClass, e);
        }
    }
    
    /**
     * Class loading order:
     * 1. If the System property is set, class is loaded from System property.
     * 2. otherwise, the implementation class is taken from the configuration;
     *  if it cannot be obtained there, {@link XMetaRuntimePackageDependencyAnalyzer} is used.
     *  
     * @return This method creates an instance of IPackageDependencyAnalyzer
     * @throws EmfUtilityException - Failed to load the implementation class for IPackageDependencyAnalyzer from System properties or config 
     */
    public synchronized static IPackageDependencyAnalyzer createPackageDependencyAnalyzer() throws EmfUtilityException {
        String expectedClassName = System.getProperty("EmfUtility.packageDependencyAnalyzerImpl");
        
        // use cached result unless class name in system property has changed
        if (packageDependencyAnalyzer_ != null && 
                (expectedClassName == null || expectedClassName.endsWith(packageDependencyAnalyzer_.getClass().getName())))
            return packageDependencyAnalyzer_;
        
    	// An unset property or a class that fails to load both give null, which falls through to
    	// the configuration.
    	Class<?> implClass = createPackageDependencyAnalyzerUsingSystemProperties();
    	
    	if (implClass == null) {
    	
			try{
				implClass = CommonConfiguration.getPackageDependencyAnalyzerImpl();
				
				if (logger_.isLoggable(Level.FINE))
					logger_.fine("generated EPackage Dependency Analyzer: " + implClass);
			} catch (ConfigurationException exc){
				// A missing configuration entry is not an error. The default analyzer is created
				// and cached instead.
				if (logger_.isLoggable(Level.FINE))
					logger_.fine(exc.getMessage() + ". Using XMetaRuntimePackageDependencyAnalyzer" +
						" as the default IPackageDependencyAnalyzer implementation class.");
				
				packageDependencyAnalyzer_ = new XMetaRuntimePackageDependencyAnalyzer();
		        return packageDependencyAnalyzer_;
			}
    	}

		// create the object based on the implementation class
		try{
		    // The class comes from the system property or the configuration and needs an
		    // accessible no-argument constructor.
		    packageDependencyAnalyzer_ = (IPackageDependencyAnalyzer) implClass.newInstance();
	        return packageDependencyAnalyzer_;
		} catch (InstantiationException exc)
		{
			throw new EmfUtilityException("EmfUtilityFactory: Error creating an instance of the implementation class for " + IPackageDependencyAnalyzer.class.getSimpleName() +
					".", exc);
		}
		catch (IllegalAccessException exc)
		{
			throw new EmfUtilityException("EmfUtilityFactory: Error creating an instance of the implementation class for " + IPackageDependencyAnalyzer.class.getSimpleName() +
					".", exc);
		}
    }
    
    private static Class<?> createPackageDependencyAnalyzerUsingSystemProperties()
	{
		Class<?> loadedClass = null;
		
		// find the class implementation name from the system property
		String classImpName = System.getProperty("EmfUtility.packageDependencyAnalyzerImpl");
		
		if (classImpName != null)
		{			
			try{
				// load the implementation class
				loadedClass = Thread.currentThread().getContextClassLoader().loadClass(classImpName);
			} catch (ClassNotFoundException ce)
			{		
	            if (logger_.isLoggable(Level.FINE))
	            	logger_.info("Error loading class " + classImpName + 
							" for system propety EmfUtility.packageDependencyAnalyzerImpl");
		
				// Returning null here tells the caller to try the configuration next.
				return null;
			}
		}
		
		// found the class
		return loadedClass;
	}

    /**
     * Interface for initializing the generated EPackages.
     */
    public static interface IGeneratedEPackageInitializer {
    
        /**
         * Initialize all of the generated EPackages
         * @throws GeneratedEPackageInitializationException - Failed to initialize the generated EPackage
         */
        void initializeGeneratedEPackages() throws GeneratedEPackageInitializationException;
    }
}
