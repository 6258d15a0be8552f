package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.IConnectionInfo;
import com.ibm.iis.xmeta.util.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.StringTokenizer;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A custom classloader that loads the embedded classes itself and delegates all other
 * classes to its parent class loader.
 * <p>
 * A class is embedded if its byte code is already cached, or if its name is listed in the
 * resource /classes.txt. Embedded classes not found in the cache are searched for in the
 * directories (not jar files) of the java.class.path.
 */
public class OrmEclipseClassLoader extends OrmClassLoader {

    private static final Logger logger_ = Logger.getLogger(OrmEclipseClassLoader.class.getName());

    /** Collected from the file /classes.txt at runtime when needed */
    private static Collection<String> explicitClassNames_ = null;

    private static Collection<File> classpathDirs_ = null;

    /**
     * Constructor.
     * @param envType environment of the Persistence Model classes
     * @param repositoryName name of the Persistence Model repository to use
     */
    public OrmEclipseClassLoader(IConnectionInfo.Environment envType, String repositoryName) {
        super(envType, repositoryName);
    }

    /**
     * Loads the target class.
     * @param className name of the target class
     * @param resolveClass whether to resolve the target class
     * @return a Class object
     * @exception ClassNotFoundException the target class couldn't be loaded
     */
    @Override
    protected synchronized Class<?> loadClass(String className, boolean resolveClass) throws ClassNotFoundException {
        // First, check if the class has already been loaded
        Class<?> loadedClass = findLoadedClass(className);
        // Checking already-defined classes first is required because defining the same name twice
        // in one loader throws LinkageError. Embedded classes are then loaded child-first and
        // never asked of the parent, so a parent copy of the same class is ignored.
        if (loadedClass == null) {
            // The class hasn't been loaded, so we try to find it 
            if (isEmbeddedClass(className)) {
                // If the class is one of those to be embedded, this class loader will try to find it
                loadedClass = findClass(className);
                // Turns a missing embedded class into ClassNotFoundException, so a null never
                // escapes this method.
                if (loadedClass == null) {
                    throw new ClassNotFoundException(className);
                }
            } else {
                // Otherwise, we use the parent class loader
                loadedClass = getParent().loadClass(className);
            }
        }
        // Resolution is applied to classes defined earlier as well as to those just loaded or
        // delegated.
        if (resolveClass) {
            resolveClass(loadedClass);
        }
        return loadedClass;
    }

    /**
     * Determines if the target class is one of those to be embedded.
     * @param className name of the class in question
     * @return <code>true</code> if the target class is one of those to be embedded
     */
    private boolean isEmbeddedClass(String className) {
        // Cached byte code makes a class embedded even when classes.txt does not list it, and in
        // that case the file list is not read.
        if (hasCachedClassData(className)) {
            return true;
        }
        // The first lookup of an uncached class reads classes.txt; the set is then shared by every
        // instance through a static field.
        Collection<String> c = getExplicitClassNames();
        return c.contains(className);
    }

    /**
     * Implements the findClass method of OrmClassLoader. This method loads the byte code of the
     * class from the cache or the classpath directories and calls defineClass.
     * <p>
     * This method will be called by {@link #loadClass(String, boolean)}.
     * @param name of the target class
     * @return a Class object 
     * @exception ClassNotFoundException the target class couldn't be loaded
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        byte[] b = loadClassData(name);
        if (b == null) {
            throw new ClassNotFoundException(name);
        }
        Class<?> c = defineClass(name, b, 0, b.length);
        if (c == null) {
            throw new ClassNotFoundException(name);
        }
        return c;
    }

    /**
     * Returns the list of names of the classes that need to be loaded by this class loader.
     * @return collection of fully qualified class names
     */
    private static Collection<String> getExplicitClassNames() {
        // Loaded lazily once and kept for the life of the class, so later edits to classes.txt are
        // not seen.
        if (explicitClassNames_ == null) {
            BufferedReader br = null;
            try {
                Collection<String> c = new HashSet<String>();
                // The leading slash makes the path absolute from the class path root, resolved
                // through the loader of OrmClassLoader rather than this subclass.
                InputStream is = OrmClassLoader.class.getResourceAsStream("/classes.txt"); //$NON-NLS-1$
                // A missing resource throws an unchecked exception that the IOException handler
                // does not catch, so the field stays null and the next lookup tries again.
                if (is == null) {
                    throw new RuntimeException("File not found"); //$NON-NLS-1$
                }
                // No charset is given, so the platform default encoding is used.
                br = new BufferedReader(new InputStreamReader(is));
                String line = br.readLine();
                while (line != null) {
                    // One fully qualified name per line; trimming lets "  a.B  " match "a.B",
                    // duplicates collapse in the set, and a blank line adds an empty string that
                    // matches no class.
                    c.add(line.trim());
                    line = br.readLine();
                }
                br.close();
                // The set is published only after the whole file was read, so a failed read leaves
                // the field null.
                explicitClassNames_ = c;
            } catch (IOException e) {
                logger_.log(Level.SEVERE, "", e); //$NON-NLS-1$
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ignore) {
                    }
                }
            }
        }
        return explicitClassNames_;
    }

    /**
     * Builds the classpath directories for searching classes.
     * @return a list of Files that are directories
     */
    private static Collection<File> getClasspathDirectories() {
        // Built once; directories created or removed after the first call are not searched.
        if (classpathDirs_ == null) {
            Collection<File> classpathDirs = new ArrayList<File>();

            String classpath = System.getProperty("java.class.path");
            // Entries are split on the platform separator (":" or ";"), and empty entries between
            // two separators are skipped.
            StringTokenizer st = new StringTokenizer(classpath, File.pathSeparator);
            while (st.hasMoreTokens()) {
                String path = st.nextToken();
                // The test ignores case, so "lib/a.Jar" is skipped too; other archives such as
                // .zip fall out at the directory test below.
                if (path.toUpperCase().endsWith(".JAR")) {
                    continue;
                }

                File f = new File(path);
                // Entries that do not exist or are plain files are dropped.
                if (f.isDirectory()) {
                    logger_.info("Search path: " + f.getAbsolutePath()); //$NON-NLS-1$
                    classpathDirs.add(f);
                }
            }
            classpathDirs_ = classpathDirs;
        }
        return classpathDirs_;
    }

    /**
     * Returns the byte array representation of a class, which is to be embedded.
     * If the class isn't in the cache, the search will be done directly in the file system.
     * The method {@link ClassLoader#defineClass(String, byte[], int, int)} should be
     * called with the byte array returned.
     * @param name name of the target class
     * @return byte array representation of the class
     */
    private byte[] loadClassData(String name) {
        // Cached byte code takes priority over any class file on disk.
        byte[] data = getCachedClassData(name);
        if (data != null) {
            return data;
        }

        // data to be loaded is not in the cache, so we search in the file system
        String path = name.replace('.', '/') + ".class"; //$NON-NLS-1$

        if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Searching " + path);
        }

        // Directories are searched in class path order, for example "com.x.Foo" becomes
        // "com/x/Foo.class" and "a.B$C" becomes "a/B$C.class".
        for (File dir : getClasspathDirectories()) {
            File f = new File(dir, path);
            if (!f.exists()) {
                continue;
            }
            if (logger_.isLoggable(Level.FINE)) {
                logger_.fine("Loading " + f.getAbsolutePath());
            }
            try {
                data = FileUtils.readBytes(f, false);
            } catch (Exception e) {
                logger_.log(Level.SEVERE, "Error loading class " + f, e); //$NON-NLS-1$
            }
            // The search stops at the first existing file even when reading it failed, so later
            // directories are not consulted and null is returned.
            break;
        }
        return data;
    }
}
