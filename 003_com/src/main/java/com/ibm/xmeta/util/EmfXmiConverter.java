/*
 * Converts between XMI and EMF objects: it parses XMI streams into EObjects or into a single
 * EPackage, writes object collections back to XMI bytes or files, and wraps XMI in a "gz"-prefixed
 * gzip form. Each parse and save goes through a throwaway resource set built by
 * createXmiResourceSet. That set's CustomPackageRegistry asks an IEPackageFetcher for namespace
 * URIs it does not know, and its factory registry hands out the same XMI resource factory for any
 * URI. convertXmiToEPackageAndResolve adds package resolution on top: it may swap the parsed
 * dynamic package for a generated package class found by naming convention, checks the result
 * against the global EPackage registry, and keeps validated generated packages in a static map
 * shared by all threads. A missing package surfaces as EPackageNotFoundException, and I/O failures
 * are wrapped in EmfUtilityException.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.client.exception.EPackageNotFoundException;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.runtime.EPackageNotFoundRuntimeException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.iis.xmeta.util.XmlVersion;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.emf.util.EPackageComparator;
import com.ibm.xmeta.model.XMetaAnnotation.XMetaAnnotationPackage;
import com.ibm.xmeta.model.XMetaIdentity.XMetaIdentityPackage;
import com.ibm.xmeta.model.XMetaModelUpgrade.XMetaModelUpgradePackage;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.zip.GZIPOutputStream;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.XMIResource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.emf.ecore.xml.namespace.XMLNamespacePackage;
import org.eclipse.emf.ecore.xml.type.XMLTypePackage;

public final class EmfXmiConverter
{
    private static final Logger logger_ = Logger.getLogger(EmfXmiConverter.class.getName());

    /**
     * Generated packages keyed by NS URI, each either checked against its parsed XMI form or found
     * as a matching non-dynamic registry entry. addValidatedGeneratedEPackage creates the map
     * lazily, so null means nothing is cached yet. The field is volatile so readers see the map
     * once it is published, and the map's contents are guarded by synchronizing on the map itself.
     */
    private static volatile Map<String, EPackage> validatedGeneratedEPackages_;


    private EmfXmiConverter()
    {}

    /**
     * Parses XMI into its root objects using the given load options (null allowed) and package
     * fetcher (null means MetaEPackageLookup). The roots are copied out and the resource's
     * contents are cleared, so the returned objects are no longer held by the resource. It throws
     * EPackageNotFoundException when the XMI names a namespace URI that neither the registry nor
     * the fetcher can supply.
     */
    public static List<EObject> convertXmiToEObjects(
            Map<?, ?> options, InputStream istream, final IEPackageFetcher packageLookup)
        throws EmfUtilityException
    {
        XMetaUtils.initializeXMetaRuntime();
        Resource resource = convertXmi(istream, options, null, packageLookup);

        // The copy must come before the clear; otherwise clearing the live contents list would
        // empty the returned list too.
        List<EObject> eObjects = new ArrayList<EObject>(resource.getContents());
        resource.getContents().clear();

        return eObjects;
    }

    /**
     * Parses XMI that must hold exactly one root, and that root must be an EPackage. References
     * resolve against the global EPackage registry plus the built-in packages known to
     * MetaEPackageLookup. Zero roots, several roots or a non-EPackage root each raise
     * EmfUtilityException.
     */
    public static EPackage convertXmiToEPackage(InputStream istream)
        throws EmfUtilityException
    {
        if (istream == null)
        {
            throw new EmfUtilityException("Null input stream for XMI");
        }
        XMetaUtils.initializeXMetaRuntime();
        if (logger_.isLoggable(Level.FINER))
        {
            logger_.finer("XMI to EPackage, context = "
                    + DebugUtil.getContextClassLoaderChain());
        }

        Resource resource = convertXmi(istream, null, EPackage.Registry.INSTANCE,
                MetaEPackageLookup.INSTANCE);

        List<EObject> list = resource.getContents();
        if(list.size() == 0)
        {
            throw new EmfUtilityException("No EPackage found in this XMI stream");
        }
        if(list.size() > 1)
        {
            throw new EmfUtilityException("The given XMI stream contains more than one root object");
        }

        EObject obj = list.get(0);
        if(obj instanceof EPackage)
        {
            EPackage pkg = (EPackage)obj;
            // The resource gets the package's NS URI as its URI in place of the fixed placeholder
            // URI used while loading.
            resource.setURI(URI.createURI(pkg.getNsURI()));
            return pkg;
        }
        else
        {
            String msg =
                "EPackage not found in XMI stream. Object of class "
                    + obj.getClass().getName()
                    + " found instead.";
            logger_.fine(msg);
            throw new EmfUtilityException(msg);
        }
    }

    /**
     * Returns the package to use for nsUri, given its XMI. A cached validated generated package
     * wins outright. Otherwise the XMI is parsed, and may be swapped for a generated class when
     * allowGenLoad is set. Its NS URI must equal nsUri when nsUri is given, and the result is then
     * reconciled with whatever the global registry holds. A null nsUri skips both the cache check
     * and the URI match.
     */
    public static EPackage convertXmiToEPackageAndResolve(String nsUri,
            InputStream ePackageXmi, boolean allowGenLoad)
    	throws EmfUtilityException
	{
    	final EPackage.Registry EPKG_REGISTRY = EPackage.Registry.INSTANCE;

        if (nsUri != null)
        {
            // On a cache hit the stream is never parsed.
            EPackage genPkg = getValidatedGeneratedEPackage(nsUri);
            if (genPkg != null)
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("Found existing generated " + nsUri);
                }
                return genPkg;
            }
        }

	    EPackage ePackage =
	        convertOrLoadGeneratedEPackage(ePackageXmi, allowGenLoad);

	    if (nsUri != null && !nsUri.equals(ePackage.getNsURI()))
	    {
	        throw new EmfUtilityException("Model package "
	                + ePackage.getNsURI() + " from XMI does not have NS URI "
	                + nsUri);
	    }

	    EPackage objInRegistry = EPKG_REGISTRY.getEPackage(ePackage.getNsURI());
	    String comparatorDiff = EPackageComparator.checkEPackages(objInRegistry, ePackage);
	    // A null diff means the comparator found the registry entry and the incoming package
	    // equivalent. The registry entry is returned, so callers share the registered instance
	    // instead of the freshly parsed copy.
	    if (comparatorDiff == null)
	    {
	        // Only generated (non-dynamic) registry entries enter the cache, so a later call for
	        // this URI returns the entry without parsing.
	        if (!EObjectUtils.isDynamic(objInRegistry))
            {
                addValidatedGeneratedEPackage(ePackage.getNsURI(), objInRegistry);
            }

            if (logger_.isLoggable(Level.FINE))
            {
                logger_.fine("Found existing matching " + nsUri + " in "
                        + EPKG_REGISTRY);
            }
            return objInRegistry;
	    }

	    // The registry holds a different package under the same URI. A generated entry cannot be
	    // replaced, so the mismatch is an error. A dynamic entry is kept and returned as is, only
	    // the difference is logged at FINE, and the incoming package is dropped.
	    if (objInRegistry != null)
	    {
	        if (!EObjectUtils.isDynamic(objInRegistry))
            {
                String msg = "Deserialized model "
                        + objInRegistry.getNsURI()
                        + " inconsistent with incoming by: " + comparatorDiff;
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine(msg + DebugUtil.LINE_SEPARATOR
                            + "InRegistry=" + objInRegistry + DebugUtil.LINE_SEPARATOR
                            + "Incoming=" + ePackage);
                }
                throw new EmfUtilityException(msg);
            }

            if (logger_.isLoggable(Level.FINE))
            {
                logger_.fine("Existing model " + objInRegistry.getNsURI()
                        + " in registry differs from incoming by: " + comparatorDiff);
            }
            return objInRegistry;
	    }

        // Nothing is registered under this URI yet, so the incoming package is published to the
        // global registry, and later calls compare against it.
        EPKG_REGISTRY.put(ePackage.getNsURI(), ePackage);

        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("Registered " + ePackage.getNsURI() + " with " + EPKG_REGISTRY);
        }

	    return ePackage;
	}

    /**
     * Builds a fresh resource set whose package registry wraps the given registry, or the set's
     * own default registry when none is given. On a miss the registry falls back to the fetcher,
     * which is MetaEPackageLookup when none is passed. The factory registry makes every resource
     * created in the set an XMI resource from CustomXmiResourceFactory, whatever its URI.
     */
    private static ResourceSet createXmiResourceSet(EPackage.Registry registry,
            final IEPackageFetcher packageLookup)
    {
        ResourceSet resSet = new ResourceSetImpl();
        if(registry == null)
        {
            registry = resSet.getPackageRegistry();
        }
        final IEPackageFetcher pkgLookup = (packageLookup == null ? MetaEPackageLookup.INSTANCE
                : packageLookup);

        EPackage.Registry customRegistry =
            new CustomPackageRegistry(registry, pkgLookup);
        resSet.setPackageRegistry(customRegistry);
        resSet.setResourceFactoryRegistry(new CustomXmiResourceFactoryRegistry());
        return resSet;
    }

    /**
     * Loads XMI through a new resource set. The URI is only a name for the resource: the custom
     * factory registry ignores it, and load reads the given stream rather than that path.
     */
    private static Resource convertXmi(InputStream xmi, Map<?,?> options, EPackage.Registry registry,
            final IEPackageFetcher packageLookup)
        throws EmfUtilityException
    {
        ResourceSet resSet = createXmiResourceSet(registry, packageLookup);
        URI uri = URI.createURI("file:/xmetal.xmi");
        Resource resource = resSet.createResource(uri);
        try
        {
            if (options == null)
            {
                // The load call takes an options map; an empty one means default loading.
                options = Collections.emptyMap();
            }
            resource.load(xmi, options);
        }
        catch (IOException e)
        {
            throw new EmfUtilityException("Error converting XMI to EObject(s)", e);
        }
        catch (EPackageNotFoundRuntimeException e)
        {
            // A missing namespace, reported by CustomPackageRegistry as a runtime exception,
            // becomes the checked EPackageNotFoundException with the same NS URI. The original
            // exception is logged only at FINE.
            logger_.log(Level.FINE, "Error converting XMI to EObject(s)", e);
            throw new EPackageNotFoundException(e.getPackageNsUri());
        }

        // Detach the loaded resource from the temporary resource set.
        resSet.getResources().clear();

        // The returned resource belongs to no resource set but still holds the loaded roots, and
        // callers take the contents from it.
        return resource;
    }

    /**
     * Checks the volatile field without locking, then reads under the map's monitor, the same lock
     * the writer uses. Returns null when nothing has been cached or nsURI has no entry.
     */
    private static EPackage getValidatedGeneratedEPackage(String nsURI)
    {
        if (validatedGeneratedEPackages_ == null)
        {
            return null;
        }

        synchronized (validatedGeneratedEPackages_)
        {
            return validatedGeneratedEPackages_.get(nsURI);
        }
    }

    /**
     * Works in two steps. First the map is created at most once under the class lock, since
     * creating it twice would drop earlier entries. Then the put happens under the map's own lock,
     * shared with getValidatedGeneratedEPackage. Replacing an entry with a different instance only
     * logs a warning, and the newer instance wins.
     */
    private static void addValidatedGeneratedEPackage(String nsURI, EPackage epkg)
    {
        synchronized (EmfXmiConverter.class)
        {
            if (validatedGeneratedEPackages_ == null)
            {
                validatedGeneratedEPackages_ = new HashMap<String, EPackage>();
            }
        }
        EPackage prev;

        synchronized (validatedGeneratedEPackages_)
        {
            prev = validatedGeneratedEPackages_.put(nsURI, epkg);
        }

        if (prev != null && prev != epkg)
        {
            logger_.warning("Generated model replaced for " + nsURI + ": "
                    + epkg + ", " + prev);
        }
    }

    /**
     * Parses the XMI into a dynamic package, then tries to substitute the generated package class
     * if both the flag and CommonConfiguration allow it. It tries the cached copy first, then the
     * class named by getGeneratedEPackageClassName through this class's loader, then through the
     * thread context loader. A generated class whose content differs from the XMI causes a throw.
     * Whichever package results goes through resolveAvailableGeneratedClasses before it is
     * returned.
     */
    private static EPackage convertOrLoadGeneratedEPackage(InputStream xmi,
            boolean allowGenLoad)
        throws EmfUtilityException
    {
        EPackage epkg = convertXmiToEPackage(xmi);

        if (allowGenLoad && !CommonConfiguration.getInstance().isDisableGeneratedEPackageLoadOnXmiConvert())
        {
            EPackage genPkg = getValidatedGeneratedEPackage(epkg.getNsURI());
            if (genPkg != null)
            {
                return genPkg;
            }

            String genPkgName = getGeneratedEPackageClassName(epkg);
            if (logger_.isLoggable(Level.FINE))
            {
                logger_.fine("Trying to load " + genPkgName);
            }
            ClassLoader classCL = EmfXmiConverter.class.getClassLoader();
            genPkg = loadGeneratedEPackage(genPkgName, classCL, epkg);

            if(genPkg == null)
            {
                ClassLoader contextCL = Thread.currentThread().getContextClassLoader();
                // The second attempt is skipped when the context loader is null or is the same
                // loader that already failed.
                if(contextCL != null && contextCL != classCL)
                {
                    genPkg = loadGeneratedEPackage(genPkgName, contextCL, epkg);
                }
            }

            if (genPkg != null)
            {
                epkg = genPkg;
            }
        }

        EObjectUtils.resolveAvailableGeneratedClasses(epkg);
        return epkg;
    }

    /**
     * Loads the named class through cl and reads its public static eINSTANCE field. Returns null
     * if the class is not an EPackage subtype or on any caught failure. Failures are logged at
     * different levels: a missing class at FINER, a missing field or linkage error at FINE,
     * anything else at WARNING.
     */
    private static EPackage loadGeneratedEPackage(String genPkgName, ClassLoader cl)
    {
        if(logger_.isLoggable(Level.FINEST))
        {
            logger_.finest("Loading " + genPkgName + " via " + cl);
        }

        try
        {
            Class<?> cls = cl.loadClass(genPkgName);
            if(!EPackage.class.isAssignableFrom(cls))
            {
                return null;
            }
            Field field = cls.getField("eINSTANCE");
            // A null target reads the static field. A value that is not an EPackage fails the cast
            // and lands in the generic Exception handler below.
            EPackage genPkg = (EPackage) field.get(null);
            return genPkg;
        }
        catch(ClassNotFoundException e)
        {
            logger_.log(Level.FINER, "Generated model class '"
                    + genPkgName + "' not found using " + cl, e);
        }
        catch (NoSuchFieldException e)
        {
            logger_.log(Level.FINE, "Error loading " + genPkgName + " using " + cl, e);
        }
        catch (LinkageError e)
        {
            logger_.log(Level.FINE, "Error loading " + genPkgName + " using " + cl, e);
        }
        catch(Exception e)
        {
            logger_.log(Level.WARNING, "Error loading " + genPkgName
                    + " using " + cl, e);
        }

        return null;
    }

    /**
     * Adds validation against dynPkg, the package just parsed from XMI, on top of the plain
     * loader. A class with the same NS URI must compare equal to dynPkg, or an EmfUtilityException
     * is thrown; when it matches, it is cached. A class with a different NS URI is dropped with a
     * warning, and null is returned.
     */
    private static EPackage loadGeneratedEPackage(String genPkgName, ClassLoader cl,
            EPackage dynPkg)
        throws EmfUtilityException
    {
        EPackage genPkg = null;
        try
        {
            genPkg = loadGeneratedEPackage(genPkgName, cl);

            if (genPkg != null)
            {
                if(logger_.isLoggable(Level.FINER))
                {
                    logger_.finer("Loaded " + genPkg + " via " + cl);
                }

                if (XMetaUtils.isEquals(genPkg.getNsURI(), dynPkg.getNsURI()))
                {
                    String comparatorDiff = EPackageComparator.checkEPackages(dynPkg, genPkg);
                    if (comparatorDiff != null)
                    {
                        throw new EmfUtilityException("Deserialized model "
                                + genPkg.getNsURI()
                                + " inconsistent with generated by: "
                                + comparatorDiff);
                    }

                    addValidatedGeneratedEPackage(genPkg.getNsURI(), genPkg);

                    if (logger_.isLoggable(Level.FINE))
                    {
                        logger_.fine("Loaded generated " + genPkg.getNsURI());
                    }
                }
                else
                {
                    logger_.warning("Ignoring generated " + genPkgName
                            + " which has NS URI " + genPkg.getNsURI()
                            + " different than expected " + dynPkg.getNsURI());
                    genPkg = null;
                }
            }
        }
        catch(EmfUtilityException e)
        {
            // The comparison failure is rethrown here so the generic handler below does not turn
            // it into a log message.
            throw e;
        }
        catch(Exception e)
        {
            // Any other exception is only logged at WARNING.
            logger_.log(Level.WARNING, "Error loading " + genPkgName
                    + " for " + dynPkg.getNsURI(), e);
        }
        return genPkg;
    }

    /**
     * Builds the generated class name from the base-package annotation, the package name, and the
     * package name with its first letter upper-cased plus "Package". For base "a.b" and name
     * "foo", this gives "a.b." + "foo." + "Foo" + "Package" = "a.b.foo.FooPackage". With no base
     * annotation the result is "foo.FooPackage". The package name must be non-empty, since its
     * first character is read.
     */
    private static String getGeneratedEPackageClassName(EPackage epkg)
    {
        StringBuilder sb = new StringBuilder();

        String basePkg = AnnotationUtils.getPackageBasePackage(epkg);
        if (basePkg != null)
        {
            sb.append(basePkg);
            // A base that already ends in "." gets no second dot, so "a.b." also yields
            // "a.b.foo.FooPackage".
            if (!basePkg.endsWith("."))
            {
                sb.append('.');
            }
        }

        String pkgName = epkg.getName();
        sb.append(pkgName).append('.');
        if (Character.isLowerCase(pkgName.charAt(0)))
        {
            sb.append(Character.toUpperCase(pkgName.charAt(0)));
            sb.append(pkgName.substring(1));
        }
        else
        {
            sb.append(pkgName);
        }
        sb.append("Package");

        return sb.toString();
    }

    /**
     * Serializes the objects and everything they contain into an in-memory XMI byte array via
     * saveWithXmiResource. A null encoding, XML version, fetcher or resource URI falls back to the
     * defaults chosen there.
     */
    public static byte[] convertEObjectsToXmi(Collection<? extends EObject> eObjects,
            boolean genIds, String encoding, XmlVersion xmlVersion,
            IEPackageFetcher pkgLookup, String resourceUri)
        throws EmfUtilityException
    {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        saveWithXmiResource(eObjects, genIds, encoding, xmlVersion,
                baos, pkgLookup, resourceUri);
        eObjects = null;
        byte[] result = baos.toByteArray();
        baos = null;
        return result;
    }

    /**
     * Performs the same serialization as convertEObjectsToXmi but streams it to a file. With no
     * file given, a temporary "xm.*.xmi.tmp" file is created and marked for deletion when the JVM
     * exits. Failures to create or open the file are logged at SEVERE and rethrown as
     * EmfUtilityException. The file written is the one returned.
     */
    public static File convertEObjectsToXmiFile(Collection<? extends EObject> eObjects,
            boolean genIds, String encoding, XmlVersion xmlVersion, File file,
            IEPackageFetcher pkgLookup)
        throws EmfUtilityException
    {
        if (file == null)
        {
            try
            {
                file = File.createTempFile("xm.", ".xmi.tmp");
            }
            catch (IOException e)
            {
                String msg = "Error creating temporary XMI file: " + e.getMessage();
                logger_.log(Level.SEVERE, msg, e);
                throw new EmfUtilityException(msg);
            }
            catch (IllegalArgumentException e)
            {
                String msg = "Error creating temporary XMI file: " + e.getMessage();
                logger_.log(Level.SEVERE, msg, e);
                throw new EmfUtilityException(msg);
            }
            catch (SecurityException e)
            {
                String msg = "Error creating temporary XMI file: " + e.getMessage();
                logger_.log(Level.SEVERE, msg, e);
                throw new EmfUtilityException(msg);
            }
            file.deleteOnExit();
        }

        OutputStream os = null;
        try
        {
            os = new BufferedOutputStream(new FileOutputStream(file), 1024);
        }
        catch (IOException e)
        {
            String msg = "Error saving to XMI file " + file + ": " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new EmfUtilityException(msg);
        }

        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("Saving XMI to " + file);
        }

        try
        {
            saveWithXmiResource(eObjects, genIds, encoding, xmlVersion,
                    os, pkgLookup, null);
        }
        finally
        {
            // The stream is closed whether or not the save succeeded. A close failure is only
            // logged, so an exception from the save still propagates.
            if (os != null)
            {
                try
                {
                    os.close();
                }
                catch (IOException e)
                {
                    logger_.log(Level.WARNING, "Error closing file " + file, e);
                }
            }
        }

        return file;
    }

    /**
     * Sets as resource roots every object without a container, plus every object whose container
     * is not in the set. With genIds, every object in the set,
     * contained or not, gets an ID 1, 2, 3… in iterator order.
     */
    public static void addEObjectsToResource(Set<? extends EObject> containedObjects,
            XMIResource xmlRes, boolean genIds)
        throws ServiceException
    {
        // toSave is a HashSet, so the order of the resource roots follows its iteration order, not
        // the input order.
        Set<EObject> toSave = new HashSet<EObject>();
        Iterator<? extends EObject> iter = containedObjects.iterator();
        EObject eObj;
        // IDs start at 1 and count every object in the set, so with genIds a set of five objects
        // receives "1" to "5".
        int id = 1;
        while (iter.hasNext())
        {
            eObj = iter.next();
            if (eObj.eContainer() == null)
            {
                toSave.add(eObj);
            }

            if(genIds)
            {
                xmlRes.setID(eObj, String.valueOf(id++));
            }
        }

        // When no object in the set has a container, the sizes are equal and the second pass is
        // skipped.
        if (toSave.size() < containedObjects.size())
        {
            // Also add objects whose container is not part of the saved set.
            iter = containedObjects.iterator();
            while (iter.hasNext())
            {
                eObj = iter.next();
                EObject container = eObj.eContainer();
                // Example: A contains B, B contains C, and the set is {B, C}. B's container A lies
                // outside the set, so B becomes a root, while C stays under B.
                if ((container != null) && !containedObjects.contains(container))
                {
                    toSave.add(eObj);
                }
            }
        }

        xmlRes.getContents().addAll(toSave);
    }

    /**
     * Shared save path, with defaults of UTF-8 encoding, XML 1.1 and resource URI
     * "file:/xmetas.xmi". The input is first expanded by XMetaUtils.getAllContainedObjects, and
     * the result goes to addEObjectsToResource, which picks the roots. I/O errors during the save
     * are logged at SEVERE and rethrown as EmfUtilityException.
     */
    private static void saveWithXmiResource(Collection<? extends EObject> eObjects,
            boolean genIds, String encoding, XmlVersion xmlVersion, OutputStream ostream,
            IEPackageFetcher packageLookup, String resourceUri)
        throws EmfUtilityException
    {
        EObjectUtils.initializeEcoreModels();

        Map<String, String> options = new HashMap<String, String>();
        if (encoding == null)
        {
            encoding = "UTF-8";
        }
        options.put(XMLResource.OPTION_ENCODING, encoding);
        if (xmlVersion == null)
        {
            xmlVersion = XmlVersion.XML_1_1;
        }
        options.put(XMLResource.OPTION_XML_VERSION, xmlVersion.toString());

        // Passing a null registry makes the set's own default registry the delegate.
        ResourceSet resSet = createXmiResourceSet(null, packageLookup);
        URI uri = URI.createURI(resourceUri == null ? "file:/xmetas.xmi" : resourceUri);
        Resource res = resSet.createResource(uri);

        try
        {
            Set<? extends EObject> containedObjects = XMetaUtils
                    .getAllContainedObjects(eObjects);
            // The cast holds because this set's factory registry always produces XMIResourceImpl
            // instances.
            addEObjectsToResource(containedObjects, (XMIResource) res, genIds);
            eObjects = null;
        }
        catch (ServiceException e)
        {
            throw new EmfUtilityException("Error adding objects to XMI resource", e);
        }

        try
        {
            res.save(ostream, (Map<?,?>)options);
        }
        catch (IOException ioe)
        {
            String msg = "Error converting EObjects to XMI: " + ioe.getMessage();
            logger_.log(Level.SEVERE, msg, ioe);
            throw new EmfUtilityException(msg);
        }
    }


    /**
     * Package registry used by each temporary resource set. Lookups go to this registry and its
     * delegate first. On a miss for a non-null NS URI, the fetcher is asked once per URI and any
     * package found is stored here. A URI that still has no package makes getEPackage throw
     * EPackageNotFoundRuntimeException instead of returning null.
     */
    private static class CustomPackageRegistry extends EPackageRegistryImpl
    {
        private static final long serialVersionUID = 620417850674308813L;

        private IEPackageFetcher packageLookup_;
        /**
         * NS URIs already passed to the fetcher, whether found or not. A URI that failed is not
         * fetched again; the exception is simply thrown again.
         */
        private Set<String> processedNsURIs_;

        public CustomPackageRegistry(EPackage.Registry delegate, IEPackageFetcher packageLookup)
        {
            super(delegate);
            packageLookup_ = packageLookup;
            processedNsURIs_ = new HashSet<String>();
        }

        @Override
        public EPackage getEPackage(String nsURI)
        {
            // super.getEPackage covers packages put into this registry as well as those in the
            // delegate registry.
            EPackage pkg = super.getEPackage(nsURI);

            // A null nsURI with no entry returns null instead of throwing.
            if (pkg == null && nsURI != null)
            {
                if (!processedNsURIs_.contains(nsURI))
                {
                    if (packageLookup_ != null)
                    {
                        // Lookup failures are logged and treated as not found.
                        try
                        {
                            pkg = packageLookup_.getRegisteredModel(nsURI);
                        }
                        catch (Exception e)
                        {
                            logger_.log(Level.FINE, "Unable to retrieve package: " + nsURI, e);
                        }
                    }

                    processedNsURIs_.add(nsURI);
                    if (pkg != null)
                    {
                        // Stored here so the next request for this URI is served by
                        // super.getEPackage.
                        put(nsURI, pkg);
                    }
                }

                if (pkg == null)
                {
                    throw new EPackageNotFoundRuntimeException(nsURI);
                }
            }

            return pkg;
        }
    }

    /**
     * Default fetcher that maps known NS URIs to their singleton package instances. The three EMF
     * built-in namespaces are matched directly. The XMeta annotation, identity, model-upgrade and
     * link-point packages match on either the incoming URI or its entry in
     * ModelNsUriMap.BASE_MAPPINGS. Any other URI returns null, which CustomPackageRegistry treats
     * as not found.
     */
    private static class MetaEPackageLookup implements IEPackageFetcher
    {
        public static MetaEPackageLookup INSTANCE = new MetaEPackageLookup();

        MetaEPackageLookup()
        {
        }

        @Override
        public EPackage getRegisteredModel(String nsURI)
            throws ServiceException, InvalidUsageException, DataAccessException
        {
            if("http://www.eclipse.org/emf/2002/Ecore".equals(nsURI))
            {
                return EcorePackage.eINSTANCE;
            }
            else if("http://www.w3.org/XML/1998/namespace".equals(nsURI))
            {
                return XMLNamespacePackage.eINSTANCE;
            }
            else if("http://www.eclipse.org/emf/2003/XMLType".equals(nsURI))
            {
                return XMLTypePackage.eINSTANCE;
            }

            String mapped = ModelNsUriMap.BASE_MAPPINGS.get(nsURI);

            if("http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore".equals(nsURI)
                    || "http:///com/ibm/xmeta/model/1/XMetaAnnotation.ecore".equals(mapped))
            {
                return XMetaAnnotationPackage.eINSTANCE;
            }
            if("http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore".equals(nsURI)
                    || "http:///com/ibm/xmeta/model/1/XMetaIdentity.ecore".equals(mapped))
            {
                return XMetaIdentityPackage.eINSTANCE;
            }
            if("http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore".equals(nsURI)
                    || "http:///com/ibm/xmeta/model/3/XMetaModelUpgrade.ecore".equals(mapped))
            {
                return XMetaModelUpgradePackage.eINSTANCE;
            }
            if("http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore".equals(nsURI)
                    || "http:///4.0/com/ibm/xmeta/model/XMetaLinkPointElements.ecore".equals(mapped))
            {
                // The link-point package is loaded reflectively through this class's loader. It
                // yields null when the class is absent or cannot be loaded, because
                // loadGeneratedEPackage reports failures as null.
                EPackage pkg = loadGeneratedEPackage(
                        "com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage",
                        EmfXmiConverter.class.getClassLoader());
                return pkg;
            }
            return null;
        }
    }


    /**
     * Creates XMI resources with useIDAttributes turned off. IDs then come from those set on the
     * resource, as addEObjectsToResource does with genIds, and not from ID attributes in the
     * model.
     */
    private static class CustomXmiResourceFactory implements Resource.Factory
    {
        public static CustomXmiResourceFactory INSTANCE =  new CustomXmiResourceFactory();

        public CustomXmiResourceFactory()
        {

        }

        public Resource createResource(URI uri)
        {
            XMIResourceImpl res =
                new XMIResourceImpl()
                {
                    @Override
                    protected boolean useIDAttributes()
                    {
                        return false;
                    }
                };
            res.setURI(uri);
            return res;
        }
    }

    /**
     * Factory registry that returns CustomXmiResourceFactory.INSTANCE for every URI and content
     * type, so resource creation never depends on a URI's extension or scheme.
     */
    private static class CustomXmiResourceFactoryRegistry implements Resource.Factory.Registry
    {
        /**
         * "*" is EMF's wildcard key in the extension map. The map is unmodifiable.
         */
        private static final Map<String, Object> extensionMap_;
        static
        {
            Map<String, Object> map = new HashMap<String, Object>(1);
            map.put("*", CustomXmiResourceFactory.INSTANCE);
            extensionMap_ = Collections.unmodifiableMap(map);
        }

        /**
         * Starts empty and, unlike the other maps, is mutable; getFactory never consults it.
         */
        private Map<String, Object> protocolMap_ = new HashMap<String, Object>();

        public CustomXmiResourceFactoryRegistry()
        {
        }

        /**
         * Returns the same wildcard map as the extension map.
         */
        public Map<String, Object> getContentTypeToFactoryMap()
        {
            return extensionMap_;
        }

        @Override
        public Map<String, Object> getExtensionToFactoryMap()
        {
            return extensionMap_;
        }

        public Resource.Factory getFactory(URI uri)
        {
            return CustomXmiResourceFactory.INSTANCE;
        }

        public Resource.Factory getFactory(URI uri, String contentType)
        {
            return CustomXmiResourceFactory.INSTANCE;
        }

        public Map<String, Object> getProtocolToFactoryMap()
        {
            return protocolMap_;
        }

    }

    /**
     * Opens XMI bytes as a stream, decompressing them when they carry the "gz" marker written by
     * getCompressedXmiBytes. Example: a 100-byte array starting with 'g','z' is read from offset 2
     * for 98 bytes through a gzip stream. Anything else is returned as a plain byte stream.
     */
    public static InputStream getXmiStream(byte []xmi)
        throws EmfUtilityException
    {
        if(xmi == null)
        {
            throw new EmfUtilityException("Null XMI");
        }

        if(isGzip(xmi))
        {
            ByteArrayInputStream bais = new ByteArrayInputStream(xmi, 2, xmi.length-2);
            try
            {
                return SerializerUtil.getGzipInputStream(bais);
            }
            catch(IOException e)
            {
                throw new EmfUtilityException("Error uncompressing XMI", e);
            }
        }
        else
        {
            return new ByteArrayInputStream(xmi);
        }
    }

    public static boolean isGzip(byte []xmi)
    {
        // Requires more than two bytes, so a bare "gz" array counts as uncompressed. xmi must not
        // be null.
        return xmi.length > 2 && xmi[0] == 'g' && xmi[1] == 'z';
    }

    /**
     * Inverse of getXmiStream: returns "gz" followed by the gzip of xmi. Input that already
     * carries the marker is returned unchanged, as the same array, so it is never compressed
     * twice.
     */
    public static byte[] getCompressedXmiBytes(byte []xmi)
        throws EmfUtilityException
    {
        if(xmi == null)
        {
            throw new EmfUtilityException("Null XMI");
        }

        if(isGzip(xmi))
        {
            return xmi;
        }

        // The initial capacity guesses the output at 75% of the input plus the 2 marker bytes, so
        // 1000 input bytes give 752. The buffer grows if compression does worse.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(2+xmi.length*75/100);

        try
        {
            // "gz" prefix marks the bytes as compressed XMI
            baos.write(new byte[]{'g','z'});
            GZIPOutputStream gos = SerializerUtil.getGzipOutputStream(baos);
            gos.write(xmi);
            // finish writes the gzip trailer. close also closes baos, which for a
            // ByteArrayOutputStream still leaves its bytes readable by toByteArray.
            gos.finish();
            gos.flush();
            gos.close();
        }
        catch(IOException e)
        {
            String msg = "Error compressing XMI: " + e.getMessage();
            logger_.log(Level.SEVERE, msg, e);
            throw new EmfUtilityException(msg, e);
        }

        return baos.toByteArray();
    }
}
