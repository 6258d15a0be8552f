package com.ibm.xmeta.datamgmt.cm;

import com.ibm.iis.xmeta.client.exception.ServiceException;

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
 * CommonMetadataServiceConfiguration class.
 * 
 */
public class CommonMetadataServiceConfiguration {

    // configuration property keys
    private final static String CM_SERVICE_IMPL = "CommonMetadata.commonMetadataServiceImpl";
    private final static String BI_USAGE_TRANSFER_SERVICE_IMPL = "CommonMetadata.biUsageReferenceTransferServiceImpl";
    public final static String CM_READ_ROLES = "CommonMetadata.commonMetadataReadRoles";
    public final static String CM_IMPORT_ROLES = "CommonMetadata.commonMetadataImportRoles";
    public final static String CM_DELETE_ROLES = "CommonMetadata.commonMetadataDeleteRoles";
    public final static String BI_READ_ROLES = "BusinessIntelligence.businessIntelligenceReadRoles";
    public final static String BI_IMPORT_ROLES = "BusinessIntelligence.businessIntelligenceImportRoles";
    public final static String BI_DELETE_ROLES = "BusinessIntelligence.businessIntelligenceDeleteRoles";

    // default IK roles
    public final static String SUITE_USER = "SuiteUser";
    public final static String CM_ADMIN = "CMAdmin";

    private final static String CM_DISABLE_SECURITY = "CommonMetadata.disableSecurity";
    private final static String CMS_CONFIG_FILE_PROPERTY = "cms.configuration.file";
    private final static String CMS_BOOTSTRAP_FILE_PROPERTY = "cms.bootstrap.properties";
    private final static String FILE_URL_PROTOCOL = "file";

    /**
     * Shared by all instances; the first constructor call that loads at least one property fixes
     * it for the rest. Written only under the class lock, and only with a fully loaded set, so a
     * reader never sees a set that is still being loaded.
     */
    private static volatile Properties cmProps_ = null;
    private static final Logger LOGGER = Logger.getLogger(CommonMetadataServiceConfiguration.class
            .getName());

    /**
     * Constructor. initialize() reads and replaces the static cmProps_, so concurrent
     * constructions are serialized on the class.
     */
    public CommonMetadataServiceConfiguration() {
        synchronized (CommonMetadataServiceConfiguration.class) {
            initialize();
        }
    }

    /**
     * initialize CM configuration e.g. read cms.bootstrap.properties file and load the configuration
     * properties.
     */
    private void initialize() {
        // An empty result does not count as loaded, so a later construction tries both sources
        // again.
        if ((cmProps_ != null) && (cmProps_.size() > 0)) {
            return;
        }

        // A fresh object, so a retry never adds to an earlier empty load. It is loaded in full
        // before it replaces the shared set, which other instances may be reading meanwhile.
        Properties props = new Properties();

        // Step 1: read the properties from cms.configuration.file system property. A file named
        // by the system property takes precedence; when it loads, the class path is not read.
        if (!loadPropertiesFromSystemProperty(props)) {
            // Step 2: read the properties from cms.bootstrap.properties in the class path
            loadPropertiesFromClassPath(props);
        }

        cmProps_ = props;
    }

    boolean loadPropertiesFromSystemProperty(Properties props) {
        // Not set means no attempt and no log; an unreadable file is logged and the class path is
        // tried instead.
        String cmsConfigFile = System.getProperty(CMS_CONFIG_FILE_PROPERTY);
        try {
            if (cmsConfigFile == null) {
                return false;
            }

            LOGGER.info("Reading CMS properties from: " + cmsConfigFile);
            FileInputStream is = new FileInputStream(cmsConfigFile);
            try {
                props.load(is);
            } finally {
                is.close();
            }

            return true;
        } catch (IOException e) {
            LOGGER.log(Level.INFO, "Failed to read CMS properties from: " + cmsConfigFile
                    + ". Using default properties.", e);
        }

        return false;
    }

    boolean loadPropertiesFromClassPath(Properties props) {
        String cmsPropertiesFileName = CMS_BOOTSTRAP_FILE_PROPERTY;
        try {
            // Class path locations are searched before the working directory, and the first match
            // wins.
            URL url = getPropertiesFileURL(cmsPropertiesFileName);
            if (url == null) {
                LOGGER.info("Failed to read CMS properties from: " + cmsPropertiesFileName
                        + ". Using default properties.");

                return false;
            }

            InputStream in = url.openStream();
            try {
                props.load(in);
            } finally {
                in.close();
            }

            return true;
        } catch (IOException e) {
            LOGGER.log(Level.INFO, "Failed to read CMS properties from: " + cmsPropertiesFileName
                    + ". Using default properties.", e);
        }

        return false;
    }

    /**
     * Get the common meta data service implementation class.
     * 
     * @return The common meta data service implementation class, or null if not configured
     * @throws ServiceException Unable to obtain the common meta data service implementation class
     *             due to {@link ClassNotFoundException}
     */
    public Class<?> getCommonMetadataServiceImpl() throws ServiceException {
        try {
            // Class.forName loads and initializes the named class; an unknown name becomes a
            // ServiceException.
            String className = cmProps_.getProperty(CM_SERVICE_IMPL);
            if (className == null) {
                return null;
            }
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * Get the common meta data BI usage reference transfer service implementation class.
     * 
     * @return The common meta data BI usage reference transfer service implementation class, or
     *         null if not configured
     * @throws ServiceException Unable to obtain the common meta data BI usage reference transfer
     *             service implementation class due to {@link ClassNotFoundException}
     */
    public Class<?> getBiUsageReferenceTransferServiceImpl() throws ServiceException {
        try {
            String className = cmProps_.getProperty(BI_USAGE_TRANSFER_SERVICE_IMPL);
            if (className == null) {
                return null;
            }
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new ServiceException(e.getMessage(), e);
        }
    }

    /**
     * Get roles of common meta data
     * 
     * @param operation tells what operation the roles belong to. Possible values are:
     *            BusinessIntelligence.businessIntelligenceReadRoles,
     *            BusinessIntelligence.businessIntelligenceImportRoles,<br>
     *            BusinessIntelligence.businessIntelligenceDeleteRoles,
     *            CommonMetadata.commonMetadataReadRoles<br>
     *            CommonMetadata.commonMetadataImportRoles, CommonMetadata.commonMetadataDeleteRoles
     * @return String array of roles, or null if not configured
     */
    public String[] getCommonMetadataRoles(String operation) {
        // The key is looked up as given, so any property name works, not only the six role keys.
        String cmRolesString = cmProps_.getProperty(operation);
        if (cmRolesString == null) {
            return null;
        }

        // Entries are not trimmed: "CMAdmin, SuiteUser" gives "CMAdmin" and " SuiteUser". Trailing
        // empty entries are dropped, but an empty value gives one empty string.
        return cmRolesString.split(",");
    }

    /**
     * tells the default IK role to map to the roles
     * 
     * @param operation The Operation
     * @return Role array
     */
    public static String[] getDefaultRequiredRole(String operation) {
        // what IK role is required
        String[] rolesArray = new String[1];

        // Read operations need SuiteUser; import and delete need CMAdmin. Any other operation
        // leaves the single slot null, and a null operation throws NullPointerException.
        if (operation.equals(CM_READ_ROLES) || operation.equals(BI_READ_ROLES)) {
            rolesArray[0] = SUITE_USER;
        } else if (operation.equals(CM_IMPORT_ROLES) || operation.equals(BI_IMPORT_ROLES)
                || operation.equals(CM_DELETE_ROLES) || operation.equals(BI_DELETE_ROLES)) {
            rolesArray[0] = CM_ADMIN;
        }

        return rolesArray;
    }

    /**
     * Returns true if security is disabled. Security is disabled when the
     * CommonMetadata.disableSecurity property is set to Y.
     * 
     * @return true if security is disabled.
     */
    public boolean isSecurityDisabled() {
        String securityDisabled = cmProps_.getProperty(CM_DISABLE_SECURITY);
        // Only "Y" in either case disables security; "yes" or "true" do not.
        if ((securityDisabled != null) && securityDisabled.equalsIgnoreCase("Y")) {
            return true;
        }

        return false;
    }

    /**
     * Returns the first URL found in the search path for the given filename.
     * 
     * @param name The filename to search for, in a format that is compatible with
     *            getResource/getResources (and File).
     * @return a URL to the resource, or null if it could not be located.
     */
    private URL getPropertiesFileURL(String name) {
        List<URL> possURLs = findPossibleURLs(name);
        // More than one location is only warned about; loading still goes ahead with the first.
        if (possURLs.size() > 1) {
            LOGGER.warning("Ambiguity detected for the configuration file " + name
                    + ".  The file was found in the following locations: " + format(possURLs));
        }

        if (possURLs.size() == 0) {
            return null;
        }

        return possURLs.get(0);
    }

    /**
     * Debugging aid: Format a collection of URLs into a comma separated String series, in the
     * same order as the Iterator.
     * 
     * @param urls The URLs to format
     * @return A formatted String in the following format: url1, url2, url3,...
     */

    private String format(Collection<URL> urls) {
        StringBuffer result = new StringBuffer();
        for (Iterator<URL> it = urls.iterator(); it.hasNext();) {
            result.append(it.next());
            // No separator after the last URL, e.g. "a, b, c".
            if (it.hasNext()) {
                result.append(", ");
            }
        }

        return result.toString();
    }

    /**
     * Attempts to resolve the resource, using the resource resolution techniques listed below, in
     * this order:
     * <ul>
     * <li><code>ClassLoader.getResources(String)</code></li>
     * <li>Interpreting the argument as a file.</li>
     * </ul>
     * <p>
     * All resolution methods are tried, and not only until the first resolution.
     * </p>
     * 
     * @param filename The resource to attempt to resolve.
     * @return A list of URLs that contain the resource. The list is guaranteed to have no
     *         duplicates. The list is ordered in the order defined above, and within each option,
     *         in the natural iteration order of <code>ClassLoader.getResources</code>
     */
    private java.util.List<URL> findPossibleURLs(String filename) {
        // Uses the thread's context class loader, so the result depends on the calling thread.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        List<URL> urlsFound = new LinkedList<URL>();

        // Attempt to resolve against the class path
        LOGGER.fine("Attempting to resolve " + filename + " using class loader " + cl);
        try {
            // An IOException here leaves the list with whatever was found so far, and the
            // filesystem is still tried.
            Enumeration<URL> e = cl.getResources(filename);
            if (!e.hasMoreElements()) {
                LOGGER.fine(filename + " was not found in the class path.");
            }

            while (e.hasMoreElements()) {
                URL u = e.nextElement();
                // Repeated locations are logged and skipped, keeping the list free of duplicates.
                if (!urlListContains(urlsFound, u)) {
                    LOGGER.fine(filename + " was found at " + u);
                    urlsFound.add(u);
                } else {
                    LOGGER.fine("Duplicate URL for " + filename + " was found at " + u);
                }
            }
        } catch (IOException e) {
            // We just report unresolved files, this alone shouldn't be reason to abort
        }

        // Attempt to resolve this against the filesystem
        File f = new File(filename);
        if (urlsFound.size() == 0) {
            LOGGER.fine("Attempting to resolve " + filename + " in " + getPath(new File(".")));
        }

        try {
            // A relative filename resolves against the working directory, in canonical form where
            // possible.
            URL filesystemURL = createURL(f);

            // Added only when the file exists and was not already found through the class path.
            if (f.exists() && !urlListContains(urlsFound, filesystemURL)) {
                LOGGER.fine(filename + " was found at " + filesystemURL);
                urlsFound.add(filesystemURL);
            } else {
                LOGGER.fine(filename + " was not found in the working directory.");
            }
        } catch (MalformedURLException mue) {
            // Should never get here.
        }

        return urlsFound;
    }

    /**
     * Create a file url
     * 
     * @param file The file to create the URL for
     * @return the URL
     */
    private URL createURL(File file) throws MalformedURLException {
        try {
            // An empty host gives a URL such as file:/opt/cms/cms.bootstrap.properties.
            return new URL(FILE_URL_PROTOCOL, "", getPath(file));
        } catch (MalformedURLException m) {
            System.err.println("Could not create a URL for " + getPath(file) + "!");
            throw m;
        }
    }

    /**
     * Get the canonical path, or the absolute path if the canonical one cannot be determined
     * 
     * @return The path
     */
    private String getPath(File f) {
        try {
            // Canonical form resolves "." and ".." and links so equal files compare equal; the
            // absolute path is the fallback when that fails.
            return f.getCanonicalPath();
        } catch (IOException e) {
            return f.getAbsolutePath();
        }
    }

    /**
     * Checks if a URL or one equivalent to it is contained in a list. Uses {@link #URLsEqual} to do
     * the comparisons.
     * 
     * @param urlList The list to search in.
     * @param lookupUrl The element to consider.
     * @return <code>true</code> if the element is contained in the list.
     */
    private boolean urlListContains(java.util.List<URL> urlList, URL lookupUrl) {
        for (URL url : urlList) {
            if (URLsEqual(url, lookupUrl)) {
                return true;
            }
        }

        // No match occurred.
        return false;
    }

    /**
     * Equality check of two URLs using {@link URL#sameFile}, except those with the <b>file</b>
     * protocol, which are compared as {@link File} objects.
     * 
     * @param url1 A URL.
     * @param url2 Another URL.
     * @return <code>true</code> iff the two URLs are equal.
     */
    private boolean URLsEqual(URL url1, URL url2) {
        // The protocol of url1 decides: non-file URLs use sameFile, which ignores the fragment.
        if (!url1.getProtocol().equals(FILE_URL_PROTOCOL)) {
            return url1.sameFile(url2);
        }

        // The URL uses the file: protocol
        if (!url1.getProtocol().equals(url2.getProtocol())) {
            return false;
        }

        // Extract two file objects, and compare them.
        File f1 = new File(url1.getFile());
        File f2 = new File(url2.getFile());
        return f1.equals(f2);
    }
}
