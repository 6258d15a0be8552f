package com.ibm.xmeta.util.config;

import com.ibm.xmeta.util.config.impl.DefaultConfiguration;
import com.ibm.xmeta.util.config.impl.file.FlatFileConfiguration;

/**
 * Provides static convenience methods to materialize {@link IConfiguration}.
 */
public class ConfigurationFactory {
	
	/**
	 * The constructor is private because the class only provides static methods.
	 */
	private ConfigurationFactory() {
		super();
	}
	
	/**
	 * <p>Identifies the implementation class of <code>IConfiguration</code> to be used to
	 * create the global <code>IConfiguration</code> object that is returned by
	 * <code>createGlobalConfiguration</code>.  If this propoerty is not set, then the
	 * implementation specified will be {@link com.ibm.xmeta.util.config.impl.file.FlatFileConfiguration FlatFileConfiguration}.</p>
	 * 
	 * <p>If this property is set, then it should contain the name of the <code>IConfiguration</code>
	 * implementation class that will be used to create the global <code>IConfiguration</code> object that
	 * is returned by <code>createGlobalConfiguration</code>.
	 */
	private final static String GLOBAL_CONFIG_IMPL_PROPERTY = "global.configuration.implementation";

	/**
	 * Creates the global <code>IConfiguration</code> object using the implementation specified
	 * by the <code>global.configuration.implementation</code> property, if set, and using the
	 * default implementation if the <code>global.configuration.implementation</code> property is not set.
	 */

	public static IConfiguration createGlobalConfiguration()
	throws ConfigurationException
	{
		// Only the system property is consulted here, not any configuration entry.
		String implClassname = System.getProperty(GLOBAL_CONFIG_IMPL_PROPERTY);
		
		if (implClassname != null)
		{
			Class implClass = null;
			
			try
			{
				// Class.forName uses this class's own loader, unlike getEntryAsClass, which uses
				// the thread context loader.
				implClass = Class.forName(implClassname);
			}
			catch (ClassNotFoundException exc)
			{
				throw new ConfigurationException("Could not load the class " + implClassname + " specified by the "
						+ GLOBAL_CONFIG_IMPL_PROPERTY + " system property.", exc);
			}
			try
			{
				// The named class needs an accessible no-argument constructor; if it does not
				// implement IConfiguration, the cast throws ClassCastException rather than
				// ConfigurationException.
				return (IConfiguration)implClass.newInstance();
			}
			catch (InstantiationException exc)
			{
				throw new ConfigurationException("Could not create an instance of the class " + implClassname + " specified by the "
						+ GLOBAL_CONFIG_IMPL_PROPERTY + " system property.", exc);
			}
			catch (IllegalAccessException exc)
			{
				throw new ConfigurationException("Could not create an instance of the class " + implClassname + " specified by the "
						+ GLOBAL_CONFIG_IMPL_PROPERTY + " system property.", exc);
			}
		}
		else
		{
// TODO - refactor this:  The source file should not refer to the ...file package.						
			return new FlatFileConfiguration();
		}	
	}
	
	/**
	 * This functions the same as <code>createGlobalConfiguration()</code> but takes an
	 * alternative configuration properties file instead of xmeta.global.properties.
	 * If the <code>global.configuration.implementation</code> property is set, however, this
	 * method will fail.
	 * @param configurationFile The path name of another xmeta.global.properties file.
	 */
	public static IConfiguration createGlobalConfiguration(String configurationFile)
			throws ConfigurationException {
		// An alternative file only works with the default flat-file implementation, so a set
		// property is an error rather than being silently ignored.
		if (System.getProperty(GLOBAL_CONFIG_IMPL_PROPERTY) != null) {
			throw new ConfigurationException("The property " + GLOBAL_CONFIG_IMPL_PROPERTY + " should not be set.");
		} else
// TODO - refactor this:  The source file should not refer to the ...file package.						
		{
			return new FlatFileConfiguration(configurationFile);
		}
	}

	private static IConfiguration globalConfiguration_;

	/**
	 * @return the configuration shared by the whole process: xmeta.properties, overridden by
	 *         system properties (see {@link DefaultConfiguration}).
	 */
	public static synchronized IConfiguration getGlobalConfiguration() throws ConfigurationException {
		if (globalConfiguration_ == null) {
			globalConfiguration_ = new DefaultConfiguration();
		}
		return globalConfiguration_;
	}
}
