package com.ibm.xmeta.service.importexport;

import com.ibm.iis.xmeta.client.ISandboxClient;
import com.ibm.iis.xmeta.client.exception.EmfUtilityException;
import com.ibm.iis.xmeta.client.exception.ServiceException;
import com.ibm.iis.xmeta.client.exception.data.DataAccessException;
import com.ibm.iis.xmeta.client.exception.data.DataLengthConstraintViolationException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.iis.xmeta.client.exception.usage.ModelElementSpecificationException;
import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.importexport.PreprocessData;
import com.ibm.iis.xmeta.util.IEPackageFetcher;
import com.ibm.iis.xmeta.util.RIDUtils;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.client.tracker.XMetaChangeTracker;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.model.XMetaAnnotation.AnnotationSet;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaAssetInterchangeFactory;
import com.ibm.xmeta.model.XMetaAssetInterchange.XMetaStubObject;
import com.ibm.xmeta.model.XMetaBase.XMetaBasePackage;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPoint;
import com.ibm.xmeta.model.XMetaLinkPointElements.XMetaLinkPointElementsPackage;
import com.ibm.xmeta.service.importexport.enhanced.AssetImportObjectEnhanced;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetClosureRules;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage;
import com.ibm.xmeta.shared.model.XmetaImportExportUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

/**
 * Convenience methods for assets import and export.
 */
public class AssetUtils {

   private static final Logger logger_ = Logger.getLogger(AssetUtils.class.getName());

   /**
    * Initialize EMF models (packages) for use by asset import and export.
    */
   public static void initializeAssetImportExportModels() {

      //Ensure handlers register their EMF models, etc...
      XMetaUtils.initializeXMetaRuntime();
      
      // Reading eINSTANCE loads each package and registers it with the EMF package registry; the
      // variables exist only for the log lines.
      XMetaLinkPointElementsPackage linkPkg = XMetaLinkPointElementsPackage.eINSTANCE;
      XMetaImportExportPackage impExpPkg = XMetaImportExportPackage.eINSTANCE;

      if (logger_.isLoggable(Level.INFO)) {
         logger_.fine("Initialized " + linkPkg);
         logger_.fine("Initialized " + impExpPkg);
      }
   }

   /**
    * Get the String display for the given value. This method differs from the EFactory.convertToString() method in that
    * it will convert a List of Strings to a single String, each item preceded by ":".
    * 
    * @param eFactory
    * @param eDataType
    * @param value
    * @return display string representation of value
    */
   public static String getValueAsString(EFactory eFactory, EDataType eDataType, Object value) {

      String identityComponentDelimiter = ":";
      String stringValue;

      if (value instanceof String) {
         stringValue = (String) value;
      }
      else {
         // A String list for an EString attribute becomes one string with every item, the first
         // included, preceded by ":". For example ["a","b"] gives ":a:b", and an empty list gives
         // "".
         if (value instanceof List && eDataType.equals(EcorePackage.eINSTANCE.getEString())) {
            StringBuilder sb = new StringBuilder();
            Iterator<String> it = ((List<String>) value).iterator();
            for (; it.hasNext(); ) {
               String item = it.next();
               sb.append(identityComponentDelimiter).append(item);
            }
            stringValue = sb.toString();
         }
         else {
            stringValue = eFactory.convertToString(eDataType, value);
         }
      }

      return stringValue;
   }

   /**
    * Get the Displays attribute value for the given EObject.
    * 
    * @param eobject
    * @return displays attribute value, or null if the Displays attribute value is not set (or eobject does not have a
    *         Displays attribute)
    */
   public static String getDisplaysValue(EObject eobject) {

      EClass eclass = eobject.eClass();
      EAttribute displaysAttribute = XMetaUtils.getDisplaysEAttribute(eclass);
      String displaysString = null;
      // A class without a Displays attribute yields null rather than an error.
      if (displaysAttribute != null) {
         EDataType eDataType = displaysAttribute.getEAttributeType();
         EPackage dataTypePackage = eDataType.getEPackage();
         EFactory eFactory = dataTypePackage.getEFactoryInstance();
         Object displaysValue = eobject.eGet(displaysAttribute);
         displaysString = AssetUtils.getValueAsString(eFactory, eDataType, displaysValue);
      }

      return displaysString;
   }

   /**
    * Convert the XMI into a list of EObjects. Adapt the XMetaUtils conversion method to an
    * exception handled by the asset import/export service.
    * 
    * @param options
    * @param xmi
    * @param repos
    * @return list of EObjects from xmi
    * @throws ServiceException
    */
   public static List<EObject> convertXmiToEObjects(Map<?, ?> options, byte[] xmi, IEPackageFetcher repos) throws ServiceException {
      try {
         return XMetaUtils.convertXmiToEObjects(options, xmi, repos);
      }
      catch (EmfUtilityException e) {
         logger_.log(Level.SEVERE, e.getMessage(), e);
         throw new ServiceException(e.getMessage(), e);
      }
   }

   /**
    * Get an EObject's ID.
    * 
    * @param eObject
    * @return id attribute value of eobject
    * @throws ServiceException
    */
   public static String getEObjectId(EObject eObject) throws ServiceException {
      String rid = null;
      try {
         rid = XMetaUtils.getRid(eObject);
      }
      catch (InvalidUsageException e) {
         String msg = "Unable to find ID attribute for EObject.";
         logger_.log(Level.SEVERE, msg, e);
         throw new ServiceException(msg, e);
      }
      return rid;
   }

   /**
    * Get the ID attribute values for the given EObjects.
    * 
    * @param objects objects to retrieve ID values for
    * @return list of EObject ID attribute values (size of list will be the same as objects collection)
    * @throws ServiceException if objects contains EObjects without an ID attribute
    */
   public static List<String> getEObjectIds(Collection<EObject> objects) throws ServiceException {
      // The result keeps the order of objects. The first object without an ID aborts the whole
      // call.
      List<String> ids = new ArrayList<String>(objects.size());
      for (Iterator<EObject> iter = objects.iterator(); iter.hasNext();) {
         EObject eObj = iter.next();
         ids.add(getEObjectId(eObj));
      }
      return ids;
   }

   /**
    * Get an EClass from a package and class name, or throw an exception if not found.
    * 
    * @param pkgNsUri
    * @param className
    * @param reposClient
    * @return EClass with nsUri and className
    * @throws ServiceException
    */
   public static EClass getEClass(String pkgNsUri, String className, ISandboxClient reposClient) throws ServiceException, InvalidUsageException,
         DataAccessException {
      EClass eclass = reposClient.getRegisteredClass(pkgNsUri, className);
      // A missing class is reported with a null feature name.
      if (eclass == null) {
         String message = "Link point data specified class \"" + className + "\", which was not found in package " + pkgNsUri;
         logger_.severe(message);
         throw new ModelElementSpecificationException(pkgNsUri, className, null, message);
      }
      return eclass;
   }

   /**
    * Get an EStructuralFeature from an EClass and feature name, or throw an exception if not found.
    * 
    * @param eClass
    * @param featureName
    * @param isReference
    * @return EStructuralFeature with featureName in eClass
    * @throws ModelElementSpecificationException
    */
   public static EStructuralFeature getEStructuralFeature(EClass eClass, String featureName, boolean isReference)
         throws ModelElementSpecificationException {

      // A missing feature is null and fails both instanceof checks. A wrong name and the wrong
      // feature kind are therefore reported the same way.
      EStructuralFeature feature = eClass.getEStructuralFeature(featureName);
      boolean failure = false;
      if (isReference) {
         if (!(feature instanceof EReference)) {
            failure = true;
         }
      }
      else {
         if (!(feature instanceof EAttribute)) {
            failure = true;
         }
      }

      if (failure) {
         String attOrRef = isReference ? "reference " : "attribute ";
         String className = eClass.getName();
         String pkgNsUri = eClass.getEPackage().getNsURI();
         String message = "Link point data specified " + attOrRef + "\"" + featureName + "\", which was not found in class " + className + " of package "
               + pkgNsUri;
         logger_.severe(message);
         throw new ModelElementSpecificationException(pkgNsUri, className, featureName, message);
      }

      return feature;
   }

   /**
    * See if the collection contains the EClass or any of its super-types.
    * 
    * @param collection EClass collection to find the given EClass in
    * @param eClass collection contains the eClass or one of its super-types
    * @return true if collection contains eClass or one of its supertypes, false otherwise
    */
   public static boolean containsClassOrSuperClass(Collection<EClass> collection, EClass eClass) {
      // Membership uses equals on EClass, and super types are searched depth first through their
      // direct super types.
      boolean contains = collection.contains(eClass);
      if(!contains) {
         for (Iterator<EClass> iter = eClass.getESuperTypes().iterator(); iter.hasNext();) {
            EClass superClass = iter.next();
            contains = containsClassOrSuperClass(collection, superClass);
            if(contains) {
               break;
            }
         }
      }
      return contains;
   }

   /**
    * Get list of all EObjects set in an object via a reference.
    * 
    * @param eObj
    * @param feature
    * @return list of all EObjects set in eObj object via reference
    */
   public static List<EObject> getValues(EObject eObj, EReference feature) {
      List<EObject> valueList;
      // For a many-valued reference this is the object's own list, not a copy. A single-valued
      // reference gives a list of zero or one element.
      if (feature.isMany()) {
         valueList = (List) eObj.eGet(feature);
      }
      else {
         valueList = new ArrayList<EObject>(1);
         EObject value = (EObject) eObj.eGet(feature);
         if (!isNullEquivalent(value)) {
            valueList.add(value);
         }
      }
      return valueList;
   }

   /**
    * Generate a new Repository ID for object passed
    * 
    * @param eObj EObject for which ID needs to be generated
    * @return new Repository ID for given EObject
    * @throws ServiceException
    */
   public static String generateRid(EObject eObj) throws ServiceException {
      String newRid = null;
      try {
         newRid = RIDUtils.generateNewRidForEObject(eObj);
         if (logger_.isLoggable(Level.INFO)) {
            logger_.fine("Generated RID: " + newRid);
         }
      }
      catch (RIDException e) {
         logger_.log(Level.SEVERE, "", e);
         throw new ServiceException("Error generating RID.", e);
      }

      return newRid;
   }

   /**
    * Unset the repository ID for the given object.
    * 
    * @param eObject
    */
   public static void unsetRepositoryId(EObject eObject) {
      // Only the first XMetaChangeTracker found is remembered and put back.
      // removeXMetaChangeTracker detaches all of them, so any others stay removed.
      XMetaChangeTracker tracker = null;
      for (Iterator<Adapter> iter = eObject.eAdapters().iterator(); iter.hasNext();) {
         Adapter adapter = iter.next();
         if (adapter instanceof XMetaChangeTracker) {
            tracker = (XMetaChangeTracker) adapter;
            break;
         }
      }
      if (tracker != null) {
         // The tracker is detached before the eSet below, so it gets no notification of the ID
         // being cleared. It is re-added afterwards, so later changes are tracked again.
         removeXMetaChangeTracker(eObject);
      }
      EAttribute eAttribute = (EAttribute) eObject.eClass().getEStructuralFeature(BaseAttributes.REPOSITORY_ID);
      // Classes without a repository ID attribute are left as they are.
      if (eAttribute != null) {
         eObject.eSet(eAttribute, null);
      }
      if (tracker != null) {
         eObject.eAdapters().add(tracker);
      }
   }

   /**
    * Get the asset AnnotationSet's version, in format "major:minor".
    * 
    * @param aset
    * @return asset AnnotationSet's version
    */
   public static String getVersionString(AnnotationSet aset) {
      // A null AnnotationSet yields "0:0".
      String majVer = (aset == null) ? null : aset.getMajorVersion();
      String minVer = (aset == null) ? null : aset.getMinorVersion();
      return concatenateVersion(majVer, minVer);
   }

   /**
    * Get the asset closure rules' version, in format "major:minor".
    * 
    * @param rules the rules for which to get version
    * @return version of rules, if found
    */
   public static String getVersionString(AssetClosureRules rules) {
      String majVer = (rules == null) ? null : rules.getMajorVersion();
      String minVer = (rules == null) ? null : rules.getMinorVersion();
      return concatenateVersion(majVer, minVer);
   }

   /**
    * Add a detail to the given assetDataDescriptor.
    * 
    * @param detailValue
    * @throws ServiceException if an AssetDataDetail with detailName already exists
    */
   public static void addAssetDetail(AssetDataDescriptor descriptor, String detailName, String detailValue) throws ServiceException {

      // Detail keys are unique per descriptor; adding a key already present fails rather than
      // replacing it.
      String existing = XmetaImportExportUtil.getDetail(descriptor, detailName);
      if (existing != null) {
         String msg = "AssetDataDescriptor already contains a detail with the key value: " + detailName;
         logger_.severe(msg);
         throw new ServiceException(msg);
      }

      XMetaImportExportFactory factory = XMetaImportExportFactory.eINSTANCE;
      AssetDataDetail det = factory.createAssetDataDetail();
      det.setKey(detailName);
      det.setValue(detailValue);
      descriptor.getDetails().add(det);
   }

   /**
    * Add a detail to the given assetDataDescriptor.
    * 
    * @param detailValue the EObject to represent as XMI in detail
    * @param xmiEncoding
    * @param pkgLookup
    * @throws ServiceException if an AssetDataDetail with detailName already exists
    */
   public static void addAssetDetail(AssetDataDescriptor descriptor, String detailName, EObject detailValue, String xmiEncoding, IEPackageFetcher pkgLookup)
         throws ServiceException {
      byte[] xmi = null;
      ArrayList<EObject> valueList = new ArrayList<EObject>(1);
      valueList.add(detailValue);
      try {
         xmi = XMetaUtils.convertEObjectsToXmi(valueList, /* extended metadata enabled */true, xmiEncoding, null, pkgLookup);
         if (xmi == null) {
            // This exception is caught by the block below and wrapped again, so callers always see
            // the wrapping ServiceException.
            throw new ServiceException("Error converting " + detailName + " value to XMI");
         }
      }
      catch (Exception e) {
         throw new ServiceException("Error converting " + detailName + " value to XMI", e);
      }
      addAssetDetail(descriptor, detailName, new String(xmi, Charset.forName(xmiEncoding == null ? "UTF-8" : xmiEncoding)));
   }

   /**
    * Make a copy of eObj for all attributes only.
    * 
    * @param eObj
    * @return copy of eObj with overlapping attribute values copied
    */
   public static EObject makeShallowCopy(EObject eObj) {
      EClass eClass = eObj.eClass();
      EPackage ePackage = eClass.getEPackage();
      EFactory eFactory = ePackage.getEFactoryInstance();
      // The copy is created through the class's own package factory, so it has the same EClass.
      // References are not copied.
      EObject copy = eFactory.create(eClass);
      copyAttributes(eObj, copy);
      return copy;
   }

   /**
    * Copy the set attribute values of original into copy.
    * 
    * @param original
    * @param copy
    */
   public static void copyAttributes(EObject original, EObject copy) {

      // Iterate through all of the attributes and copy over the attribute values.
      EClass eClass = original.eClass();
      for (Iterator<EAttribute> attributes = eClass.getEAllAttributes().iterator(); attributes.hasNext();) {
         EAttribute attr = attributes.next();
         // Unset attributes are skipped, so the copy keeps its defaults for them.
         if (original.eIsSet(attr)) {
            Object originalValue = original.eGet(attr);
            if (attr.isMany()) {
               // Many-valued values are appended to the copy's list, not substituted. Copying onto
               // an object that already holds values keeps them.
               List copyValue = (List) copy.eGet(attr);
               copyValue.addAll((List) originalValue);
            }
            else {
               copy.eSet(attr, originalValue);
            }
         }
      }
   }

   /**
    * Correlate objects in two lists, with isBaseListEObjects and isCompareListEObjects indicating if the list entries
    * are EObjects or String IDs (EObjects are correlated by ID, and IDs are correlated to other IDs). Each EObject or
    * String object in baseList is compared to the EObjects or Strings in compareList. If a match is found
    * for baseList[n], the match index is set into indices[n], otherwise -1 is set. The function also handles
    * order. If baseList[n] matches compareList[m] and m is less than (before)
    * the index matched for the previous base entry, an order conflict results.
    * 
    * @param baseList
    * @param compareList
    * @param isBaseListEObjects
    * @param isCompareListEObjects
    * @param indices for each match index of base object list (the number of elements in the array must be at least
    *           baseList.size())
    * @return true if an order conflict was detected, false otherwise
    */
   public static boolean correlate(List<? extends Object> baseList, List<? extends Object> compareList, boolean isBaseListEObjects, boolean isCompareListEObjects,
         int[] indices) throws ServiceException {
      // Each base entry is searched for starting just after the previous match and wrapping round
      // to the front of compareList, so an in-order match is found first. Worked example: base
      // [A,B,C], compare [B,A,C]: A matches at 1; B is searched from 2, wraps and matches at 0,
      // which is before 1, so a conflict is flagged; C is searched from 1 and matches at 2. Result
      // indices [1,0,2], returning true.
      boolean orderConflict = false;
      int marker = -1;
      for (int baseIx = 0; baseIx < baseList.size(); baseIx++) {
         Object baseObj = baseList.get(baseIx);
         if (isBaseListEObjects) {
            baseObj = AssetUtils.getEObjectId((EObject) baseObj);
         }
         // With duplicate IDs in compareList, the one found first after the previous match wins,
         // not the lowest index. An empty compareList leaves every index at -1 and never flags a
         // conflict.
         int compIx = marker + 1;
         boolean found = false;
         for (int i = 0; i < compareList.size(); i++) {
            if (compIx == compareList.size()) {
               compIx = 0;
            }
            Object compObj = compareList.get(compIx);
            // The compare entry's ID is re-read on every comparison, so EObject lists cost one ID
            // lookup per pair tried.
            if (isCompareListEObjects) {
               compObj = AssetUtils.getEObjectId((EObject) compObj);
            }
            // A null or empty base ID matches the first null or empty compare ID reached.
            if (equalsWithNullEquivalency(baseObj, compObj)) { 
               found = true;
               indices[baseIx] = compIx;
               // A match still counts when out of order; only the returned flag records it. A base
               // entry that is not found leaves marker unchanged, so the next search starts where
               // it would have.
               if (compIx < marker) {
                  orderConflict = true; // ID found, but order is reversed; still, this counts as a match because we found the ID 
               }
               marker = compIx;
               break;
            }
            compIx++;
         }
         if (!found) {
            // indices must hold at least baseList.size() entries, or this throws
            // ArrayIndexOutOfBoundsException.
            indices[baseIx] = -1;
         }
      }
      return orderConflict;
   }

   /**
    * Concatenate the major and minor versions into one string.
    * 
    * @param major
    * @param minor
    * 
    * @return string representation of major and minor combined (in <major>:<minor> format)
    */
   private static String concatenateVersion(String major, String minor) {
      // Blank parts, including whitespace only, become "0". For example major "2" and minor null
      // give "2:0".
      if (major == null || major.trim().length() == 0) {
         major = "0";
      }
      if (minor == null || minor.trim().length() == 0) {
         minor = "0";
      }
      return major + ':' + minor;
   }

   /**
    * Return true if the value is to be considered null equivalent, i.e., if the value is null, or if it is a String of
    * length zero.
    * 
    * @param value
    * @return true if value is to be considered null equivalent, or false otherwise
    */
   public static boolean isNullEquivalent(Object value) {
      if (value == null) {
         return true;
      }
      else if (value instanceof String) {
         // Only null and the empty String count; a String of blanks is not null equivalent.
         if (((String) value).length() == 0) {
            return true;
         }
      }
      return false;
   }

   /**
    * Compare the values in value1 and value2 for equality. If value1 or value2 are null or string with length zero, they
    * will be treated as null-equivalent, and equality will be determined accordingly. Otherwise the .equals() method is
    * used.
    * 
    * @param value1
    * @param value2
    * @return true if value1 and value2 are equal, false otherwise
    */
   public static boolean equalsWithNullEquivalency(Object value1, Object value2) {
      boolean isEqual = false;
      boolean isValue1NullEquivalent = isNullEquivalent(value1);
      boolean isValue2NullEquivalent = isNullEquivalent(value2);
      // For example, null and "" are equal, "" and "x" are not, and two non-empty values are
      // compared with value1.equals.
      if (isValue1NullEquivalent) {
         if (isValue2NullEquivalent) {
            isEqual = true;
         }
      }
      else if (!isValue2NullEquivalent) {
         isEqual = value1.equals(value2);
      }
      return isEqual;
   }

   /**
    * Return true if the list contains the value. If value is null or a string of length zero, then so-called
    * null-equivalency is in force and the match will consider any such object to be equal.
    * 
    * @param list of values
    * @param value
    * @return true if list contains value (or if value is null or empty string any object that is null or empty string)
    */
   public static <T> boolean containsWithNullEquivalency(List<T> list, T value) {
      boolean contains = false;
      boolean isValueNullEquivalent = isNullEquivalent(value);
      // An empty list never contains anything, even a null-equivalent value.
      for (T listValue : list) {
         if (isValueNullEquivalent) {
            if (isNullEquivalent(listValue)) {
               contains = true;
               break;
            }
         }
         else if (value.equals(listValue)) {
            contains = true;
            break;
         }
      }
      return contains;
   }

   /**
    * Returns true if list1 contains all of the elements in list2. A null or zero-length string will be deemed null
    * equivalent and match another value or element that is null or the zero-length string.
    * 
    * @param list1
    * @param list2
    * @return true if list1 contains all of the objects in list2 , or false otherwise
    */
   public static <T> boolean containsAllWithNullEquivalency(List<T> list1, List<T> list2) {
      boolean containsAll = true;
      // Duplicates are not counted: [a] contains all of [a, a], and any list contains all of an
      // empty list2.
      for (T listValue : list2) {
         if (!containsWithNullEquivalency(list1, listValue)) {
            containsAll = false;
            break;
         }
      }
      return containsAll;
   }

   /**
    * Return the index, in list, of the first occurrence the specified element value. If the list does not contain the
    * element value, -1 is returned. A null or zero-length string will be deemed null equivalent and match another value
    * or element that is null or the zero -length string
    * 
    * @param list
    * @param value element value
    * @return the index of the first occurrence, in list, of the specified element value, or -1 if this element value is
    *         not present in the list
    */
   public static <T> int indexOfWithNullEquivalency(List<T> list, T value) {
      // The same matching rules apply as in containsWithNullEquivalency.
      int index = -1;
      boolean isValueNullEquivalent = isNullEquivalent(value);
      int i = 0;
      for (T listValue : list) {
         if (isValueNullEquivalent) {
            if (isNullEquivalent(listValue)) {
               index = i;
               break;
            }
         }
         else if (value.equals(listValue)) {
            index = i;
            break;
         }
         i++;
      }
      return index;
   }

   /**
    * Truncate all String attribute values that exceed the max limit imposed by the model (or DB if overridden).
    * 
    * @param eObject
    * @return Collection of changed value information
    * @throws ServiceException 
    * @throws DataLengthConstraintViolationException 
    */
   public static Collection<PreprocessData.ChangedAttribute> truncateStringAttributes(EObject eObject) throws DataLengthConstraintViolationException, ServiceException {
      Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();
      for(Iterator<EAttribute> it = eObject.eClass().getEAllAttributes().iterator(); it.hasNext();) {
         EAttribute attrib = it.next();
         if(isStringType(attrib.getEAttributeType())) {
            changes.addAll(truncateStringAttribute(eObject, attrib));
         }
      }
      return changes;
   }

   /**
    * Truncate a String attribute value if it exceeds the max limit imposed by the model (or DB if overridden).
    * 
    * @param eObject
    * @param attr
    * @return Collection of changed value information
    * @throws ServiceException 
    * @throws DataLengthConstraintViolationException 
    */
   private static Collection<PreprocessData.ChangedAttribute> truncateStringAttribute(EObject eObject, EAttribute attr) 
         throws DataLengthConstraintViolationException, ServiceException {
      Collection<PreprocessData.ChangedAttribute> changes = new ArrayList<PreprocessData.ChangedAttribute>();
      // A limit below 1 means no limit, and the attribute is left untouched.
      final int maxLen = XMetaUtils.getMaxStringLength(eObject.eClass(), attr);
      if (maxLen < 1) {
         return changes;
      }
      // A repository ID is never truncated. An ID longer than the limit fails the whole call
      // instead, because a shortened ID would identify a different object.
      if(XMetaUtils.isBaseRIDAttribute(attr)) {
         String rid = AssetUtils.getEObjectId(eObject);
         if (rid != null && rid.length() > maxLen) {
            throw new DataLengthConstraintViolationException(rid, BaseAttributes.REPOSITORY_ID, rid.length(), maxLen, rid, "RID", rid);
         }
      }
      // The list is rebuilt and swapped in whole, so order and null elements are kept and only
      // over-long entries change. The cast to String holds because only EString and XMetaText
      // attributes reach here.
      if (attr.isMany()) {
         @SuppressWarnings("unchecked")
         List<Object> elist = (List<Object>) eObject.eGet(attr);
         List<Object> newList = new ArrayList<Object>();
         for(Iterator<Object> it2 = elist.iterator(); it2.hasNext();) {
            String val = (String) it2.next();
            if (val != null && val.length() > maxLen) {
               // The message is built only when it will be logged, since it embeds the full value.
               if( logger_.isLoggable(Level.INFO)) {
                  String msg = "Truncating " + eObject.eClass().getName() + '.' + attr.getName() + " value '" + val + "' to " + maxLen + " chars";
                  logger_.info(msg);
               }
               // For example, maxLen 5 turns "abcdefg" into "abcde", recorded as a change from the
               // old to the new value.
               String newVal = val.substring(0, maxLen);
               PreprocessData.ChangedAttribute change = new PreprocessData.ChangedAttribute(attr.getName(), val, newVal);
               changes.add(change);
               val = newVal;
            }
            newList.add(val);
         }
         elist.clear();
         elist.addAll(newList);
      } else {
         String val = (String) eObject.eGet(attr);
         if (val != null && val.length() > maxLen) {
            if( logger_.isLoggable(Level.INFO)) {
               String msg = "Truncating " + eObject.eClass().getName() + '.' + attr.getName() + " value '" + val + "' to " + maxLen + " chars";
               logger_.info(msg);
            }
            String newVal = val.substring(0, maxLen);
            PreprocessData.ChangedAttribute change = new PreprocessData.ChangedAttribute(attr.getName(), val, newVal);
            changes.add(change);
            eObject.eSet(attr, newVal);
         }
      }
      return changes;
   }

   /**
    * Compare the given type to EString and XMetaText.
    * 
    * @param type
    * @return true if type is an EString or XMetaText (which are represented as a string) 
    */
   public static boolean isStringType(EDataType type) {
      // This compares by identity against the two singleton data types. A type derived from
      // EString does not count as a string.
      return (type == EcorePackage.eINSTANCE.getEString()) || (type == XMetaBasePackage.eINSTANCE.getXMetaText());
   }
   
   /**
    * Remove XMetaChangeTracker
    * @param eObj 
    */
   public static void removeXMetaChangeTracker(EObject eObj) {
      // Trackers are collected first and removed afterwards, so the adapter list is not modified
      // while it is being iterated.
      List<Adapter> remove = new ArrayList<Adapter>();
      for(Iterator<Adapter> iter = eObj.eAdapters().iterator(); iter.hasNext();) {
         Adapter adapter = iter.next();
         if (adapter instanceof XMetaChangeTracker) {
            remove.add(adapter);
         }
      }
      eObj.eAdapters().removeAll(remove);
   }
   
   /**
    * Returns the XMetaChangeTracker of the sandbox client's change tracking factory. A stub object is created
    * through that factory to obtain the tracker, and the stub is then marked for delete.
    *  
    * @param sandboxClient
    * @throws ServiceException 
    * @throws InvalidUsageException 
    */
   public static XMetaChangeTracker getChangeTracker(ISandboxClient sandboxClient) throws InvalidUsageException, ServiceException {
      // This relies on the change tracking factory attaching its tracker as the first adapter of
      // each object it creates. If it does not, get(0) or the cast below throws.
      XMetaAssetInterchangeFactory assetFactory = sandboxClient.getChangeTrackingFactory(XMetaAssetInterchangeFactory.eINSTANCE);
      XMetaStubObject stubMarker = assetFactory.createXMetaStubObject();
      List<Adapter> adapters = stubMarker.eAdapters();
      XMetaChangeTracker tracker = (XMetaChangeTracker) adapters.get(0);
      Collection<XMetaStubObject> aList = new ArrayList<XMetaStubObject>();
      aList.add(stubMarker);
      // Mark the stub object for delete; the result of the call is not needed.
      sandboxClient.markForDelete(aList);
      // Release the objects.
      aList.clear();
      return tracker;
   }
   
   
   public static Map<EObject, Map<EReference, List<EObject>>> mapInverseReferences(
         Collection<?> objects, Map<EClass, Set<EReference>> inverseRefRulesMap)
         throws ServiceException {
      return mapInverseReferences(objects, inverseRefRulesMap, null, null);
   }

   public static Map<EObject, Map<EReference, List<EObject>>> mapInverseReferences(
         Collection<?> importObjects, Map<EClass, Set<EReference>> inverseRefRulesMap,
         Set<EObject> allObjects, Set<XMetaLinkPoint> linkPoints) throws ServiceException {
      
      HashMap<EObject, Map<EReference, List<EObject>>> inverseRefsMap = new HashMap<EObject, Map<EReference, List<EObject>>>();

      EObject sourceObj = null;
      for (Object object : importObjects) {

         sourceObj = null;
         if (object instanceof EObject) {
            sourceObj = (EObject) object;
         } else if (object instanceof AssetImportObjectEnhanced) {
            sourceObj = ((AssetImportObjectEnhanced) object).getImportObject();
            XMetaLinkPoint lp = ((AssetImportObjectEnhanced) object)
                  .getImportXMetaLinkPoint();
            // Link points are collected only when the caller passes a set; the short overload
            // passes none.
            if (lp != null && linkPoints != null) {
               linkPoints.add(lp);
            }
         } else {
            throw new ServiceException("Cannot make inverse reference map.");
         }

         if (allObjects != null) {
            allObjects.add(sourceObj);
         }
      
         // Rules are looked up by the object's exact class; rules keyed on a super class do not
         // apply here.
         Set<EReference> refsForClass = inverseRefRulesMap.get(sourceObj.eClass());
         
         if (refsForClass != null) {

            // Add the source object to the inverse refs map of the referenced
            // objects. This allows iterating the object graph to determine what objects reference the objects.
            Iterator<EReference> refIter = refsForClass.iterator();
            while (refIter.hasNext()) {
               EReference ref = refIter.next();
               List<EObject> values = AssetUtils.getValues(sourceObj, ref);
               
               // Map the target objects to the source objects (sources that reference them by the given EReference). 
               Iterator<EObject> valIter = values.iterator();
               while (valIter.hasNext()) {
                  EObject targetObj = valIter.next();
                  
                  // Keys use EObject identity. A source that holds the same target twice in a
                  // many-valued reference is listed twice.
                  Map<EReference, List<EObject>> refsToTarget = inverseRefsMap.get(targetObj);
                  if (refsToTarget == null) {
                     refsToTarget = new HashMap<EReference, List<EObject>>();
                     inverseRefsMap.put(targetObj, refsToTarget);
                  }

                  List<EObject> sources = refsToTarget.get(ref);
                  if (sources == null) {
                     sources = new ArrayList<EObject>();
                     refsToTarget.put(ref, sources);
                  }
                  sources.add(sourceObj);
               }
            }
         }
      }
      
      // This runs after the loop, so entries already holding sources are only topped up, never
      // replaced.
      addAdditionalInverseReferences(inverseRefRulesMap, importObjects, inverseRefsMap);
      
      return inverseRefsMap;
   }
   
   private static void addAdditionalInverseReferences(Map<EClass, Set<EReference>> inverseRefRulesMap, 
         Collection<?> importObjects, Map<EObject, Map<EReference, List<EObject>>> inverseRefsMap) 
         throws ServiceException {
      // For each object in importObjects whose EClass (or a super class) is the target EClass of a
      // reference in inverseRefRulesMap, put the object in the inverseRefsMap with an entry for
      // every such reference, even if nothing references it.

      Collection<Set<EReference>> invRefsSets = inverseRefRulesMap.values();
      
      List<EReference> invRefs = new ArrayList<EReference>();
      Set<EClass> targetEClasses = new HashSet<EClass>();
      for (Set<EReference> refSet : invRefsSets) {
         
         invRefs.addAll(refSet);
         
         for (EReference ref : refSet) {
            
            // Target classes come from each reference's declared type. getValidTypes then lets
            // instances of subclasses match too.
            targetEClasses.add(ref.getEReferenceType());
         } 
      }
      
      for (Object object : importObjects) {

         EObject importObj = null;
         
         if (object instanceof EObject) {
            importObj = (EObject) object;
         } else if (object instanceof AssetImportObjectEnhanced) {
            importObj = ((AssetImportObjectEnhanced) object).getImportObject();
         } else {
            // Only EObjects and AssetImportObjectEnhanced wrappers are accepted, as in
            // mapInverseReferences.
            throw new ServiceException("Cannot make inverse reference map.");
         }
         
         // Check and see if the EClass of the importObject or one of its super classes is a target EClass.
         Set<EClass> importObjEClasses = getValidTypes(importObj.eClass());
         boolean isTargetEClassMatched = false;
         for (EClass sType : importObjEClasses) {
            
            if (targetEClasses.contains(sType)) {
               
               isTargetEClassMatched = true;
               break;  
            }
         } 
         if (isTargetEClassMatched) {
            
            // If the InverseRefsMap does not contain the importObj put it in the map
            // else add the missing EReference entries to its map
            Map<EReference, List<EObject>> refsToTarget = inverseRefsMap.get(importObj);
            if (refsToTarget == null) { 
               
               refsToTarget = new HashMap<EReference, List<EObject>>();

               // Every reference from every rule gets an empty list, not only those whose type
               // matches this object. A reference listed in more than one rule set just overwrites
               // its own empty entry.
               for (EReference ref : invRefs) {
                  
                  refsToTarget.put(ref, new ArrayList<EObject>());
               }
               inverseRefsMap.put(importObj, refsToTarget);                  
            } else {
               
               for (EReference refKey : invRefs) {

                  // Existing source lists are kept; only missing keys are added.
                  List<EObject> sourceObjList = refsToTarget.get(refKey);
                  if (sourceObjList == null) {                     
                     
                     refsToTarget.put(refKey, new ArrayList<EObject>());
                  }
               }
            } 
         }
      }
   }
   
   /**
    * Returns the class itself plus all of its direct and indirect super types.
    */
   public static Set<EClass> getValidTypes(EClass importObjEClass) {
      
      Set<EClass> validEClasses = new HashSet<>();
      
      validEClasses.add(importObjEClass);
      
      for (EClass superType : importObjEClass.getEAllSuperTypes()) {
         
         validEClasses.add(superType);
      }
      return validEClasses;
   }
}
