package com.melreza.xmeta.emf.registry;

import com.ibm.xmeta.emf.registry.RegistryException;
import com.melreza.xmeta.crud.RepositoryType;
import com.melreza.xmeta.emf.util.ECoreUtils;
import com.ibm.xmeta.emf.util.EPackageComparator;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.xmeta.emf.util.EmfUtilityFactory;
import com.ibm.xmeta.emf.util.IPackageDependencyAnalyzer;
import com.melreza.xmeta.emf.util.XMetaAnnotationUtils;
import com.ibm.xmeta.emf.util.XMetaModelCompliance;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.usage.AlreadyRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidPackageException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelComplianceException;
import com.ibm.iis.xmeta.client.exception.usage.NotRegisteredException;
import com.ibm.iis.xmeta.client.exception.usage.PackageDependencyException;
import com.ibm.iis.xmeta.client.exception.usage.PackageInUseException;
import com.melreza.xmeta.model.XMetaBasePackage.XMetaBasePackagePackage;
import com.ibm.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.config.ConfigurationFactory;
import com.ibm.xmeta.util.config.EntryNotFoundException;
import com.ibm.xmeta.util.config.EntryValueFormatException;
import com.ibm.xmeta.util.config.IConfiguration;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.id.RIDGeneratorFactory;
import com.melreza.xmeta.util.id.impl.BasicEClassLookup;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

/**
 * Keeps the set of persistent package nsURIs. The EPackage objects themselves live in the EMF
 * global registry, plus a static cache for dynamic packages. Subclasses supply the backing store
 * through loadRegistry, clearCache, storePackage, deletePackage and supportedRegistrationType.
 */
public abstract class AbstractPackageRegistry implements IPackageRegistry
{
    private final static Logger logger_ = Logger.getLogger(AbstractPackageRegistry.class.getName());

    private Set<String /* nsURI */> ePackagesPersistent_;
    private boolean usingGlobalCaches_;

    /**
     * Shared by every instance built with global caches, including those from the default
     * constructor.
     */
    private final static Set<String /* nsURI */> globalPersistentPackageCache_ = new HashSet<String>();
    // The goal of caching dynamic EPackages by nsUri is to guarantee that dynamic classes in the same package
    // have the same java EClass so that they can reference each other through the standard EMF links (rather than IRIDs).
    private final static Map<String /* nsUri */, EPackage> globalDynamicEPackageCache_ = Collections.synchronizedMap(new HashMap<String, EPackage>());

    // Subclass queries are cached at the get method level.
    private final static Map<EClass /* class */, Collection<EClass> /* subclasses */> globalSubclassesCache_ = new HashMap<EClass, Collection<EClass>>();
    private final static Map<EClass /* class */, Collection<EClass> /* allSubclasses */> globalAllSubclassesCache_ = new HashMap<EClass, Collection<EClass>>();

    /**
     * Not final because clearPackageDependencyCaches replaces these maps. Always access them
     * through the static synchronized helpers.
     */
    private static Map<String /* pkgNsURI */, Collection<EPackage> /* pkgsDependentOn */> globalPackagesDependedOnByCache_ = new HashMap<String, Collection<EPackage>>();
    private static Map<String /* pkgNsURI */, Collection<EPackage> /* pkgsDependingOn */> globalPackagesDependingOnCache_ = new HashMap<String, Collection<EPackage>>();

    /**
     * Lazily read from the global configuration; null means not yet read.
     */
    private static Boolean allowUnregisteringInternalModel_ = null;

    private final static String ALLOW_UNREGISTERING_INTERNAL_MODEL = "PackageRegistry.allowUnregisteringInternalModel";

    /**
     * Convert the given EPackage into XMI.
     * Note: To convert the EPackage back to its Java instance use
     * <code>convertXMIToEPackage(java.lang.String)</code>
     * 
     * @param ePackage  the EPackage to convert to XMI.
     * 
     * @return String representation of the package in XMI
     * 
     * @throws RegistryException
     */
    public static String convertEPackageToXMI(EPackage ePackage) throws RegistryException
    {
        // convert to xml / compressed form
        ECoreUtils.initializeXMetaRuntime();

        ByteArrayOutputStream baOS = new ByteArrayOutputStream();

        // ResourceSet.createResource picks the resource factory from the URI's extension, which is
        // why the temporary name ends in .xmi. Nothing is written to this location; output goes to
        // the stream.
        URI uri = URI.createURI("file:/./temp.xmi");

        ResourceSet resourceSet = new ResourceSetImpl();
        Resource resource = resourceSet.createResource(uri);
        
        Resource orgResource = ePackage.eResource();
        
        // Adding the package to the temporary resource moves it out of any resource that held it
        // before. The block below puts it back or detaches it again.
        resource.getContents().add(ePackage);
        try
        {
            resource.save(baOS, null); // Output goes to the ByteArrayOutputStream
        }
        catch (IOException e)
        {
            throw new RegistryException(e);
        }
        
        finally
        {
        // reset containment
        if ( orgResource != null  )
        {
	        // Re-adding appends, so the package ends up last in its original resource's contents,
	        // even if it held another position before.
	        orgResource.getContents().add(ePackage); // do not use ePackage.eResource().getContents().add(pkg)
	        // eResource().getContents() will cause an exception when eResource() is null
        }
        else
        {
        	// if original Resource was null, remove from new resource
        	// this method can be called on an EPackage that has not been contained
        	resource.getContents().remove(ePackage);
        }
        

        }

        // Decoded with the platform default charset. The resource writes ASCII by default, so
        // convertXMIToEPackage(String) reads the same text back.
        return baOS.toString();
    } // convertEPackageToXMI(EPackage)
    

    /**
     * Convert the given XMI stream (java.lang.String) into a java EPackage.
     * 
     * @param ePackageXmi
     *            XMI string holding a single EPackage
     * 
     * @return An EPackage instance representing the contents of the given
     *         xmi text.
     * 
     * @throws RegistryException
     */
    public static EPackage convertXMIToEPackage(String ePackageXmi) throws RegistryException
    {
        // The XMI text is encoded as UTF-8. The ASCII text convertEPackageToXMI writes encodes
        // the same.
        return convertXMIToEPackage(ePackageXmi.getBytes(java.nio.charset.Charset.forName("UTF-8")));
    } // convertXMIToEPackage(String)

    /**
     * Convert the given XMI stream (byte []) into a java EPackage.
     * 
     * @param ePackageXmi
     *            XMI bytes holding a single EPackage
     * 
     * @return An EPackage instance representing the contents of the given
     *         xmi byte array.
     * 
     * @throws RegistryException
     */
    public static EPackage convertXMIToEPackage(byte[] ePackageXmi) throws RegistryException
    {
        ECoreUtils.initializeXMetaRuntime();
        ByteArrayInputStream baIS = new ByteArrayInputStream(ePackageXmi);
        Resource resource = ECoreUtils.createXMIResource();
        URI uri = URI.createURI("file:/./temp.xmi");

        // convert from xml
        resource.setURI(uri);

        try
        {
            resource.load(baIS, null);        
        }
        catch (IOException e)
        {
            throw new RegistryException(e);
        }
        
        // return the EPackage doc
        EList list = resource.getContents();
        // The stream must hold exactly one root object, and that root must be an EPackage.
        if (list.size() == 0)
        {
            throw new RegistryException("No EPackage found in this XMI stream!");
        }

        if (list.size() > 1)
        {
            throw new RegistryException("The given XMI stream contains more than one EPackage.");
        }

        Object obj = list.get(0);
        if (!(obj instanceof EPackage))
        {
            logger_.fine("EPackage not found in XMI stream. Object of class " + obj.getClass().getName() + " found instead.");
            throw new RegistryException("No EPackage found in this XMI stream!");
        }

        EPackage pkg = (EPackage) obj;

        // Replace the temporary uri with the package's nsURI
        resource.setURI(URI.createURI(pkg.getNsURI()));

        return pkg;
    } // convertXMIToEPackage(byte[])

    /**
     * Return the model type.
     * 
     * @param ePackage
     * @return the model type
     * @throws RegistryException
     */
    public static PackageModelType getModelType(EPackage ePackage) throws RegistryException
    {
        // Only INTERNAL or UNKNOWN is ever returned; INTERNAL marks packages annotated as
        // required.
        if (XMetaAnnotationUtils.isPackageRequired(ePackage)) return PackageModelType.INTERNAL;
        return PackageModelType.UNKNOWN;
    } // getModelType(EPackage)
    
    /**
     * Return the package type.
     * 
     * @param ePackage
     * @return the package type
     * @throws RegistryException
     */
    public static PackageType getPackageType(EPackage ePackage) throws RegistryException
    {
        // Always ROOT, whatever the package.
        return PackageType.ROOT;
    } // getPackageType(EPackage)
    
    /**
     * Defaults to the shared global caches.
     */
    public AbstractPackageRegistry()
    {
        this(true);
    } // AbstractPackageRegistry()

    /**
     * A AbstractPackageRegistry that makes use of global caches
     * to share information across all instances of the subclasses
     * of AbstractPackageRegistry running in this JVM
     * Use the other constructor if you do not want the advantages of global caching
     * 
     * @param useGlobalCaches
     */
    public AbstractPackageRegistry(boolean useGlobalCaches)
    {
        // With global caches, this instance's persistent set and its lock object are the JVM-wide
        // set. Otherwise both are private to this instance.
        if (useGlobalCaches)
        {
            this.ePackagesPersistent_ = globalPersistentPackageCache_;
        }
        else
        {
            this.ePackagesPersistent_ = new HashSet<String>();
        }

        this.usingGlobalCaches_ = useGlobalCaches;
        ECoreUtils.initializeXMetaRuntime();
    } // AbstractPackageRegistry(boolean)

    /**
     * Return all packages (in this order: persistent packages).
     * @return All packages.
     */
    public Collection<EPackage> getAllPackages()
    {
        // A HashSet, so an EPackage appears once even if two nsURIs resolve to it.
        Collection<EPackage> epackages = new HashSet<EPackage>();

        epackages.addAll(getPersistentPackages());
        return epackages;
    } // getAllPackages()
    
    /**
     * Return all hidden packages (in this order: hidden persistent packages).
     * @return All hidden packages.
     */
    public Collection<EPackage> getAllHiddenPackages()
    {
        Collection<EPackage> epackages = new Vector<EPackage>();

        epackages.addAll(getHiddenPersistentPackages());
        return epackages;
    } // getAllHiddenPackages()

    /**
     * Return all hidden persistent packages, if any.
     * @return The hidden packages, or at least a zero length Collection.
     */
    public Collection<EPackage> getHiddenPersistentPackages()
    {
        Collection<EPackage> epackages = null;

        // With global caches this set is shared by every instance, so locking on it makes all
        // registries in the JVM take turns, not just this one.
        synchronized (ePackagesPersistent_) {
            // Get the dynamic packages from the EMF Registry too.
            //
            epackages = getHiddenPackagesFromEMFRegistry(ePackagesPersistent_);
        } // synch

        return epackages;
    } // getHiddenPersistentPackages()
    
    /**
     * Locate the EPackage instances that are known to the EMF registry.
     * Only packages that are hidden from the package catalog are kept.
     * 
     * @param nsURIs The nsURIs that may or may not corresponding to an
     *          EPackage in the EMF registry.
     *          
     * @return The hidden EPackage instances associated with the given nsURIs.
     *          The result may be of zero length.
     */
    private Collection<EPackage> getHiddenPackagesFromEMFRegistry(Collection<String> nsURIs)
    {
        Collection<EPackage> epackages = new Vector<EPackage>();

        Iterator<String> iterator = nsURIs.iterator();

        while (iterator.hasNext())
        {
            String nsUri = iterator.next();
            EPackage epkg = getPackageFromEMFRegistry(nsUri);
            if (epkg == null)
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("EPackage for " + nsUri + " not found in the EMF Registry");
                } // can occur when Cache is detecting correctly an improperly registered package
                continue;
            }
            // The inverse of getPackagesFromEMFRegistry: only hidden packages are kept.
            if (XMetaAnnotationUtils.isPackageHidden(epkg)) {
                epackages.add(epkg);
            } // if
        } // while

        return epackages;
    } // getHiddenPackagesFromEMFRegistry(Collection)
    
    /**
     * Return the package with the given nsURI if it is registered as persistent,
     * otherwise null.
     * @param nsURI The URI of the EPackage being sought.
     * @return The only package found with the given nsURI.
     */
    public EPackage getPackage(String nsURI)
    {
        EPackage pkg = null;

        synchronized (ePackagesPersistent_)
        {
            // Returns null for nsURIs outside the persistent set, and also for listed nsURIs whose
            // package is neither in the EMF registry nor in the global cache.
            if(ePackagesPersistent_.contains(nsURI)) {
                pkg = getPackageFromEMFRegistry(nsURI);
            } // if
        } // synch

        return pkg;
    } // getPackage(String)

    /**
     * Lookup the specified package.
     * <p>
     * If the type is ACTIVE, return the package only if it is registered as persistent,
     * otherwise null. For any other type, return the package found in the EMF registry.
     * @param nsURI The URI of the EPackage being sought.
     * @param inType An identifier of which cache to look inside.
     * @return The only package found with the given nsURI.
     */
    public EPackage getPackage(String nsURI, RepositoryType inType)
    {
        EPackage pkg = null;

        synchronized (ePackagesPersistent_)
        {
	        // Only ACTIVE is limited to this registry's persistent set. Any other type returns
	        // whatever the EMF registry holds, registered here or not.
	        if (inType == RepositoryType.ACTIVE) {
	            if(ePackagesPersistent_.contains(nsURI)) {
	                pkg = getPackageFromEMFRegistry(nsURI);
	            } // if
	        } // if
	        else {
	            pkg = getPackageFromEMFRegistry(nsURI);
	        } // else
        } // synch

        return pkg;
    } // getPackage(String, RepositoryType)
    
    /**
     * Return the package with the given nsURI if it is registered as persistent,
     * otherwise null.
     * @param nsURI The URI of the EPackage being sought.
     * @return The only package found with the given nsURI.
     */
    public EPackage getPackage(URI nsURI)
    {
        return getPackage(nsURI.toString());
    } // getPackage(URI)

    /**
     * Return the persistent packages (in any order).
     * @return A Collection of EPackages that are persistent.
     */
    public Collection<EPackage> getPersistentPackages()
    {
        Collection<EPackage> epackages;

        synchronized (ePackagesPersistent_)
        {
            // Get the dynamic packages from the EMF Registry too.
            //
            epackages = getPackagesFromEMFRegistry(ePackagesPersistent_);
        } // synch

        return epackages;
    } // getPersistentPackages()

    /**
     * Return the registration type for the given package.
     */
    public PackageRegistrationType getRegistrationType(EPackage pkg)
    {
        // Only UNREGISTERED or PERSISTENT is ever returned. A null package gives UNREGISTERED.
        PackageRegistrationType result = PackageRegistrationType.UNREGISTERED;

        synchronized (ePackagesPersistent_)
        {
            if (pkg != null)
            {
                if (ePackagesPersistent_.contains(pkg.getNsURI()))
                {
                    result = PackageRegistrationType.PERSISTENT;
                } // is Persistent
            } // package found
        } // synch

        return result;
    } // getRegistrationType(EPackage)

    /**
     * Return true if the package is already registered.
     * Do not include those packages in a standard package registry view (as provided by getPackage()
     * or getAllPackages()) from the persistent group of packages.
     * Those packages in the hidden category, however, will make this method return true.
     * @param ePackage An EPackage.
     * @return Flag indicating whether or not the package is already known to this registry.
     */
    public boolean isPackageRegistered(EPackage ePackage)
    {
        return isPackageRegistered(ePackage.getNsURI());
    } // isPackageRegistered(EPackage)
    
    /**
     * Return true if the package is already registered.
     * Do not include those packages in a standard package registry view (as provided by getPackage()
     * or getAllPackages()) from the persistent group of packages.
     * Those packages in the hidden category, however, will make this method return true.
     * @param nsURI The URI of the EPackage being sought.
     * @return Flag indicating whether or not the package is already known to this registry.
     */
    public boolean isPackageRegistered(String nsURI)
    {
        boolean result = false;

        synchronized (ePackagesPersistent_)
        {
            // Checks only the nsURI set, so hidden packages count as registered even though
            // getPackage views exclude them.
            result = ePackagesPersistent_.contains(nsURI);
        }

        return result;
    } // isPackageRegistered(String)

    /**
     * Return true if the package is already registered.
     * Do not include those packages in a standard package registry view (as provided by getPackage()
     * or getAllPackages()) from the persistent group of packages.
     * Those packages in the hidden category, however, will make this method return true.
     * @param nsURI The URI of the EPackage being sought.
     * @return Flag indicating whether or not the package is already known to this registry.
     */
    public boolean isPackageRegistered(URI nsURI)
    {
        return isPackageRegistered(nsURI.toString());
    } // isPackageRegistered(URI)

    /**
     * Adds a package to the registry.
     * 
     * @param newPackage The new package to register.
     * @throws DataAccessException
     * @throws RegistryException
     */
    public void register(EPackage newPackage, PackageRegistrationType type)
        throws DataAccessException, RegistryException, InvalidUsageException
    {
        if (!supportedRegistrationType(type))
        {
            throw new RegistryException(type + " packages are not supported by this registry.");
        } // type not supported by this specific subclass

        // Ensure this is working from the same, shared state.
        //
        synchronize_();

        try {
            // Only the exception path matters here. A required package that compares equal to the
            // registered one counts as already done: nothing is stored and no error is thrown.
            // checkEPackages returns null when it finds no difference.
            validateRegisteredStatus(newPackage, type);
        }
        catch (AlreadyRegisteredException re) {
            // a required package that is identical to the registered one is considered registered successfully
            if (XMetaAnnotationUtils.isPackageRequired(newPackage)
                && EPackageComparator.checkEPackages(newPackage, getPackage(newPackage.getNsURI())) == null) {
                return;
            } // if
            throw re;
        }


        // Validation runs in full before anything is stored. If it fails, neither the store nor
        // the persistent set changes.
        Collection<EPackage> pkgDependencies = validateRegisterDependencies(newPackage, type);

        validateXmetaConformance(newPackage, pkgDependencies);

        if (EPackage.Registry.INSTANCE.containsKey(newPackage.getNsURI()))
        // when a package with the same nsURI is already registered in the EMF registry
        {
            EPackage existingPackage = getPackageFromEMFRegistry(newPackage.getNsURI());

            // Test existingPackage is the same as the new package.
            String pkgDiff = EPackageComparator.checkEPackages(newPackage, existingPackage);
            if (pkgDiff != null)
            {
                logger_.fine("Observed difference for " + newPackage.getNsURI() + " package: " + pkgDiff);
                throw new RegistryException("Could not register the dynamic EPackage: " + newPackage.getNsURI()
                    + " since an EPackage with the same nsURI "
                    + "is already present in the EMF registry and is not equivalent to the new EPackage.");
            } // if

            // From here on the instance already in the EMF registry is stored and tracked, so each
            // nsURI keeps one EPackage object and existing references to its EClasses stay valid.
            newPackage = existingPackage; // the test was a success, use the existing package
        } // if

        // storePackage comes before putPersistent. If storing throws, the nsURI is never added to
        // the set and the package stays unregistered.
        storePackage(newPackage, type);
        putPersistent(newPackage);
        clearPackageDependencyCaches(); // cached dependency results are stale now
    }

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @throws DataAccessException
     *  
     **/
    public void unregister(String oldPackageNsURI) throws InvalidUsageException, DataAccessException, RegistryException
    {
        unregister(oldPackageNsURI,true);
    }

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @throws DataAccessException
     *  
     **/
    public void unregister(String oldPackageNsURI, RepositoryType inType, boolean forceCleanup)
    	throws InvalidUsageException, DataAccessException, RegistryException
    {
        // This overload always removes the package's objects from the repository (removeEObjects
        // is true).
        unregister(oldPackageNsURI,true,inType,forceCleanup);
    }

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @param removeEObjects
     *            delete all objects of the given class from the repository
     * @throws DataAccessException
     * @throws RegistryException
     *  
     **/
    public void unregister(String oldPackageNsURI, boolean removeEObjects) throws InvalidUsageException,
            DataAccessException, RegistryException
    {
        // Ensure this is working from the same, shared state.
        //
        synchronize_();

        EPackage pkg;
        PackageRegistrationType type = PackageRegistrationType.DEFAULT;

        // null here means the nsURI is not in the persistent set, or its package cannot be
        // resolved; both report NotRegisteredException.
        pkg = getPackage(oldPackageNsURI);

        if (pkg == null) {
            throw new NotRegisteredException(oldPackageNsURI);
        } // if
        
        // if package has InternalModel annotation and we have not allowed
        // unregistering internal model of packages - throw exception
        if (getModelType(pkg) == PackageModelType.INTERNAL && !isAllowUnregisteringInternalModelEnabled()) {
            throw new PackageInUseException(oldPackageNsURI, null);
        } // if
        
        validateUnregisterDependencies(pkg);

        // Let a subclass determine how the package needs to be physically deleted.
        //
        type = getRegistrationType(pkg);
        // The subclass deletes first and the nsURI leaves the set afterwards, so a failed delete
        // leaves the package registered.
        deletePackage(pkg, type, removeEObjects);
        removePersistent(oldPackageNsURI);
        clearPackageDependencyCaches(); // cached dependency results are stale now
    }


    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @param removeEObjects
     *            delete all objects of the given class from the repository
     * @throws DataAccessException
     * @throws RegistryException
     *  
     **/
    public void unregister(String oldPackageNsURI, boolean removeEObjects, RepositoryType inType)
    	throws InvalidUsageException, DataAccessException, RegistryException
    {
    	unregister(oldPackageNsURI, removeEObjects, inType, false);
    }

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @param removeEObjects
     *            delete all objects of the given class from the repository
     * @throws DataAccessException
     * @throws RegistryException
     *  
     **/
    private void unregister(String oldPackageNsURI, boolean removeEObjects, RepositoryType inType, boolean forceCleanup)
    	throws InvalidUsageException, DataAccessException, RegistryException
    {
        // Ensure this is working from the same, shared state.
        //
        synchronize_();

        EPackage pkg;
        PackageRegistrationType type = PackageRegistrationType.DEFAULT;

        pkg = getPackage(oldPackageNsURI);

        if (pkg == null) {
            throw new NotRegisteredException(oldPackageNsURI);
        } // if
        
        // if package has InternalModel annotation and we have not allowed
        // unregistering internal model of packages - throw exception
        if (!forceCleanup && getModelType(pkg) == PackageModelType.INTERNAL && !isAllowUnregisteringInternalModelEnabled()) {
            throw new PackageInUseException(oldPackageNsURI, null);
        } // if
        
        validateUnregisterDependencies(pkg);

        // Let a subclass determine how the package needs to be physically deleted.
        //
        type = getRegistrationType(pkg);
        deletePackage(pkg, type, removeEObjects, inType);
        removePersistent(oldPackageNsURI);
        clearPackageDependencyCaches(); // cached dependency results are stale now
    }

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @throws DataAccessException
     * @throws RegistryException
     *  
     **/
    public void unregister(URI oldPackageNsURI) throws InvalidUsageException, DataAccessException, RegistryException
    {
        unregister(oldPackageNsURI.toString());
    } // unregister(URI)

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackageNsURI
     *            nsURI for old package to unregister
     * @param removeEObjects
     *            delete all objects of the given class from the repository
     * @throws DataAccessException
     * @throws RegistryException
     *  
     **/
    public void unregister(URI oldPackageNsURI, boolean removeEObjects) throws InvalidUsageException,
            DataAccessException, RegistryException
    {
        unregister(oldPackageNsURI.toString(), removeEObjects);
    } // unregister(URI,boolean)

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackage
     *            old package to unregister
     * @throws DataAccessException
     *  
     **/
    public void unregister(EPackage oldPackage) throws InvalidUsageException, DataAccessException, RegistryException
    {
        unregister(oldPackage.getNsURI());
    }

    /**
     * Unregister existing package from EMF registry.
     * 
     * @param oldPackage
     *            old package to unregister
     * @param removeEObjects
     *            delete all objects of the given class from the repository
     * @throws DataAccessException
     * @throws RegistryException
     *  
     **/
    public void unregister(EPackage oldPackage, boolean removeEObjects) throws InvalidUsageException,
            DataAccessException, RegistryException
    {
        unregister(oldPackage.getNsURI(), removeEObjects);
    }

    public void initialize() throws RegistryException, PackageDependencyException
    {
        ECoreUtils.initializeXMetaRuntime();
        loadRegistry();

    }

    /**
     * Gets rid of all packages and terminates any sessions.
     * May not be supported by all of the registry components.
     * @throws RegistryException
     */
    public void terminate() throws RegistryException
    {
        // With global caches this empties the set for every instance in the JVM. The EMF registry
        // and the global dynamic cache are left as they are.
        synchronized(ePackagesPersistent_) {
            ePackagesPersistent_.clear();
            clearSubClassesCaches();
        } // synch

        clearPackageDependencyCaches();
    } // terminate()

    /**
     * Synchronize the cache with the persistent store if the persistent cache collection
     * is empty.  This is most likely the case on "new" JVM instances that are referencing
     * a shared set of global caches.
     */
    public void synchronize() throws RegistryException, PackageDependencyException
    {
        synchronized(ePackagesPersistent_) {
            // Reloads only when nothing is known yet. synchronize_ reloads unconditionally.
            if(ePackagesPersistent_.isEmpty()) {
                synchronize_();
            } // if
        } // synch
    } // synchronize()
	
	/**
	 * Synchronize the cache with the persistent store.
	 */
	private void synchronize_() throws RegistryException, PackageDependencyException
	{
        // Clear and reload run under one hold of the set lock, so no reader sees the half-cleared
        // state. The lock is reentrant, so calling this from synchronize is fine.
        synchronized(ePackagesPersistent_) {
			clearCache(); // clear EPackageRegistry
			loadRegistry(); // load registry
		}
	}

    /**
     * Validates the given package for correctness.
     * Only the thrown exceptions are meaningful. If no exception is thrown, the package is valid.
     * Throws InvalidPackageException
     *   -if the package is not model compliant or
     *   -code has not been set or is empty or
     *   -code is in use by a different package.
     * @param ePackage
     * @throws RegistryException
     * @throws PackageDependencyException
     * @throws AlreadyRegisteredException
     */
    public void validate(EPackage ePackage) throws RegistryException, PackageDependencyException,
        AlreadyRegisteredException, InvalidPackageException
    {
        IPackageDependencyAnalyzer analyzer;
        try
        {
            analyzer = EmfUtilityFactory.createPackageDependencyAnalyzer();
        }
        catch (EmfUtilityException eue)
        {
            throw new PackageDependencyException(ePackage.getNsURI(), "", eue);
        }

        Collection<EPackage> dependentPkgs = analyzer.getPackagesDependedOnBy(ePackage);

        validateXmetaConformance(ePackage, dependentPkgs);
    } // validate(EPackage)

    public Collection<EPackage> getPackagesDependingOn(EPackage ePackage) throws PackageDependencyException,
        NotRegisteredException
    {


        Collection<EPackage> dependentPkgs = getCachedPackagesDependingOn(ePackage.getNsURI());
        if (dependentPkgs != null)
        {
            // The map holds three states: no entry means not computed yet, the shared empty-list
            // instance means computed with no dependents, and any other collection is the cached
            // result. Collections.emptyList() returns that same EMPTY_LIST instance, so the
            // identity test works, and the empty case reaches callers as null rather than as an
            // empty collection.
            return (dependentPkgs == Collections.EMPTY_LIST ? null : dependentPkgs);
        } // if

        if (!isPackageRegistered(ePackage))
        {
            throw new NotRegisteredException(ePackage.getNsURI());
        } // if
        
        
        IPackageDependencyAnalyzer analyzer;
        try
        {
            analyzer = EmfUtilityFactory.createPackageDependencyAnalyzer();
        }
        catch (EmfUtilityException eue)
        {
            throw new PackageDependencyException(ePackage.getNsURI(), "", eue);
        }

        PackageRegistrationType type = getRegistrationType(ePackage);

        // Only persistent packages are analysed, and only against the other persistent packages.
        if (type == PackageRegistrationType.PERSISTENT)
        {
            Collection<EPackage> registeredPkgs = getPersistentPackages();

            dependentPkgs = analyzer.getPackagesDependingOn(ePackage, registeredPkgs);
            Collection<EPackage> toCache;

            if (dependentPkgs == null)
            {
                toCache = Collections.emptyList();
            }
            else
            {
                // Wrapped read-only because the same collection is cached and returned to later
                // callers.
                dependentPkgs = Collections.unmodifiableCollection(dependentPkgs);
                toCache = dependentPkgs;
            }

            putCachedPackagesDependingOn(ePackage.getNsURI(), toCache); // refresh cache

            return dependentPkgs;
        }

        // Reached only if the package left the persistent set after the registration check above.
        throw new NotRegisteredException(ePackage.getNsURI());

    } // getPackagesDependingOn(EPackage)

    public Collection<String> getPackagesDependingOn(String nsURI) throws PackageDependencyException,
        NotRegisteredException
    {
        EPackage ePackage = getPackage(nsURI);
        if (ePackage == null)
        {
            throw new NotRegisteredException(nsURI);
        }

        // null means no dependents; in that case no empty list is built.
        Collection<EPackage> dependentPkgs = getPackagesDependingOn(ePackage);
        if (dependentPkgs == null)
        {
            return null;
        }

        Collection<String> result = new ArrayList<String>();

        Iterator<EPackage> iter = dependentPkgs.iterator();
        while (iter.hasNext())
        {
            EPackage pkg = iter.next();
            result.add(pkg.getNsURI());
        }

        return result;
    } // getPackagesDependingOn(String)

    public Collection<EPackage> getPackagesDependedOnBy(EPackage ePackage) throws PackageDependencyException,
        NotRegisteredException
    {
        Collection<EPackage> dependentPkgs = getCachedPackagesDependedOnBy(ePackage.getNsURI());
        if (dependentPkgs != null)
        {
            // Same three-state cache as getPackagesDependingOn: no entry means not computed, the
            // shared EMPTY_LIST means computed but empty, which is returned as null.
            return (dependentPkgs == Collections.EMPTY_LIST ? null : dependentPkgs);
        } // if

        if (!isPackageRegistered(ePackage))
        {
            throw new NotRegisteredException(ePackage.getNsURI());
        } // if
        
        // Analysis looks at the package alone; dependencies do not have to be registered here.
        dependentPkgs = getDependentPackages(ePackage);
        
        Collection<EPackage> toCache;

        if (dependentPkgs == null)
        {
            toCache = Collections.emptyList();
        }
        else
        {
            dependentPkgs = Collections.unmodifiableCollection(dependentPkgs);
            toCache = dependentPkgs;
        }

        putCachedPackagesDependedOnBy(ePackage.getNsURI(), toCache); // refresh cache
        return dependentPkgs;
    } // getPackagesDependedOnBy(EPackage)
    
    /**
     * Compute the list of packages that the given package depends on
     * 
     * @param ePackage EPackage to query
     * @return Collection of EPackages the given package depends on
     * @throws PackageDependencyException
     */
    public static Collection<EPackage> getDependentPackages(EPackage ePackage) throws PackageDependencyException
    {
        IPackageDependencyAnalyzer analyzer;
        try
        {
            analyzer = EmfUtilityFactory.createPackageDependencyAnalyzer();
        }
        catch (EmfUtilityException eue)
        {
            throw new PackageDependencyException(ePackage.getNsURI(), "", eue);
        }

        Collection<EPackage> dependentPkgs = analyzer.getPackagesDependedOnBy(ePackage);
        return dependentPkgs;
    } // getDependentPackages(EPackage)
    
    
    public Collection<String> getPackagesDependedOnBy(String nsURI) throws PackageDependencyException,
        NotRegisteredException
    {
        EPackage ePackage = getPackage(nsURI);
        if (ePackage == null)
        {
            throw new NotRegisteredException(nsURI);
        }

        Collection<EPackage> dependentPkgs = getPackagesDependedOnBy(ePackage);
        if (dependentPkgs == null)
        {
            return null;
        }

        Collection<String> result = new ArrayList<String>();

        Iterator<EPackage> iter = dependentPkgs.iterator();
        while (iter.hasNext())
        {
            EPackage pkg = iter.next();
            result.add(pkg.getNsURI());
        }

        return result;

    } // getPackagesDependedOnBy(String)

    /**
     * @return a RID resolver that looks up EClasses through this registry
     * @throws RegistryException
     */
    public IRIDResolver getRIDResolver() throws RegistryException
    {
        IRIDResolver resolver = RIDGeneratorFactory.createRIDResolver(new BasicEClassLookup(this));
        return resolver;
    } // getRIDResolver()
    
    /**
     * Return the package with the given nsUri in the EMF Registry.
     * If this subclass is using the global cache for dynamic packages and
     * the package is not in the EMF Registry, 
     * then load the package from the global cache if available there, return that package, and 
     * put the package into the EMF Registry.
     * 
     * If the package is neither in the EMF registry nor in the global cache, the return null
     * 
     * @param nsURI The nsURI of the EPackage to be loaded.
     * @return the EPackage with the given nsUri or null if not found
     */
    protected EPackage getPackageFromEMFRegistry(String nsURI)
    {
        EPackage ePackage = EPackage.Registry.INSTANCE.getEPackage(nsURI);
        if (usingGlobalCaches_ && ePackage == null)
        {
            EPackage cachedEPackage = globalDynamicEPackageCache_.get(nsURI);
            
            if (cachedEPackage != null)
            {
                // This lookup has a side effect: a dynamic package that dropped out of the EMF
                // registry is put back from the global cache, so every caller sees the same
                // instance for that nsURI.
                EPackage.Registry.INSTANCE.put(cachedEPackage.getNsURI(), cachedEPackage);
                ePackage = cachedEPackage;
            }            
        } // if
        return ePackage;        
    } // getPackageFromEMFRegistry(String)
    
    /**
     * Locate the EPackage instances that are known to the EMF registry.
     * Exclude packages that are hidden from the package catalog.
     *
     * @param nsURIs The nsURIs that may or may not corresponding to an
     *          EPackage in the EMF registry.
     *
     * @return The EPackage instances associated with the given nsURIs.
     *          The result, optionally filtered, may be of zero length.
     */
    protected Collection<EPackage> getPackagesFromEMFRegistry(Collection<String> nsURIs)
    {
        Collection<EPackage> epackages = new Vector<EPackage>();

        Iterator<String> iterator = nsURIs.iterator();

        while (iterator.hasNext())
        {
            String nsUri = iterator.next();
            EPackage epkg = getPackageFromEMFRegistry(nsUri);
            if (epkg == null)
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("EPackage for " + nsUri + " not found in the EMF Registry");
                } // can occur when Cache is detecting correctly an improperly registered package
                continue;
            }
            // annotation check
            if (!XMetaAnnotationUtils.isPackageHidden(epkg)) {

                epackages.add(epkg);
            } // if
        } // while

        return epackages;
    } // getPackagesFromEMFRegistry(Collection)


    /**
     * Add the given package to the persistent collection.
     * 
     * @param newPackage
     */
    protected void putPersistent(EPackage newPackage)
    {
        if (logger_.isLoggable(Level.FINE))
        {
            logger_.fine("Adding persistent package " + newPackage.getNsURI());
        }
        //adding resource to package if null
        createResource(newPackage);

        registerEMF(newPackage);

        boolean cacheUpdated = false;
        
        // add to ePackagesPersistent in synchronized block
        // if already present, do not throw exception, just don't do anything 
        synchronized (ePackagesPersistent_) {
        	// Registering an nsURI that is already present is a no-op, not an error.
        	if (!ePackagesPersistent_.contains(newPackage.getNsURI()))
	        {

	            ePackagesPersistent_.add(newPackage.getNsURI());
	            cacheUpdated = true;
	        }            	
        }

        if (logger_.isLoggable(Level.FINE) && cacheUpdated)
        {
            logger_.fine(newPackage + " added to ePackagesPersistent_");
        }
    } // putPersistent(EPackage)

    /**
     * If EPackage does not belong to a resource whose URI is its nsURI, it will
     * create another context resource to help manipulation of an epackage. 
     * When the IRIDGeneratorImpl derives the (this) RID(IRID) for dynamic class
     * (ex:MQueue) the resource contained by the package must be set.    
     * @param ePackage
     */
    private void createResource(EPackage ePackage)
    {
        // A new resource is made when the package has none, its resource has no URI, or that URI
        // differs from its nsURI. In each case the package ends up in a resource whose URI equals
        // its nsURI.
        if(ePackage.eResource() == null || 
           ePackage.eResource().getURI() == null || 
           !ePackage.eResource().getURI().toString().equals(ePackage.getNsURI()))
        {
            ResourceSet srResSet = new ResourceSetImpl();
            URI srUri = URI.createURI(ePackage.getNsURI());
            Resource srResource = srResSet.createResource(srUri);
            // Adding to the new resource's contents detaches the package from any earlier
            // resource.
            srResource.getContents().add( ePackage );
        }
    }
    
    protected void putPersistent(Collection<EPackage> colPackages)
    {
        Iterator<EPackage> it = colPackages.iterator();
        while (it.hasNext())
        {
            // Each package goes through the full single-package path, in the collection's
            // iteration order.
            putPersistent(it.next());
        } // while
    } // putPersistent(Collection)

    /**
     * Remove the package from the "persistent" cache and return it. 
     * @param packageNsURI The nsURI of the EPackage to remove.
     * @return The removed EPackage instance.
     */
    protected EPackage removePersistent(String packageNsURI)
    {
        synchronized(ePackagesPersistent_) {
            ePackagesPersistent_.remove(packageNsURI);
        } // synch

        // The package is only removed from the set. It stays in the EMF registry, so this lookup
        // still returns it.
        return getPackageFromEMFRegistry(packageNsURI);
    } // removePersistent(String)

    protected abstract void loadRegistry() throws RegistryException, PackageDependencyException;

    protected abstract void clearCache() throws RegistryException;

    /**
     * Only PERSISTENT is handled; any other type throws.
     */
    protected void clearCache(PackageRegistrationType type) throws RegistryException
    {
        if (type == PackageRegistrationType.PERSISTENT)
        {
            synchronized(ePackagesPersistent_) {
                ePackagesPersistent_.clear();
            } // synch

            clearSubClassesCaches();
            clearPackageDependencyCaches();
            return;
        }

        throw new RegistryException("Unknown package type " + type);

    }

    private void clearSubClassesCaches()
    {
        // Lock order is the first-level cache, then the all-subclasses cache. Any code that holds
        // both must take them in this order.
        synchronized (globalSubclassesCache_)
        {
            synchronized (globalAllSubclassesCache_)
            {
                globalSubclassesCache_.clear();
                globalAllSubclassesCache_.clear();
            }
        }
    }

    protected abstract void deletePackage(EPackage ePackage, PackageRegistrationType type, boolean removeEObjects)
        throws RegistryException, InvalidUsageException, DataAccessException;

    protected abstract void deletePackage(EPackage ePackage, PackageRegistrationType type, boolean removeEObjects, RepositoryType inType)
    	throws RegistryException, InvalidUsageException, DataAccessException;

    /**
     * Return true if this concrete class support the given package registration type.
     * Otherwise return false.
     * @param type
     * @return flag indicating package type support.
     */
    protected abstract boolean supportedRegistrationType(PackageRegistrationType type);

    /**
     * Store the package within this registry.
     * @param newPackage
     * @throws RegistryException
     * @throws DataAccessException
     * @throws InvalidUsageException
     */
    protected abstract void storePackage(EPackage newPackage, PackageRegistrationType type) throws RegistryException,
        DataAccessException, InvalidUsageException;

    /**
     * Add the package to the EMF Registry if not already present.
     * If not already present, optionally also add the package to the appropriate
     * cache for dynamic packages.
     * @param newPackage
     */
    protected void registerEMF(EPackage newPackage)
    {
        // A generated package always replaces what is registered under its nsURI. A dynamic
        // package is added only when the nsURI is free, and goes into the global dynamic cache
        // only when this instance uses global caches.
        if (!ECoreUtils.isDynamic(newPackage))
        {
            // Actual, generated PackageImpl instances are to override any dynamic packages
            // that may have been deployed into the default Package Registry.
            //
            if (logger_.isLoggable(Level.FINE))
            {
                logger_.fine("Adding generated package for " + newPackage.getNsURI() + " to EMF registry");
            }
            EPackage.Registry.INSTANCE.put(newPackage.getNsURI(), newPackage);
        }
        else
        {
            if (EPackage.Registry.INSTANCE.containsKey(newPackage.getNsURI()))
            {
                // When a package already exists, always use the same instances.
                //
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("Generated package for " + newPackage.getNsURI()
                        + " already exists EMF registry - ignoring dynamic package");
                }
            }
            else
            {
                if (logger_.isLoggable(Level.FINE))
                {
                    logger_.fine("Adding dynamic package for " + newPackage.getNsURI() + " to EMF registry");
                }
                ECoreUtils.resolveAvailableGeneratedClasses(newPackage);
                EPackage.Registry.INSTANCE.put(newPackage.getNsURI(), newPackage);

                // This cache harmonization is only necessary if this subclass is using the global cache.
                if (usingGlobalCaches_)
                {
                    if (logger_.isLoggable(Level.FINE))
                    {
                        logger_.fine("Adding dynamic package for " + newPackage.getNsURI()
                            + " to global dynamic package cache");
                    }
                    globalDynamicEPackageCache_.put(newPackage.getNsURI(), newPackage);
                }
            }
        }
    } // registerEMF(EPackage)
    
    /**
     * Only the EMF registry entry is removed. With global caches on, a dynamic package stays in
     * the global dynamic cache, and getPackageFromEMFRegistry puts it back on the next lookup.
     */
    protected void unregisterEMF(String packageNsURI) {
        EPackage.Registry.INSTANCE.remove(packageNsURI);
    } // unregisterEMF(String)
    
    protected void validateXmetaConformance(EPackage ePackage, Collection<EPackage>  dependencies) throws RegistryException, InvalidPackageException
    {
        XMetaModelCompliance modelCompliance = new XMetaModelCompliance();
        String packageCode;
        try
        {
            modelCompliance.checkCompliance(ePackage,dependencies);
            
            packageCode = null;
        }
        catch (ModelComplianceException mce)
        {
            // A compliance failure is reported before the package code is checked.
            throw new InvalidPackageException(ePackage.getNsURI(),mce);
        }

        // Now check for package code.
        //
        try {
        	packageCode = XMetaAnnotationUtils.getCodeForPackage(ePackage);
            if (packageCode == null) {
                throw new InvalidPackageException(ePackage.getNsURI(),
                    "The EPackage does not specify an identifying package code");
            } // if

            packageCode = packageCode.trim();
            // An all-whitespace code counts as empty.
            if (packageCode.length() == 0) {
                throw new InvalidPackageException(ePackage.getNsURI(),
                    "The EPackage contains an empty identifying package code");
            }
        } catch (ModelComplianceException e) {
            throw new InvalidPackageException(ePackage.getNsURI(), e);        
        }

        // Is there an existing package that uses this code?
        //
        Collection<EPackage> allPkgs = new ArrayList<EPackage>();

        // Hidden packages count too, so a new package cannot take a code used by a hidden one.
        allPkgs.addAll(this.getAllPackages());
        allPkgs.addAll(this.getAllHiddenPackages());

        Iterator<EPackage> it = allPkgs.iterator();

        while (it.hasNext()) {
            EPackage ePkg = it.next();
            String existingCode = "";
            try {
            	existingCode = XMetaAnnotationUtils.getCodeForPackage(ePkg);
            } catch (ModelComplianceException e) {
                // Maybe a few of the legacy packages don't expose a code.
            } // try

        	// A shared code only conflicts when the packages also differ, so an equivalent package
        	// may reuse its own code. Because packageCode is trimmed and non-empty, the ""
        	// fallback for packages without a code never matches.
        	if ( packageCode.equals(existingCode) && EPackageComparator.checkEPackages(ePackage, ePkg) != null ) {
                throw new InvalidPackageException(ePackage.getNsURI(),
                    "The EPackage contains an identifying package code that conflicts with a registered package ("
                    + ePkg.getNsURI() + ')');
            }

        } // while
    } // validateXmetaConformance(EPackage)

    protected void validateRegisteredStatus(EPackage ePackage, PackageRegistrationType type)
        throws RegistryException, PackageDependencyException, AlreadyRegisteredException
    {
        PackageRegistrationType existingType = getRegistrationType(ePackage);

        if (existingType != PackageRegistrationType.UNREGISTERED)
        {
            if (existingType != type)
            {
                // already exists with a different type
                throw new AlreadyRegisteredException(ePackage.getNsURI());
            } // if

            throw new AlreadyRegisteredException(ePackage.getNsURI());
        } // if
    } // validateRegisteredStatus(EPackage, type)

    protected Collection<EPackage> validateRegisterDependencies(EPackage ePackage, PackageRegistrationType type)
        throws PackageDependencyException
    {
        IPackageDependencyAnalyzer analyzer;
        try
        {
            analyzer = EmfUtilityFactory.createPackageDependencyAnalyzer();
        }
        catch (EmfUtilityException eue)
        {
            throw new PackageDependencyException(ePackage.getNsURI(), "", eue);
        }

        Collection<EPackage> dependentPkgs = analyzer.getPackagesDependedOnBy(ePackage);

        if (dependentPkgs != null && dependentPkgs.size() > 0)
        {
            Iterator<EPackage> iter = dependentPkgs.iterator();

            while (iter.hasNext())
            {

                EPackage dependentPkg = iter.next();
                String dependentPkgNsURI = dependentPkg.getNsURI();

                // Ecore, the XMeta base package and self-references are exempt. Every other
                // dependency must already be registered here, and with the same registration type
                // as the new package.
                if (dependentPkg != EcorePackage.eINSTANCE && !dependentPkgNsURI.equals(ePackage.getNsURI())
                    && dependentPkg != XMetaBasePackagePackage.eINSTANCE)
                {
                    EPackage registeredPkg = getPackage(dependentPkgNsURI);

                    if (registeredPkg == null)
                    {
                        throw new PackageDependencyException(ePackage.getNsURI(), dependentPkgNsURI);
                    }
                    else
                    {
                        if (!type.equals(getRegistrationType(registeredPkg)))
                        {
                            throw new PackageDependencyException(ePackage.getNsURI(), dependentPkgNsURI);
                        }
                    }
                }

            }
        }

        return dependentPkgs;
    } // validateRegisterDependencies(EPackage, type)

    protected void validateUnregisterDependencies(EPackage ePackage) throws PackageInUseException,
        PackageDependencyException, NotRegisteredException
    {

        Collection<EPackage> dependentPkgs = getPackagesDependingOn(ePackage);
        // A null or empty result means nothing depends on this package.
        if (dependentPkgs == null || dependentPkgs.size() == 0)
        {
            return;
        }
        else
        {
            Iterator<EPackage> iter = dependentPkgs.iterator();
            while (iter.hasNext())
            {
                EPackage dependentPkg = iter.next();
                String dependentPkgNsURI = dependentPkg.getNsURI();
                // A package that lists itself as a dependent does not block its own removal; only
                // other packages do.
                if (!ePackage.getNsURI().equals(dependentPkgNsURI))
                {
                    throw new PackageInUseException(ePackage.getNsURI(),
                        "This package cannot be unregistered because the "
                            + "dependent package '" + dependentPkgNsURI + "' is still registered");
                }
            }
        }
    }

    /**
     * Returns the first level of subclasses of the given class.
     * 
     * @param eClass
     *            class to compute subclasses for
     * @return Collection of EClass objects
     * @throws PackageDependencyException
     * @throws EmfUtilityException
     * @throws NotRegisteredException
     */
    public Collection<EClass> getSubClassesForClass(EClass eClass) throws PackageDependencyException,
        NotRegisteredException, EmfUtilityException
    {
        Collection<EClass> subClasses = null;
        synchronized(globalSubclassesCache_) {
            subClasses = globalSubclassesCache_.get(eClass);
        }
        if (subClasses != null)
        {
            return subClasses;
        }
        // getSubClassesForClassInPackage returns a new Vector, so it can be extended here. That
        // same collection is cached and handed to every later caller.
        subClasses = getSubClassesForClassInPackage(eClass, eClass.getEPackage());

        // First-level subclasses can only sit in the class's own package or in packages that
        // depend on it, so only those are scanned.
        Collection<EPackage> dependingOn = getPackagesDependingOn(eClass.getEPackage());
        Iterator<EPackage> iter = (dependingOn == null ? Collections.<EPackage>emptyList() : dependingOn).iterator();
        while (iter.hasNext())
        {
            subClasses.addAll(getSubClassesForClassInPackage(eClass, iter.next()));
        }
        synchronized(globalSubclassesCache_) {
            // Two threads may compute the same entry at once; both produce the same result and the
            // last put wins.
            globalSubclassesCache_.put(eClass, subClasses);
        }
        return subClasses;
    } // getSubClassesForClass(EClass)

    /**
     * Return true if the given class has a sub class
     * 
     * @param eClass
     * @return true if the given class has a sub class
     * @throws PackageDependencyException
     * @throws NotRegisteredException
     * @throws EmfUtilityException
     */
    public boolean hasSubClass(EClass eClass) throws PackageDependencyException, NotRegisteredException,
        EmfUtilityException
    {
        // Counts first-level subclasses in the class's own package and in the packages depending
        // on it.
        if (getSubClassesForClass(eClass).isEmpty())
        {
            return false;
        }
        return true;
    }

    private Collection<EClass> getSubClassesForClassInPackage(EClass eClass, EPackage pkg)
    {
        Collection<EClass> result = new Vector<EClass>();

        Iterator<EClassifier> iter = pkg.getEClassifiers().iterator();
        while (iter.hasNext())
        {
            EClassifier eClassifier = iter.next();
            if (eClassifier instanceof EClass)
            {
                // Only direct supertypes are checked, so this finds first-level subclasses only.
                if (((EClass) eClassifier).getESuperTypes().contains(eClass))
                {
                    result.add((EClass) eClassifier);
                }
            }
        }
        return result;
    }

    public Collection<EClass> getAllSubClassesForClass(EClass eClass) throws PackageDependencyException,
        NotRegisteredException, EmfUtilityException
    {
        Collection<EClass> allSubClasses = null;

        synchronized(globalAllSubclassesCache_) {
            allSubClasses = globalAllSubclassesCache_.get(eClass);
        }
        if (allSubClasses != null)
        {
            return allSubClasses;
        }
        // copy, so the cached first level subclasses stay unchanged
        allSubClasses = new Vector<EClass>(getSubClassesForClass(eClass));

        synchronized (allSubClasses)
        {

            Collection<EClass> aux = new Vector<EClass>();
            Iterator<EClass> iter = allSubClasses.iterator();
            while (iter.hasNext())
            {
                EClass clazz = iter.next();
                // Recursing on each direct subclass walks the whole tree below eClass. A class
                // reachable through two supertypes is added once per path, because a Vector keeps
                // duplicates.
                aux.addAll(getAllSubClassesForClass(clazz));
            }

            allSubClasses.addAll(aux);
        }
        synchronized(globalAllSubclassesCache_) {
            globalAllSubclassesCache_.put(eClass, allSubClasses);
        }
        return allSubClasses;
    } // getAllSubClassesForClass(EClass)

    public EClassifier getClassInPackageOrOneItDependsOn(String className, EPackage epkg)
        throws NotRegisteredException, PackageDependencyException
    {
        // Looks in the package itself first, then in its dependencies in iteration order; the
        // first match wins.
        EClassifier result = epkg.getEClassifier(className);
        if (result == null)
        {
            Collection<EPackage> dependOnBy = getPackagesDependedOnBy(epkg);
            Iterator<EPackage> iter = (dependOnBy == null ? Collections.<EPackage>emptyList() : dependOnBy).iterator();
            EPackage pkg;
            while (iter.hasNext() && result == null)
            {
                pkg = iter.next();
                result = pkg.getEClassifier(className);
            }
        }

        return result;
    }

    /**
     * The maps are replaced rather than cleared, and every read and write goes through these
     * static synchronized methods, so the class lock guards them. Code that touches the fields
     * directly must take the same lock.
     */
    private static synchronized void clearPackageDependencyCaches() {
    	globalPackagesDependedOnByCache_ = new HashMap<String, Collection<EPackage>>();
    	globalPackagesDependingOnCache_ = new HashMap<String, Collection<EPackage>>();
    } // clearPackageDependencyCaches()

    private static synchronized Collection<EPackage> getCachedPackagesDependedOnBy(String pkgNsUri) {
        return globalPackagesDependedOnByCache_.get(pkgNsUri);
    } // getCachedPackagesDependedOnBy(String)

    private static synchronized void putCachedPackagesDependedOnBy(String pkgNsUri, Collection<EPackage> ePackages) {
    	globalPackagesDependedOnByCache_.put(pkgNsUri, ePackages);
    } // putCachedPackagesDependedOnBy(String, Collection)

    private static synchronized Collection<EPackage> getCachedPackagesDependingOn(String pkgNsUri) {
    	return globalPackagesDependingOnCache_.get(pkgNsUri);
    } // getCachedPackagesDependingOn(String)

    private static synchronized void putCachedPackagesDependingOn(String pkgNsUri, Collection<EPackage> ePackages) {
    	globalPackagesDependingOnCache_.put(pkgNsUri, ePackages);
    } // putCachedPackagesDependingOn(String, Collection)

    public static boolean isAllowUnregisteringInternalModelEnabled() {
        // null means the setting has not been read yet. It is read once per JVM. If reading fails,
        // the false default is kept and the read is not retried.
        if (allowUnregisteringInternalModel_ == null) {
            allowUnregisteringInternalModel_ = new Boolean(false); // default when the configuration cannot be read
            try {
                IConfiguration config = ConfigurationFactory.createGlobalConfiguration();
                // getEntryAsBoolean's result replaces the false default only when the read
                // succeeds.
                allowUnregisteringInternalModel_ = new Boolean(config.getEntryAsBoolean(ALLOW_UNREGISTERING_INTERNAL_MODEL));
            }
            catch (ConfigurationException e)
            {
            	logger_.log(Level.SEVERE,
            			"ConfigurationException trying to read key " + ALLOW_UNREGISTERING_INTERNAL_MODEL,
                        e);
            }
            catch (EntryNotFoundException e)
            {
            	logger_.log(Level.SEVERE,
            			"EntryNotFoundException trying to read key " + ALLOW_UNREGISTERING_INTERNAL_MODEL,
                        e);
            }
            catch (EntryValueFormatException e)
            {
            	logger_.log(Level.SEVERE,
            			"EntryValueFormatException trying to read key " + ALLOW_UNREGISTERING_INTERNAL_MODEL,
                        e);
            }    
            if (logger_.isLoggable(Level.FINE)) {
            	logger_.fine("allowUnregisteringInternalModel is enabled: " + allowUnregisteringInternalModel_);
            } // if
        } // if

        return allowUnregisteringInternalModel_;

    }
}
