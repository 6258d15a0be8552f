/*
 * Keeps serialized XMI per EPackage in two static maps for the life of the process: dynamic
 * packages are keyed by instance, generated ones by nsURI. cacheXmi stores only the first value
 * per key and reports whether the given bytes are the ones kept. getXmi reads the map picked by
 * the same EObjectUtils.isDynamic test, so both methods resolve a package to the same key. Each
 * map is guarded by synchronizing on the map itself.
 */
package com.ibm.xmeta.util;

import com.ibm.xmeta.emf.util.EObjectUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EPackage;

/**
 * Provides in process memory cache for static/dynamic xmi.
 * 
 * The first XMI cached for a package is kept; later XMI for the same package is ignored.
 * There is no cache eviction.
 */

public class EPackageXmiCache
{
  private static final Logger logger_ = Logger.getLogger(EPackageXmiCache.class.getName());
  
  // dynamic packages are keyed by the EPackage instance,
  // generated packages are keyed by nsUri
  
  private static final Map<EPackage,byte[]> dynamicXmi_ = new HashMap<EPackage,byte[]>(2);
  private static final Map<String,byte[]> generatedXmi_ = new HashMap<String,byte[]>();

  /**
   * Returns true when xmi was stored or when that same array was already cached. Returns false
   * when a different array holds the slot, even if its bytes are equal.
   */
  public static boolean cacheXmi(EPackage epkg, byte[] xmi)
  {
    if ( logger_.isLoggable(Level.FINER) )
    {
      logger_.finer("cacheXmi "+epkg+" = "+Arrays.toString(xmi));
    }
    byte[] prev;
    if ( EObjectUtils.isDynamic(epkg) )
    {
      synchronized (dynamicXmi_)
      {
        prev = dynamicXmi_.get(epkg);
        if ( prev == null )
        {
          dynamicXmi_.put(epkg, xmi);
        }
      }
    }
    else
    {
      synchronized (generatedXmi_)
      {
        prev = generatedXmi_.get(epkg.getNsURI());
        if ( prev == null )
        {
          generatedXmi_.put(epkg.getNsURI(), xmi);
        }
      }
    }
    // The byte comparison runs only for logging and never changes the result.
    if ( prev != null && prev != xmi )
    {
      if ( logger_.isLoggable(Level.FINE) )
      {
        boolean sameXmi = xmi.length == prev.length;
        if ( sameXmi )
        {
          for ( int i=xmi.length-1; i>=0; i-- )
          {
            if ( xmi[i] != prev[i] )
            {
              sameXmi = false;
              break;
            }
          }
        }
        if ( sameXmi )
        {
          logger_.finer("cacheXmi "+epkg+" ignore dup xmi");          
        }
        else
        {
          logger_.fine("cacheXmi "+epkg+" ignore new ("+xmi.length+"), prev ("+prev.length+")");
          // At FINEST, both versions are written to the working directory under one shared
          // timestamp, as Pkg_X_<ts>_cachePrev.xmi and Pkg_X_<ts>_cacheSkip.xmi.
          if ( logger_.isLoggable(Level.FINEST) )
          {
            String timestamp = DebugUtil.getTimestamp();
            String file1 = "Pkg_"+epkg.getName() + "_" + timestamp + "_cachePrev.xmi";
            writeXmiToDebugFile(file1, prev);
            String file2 = "Pkg_"+epkg.getName() + "_" + timestamp + "_cacheSkip.xmi";
            writeXmiToDebugFile(file2, xmi);              
          }
        }
      }
      return false;
    }
    return true;
  }
  
  /**
   * Returns null when nothing has been cached under the package's key.
   */
  public static byte[] getXmi(EPackage epkg)
  {
    byte[] xmi;
    if ( EObjectUtils.isDynamic(epkg) )
    {
      synchronized (dynamicXmi_)
      {
        xmi = dynamicXmi_.get(epkg);        
      }
    }
    else
    {
      synchronized (generatedXmi_)
      {
        xmi = generatedXmi_.get(epkg.getNsURI());
      }
    }
    if ( logger_.isLoggable(Level.FINER) )
    {
      logger_.finer("getXmi "+epkg+" = "+Arrays.toString(xmi));
    }
    return xmi;
  }
  
  /**
   * Write failures are logged rather than thrown, and the stream is closed in finally even after a
   * failed write.
   */
  public static void writeXmiToDebugFile(String filename, byte[] xmi)
  {
    logger_.info("Writing debug XMI to "+filename+"...");
    
    FileOutputStream fos = null;
    try
    {
      fos = new FileOutputStream(filename);
      fos.write(xmi);
    }
    catch ( Exception e )
    {
      logger_.log(Level.WARNING, "Error writing debug file "+filename, e);
    }
    finally
    {
      if ( fos != null )
      {
        try
        {
          fos.close();
        }
        catch ( IOException e )
        {
          logger_.log(Level.WARNING, "Error closing file stream for "+filename, e);
        }
      }
    }
  }
}
