package com.ibm.xmeta.datamgmt.lm;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.xmeta.datamgmt.cm.CommonMetadataServiceConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This class provides access to the general configuration values that control the full
 * behaviour of the Logical Model Services.
 * 
 */
public class LogicalModelServiceConfiguration {	
    
	private static final String LM_SERVICE_IMPL         = "LogicalModel.LogicalModelServiceImpl";	
        /**
         * The role and security keys use the CommonMetadata prefix. Only the implementation key
         * uses the LogicalModel prefix.
         */
        public static final String LM_READ_ROLES     = "CommonMetadata.commonMetadataReadRoles";
        public static final String LM_IMPORT_ROLES = "CommonMetadata.commonMetadataImportRoles";
  public static final String LM_DELETE_ROLES    = "CommonMetadata.commonMetadataDeleteRoles";  
  private static final String LM_DISABLE_SECURITY = "CommonMetadata.disableSecurity";  

	private static final String CMS_CONFIG_FILE_PROPERTY = "cms.configuration.file";	
	private static final String CMS_BOOTSTRAP_FILE_PROPERTY =
		"cms.bootstrap.properties";
	private static final String FILE_URL_PROTOCOL = "file";

    /**
     * Shared by every instance. Once a non-empty set is loaded, later constructor calls keep these
     * values. Written only under the class lock, and only with a fully loaded set, so a reader
     * never sees a set that is still being loaded.
     */
    private static volatile Properties lmProps = null;

	/**
	 * Logs under the CommonMetadataServiceConfiguration logger name, so any levels set for that
	 * logger apply here.
	 */
	private static final Logger LOGGER =
		Logger.getLogger(CommonMetadataServiceConfiguration.class.getName());


    
    /**
     * Constructor. initialize() reads and replaces the static lmProps, so concurrent
     * constructions are serialized on the class.
     */
    public LogicalModelServiceConfiguration ()
    {
    	synchronized (LogicalModelServiceConfiguration.class) {
    		initialize();
    	}
    }
    

    private void initialize()
    {
        // An empty set counts as not loaded. If no file was found, every new instance retries both
        // sources.
        if (lmProps != null && lmProps.size() > 0) {
            return;
        }

        // A new object replaces the old one, so each retry loads into an empty set. It is loaded
        // in full before it replaces the shared set, which other instances may be reading.
        Properties props = new Properties();

    	// A file named by the system property takes precedence. The classpath and working
    	// directory are searched only when the property is unset or that file cannot be read.
    	if (!loadPropertiesFromSystemProperty(props)) {
    		loadPropertiesFromClassPath(props);
    	}

    	lmProps = props;
    }


	boolean loadPropertiesFromSystemProperty(Properties props) {
		String cmsConfigFile = System.getProperty(CMS_CONFIG_FILE_PROPERTY);
		try {
			if (cmsConfigFile == null) return false;
		    LOGGER.info("Reading CMS properties from: " + cmsConfigFile);
			FileInputStream is =
				new FileInputStream(cmsConfigFile);
			try {
				props.load(is);
			} finally {
				is.close();
			}
			return true;
		} catch (IOException e){
			// A missing or unreadable file is logged at INFO and not rethrown, so the fallback
			// search still runs.
			LOGGER.log(Level.INFO, "Failed to read CMS properties from: "
					+ cmsConfigFile + ". Using default properties.", e);
		}
		return false;
	}
    
	boolean loadPropertiesFromClassPath(Properties props) {
		String cmsPropertiesFileName = CMS_BOOTSTRAP_FILE_PROPERTY;
        try
        {
        	// The first match wins, and classpath entries are listed before the working-directory
        	// copy.
        	URL url = getPropertiesFileURL(cmsPropertiesFileName);
        	if (url == null) {
        		LOGGER.info("Failed to read CMS properties from: "
        				+ cmsPropertiesFileName + ". Using default properties.");
        		return false;
        	}
        	InputStream in = url.openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }
            return true;
        }
        catch (IOException e)
        {
            LOGGER.log(Level.INFO, "Failed to read CMS properties from: "
                + cmsPropertiesFileName + ". Using default properties.", e);
        }
        return false;
    }

    /**
     * Return Implementation service class
     * @return Class - Implementation class if one is defined
     * @throws ServiceException
     */
    public Class<?> getLogicalModelServiceImpl() throws ServiceException
    {
        try
        {
            String className = lmProps.getProperty(LM_SERVICE_IMPL);
            if (className == null)
            {
                // With no implementation key, the factory uses its built-in implementation.
                return null;
            }
            else
            {
                return Class.forName(className);
            }
        }
        catch (ClassNotFoundException e)
        {
            throw new ServiceException(e.getMessage(), e);
        }
    }
    
    /**
     * Returns the roles configured for the given operation property.
     * @param operation the name of the roles property
     * @return Array of roles, null if none are configured
     */
    public String[] getLogicalModelRoles(String operation) {
    	
    	String cmRolesString = lmProps.getProperty(operation);
    	if(cmRolesString == null) {
    		return null;
    	}
    	
    	// Entries are not trimmed: "a, b" yields "a" and " b".
    	return cmRolesString.split(",");
    }

    /**
     * Returns whether the security is disabled or not
     * @return true if security is disabled; false otherwise
     */
    public boolean isSecurityDisabled() {
    	
    	String securityDisabled = lmProps.getProperty(LM_DISABLE_SECURITY);
    	// Only "Y", in either case, disables security. Values such as "yes" or "true" leave it
    	// enabled.
    	if(securityDisabled != null && securityDisabled.equalsIgnoreCase("Y") ) {
    		return true;
    	}
    	
    	return false;
    }


	/**
	 * Retrieve the properties file
	 * @param name the name of the properties file to load
	 * @return  A URL to the properties file, null if it cannot be found.
	 */
	private URL getPropertiesFileURL(String name){
        List<URL> possURLs = findPossibleURLs(name);

        // Several copies only produce a warning; the first one is still used.
        if (possURLs.size() > 1){
        	LOGGER.warning("Ambiguity detected for the configuration file "
        			+ name + ".  The file was found in the following locations: "
        			+ format(possURLs));
        }
        if (possURLs.size() == 0) return null;
        return possURLs.get(0);
	}

    private String format(Collection<URL> l){
        StringBuffer result = new StringBuffer();
        Iterator<URL> it = l.iterator();
        while (it.hasNext()){
            result.append(it.next());
            if (it.hasNext()) result.append(", ");
        }
        return result.toString();
    }


    /**
     * Finds the possible URLs for the given filename.  The URL can be to a file
     * in the working directory, or to a location on the classpath.
     *
     * @param filename the name of the file (not including the path) to locate
     * @return A list of possible URLs for the file
     */
    private List<URL> findPossibleURLs(String filename){
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        LinkedList<URL> urlsFound = new LinkedList<URL>();

        LOGGER.fine("Attempting to resolve " + filename + " using class loader " + cl);

        //First find all instances on the classpath.
        try {
            // Duplicate URLs returned by the class loader are dropped. An IOException here is
            // swallowed, and the working directory is still tried.
            Enumeration<URL> e = cl.getResources(filename);
            if (! e.hasMoreElements()) {
                LOGGER.fine(filename + " was not found in the class path.");
            }

            while (e.hasMoreElements()) {
                URL u = e.nextElement();
                if (!urlListContains(urlsFound, u)){
                    LOGGER.fine(filename + " was found at " + u);
                    urlsFound.addLast(u);
                } else {
                    LOGGER.fine("Duplicate URL for " + filename + " was found at " + u);
                }
            }
        }
        catch (IOException e) {
        }

        //Next try the working directory
        File f = new File(filename);
        if (urlsFound.size() == 0) LOGGER.fine("Attempting to resolve " + filename + " in " + getPath(new File(".")));
        try {
            URL filesystemURL = createURL(f);
            // Added after any classpath hits, and skipped if the same path was already found
            // there.
            if (f.exists() && !urlListContains(urlsFound, filesystemURL)){
                LOGGER.fine(filename + " was found at " + filesystemURL);
                urlsFound.addLast(filesystemURL);
            }
            else {
                LOGGER.fine(filename + " was not found in the working directory.");
            }
        }
        catch (MalformedURLException mue) {
        }

        return urlsFound;
    }


    private URL createURL(File file) throws MalformedURLException{
        try {
            // Builds a file URL with an empty host from the canonical path.
            return new URL(FILE_URL_PROTOCOL, "", getPath(file));
        } catch (MalformedURLException m) {
            System.err.println("Could not create a URL for " + getPath(file)
                    + "!");
            throw m;
        }
    }


    private String getPath(File f) {
        try {
            return f.getCanonicalPath();
        } catch (IOException e) {
            // Falls back to the absolute path when the canonical path cannot be resolved, so a
            // path string is always returned.
            return f.getAbsolutePath();
        }
    }


    private boolean urlListContains(List<URL> urlList, URL lookupUrl){
        for (URL url : urlList) {
            if (URLsEqual(url, lookupUrl)) return true;
        }
        return false;
    }

    private boolean URLsEqual(URL url1, URL url2){
        //Non-file URLs are compared with sameFile; file URLs by their file paths.
        if (!url1.getProtocol().equals(FILE_URL_PROTOCOL)){
            return url1.sameFile(url2);
        }

        // url1 is a file URL here, so a URL with any other protocol never matches.
        if (!url1.getProtocol().equals(url2.getProtocol())){
            return false;
        }

        File f1 = new File(url1.getFile());
        File f2 = new File(url2.getFile());
        return f1.equals(f2);
    }

}
