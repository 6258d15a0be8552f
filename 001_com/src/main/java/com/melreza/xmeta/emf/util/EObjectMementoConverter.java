package com.melreza.xmeta.emf.util;

import com.ibm.xmeta.exception.IdAttributeNotFoundException;
import com.ibm.iis.xmeta.util.ForUpdate;
import com.ibm.xmeta.emf.estore.IProxyResolver;
import com.ibm.xmeta.emf.estore.XMetaEStoreEObjectImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreImpl;
import com.ibm.xmeta.emf.estore.XMetaEStoreState;
import com.melreza.xmeta.emf.util.impl.SelectiveReferenceTraversalStrategy;
import com.ibm.xmeta.emf.estore.IProxyStrategy;
import com.ibm.iis.xmeta.util.ProxyStrategy;
import com.ibm.xmeta.emf.estore.ProxyStrategyMap;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * A utility class whose primary function is to convert to and from XMeta EObjectMementos and EObjects. It can also
 * perform additional, more specialized operations such as the merging of EObjectMementos into the attribute values of
 * EObjects.
 */
public class EObjectMementoConverter {
  /**
   * A utility class used in the conversion of EObjects to EObjectMementos.
   */
  private static class EObjectConversionContext {
    /**
     * Constructor.
     * 
     * @param referenceTraversalStrategy
     *          - The enum representing the reference traversal strategy.
     */
    public EObjectConversionContext(ReferenceTraversalStrategies referenceTraversalStrategy) {
      // This constructor leaves the map, the set and the attribute names null. The conversion
      // methods read the map and the set, so those must be set before use.
      referenceTraversalStrategyType_ = referenceTraversalStrategy;
    }

    /**
     * Constructor.
     * 
     * @param traversalStrategy
     *          - The enum representing the reference traversal strategy.
     * @param convertedEObjects
     *          - A Map that will contain all the EObject to EObjectMemento entries that have been converted.
     * @param objectsToConvert
     *          - The Set of all EObjects that should be converted.
     * @param attributeNames
     *          - The Collection of attribute names to be converted for each EObject. If this is null, then all
     *          attributes will be converted.
     */
    public EObjectConversionContext(ReferenceTraversalStrategies traversalStrategy, HashMap convertedEObjects,
        Set objectsToConvert, Collection attributeNames) {
      // The map and the set are kept as given, not copied. The caller's map receives the entries
      // added during conversion.
      referenceTraversalStrategyType_ = traversalStrategy;

      convertedEObjects_ = convertedEObjects;

      objectsToConvert_ = objectsToConvert;

      attributesToConvert_ = attributeNames;
    }

    /**
     * Retrieve the Collection of attribute names to convert for each EObject.
     * 
     * @return The Collection of attribute names to convert for each EObject. A null value indicates that all attributes
     *         will be converted.
     */
    public Collection getAttributesToConvert() {
      return attributesToConvert_;
    }

    /**
     * Set the Collection of attributes to convert for each EObject.
     * 
     * @param attributesToConvert
     *          - The Collection of attributes to convert for each EObject. A null value indicates that all attributes
     *          will be converted.
     */
    public void setAttributesToConvert(Collection attributesToConvert) {
      attributesToConvert_ = attributesToConvert;
    }

    /**
     * Return the Map containing all EObject to EObjectMemento conversion pairs.
     * 
     * @return The Map containing all EObject to EObjectMemento conversion pairs.
     */
    public HashMap getConvertedEObjects() {
      return convertedEObjects_;
    }

    /**
     * Set the Map containing all EObject to EObjectMemento conversion pairs.
     * 
     * @param convertedEObjects
     *          - The instance of HashMap that will contain all EObject to EObjectMemento conversion pairs.
     */
    public void setConvertedEObjects(HashMap convertedEObjects) {
      convertedEObjects_ = convertedEObjects;
    }

    /**
     * Retrieve the Set of all EObjects that are to be converted.
     * 
     * @return The Set of all EObjects that are to be converted.
     */
    public Set getObjectsToConvert() {
      return objectsToConvert_;
    }

    /**
     * Set the Set of all EObjects that are to be converted.
     * 
     * @param objectsToConvert
     *          - The Set of all EObjects that are to be converted.
     */
    public void setObjectsToConvert(Set objectsToConvert) {
      objectsToConvert_ = objectsToConvert;
    }

    /**
     * Retrieve the enum representing the reference traversal strategy.
     * 
     * @return The enum representing the reference traversal strategy.
     */
    public ReferenceTraversalStrategies getReferenceTraversalStrategyType() {
      return referenceTraversalStrategyType_;
    }

    /**
     * Set the enum that will represent the reference traversal strategy.
     * 
     * @param referenceTraversalStrategyType
     *          - The enum that will represent the reference traversal strategy.
     */
    public void setReferenceTraversalStrategyType(ReferenceTraversalStrategies referenceTraversalStrategyType) {
      referenceTraversalStrategyType_ = referenceTraversalStrategyType;
    }

    /**
     * Set the instance of IReferenceTraversalStrategy that will determine which references are traversed during an EObject
     * to EObjectMemento conversion
     * 
     * @param referenceTraversalStrategy-
     *          The instance of IReferenceTraversalStrategy that will determine which references will be traversed
     *          during the EObject to EObjectMemento conversion.
     */
    public void setReferenceTraversalStrategy (IReferenceTraversalStrategy referenceTraversalStrategy) {
      referenceTraversalStrategy_ = referenceTraversalStrategy;
    }
    
    /**
     * The instance of IReferenceTraversalStrategy that will determine which references will be traversed during an EObject
     * to EObjectMemento conversion.
     * 
     * @return The instance of IReferenceTraversalStrategy that will determine which references will be traversed during an
     *         EObject to EObjectMemento conversion.
     */
    public IReferenceTraversalStrategy getReferenceTraversalStrategy () {
      return referenceTraversalStrategy_;
    }
    
    /**
     * A enum representing the reference traversal strategy.
     */
    private ReferenceTraversalStrategies referenceTraversalStrategyType_ = null;

    /**
     * The instance of IReferenceTraversalStrategy that will determine which references are traversed during an EObject to
     * EObject Memento conversion.
     */
    private IReferenceTraversalStrategy referenceTraversalStrategy_ = null;
    /**
     * A Map that will contain all the EObject to EObjectMemento entries that have been converted.
     */
    private HashMap convertedEObjects_ = null;

    /**
     * The Set of all EObjects that should be converted.
     */
    private Set objectsToConvert_ = null;

    /**
     * The Collection of attribute names to be converted for each EObject. If this is null, then all attributes will be
     * converted.
     */
    private Collection attributesToConvert_ = null;
  }

  /**
   * A utility class used in the conversion of EObjectMementos into EObjects.
   */
  private static class MementoConversionContext {
    /**
     * Constructor.
     * 
     * @param lookup
     *          - The instance of IEObjectLookup that will be used to locate any previously existing EObjects. If
     *          previously existing EObjects are to be located, this must not be null.
     * @param resolver
     *          - The instance of the proxy resolver that will be used to inflate any proxies generated in the creation of
     *          the EObject or its substructure. If no proxies will be generated, this can be null.
     * @param mergeIfFound
     *          - A flag indicating whether an inflated EObject found in the lookup instance should be merged with the new
     *          data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false).
     *          This argument is ignored if no instance of lookup is provided or if the found EObject is unloaded.
     * @param convertedMementos
     *          - A Map that will contain all the EObjectMemento to EObject entries that have been converted.
     * @param createdEObjects
     *          - a collection of the newly created EObjects returned by the processing of the EObjectMemento. May be
     *          null.
     */
    public MementoConversionContext(IEObjectLookup lookup, IProxyResolver resolver, boolean mergeIfFound,
      HashMap convertedMementos, Collection createdEObjects) {
      eObjectLookup = lookup;
      proxyResolver = resolver;
      this.mergeIfFound = mergeIfFound;
      this.convertedMementos = convertedMementos;
      // createdEObjects may be null; additions are then skipped.
      this.createdEObjects = createdEObjects;
    }

    /**
     * Retrieve the Map containing all EObjectMemento to EObject conversion pairs.
     * 
     * @return The Map containing all EObjectMemento to EObject conversion pairs.
     */
    public HashMap getConvertedMementos() {
      return convertedMementos;
    }

    /**
     * Set the Map containing all EObjectMemento to EObject conversion pairs.
     * 
     * @param convertedMementos
     *          - The instance of HashMap that will contain all EObjectMemento to EObject conversion pairs.
     */
    public void setConvertedMementos(HashMap convertedMementos) {
      this.convertedMementos = convertedMementos;
    }

    /**
     * Retrieve the instance of IEObjectLookup that will be used to locate any previously existing EObjects.
     * 
     * @return The instance of IEObjectLookup that will be used to locate any previously existing EObjects.
     */
    public IEObjectLookup getEObjectLookup() {
      return eObjectLookup;
    }

    /**
     * Set the instance of IEObjectLookup that will be used to locate any previously existing EObjects.
     * 
     * @param objectLookup
     *          - The instance of IEObjectLookup that will be used to locate any previously existing EObjects.
     */
    public void setEObjectLookup(IEObjectLookup objectLookup) {
      eObjectLookup = objectLookup;
    }

    /**
     * Retrieve a boolean indicating whether an inflated EObject found in the lookup instance should be merged with the
     * new data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false).
     * 
     * @return A boolean indicating whether an inflated EObject found in the lookup instance should be merged with the new
     *         data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false).
     */
    public boolean isMergeIfFound() {
      return mergeIfFound;
    }

    /**
     * Set the boolean indicating whether an inflated EObject found in the lookup instance should be merged with the new
     * data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false).
     * 
     * @param mergeIfFound
     *          - The boolean indicating whether an inflated EObject found in the lookup instance should be merged with
     *          the new data in the EObjectMemento (true), or whether the found object alone should be returned as-is
     *          (false).
     */
    public void setMergeIfFound(boolean mergeIfFound) {
      this.mergeIfFound = mergeIfFound;
    }

    /**
     * Retrieve the instance of the proxy resolver that will be used to inflate any proxies generated in the creation of
     * the EObject or its substructure.
     * 
     * @return The instance of the proxy resolver that will be used to inflate any proxies generated in the creation of
     *         the EObject or its substructure.
     */
    public IProxyResolver getProxyResolver() {
      return proxyResolver;
    }

    /**
     * Set the instance of the proxy resolver that will be used to inflate any proxies generated in the creation of the
     * EObject or its substructure.
     * 
     * @param proxyResolver
     *          - the instance of the proxy resolver that will be used to inflate any proxies generated in the creation
     *          of the EObject or its substructure.
     */
    public void setProxyResolver(IProxyResolver proxyResolver) {
      this.proxyResolver = proxyResolver;
    }

    /**
     * @return the collection of created EObjects. May return null.
     */
    public Collection getCreatedEObjects() {
      return createdEObjects;
    }
    
    /**
     * @param c -- set the collection for holding the created EObjects. (May be null.)
     */
    public void setCreatedEObjects(Collection c) {
      createdEObjects = c;
    }
    
    /**
     * Instance of IEObjectLookup that will be used to locate any previously existing EObjects.
     */
    private IEObjectLookup eObjectLookup = null;

    /**
     * The instance of IProxyResolver that will be used to inflate any proxies generated in the creation of the EObject or
     * its substructure.
     */
    private IProxyResolver proxyResolver = null;

    /**
     * A flag indicating whether an inflated EObject found in the lookup instance should be merged with the new data in the
     * EObjectMemento (true), or whether the found object alone should be returned as-is (false). This argument is ignored
     * if no instance of IEObjectLookup is provided or if the found EObject is unloaded.
     */
    private boolean mergeIfFound = false;

    /**
     * A Map that will contain all the EObjectMemento to EObject entries that have been converted.
     */
    private HashMap convertedMementos = null;

    /**
     * a collection of the newly created EObjects returned by the processing of the EObjectMemento. May be null
     */
    private Collection createdEObjects = null;
  }

  /**
   * Convert the given EObjectMemento into an EObject.
   * 
   * @param memento
   *          - The EObjectMemento to be converted.
   * @return The EObject represented by the given EObjectMemento.
   * @throws EmfMementoConversionException
   */
  public static EObject getEObject(EObjectMemento memento) throws EmfMementoConversionException {
    return getEObject(memento, null, null, false);
  }

  /**
   * Convert the given EObjectMemento into an EObject.
   * 
   * @param memento
   *          - The EObjectMemento to be converted.
   * @param lookup
   *          - The instance of IEObjectLookup that will be used to locate any previously existing EObjects. If
   *          previously existing EObjects are to be located, this must not be null.
   * @param proxyResolver
   *          - the instance of IProxyResolver that will be used to resolve any proxies referenced within the EObject.
   * @param mergeIfFound
   *          - A flag indicating whether an inflated EObject found in the lookup instance should be merged with the new
   *          data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false). This
   *          argument is ignored if no instance of lookup is provided or if the found EObject is unloaded.
   * @return The EObject represented by the given EObjectMemento.
   * 
   */
  public static EObject getEObject(EObjectMemento memento, IEObjectLookup lookup, IProxyResolver proxyResolver,
    boolean mergeIfFound) throws EmfMementoConversionException {
    return getEObject(memento, lookup, proxyResolver, mergeIfFound, null);
  }

  /**
   * Convert the given EObjectMemento into an EObject.
   * 
   * @param memento
   *          - the EObjectMemento to be converted.
   * @param lookup
   *          - the instance of IEObjectLookup that will be used to locate any previously existing EObjects. If
   *          previously existing EObjects are to be located, this must not be null.
   * @param proxyResolver
   *          - the instance of IProxyResolver that will be used to resolve any proxies referenced within the EObject.
   * @param mergeIfFound
   *          - a flag indicating whether an inflated EObject found in the lookup instance should be merged with the new
   *          data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false). This
   *          argument is ignored if no instance of IEObjectLookup is provided or if the found EObject is unloaded.
   * @param newEObjects
   *          - a List that will be filled with the newly created EObjects. May be null.
   * @return the EObject represented by the given EObjectMemento.
   * 
   */
  public static EObject getEObject(EObjectMemento memento, IEObjectLookup lookup, IProxyResolver proxyResolver,
    boolean mergeIfFound, List newEObjects) throws EmfMementoConversionException {
    // A new map per call, so EObjects are not reused across separate calls.
    MementoConversionContext context = new MementoConversionContext(lookup, proxyResolver, mergeIfFound, new HashMap(),
      newEObjects);

    return getEObject(memento, context);
  }

  /**
   * Convert the given list of EObjectMementos into a list of EObjects. If the given list contains any objects other
   * than EObjectMemento instances these objects will be included in the result list without attempting to convert them.
   * 
   * @param mementos
   *          - the list of EObjectMementos to be converted.
   * @return the list of converted EObjects and non-EObjectMemento objects provided in the argument.
   * @throws EmfMementoConversionException
   */
  public static List getEObjects(List mementos) throws EmfMementoConversionException {
    return EObjectMementoConverter.getEObjects(mementos, null, null, false, null);
  }

  /**
   * Convert the given list of EObjectMementos into a list of EObjects. If the given list contains any objects other
   * than EObjectMemento instances these objects will be included in the result list without attempting to convert
   * them.<BR>
   * <BR>
   * Each EObject that was found in the lookup can be merged with the new state contained in the EObjectMemento, or the
   * state of the EObject found in the lookup can be used as-is. This is controlled via the mergeIfFound parameter.
   * 
   * @param mementos
   *          - a list of EObjectMementos to be converted.
   * @param lookup
   *          - the instance of IEObjectLookup that will be used to locate any previously existing EObjects. If
   *          previously existing EObjects are to be located, this must not be null.
   * @param proxyResolver
   *          - the instance of IProxyResolver that will be used to resolve any proxies referenced within the EObjects.
   * @param mergeIfFound
   *          - a flag indicating whether an inflated EObject found in the lookup instance should be merged with the new
   *          data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false). This
   *          argument is ignored if no instance of lookup is provided or if the found EObject is unloaded.
   * @return a List of converted EObjects.
   * @throws EmfMementoConversionException
   */
  public static List getEObjects(List mementos, IEObjectLookup lookup, IProxyResolver proxyResolver, boolean mergeIfFound)
    throws EmfMementoConversionException {
    return EObjectMementoConverter.getEObjects(mementos, lookup, proxyResolver, mergeIfFound, null);
  }

  /**
   * Convert the given list of EObjectMementos into a list of EObjects. If the given list contains any objects other
   * than EObjectMemento instances these objects will be included in the result list without attempting to convert
   * them.<BR>
   * <BR>
   * Each EObject that was found in the lookup can be merged with the new state contained in the EObjectMemento, or the
   * state of the EObject found in the lookup can be used as-is. This is controlled via the mergeIfFound parameter.
   * 
   * @param mementos
   *          - a list of EObjectMementos to be converted.
   * @param lookup
   *          - the instance of IEObjectLookup that will be used to locate any previously existing EObjects. If
   *          previously existing EObjects are to be located, this must not be null.
   * @param proxyResolver
   *          - the instance of IProxyResolver that will be used to resolve any proxies referenced within the EObjects.
   * @param mergeIfFound
   *          - a flag indicating whether an inflated EObject found in the lookup instance should be merged with the new
   *          data in the EObjectMemento (true), or whether the found object alone should be returned as-is (false). This
   *          argument is ignored if no instance of lookup is provided or if the found EObject is unloaded.
   * @param newEObjects
   *          - a Collection that will be filled with the newly created EObjects. May be null.
   * @return a List of converted EObjects.
   * @throws EmfMementoConversionException
   */
  public static List getEObjects(List mementos, IEObjectLookup lookup, IProxyResolver proxyResolver,
    boolean mergeIfFound, Collection newEObjects) throws EmfMementoConversionException {
    // One context is shared by the whole list, so the same memento, or shared substructure, maps
    // to one EObject across all results. Non-memento entries, including null, are copied unchanged
    // at the same index.
    MementoConversionContext context = new MementoConversionContext(lookup, proxyResolver, mergeIfFound, new HashMap(),
      newEObjects);

    List eobjects = new Vector();
    Object o;
    for (Iterator iterator = mementos.iterator(); iterator.hasNext();) {
      o = iterator.next();
      if (o != null && o instanceof EObjectMemento) {
        eobjects.add(EObjectMementoConverter.getEObject((EObjectMemento) o, context));
      } else {
        eobjects.add(o);
      }
    }

    return eobjects;
  }

  /**
   * Convert the given EObject into an EObjectMemento. If 'true' is passed in for the argument 'traverseAllReferences',
   * then all references are traversed. If 'false' is passed in, only containment references are traversed.
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param traverseAllReferences
   *          - a boolean indicating whether all references should be traversed (true) or only containment references
   *          should be traversed (false).
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject eobject, boolean traverseAllReferences)
    throws EmfMementoConversionException {
    if (traverseAllReferences) {
      return EObjectMementoConverter.getEObjectMemento(eobject, (Collection) null,
        ReferenceTraversalStrategies.ALL);
    }
    return EObjectMementoConverter.getEObjectMemento(eobject, (Collection) null,
      ReferenceTraversalStrategies.CONTAINMENT_ONLY);
  }

  /**
   * Convert the given EObject into an EObjectMemento. The specified reference traversal strategy will be followed during
   * the conversion.
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param traversalStrategy
   *          - the reference traversal strategy to be used in the conversion.
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject eobject, ReferenceTraversalStrategies traversalStrategy)
    throws EmfMementoConversionException {
    return EObjectMementoConverter.getEObjectMemento(eobject, (Collection) null, traversalStrategy);
  }

  /**
   * Convert the given EObject into an EObjectMemento. The EObjectMemento will contain converted memento values for only
   * the given attribute.<BR>
   * <BR>
   * If 'true' is passed in for the argument 'traverseAllReferences', then all references are traversed. If 'false' is
   * passed in, only containment references are traversed.
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param traverseAllReferences
   *          - a boolean indicating whether all references should be traversed (true) or only containment references
   *          should be traversed (false).
   * @param attributeName
   *          - the name of the attribute to be included in the EObjectMemento
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject eobject, String attributeName, boolean traverseAllReferences)
    throws EmfMementoConversionException {
    if (traverseAllReferences) {
      return EObjectMementoConverter.getEObjectMemento(eobject, attributeName,
        ReferenceTraversalStrategies.ALL);
    }
    return EObjectMementoConverter.getEObjectMemento(eobject, attributeName,
      ReferenceTraversalStrategies.CONTAINMENT_ONLY);
  }

  /**
   * Convert the given EObject into an EObjectMemento. The EObjectMemento will contain converted memento values for only
   * the given EAttribute. The specified reference traversal strategy will be followed during the conversion.
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param traversalStrategy
   *          - the reference traversal strategy to be used in the conversion.
   * @param attributeName
   *          - the EAttribute name to be included in the EObjectMemento
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject eobject, String attributeName,
    ReferenceTraversalStrategies traversalStrategy) throws EmfMementoConversionException {
    // A single name; if it does not name an attribute of the EClass, no attributes are recorded.
    Collection attributeNames = new HashSet(1);
    attributeNames.add(attributeName);

    return EObjectMementoConverter.getEObjectMemento(eobject, attributeNames, traversalStrategy);
  }

  /**
   * Convert the given EObject into an EObjectMemento. The EObjectMemento will contain converted memento values for only
   * the given EAttributes.<BR>
   * <BR>
   * If 'true' is passed in for the argument 'traverseAllReferences', then all references are traversed. If 'false' is
   * passed in, only containment references are traversed.
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param traverseAllReferences
   *          - a boolean indicating whether all references should be traversed (true) or only containment references
   *          should be traversed (false).
   * @param attributeNames
   *          - the Collection of EAttribute names to be included in the EObjectMemento. If null, all EAttributes will be
   *          included in the EObjectMemento.
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject eobject, Collection attributeNames,
    boolean traverseAllReferences) throws EmfMementoConversionException {
    if (traverseAllReferences) {
      return EObjectMementoConverter.getEObjectMemento(eobject, attributeNames,
        ReferenceTraversalStrategies.ALL);
    }
    return EObjectMementoConverter.getEObjectMemento(eobject, attributeNames,
      ReferenceTraversalStrategies.CONTAINMENT_ONLY);
  }

  /**
   * Convert the given EObject into an EObjectMemento. The EObjectMemento will contain converted memento values for all
   * EAttributes of the EObject. Beyond the given EObject, only EReferences accepted by a selective traversal strategy
   * built from the given EReference names are traversed.
   * 
   * @param object
   *          - the EObject to be converted.
   * @param referencesToTraverse
   *          - the list of EReference names that will be traversed during conversion.
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject object, String[] referencesToTraverse)
    throws EmfMementoConversionException {
    HashSet objectsToConvert = new HashSet(1);
    objectsToConvert.add(object);
    // The root is the only object in the set; null attribute names means all attributes are
    // recorded.
    EObjectConversionContext context = new EObjectConversionContext(ReferenceTraversalStrategies.SELECTIVE_TRAVERSAL, new HashMap(), objectsToConvert, null);
    context.setReferenceTraversalStrategy(new SelectiveReferenceTraversalStrategy(referencesToTraverse));
    
    // The root is always converted as a member of the traversal set.
    return EObjectMementoConverter.getEObjectMemento(object, true, context);
  }

  /**
   * Convert the given EObject into an EObjectMemento. The EObjectMemento will contain converted memento values for all
   * the given EAttributes.<BR>
   * <BR>
   * The specified reference traversal strategy will be followed during the conversion.
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param traversalStrategy
   *          - the reference traversal strategy to be used in the conversion.
   * @param attributeNames
   *          - the Collection of EAttribute names to be included in the EObjectMemento. If null, all EAttributes will be
   *          included in the EObjectMemento.
   * @return the EObjectMemento created from the given EObject instance.
   * @throws EmfMementoConversionException
   */
  public static EObjectMemento getEObjectMemento(EObject eobject, Collection attributeNames,
    ReferenceTraversalStrategies traversalStrategy) throws EmfMementoConversionException {
    Set objectsToConvert = new HashSet();
    objectsToConvert.add(eobject);
    EObjectConversionContext context = new EObjectConversionContext(traversalStrategy, new HashMap(),
      objectsToConvert, attributeNames);

    // The root is always converted as a member of the traversal set.
    return EObjectMementoConverter.getEObjectMemento(eobject, true, context);
  }

  /**
   * Convert a list of EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list.<BR>
   * <BR>
   * If 'true' is passed in for the argument 'traverseAllReferences', then all references are traversed. If 'false' is
   * passed in, only containment references are traversed.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param traverseAllReferences
   *          - a boolean indicating whether all references should be traversed (true) or only containment references
   *          should be traversed (false).
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, boolean traverseAllReferences)
    throws EmfMementoConversionException {
    ReferenceTraversalStrategies strategy;
    if (traverseAllReferences) {
      strategy = ReferenceTraversalStrategies.ALL;
    } else {
      strategy = ReferenceTraversalStrategies.CONTAINMENT_ONLY;
    }
    return EObjectMementoConverter.getEObjectMementos(eobjects, strategy);
  }

  /**
   * Convert a list of EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param traversalStrategy
   *          - the reference traversal strategy to be used in the conversion.
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, ReferenceTraversalStrategies traversalStrategy)
    throws EmfMementoConversionException {
    return EObjectMementoConverter.getEObjectMementos(eobjects, (Collection) null, traversalStrategy);
  }

  /**
   * Convert a list EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list. The EObjectMemento will contain converted memento values for all EAttributes of the EObject.<BR>
   * <BR>
   * Only EReferences accepted by a selective traversal strategy built from the given EReference names are traversed.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param referencesToTraverse
   *          - the list of EReference names that will be traversed during conversion.
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, String[] referencesToTraverse)
    throws EmfMementoConversionException {
    Vector result = new Vector(eobjects.size());
    
    // The whole list forms the set of objects to convert, so references among listed objects count
    // as in-set. The shared context means an object reachable from several items yields one
    // memento instance.
    HashSet objectsToConvert = new HashSet(eobjects);
    EObjectConversionContext context = new EObjectConversionContext(ReferenceTraversalStrategies.SELECTIVE_TRAVERSAL, new HashMap(), objectsToConvert, null);
    SelectiveReferenceTraversalStrategy selectiveTraversalStrategy = new SelectiveReferenceTraversalStrategy(referencesToTraverse);
    context.setReferenceTraversalStrategy(selectiveTraversalStrategy);

    Object object;
    for (Iterator it = eobjects.iterator(); it.hasNext();) {
      object = it.next();
      if (object instanceof EObject) {
        // Each listed EObject is asked for as a member. If an earlier item already converted it as
        // a non-member, that earlier memento is returned as it is.
        result.add(EObjectMementoConverter.getEObjectMemento((EObject)object, true, context));
      } else {
        result.add(object);
      }
    }
    
    return result;
  }

  /**
   * Convert a list of EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list. The EObjectMemento will contain converted memento values for only the given attribute.<BR>
   * <BR>
   * If 'true' is passed in for the argument 'traverseAllReferences', then all references are traversed. If 'false' is
   * passed in, only containment references are traversed.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param traverseAllReferences
   *          - a boolean indicating whether all references should be traversed (true) or only containment references
   *          should be traversed (false).
   * @param attributeName
   *          - the name of the attribute to be included in the EObjectMemento
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, String attributeName, boolean traverseAllReferences)
    throws EmfMementoConversionException {
    if (traverseAllReferences) {
      return EObjectMementoConverter.getEObjectMementos(eobjects, attributeName, ReferenceTraversalStrategies.ALL);
    }
    return EObjectMementoConverter.getEObjectMementos(eobjects, attributeName,
      ReferenceTraversalStrategies.CONTAINMENT_ONLY);
  }

  /**
   * Convert a list of EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list. The EObjectMemento will contain converted memento values for only the given attribute. The
   * specified reference traversal strategy will be followed during the conversion.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param traversalStrategy
   *          - the reference traversal strategy to be used in the conversion.
   * @param attributeName
   *          - the EAttribute name to be included in the EObjectMemento
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, String attributeName,
    ReferenceTraversalStrategies traversalStrategy) throws EmfMementoConversionException {
    Collection attributeNames = new HashSet();
    attributeNames.add(attributeName);

    return EObjectMementoConverter.getEObjectMementos(eobjects, attributeNames, traversalStrategy);
  }

  /**
   * Convert a list of EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list. The EObjectMemento will contain converted memento values for all the given EAttributes.<BR>
   * <BR>
   * If 'true' is passed in for the argument 'traverseAllReferences', then all references are traversed. If 'false' is
   * passed in, only containment references are traversed.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param traverseAllReferences
   *          - a boolean indicating whether all references should be traversed (true) or only containment references
   *          should be traversed (false).
   * @param attributeNames
   *          - the Collection of EAttribute names to be included in the EObjectMemento. If null, all EAttributes will be
   *          included in the EObjectMemento.
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, Collection attributeNames, boolean traverseAllReferences)
    throws EmfMementoConversionException {
    if (traverseAllReferences) {
      return EObjectMementoConverter.getEObjectMementos(eobjects, attributeNames, ReferenceTraversalStrategies.ALL);
    }
    return EObjectMementoConverter.getEObjectMementos(eobjects, attributeNames,
      ReferenceTraversalStrategies.CONTAINMENT_ONLY);
  }

  /**
   * Convert a list of EObjects into a list of EObjectMementos. An EObjectMemento will be created for each EObject in
   * the given list. The EObjectMemento will contain converted memento values for all the given EAttributes.<BR>
   * <BR>
   * The specified reference traversal strategy will be followed during the conversion.
   * 
   * @param eobjects
   *          - the list of EObjects to be converted.
   * @param traversalStrategy
   *          - the reference traversal strategy to be used in the conversion.
   * @param attributeNames
   *          - the Collection of EAttribute names to be included in the EObjectMemento. If null, all EAttributes will be
   *          included in the EObjectMemento.
   * @return the list of EObjectMementos created from the given EObject instances.
   * @throws EmfMementoConversionException
   */
  public static Vector getEObjectMementos(List eobjects, Collection attributeNames,
    ReferenceTraversalStrategies traversalStrategy) throws EmfMementoConversionException {
    Set objectsToConvert = new HashSet();
    objectsToConvert.addAll(eobjects);
    // Same sharing rules as the selective variant: the whole list is the conversion set, and one
    // context is used for all items.
    EObjectConversionContext context = new EObjectConversionContext(traversalStrategy, new HashMap(),
      objectsToConvert, attributeNames);
    Vector mementos = new Vector();
    Object object;

    for (Iterator iterator = eobjects.iterator(); iterator.hasNext();) {
      object = iterator.next();
      if (object instanceof EObject) {
        // Non-EObject entries, including null, are copied unchanged at the same index.
        mementos.add(EObjectMementoConverter.getEObjectMemento((EObject) object, true, context));
      } else {
        mementos.add(object);
      }
    }

    return mementos;
  }

  /**
   * Update the state of the given EObject instance to reflect the data contained in the given EObjectMemento. The data
   * merge follows these rules.
   * <OL>
   * <LI>Every EAttribute value present in the EObjectMemento is set on the EObject. An EAttribute name that is not an
   * EAttribute of the EObject's EClass causes an EmfMementoMergeException.</LI>
   * <LI>For EObjectMementos inside the traversal set, each EReference value present in the EObjectMemento is merged
   * recursively into the EObject(s) currently referenced by the EObject. An EReference name that is not an EReference
   * of the EObject's EClass, or a mismatch in multiplicity or list size, causes an EmfMementoMergeException.</LI>
   * <LI>EObjectMementos representing proxies are not merged.</LI>
   * </OL>
   * 
   * @param memento
   *          - the EObjectMemento containing new data that will be merged into the EObject.
   * @param eobject
   *          - the EObject into which the EObjectMemento data will be merged.
   * @throws EmfMementoMergeException
   * @throws EmfMementoConversionException
   */
  public static void mergeEObjectMementoAttributesToEObject(EObjectMemento memento, EObject eobject)
    throws EmfMementoMergeException, EmfMementoConversionException {
    // A fresh collection per call, so cycle tracking only covers this call.
    mergeEObjectMementoAttributesToEObject(memento, eobject, new Vector());
  }

  /**
   * Update the state of the given list of EObject instances to reflect the data contained in the given list of
   * EObjectMementos. Each EObjectMemento is merged into the EObject at the same position, following the rules of
   * {@link #mergeEObjectMementoAttributesToEObject(EObjectMemento, EObject)}.
   * 
   * @param mementos
   *          - the list of EObjectMementos containing new data that will be merged into the list of EObjects.
   * @param eobjects
   *          - the list of EObjects into which the EObjectMemento data will be merged.
   * @throws EmfMementoMergeException
   * @throws EmfMementoConversionException
   */
  public static void mergeEObjectMementoAttributesToEObjects(List mementos, List eobjects)
    throws EmfMementoMergeException, EmfMementoConversionException {
    // One collection is shared across all pairs, so a memento reached from several pairs is merged
    // once. Pairs are matched by position. More mementos than EObjects throws, after the earlier
    // pairs have already been merged; extra EObjects are ignored.
    Collection mergedMementos = new Vector();
    Iterator mementoIterator = mementos.iterator();
    Iterator eobjectIterator = eobjects.iterator();

    while (mementoIterator.hasNext()) {
      if (eobjectIterator.hasNext()) {
        mergeEObjectMementoAttributesToEObject((EObjectMemento) mementoIterator.next(),
          (EObject) eobjectIterator.next(), mergedMementos);
      } else {
        throw new EmfMementoMergeException(
          "The source list of mementos and target list of EObjects do not contain the same number of elements");
      }
    }
  }

  /**
   * This method recursively converts an EObject into an EObjectMemento. <I>Note that this method alone will not convert
   * the entire contained structure of an EObject, it only accomplishes part of the full conversion. The remainder of
   * the conversion occurs through recursive calls to this method.</I>
   * 
   * @param eobject
   *          - the EObject to be converted.
   * @param memberOfTraversalSet
   *          - a boolean indicating whether this EObject is to be included in the converted EObject tree. If false, the
   *          memento is marked as outside of the traversal set and its EAttributes are not converted.
   * @param context
   *          -the utility class containing mapping information for the overall conversion.
   * @return the newly created EObjectMemento.
   * @throws EmfMementoConversionException
   */
  private static EObjectMemento getEObjectMemento(EObject eobject, boolean memberOfTraversalSet,
    EObjectConversionContext context) throws EmfMementoConversionException {
    /*
     * Reuse the memento if this EObject has already been converted within the current context.
     */
    if (context.getConvertedEObjects().containsKey(eobject)) {
      // The first conversion fixes the memento, including its traversal-set flag. A later call for
      // the same EObject with a different memberOfTraversalSet still gets this memento unchanged.
      return (EObjectMemento) context.getConvertedEObjects().get(eobject);
    }
    
    EObjectMemento memento = new EObjectMemento();
    // The memento is registered before any recursion. A reference pointing back, or the container
    // chain, then reuses this memento instead of recursing forever.
    context.getConvertedEObjects().put(eobject, memento);

    // EMF proxies (eIsProxy) are refused here. XMeta proxies (ECoreUtils.isProxy) are serialized
    // below.
    if (eobject.eIsProxy()) {
      throw new EmfMementoConversionException(
        "The creation of EObjectMementos from proxy EObjects is not yet supported.");
    }

    EClass eclass = eobject.eClass();
    memento.setEClassName(eclass.getName());
    // The EPackage is recorded by its namespace URI, not its name. getEObject() resolves it
    // through EPackage.Registry with this value, and the lookup uses it too.
    memento.setEPackageName(eclass.getEPackage().getNsURI());

    /*
     * If this EObject will not be included in the traversal set, store the outsideOfTraversalSet flag into the
     * EObjectMemento. An inflated EObject with a repository ID is then stored as a root-only proxy referring to that ID.
     */
    if (!memberOfTraversalSet) {
      memento.setOutsideOfTraversalSet(true);

      // An inflated object outside the set that has a repository ID becomes a root-only proxy
      // memento pointing at that ID, with no update option. On reading, such a memento yields the
      // found object or a proxy rather than an empty object.
      if (ECoreUtils.isInflated(eobject)) {
        // For an EClass without the repository ID attribute this is null, and the memento then
        // carries only the outside flag and the class.
        EAttribute ridAttribute = (EAttribute) eclass.getEStructuralFeature(REPOSITORY_ID);
        try {
          if (ridAttribute != null && ECoreUtils.getEObjectId(eobject) != null) {
            memento.setProxy(true);
            memento.setProxyUri(ECoreUtils.getEObjectId(eobject));
            memento.setProxyStrategy(ProxyStrategy.ROOT_ONLY);
            memento.setInflateForUpdate(ForUpdate.NONE);
          }
        } catch (IdAttributeNotFoundException exc) {
          throw new EmfMementoConversionException("Unexpected IdAttributeNotFoundException.", exc);
        }
      }
    }

    /*
     * For an XMeta proxy, store its URI, resolution strategy and update option into the memento. The proxy is then set
     * into the INFLATING state while it is being converted.
     */
    XMetaEStoreState savedState = null;
    if (ECoreUtils.isProxy(eobject)) {
      memento.setProxy(true);
      memento.setProxyUri(((XMetaEStoreImpl) (((XMetaEStoreEObjectImpl) eobject).eStore())).getOwnerURI());
      IProxyStrategy strategy = ((XMetaEStoreImpl) (((XMetaEStoreEObjectImpl) eobject).eStore())).getProxyStrategy();
      if (strategy != null) {
        ProxyStrategy enumElement = ProxyStrategyMap.getStrategyEnumElement(strategy);
        if (enumElement == null) {
          /*
           * If the proxy's resolution strategy is not a standard strategy, we have no way of serializing it. Thus, an
           * exception must be thrown.
           */
          throw new EmfMementoConversionException(
            "The given proxy EObject's resolution strategy is not a recognized standard strategy.");
        }
        memento.setProxyStrategy(enumElement);
        memento.setProxyStrategyOptions(ProxyStrategyMap.getStrategyOptions(strategy));
      }
      memento.setInflateForUpdate(((XMetaEStoreImpl) (((XMetaEStoreEObjectImpl) eobject).eStore()))
        .getInflateForUpdate());
      // setState() returns the previous state. It is kept in savedState and restored just before
      // returning.
      savedState = ((XMetaEStoreEObjectImpl) eobject).setState(XMetaEStoreState.INFLATING);
    }

    /*
     * If we are processing an inflated EObject that is a valid traversal set member, then individual EAttributes will
     * be mapped into the EObjectMemento.
     */
    if (ECoreUtils.isInflated(eobject) && memberOfTraversalSet) {
      // Attributes are recorded only for inflated members; a proxy or a non-member gets none.
      Iterator attributeIterator = null;
      if (context.getAttributesToConvert() == null) {
        attributeIterator = eclass.getEAllAttributes().iterator();
      } else {
        // Names that are not found on the EClass, or that name a reference, are skipped silently.
        // An empty collection records no attributes.
        Iterator attributeNameIterator = context.getAttributesToConvert().iterator();
        Collection attributes = new HashSet();
        EStructuralFeature feature;
        while (attributeNameIterator.hasNext()) {
          feature = eclass.getEStructuralFeature((String) attributeNameIterator.next());
          if (feature != null && feature instanceof EAttribute) {
            attributes.add(feature);
          }
        }
        attributeIterator = attributes.iterator();
      }
      while (attributeIterator.hasNext()) {
        mapAttributeValueToMemento(eobject, memento, (EAttribute) attributeIterator.next());
      }
    }

    /*
     * The references are always traversed. The traversal set conditions are used within each mapping method to
     * determine which referenced objects are included in the converted EObjectMemento.
     */
    Iterator referenceIterator = eclass.getEAllReferences().iterator();
    while (referenceIterator.hasNext()) {
      mapReferenceValueToMemento(eobject, memento, (EReference) referenceIterator.next(), memberOfTraversalSet,
        context);
    }

    /*
     * Set the container into the EObjectMemento if one exists. If the containing EObject is in the traversal set,
     * then its processing will result in a full EObjectMemento with all internal data mapped. If it is outside of the
     * traversal set, then it will be created in its basic form according to the logic shown in this method.
     */
    EObject container = eobject.eContainer();
    if (container != null) {
      boolean containerMemberOfTraversalSet;
      // Container membership follows the strategy. Under ALL it is always a member. Under NONE it
      // is a member only if the container itself is one of the objects to convert. Under
      // CONTAINMENT_ONLY it is a member if the container or any of its ancestors is. Under
      // SELECTIVE_TRAVERSAL it is a member if it is in the set or the strategy accepts this
      // object's containment feature. Any other value throws.
      if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.ALL) {
        containerMemberOfTraversalSet = true;
      } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.NONE) {
        containerMemberOfTraversalSet = context.getObjectsToConvert().contains(container);
      } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.CONTAINMENT_ONLY) {
        containerMemberOfTraversalSet = isEObjectContainedBySet(container, context.getObjectsToConvert());
      } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.SELECTIVE_TRAVERSAL) {
        if (context.getObjectsToConvert().contains(container)) {
          containerMemberOfTraversalSet = true;
        } else if (context.getReferenceTraversalStrategy() != null) {
          containerMemberOfTraversalSet = context.getReferenceTraversalStrategy().traverseReference(eobject.eContainmentFeature());
        } else {
          containerMemberOfTraversalSet = false;
        }
      } else {
        throw new EmfMementoConversionException("Unrecognized reference traversal strategy.");
      }

      // Even a non-member container is converted, so every memento carries its container chain up
      // to the root.
      memento.setEContainer(getEObjectMemento(container, containerMemberOfTraversalSet, context));
    }

    /*
     * If we modified the EObject's INFLATING state, then restore it here.
     */
    if (ECoreUtils.isProxy(eobject)) {
      ((XMetaEStoreEObjectImpl) eobject).setState(savedState);
    }
    
    return memento;
  }

  /**
   * This method takes an attribute within the given EObject and converts it into a memento's EAttributeValueMemento.
   * The new EAttributeValueMemento is then stored into the EObjectMemento under a key value equating to the attribute's
   * name. Several types are handled by this method.
   * <OL>
   * <LI>Atomic types including:
   * <P>
   * Boolean, Character, Byte, Short, Integer, Long, Float, Double, and String</LI>
   * <LI>Byte array values will be stored as a byte array.</LI>
   * <LI>Date values will be stored as a long integer value.</LI>
   * <LI>List object values will be a Vector of converted values.</LI>
   * <LI>Enumerated values will be stored as the integer value of the enumerator.</LI>
   * </OL>
   * If a null value is encountered for the given EAttribute, then a null value will be stored as the element indexed by
   * the EAttribute's name. Unset unsettable EAttributes are not stored.
   * 
   * @param eobject
   *          - the EObject containing the attribute to be converted.
   * @param memento
   *          - the EObjectMemento into which the converted EAttribute will be stored.
   * @param attribute
   *          - the EAttribute within the EObject to be converted.
   * @throws EmfMementoConversionException
   */
  private static void mapAttributeValueToMemento(EObject eobject, EObjectMemento memento, EAttribute attribute)
    throws EmfMementoConversionException {
    // An unset unsettable attribute leaves no entry at all, whereas a null value stores the name
    // with null. On reading, a missing entry leaves the EObject's value as it is, and a null entry
    // sets null.
    if (attribute.isUnsettable() && !eobject.eIsSet(attribute)) {
      return;
    }

    Object attributeValue = eobject.eGet(attribute);
    String name = attribute.getName();
    if (attributeValue == null) {
      memento.setEAttributeValue(name, null);
      return;
    }

    EAttributeValueMemento valueMemento = new EAttributeValueMemento();
    Class attributeClass = attribute.getEAttributeType().getInstanceClass();
    EClassifier attributeType = attribute.getEType();

    // The enum check comes before the EList check, so a many-valued enum attribute is stored as a
    // Vector of Integer literal values. For example, literals with values 0 and 3 store [0, 3].
    if (attributeType instanceof EEnum) {
      if (EList.class.isAssignableFrom(attributeValue.getClass())) {
        Vector intValues = new Vector();
        Enumerator literal;

        for (Iterator iterator = ((EList) attributeValue).iterator(); iterator.hasNext();) {
          literal = (Enumerator) iterator.next();
          intValues.add(new Integer(literal.getValue()));
        }

        valueMemento.setValueAsVector(intValues);
      } else {
        valueMemento.setValueAsInteger(new Integer(((Enumerator) attributeValue).getValue()));
      }
    } else if (EList.class.isAssignableFrom(attributeValue.getClass())) {
      // Other many-valued attributes keep their element objects as they are, copied into a Vector.
      valueMemento.setValueAsVector(new Vector((Collection) attributeValue));
    } else if (attributeClass.equals(boolean.class) || attributeClass.equals(Boolean.class)) {
      valueMemento.setValueAsBoolean((Boolean) attributeValue);
    } else if (attributeClass.equals(byte.class) || attributeClass.equals(Byte.class)) {
      valueMemento.setValueAsByte((Byte) attributeValue);
    } else if (attributeClass.equals(byte[].class)) {
      valueMemento.setValueAsByteArray((byte[]) attributeValue);
    } else if (attributeClass.equals(char.class) || attributeClass.equals(Character.class)) {
      valueMemento.setValueAsChar((Character) attributeValue);
    } else if (attributeClass.equals(double.class) || attributeClass.equals(Double.class)) {
      valueMemento.setValueAsDouble((Double) attributeValue);
    } else if (attributeClass.equals(float.class) || attributeClass.equals(Float.class)) {
      valueMemento.setValueAsFloat((Float) attributeValue);
    } else if (attributeClass.equals(int.class) || attributeClass.equals(Integer.class)) {
      valueMemento.setValueAsInteger((Integer) attributeValue);
    } else if (attributeClass.equals(long.class) || attributeClass.equals(Long.class)) {
      valueMemento.setValueAsLong((Long) attributeValue);
    } else if (attributeClass.equals(short.class) || attributeClass.equals(Short.class)) {
      valueMemento.setValueAsShort((Short) attributeValue);
    } else if (attributeClass.equals(String.class)) {
      valueMemento.setValueAsString((String) attributeValue);
    } else if (attributeClass.equals(Date.class)) {
      // A Date is stored as milliseconds from getTime(), through the same setter as a long
      // attribute. The attribute type decides on reading which one it was. For example, new
      // Date(1500L) is stored as 1500L.
      valueMemento.setValueAsLong(new Long(((Date) attributeValue).getTime()));
    } else {
      throw new EmfMementoConversionException("The storage of the atttribute EDataType "
        + attribute.getEAttributeType().getName() + " in an EObjectMemento is not supported.");
    }

    memento.setEAttributeValue(name, valueMemento);
  }

  /**
   * This method takes an EReference within the given EObject and stores it as an EReferenceValueMemento indexed by the
   * EReference's name in the given EObjectMemento. Whether each referenced EObject is converted, and whether it is a
   * member of the traversal set, is decided by the reference traversal strategy of the given context.
   * 
   * @param eobject
   *          - the EObject containing the reference to be converted.
   * @param memento
   *          - the EObjectMemento into which the EReference will be stored.
   * @param reference
   *          - the EReference within the EObject to be converted.
   * @param memberOfTraversalSet
   *          - a boolean indicating whether the given EObject is to be included in the converted EObject tree.
   * @param context
   *          - the utility class containing mapping information for the overall conversion.
   * @throws EmfMementoConversionException
   */
  private static void mapReferenceValueToMemento(EObject eobject, EObjectMemento memento, EReference reference,
    boolean memberOfTraversalSet, EObjectConversionContext context) throws EmfMementoConversionException {
    if (reference.isUnsettable() && !(eobject.eIsSet(reference))) {
      return;
    }

    String name = reference.getName();
    // false: EMF proxies are not resolved while the reference is read.
    Object referenceValue = eobject.eGet(reference, false);
    if (referenceValue == null) {
      /* No need to store null references that exist outside the traversal set */
      if (memberOfTraversalSet) {
        memento.setEReferenceValue(name, null);
      }
      return;
    }
    EReferenceValueMemento valueMemento = new EReferenceValueMemento();
    if (referenceValue instanceof EObject) {
      boolean convertReferenceValue = shouldReferenceValueBeConverted(memberOfTraversalSet, (EObject)referenceValue, reference, context);
      // A single value that is not converted leaves no entry. On reading, the reference is then
      // handled as for a missing name.
      if (convertReferenceValue) {
        boolean referenceValueMemberOfTraversalSet = isReferenceValueMemberOfTraversalSet(memberOfTraversalSet, reference, (EObject)referenceValue, context);        
        valueMemento.setReferenceValue(getEObjectMemento((EObject) referenceValue, referenceValueMemberOfTraversalSet, context));
        memento.setEReferenceValue(name, valueMemento);
      }
    } else if (referenceValue instanceof EList) {

      // Elements that are not converted are dropped, but the entry is stored even if the list ends
      // up empty. An empty list is read as "set to no elements", which differs from a missing
      // entry.
      Vector values = new Vector(((EList) referenceValue).size());
      Object element;
      boolean referenceValueMemberOfTraversalSet;

      for (Iterator iterator = ((EList) referenceValue).iterator(); iterator.hasNext();) {
        element = iterator.next();
        if (element instanceof EObject) {
          boolean convertElement = shouldReferenceValueBeConverted(memberOfTraversalSet, (EObject)element, reference, context);
          if (convertElement) {
            referenceValueMemberOfTraversalSet = isReferenceValueMemberOfTraversalSet(memberOfTraversalSet, reference, (EObject)element, context);          
            values.add(getEObjectMemento((EObject) element, referenceValueMemberOfTraversalSet, context));
            
          }
        } else {
          throw new EmfMementoConversionException(
            "The value EList of the EReference "
            + reference.getName() + " must be a list of EObjects");
        }
      }

      valueMemento.setReferenceValues(values);
      memento.setEReferenceValue(name, valueMemento);      
    } else {
      throw new EmfMementoConversionException(
        "The value of the EReference " + reference.getName()
        + " must be an instance of EObject or an EList" + " of EObjects.");
    }
  }

  /**
   * This method converts a given EObjectMemento into an EObject. This happens if the specified EObjectMemento has not
   * been previously converted into an EObject. If it has, then the EObject that was originally created during that last
   * conversion will be returned rather than creating a new instance.<BR>
   * <BR>
   * If the given EObjectMemento and/or the EObjectMemento tree includes a proxy element, that element will be converted
   * into a proxy EObject.
   * 
   * @param memento
   *          - the EObjectMemento to be converted into an EObject.
   * @param context
   *          - the conversion context holding the lookup, proxy resolver, merge flag, the memento to EObject mapping
   *          and the collection of created EObjects.
   * @return the EObject represented by the specified EObjectMemento.
   * @throws EmfMementoConversionException
   */
  private static EObject getEObject(EObjectMemento memento, MementoConversionContext context)
    throws EmfMementoConversionException {
    // Null reference values and null containers pass through as null.
    if (memento == null) {
      return null;
    }

    // Each memento is converted once per context, so shared or cyclic memento graphs map to one
    // EObject each.
    if (context.getConvertedMementos().containsKey(memento)) {
      return (EObject) context.getConvertedMementos().get(memento);
    }

    /*
     * First check if a previously existing EObject can be found in the given lookup utility for this memento's URI.
     */
    EObject cachedEObject = EObjectMementoConverter.getEObjectFromLookup(memento, context.getEObjectLookup());
    // A found object whose memento is outside the traversal set is returned unchanged, whatever
    // its state and regardless of mergeIfFound.
    if (cachedEObject != null && memento.isOutsideOfTraversalSet()) {
      context.getConvertedMementos().put(memento, cachedEObject);
      return cachedEObject;
    }
    // An inflated found object is rewritten only when mergeIfFound is set.
    if (cachedEObject != null && ECoreUtils.isInflated(cachedEObject) && !context.isMergeIfFound()) {
      context.getConvertedMementos().put(memento, cachedEObject);
      return cachedEObject;
    }

    // Even with mergeIfFound, a proxy memento never overwrites an inflated object. What reaches
    // the code below is either no found object, a found proxy, or an inflated object to be merged
    // with a non-proxy memento.
    if (cachedEObject != null && ECoreUtils.isInflated(cachedEObject) && memento.isProxy()) {
      context.getConvertedMementos().put(memento, cachedEObject);
      return cachedEObject;
    }

    EPackage epackage = null;
    // EPackageName holds the namespace URI recorded by getEObjectMemento().
    epackage = EPackage.Registry.INSTANCE.getEPackage(memento.getEPackageName());

    if (epackage == null) {
      throw new EmfMementoConversionException("The EPackage corresponding to the name: " + memento.getEPackageName()
        + " could not be found");
    }

    EClassifier eclassifier = epackage.getEClassifier(memento.getEClassName());
    if (eclassifier == null) {
      throw new EmfMementoConversionException("The EClass corresponding to the name: " + memento.getEClassName()
        + " could not be found");
    }
    if (!(eclassifier instanceof EClass)) {
      throw new EmfMementoConversionException("The EClassifier corresponding to the name: " + memento.getEClassName()
        + " must be an instance of EClass");
    }
    EClass eclass = (EClass) eclassifier;

    if (memento.isProxy()) {
      /*
       * If the XMeta EObjectMemento represents a proxy EObject, then a proxy instance of the EObject will be created and
       * placed into the memento to EObject mapping for the current context. Its references are then set from the
       * EObjectMemento's reference map.
       */
      /*
       * First, get an instance of the EObject either from the given lookup or by creating it using the data contained
       * within the EObjectMemento.
       */
      XMetaEStoreEObjectImpl xMetaEObject = null;
      // A found proxy is reused. Otherwise a new proxy is created and reported in createdEObjects,
      // if that collection is given.
      if (cachedEObject != null && ECoreUtils.isProxy(cachedEObject)) {
        xMetaEObject = (XMetaEStoreEObjectImpl) cachedEObject;
      } else {
        try {
          xMetaEObject = XMetaEObjectFactory.createEObjectProxy(memento.getProxyUri(), epackage, eclass, ForUpdate.NONE);
          if (context.getCreatedEObjects() != null) {
            context.getCreatedEObjects().add(xMetaEObject);
          }
        } catch (EObjectFactoryException exc) {
          throw new EmfMementoConversionException("Could not create a new proxy instance of the EClass: "
            + memento.getEClassName(), exc);
        }
      }

      /*
       * Store the new EObject into the memento to EObject context map prior to setting its reference values to avoid
       * endless recursive loops. Then, perform all of the necessary interpretation of the EObjectMemento into an EObject
       * proxy.
       */
      context.getConvertedMementos().put(memento, xMetaEObject);
      ((XMetaEStoreImpl) (xMetaEObject.eStore())).setProxyResolver(context.getProxyResolver());

      // Without a strategy in the memento, the proxy keeps whatever strategy its store already
      // has.
      ProxyStrategy enumElement = memento.getProxyStrategy();
      if (enumElement != null) {
        ((XMetaEStoreImpl) (xMetaEObject.eStore())).setProxyStrategy(ProxyStrategyMap.getStrategy(enumElement, memento.getProxyStrategyOptions()));
      }
      ((XMetaEStoreImpl) (xMetaEObject.eStore())).setInflateForUpdate(memento.getInflateForUpdate());            
      // For a proxy memento only the references are applied; its attribute entries and container
      // entry are not read.
      XMetaEStoreState savedState = ((XMetaEStoreImpl) (xMetaEObject.eStore())).setState(XMetaEStoreState.INFLATING);

      Iterator referenceIterator = eclass.getEAllReferences().iterator();
      while (referenceIterator.hasNext()) {
        mapMementoToReferenceValue(memento, xMetaEObject, (EReference) referenceIterator.next(), context);
      }
      
      ((XMetaEStoreImpl) (xMetaEObject.eStore())).setState(savedState);
      
      return xMetaEObject;
    } else {
      /*
       * First, get an instance of the EObject either from the given lookup or by creating it using the data contained
       * within the EObjectMemento.
       */
      EObject eobject = null;
      // A found proxy is filled in place even when mergeIfFound is false. It is set to INFLATED
      // after all its data has been set.
      if (cachedEObject != null && ECoreUtils.isProxy(cachedEObject)) {
        eobject = cachedEObject;
        /*
         * Mark the proxy EObject as inflating while its data is being set.
         */
        ((XMetaEStoreEObjectImpl) eobject).setState(XMetaEStoreState.INFLATING);
      } else if (cachedEObject != null && ECoreUtils.isInflated(cachedEObject) && context.isMergeIfFound()) {
        // Merging first clears every attribute: an unsettable one is unset, a many-valued one is
        // emptied, and any other is set to null. Because mapMementoToAttributeValue leaves
        // attributes without an entry alone, attributes the memento lacks end up cleared, not
        // kept. References are not cleared here.
        eobject = cachedEObject;

        /*
         * Clear all EAttribute values of the found EObject before the memento's values are set.
         */
        Iterator structuralFeatures = eobject.eClass().getEAllStructuralFeatures().iterator();
        EStructuralFeature feature;
        while (structuralFeatures.hasNext()) {
          feature = (EStructuralFeature) structuralFeatures.next();
          if (feature instanceof EAttribute) {
            if (feature.isUnsettable()) {
              eobject.eUnset(feature);
            } else if (feature.isMany()) {
              ((EList)eobject.eGet(feature)).clear();
            } else {
              eobject.eSet(feature, null);
            }
          }
        }
      } else {
        try {
          eobject = XMetaEObjectFactory.createEObject(null, epackage, eclass);
          if (context.getCreatedEObjects() != null) {
            context.getCreatedEObjects().add(eobject);
          }
        } catch (EObjectFactoryException exc) {
          throw new EmfMementoConversionException("Could not create a new instance of the EClass: "
            + memento.getEClassName(), exc);
        }
      }

      /*
       * Store the new EObject into the memento to EObject context map prior to setting its attribute and reference
       * values to avoid endless recursive loops. Then, perform all of the necessary interpretation of the EObjectMemento
       * into an EObject.
       */
      context.getConvertedMementos().put(memento, eobject);

      // This iterates over the EClass's attributes, so memento entries that name no attribute are
      // ignored here, unlike in the merge methods, which throw.
      if (memento.hasEAttributeValues()) {
        Iterator attributeIterator = eclass.getEAllAttributes().iterator();
        while (attributeIterator.hasNext()) {
          mapMementoToAttributeValue(memento, eobject, (EAttribute) attributeIterator.next());
        }
      }
      // When the memento has no reference entries at all, the references are left untouched. When
      // it has some, every other reference of an in-set memento is unset.
      if (memento.hasEReferenceValues()) {
        Iterator referenceIterator = eclass.getEAllReferences().iterator();
        while (referenceIterator.hasNext()) {
          mapMementoToReferenceValue(memento, eobject, (EReference) referenceIterator.next(), context);
        }
      }
      if (memento.getEContainer() != null) {
        // The container is converted for its effects only: it is registered in the context and may
        // be merged with a found object. The returned EObject is not used here.
        getEObject(memento.getEContainer(), context);
      }

      /*
       * A proxy found in the lookup is now inflated.
       */
      if (cachedEObject != null && ECoreUtils.isProxy(cachedEObject)) {
        ((XMetaEStoreEObjectImpl) eobject).setState(XMetaEStoreState.INFLATED);
      }

      /*
       * Return the new EObject.
       */
      return eobject;
    }
  }

  /**
   * This method takes the EAttributeValueMemento for a given EAttribute and replaces the values for that
   * EAttributeValueMemento in the given EObject with the converted data in the memento.
   * 
   * @param memento
   *          - the EObjectMemento containing the EAttributeValueMemento for the given EAttribute.
   * @param eobject
   *          - the EObject containing the attribute to be replaced.
   * @param attribute
   *          - the EAttribute whose values are to be replaced in the given EObject.
   * @throws EmfMementoConversionException
   */
  private static void mapMementoToAttributeValue(EObjectMemento memento, EObject eobject, EAttribute attribute)
    throws EmfMementoConversionException {
    /*
     * Check to ensure we have an EAttributeMemento for the given EAttribute.
     */
    String name = attribute.getName();
    Class attributeClass = attribute.getEAttributeType().getInstanceClass();
    EClassifier attributeType = attribute.getEType();
    // A missing entry leaves the EObject's current value untouched.
    if (!memento.hasEAttributeValue(name)) {
      return;
    }

    EAttributeValueMemento valueMemento = (EAttributeValueMemento) memento.getEAttributeValue(name);
    if (valueMemento == null) {
      eobject.eSet(attribute, null);
    } else if (attributeType instanceof EEnum) {
      // Integers are matched to literals by literal value, not by position. For example, 3 selects
      // the literal whose value is 3.
      if (valueMemento.getValueAsVector() != null) {
        Iterator iterator = valueMemento.getValueAsVector().iterator();
        EList values = new BasicEList();

        while (iterator.hasNext()) {
          values.add(((EEnum) attributeType).getEEnumLiteral(((Integer) iterator.next()).intValue()).getInstance());
        }

        eobject.eSet(attribute, values);
      } else {
        eobject.eSet(attribute, ((EEnum) attributeType).getEEnumLiteral(valueMemento.getValueAsInteger().intValue())
          .getInstance());
      }
    } else if (valueMemento.getValueAsVector() != null) {
      Collection value = valueMemento.getValueAsVector();
      // The Vector is copied into a new BasicEList before eSet().
      eobject.eSet(attribute, new BasicEList(value));
    } else {
      /*
       * Replace values within the EObject with those in the memento according to type.
       */
      if (attributeClass.equals(boolean.class) || attributeClass.equals(Boolean.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsBoolean());
      } else if (attributeClass.equals(byte.class) || attributeClass.equals(Byte.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsByte());
      } else if (attributeClass.equals(byte[].class)) {
        eobject.eSet(attribute, valueMemento.getValueAsByteArray());
      } else if (attributeClass.equals(char.class) || attributeClass.equals(Character.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsChar());
      } else if (attributeClass.equals(double.class) || attributeClass.equals(Double.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsDouble());
      } else if (attributeClass.equals(float.class) || attributeClass.equals(Float.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsFloat());
      } else if (attributeClass.equals(int.class) || attributeClass.equals(Integer.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsInteger());
      } else if (attributeClass.equals(long.class) || attributeClass.equals(Long.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsLong());
      } else if (attributeClass.equals(short.class) || attributeClass.equals(Short.class)) {
        eobject.eSet(attribute, valueMemento.getValueAsShort());
      } else if (attributeClass.equals(String.class)) {
        
        // The repository ID comparison runs only with FINE logging enabled and only logs. The
        // memento's value is set either way.
        if (logger_.isLoggable(Level.FINE)) {
          try {
            if (attribute.getName().equals(REPOSITORY_ID) &&
                ECoreUtils.getEObjectId(eobject) != null &&
                !ECoreUtils.getEObjectId(eobject).equals(valueMemento.getValueAsString())) {
              logger_.fine("RID mismatch in EObjectMementoConverter.mapMementoToAttributeValue:");
              logger_.fine("   EObject RID is: " + ECoreUtils.getEObjectId(eobject));        
              logger_.fine("   EObject EClass is: " + eobject.eClass().getName());        
              logger_.fine("   EObject EPackage nsURI is: " + eobject.eClass().getEPackage().getNsURI());        
              logger_.fine("   Memento RID is: " + valueMemento.getValueAsString());        
            }                
          } catch (IdAttributeNotFoundException exc) {
            logger_.log(Level.FINE, "Error: could not find RID on EObject.", exc);
          }
        }        
        
        eobject.eSet(attribute, valueMemento.getValueAsString());
      } else if (attributeClass.equals(Date.class)) {
        // For example, 1500L becomes new Date(1500L).
        eobject.eSet(attribute, new Date(valueMemento.getValueAsLong().longValue()));
      } else {
        throw new EmfMementoConversionException("The loading of the atttribute EDataType "
          + attribute.getEAttributeType().getName() + " from an EObjectMemento is not supported.");
      }
    }
  }

  /**
   * This method replaces the value of the given EReference in the given EObject with the EObject(s) converted from the
   * corresponding EReferenceValueMemento of the given EObjectMemento.<BR>
   * <BR>
   * <B>NOTE:</B> for multi-valued references, the existing list is only modified if the converted list differs from it
   * in its elements or their order.
   * 
   * @param memento
   *          - the EObjectMemento containing the EReferenceValueMemento for the given EReference.
   * @param eobject
   *          - the EObject containing the EReference to be replaced.
   * @param reference
   *          - the EReference whose values are to be replaced in the given EObject.
   * @param context
   *          - the instance of MementoConversionContext that maintains the memento and EObject context for the current
   *          conversion.
   * @throws EmfMementoConversionException
   */
  private static void mapMementoToReferenceValue(EObjectMemento memento, EObject eobject, EReference reference,
    MementoConversionContext context) throws EmfMementoConversionException {
    String name = reference.getName();
    // eGet(reference) resolves EMF proxies, unlike the eGet(reference, false) used when mementos
    // are created.
    Object previousRefValue = eobject.eGet(reference);
    XMetaEStoreEObjectImpl xmetaEObject = null;
    if (eobject instanceof XMetaEStoreEObjectImpl) {
      xmetaEObject = (XMetaEStoreEObjectImpl) eobject;
    }

    /*
     * For containment and bi-directional references, the previously referenced proxy EObjects are set into the
     * INFLATING state. Their previous states are stored in a Map (multi-valued) or a single variable so that they can
     * be restored when we are done.
     */
    HashMap previouslyReferencedEObjectsStateMap = null;
    XMetaEStoreState previouslyReferencedEObjectState = null;
    EObject previouslyReferencedEObject = null;
    // Only containment and bi-directional references alter the previously referenced EObjects when
    // this reference is rewritten, through container changes or inverse updates, so only then are
    // they set INFLATING. Every element of such a list is cast to XMetaEStoreEObjectImpl and must
    // be one.
    if ((reference.isContainment() || reference.getEOpposite() != null) && previousRefValue != null) {
      XMetaEStoreEObjectImpl element;
      if (reference.isMany()) {
        previouslyReferencedEObjectsStateMap = new HashMap();
        for (Iterator iterator = ((EList) previousRefValue).iterator(); iterator.hasNext();) {
          element = (XMetaEStoreEObjectImpl) iterator.next();
          if (ECoreUtils.isProxy(element)) {
            previouslyReferencedEObjectsStateMap.put(element, element.setState(XMetaEStoreState.INFLATING));
          }
        }
      } else {
        previouslyReferencedEObject = (XMetaEStoreEObjectImpl) previousRefValue;
        if (ECoreUtils.isProxy(previouslyReferencedEObject)) {
          previouslyReferencedEObjectState = ((XMetaEStoreEObjectImpl) previouslyReferencedEObject)
            .setState(XMetaEStoreState.INFLATING);
        }
      }
    }

    /*
     * Check to ensure we have an EReferenceValueMemento for the given EReference.
     */
    if (!memento.hasEReferenceValue(name)) {
      /*
       * If the EObjectMemento has no EReferenceValueMemento with the same name as the EReference, the EReference is
       * unset unless the EObjectMemento is outside of the traversal set, in which case it is left unchanged.
       */
      if (!memento.isOutsideOfTraversalSet()) {
        // An absent name unsets the reference. So an in-set memento that carries some reference
        // entries clears every other reference of the EClass. A memento outside the traversal set
        // only changes what it names.
        eobject.eUnset(reference);
      }
    } else {
      /*
       * There exists an EReferenceValueMemento for the given EReference in the EObject which we are responsible for
       * converting.
       */
      EReferenceValueMemento valueMemento = (EReferenceValueMemento) memento.getEReferenceValue(name);
      if (valueMemento == null) {
        /*
         * If the EReferenceValueMemento is null, set the EReference on the EObject to null, unless the EObjectMemento is
         * a proxy.
         */
        if (!memento.isProxy() && (previousRefValue != null || reference.isUnsettable())) {
          // For an unsettable reference, eSet(null) leaves it set to null rather than unset, so it
          // is applied even when the previous value is already null. A null entry in a proxy
          // memento never clears a reference.
          eobject.eSet(reference, null);
        }
      } else if (valueMemento.getReferenceValues() != null) {
        /*
         * Construct the list of EObjects to store within this EObject's EReference.
         */
        List list = new Vector();
        HashMap eobjectToMementoMap = new HashMap();

        Object element;
        for (Iterator iterator = valueMemento.getReferenceValues().iterator(); iterator.hasNext();) {
          element = iterator.next();
          if (element instanceof EObjectMemento) {
            EObjectMemento referencedMemento = ((EObjectMemento) element);

            /*
             * If the referencing memento is outside of the traversal set but the referenced one is not, the referenced
             * EObject is converted but not added to the list of a bi-directional reference.
             */
            if (reference.getEOpposite() != null && memento.isOutsideOfTraversalSet()
              && !referencedMemento.isOutsideOfTraversalSet()) {
              // The EObject is still converted and registered in eobjectToMementoMap but kept out
              // of list. As a result, an existing link to it is taken out below with
              // basicRemove(), not remove(), and is not added back. Its own in-set memento decides
              // the opposite end.
              eobjectToMementoMap.put(getEObject((EObjectMemento) element, context), referencedMemento);
            } else {
              list.add(getEObject((EObjectMemento) element, context));
              // The map is keyed by the converted EObject. If two mementos convert to the same
              // EObject, that EObject is added to list twice and the later memento owns the map
              // entry.
              eobjectToMementoMap.put(list.get(list.size() - 1), referencedMemento);
            }
          } else {
            throw new EmfMementoConversionException(
              "The value vector of the EReferenceValueMemento "
              + reference.getName() + " must be a list of EObjectsMementos");
          }
        }

        // This branch treats the reference as many-valued: the previous value must be an
        // InternalEList.
        InternalEList existingList = ((InternalEList) previousRefValue);

        /*
         * If both the EObject and the memento are proxies, append any objects from the existing list that are missing
         * from the list built from the memento.
         */
        if (ECoreUtils.isProxy(eobject) && memento.isProxy()) {
          // Existing elements are only appended, and nothing is dropped. For example, existing [a,
          // b, c] with memento list [c, d] becomes [c, d, a, b].
          EObject eobj;
          Iterator existingListIterator = existingList.iterator();
          while (existingListIterator.hasNext()) {
            eobj = (EObject) existingListIterator.next();
            if (!list.contains(eobj)) {
              list.add(eobj);
            }
          }
        }

        /*
         * Check for lists being different. Here we check that all elements are present as well as all elements are in
         * the appropriate order, using a simple == check for element equality.
         */
        boolean listsAreEqual = true;

        // The lists are compared in order by identity. For example, existing [a, b] against new
        // [b, a] counts as different and the list is rewritten. When the lists are equal, nothing
        // below runs, so no element is touched and no state changes.
        if (existingList.size() != list.size()) {
          listsAreEqual = false;
        } else {
          EObject eobj1;
          EObject eobj2;
          Iterator existingListIterator = existingList.iterator();
          Iterator newListIterator = list.iterator();
          while (existingListIterator.hasNext()) {
            eobj1 = (EObject) existingListIterator.next();
            eobj2 = (EObject) newListIterator.next();
            if (eobj1 != eobj2) {
              listsAreEqual = false;
              break;
            }
          }
        }

        if (!listsAreEqual) {
          EObject newElement;
          HashMap eObjectStateMap = new HashMap();

          for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            newElement = (EObject) iterator.next();
            /*
             * Proxy elements of the new list are kept in the INFLATING state while the list is being replaced.
             */
            if (ECoreUtils.isProxy(newElement)) {
              // Each setState() returns the prior state. That state is kept in eObjectStateMap and
              // put back by the loop at the end of this block.
              eObjectStateMap.put(newElement, ((XMetaEStoreEObjectImpl) newElement).setState(XMetaEStoreState.INFLATING));
            }

            /*
             * If we are dealing with a containment EReference, and the referenced object is currently contained by a
             * proxy EObject, set that proxy into the INFLATING state as well while the list is being replaced.
             */
            if (reference.isContainment() && reference.getEOpposite() == null && newElement.eContainer() != null
              && ECoreUtils.isProxy(newElement.eContainer())) {
              // eSet() on a containment list moves an element out of its current container, which
              // changes that container as well, so a proxy container is set INFLATING for the
              // duration.
              XMetaEStoreEObjectImpl currentContainer = (XMetaEStoreEObjectImpl) newElement.eContainer();
              eObjectStateMap.put(currentContainer, currentContainer.setState(XMetaEStoreState.INFLATING));
            }
          }

          if (reference.getEOpposite() != null) {
            /*
             * Manipulate the bi-directional relationships directly for those EReferences whose EOpposite is not null. The
             * following code will match the state of the list in the EObject with that in the EObjectMemento (indirectly
             * through the eobjectToMementoMap).
             */
            List itemsToRemove = new Vector(existingList);
            EObject eobj;

            // Every existing element is removed first and the new ones are added afterwards, so
            // the list ends in exactly the order built from the memento. Elements with no memento,
            // or whose memento is outside the traversal set, go through the full remove()/add(),
            // which also updates the opposite end. Elements whose memento is inside the traversal
            // set use basicRemove()/basicAdd(), which leave the opposite end to that element's own
            // memento.
            for (int x = 0; x < itemsToRemove.size(); x++) {
              eobj = (EObject) itemsToRemove.get(x);
              if (eobjectToMementoMap.get(eobj) == null) {
                /*
                 * The element has no memento, so remove it with the full EList remove().
                 */
                existingList.remove(eobj);
              } else if (((EObjectMemento) eobjectToMementoMap.get(eobj)).isOutsideOfTraversalSet()) {
                /*
                 * The element's memento is outside of the traversal set, so remove it with the full EList remove().
                 */
                existingList.remove(eobj);
              } else {
                /*
                 * The element's memento is inside the traversal set, so only the basic removal is performed.
                 */
                existingList.basicRemove(eobj, null);
              }
            }

            /*
             * Add the elements of the new list in the same manner.
             */
            for (int x = 0; x < list.size(); x++) {
              eobj = (EObject) list.get(x);
              if (eobjectToMementoMap.get(eobj) == null) {
                existingList.add(eobj);
              } else if (((EObjectMemento) eobjectToMementoMap.get(eobj)).isOutsideOfTraversalSet()) {
                existingList.add(eobj);
              } else {
                existingList.basicAdd(eobj, null);
              }
            }
          } else {
            // Without an opposite, the whole value is replaced by one eSet() with a copy of the
            // list.
            EList newList = new BasicEList(list);
            eobject.eSet(reference, newList);
          }

          // Applied to every element of list, including ones that were already present, and only
          // to XMeta EObjects.
          if (reference.isContainment()) {
            /*
             * Set the container and the containing feature of every referenced XMeta EObject.
             */
            EObject referencedEObject;
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
              referencedEObject = (EObject) iterator.next();
              if (referencedEObject instanceof XMetaEStoreEObjectImpl) {
                ((XMetaEStoreEObjectImpl) referencedEObject).setContainer(eobject);
                ((XMetaEStoreEObjectImpl) referencedEObject).setContainingFeature(reference);
              }
            }
          }

          /*
           * We modified the state of our newly added EObjects above, so restore all of these states here.
           */
          XMetaEStoreEObjectImpl stateElement;
          for (Iterator iterator = eObjectStateMap.keySet().iterator(); iterator.hasNext();) {
            stateElement = (XMetaEStoreEObjectImpl) iterator.next();
            stateElement.setState((XMetaEStoreState) eObjectStateMap.get(stateElement));
          }
        }
      } else {
        /*
         * Perform unique processing for EReferences whose values are singular by converting the referenced
         * EObjectMemento and placing the resulting EObject into the EReference.
         */
        EObject referencedEObject = getEObject(valueMemento.getReferenceValue(), context);

        XMetaEStoreEObjectImpl referencedXMetaEObject = null;
        if (referencedEObject instanceof XMetaEStoreEObjectImpl) {
          referencedXMetaEObject = (XMetaEStoreEObjectImpl) referencedEObject;
        }

        /*
         * Nothing is done if the referenced EObject is unchanged, or if this is a bi-directional reference of a memento
         * outside of the traversal set whose referenced memento is inside of it.
         */
        if (referencedEObject != previouslyReferencedEObject
          && (reference.getEOpposite() == null || !memento.isOutsideOfTraversalSet()
            || valueMemento.getReferenceValue().isOutsideOfTraversalSet())) {
          List savedList = null;
          EReference opposite = reference.getEOpposite();
          /*
           * Only a proxy referenced EObject is set into the INFLATING state while the reference is set.
           */
          XMetaEStoreState referencedObjectState = null;
          // The target's state is switched only when this eSet() also changes the target, through
          // an opposite or a containment. It is restored at the end of this block.
          if (ECoreUtils.isProxy(referencedEObject) && (opposite != null || reference.isContainment())) {
            referencedObjectState = referencedXMetaEObject.setState(XMetaEStoreState.INFLATING);
          }
          /*
           * If the opposite is many-valued, save its current list so that it can be restored after the eSet() below.
           */
          if (opposite != null && opposite.getUpperBound() != 1
            && !valueMemento.getReferenceValue().isOutsideOfTraversalSet()) {
            EList existingList = (EList) referencedXMetaEObject.eGet(opposite);
            savedList = new Vector(existingList);
          }

          /*
           * For container references, the container tree of the referenced EObject is marked as loading.
           */
          List containerTreeState = null;
          // For a container reference, the container tree of the new container is marked as
          // loading only around the eSet() and restored right after it.
          if (reference.isContainer()) {
            containerTreeState = ECoreUtils.setContainerTreeAsLoading(referencedEObject);
          }

          XMetaEStoreEObjectImpl previousContainerProxy = null;
          XMetaEStoreState previousContainerState = null;
          // Same as for lists: a containment eSet() moves the object out of its current container,
          // so a proxy container is set INFLATING until the eSet() is done.
          if (reference.isContainment() && reference.getEOpposite() == null && referencedEObject.eContainer() != null
            && ECoreUtils.isProxy(referencedEObject.eContainer())) {
            previousContainerProxy = (XMetaEStoreEObjectImpl) referencedEObject.eContainer();
            previousContainerState = previousContainerProxy.setState(XMetaEStoreState.INFLATING);
          }

          /*
           * Set the referenced EObject into the referencing EObject.
           */
          eobject.eSet(reference, referencedEObject);

          if (reference.isContainer()) {
            ECoreUtils.restoreContainerTreeLoadingState(referencedEObject, containerTreeState);
          }

          if (previousContainerProxy != null) {
            previousContainerProxy.setState(previousContainerState);
          }

          /*
           * Restore the saved list of a many-valued opposite.
           */
          if (opposite != null && opposite.getUpperBound() != 1
            && !valueMemento.getReferenceValue().isOutsideOfTraversalSet()) {
            // Rebuild the opposite list to exactly the copy taken before eSet().
            // basicRemove()/basicAdd() are used so the rebuild sends no further inverse updates
            // back to this EObject.
            InternalEList existingList = (InternalEList) referencedXMetaEObject.eGet(opposite);
            List itemsToRemove = new Vector(existingList);
            EObject eobj;

            for (int x = 0; x < itemsToRemove.size(); x++) {
              eobj = (EObject) itemsToRemove.get(x);
              existingList.basicRemove(eobj, null);
            }
            for (int x = 0; x < savedList.size(); x++) {
              existingList.basicAdd(savedList.get(x), null);
            }
          }

          /*
           * Perform any additional bookkeeping necessary for container relationships and restore the state of the
           * referenced object.
           */
          if (reference.isContainment() && referencedEObject instanceof XMetaEStoreEObjectImpl) {
            // Done after the opposite list has been restored, so these values are not overwritten
            // by that step.
            referencedXMetaEObject.setContainer(eobject);
            referencedXMetaEObject.setContainingFeature(reference);
          }
          if (ECoreUtils.isProxy(referencedEObject) && (opposite != null || reference.isContainment())) {
            referencedXMetaEObject.setState(referencedObjectState);
          }
        }
      }
    }

    /*
     * Restore all previous EObject states including those of EObjects that may have been deleted from the EReference.
     */
    if (previouslyReferencedEObjectsStateMap != null) {
      Iterator iterator = previouslyReferencedEObjectsStateMap.keySet().iterator();
      XMetaEStoreEObjectImpl element;
      while (iterator.hasNext()) {
        element = (XMetaEStoreEObjectImpl) iterator.next();
        element.setState((XMetaEStoreState) previouslyReferencedEObjectsStateMap.get(element));
      }
    } else if (previouslyReferencedEObject != null && ECoreUtils.isProxy(previouslyReferencedEObject)) {
      ((XMetaEStoreEObjectImpl) previouslyReferencedEObject).setState(previouslyReferencedEObjectState);
    }
  }

  /**
   * This is the workhorse merge method that recursively merges the data in an EObjectMemento into a corresponding
   * EObject. The records of iterating through merged mementos are maintained in the collection 'mergedMementos'.
   * 
   * @param memento
   *          - the EObjectMemento containing the elements to be merged.
   * @param eobject
   *          - the EObject into which the EObjectMemento attributes will be merged.
   * @param mergedMementos
   *          - a Collection containing all EObjectMementos which have been previously iterated in the current merge
   *          context.
   * @throws EmfMementoMergeException
   * @throws EmfMementoConversionException
   */
  private static void mergeEObjectMementoAttributesToEObject(EObjectMemento memento, EObject eobject,
    Collection mergedMementos) throws EmfMementoMergeException, EmfMementoConversionException {
    /*
     * If this memento has already been merged, then stop processing and just return.
     */
    if (mergedMementos.contains(memento)) {
      // This stops cycles. The lookup uses contains() on the given collection, which for a Vector
      // is a linear equals() search.
      return;
    }

    /*
     * This is a memento representing a proxy EObject. We do not wish to merge into the proxy, and therefore will
     * return.
     */
    if (memento.isProxy()) {
      // Proxy mementos are not recorded, so each later encounter checks this again.
      return;
    }

    /*
     * Record the current memento in the list of those already merged.
     */
    mergedMementos.add(memento);

    EClass eclass = eobject.eClass();

    if (memento.hasEAttributeValues()) {
      /*
       * Iterate through the EAttributes within the EObjectMemento. If an EAttribute name does not match an EAttribute
       * of the EObject's EClass, then an EmfMementoMergeException will be thrown.
       */
      Iterator names = memento.getEAttributeNames().iterator();
      String name;
      EStructuralFeature feature;
      while (names.hasNext()) {
        name = (String) names.next();
        feature = eclass.getEStructuralFeature(name);
        // An unknown name throws after earlier attributes in the loop have already been set.
        if (feature == null || !(feature instanceof EAttribute)) {
          throw new EmfMementoMergeException("The EAttribute: " + name + " is not present on the EClass: "
            + eclass.getName());
        }
        mapMementoToAttributeValue(memento, eobject, (EAttribute) feature);
      }
    }

    /*
     * References are only processed if the EObjectMemento is not outside of the traversal set.
     */
    if (!memento.isOutsideOfTraversalSet() && memento.hasEReferenceValues()) {
      /*
       * Iterate through the EReferences within the EObjectMemento. If an EReference name does not match an EReference
       * of the EObject's EClass, then an EmfMementoMergeException will be thrown.
       */
      Iterator names = memento.getEReferenceNames().iterator();
      EReferenceValueMemento referenceValueMemento;
      String name;
      EStructuralFeature feature;
      while (names.hasNext()) {
        name = (String) names.next();
        feature = eclass.getEStructuralFeature(name);
        if (feature == null || !(feature instanceof EReference)) {
          throw new EmfMementoMergeException("The EReference: " + name + " is not present on the EClass: "
            + eclass.getName());
        }

        /*
         * Retrieve the EReferenceValueMemento and merge its value into the referenced EObject (or EObjects if it was a
         * multi-valued reference).
         */
        referenceValueMemento = (EReferenceValueMemento) memento.getEReferenceValue(name);
        // This overload only recurses into the EObjects already referenced. Merging never changes
        // which objects a reference holds.
        mapMementoToReferenceValue(eobject, mergedMementos, feature, referenceValueMemento);
      }
    }
  }

  /**
   * This method merges the EObjectMemento(s) of an EReferenceValueMemento into the EObject(s) currently referenced by
   * the given EReference of the given EObject. A single value is merged into the single referenced EObject; a list of
   * values is merged element by element into the referenced EList.<BR>
   * <BR>
   * This method will fail if the multiplicity does not match, or if the EList has fewer entries than the
   * EReferenceValueMemento.
   * 
   * @param eobject
   *          - the EObject containing the EReference that will be used for the mapping.
   * @param mergedMementos
   *          - the Collection object keeping track of merged mementos up to the current point in the context.
   * @param feature
   *          - the EReference of the given EObject whose value is to be updated.
   * @param referenceValueMemento
   *          - the memento value that is to be merged into the corresponding EObject EReference.
   * @throws EmfMementoMergeException
   * @throws EmfMementoConversionException
   */
  private static void mapMementoToReferenceValue(EObject eobject, Collection mergedMementos, EStructuralFeature feature,
    EReferenceValueMemento referenceValueMemento) throws EmfMementoMergeException, EmfMementoConversionException {
    /*
     * If the retrieved EReferenceValueMemento is null, do nothing.
     */
    if (referenceValueMemento != null) {
      // A non-null single value means a single-valued reference; otherwise the entry is treated as
      // a list.
      if (referenceValueMemento.getReferenceValue() != null) {
        /*
         * The EReferenceValueMemento represents a single value, so the EReference value (retrieved without resolving
         * proxies) must be a single EObject as well.
         */
        Object eobjectEReferenceValue = eobject.eGet(feature, false);
        // false: an EMF proxy is passed on unresolved.
        if (eobjectEReferenceValue instanceof EObject) {
          mergeEObjectMementoAttributesToEObject(referenceValueMemento.getReferenceValue(),
            (EObject) eobjectEReferenceValue, mergedMementos);
        } else {
          throw new EmfMementoMergeException(
            "The multiplicity of the memento reference value does not match that of the corresponding EReference.");
        }
      } else {
        /*
         * The EReferenceValueMemento holds a list of EObjectMementos, each of which is merged into the EObject at the
         * same position in the EReference's EList.
         */
        Object eobjectEReferenceValue = eobject.eGet(feature, false);
        if (eobjectEReferenceValue instanceof EList) {
          Iterator mementoIterator = referenceValueMemento.getReferenceValues().iterator();
          Iterator eobjectIterator = ((EList) eobjectEReferenceValue).iterator();
          // Matching is by position. EObjects beyond the memento list are ignored; fewer EObjects
          // than mementos throws.
          while (mementoIterator.hasNext()) {
            if (eobjectIterator.hasNext()) {
              mergeEObjectMementoAttributesToEObject((EObjectMemento) mementoIterator.next(),
                (EObject) eobjectIterator.next(), mergedMementos);
            } else {
              throw new EmfMementoMergeException(
                "The memento reference value list does not contain the same number of values as the corresponding EReference.");
            }
          }
        } else {
          throw new EmfMementoMergeException(
            "The multiplicity of the memento reference value does not match that of the corresponding EReference.");
        }
      }
    }
  }

  /**
   * An auxiliary method that determines whether the given EObject is contained within the Set of root EObjects passed
   * in via the rootEObjects Set.<BR>
   * <BR>
   * Proxy EObjects in the containment hierarchy are set into the INFLATING state while their container is retrieved.
   * 
   * @param eobject
   *          - the EObject whose containment status is to be verified.
   * @param rootEObjects
   *          - the complete Set of all containers that would constitute the containment of the given EObject.
   * @return a boolean indicating whether the given EObject is contained within the Set of root EObjects passed in via
   *         the root.
   */
  private static boolean isEObjectContainedBySet(EObject eobject, Set rootEObjects) {
    // The container chain is walked recursively, one call per level. The result is true if the
    // EObject or any of its containers is in rootEObjects. Each proxy on the way is INFLATING only
    // while its own container is read, and it is restored before returning.
    XMetaEStoreState savedState = null;
    if (ECoreUtils.isProxy(eobject)) {
      savedState = ((XMetaEStoreEObjectImpl) eobject).setState(XMetaEStoreState.INFLATING);
    }

    boolean retVal;
    if (rootEObjects.contains(eobject)) {
      /*
       * If the object in question is contained within the root objects specified by the traversal set, return true.
       */
      retVal = true;
    } else if (eobject.eContainer() == null) {
      /*
       * If the object does not have a container, then it is a root object and therefore it was not contained by any
       * element within the traversal set.
       */
      retVal = false;
    } else {
      // Recurses once per containment level.
      retVal = isEObjectContainedBySet(eobject.eContainer(), rootEObjects);
    }

    if (ECoreUtils.isProxy(eobject)) {
      ((XMetaEStoreEObjectImpl) eobject).setState(savedState);
    }
    return retVal;
  }

  /**
   * This method retrieves an EObject from the given lookup instance using the correct data type and settings.
   * 
   * @param memento
   *          - the EObjectMemento for which a corresponding EObject should be searched.
   * @param lookup
   *          - the lookup instance to be searched.
   * @return the EObject corresponding to the given EObjectMemento; otherwise, null.
   * @throws EmfMementoConversionException
   *           if the lookup fails or the found EObject does not have the proper type.
   */
  private static EObject getEObjectFromLookup(EObjectMemento memento, IEObjectLookup lookup)
    throws EmfMementoConversionException {
    if (lookup == null) {
      return null;
    } else {
      EObject result;
      String lookupUri = null;
      // A proxy memento is looked up by its proxy URI, and any other memento by its repository ID
      // entry.
      if (memento.isProxy()) {
        /*
         * If we are a proxy, we need to just look up the proxy by the URI which is already there.
         */
        lookupUri = memento.getProxyUri();
      } else {
        /*
         * If we are not a proxy, we should be able to look up the object by the RID which is inside of the memento.
         */
        EAttributeValueMemento attributeValue = (EAttributeValueMemento) memento
          .getEAttributeValue(REPOSITORY_ID);
        // With no repository ID entry, or a null one, no lookup is made and null is returned.
        if (attributeValue != null) {
          lookupUri = attributeValue.getValueAsString();
        }
      }
      /*
       * If we did not find an appropriate lookup URI or RID, then we definitely can't look up the object and should
       * just return null.
       */
      if (lookupUri == null) {
        return null;
      } else {
        try {
          // The lookup key is the namespace URI recorded in the memento together with the URI or
          // ID.
          result = lookup.lookup(memento.getEPackageName(), lookupUri);
        } catch (EObjectLookupException e) {
          throw new EmfMementoConversionException(e);
        }
      }

      /*
       * Check for the case that we found an object based on the RID, but the found object does not match the EClass
       * described by the object memento.
       */
      if (result != null && !result.eClass().getName().equals(memento.getEClassName())) {
        String msg = "Encountered objects of different type " + memento.getEClassName() + " and " + 
          result.eClass().getName() + " with same RID " + lookupUri;
        logger_.severe(msg);
        throw new EmfMementoConversionException(msg);
      }
      
      return result;
    }
  }

  /**
   * Indicate whether the given referenceValue should be converted as part of the object graph
   * 
   * @param eObjectMemberOfTraversalSet -
   *          whether the parent eObject is a member of the traversal set
   * @param referenceValue -
   *          the EObject which is the value of the reference
   * @param reference -
   *          the EReference relating eObject and referenceValue
   * @param context -
   *          the context for converting the object memento
   * @return a boolean indicating whether the referenceValue should be converted
   */
  private static boolean shouldReferenceValueBeConverted (boolean eObjectMemberOfTraversalSet, EObject referenceValue, EReference reference, EObjectConversionContext context) {
    boolean result = false;
    
    // A member converts all its referenced objects. For a non-member, what is converted depends on
    // the strategy. Under NONE, only objects in the set are converted. Under CONTAINMENT_ONLY,
    // only objects contained by the set are converted. Under SELECTIVE_TRAVERSAL, objects in the
    // set, or all values of an accepted reference, are converted. Under ALL, or any other value,
    // nothing is converted.
    if (eObjectMemberOfTraversalSet) {
        result = true;
    } else {
      if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.NONE) {
        if (context.getObjectsToConvert().contains(referenceValue)) {
          result = true;
        }
      } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.CONTAINMENT_ONLY) {
        if (isEObjectContainedBySet(referenceValue, context.getObjectsToConvert())) {
          result = true;
        }
      } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.SELECTIVE_TRAVERSAL) {
        if (context.getObjectsToConvert().contains(referenceValue)) {
          result = true;
        } else if (context.getReferenceTraversalStrategy() != null) {
          result = context.getReferenceTraversalStrategy().traverseReference(reference);
        }
      }
    }
    
    return result;
  }

  /**
   * Indicate whether the given referenceValue is a member of the traversal set
   * 
   * @param eObjectMemberOfTraversalSet -
   *          whether the parent eObject is a member of the traversal set
   * @param reference -
   *          the EReference relating eObject and referenceValue
   * @param referenceValue -
   *          the EObject which is the value of the reference
   * @param context -
   *          the context for converting the object memento
   * @return a boolean indicating whether the referenceValue is a member of the traversal set
   */
  private static boolean isReferenceValueMemberOfTraversalSet (boolean eObjectMemberOfTraversalSet, EReference reference, EObject referenceValue, EObjectConversionContext context) {
    boolean result = false;
    
    // Membership is decided apart from conversion, so a converted value can still be outside the
    // set and get the outside-of-traversal-set treatment. Under ALL every converted value is a
    // member. Under CONTAINMENT_ONLY, a containment child of a member is a member, as is anything
    // inside the set. Under NONE and SELECTIVE_TRAVERSAL the parent's membership plays no part.
    if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.ALL) {
      result = true;
    } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.CONTAINMENT_ONLY) {
      if ((eObjectMemberOfTraversalSet && reference.isContainment()) || isEObjectContainedBySet(referenceValue, context.getObjectsToConvert())) {
        result = true;
      }
    } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.NONE) {
      if (context.getObjectsToConvert().contains(referenceValue)) {
        result = true;
      }
    } else if (context.getReferenceTraversalStrategyType() == ReferenceTraversalStrategies.SELECTIVE_TRAVERSAL) {
      if (context.getObjectsToConvert().contains(referenceValue)) {
        result = true;
      } else if (context.getReferenceTraversalStrategy() != null) {
        result = context.getReferenceTraversalStrategy().traverseReference(reference);
      }
    }

    return result;
  }
  
  /**
   * Repository ID of base object
   */
  private static final String REPOSITORY_ID = XMetaBaseAttributes.REPOSITORY_ID;
  
  /**
   * Used for the FINE repository ID mismatch messages and the SEVERE type mismatch in the lookup.
   */
  private static final Logger logger_ = Logger.getLogger(EObjectMementoConverter.class.getName());
}
