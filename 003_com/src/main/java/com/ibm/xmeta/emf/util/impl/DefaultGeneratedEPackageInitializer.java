package com.ibm.xmeta.emf.util.impl;

import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.EmfUtilityFactory;
import com.ibm.xmeta.exception.GeneratedEPackageInitializationException;
import com.ibm.xmeta.util.CommonConfiguration;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

/**
 * Initialize generated EPackages by finding all the generated ecore jar files in the configured location
 * (or on the class path) and loading every class in those jars whose name ends in "Package".
 */
public class DefaultGeneratedEPackageInitializer implements
        EmfUtilityFactory.IGeneratedEPackageInitializer {
    
    private static final Logger logger_ = Logger.getLogger(DefaultGeneratedEPackageInitializer.class.getName());
    
    /** Name of the configuration entry that controls where to look for generated ecore files. 
     * This could be a dir or a search path of dirs or jars
     */
    public static final String GEN_ECORE_JAR_DIR_PROP = "DefaultGeneratedEPackageInitializer.genEcoreJarDir";
    public static final String GEN_ECORE_JAR_DIR_PROP2 = "WebsphereGeneratedEPackageInitializer.genEcoreJarDir";
    
    /**
     * Set only after every jar loads without error. A failed run leaves it false, so a later call
     * starts over and reloads the explicit classes too; Class.forName on a class that is already
     * initialized just returns it.
     */
    private boolean initializationOccurred_ = false;
    
    /**
     * Regular expressions that can be used to determine whether a filename indicates it is a
     * generated ecore jar.
     */
    private Collection<String> genEcoreSuffixRegExps_;
    
    /**
     * genEcoreSuffixRegExps_ as a list of compiled patterns for use by
     * EObjectUtils.matches(String, Collection)
     */
    private Collection<Pattern> genEcoreSuffixPatterns_;
    
    /**
     * Constructor, reads the configured jar suffixes and compiles the regular expressions.
     */
    public DefaultGeneratedEPackageInitializer() {
        // find out what kind of files should be checked
        genEcoreSuffixRegExps_ = CommonConfiguration.getInstance().getGenECoreJarSuffixes();
        // pre-compile for efficiency
        genEcoreSuffixPatterns_ = new ArrayList<Pattern>(genEcoreSuffixRegExps_.size());
        // Each configured suffix must be a valid regular expression, or Pattern.compile throws
        // here in the constructor.
        for (String regExp : genEcoreSuffixRegExps_) {
            Pattern pattern = Pattern.compile(regExp);
            genEcoreSuffixPatterns_.add(pattern);
        }
    }

    @Override
    public synchronized void initializeGeneratedEPackages() throws GeneratedEPackageInitializationException {
        if (initializationOccurred_) {
            logger_.fine("generated epackage initialization done");
            return;
        }
        logger_.fine("initializing generated epackages...");

        // Explicitly declared classes are loaded first. A failure here stops initialization before
        // any jar is searched or opened.
        loadExplicitlyDeclaredEPackageClasses();
        
        Collection<JarFile> jarFiles = getGeneratedECoreJarFiles();
        
        // The first jar that fails ends the loop. Later jars are not loaded and the flag stays
        // false.
        try {
            for (JarFile file : jarFiles) {
                try {
                    loadEPackageClasses(file);
                } catch (Throwable t) {
                    // loadEPackageClasses already throws this type; wrapping it again adds the jar
                    // name.
                    throw new GeneratedEPackageInitializationException("Error loading package from " + file.getName(), t);
                }
            }
        } finally {
            for (JarFile file : jarFiles) {
                closeJarFile(file);
            }
        }
        
        initializationOccurred_ = true;
        logger_.fine("generated epackage initialization completed");
    }
    
    /**
     * Returns the first entry if it is non-empty, otherwise the second entry as stored, which may
     * be null or empty. A missing entry is only logged; any other configuration error is fatal.
     */
    private String getGenEcoreJarDirFromConfig() throws GeneratedEPackageInitializationException {
        IConfiguration config = null;
        try {
            config = ConfigurationFactory.getGlobalConfiguration();
            String genEcoreJarDir = null;
            try {
                genEcoreJarDir = config.getEntryAsString(GEN_ECORE_JAR_DIR_PROP);
            } catch (EntryNotFoundException e) {
                logger_.fine(GEN_ECORE_JAR_DIR_PROP + " property not found");
            }
            // An entry set to "" counts as absent, so the second entry is still consulted.
            if (genEcoreJarDir == null || genEcoreJarDir.length() == 0) {
                try {
                    genEcoreJarDir = config.getEntryAsString(GEN_ECORE_JAR_DIR_PROP2);
                } catch (EntryNotFoundException e) {
                    logger_.fine(GEN_ECORE_JAR_DIR_PROP2 + " property not found");
                }
            }
            return genEcoreJarDir;
        } catch (ConfigurationException e) {
            throw new GeneratedEPackageInitializationException("Error finding Jar directory", e);
        }
    }
    
    /**
     * Search for generated ecore jar files.
     * @return Collection<JarFile>
     * @throws GeneratedEPackageInitializationException
     */
    private Collection<JarFile> getGeneratedECoreJarFiles()
            throws GeneratedEPackageInitializationException {
        String genEcoreJarDir = getGenEcoreJarDirFromConfig();
        
        // A configured search path replaces classpath scanning completely. If it holds no matching
        // jars the result is empty, with no fallback to the classpath.
        if (genEcoreJarDir != null && genEcoreJarDir.length() > 0) {
            // if config is there then use it without trying the java.class.path
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Searching for " + XMetaUtils.listify(genEcoreSuffixRegExps_)
                        + " jar files in " + genEcoreJarDir);
            } 
            
            try {
                Collection<JarFile> jarFiles = EObjectUtils.findJarsInSearchPath(genEcoreJarDir, genEcoreSuffixPatterns_);
                
                if (logger_.isLoggable(Level.FINE)) {
                    int numJars = jarFiles.size();
                    logger_.fine("Found " + numJars + " " + XMetaUtils.listify(genEcoreSuffixRegExps_)
                            + " jar(s) in " + genEcoreJarDir);
                }
                return jarFiles;
            } catch (IOException e) {
                throw new GeneratedEPackageInitializationException("Error loading gen_ecore jar file", e);
            }
        } 
        
        // Only the launch classpath is scanned. Jars made visible by other class loaders are not
        // seen here.
        String classpath = System.getProperty("java.class.path");
        if (logger_.isLoggable(Level.FINE)) { 
            logger_.fine("Searching for jar files in classpath: " + classpath);
        }
        // Splits on ":" or ";" depending on the platform. StringTokenizer drops empty segments.
        StringTokenizer tokens = new StringTokenizer(classpath, File.pathSeparator);
        Collection<JarFile> jarFiles = new ArrayList<JarFile>();
        while (tokens.hasMoreTokens()) {
            String classPathEntry = tokens.nextToken();
            checkFilename(jarFiles, classPathEntry);
        }
        
        return jarFiles;
    }

    /**
     * Make sure the jarFilename is in fact a jar file, and if so consider adding it to the
     * collection.
     * @param jarFiles
     * @param jarFilename
     * @throws GeneratedEPackageInitializationException
     */
    private void checkFilename(Collection<JarFile> jarFiles, String jarFilename)
            throws GeneratedEPackageInitializationException {

        // The test is case-sensitive, so "a.JAR" and directories are skipped.
        if (!isJar(jarFilename)) {
            // we only want jar files
            return;
        }
        
        File file = new File(jarFilename);
        // A missing classpath entry is skipped. An existing file that cannot be opened as a jar
        // fails in createJarFile.
        if (!file.exists()) {
            logger_.fine("Ignoring nonexistent path " + jarFilename);
            return;
        }
        // The jar is opened before the name test because a non-matching jar still has its manifest
        // read.
        JarFile jarFile = createJarFile(file);
        if (isGenEcoreJar(jarFilename)) {
            jarFiles.add(jarFile);
            // generated jars are used directly; their manifests are not examined
            return;
        }
        
        Manifest manifest = null;
        try {
            manifest = jarFile.getManifest();
        } catch (IOException e) {
            throw new GeneratedEPackageInitializationException("Error getting manifest for the jar file: " + jarFilename, e);
        } finally {
            closeJarFile(jarFile);
        }
        
        // A jar with no manifest adds nothing.
        if (manifest != null) {
            this.addJarsFromManifest(jarFiles, file, manifest);
        } 
    }

     /**
     * Check the jar's manifest file and add in any additional generated epackage jar files specified
     * in the classpath
     * @param jarFiles
     * @param manifestFile
     * @param manifest
     * @throws GeneratedEPackageInitializationException 
     */
    private void addJarsFromManifest(Collection<JarFile> jarFiles, File manifestFile,
            Manifest manifest) throws GeneratedEPackageInitializationException {
        // Only the main Class-Path attribute is read, one level deep. Jars found there are added
        // without reading their own manifests.
        Attributes attributes = manifest.getMainAttributes();
        String value = attributes.getValue(Attributes.Name.CLASS_PATH);
        if (value == null) {
            return;
        }
        //value is a space-delimited list of URLs, so we can't parse with File.pathSeparator ...
        StringTokenizer tokens = new StringTokenizer(value);
        
        
        while (tokens.hasMoreTokens()) {
            // use all gen ecore jar classpath entries
            String token = tokens.nextToken();
            // The token is matched as written, whether it is a bare name, a relative path or a
            // URL.
            if (!isGenEcoreJar(token)) {
                continue;
            }
            // the tokens may be URL strings, not just
            // file names ... so try to resolve back to a file first
            File file = null;
            try {
                // A relative entry such as "lib/x.jar" has no scheme, so it throws
                // MalformedURLException and is resolved below instead.
                URL url = new URL(token);
                // handle spaces in the path properly by going through URI
                file = new File(url.toURI().getPath());
            } catch (MalformedURLException e) {
                logger_.log(Level.FINER, "Error resolving URL for " + token, e);
            } catch (URISyntaxException e) {
                logger_.log(Level.FINER, "Error resolving URI for " + token, e);
            }
            if (file == null) {
                // Example: token "x.jar" in the manifest of /opt/lib/app.jar resolves to
                // /opt/lib/x.jar.
                File manifestDir = manifestFile.getParentFile();
                // otherwise treat the entry as relative to the directory holding the manifest's jar
                file = new File(manifestDir, token);
            }

            if (!file.exists()) {
                logger_.fine("Ignoring nonexistent manifest path " + file);
                continue;
            }

            JarFile jarFile = createJarFile(file);
            // Nothing removes duplicates. A jar reached both directly and through a manifest is
            // scanned twice; the second Class.forName calls return classes already loaded.
            jarFiles.add(jarFile);
        }
    }
    
    /**
     * Load all the epackage classes class in a gen ecore jar
     * @param jarFile
     * @throws GeneratedEPackageInitializationException
     */
    private void loadEPackageClasses(JarFile jarFile) throws GeneratedEPackageInitializationException {
        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("loading generated epackages from " + jarFile.getName());
        }
        Enumeration<JarEntry> contents = jarFile.entries();
        while (contents.hasMoreElements()) {
            String entryName = contents.nextElement().getName();
            // This also matches nested classes such as "a/Outer$InnerPackage.class". Class.forName
            // accepts the "$" binary name.
            if (!entryName.endsWith("Package.class")) {
                continue;
            }
            String className = convertJarEntryNameToClassName(entryName);
            try {
                // Uses the loader that defined this class, which must see the generated jar.
                // Loading also runs the static initializer, which is the effect wanted here; the
                // returned Class is only logged.
                Class<?> theClass = Class.forName(className);
                
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("loaded generated " + className + " (" + theClass
                            + ") from " + jarFile.getName());
                }
            } catch (Throwable e) {
                String msg = "Error loading dynamically found " + className + " in "
                        + jarFile.getName();
                
                // The cause is logged together with the class loader, because the exception thrown
                // below carries only the message.
                logger_.log(Level.SEVERE, msg + " using " + this.getClass().getClassLoader(), e);
                
                throw new GeneratedEPackageInitializationException(msg);
            }
        }
    }
    
    private void loadExplicitlyDeclaredEPackageClasses() 
        throws GeneratedEPackageInitializationException {
        
        Collection<String> classNames = null;
        try {
            // A missing entry means no explicit classes. An unreadable or malformed entry aborts
            // initialization.
            classNames = CommonConfiguration.getExplicitEPackageClassNameList();
        } catch (ConfigurationException e) {
            throw new GeneratedEPackageInitializationException(
                    "Error retrieving explicitly declared classnames", e);
        } catch (EntryValueFormatException e) {
            throw new GeneratedEPackageInitializationException(
                    "Error retrieving explicitly declared classnames", e);
        } catch (EntryNotFoundException e) {
            classNames = Collections.emptyList();
        }
        for (String className : classNames) {
            try {
                Class<?> theClass = Class.forName(className);
                
                if (logger_.isLoggable(Level.FINE)) {
                    logger_.fine("Loaded explicitly declared " + className + " (" + theClass + ")");
                }
            } catch (Throwable e) {
                String msg = "Error loading explicitly declared " + className;
                
                logger_.log(Level.SEVERE, msg + " using " + this.getClass().getClassLoader(), e);
                    
                throw new GeneratedEPackageInitializationException(msg);
            }
        }
    }
    /**
     * @param jarEntryName
     * @return The class name for a jar entry, that includes the package but not the .class
     * extension.
     */
    private static String convertJarEntryNameToClassName(String jarEntryName) {
        // Callers pass only names ending in "Package.class", so index is never -1. Example:
        // "a/b/ModelPackage.class" becomes "a.b.ModelPackage".
        int index = jarEntryName.lastIndexOf(".class");
        String s = jarEntryName.substring(0, index);
        String className = s.replace('/', '.');
        return className;
    }
    
    /**
     * @param jarPath
     * @return A new jar file made from the parameter path, throw a
     * GeneratedEPackageInitializationException
     * if the supplied path cannot be instantiated as a JarFile.
     */
    private static JarFile createJarFile(File jarPath)
            throws GeneratedEPackageInitializationException {
        try {
            return new JarFile(jarPath);
        } catch (IOException e) {
            throw new GeneratedEPackageInitializationException(
                    "Error creating JarFile for " + jarPath, e);
        }
    }
    /**
     * @param filename
     * @return true if the supplied filename matches one of the configured generated ecore jar patterns
     */
    private boolean isGenEcoreJar(String filename) {
        return EObjectUtils.matches(filename, genEcoreSuffixPatterns_);
    }
    
    private static boolean isJar(String filename) {
        return filename.endsWith(".jar");
    }

    private static void closeJarFile(JarFile jarFile) {
        try {
            jarFile.close();
        } catch (IOException e) {
            logger_.log(Level.FINE, "Error closing " + jarFile.getName(), e);
        }
    }
}
