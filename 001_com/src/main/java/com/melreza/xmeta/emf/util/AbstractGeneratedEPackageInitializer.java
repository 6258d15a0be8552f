/*
 * Loads EPackage classes by name so that their static initializers run, once per successful call
 * of initializeGeneratedEPackages. Class names listed in the global configuration are loaded
 * first. Then each entry whose name ends in "Package.class" is loaded from each jar the subclass
 * returns. A failed load, or any configuration error other than a missing entry, surfaces as
 * GeneratedEPackageInitializationException.
 */
package com.melreza.xmeta.emf.util;

import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;

import java.io.File;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Initializes the generated EPackages: the classes named in the configuration entry
 * AbstractGeneratedEPackageInitializer.explicitEPackageClassNameList are loaded first, then every
 * class whose name ends in "Package" in the generated ecore jars that the subclass finds.
 */
public abstract class AbstractGeneratedEPackageInitializer
    implements IGeneratedEPackageInitializer
{
    private static final Logger logger_ = Logger.getLogger(AbstractGeneratedEPackageInitializer.class.getName());

    /**
     * The jar name endings that mark a generated ecore jar, e.g. "_gen_ecore.jar".
     */
    protected Collection<String> genECoreSuffixes_ = EmfInitializationConfiguration.getGenECoreJarSuffixes();

    /**
     * Set only after both phases finish, so a call that threw leaves it false and the next call
     * starts over from the explicit classes.
     */
    private boolean initializationOccurred_ = false;

    /**
     * Returns the generated ecore jars to load the EPackage classes from.
     */
    protected abstract Collection<JarFile> getGeneratedECoreJarFiles()
        throws GeneratedEPackageInitializationException;

    /**
     * Synchronized so that concurrent callers wait for a single pass instead of loading twice;
     * once a pass has completed, later calls return at once.
     */
    public synchronized void initializeGeneratedEPackages()
        throws GeneratedEPackageInitializationException
    {
        if (initializationOccurred_)
            return;

        loadExplicitlyDeclaredEPackageClasses();

        Collection<JarFile> jarFiles = getGeneratedECoreJarFiles();
        // A null jar collection means only the explicitly declared classes are loaded.
        if (jarFiles != null)
        {
            for (Iterator<JarFile> it = jarFiles.iterator(); it.hasNext();)
                loadEPackageClasses(it.next());
        }
        initializationOccurred_ = true;
    }

    /**
     * @return true if the file name ends with one of the generated ecore jar suffixes
     */
    protected boolean isGenEcoreJar(File jarFile)
    {
        // Matches on the bare file name: for example, "model_gen_ecore.jar" ends with
        // "_gen_ecore.jar" and is accepted. An empty suffix list accepts no file.
        for (String suffix : genECoreSuffixes_)
        {
            if (jarFile.getName().endsWith(suffix))
                return true;
        }
        return false;
    }

    private void loadExplicitlyDeclaredEPackageClasses()
        throws GeneratedEPackageInitializationException
    {
        Collection classNames = null;
        try
        {
            classNames = new EmfUtilityConfiguration(ConfigurationFactory.createGlobalConfiguration())
                .getExplicitEPackageClassNameList();
        }
        catch (EntryNotFoundException e)
        {
            // A missing configuration entry is not an error; it simply means there are no explicit
            // classes to load.
            classNames = Collections.EMPTY_LIST;
        }
        catch (ConfigurationException e)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving explicitly declared classnames", e);
        }
        catch (EntryValueFormatException e)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving explicitly declared classnames", e);
        }
        for (Iterator it = classNames.iterator(); it.hasNext();)
            loadClass((String) it.next(), "explicitly declared");
    }

    private void loadEPackageClasses(JarFile jarFile)
        throws GeneratedEPackageInitializationException
    {
        Enumeration<JarEntry> contents = jarFile.entries();
        while (contents.hasMoreElements())
        {
            String entryName = contents.nextElement().getName();
            // Filters by entry name only, so "com/x/FooPackage.class" is taken but
            // "com/x/FooPackageImpl.class" is not.
            if (!entryName.endsWith("Package.class"))
                continue;
            // Strips the ".class" ending and turns path separators into dots, so
            // "com/x/FooPackage.class" becomes "com.x.FooPackage".
            String className = entryName.substring(0, entryName.lastIndexOf(".class")).replace('/', '.');
            loadClass(className, jarFile.getName());
        }
    }

    private void loadClass(String className, String origin)
        throws GeneratedEPackageInitializationException
    {
        try
        {
            // Loading runs the static initializer, which registers the package.
            Class.forName(className);
            // The level check avoids building the message string when fine logging is off.
            if (logger_.isLoggable(Level.FINE))
                logger_.fine("Loaded " + className + " (" + origin + ")");
        }
        catch (Throwable e)
        {
            // Throwable is caught so that errors from a failing static initializer or a class that
            // cannot be found are reported with the class name and its origin, either the jar name
            // or "explicitly declared".
            throw new GeneratedEPackageInitializationException("Error loading " + className + " (" + origin + ")", e);
        }
    }
}
