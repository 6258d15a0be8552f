package com.melreza.xmeta.emf.util;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.util.Collection;

/**
 *         Configuration class for the EmfUtility. The following properties are
 *         read programatically, but read only.
 * 
 *         &lt;b&gt;ONLY THERE FOR REFERENCE, DO NOT EDIT&lt;b&gt;
 * 
 *         &lt;h1&gt;EmfUtility.generatedEPackageInitializerImpl&lt;/h1&gt;
 * 
 *         This entry contains the implementation class for the
 *         IGeneratedEPackageInitializer which initializes ( &quot;forces the
 *         loading of&quot ) the generated ecore files in the system.
 * 
 *         &lt;h1&gt;AbstractGeneratedEPackageInitializer.explicitEPackageClassNameList&lt;/h1&gt;
 * 
 *         This entry contains a list ( comma separated ) of fully qualified
 *         EPackage class package names to be explicitly loaded by the
 *         implementation of the IGeneratedEPackageInitializer.
 */
public class EmfUtilityConfiguration {

  /*
   * -----------------------------------------------------------------------------------------------
   * Property constants
   * -----------------------------------------------------------------------------------------------
   */
  private static final String GENERATED_EPACKAGE_INITIALIZER_IMPL = "EmfUtility.generatedEPackageInitializerImpl";

  /**
   * Entry in the configuration containing the list ( comma separated ) of
   * fully qualified EPackage class package names to be explicitly loaded by
   * the concrete class that implements AbstractGeneratedEPackageInitializer.
   */
  private static final String EXPLICIT_EPACKAGE_CLASS_NAME_LIST = "AbstractGeneratedEPackageInitializer.explicitEPackageClassNameList";

  /*
   * -----------------------------------------------------------------------------------------------
   * Instance Variables
   * -----------------------------------------------------------------------------------------------
   */

  /**
   * The configuration
   */
  private IConfiguration configuration_ = null;

  /*
   * -----------------------------------------------------------------------------------------------
   * Constructors
   * -----------------------------------------------------------------------------------------------
   */
  public EmfUtilityConfiguration(IConfiguration config) {
    super();
    configuration_ = config;
  }

  /*
   * -----------------------------------------------------------------------------------------------
   * Property Accessor Methods
   * -----------------------------------------------------------------------------------------------
   */
  /**
   * Get the IGeneratedEPackageInitializer implementation class from the
   * configuration file.
   * 
   * @return the IGeneratedEPackageInitializer implementation class from the
   *         configuration file.
   * 
   * @throws ConfigurationException
   * @throws EntryNotFoundException
   * @throws EntryValueFormatException
   */
  public Class getGeneratedEPackageInitializerImpl() throws ConfigurationException,
      EntryNotFoundException, EntryValueFormatException {
    Class[] requiredInterfaces = { IGeneratedEPackageInitializer.class };
    return configuration_.getEntryAsClass(GENERATED_EPACKAGE_INITIALIZER_IMPL,
        requiredInterfaces);
  }

  /**
   * Get a list ( comma separated ) of fully qualified EPackage class package
   * names to be explicitly loaded by the concrete class that implements
   * AbstractGeneratedEPackageInitializer. Returned as a
   * collection of Strings.
   * 
   * @return a collection of Strings
   * @throws ConfigurationException
   * @throws EntryNotFoundException
   * @throws EntryValueFormatException
   */
  public Collection getExplicitEPackageClassNameList() throws ConfigurationException,
      EntryNotFoundException, EntryValueFormatException {
    return configuration_
        .getEntryAsStringCollection(EXPLICIT_EPACKAGE_CLASS_NAME_LIST);
  }
}
