/*
 * Resolves configuration lookups against up to five layered properties files, after first checking
 * a JVM system property override. Each instance keeps the file names it was given in localData_.
 * initialize fills a ConfigurationData shared per context class loader from system properties or
 * default names, finds each file through class loader resources and then the working directory,
 * and loads it once into a URL-keyed Properties cache. Lookups walk the levels from the last
 * (override) to the first, and a local file at a level shadows the global one. Both static caches
 * are guarded by locking the class-loader map.
 */
package com.ibm.xmeta.util.config.impl.file;

import com.ibm.xmeta.util.config.AbstractConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.EntryNotFoundException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

public class FlatFileConfiguration extends AbstractConfiguration {
	/**
	 * Properties loaded once per resolved URL and shared by every instance and class loader;
	 * cachePropertiesFrom skips a URL that is already present.
	 */
	private static Map<URL, Properties> urlToPropertiesObjectCache_ = new Hashtable<URL, Properties>();
	/**
	 * Global file names and resolved URLs keyed by the thread's context class loader; every access
	 * to either cache in this class locks this map.
	 */
	private static Map<ClassLoader, ConfigurationData> classLoaderToConfigDataCache_ = new Hashtable<ClassLoader, ConfigurationData>();
	private static final String FILE_URL_PROTOCOL = "file";
	private static final String FILE_URL_HOST = "";  //This says to use "localhost"
	
	private static final String GLOBAL_CONFIGURATION_FILE  = "global.configuration.file";
	private static final String CONFIGURATION_OVERRIDE_FILE = "configuration.override.file";
	
	/**
	 * Default file name per level, parallel to FILE_NAME_PROPERTIES; the last level has no
	 * default, so it is used only when its system property is set.
	 */
	private static final String[] DEFAULT_CONFIG_FILES = new String[] {"xmeta.bootstrap.properties","xmeta.bootstrap.site.properties","xmeta.bootstrap.module.properties","xmeta.bootstrap.module.site.properties",null};
	
	/**
	 * System property names that choose the file for each level; the position here is the level
	 * index used by ConfigurationData and ConfigurationLevel.
	 */
	private static final String[] FILE_NAME_PROPERTIES = new String[]{"xmeta.bootstrap.properties.filename",
																	  "xmeta.bootstrap.site.properties.filename",
																	  "xmeta.bootstrap.module.properties.filename",
																	  "xmeta.bootstrap.module.site.properties.filename",
																	  "configuration.override.file"};
	
	/**
	 * Only level 0 must resolve; a missing file at any other level is skipped.
	 */
	private static final boolean[] FILE_REQUIRED = new boolean[]{true,false,false,false,false};
	private static Logger logger_ = Logger.getLogger(FlatFileConfiguration.class.getName());
	
	/**
	 * File names passed to the constructor, indexed by level; null entries fall back to the global
	 * data.
	 */
	protected ConfigurationData localData_;
	
	/**
	 * Runs once when the class is loaded, before any instance exists.
	 */
	static
	{
		logXmetaSystemProperties();
	}
	
	/**
	 * With no files given, localData_ stays empty, so initialize returns at once when the global
	 * data is already fully loaded.
	 */
	public FlatFileConfiguration() throws ConfigurationException
	{
		localData_ = new ConfigurationData();
	
		initialize();
	}

	public FlatFileConfiguration(String xmetaBootstrapPropertiesFile) throws ConfigurationException
	{
		localData_ = new ConfigurationData();
		// A null argument leaves the level unset, so that level falls back to the global file.
		localData_.setFile(0,xmetaBootstrapPropertiesFile);

		initialize();
	}

	public FlatFileConfiguration(String xmetaBootstrapPropertiesFile,String xmetaBootstrapSitePropertiesFile) throws ConfigurationException
	{
		localData_ = new ConfigurationData();
		localData_.setFile(0,xmetaBootstrapPropertiesFile);
		localData_.setFile(1,xmetaBootstrapSitePropertiesFile);
		
		initialize();
	}

	public FlatFileConfiguration(String xmetaBootstrapPropertiesFile,String xmetaBootstrapSitePropertiesFile,String xmetaBootstrapModulePropertiesFile) throws ConfigurationException
	{
		localData_ = new ConfigurationData();
		localData_.setFile(0,xmetaBootstrapPropertiesFile);
		localData_.setFile(1,xmetaBootstrapSitePropertiesFile);
		localData_.setFile(2,xmetaBootstrapModulePropertiesFile);

		initialize();
	}
	
	public FlatFileConfiguration(String xmetaBootstrapPropertiesFile,String xmetaBootstrapSitePropertiesFile,String xmetaBootstrapModulePropertiesFile,String xmetaBootstrapModuleSitePropertiesFile) throws ConfigurationException
	{
		localData_ = new ConfigurationData();
		localData_.setFile(0,xmetaBootstrapPropertiesFile);
		localData_.setFile(1,xmetaBootstrapSitePropertiesFile);
		localData_.setFile(2,xmetaBootstrapModulePropertiesFile);
		localData_.setFile(3,xmetaBootstrapModuleSitePropertiesFile);

		initialize();
	}
		
	/**
	 * Creates or refreshes the global data for the current context class loader and resolves this
	 * instance's local files, all under the cache lock, so two threads cannot load the same
	 * loader's data at once.
	 */
	private void initialize() throws ConfigurationException
	{
		// There are two copies of the configuration data:
		// 1) copy of the data cached globally per class loader (globalData)
		// 2) copy of the data specified by the constructor (localData_)
		//
		// When the global copy is fully loaded and no local files were
		// specified, we can quit quickly.
		synchronized (classLoaderToConfigDataCache_) {
			// The context class loader is the cache key, so code under different loaders gets
			// separate global data and resolves files through its own class path.
			ClassLoader loader = Thread.currentThread().getContextClassLoader();
			ConfigurationData cachedData = classLoaderToConfigDataCache_.get(loader);
			ConfigurationData globalData; 
			if (cachedData == null)
			{
				globalData = new ConfigurationData();
				String[] globalFiles = getGlobalConfigurationFiles();
				for (int i=0;i<globalFiles.length;i++)
				{
					globalData.setFile(i,globalFiles[i]);
				}
			}
			else
			{
				//if everything is loaded, we are done
				boolean cachedDataFullyLoaded = cachedData.isFullyLoaded();
				boolean localDataEmpty = localData_.isEmpty();
				if (cachedDataFullyLoaded && localDataEmpty)
				{
					return;
				}
				// Works on a copy, so the cached entry is replaced only if loadConfigurationFiles
				// succeeds; a thrown exception leaves the old entry in place. The copy starts with
				// fullyLoaded_ false, and loadConfigurationFiles sets it again.
				globalData = (ConfigurationData)cachedData.clone();
			}
			
			loadConfigurationFiles(localData_,globalData);
						
			classLoaderToConfigDataCache_.put(loader,globalData);
		}
	}
	
	/**
	 * For each level, picks the data set that owns the file name (local before global), resolves
	 * it to a URL, caches its properties and records the URL on that data set. Example: a local
	 * and a global name both set at level 1 leaves the global level 1 unresolved, so fullyLoaded
	 * ends false and the next instance without local files loads again instead of returning early.
	 */
	private void loadConfigurationFiles(ConfigurationData localData, ConfigurationData globalData) throws ConfigurationException
	{
		boolean globalFullyLoaded = true;		

		for (int i=0; i<FILE_NAME_PROPERTIES.length; i++)
		{
			//A local file takes precedence over the global one for each level
			ConfigurationData data;

			if (localData.hasFile(i))
			{
				data = localData;
				if (globalData.hasFile(i))
				{	
					globalFullyLoaded = false;
				}
					
			}
			else if (globalData.hasFile(i) && globalData.hasUrl(i))
			{
				continue;
			}
			else if (!globalData.hasFile(i))
			{
				// No name is set at this level anywhere; this is an error only for level 0.
				if (FILE_REQUIRED[i])
				{
					ConfigurationException ce = new ConfigurationException("Could not determine the file to load from level " + (i + 1) + " in the configuration hierarchy");
					logger_.log(Level.SEVERE,ce.getMessage(),ce);
					throw(ce);
				}
				else
				{
					continue;
				}
			}
			else
			{ 
				data = globalData;
			}
			
			URL propertiesFileURL = getPropertiesFileURL(data.getFile(i));
			
			if (propertiesFileURL != null)
			{
				try
				{
					cachePropertiesFrom(propertiesFileURL);
				}
				catch (IOException e)
				{
					ConfigurationException ce = new ConfigurationException("The properties file " + propertiesFileURL + " could not be loaded",e);
					logger_.log(Level.SEVERE,ce.getMessage(),e);
					throw(ce);				
				}
			}
			else
			{				
				// File not found: a required level fails, while an optional level gets a null URL
				// below, so lookups skip it.
				if (FILE_REQUIRED[i])
				{
					ConfigurationException ce = new ConfigurationException("The required configuration file " + data.getFile(i) + " was not found");
					logger_.log(Level.SEVERE,ce.getMessage(),ce);
					throw(ce);
				}
			}
			// Storing null also lets a later initialize retry this global level, since hasUrl
			// stays false and the loop falls to the final branch.
			data.setUrl(i,propertiesFileURL);
		}	
		globalData.setFullyLoaded(globalFullyLoaded);								
	}
	
	public String getConfigurationFileName(ConfigurationLevel level) throws ConfigurationException
	{
		return getFileToUse(level.getIndex());
	}
	
	public static String getPropertyName(ConfigurationLevel level)
	{
		return FILE_NAME_PROPERTIES[level.getIndex()];
	}
	
	/**
	 * Returns null when no instance has initialized under the current context class loader.
	 */
	public static String getGlobalConfigurationFileName(ConfigurationLevel level)
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		synchronized (classLoaderToConfigDataCache_) {
			ConfigurationData cachedData = classLoaderToConfigDataCache_.get(loader);
			if (cachedData == null)
			{
				return null;
			}
			return cachedData.getFile(level.getIndex());
		}
	}
	
	public static URL getGlobalConfigurationFileLocation(ConfigurationLevel level)
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		synchronized (classLoaderToConfigDataCache_) {
			ConfigurationData cachedData = classLoaderToConfigDataCache_.get(loader);
			if (cachedData == null)
			{
				return null;
			}
			return cachedData.getUrl(level.getIndex());
		}
	}
	
	@Override
	public String getEntryAsString(String key) throws ConfigurationException, EntryNotFoundException
	{
		// A system property named "com.melreza.xmeta." plus the key wins over every file.
		String entry = System.getProperty("com.melreza.xmeta."+key);
		if (entry != null) {
			if (logger_.isLoggable(Level.FINE)) 
				logger_.fine("Accessing property "+key + " (system property, value="+entry+")");
			return entry;
		} else {
			synchronized (classLoaderToConfigDataCache_) {
				// Walks from the override level down to level 0, so a higher level wins. Example:
				// a key set at level 0 and at level 1 returns the level 1 value.
				for (int i = FILE_NAME_PROPERTIES.length - 1;i >= 0; i--)
				{
					// May re-run initialize through getGlobalData; the lock is reentrant, so this
					// does not deadlock.
					URL url = getUrlToUse(i);
					if (url != null)
					{
						// A URL is recorded on a data set only after cachePropertiesFrom has
						// succeeded for it.
						Properties props = urlToPropertiesObjectCache_.get(url);
						String value = props.getProperty(key);
						if (value != null)
						{
							if (logger_.isLoggable(Level.FINE)) 
								logger_.fine("Accessing property "+key + " (from "+url+", value="+value+")");
							return value;
						}
					}
				}
			}
		}
		
		throw(new EntryNotFoundException("The entry corresponding to the key " + key + " could not be found"));
	}
	
	/**
	 * Returns null when neither local nor global data resolved this level; getEntryAsString treats
	 * that as an empty level.
	 */
	protected URL getUrlToUse(int level) throws ConfigurationException
	{
		//If a local file is specified, we override the global
		if (localData_.hasUrl(level))
		{
			return localData_.getUrl(level);
		}
		
		ConfigurationData globalData = getGlobalData();
		if (globalData.hasUrl(level))
		{
			return globalData.getUrl(level);
		}
		
		//if neither local nor global file is specified, we have problems
		return null;
	}
	
	protected String getFileToUse(int level) throws ConfigurationException
	{
		//If a local file is specified, we override the global
		if (localData_.hasFile(level))
		{
			return localData_.getFile(level);
		}
		
		ConfigurationData globalData = getGlobalData();
		if (globalData.hasFile(level))
		{
			return globalData.getFile(level);
		}
		
		//if neither local nor global file is specified, we have problems
		return null;
	}
	
	/**
	 * If this loader has no cached entry, for example after clearCaches or on a thread with
	 * another context class loader, runs initialize again, which also re-resolves this instance's
	 * local files.
	 */
	private ConfigurationData getGlobalData() throws ConfigurationException
	{
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		logger_.fine("Calling getGlobalData for classloader " + loader);
		ConfigurationData globalData = classLoaderToConfigDataCache_.get(loader);
		
		// The only thing that makes sense in this case is to force a
		// reload.
		if (globalData == null)
		{
			logger_.info("globalData was null for classloader " + loader + ", re-initializing globalData");
			initialize();
			globalData = classLoaderToConfigDataCache_.get(loader);
			
			if (globalData == null)
			{
				ConfigurationException ce = new ConfigurationException("GlobalData is null for classloader " + loader);
				logger_.log(Level.SEVERE,ce.getMessage(),ce);
				throw(ce);				
			}
		}
		
		logger_.fine("getGlobalData() returning globalData: " + globalData);
		return globalData;
	}
	
	/**
	 * The first match wins, so class loader resources come before the working-directory file, in
	 * the order findPossibleURLs returns them.
	 */
	static URL getPropertiesFileURL(String name)
	{
		List<URL> possURLs = findPossibleURLs(name);
		
		if (possURLs.size() > 1) 
		{
			logger_.warning("Ambiguity detected for the configuration file " + name + ".  The file was found in the following locations: " + format(possURLs));
		}
		
		if (possURLs.size() == 0) 
		{
			return null;
		}
		
		return possURLs.get(0);
	}

	/**
	 * Loads each URL at most once, and later calls reuse the cached object. The stream is closed
	 * even if load fails, and the IOException then reaches loadConfigurationFiles.
	 */
	private static void cachePropertiesFrom(URL u) throws IOException
	{
		if (urlToPropertiesObjectCache_.containsKey(u))
		{
			return;
		}
		Properties p = new Properties();
		InputStream in = u.openStream();
		try
		{
			p.load(in);
		}
		finally
		{
			in.close();
		}
		if (logger_.isLoggable(Level.FINE)) 
		{
			logger_.fine("Loaded properties from " + u);
		}
		logReadProperties(u,p);
		
		urlToPropertiesObjectCache_.put(u,p);
	}
	
	/**
	 * Empties both caches; getGlobalData rebuilds a loader's entry on its next use.
	 */
	static void clearCaches()
	{
		classLoaderToConfigDataCache_.clear();
		urlToPropertiesObjectCache_.clear();
	}
	
	/**
	 * Logs every key and value read from the URL as one FINE message.
	 */
	private static void logReadProperties(URL u, Properties p)
	{
		StringBuffer result = new StringBuffer();
		
		Iterator it = p.keySet().iterator();
		while (it.hasNext())
		{
			String key = (String)it.next();
			String value = p.getProperty(key);
			result.append(key + "=" + value + '\n');
		}
		
		logger_.fine("The following properties were read from " + u + ":\n" + result.toString());		
	}
	
	/**
	 * Logs at FINE every system property whose name contains xmeta, ignoring case.
	 */
	private static void logXmetaSystemProperties()
	{
		Properties systemProps = System.getProperties();
		Enumeration e = systemProps.keys();
		
		StringBuffer message = new StringBuffer();
		message.append("The following xMeta system properties were found:\n");
		while (e.hasMoreElements())
		{
			String propName = (String)e.nextElement();
			if (propName.toLowerCase().indexOf("xmeta") >= 0)
			{
				String value = systemProps.getProperty(propName);
				message.append(propName + " = " + value + '\n');
			}
		}
		logger_.fine(message.toString());
	}
	
	/**
	 * Collects each distinct location of filename: class path resources in the loader's order,
	 * then the file in the working directory if it exists. Duplicates by URLsEqual are dropped,
	 * and the list is empty when nothing is found.
	 */
	public static List<URL> findPossibleURLs(String filename)
	{
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		LinkedList<URL> urlsFound = new LinkedList<URL>();
		
		if (logger_.isLoggable(Level.FINE)) logger_.fine("Attempting to resolve "+filename+" using class loader "+cl);
		
		try
		{
			Enumeration<URL> e = cl.getResources(filename);
			
			if (!e.hasMoreElements() && logger_.isLoggable(Level.FINE)) 
			{
				logger_.fine(filename + " was not found in the class path.");
			}
	
			while (e.hasMoreElements())
			{
				URL u = e.nextElement();
				
				if (!urlListContains(urlsFound,u))
				{
					if (logger_.isLoggable(Level.FINE)) 
					{
						logger_.fine(filename + " was found at " + u);
					}
								
					urlsFound.addLast(u);
				}
				else
				{
					if (logger_.isLoggable(Level.FINE)) 
					{
						logger_.fine("Duplicate URL for " + filename + " was found at " + u);
					}
				}
			}
		}
		catch (IOException e)
		{
			//Ignored; the working directory is tried next
		}
		
		// A relative name resolves against the working directory; an absolute name is used as it
		// is.
		File f = new File(filename);
		URL filesystemURL;
		if (urlsFound.size() == 0 && logger_.isLoggable(Level.FINE)) logger_.fine("Attempting to resolve "+filename+" in "+getPath(new File(".")));
		try
		{
			filesystemURL = createURL(f);
			// The working-directory file is added only if it exists and was not already found
			// through the class path.
			if (f.exists() && !urlListContains(urlsFound,filesystemURL))
			{
				if (logger_.isLoggable(Level.FINE)) 
				{
					logger_.fine(filename + " was found at " + filesystemURL);
				}
				
				urlsFound.addLast(filesystemURL);
			}
			else
			{
				if (logger_.isLoggable(Level.FINE))
				{
					logger_.fine(filename + " was not found in the working directory.");
				}
			}
		} 
		catch (MalformedURLException mue)
		{
			//Ignored; only the class path results are returned
		}
		
		return urlsFound;
	}
	
	static boolean urlListContains(List<URL> urlList, URL lookupUrl)
	{
		Iterator<URL> it = urlList.iterator();
		while(it.hasNext())
		{
			URL url = it.next();
			
			if (URLsEqual(url,lookupUrl))
			{
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Builds a file URL from the canonical path, or from the absolute path when canonicalization
	 * throws.
	 */
	static URL createURL(File file) throws MalformedURLException
	{
		try
		{
			return new URL(FILE_URL_PROTOCOL,FILE_URL_HOST,getPath(file));
		} 
		catch (MalformedURLException m)
		{
			System.err.println("Could not create a URL for " + getPath(file) + "!");
			throw(m);
		}
	}
	
	/**
	 * Only url1's protocol picks the test: non-file URLs use URL.sameFile, while file URLs match
	 * when both are file URLs and their path parts form equal File objects.
	 */
	static boolean URLsEqual(URL url1, URL url2)
	{
		if (!url1.getProtocol().equals(FILE_URL_PROTOCOL))
		{
			return url1.sameFile(url2);
		}
		//file URLs are compared by their file system paths
		
		if (!url1.getProtocol().equals(url2.getProtocol())) return false;
		
		File f1 = new File(url1.getFile());
		File f2 = new File(url2.getFile());
		
		return f1.equals(f2);
	}

	/**
	 * Joins the items' string forms with a comma and a space; an empty collection gives an empty
	 * string.
	 */
	static String format(Collection l)
	{
		StringBuffer result = new StringBuffer();
		
		Iterator it = l.iterator();
		while(it.hasNext())
		{
			result.append(it.next());
			
			if (it.hasNext())
			{
				result.append(", ");
			}
		}
		
		return result.toString();
	}
	
	private static String getPath(File f)
	{
		try
		{
			return f.getCanonicalPath();
		} 
		catch(IOException e)
		{
			return f.getAbsolutePath();	
		}
	}
	
	/**
	 * Level 0 takes its own property, then global.configuration.file, then the default; each other
	 * level takes its property or its default, which is null for the override level. Example: with
	 * none of these set, the result is the four default names followed by null.
	 */
	private String[] getGlobalConfigurationFiles() throws ConfigurationException
	{
		String[] result = new String[FILE_NAME_PROPERTIES.length];

		if (System.getProperty(FILE_NAME_PROPERTIES[0]) != null &&
			System.getProperty(GLOBAL_CONFIGURATION_FILE) != null)
		{
			logger_.warning("Both " + FILE_NAME_PROPERTIES[0] + " and " + GLOBAL_CONFIGURATION_FILE + " are set.  Only the properties from " + FILE_NAME_PROPERTIES[0] + " will be read.");
		}
		
		if (System.getProperty(FILE_NAME_PROPERTIES[0]) != null)
		{
			result[0] = System.getProperty(FILE_NAME_PROPERTIES[0]);
		}
		else if (System.getProperty(GLOBAL_CONFIGURATION_FILE) != null)
		{
			result[0] = System.getProperty(GLOBAL_CONFIGURATION_FILE);
		}
		else
		{
			result[0] = DEFAULT_CONFIG_FILES[0];
		}
		
		for (int i=1; i<FILE_NAME_PROPERTIES.length; i++)
		{
			result[i] = System.getProperty(FILE_NAME_PROPERTIES[i],DEFAULT_CONFIG_FILES[i]);
		}
		
		return result;
	}
	
	//useful constants.  Allows consumer to specify which file with ".getConfigurationFileName(ConfigurationLevel)"
	//without guessing index values or having to keep track of what each value represents
	public static class ConfigurationLevel
	{
		/**
		 * Position of this level in the per-level arrays.
		 */
		private int index_;
		
		/**
		 * Constants exist only for the first four levels; the override level at index 4 has none.
		 */
		public static ConfigurationLevel XMETA_BOOTSTRAP_PROPERTIES = new ConfigurationLevel(0);
		public static ConfigurationLevel XMETA_BOOTSTRAP_SITE_PROPERTIES = new ConfigurationLevel(1);
		public static ConfigurationLevel XMETA_BOOTSTRAP_MODULE_PROPERTIES = new ConfigurationLevel(2);
		public static ConfigurationLevel XMETA_BOOTSTRAP_MODULE_SITE_PROPERTIES = new ConfigurationLevel(3);
		
		protected ConfigurationLevel(int index)
		{
			index_ = index;
		}

		public int getIndex()
		{
			return index_;
		}
	}	
	
	/**
	 * Per-level file names and the URLs they resolved to, plus whether every global level was
	 * resolved; both arrays have one slot per level.
	 */
	static class ConfigurationData implements Cloneable
	{
		protected String[] files_;
		protected URL[] urlsLoaded_;
		protected boolean fullyLoaded_ = false;
		
		public ConfigurationData()
		{
			files_ = new String[FILE_NAME_PROPERTIES.length];
			urlsLoaded_ = new URL[FILE_NAME_PROPERTIES.length];
		}
		
		/**
		 * Checks only file names, not URLs.
		 */
		public boolean isEmpty()
		{
			for (int i=0; i<files_.length; i++)
			{
				if (files_[i] != null)
				{
					return false;
				}
			}
			return true;
		}
		
			
		public void setFullyLoaded(boolean fullyLoaded)
		{
			fullyLoaded_ = fullyLoaded;
		}
		
		public boolean isFullyLoaded()
		{
			return fullyLoaded_;
		}
		
		public void setFile(int index, String name)
		{
			files_[index] = name;
		}

		public String getFile(int index)
		{
			return files_[index];
		}
		
		public boolean hasFile(int index)
		{
			return (files_[index] != null);
		}
		
		public void setUrl(int index, URL url)
		{
			urlsLoaded_[index] = url;
		}

		public URL getUrl(int index)
		{
			return urlsLoaded_[index];
		}
		
		public boolean hasUrl(int index)
		{
			return (urlsLoaded_[index] != null);
		}
		
		@Override
		public Object clone()
		{
			ConfigurationData clone = new ConfigurationData();
			for (int i=0; i<files_.length; i++)
			{
				clone.setFile(i,this.getFile(i));
				clone.setUrl(i,this.getUrl(i));
			}
			
			return clone;
		}
	}
}
