package com.ibm.xmeta.util.serialization;

import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.IEObjectLookup;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.deser.EObjectByOrderLookup;
import com.ibm.xmeta.util.serialization.impl.deser.EObjectByRidLookupWrapper;
import com.ibm.xmeta.util.serialization.impl.deser.IDeserializeEObjectLookup;
import com.ibm.xmeta.util.serialization.impl.deser.MergingEObjectAttributesFactory;
import com.ibm.xmeta.util.serialization.impl.deser.MergingEObjectFactory;
import com.ibm.xmeta.util.serialization.impl.ser.ConversionStrategySelectedAttributes;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraversalType;
import com.ibm.xmeta.util.serialization.impl.ser.ReferenceTraverser;
import com.ibm.xmeta.util.serialization.impl.ser.SerializationContext;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalAllReachable;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalContainmentWithProxies;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalRootOnly;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalRootOnlyWithProxies;
import com.ibm.xmeta.util.serialization.impl.ser.TraversalSelectiveReferences;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.Collection;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EObject;

/**
 * General utilities for working with serialization.
 */
public class SerializationUtils {

  private static final Logger logger_ = Logger.getLogger(SerializationUtils.class.getName());
  
  /**
   * Static helpers only; the class is never instantiated.
   */
  private SerializationUtils() { }

  /**
   * Returns null only when both strings are null; otherwise a single null side yields the other
   * string unchanged.
   */
  public static String concatenateStrings(String s1, String s2) {
    // Avoid "null" text in the result when either string is null
    if (s1 == null) {
      return (s2 == null) ? null : s2;
    } else {
      return (s2 == null) ? s1 : s1 + s2;
    }
  }

  /**
   * Gets a {@link IReferenceTraversalStrategy} that traverses all reachable objects recursively.
   * @return shared instance
   */
  public static IReferenceTraversalStrategy getAllReachableReferenceTraversal() {
    return TraversalAllReachable.INSTANCE;
  }
  
  /**
   * Gets a {@link IReferenceTraversalStrategy} that traverses containment references recursively,
   * including target objects that are included only as proxies.
   * @return shared instance
   */
  public static IReferenceTraversalStrategy getContainmentWithProxiesReferenceTraversal() {
    return TraversalContainmentWithProxies.INSTANCE;
  }

  /**
   * Gets a {@link IReferenceTraversalStrategy} that traverses the root object(s),
   * including referenced objects only as proxies.
   * @return shared instance
   */
  public static IReferenceTraversalStrategy getRootOnlyWithProxiesReferenceTraversal() {
    return TraversalRootOnlyWithProxies.INSTANCE;
  }

  /**
   * Gets a {@link IReferenceTraversalStrategy} that traverses only the root object(s), ignoring
   * references to any other objects.
   * @return shared instance
   */
  public static IReferenceTraversalStrategy getRootOnlyReferenceTraversal() {
    return TraversalRootOnly.INSTANCE;
  }
  
  /**
   * Recursively traverse only the named references.
   * @param refNames names of references to traverse
   * @return new instance
   */
  public static IReferenceTraversalStrategy getSelectiveReferenceTraversal(String[] refNames) {
    // A new instance is built on each call because it carries the given reference names, unlike
    // the shared traversal instances above.
    IReferenceTraversalStrategy trav = new TraversalSelectiveReferences(refNames);
    return trav;
  }
  
  /** 
   * Gets an {@link IFeatureConversionStrategy} that serializes only certain
   * attribute and reference values.
   * @param attrNames names of the attributes to convert
   * @param convertReferences whether reference values are converted
   * @return conversion strategy
   */
  public static IFeatureConversionStrategy getSelectedAttributesConversion(Collection<String> attrNames, boolean convertReferences) {
    IFeatureConversionStrategy ac = new ConversionStrategySelectedAttributes(convertReferences, attrNames);
    return ac;
  }
  
  /** 
   * Gets a {@link IDeserializationEObjectHelper} that will respond to instance requests by
   * re-using objects by ID or, if not found, creating new objects.  
   * @param objLookup object used to re-use objects by ID
   * @param mergeReferences if true, attribute and reference values are set;
   *   if false, only attributes are set and references are ignored 
   * @return instantiator
   */
  public static IDeserializationEObjectHelper getMergingEObjectInstantiator(IDeserializeEObjectLookup objLookup, boolean mergeWithExisting,
      boolean mergeSysAttributes, IProxyResolver proxyResolver, boolean mergeReferences) {
    // The flag only chooses the factory class; both factories receive the same lookup, merge flags
    // and proxy resolver.
    if (mergeReferences) {
      IDeserializationEObjectHelper inst = new MergingEObjectFactory(objLookup, mergeWithExisting, mergeSysAttributes, proxyResolver);
      return inst;
    } else {
      IDeserializationEObjectHelper inst = new MergingEObjectAttributesFactory(objLookup, mergeWithExisting, mergeSysAttributes, proxyResolver);
      return inst;
    }
  }
  
  /** 
   * Gets a {@link IDeserializationEObjectHelper} that will respond to instance requests by
   * re-using objects by ID or, if not found, creating new objects.  Attribute and reference values are set.
   * This is a convenience method for the generalized method.  
   * @param objLookup object lookup.  The ID is assumed to contain an object number (e.g. RID)
   * @return instantiator
   */
  public static IDeserializationEObjectHelper getMergingEObjectInstantiator(IEObjectLookup objLookup, boolean mergeWithExisting,
      boolean mergeSysAttributes, IProxyResolver proxyResolver) {
    // Wraps the plain lookup so IDs are matched as RIDs before delegating to the general overload,
    // with reference merging on.
    IDeserializeEObjectLookup lookup = new EObjectByRidLookupWrapper(objLookup);
    return getMergingEObjectInstantiator(lookup, mergeWithExisting, mergeSysAttributes, 
        proxyResolver, true);
  }
  
  /**
   * Gets a {@link IDeserializeEObjectLookup} from objects that have valid RIDs/IDs.  This assumes that
   * all the target objects have a valid ID.
   * @param eobjects objects to register in the lookup
   * @return lookup by RID
   */
  public static IDeserializeEObjectLookup getLookupByRidForEObjects(Collection<EObject> eobjects) {
    // The try surrounds the whole loop, so the first ID failure ends registration: objects after
    // it are not added, and the partial lookup is still returned after logging. An object whose
    // key equals an earlier one replaces it.
    SimpleEObjectLookup lookup = new SimpleEObjectLookup();
    Iterator<EObject> it = eobjects.iterator();
    // Declared outside the loop so the catch blocks can name the object that failed.
    EObject eobj = null;
    try {
      while (it.hasNext()) {
        eobj = it.next();
        lookup.add(eobj.eClass().getEPackage().getNsURI(), EObjectUtils.getEObjectId(eobj), eobj);
      }
    } catch (IdAttributeNotFoundException e) {
      logger_.log(Level.SEVERE, "No ID attribute found on " + eobj, e);
    } catch (InvalidValueException e) {
      logger_.log(Level.SEVERE, "Invalid RID found on " + eobj, e);
    }
    return new EObjectByRidLookupWrapper(lookup);
  }
  public static IDeserializeEObjectLookup getLookupByOrderForEObjects(OrderedObjectList eobjects) {
    return new EObjectByOrderLookup(eobjects);
  }

  public static OrderedObjectList getOrderedObjectList(Collection<EObject> eobjects, IReferenceTraversalStrategy strategy)
      throws SerializationException {
    
    final SerializationContext<EObject> context = new SerializationContext<EObject>(true);

    // A null collection is treated as empty, and an empty list is returned without any traversal.
    final int numRootObjs = (eobjects == null) ? 0 : eobjects.size();
    final OrderedObjectList list = new OrderedObjectList(context, numRootObjs);
    if (numRootObjs == 0) { return list; }
    
    // Full objects and proxies go into separate lists of the result; any other traversal type is
    // only logged and dropped.
    ReferenceTraverser.IObjectAction action = new ReferenceTraverser.IObjectAction() {
      @Override
      public void processObject(EObject eobj, ReferenceTraversalType type) throws SerializationException {
        if (ReferenceTraversalType.FULL_OBJECT.equals(type)) {
          list.addEObject(eobj);
        } else if (ReferenceTraversalType.PROXY_OBJECT.equals(type)) {
          list.addProxy(eobj);
        } else {
          // The guard skips building the message when FINE logging is off.
          if (logger_.isLoggable(Level.FINE)) {
            logger_.fine("Ignoring " + eobj + " with traversal type " + type);
          }
        }
      }
    };

    ReferenceTraverser traverser = new ReferenceTraverser();
    traverser.traverseReferences(eobjects, strategy, action, context);
    return list;
  }

  /**
   * Opens the file named <code>xs_{time}.xser</code> or <code>xd_{time}.xser</code>, according
   * to the serialization value, for writing and writes the object to the file.
   * @param ser serialization to write
   * @param dirPath directory in which the file is created
   * @param serializing true for a serialization file, false for a deserialization file
   * @throws IOException 
   */
  public static void writeToFile(EObjectSerialization ser, String dirPath, boolean serializing) throws IOException {
    File dir = new File(dirPath);
    if (! dir.isDirectory()) {
      throw new FileNotFoundException("Directory not found: " + dir.getAbsolutePath());
    }
    // Millisecond timestamp, e.g. xs_1700000000000.xser. Two writes of the same kind into the same
    // directory within one millisecond get the same name, and the second overwrites the first.
    String filename = (serializing ? "xs_" : "xd_") + System.currentTimeMillis() + ".xser";
    File file = new File(dir, filename);
    if (logger_.isLoggable(Level.FINE)) {
      logger_.fine("Writing serialization to " + file);
    }
    FileOutputStream fos = new FileOutputStream(file);
    ObjectOutputStream oos = new ObjectOutputStream(new BufferedOutputStream(fos));
    try {
      oos.writeObject(ser);
      // Closing inside the try lets flush and close failures reach the caller. The close in
      // finally covers a failed writeObject, and its failures are only logged so they do not
      // replace the original exception.
      oos.close();
    } finally {
      if (oos != null) {
        try {
          oos.close();
        } catch (IOException e) {
          // just log later exceptions
          logger_.log(Level.SEVERE, "Exception closing file stream " + file, e);
        }
      }
    }
  }

  /**
   * Codes 1, 2 and 3 must match getForUpdateOption. A null option is encoded as 1, and any other
   * ForUpdate value throws.
   */
  public static byte getForUpdateOptionCode(ForUpdate option) throws SerializationException {
    if (option == null) return SerializerUtil.FOR_UPDATE_OPTION_NULL;
    if (option == ForUpdate.NONE) return SerializerUtil.FOR_UPDATE_OPTION_NONE;
    if (option == ForUpdate.ALL) return SerializerUtil.FOR_UPDATE_OPTION_ALL;
    String msg = "Unrecognized for update option: " + option;
    logger_.severe(msg + " of " + option.getClass() + "; expected type " + ForUpdate.class);
    throw new InvalidValueException(msg);
  }
  /**
   * Inverse of getForUpdateOptionCode; FOR_UPDATE_OPTION_NULL decodes to null, not to NONE.
   */
  public static ForUpdate getForUpdateOption(byte optionCode) throws SerializationException {
    switch (optionCode) {
      case SerializerUtil.FOR_UPDATE_OPTION_NULL: return null;
      case SerializerUtil.FOR_UPDATE_OPTION_NONE: return ForUpdate.NONE;
      case SerializerUtil.FOR_UPDATE_OPTION_ALL: return ForUpdate.ALL;
      default: throw new InvalidValueException("Unrecognized for update option: " + optionCode);
    }
  }
  
  /**
   * Prints one line in the format built by getHeapMemoryStats.
   */
  public static void printHeapMemoryStats(PrintStream ps) {
    ps.println(getHeapMemoryStats());
  }

  /**
   * Creates a memory stats string for logging purposes
   * @return string showing memory statistics: free and used in bytes, total and max in kilobytes
   */
  public static String getHeapMemoryStats() {
    // Free and used stay in bytes; total and max are divided by 1000, not 1024. For example, a
    // total of 2,048,000 bytes prints as 2048K. maxMemory returns Long.MAX_VALUE when the heap has
    // no limit.
    Runtime rt = Runtime.getRuntime();
    long freeMem = rt.freeMemory();
    long totalMem = rt.totalMemory();
    long maxMem = rt.maxMemory();
    StringBuilder sb = new StringBuilder("Heap free=").append(freeMem);
    sb.append(" used=").append(totalMem-freeMem);
    sb.append(" (T/M ").append(totalMem/1000).append("K/").append(maxMem/1000).append("K)");
    return sb.toString();
  }
}
