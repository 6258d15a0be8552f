package com.ibm.xmeta.util.serialization;

import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.runtime.ObjectIsImmutableException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategyOptions;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client2.RepositoryClientConfiguration;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.ibm.xmeta.emf.util.AnnotationUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.emf.util.EObjectUtils;
import com.ibm.xmeta.util.DefaultEPackageLookup;
import com.ibm.xmeta.util.serialization.EObjectSerialization.InputWrapper;
import com.ibm.xmeta.util.serialization.exception.InternalDeserializationException;
import com.ibm.xmeta.util.serialization.exception.InternalSerializationException;
import com.ibm.xmeta.util.serialization.exception.InvalidFormatException;
import com.ibm.xmeta.util.serialization.exception.InvalidIndexException;
import com.ibm.xmeta.util.serialization.exception.InvalidValueException;
import com.ibm.xmeta.util.serialization.exception.InvalidVersionException;
import com.ibm.xmeta.util.serialization.exception.ObjectCreationException;
import com.ibm.xmeta.util.serialization.exception.SerializationException;
import com.ibm.xmeta.util.serialization.impl.SerializerUtil;
import com.ibm.xmeta.util.serialization.impl.deser.DatePool;
import com.ibm.xmeta.util.serialization.impl.deser.DefaultEObjectFactory;
import com.ibm.xmeta.util.serialization.impl.deser.DeserializationContext;
import com.ibm.xmeta.util.serialization.impl.deser.EObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.JVObjectPool;
import com.ibm.xmeta.util.serialization.impl.deser.ModelPool;
import com.ibm.xmeta.util.serialization.impl.deser.StringPool;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * Utility class for deserializing EObjects (EMF objects).
 */
public final class EObjectDeserializer {
  private static final Logger logger_ = Logger.getLogger(EObjectDeserializer.class.getName());
  private static final Set<String> SYS_ATTRIBUTES = BaseAttributes.XMETA_REPOSITORY_OBJECT_ATTRIBUTE_NAMES;
  
  private EObjectDeserializer() {}
  
  /**
   * Convert data to EObjects.
   * @param ser serialization source object
   * @param modelLookup optional EPackage lookup routine, default {@link DefaultEPackageLookup}
   * @param objInstantiator optional EObject creation helper, default {@link DefaultEObjectFactory}
   * @return deserialized EObjects
   * @throws SerializationException serialization error
   */
  public static List<EObject> convert(EObjectSerialization ser, IEPackageFetcher modelLookup, IDeserializationEObjectHelper objInstantiator) throws SerializationException {
    if (modelLookup == null)
      modelLookup = DefaultEPackageLookup.INSTANCE;
    
    if (objInstantiator == null)
      objInstantiator = new DefaultEObjectFactory(null, true);
    
    if (RepositoryClientConfiguration.getInstance().getDeserializationDumpDirectory() != null) {
      try {
        SerializationUtils.writeToFile(ser, RepositoryClientConfiguration.getInstance().getDeserializationDumpDirectory(), false);
      } 
      catch (IOException e) {
        logger_.log(Level.WARNING, "Error writing serialization object to " + RepositoryClientConfiguration.getInstance().getDeserializationDumpDirectory(), e);
      }
    }
      
    InputWrapper[] blocks = ser.getContents();
    ser.dispose();  // Dispose this object's reference to the arrays - we'll dispose of them as they pass through
    try {
      List<EObject> converted = convert(blocks, modelLookup, objInstantiator);
      return converted;
    }
    catch (ObjectIsImmutableException e) {
      throw e;
    }
    catch (RuntimeException e) {
      final String msg = "Incomplete serialization: " + e.getMessage();
      logger_.log(Level.SEVERE, msg, e);
      throw new InternalSerializationException(msg);
    } 
  }
  
  private static List<EObject> convert(InputWrapper[] blocks, IEPackageFetcher modelLookup, IDeserializationEObjectHelper objInstantiator) throws SerializationException {
    if (blocks == null)
      return null;
    
    if (blocks.length == 0)
      return Collections.emptyList();
    
    int startBytes = blocks[0].readInt();
    if (startBytes != SerializerUtil.CHECK_BYTES) 
      throw new InvalidFormatException(Integer.toHexString(SerializerUtil.CHECK_BYTES), Integer.toHexString(startBytes), "0.0");
    
    int numSections = blocks[0].readInt();
    if (numSections != SerializerUtil.DEFAULT_NUM_SECTIONS) 
      throw new InvalidFormatException(Integer.toHexString(SerializerUtil.DEFAULT_NUM_SECTIONS), Integer.toHexString(numSections), "0.4");
    
    if (numSections + 2 != blocks.length) 
      throw new InternalDeserializationException("Unexpected number of data blocks " + blocks.length);

    /* Serialization format:
    *    Block 0:
    *      4 bytes: MAGIC_START (0x1014)
    *      4 bytes: number of sections (9)
    *    Block 1:
    *      section type: HEADER (0xFF)
    *      4 bytes: integer version format number (1)
    *      4 bytes: integer version implementation number (1)
    *      16 bytes reserved
    *    Block 2:
    *      section type: STRINGS_ASCII (0xFE)
    *      4 bytes: integer number of entries in block
    *      for each entry:
    *         4 bytes: integer (N) number of bytes in entry
    *         N bytes: ASCII string
    *    Block 3:
    *      section type: STRINGS_STANDARD (0xFD)
    *      4 bytes: integer number of entries in block
    *      for each entry:
    *         4 bytes: integer number of bytes in entry
    *         the string bytes
    *    Block 4:
    *      section type: DATES (0xFC)
    *      4 bytes: integer number of entries in block
    *      for each entry:
    *         8 bytes: long value of Date in milliseconds
    *    Block 5:
    *      section type: VALUE_OBJECTS (0xFB)
    *      Java-serialized Object[] of value objects
    *    Block 6:
    *      section type: MODELS (0xFA)
    *      4 bytes: integer number of entries in block
    *      for each entry:
    *         4 bytes: integer index of namespace URI in strings ASCII
    *         4 bytes: integer index of namespace version major in strings ASCII
    *         4 bytes: integer index of namespace version minor in strings ASCII
    *         4 bytes: unused
    *    Block 7:
    *      section type: EOBJECTS (0xF9)
    *      4 bytes: integer number of entries in block
    *      for each entry:
    *         1 byte: type of object
    *         1 byte: unused
    *         4 bytes: integer index of package in models list
    *         4 bytes: integer index of class name in strings ASCII
    *         2 bytes: unused
    *         4 bytes: integer index of proxy URI in strings standard
    *         8 bytes: two integer indexes of the RID parts in strings standard
    *         4 bytes: proxy strategy ordinal
    *         4 bytes: integer index of strategy options in value objects
    *         1 byte: forUpdate option
    *         4 bytes: reserved
    *         unless the object is a proxy (OBJ_TYPE_XMETA_PROXY):
    *           4 bytes: integer number of attributes
    *           for each attribute:
    *             4 bytes: integer index of attribute name in strings ASCII
    *             the value, or for multi-valued the number of values and then the values
    *    Block 8:
    *      section type: REFERENCES (0xF8)
    *      4 bytes: integer number of referencing objects in block
    *      for each referencing object:
    *        4 bytes: index of source object
    *        4 bytes: number of references for this object
    *        for each reference:
    *          4 bytes: integer index of reference name in strings ASCII, or -2 for the container,
    *                   followed by the containing reference name index and the container object index
    *          for multi-valued: 4 bytes number of targets, then 4 bytes index of each target object
    *          for single-valued: 4 bytes index of target object (-1 if none)
    *    Block 9:
    *      section type: TRAILER (0xF7)
    *      4 bytes: integer number of top-level objects in block
    *      for each object in block
    *        1 byte: type of object
    *        4 bytes: index of object
    *      8 bytes: reserved
    *    Block 10:
    *      8 bytes: reserved
    *      4 bytes: MAGIC_STOP: 0x1014
    */
  
    if (blocks.length != 11) 
      throw new InternalDeserializationException("Unexpected number of data blocks " + blocks.length + "; required " + (11));
    
    blocks[0].close();
    blocks[0] = null;
    
    verifySectionBlock(blocks[1], SerializerUtil.SEC_TYPE_HEADER);
    verifyHeaderSection(blocks[1]);
    blocks[1].close();
    blocks[1] = null;
    
    verifySectionBlock(blocks[2], SerializerUtil.SEC_TYPE_STRINGS_ASCII);
    StringPool stringsAscii = convertStringsAscii(blocks[2]);
    blocks[2].close();
    blocks[2] = null;
    
    verifySectionBlock(blocks[3], SerializerUtil.SEC_TYPE_STRINGS_STANDARD); 
    StringPool stringsStandard = convertStringsStandard(blocks[3]);
    blocks[3].close();
    blocks[3] = null;
    
    verifySectionBlock(blocks[4], SerializerUtil.SEC_TYPE_DATES);
    DatePool dates = convertDates(blocks[4]);
    blocks[4].close();
    blocks[4] = null;
    
    verifySectionBlock(blocks[5], SerializerUtil.SEC_TYPE_JVOBJECTS);
    JVObjectPool jvobjects = convertJVObjects(blocks[5]);
    blocks[5] = null;
    
    verifySectionBlock(blocks[6], SerializerUtil.SEC_TYPE_MODELS);
    ModelPool models = convertModels(blocks[6], stringsAscii, modelLookup);
    blocks[6].close();
    blocks[6] = null;
    
    verifySectionBlock(blocks[7], SerializerUtil.SEC_TYPE_EOBJECTS);
    DeserializationContext context = new DeserializationContext();   // Gather details, in order of construction
    EObjectPool eobjects = convertEObjects(blocks[7], stringsAscii, stringsStandard, dates, jvobjects, 
                                           models, context, objInstantiator);
    
    // release references to these so we can GC
    stringsStandard = null;
    dates = null; 
    models = null;
    blocks[7].close();
    blocks[7] = null;
    
    verifySectionBlock(blocks[8], SerializerUtil.SEC_TYPE_REFERENCES);
    convertReferences(blocks[8], eobjects, stringsAscii, context, objInstantiator);
    // no need to write back to 'eobjects' because only the object themselves were updated
    
    stringsAscii = null;
    blocks[8].close();
    blocks[8] = null;
    
    verifySectionBlock(blocks[9], SerializerUtil.SEC_TYPE_TRAILER);
    List<EObject> converted = convertTrailer(blocks[9], eobjects);
    eobjects = null;
    jvobjects = null;
    blocks[9].close();
    blocks[9] = null;
    
    blocks[10].readInt();   // skip
    blocks[10].readInt();   // skip
    int endBytes = blocks[10].readInt();
    if (endBytes != SerializerUtil.CHECK_BYTES) 
      throw new InvalidFormatException(Integer.toHexString(SerializerUtil.CHECK_BYTES), Integer.toHexString(endBytes), "10." + (blocks[10].getCurrentPosition()-4));
    blocks[10].close();
    blocks[10] = null;
    
    // Restore the eStore states saved during deserialization
    context.restoreSavedEStoreStates();

    return converted;
  }
  
  private static void verifySectionBlock(InputWrapper iw, byte sectionType) throws SerializationException {
    byte type = iw.getSectionType();
    if (type != sectionType) throw new InvalidFormatException(Integer.toHexString(sectionType), Integer.toHexString(type), iw.getBlockNumber() + "." + iw.getCurrentPosition());
  }
  
  private static void verifyHeaderSection(InputWrapper header) throws SerializationException {
    int formatVersion = header.readInt();
    if (formatVersion != SerializerUtil.SERIALIZATION_FORMAT_VERSION)
      throw new InvalidFormatException(Integer.toHexString(SerializerUtil.SERIALIZATION_FORMAT_VERSION), Integer.toHexString(formatVersion), header.getBlockNumber() + "." + header.getCurrentPosition());
    
    int implVersion = header.readInt();
    if (implVersion != SerializerUtil.SERIALIZATION_IMPL_VERSION)
      throw new InvalidFormatException(Integer.toHexString(SerializerUtil.SERIALIZATION_IMPL_VERSION), Integer.toHexString(implVersion), header.getBlockNumber() + "." + header.getCurrentPosition());
    
    // reserved
    { header.readInt();
      header.readInt();
      header.readInt();
      header.readInt();
    }
  }
  
  private static StringPool convertStringsAscii(InputWrapper section) throws SerializationException {
    if (!section.hasContent())
      return StringPool.EMPTY;
    
    final int numStrings = section.readInt();
    final String[] strs = new String[numStrings];
    
    for (int i = 0; i < numStrings; i++) {
      final int numBytes = section.readInt();
      strs[i] = section.readStringAscii(numBytes);
    }
    
    final StringPool sp = new StringPool(strs);
    return sp;
  }
  
  private static StringPool convertStringsStandard(InputWrapper section) throws SerializationException {
    if (!section.hasContent())
      return StringPool.EMPTY;
    
    final int numStrings = section.readInt();
    final String[] strs = new String[numStrings];
    
    for (int i = 0; i < numStrings; i++) {
      final int numBytes = section.readInt();
      strs[i] = section.readStringStandard(numBytes);
    }
    
    final StringPool sp = new StringPool(strs);
    return sp;
  }
  
  private static DatePool convertDates(InputWrapper section) throws SerializationException {
    if (!section.hasContent())
      return null;
    
    final int numDates = section.readInt();
    final long[] dateMs = new long[numDates];
    
    for (int i = 0; i < numDates; i++) {
      long timeMs = section.readLong();
      dateMs[i] = timeMs;
    }
    
    final DatePool dp = new DatePool(dateMs);
    return dp;
  }
  
  private static JVObjectPool convertJVObjects(InputWrapper section) throws SerializationException {
    final Object[] objArr;
    final InputStream inputStream = section.getInputStream();
    if (inputStream == null) {
      objArr = new Object[0];
    }
    else {
      try {
        final ObjectInputStream ois = new ObjectInputStream(inputStream);
        Object obj = ois.readObject();
        ois.close();
        objArr = (Object[])obj;
      }
      catch (IOException e) {
        throw new ObjectCreationException("Error parsing serialization input", e);
      }
      catch (ClassNotFoundException e) {
        throw new ObjectCreationException("Error loading Java class", e);
      }
      catch (ClassCastException e) {
        throw new ObjectCreationException("Unexpected object in deserialized value objects block", e);
      }
    }
    
    final JVObjectPool op = new JVObjectPool(objArr);
    return op;
  }
  
  private static ModelPool convertModels(InputWrapper section, StringPool strings, IEPackageFetcher modelLookup) throws SerializationException {
    if (!section.hasContent())
      return null;
    
    final int numModels = section.readInt();
    final EPackage[] result = new EPackage[numModels];
    
    for (int i = 0; i < numModels; i++) {
      final int idxNsUri = section.readInt();
      final int idxPkgVerMajor = section.readInt();
      final int idxPkgVerMinor = section.readInt();
      section.readInt();   // unused
      
      final String nsUri = strings.getString(idxNsUri);
      final String pkgVerMajor = strings.getString(idxPkgVerMajor);
      final String pkgVerMinor = strings.getString(idxPkgVerMinor);
     
      EPackage pkg = null;
      try {
        pkg = modelLookup.getRegisteredModel(nsUri);
      } 
      catch (ServiceException e) {
        logger_.log(Level.SEVERE, "Error looking up package " + nsUri, e);
      } 
      catch (InvalidUsageException e) {
        logger_.log(Level.SEVERE, "Error looking up package " + nsUri, e); 
      } 
      catch (DataAccessException e) {
        logger_.log(Level.SEVERE, "Error looking up package " + nsUri, e);
      } 
     
      if (pkg == null) {
        throw new InvalidIndexException("No package found for (" + idxNsUri + ") " + nsUri, section.getBlockNumber() + "." + section.getCurrentPosition());
      }
     
      String pkgVerMajor2 = AnnotationUtils.getPackageMajorVersion(pkg);
      
      if (pkgVerMajor != null && !pkgVerMajor.equals(pkgVerMajor2)) {
        throw new InvalidVersionException("model " + pkg.getNsURI(), pkgVerMajor2, pkgVerMajor);
      }
      
      if (pkgVerMinor != null) {
        String pkgVerMinor2 = AnnotationUtils.getPackageMinorVersion(pkg);
        if (!pkgVerMinor.equals(pkgVerMinor2)) {
          if (logger_.isLoggable(Level.FINE))
            logger_.fine("Minor version " + pkgVerMajor + "." + pkgVerMinor + " for " + pkg.getNsURI() + " mismatch: " + pkgVerMajor2 + "." + pkgVerMinor2);
        }
      }
      
      result[i] = pkg;
    }
    
    final ModelPool mp = new ModelPool(result);
    return mp;
  }
  
  private static EObjectPool convertEObjects(InputWrapper section, 
                                                   StringPool stringsAscii, StringPool stringsStandard,
                                                   DatePool dates, JVObjectPool valueObjects, 
                                                   ModelPool models, DeserializationContext context, 
                                                   IDeserializationEObjectHelper objInstantiator) throws SerializationException {
    if (!section.hasContent())
      return EObjectPool.EMPTY_POOL;
    
    final int numObjs = section.readInt();
    final EObject[] objs = new EObject[numObjs];
    final byte[] objTypes = new byte[numObjs];
    
    for (int i = 0; i < numObjs; i++) {
      byte objType = section.readByte();
      EObject eobj = convertEObject(section, stringsAscii, stringsStandard, dates,
                                                valueObjects, models, context, objInstantiator, i, objType);
      objs[i] = eobj;
      objTypes[i] = objType;
    }
    
    final EObjectPool ep = new EObjectPool(objs, objTypes);
    return ep;
  }
  
  private static ProxyStrategy getProxyStrategyByOrdinal(int ord) throws SerializationException {
    if (ord < 0)
      return null;
    ProxyStrategy[] values = ProxyStrategy.values();
    if (ord < 0 || ord >= values.length)
      throw new InvalidValueException("Invalid proxy strategy value " + ord);
    ProxyStrategy proxyStrat = values[ord];
    return proxyStrat;
  }
  
  private static EObject convertEObject(InputWrapper section, StringPool stringsAscii, StringPool stringsStandard, 
                                        DatePool dates, JVObjectPool valueObjects, ModelPool models, 
                                        DeserializationContext context, IDeserializationEObjectHelper objInstantiator,
                                        int objNumber, byte objType) throws SerializationException {
    {
      section.readByte();   // unused
      int idxModel = section.readInt();
      int idxClassName = section.readInt();
      section.readByte();   // unused
      section.readByte();   // unused
      EPackage model = models.getModel(idxModel);
      String className = stringsAscii.getString(idxClassName);
      EClass eclass = (EClass)model.getEClassifier(className);
      if (eclass == null) throw new InvalidValueException("Unrecognized class name " + className + " for " + model.getNsURI());
      
      int idxProxyUri = section.readInt();
      int idxRid1 = section.readInt();
      int idxRid2 = section.readInt();
      String proxyUri = stringsStandard.getString(idxProxyUri);
      String rid = SerializationUtils.concatenateStrings(stringsStandard.getString(idxRid1), stringsStandard.getString(idxRid2));
      
      int idxProxyStrat = section.readInt();
      int idxProxyOptions = section.readInt();
      byte idxForUpdate = section.readByte();
      section.readInt();   // reserved
      
      ProxyStrategy proxyStrat = getProxyStrategyByOrdinal(idxProxyStrat);
      ProxyStrategyOptions proxyOpts = valueObjects.getProxyStrategyOptions(idxProxyOptions);
      ForUpdate forUpd = SerializationUtils.getForUpdateOption(idxForUpdate);
      
      EObject eobj = objInstantiator.getEObject(objType, objNumber, model, eclass, proxyUri, rid, proxyStrat, proxyOpts, forUpd, context);
      
      // If it's a proxy object, set its eStore state to match the serialized representation
      
      boolean isInflating = false; 
      if (EObjectUtils.isProxy(eobj)) {
    	XMetaEStoreEObjectImpl estoreObj = (XMetaEStoreEObjectImpl)eobj;  
    	if (objType == SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
          context.saveProxyEStoreState(eobj);
    	}
        else {
      	  ((XMetaEStoreImpl)estoreObj.eStore()).setState(XMetaEStoreState.INFLATING);
          context.saveEStoreState(eobj, XMetaEStoreState.INFLATED);
          context.saveEObjectAsInflating(eobj);   // Really a signal to deserializer so it won't ignore attribute values
          isInflating = true;
        }
        if (rid != null) {
          // Assign the RID directly rather than as an attribute value
          EAttribute attr = BaseAttributes.getRidAttribute();
          DefaultEObjectFactory.applyAttributeValueToEObject(eobj, attr, rid);
        }
      }
      
      if (objType != SerializerUtil.OBJ_TYPE_XMETA_PROXY) {
        final boolean applyAttributes = isInflating || objInstantiator.isApplyAttributeValues(objType, objNumber, eobj, proxyUri, rid);
        final boolean applySysAttributes = objInstantiator.isApplySysAttributeValues();
        final int numAttribs = section.readInt();
        for (int j = 0; j < numAttribs; j++) {
          convertAttribute(objType, eobj, eclass, section, stringsAscii, stringsStandard, dates, valueObjects,
                                       objInstantiator, applyAttributes, applySysAttributes);
        }
      } 
      
      return eobj;
    }
  }
  
  private static void convertAttribute(byte objType, EObject eobj, EClass eclass, InputWrapper section, 
                                       StringPool stringsAscii, StringPool stringsStandard, 
                                       DatePool dates, JVObjectPool valueObjs,
                                       IDeserializationEObjectHelper objInstantiator,
                                       boolean applyAttributes, boolean applySysAttributes) throws SerializationException {
    { int idxAttrName = section.readInt();
      String attrName = stringsAscii.getString(idxAttrName);
      
      EAttribute attr = (EAttribute)eclass.getEStructuralFeature(attrName);
      if (attr == null) throw new InvalidValueException("Unrecognized attribute name " + attrName + " for " + XMetaUtils.getQualifiedName(eclass));
      EDataType type = attr.getEAttributeType();
      if (attr.isMany()) {
        final int numValues = section.readInt();
        final List<Object> values = new ArrayList<Object>(numValues);
        for (int i = 0; i < numValues; i++) {                    
          Object value = SerializerUtil.deserializeNextValue(type, section, stringsAscii, stringsStandard, dates, valueObjs, false);
          values.add(value);
        }
        if (applyAttributes || (applySysAttributes && SYS_ATTRIBUTES.contains(attrName)))
          objInstantiator.applyAttributeValues(objType, eobj, attr, values);
      }
      else {
        boolean sysAttribute = SYS_ATTRIBUTES.contains(attrName); 
        Object value = SerializerUtil.deserializeNextValue(type, section, stringsAscii, stringsStandard, dates, valueObjs, sysAttribute);
        if (applyAttributes || (applySysAttributes && SYS_ATTRIBUTES.contains(attrName)))
          objInstantiator.applyAttributeValue(objType, eobj, attr, value);        
      }
    } 
  }
  
  private static void convertReferences(InputWrapper section,      
                                        EObjectPool eobjects, StringPool strings,
                                        DeserializationContext context, IDeserializationEObjectHelper objInstantiator) throws SerializationException {
    if (!section.hasContent())
      return;
    
    final int numRefsObjs = section.readInt();
    
    for (int j = 0; j < numRefsObjs; j++) {
      { int idxSrc = section.readInt();
        final EObject srcObj = eobjects.getEObject(idxSrc);
        final byte objType = eobjects.getType(idxSrc);
        final boolean inflatingSrcObj = context.isEObjectInflating(srcObj);
        final boolean applyUnset = objInstantiator.isApplyUnsetReferences(objType, srcObj, inflatingSrcObj);
        int numSetRefs = section.readInt();
        
        Collection<String> setRefNames = (applyUnset ? new ArrayList<String>(numSetRefs) : null);
        
        for (int k = 0; k < numSetRefs; k++) {
          String refName = convertReference(section, eobjects, strings, 
                                            srcObj, objType, context, objInstantiator);
          if (applyUnset) {
            setRefNames.add(refName);
          }
        }
        
        if (applyUnset) {
          objInstantiator.applyUnsetReferences(objType, srcObj, inflatingSrcObj, setRefNames);
        }
      } 
    }
  }
  
  /* Returns name of applied reference, or null if it's a container */
  private static String convertReference(InputWrapper section, EObjectPool eobjects, StringPool strings,
                                         EObject srcObj, byte srcSerializedType, 
                                         DeserializationContext context, 
                                         IDeserializationEObjectHelper objInstantiator) throws SerializationException {
    // A container reference appears as a normal reference, but the reference index is "-2"
    // and the next values are the containing reference and then the containing EObject.
    
    int idxRefName = section.readInt();
        
    if (idxRefName == SerializerUtil.REFERENCE_ECONTAINER) {
      int cntrRefIdx = section.readInt();
      int cntrObjIdx = section.readInt();
      
      if (cntrObjIdx == -1) {
        // The container was not serialized
        return null;
      }
      
      EObject containerObj = eobjects.getEObject(cntrObjIdx);
      if (containerObj == null)
        throw new InvalidIndexException("No container object (" + cntrObjIdx + ") found for " + srcObj, section.getBlockNumber() + "." + section.getCurrentPosition());
      
      String containRefName = strings.getString(cntrRefIdx);
      EReference containRef = (EReference)containerObj.eClass().getEStructuralFeature(containRefName);
      if (containRef == null)
        throw new InvalidIndexException("No containing reference found for (" + cntrRefIdx + ") " + containRefName + " in class " + containerObj.eClass().getName(), section.getBlockNumber() + "." + section.getCurrentPosition());

      // Might have downloaded something like this previously as a containee and thus it was a proxy that needs to be updated when new state arrives
      EObject prevContainer = srcObj.eContainer();
      if (prevContainer != null && prevContainer != containerObj) {
        context.saveProxyEStoreStateIfNecessary(prevContainer);
      }
      
      objInstantiator.applyEContainerReferenceValue(srcSerializedType, containerObj, containRef, srcObj, context.isEObjectInflating(srcObj));
      return null;
    }
    else {
      String refName = strings.getString(idxRefName);        
      EReference ref = (EReference)srcObj.eClass().getEStructuralFeature(refName);
      if (ref == null) throw new InvalidIndexException("No reference found for (" + idxRefName + ") " + refName + " in class " + srcObj.eClass().getName(), section.getBlockNumber() + "." + section.getCurrentPosition());
      
      if (ref.isMany()) {
        int numTrgs = section.readInt();
        
        List<EObject> newTrgs = new ArrayList<EObject>(numTrgs);
        
        for (int j = 0; j < numTrgs; j++) {
          int trgIdx = section.readInt();
          EObject trg = eobjects.getEObject(trgIdx);
          if (trg == null) 
            throw new InvalidIndexException("Invalid referenced object (" + trgIdx + ") for (" + idxRefName + ") " + 
                                srcObj.eClass().getName() + "." + refName + 
                                " from " + srcObj, section.getBlockNumber() + "." + section.getCurrentPosition()); 
          newTrgs.add(trg);
        }
        
        if (ref.isContainment() || ref.getEOpposite() != null) {
          // Might have downloaded something like this previously as a containee and thus it was a proxy that needs to be updated when new state arrives
          Iterator<EObject> prevTargets = ((List<EObject>)srcObj.eGet(ref)).iterator();
          while (prevTargets.hasNext()) {
            EObject prevTarget = prevTargets.next();
            if (!newTrgs.contains(prevTarget)) {
              context.saveProxyEStoreStateIfNecessary(prevTarget);
            }
          }
        }
      
        objInstantiator.applyReferenceValues(srcSerializedType, srcObj, context.isEObjectInflating(srcObj), ref, newTrgs);
      }
      else {
        int trgIdx = section.readInt();
        if (trgIdx != -1) {
          EObject trg = eobjects.getEObject(trgIdx);  
          
          if (ref.isContainment() || ref.getEOpposite() != null) {
            // Might have downloaded something like this previously as a containee and thus it was a proxy that needs to be updated when new state arrives
            EObject prevTarget = (EObject)srcObj.eGet(ref);
            if (prevTarget != null && prevTarget != trg) {
              context.saveProxyEStoreStateIfNecessary(prevTarget);
            }
          }

          objInstantiator.applyReferenceValue(srcSerializedType, srcObj, context.isEObjectInflating(srcObj), ref, trg);
        }
        else {
          // Ignore this reference
          logger_.fine("Invalid referenced object (" + trgIdx + ") for (" + idxRefName + ") " + srcObj.eClass().getName() + "." + refName + " from " + srcObj + "; @ position " + section.getBlockNumber() + "." + section.getCurrentPosition()); 
        }
      }
      
      return refName;
    }
  }
 
  private static List<EObject> convertTrailer(InputWrapper section, EObjectPool eobjects) throws SerializationException { 
    if (!section.hasContent())
      return Collections.emptyList();
          
    final int numOrdered = section.readInt();
    final List<EObject> result = new ArrayList<EObject>(numOrdered);
    
    for (int i = 0; i < numOrdered; i++) {
      final byte type = section.readByte();
      final int idxObj = section.readInt();
      if (idxObj == 0) {
        // Top-level object has been filtered
        result.add(null);
      }
      else {
        if (type == SerializerUtil.SEC_TYPE_EOBJECTS) {
          EObject eobj = eobjects.getEObject(idxObj);
          result.add(eobj);
        }
        else {
          throw new InvalidIndexException("Unrecognized trailer object type " + type + " index " + idxObj, section.getBlockNumber() + "." + section.getCurrentPosition());
        }
      }
    }
    
    section.readInt();   // reserved
    section.readInt();   // reserved
    
    return result;
  }
}
