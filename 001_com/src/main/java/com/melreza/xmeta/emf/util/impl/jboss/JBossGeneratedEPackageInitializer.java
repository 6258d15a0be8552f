/*
 * Builds the list of generated ecore jars visible to the JBoss server. It looks up the JMX RMI
 * adaptor in JNDI, reads the URLs attribute of the default LoaderRepository MBean, and keeps local
 * file URLs whose parent directory name ends in lib and that pass the inherited isGenEcoreJar
 * test. Each kept jar is opened as a JarFile. Any lookup, naming, attribute or open failure
 * becomes a GeneratedEPackageInitializationException, and an open failure first closes the jars
 * already opened.
 */
package com.melreza.xmeta.emf.util.impl.jboss;

import com.melreza.xmeta.emf.util.AbstractGeneratedEPackageInitializer;
import com.melreza.xmeta.emf.util.GeneratedEPackageInitializationException;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Vector;
import java.util.jar.JarFile;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.jboss.jmx.adaptor.rmi.RMIAdaptor;

public class JBossGeneratedEPackageInitializer
    extends AbstractGeneratedEPackageInitializer
{

    /**
     * @see com.melreza.xmeta.emf.util.AbstractGeneratedEPackageInitializer#getGeneratedECoreJarFiles()
     */
    protected Collection<JarFile> getGeneratedECoreJarFiles() throws GeneratedEPackageInitializationException
    {
        RMIAdaptor server = null;
        try
        {
            InitialContext ic = new InitialContext();
            // The adaptor is fetched through the default InitialContext environment, so the code
            // must run where that context can resolve jmx/rmi/RMIAdaptor.
            server = (RMIAdaptor) ic.lookup("jmx/rmi/RMIAdaptor");
        }
        catch (NamingException exc)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving handle to JBoss JMX server.", exc);
        }

        ObjectName name = null;
        try
        {
            // Names the server's default class loader repository MBean; its URLs attribute is read
            // below as the class loader's search space.
            name = new ObjectName("JMImplementation:name=Default,service=LoaderRepository");
        }
        catch (MalformedObjectNameException exc)
        {
            throw new GeneratedEPackageInitializationException("Error initializing JBoss LoaderRepository service name.", exc);
        }

        URL[] urls = null;
        
        try
        {
            // The attribute is cast straight to URL[], and each of the five checked JMX and I/O
            // failures is wrapped with the same message.
            urls = (URL[]) server.getAttribute(name, "URLs");
        }
        catch (AttributeNotFoundException exc)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving collection of URLs which represents the search space of the JBoss classloader", exc);
        }
        catch (InstanceNotFoundException exc)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving collection of URLs which represents the search space of the JBoss classloader", exc);
        }
        catch (MBeanException exc)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving collection of URLs which represents the search space of the JBoss classloader", exc);
        }
        catch (ReflectionException exc)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving collection of URLs which represents the search space of the JBoss classloader", exc);
        }
        catch (IOException exc)
        {
            throw new GeneratedEPackageInitializationException("Error retrieving collection of URLs which represents the search space of the JBoss classloader", exc);
        }

        Collection<JarFile> jarFiles = new Vector<JarFile>();
        
        for (int x = 0; x < urls.length; x++)
        {
            URL url = urls[x];
			// Only file URLs are considered; other protocols are skipped without error.
			if (url.getProtocol().equals("file"))
            {
                URI fileUri = null;
				try
				{
					// The multi-argument URI constructor quotes characters that are not legal in a
					// URI, yielding an absolute file URI that the File(URI) constructor accepts.
					fileUri = new URI(url.getProtocol(), url.getPath(), null);
				}
				catch (URISyntaxException exc)
				{
					throw new GeneratedEPackageInitializationException("Error converting an element of the classloader URL list to a file.", exc);
				}
                
                // A jar qualifies when its parent path ends in lib, e.g. /srv/default/lib/a.jar.
                // The check is a plain suffix match, so .../mylib/a.jar also passes.
                File jarFile = new File(fileUri);
                
                /* Проверяем, находится ли файл в директории lib */
                
                if (jarFile.getParent().endsWith("lib"))
                {
	                /* Допустимы только сгенерированные jar-файлы ecore */
	                if (isGenEcoreJar(jarFile))
	                {
	                    try
	                    {
	                        jarFiles.add(new JarFile(jarFile));
	                    }
	                    catch (IOException exc)
	                    {
	                        // Closes every jar opened so far before throwing, so a failure partway
	                        // through leaves no open handles. Close errors are ignored so that the
	                        // original failure is the one reported.
	                        for (JarFile opened : jarFiles)
	                        {
	                            try
	                            {
	                                opened.close();
	                            }
	                            catch (IOException ignored)
	                            {
	                            }
	                        }
	                        throw new GeneratedEPackageInitializationException("Error loading the jar file: " + jarFile.getPath(), exc);
	                    }
	                }
                }
            }
        }
        
        // On success the caller receives open JarFile instances and is responsible for closing
        // them.
        return jarFiles;
    }

}
