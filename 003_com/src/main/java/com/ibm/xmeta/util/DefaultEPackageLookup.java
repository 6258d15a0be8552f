/*
 * Looks up packages in the global EMF registry, and when an nsURI has no registered package, falls
 * back once through ModelNsUriMap.BASE_MAPPINGS. isModelRegistered uses the same fallback.
 * getAllRegisteredModels returns either a snapshot taken at construction or a fresh scan of the
 * registry.
 */
package com.ibm.xmeta.util;

import com.ibm.iis.xmeta.util.IEPackageLookup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Default implementation of IEPackageLookup which uses EPackage.Registry.INSTANCE for lookups.
 */

public class DefaultEPackageLookup implements IEPackageLookup
{
  private static final Logger logger_ = Logger.getLogger(DefaultEPackageLookup.class.getName());
  
  public static DefaultEPackageLookup INSTANCE = new DefaultEPackageLookup(false);
  
  private Collection<EPackage> allModels_ = null;
 
  public DefaultEPackageLookup(boolean cacheModels)
  {
    // The snapshot is taken only once, so packages registered later never show up in
    // getAllRegisteredModels for this instance. Single lookups still read the registry live.
    if ( cacheModels )
    {
      // keep list of models for faster lookups
      allModels_ = Collections.unmodifiableCollection(getEPackagesFromMap(EPackage.Registry.INSTANCE));
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.iis.xmeta.util.IEPackageLookup#getRegisteredModel(java.lang.String)
   */
  @Override
  public EPackage getRegisteredModel(String nsURI)
  {
    EPackage pkg = EPackage.Registry.INSTANCE.getEPackage(nsURI);
    if ( pkg == null )
    {
      // check ModelNsUriMap for different model
      String mapped = ModelNsUriMap.BASE_MAPPINGS.get(nsURI);
      if ( mapped != null )
      {
        if ( logger_.isLoggable(Level.FINER) )
        {
          logger_.finer("Model '"+nsURI+"' not found, attempting to use "+mapped);
        }
        // Only one mapping step is followed; the mapped URI is not mapped again.
        pkg = EPackage.Registry.INSTANCE.getEPackage(mapped);        
      }
    }
    return pkg;
  }

  /* (non-Javadoc)
   * @see com.ibm.iis.xmeta.util.IEPackageLookup#getAllRegisteredModels()
   */
  @Override
  public Collection<EPackage> getAllRegisteredModels()
  {
    if ( allModels_ != null )
    {
      return allModels_;
    }
    else
    {
      return getEPackagesFromMap(EPackage.Registry.INSTANCE);
    }
  }
  
  /* (non-Javadoc)
   * @see com.ibm.iis.xmeta.util.IEPackageLookup#isModelRegistered(java.lang.String)
   */
  @Override
  public boolean isModelRegistered(String nsURI)
  {
    return (getRegisteredModel(nsURI) != null);
  }
  
  public static Collection<EPackage> getEPackagesFromMap(Map<?,?> map)
  {
    Collection<EPackage> result = new ArrayList<EPackage>();
    for (Object obj : map.values())
    {
      // Registry values can also be EPackage.Descriptor entries for packages that are not yet
      // loaded; these are skipped rather than loaded.
      if ( obj instanceof EPackage )
      {
        result.add((EPackage) obj);
      }
    }
    return result;
  }
}
