package com.ibm.xmeta.pm.orm;

import com.ibm.iis.xmeta.client.IConnectionInfo;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.jar.JarEntry;
import java.util.jar.JarInputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * A custom classloader that extracts the classes from the embedded jar files and makes them
 * available to Apache OJB, SDK, etc.
 * <p>
 * The jar files are read with the getResourceAsStream method and their classes are loaded
 * manually. OJB must not be visible in the parent context.
 */
public class OrmJarsClassLoader extends OrmClassLoader {

    private static final Logger logger_ = Logger.getLogger(OrmJarsClassLoader.class.getName());

    /** Path to OJB classes within the embedded jar location */
    public static final String PATH_OJB_JAR = "/embed/xmeta_ojb.jar"; //$NON-NLS-1$

    /** Path to Persistence Model classes within the embedded jar location */
    public static final String PATH_REPOSITORY_JAR = "/embed/embedded.jar"; //$NON-NLS-1$

    /* Whether the jar files have already been loaded */
    private boolean loadedJars_ = false;

    /**
     * Constructor.
     * @param envType environment of the Persistence Model classes
     * @param repositoryName name of the Persistence Model repository to use
     */
    public OrmJarsClassLoader(IConnectionInfo.Environment envType, String repositoryName) {
        // Construction fails if OJB can be reached from the loader of this class, because then the
        // parent could supply OJB instead of the embedded jar.
        super(envType, repositoryName);
        
        // To be sure the OJB classes in the embedded jar will get used
        try {
            // Class.forName uses the defining loader of this class; ClassNotFoundException is the
            // expected outcome and is swallowed.
            Class<?> ojbClass = Class.forName("org.apache.ojb.broker.metadata.MetadataManager");
            String msg = "OJB detected in parent context " + ojbClass.getClassLoader().toString(); 
            logger_.severe(msg);
            throw new IllegalStateException(msg);
        } catch (ClassNotFoundException expected) {
        }

        // The same rule applies to an OJB.properties resource visible to the parent.
        URL url = OrmJarsClassLoader.class.getResource("/OJB.properties");
        if (url != null) {
            String msg = "OJB.properties detected in parent context: " + url;
            logger_.severe(msg);
            throw new IllegalStateException(msg);
        }
    }
    
    /**
     * Implements the findClass method of OrmClassLoader.
     * @param name of the target class
     * @return a Class object 
     * @throws ClassNotFoundException
     * @see com.ibm.xmeta.pm.orm.OrmClassLoader#findClass(java.lang.String)
     */
    @Override
    public Class<?> findClass(String name) throws ClassNotFoundException {
        // The first call extracts both embedded jars into the cache before the lookup.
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
     * Extracts the classes from the specified jar file, adding them to the byte array cache.
     * Uses buffered IO.
     * @param is the input stream to read from
     * @throws IOException if an I/O error occurs
     */
    private void loadClassesFromJar(InputStream is) throws IOException {
        // The buffer is reused for every entry; the output stream is reset after each class so
        // bytes never carry over to the next entry.
        byte buf[] = new byte[8096];
        ByteArrayOutputStream baos = new ByteArrayOutputStream(8096);
        JarEntry entry = null;
        JarInputStream jis = null;
        try {
            jis = new JarInputStream(is);

            while ((entry = jis.getNextJarEntry()) != null) {
                String fileName = entry.getName();

                // Resources other than class files are not cached.
                if (!fileName.endsWith(".class")) //$NON-NLS-1$
                continue;

                int numRead;
                // A read of -1 marks the end of the current entry, not of the whole jar.
                while ((numRead = jis.read(buf, 0, buf.length)) != -1) {
                    baos.write(buf, 0, numRead);
                }

                byte[] byteCode = baos.toByteArray();
                baos.reset();

                // Six is the length of ".class", for example "org/a/B.class" becomes "org.a.B";
                // backslashes are also mapped for jars written with Windows separators.
                fileName = fileName.substring(0, fileName.length() - 6); // remove ".class"
                fileName = fileName.replace('/', '.');
                fileName = fileName.replace('\\', '.');

                // Names are cached in the dotted form that loadClass receives.
                cacheClassData(fileName, byteCode);
            }
        } finally {
            if (jis != null) {
                // Closing the jar stream also closes the resource stream passed in.
                jis.close();
            }
        }
    }

    /**
     * Loads the jar files, OJB + Persistence Model if they haven't been loaded yet.
     * @throws IOException if an I/O error occurs
     */
    private void initLoadJars() throws IOException {
        // Jars are extracted once per instance; the flag is set only after both jars were read, so
        // a failure makes the next lookup start again from the OJB jar.
        if (loadedJars_) {
            return;
        }

        InputStream is;
        
        // Load OJB classes first
        is = getClass().getResourceAsStream(PATH_OJB_JAR);
        // OJB classes are cached before the repository classes.
        if (is == null) {
            logger_.severe("Resource not found: " + PATH_OJB_JAR); //$NON-NLS-1$
            throw new FileNotFoundException("Error locating embedded OJB classes"); //$NON-NLS-1$
        }
        loadClassesFromJar(is);

        // Then load the repository classes
        is = getClass().getResourceAsStream(PATH_REPOSITORY_JAR);
        if (is == null) {
            logger_.severe("Resource not found: " + PATH_REPOSITORY_JAR); //$NON-NLS-1$
            throw new FileNotFoundException("Error locating embedded repository classes"); //$NON-NLS-1$
        }
        loadClassesFromJar(is);

        loadedJars_ = true;
    }

    /**
     * Loads the contents of the jar files into the byte array cache, then tries to find the class
     * in the cache, returning the cache contents if found.
     * <p>
     * The method {@link ClassLoader#defineClass(String, byte[], int, int)} will take the return
     * value, which is the byte array to be decoded.  
     * @param name name of the target class
     * @return byte array representation of the class
     */
    private byte[] loadClassData(String name) {
        try {
            initLoadJars();
        } catch (IOException e) {
            // The error is only logged; the lookup goes on with whatever was cached, and a missing
            // class then ends as ClassNotFoundException in findClass.
            logger_.log(Level.SEVERE, "Error loading embedded classes", e); //$NON-NLS-1$
        }
        return getCachedClassData(name);
    }

}
