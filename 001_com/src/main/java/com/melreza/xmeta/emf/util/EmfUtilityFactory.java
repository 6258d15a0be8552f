package com.melreza.xmeta.emf.util;

import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.xmeta.emf.util.IPackageDependencyAnalyzer;
import com.ibm.xmeta.emf.util.impl.DefaultPackageDependencyAnalyzer;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Static factory; the private constructor prevents instances.
 */
public class EmfUtilityFactory {

  private static final Logger logger_ = Logger.getLogger(EmfUtilityFactory.class
      .getName());

  /**
   * The class to use to initialize the generated model.
   */
  private static IGeneratedEPackageInitializer generatedEPackageInitializer_ = null;

  /**
   * Creates a new <code>EmfUtilityFactory</code> objects.
   */
  private EmfUtilityFactory() {
  }

  /**
   * Returns a single generated EPackage initializer. This will return the same object every
   * time it's called. If an error occurs on initialization, no initializer is kept so the
   * next call to createGeneratedEPackageInitializer() tries again (the same error will occur
   * unless the underlying cause has been fixed).
   * 
   * @return a configured initializer
   * @throws EmfUtilityException
   */
  public static synchronized IGeneratedEPackageInitializer createGeneratedEPackageInitializer()
      throws EmfUtilityException {

    // if we already have one, just return that, don't create a new one
    if (generatedEPackageInitializer_ != null) {
      // The method is synchronized, so concurrent first callers still share one initializer.
      return generatedEPackageInitializer_;
    }

    // create a configuration object using the default configuration property name
    EmfUtilityConfiguration config = null;

    Class implClass = null;

    try {
      // get the "global" configuration
      @SuppressWarnings("deprecation")
      IConfiguration ic = ConfigurationFactory.createGlobalConfiguration();

      // create the EmfUtilityConfiguration wrapper
      config = new EmfUtilityConfiguration(ic);

      // The entry must name a class that implements IGeneratedEPackageInitializer, because that
      // interface is passed as required.
      implClass = config.getGeneratedEPackageInitializerImpl();
      if (logger_.isLoggable(Level.FINE)) {
        logger_.fine("generated EPackage initializer: " + implClass);
      }
    } catch (ConfigurationException exc) {
      // All three configuration failures are wrapped the same way, and nothing is cached.
      throw new EmfUtilityException(
          "EmfUtilityFactory: Error initializing implementation class for "
              + "IGeneratedEPackageInitializer.", exc);
    } catch (EntryNotFoundException exc) {
      throw new EmfUtilityException(
          "EmfUtilityFactory: Error initializing implementation class for "
              + "IGeneratedEPackageInitializer.", exc);
    } catch (EntryValueFormatException exc) {
      throw new EmfUtilityException(
          "EmfUtilityFactory: Error initializing implementation class for "
              + "IGeneratedEPackageInitializer.", exc);
    }

    try {
      // set the static variable
      generatedEPackageInitializer_ = (IGeneratedEPackageInitializer) implClass
          .newInstance();

      return generatedEPackageInitializer_;
    } catch (InstantiationException exc) {
      throw new EmfUtilityException(
          "EmfUtilityFactory: Error creating an instance of the "
              + "implementation class for IGeneratedEPackageInitializer.", exc);
    } catch (IllegalAccessException exc) {
      throw new EmfUtilityException(
          "EmfUtilityFactory: Error creating an instance of the "
              + "implementation class for IGeneratedEPackageInitializer.", exc);
    }
  }

  /**
   * Creates an IPackageDependencyAnalyzer.
   * 
   * @return  IPackageDependencyAnalyzer for analyzing package dependencies
   * @throws EmfUtilityException  if an internal error occurs
   */
  public static IPackageDependencyAnalyzer createPackageDependencyAnalyzer()
      throws EmfUtilityException {
    // Not cached; every call returns a new analyzer.
    return new DefaultPackageDependencyAnalyzer();
  }

}
