/*
 * Locates generated ecore jars for WebSphere by resolving a directory and searching it for jars
 * with the inherited genECoreSuffixes_ suffixes. The directory comes first from the global
 * configuration entry named by GEN_ECORE_JAR_DIR_BOOTSTRAP_PROP. Only when that entry is missing
 * or empty does the code fall back to a JNDI binding. Configuration, naming and jar I/O errors
 * surface as GeneratedEPackageInitializationException.
 */
package com.melreza.xmeta.emf.util.impl.websphere;

import com.melreza.xmeta.emf.util.AbstractGeneratedEPackageInitializer;
import com.melreza.xmeta.emf.util.GeneratedEPackageInitializationException;
import com.melreza.xmeta.util.XMetaUtils;
import com.melreza.xmeta.util.config.ConfigurationException;
import com.melreza.xmeta.util.config.ConfigurationFactory;
import com.melreza.xmeta.util.config.EntryNotFoundException;
import com.melreza.xmeta.util.config.IConfiguration;

import java.io.IOException;
import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.naming.InitialContext;
import javax.naming.NamingException;

public class WebsphereGeneratedEPackageInitializer
    extends AbstractGeneratedEPackageInitializer
{
	/**
	 * JNDI name consulted only as the fallback source of the jar directory.
	 */
	private static final String BINDING_NAME = "GEN_ECORE_JAR_JNDI";
	public static final String GEN_ECORE_JAR_DIR_BOOTSTRAP_PROP = "WebsphereGeneratedEPackageInitializer.genEcoreJarDir";
	private static final Logger logger_ = Logger.getLogger(WebsphereGeneratedEPackageInitializer.class.getName());
	
    /**
     * @see com.melreza.xmeta.emf.util.AbstractGeneratedEPackageInitializer#getGeneratedECoreJarFiles()
     */
    protected Collection getGeneratedECoreJarFiles() throws GeneratedEPackageInitializationException
    {
    	// Provides the directory which contains the EMF generated ecore jars.
    	String genEcoreJarDir = getGenEcoreJarDirFromConfig();
    	// A missing entry yields null from the config step, so both null and empty strings fall
    	// through to JNDI.
    	if(genEcoreJarDir == null || genEcoreJarDir.length() == 0)
    		genEcoreJarDir = getGenEcoreJarDirFromJndi();
    	
    	if(logger_.isLoggable(Level.FINE))
    		logger_.fine("Searching for " + XMetaUtils.listify(genECoreSuffixes_) + " jar files in "+genEcoreJarDir);
    	
    	try {
			// The directory string is passed as a search path and the result is returned
			// unchanged; the null check on the next line only keeps the logged count at zero.
			Collection jarFiles = XMetaUtils.findJarsInSearchPath(genEcoreJarDir, genECoreSuffixes_);
			int numJars = (jarFiles == null) ? 0 : jarFiles.size();
			if(logger_.isLoggable(Level.FINE))
				logger_.fine("Found " + numJars + " " +
						XMetaUtils.listify(genECoreSuffixes_) + 
						" jar(s) in "+genEcoreJarDir);
			return jarFiles;
		} catch (IOException e) {
			throw new GeneratedEPackageInitializationException("An error occurred while loading a gen_ecore jar file",e);
		}
			
    }

	private String getGenEcoreJarDirFromConfig() throws GeneratedEPackageInitializationException
	{
		IConfiguration config = null;
		String genEcoreJarDir = null;
		try
		{
			config = ConfigurationFactory.createGlobalConfiguration();
			genEcoreJarDir = config.getEntryAsString(GEN_ECORE_JAR_DIR_BOOTSTRAP_PROP);
		} 
		catch (ConfigurationException e)
		{
			throw new GeneratedEPackageInitializationException(e);
		}
		catch(EntryNotFoundException e) {
			// An absent entry is not an error: it is logged at info level and null is returned,
			// letting the caller fall back to JNDI.
			logger_.info(GEN_ECORE_JAR_DIR_BOOTSTRAP_PROP + " bootstrap property not found");
		}
		return genEcoreJarDir;
	}
	
	private String getGenEcoreJarDirFromJndi() throws GeneratedEPackageInitializationException
	{
		String genEcoreJarDir = null; 
		try
		{
			InitialContext ic = new InitialContext();
			if(logger_.isLoggable(Level.FINE))
				logger_.fine("Doing JNDI lookup for " + BINDING_NAME);
			genEcoreJarDir = (String) ic.lookup(BINDING_NAME);
		} 
		catch (NamingException exc)
		{
			// Unlike the config step, a failed lookup is logged as severe and rethrown, so there
			// is no further fallback.
			logger_.log(Level.SEVERE, "Error looking up " + BINDING_NAME + " in JNDI",exc);
			throw new GeneratedEPackageInitializationException(exc);
		}
		if(genEcoreJarDir != null && logger_.isLoggable(Level.FINE))
			logger_.fine( BINDING_NAME+"=" + genEcoreJarDir);
		return genEcoreJarDir;
	}
	
}
