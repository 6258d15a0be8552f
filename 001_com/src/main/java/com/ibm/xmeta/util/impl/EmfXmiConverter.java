/*
 * Parses XMI, from a byte array or a stream, into EMF root objects. Each call builds its own
 * resource set. Its package registry checks the set's normal registry first, then a
 * caller-supplied IEPackageLookup, then a namespace URI remapped by ModelNsUriMap. Its factory
 * registry yields an XMI resource for any URI. A package that still cannot be found ends the load
 * with an EmfUtilityException.
 */
package com.ibm.xmeta.util.impl;

import com.melreza.xmeta.emf.util.ECoreUtils;
import com.melreza.xmeta.emf.util.EmfUtilityException;
import com.melreza.xmeta.exception.ServiceException;
import com.melreza.xmeta.exception.data.DataAccessException;
import com.melreza.xmeta.exception.runtime.EPackageNotFoundRuntimeException;
import com.melreza.xmeta.exception.usage.InvalidUsageException;
import com.melreza.xmeta.util.config.ConfigurationException;
import com.ibm.xmeta.util.IEPackageLookup;
import com.ibm.xmeta.util.ModelNsUriMap;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageRegistryImpl;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;

public class EmfXmiConverter
{
    private static final Logger logger_ = Logger.getLogger(EmfXmiConverter.class.getName());
    
    /**
     * Wraps the array in a stream and delegates, so a null array fails with a NullPointerException
     * before any EMF work is done.
     */
    public static List<EObject> convertXmiToEObjects(Map options, byte[] xmi, IEPackageLookup packageLookup) throws EmfUtilityException
    {
        ByteArrayInputStream baIS = new ByteArrayInputStream(xmi);
        return (convertXmiToEObjects(options, baIS, packageLookup));
    }

    public static List<EObject> convertXmiToEObjects(Map options, InputStream istream, IEPackageLookup packageLookup) throws EmfUtilityException
    {
        ECoreUtils.initializeEMFRuntime();
        ResourceSet resSet = new ResourceSetImpl();
        // The custom registry takes the set's own registry as its delegate, so normally registered
        // packages still resolve first.
        EPackage.Registry pkgRegistry = new CustomPackageRegistry(resSet.getPackageRegistry(), packageLookup);
        resSet.setPackageRegistry(pkgRegistry);
        resSet.setResourceFactoryRegistry(new CustomXMIResourceFactoryRegistry());
        // load reads from istream, so this URI only names the resource and no file at this path is
        // opened.
        URI uri = URI.createURI("file:/./temp.xmi");
        Resource resource = resSet.createResource(uri);
        // An unresolvable namespace makes the registry throw EPackageNotFoundRuntimeException
        // during the load. That exception and I/O errors both surface as EmfUtilityException, with
        // the cause kept.
        try {
			resource.load(istream, options);
		} catch (IOException e) {
			 throw new EmfUtilityException("Error converting XMI to EObject(s)", e);
		}
		catch (EPackageNotFoundRuntimeException e) {
			 throw new EmfUtilityException("Error converting XMI to EObject(s)", e);	
		}
        // The roots are copied before the clear, because clearing empties this same list and
        // detaches the objects from the resource.
        List<EObject> eObjects = new ArrayList<EObject>(resource.getContents());
        resource.getContents().clear();
        return (eObjects);
    }
    
    /**
     * A new instance is made for each conversion, so its processed-URI set and stored entries
     * start empty every time.
     */
    private static class CustomPackageRegistry extends EPackageRegistryImpl
    {
        private static final long serialVersionUID = 620417850674308813L;
        
        private IEPackageLookup packageLookup_;

        // cache package NS URIs that we process to avoid duplicate problems if there's an unresolvable package in
        // the model
		private Set<String> processedNsURIs_;
        
        public CustomPackageRegistry(EPackage.Registry delegate, IEPackageLookup packageLookup)
        {
            super(delegate);
            packageLookup_ = packageLookup;
            processedNsURIs_ = new HashSet<String>();
        }
        
        /**
         * For a missing URI, the order is the caller's lookup, then the configured mapped URI in
         * this registry or its delegate, then the caller's lookup for the mapped URI. A package
         * found this way is stored under the original URI, so the first super call answers later
         * requests. A null URI returns null rather than throwing.
         */
        @Override
        public EPackage getEPackage(String nsURI) {
			EPackage pkg = super.getEPackage(nsURI);
	        if (pkg == null) {
	          String mappedNsUri = null;
	          if (nsURI != null) {
		            // Each nsURI goes through the fallback lookups at most once per registry. A
		            // later call for it consults only this registry and the delegate and throws
		            // if they find nothing.
		            if (!processedNsURIs_.contains(nsURI)) {
		              pkg = lookupPackage(nsURI);
		              if (pkg == null) {
		                try {
		                  // A configuration failure is logged at FINE and handled as having no
		                  // mapping.
		                  mappedNsUri = ModelNsUriMap.getInstance().getMappedNsUri(nsURI);
		                } catch (ConfigurationException e) {logger_.log(Level.FINE, "Error initializing NS URI map", e);}
		                if (mappedNsUri != null) {
		                  logger_.log(Level.INFO, "Model " + nsURI + " not found; using mapped NS URI " + mappedNsUri);
		                  pkg = super.getEPackage(mappedNsUri);
		                  if (pkg == null)
							pkg = lookupPackage(mappedNsUri);
		                }
		              }
		              processedNsURIs_.add(nsURI);
		              if (pkg != null)
		                put(nsURI, pkg);
		            }
			        if (pkg == null) {
			            throw new EPackageNotFoundRuntimeException(nsURI);
			        }
		            else
		            	return pkg;
	          } else
	        	  return pkg;
			} else
				return pkg;
        }
		/**
		 * Returns null when no lookup was supplied or when the lookup throws one of its three
		 * checked exceptions; those are logged only at FINE.
		 */
		private EPackage lookupPackage(String nsUri) {
			EPackage pkg = null;
            if (packageLookup_ != null) {
    			try {
    				pkg = packageLookup_.getEPackage(nsUri);
    			} catch (ServiceException e) {
    				logger_ .log(Level.FINE, "Unable to retrieve package: " + nsUri, e);			
    			} catch (InvalidUsageException e) {
    				logger_ .log(Level.FINE, "Unable to retrieve package: " + nsUri, e);
    			} catch (DataAccessException e) {
    				logger_ .log(Level.FINE, "Unable to retrieve package: " + nsUri, e);
    			}                
		    }
			return pkg;
		}
    }
    
    private static class CustomXmiResourceFactory implements Resource.Factory
    {
        public Resource createResource(URI uri)
        {
            return (ECoreUtils.createXMIResource());
        }
    }
    
    /**
     * getFactory ignores both maps and the URI and always returns a new XMI factory. The '*' entry
     * is visible only through the getter.
     */
    private static class CustomXMIResourceFactoryRegistry implements Resource.Factory.Registry
    {
        private Map extensionMap_ = new HashMap();
        
        private Map protocolMap_ = new HashMap();
        
        public CustomXMIResourceFactoryRegistry()
        {
            extensionMap_.put("*", new CustomXmiResourceFactory());
        }

        @SuppressWarnings("unchecked")
        public Map getExtensionToFactoryMap() {
            return extensionMap_;
        }

        @SuppressWarnings("unchecked")
        public Resource.Factory getFactory(URI uri) {
            return (new CustomXmiResourceFactory());
        }

        @SuppressWarnings("unchecked")
        public Map getProtocolToFactoryMap() {
            return protocolMap_;
        }
    }
}
