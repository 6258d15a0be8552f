/*
 * Reads typed values out of an asset data descriptor's flat list of key/value details, and builds
 * attribute value pairs for an attribute value map. Each reader casts the descriptor to
 * AssetDataDescriptorImpl and caches its result in fields on that object. The first call scans the
 * details, and later calls return the stored value or map without rescanning. The prefix-map
 * readers strip a key prefix and index the remaining suffix, while the single-value readers go
 * through getDetail, which shares one full key-to-value map. The pair builders turn old and new
 * values into strings with the attribute data type's own factory before appending them.
 */
package com.ibm.xmeta.shared.model;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor;
import com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValueMap;
import com.ibm.xmeta.shared.model.XMetaImportExport.AttributeValuePair;
import com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportFactory;
import com.ibm.xmeta.shared.model.XMetaImportExport.impl.AssetDataDescriptorImpl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EPackage;

/**
 * Holds only static helpers; all cached state lives on the descriptor instance passed in, so
 * results are never shared between two descriptors.
 */
public class XmetaImportExportUtil {

   public static String getXMetaVersion(AssetDataDescriptor descriptor)
   {
      // The cast requires the descriptor to be an AssetDataDescriptorImpl; any other
      // implementation fails here with ClassCastException.
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      // The checked flag stops a missing key from being looked up again. If the first call finds
      // no "version:xmeta" detail, the value stays null and the flag becomes true, so later calls
      // return null at once, even if such a detail is added afterwards.
      if (impl.getxMetaVersion() == null && !impl.isXMetaVersionChecked())
		{
      	impl.setxMetaVersion(getDetail(descriptor, AssetDataDescriptor.KEY_VERSION_XMETA));
      	impl.setXMetaVersionChecked(true);
		}
      return impl.getxMetaVersion();
   }

   public static String getAssetExportVersion(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      // Same memoising pattern as getXMetaVersion, keyed on "version:export".
      if (impl.getAssetExportVersion() == null && !impl.isAssetExportVersionChecked())
		{
      	impl.setAssetExportVersion(getDetail(descriptor, AssetDataDescriptor.KEY_VERSION_EXPORT));
      	impl.setAssetExportVersionChecked(true);
		}
      return impl.getAssetExportVersion();
   }

   public static Map<String, String> getExportOptionsMap(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      // Built only once per descriptor, so details added or changed after the first call are not
      // reflected in the returned map.
      if (impl.getExportOptionsMap() == null)
      {
         // first get all of the details
         List<AssetDataDetail> details = descriptor.getDetails();

         Map<String, String> exportOptionsMap = new HashMap<String, String>();

         // Iterate over the details in the descriptor and put the values
         // for all keys that start with AssetDataDescriptor.PREFIX_OPTIONS ("option:")
         //
         for (AssetDataDetail detail : details)
         {
            String key = detail.getKey();
            // A detail with a null key would throw NullPointerException here. For example, key
            // "option:xmiEncoding" with value "UTF-8" yields the entry xmiEncoding -> UTF-8, while
            // "version:xmeta" is skipped.
            if (key.startsWith(AssetDataDescriptor.PREFIX_OPTIONS))
            {
               String optionName = key.substring(AssetDataDescriptor.PREFIX_OPTIONS.length());
               // If two details share a key, the one later in list order overwrites the earlier
               // value.
               exportOptionsMap.put(optionName, detail.getValue());
            }
         }
         impl.setExportOptionsMap(exportOptionsMap);
      }
      return impl.getExportOptionsMap();
   }

   public static String getRuntimeClosureRules(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      // Reads the "option:runtimeClosureRules" detail once, then reuses either the cached value or
      // the remembered absence.
      if (impl.getRuntimeClosureRules() == null && !impl.isRuntimeClosureRulesChecked())
		{
      	impl.setRuntimeClosureRules(getDetail(descriptor, AssetDataDescriptor.KEY_OPTION_RUNTIME_RULES));
      	impl.setRuntimeClosureRulesChecked(true);
		}
      return impl.getRuntimeClosureRules();
   }

   public static String getRegisteredClosureRulesKey(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      // Same pattern for "option:registeredClosureRules".
      if (impl.getRegisteredClosureRulesKey() == null && !impl.isRegisteredClosureRulesKeyChecked())
		{
      	impl.setRegisteredClosureRulesKey(getDetail(descriptor, AssetDataDescriptor.KEY_OPTION_REGISTERED_RULES));
      	impl.setRegisteredClosureRulesKeyChecked(true);
		}
      return impl.getRegisteredClosureRulesKey();
   }

   public static Map<String, String> getRegisteredClosureRulesVersionMap(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      if (impl.getRegisteredClosureRulesVersionMap() == null)
      {
         // first get all of the details
         List<AssetDataDetail> details = impl.getDetails();

         Map<String, String> registeredClosureRulesVersionMap = new HashMap<String, String>();

         // iterate over the details in the descriptor and find all of the keys that refer to a closure rules version and save them in a map
         //
         for (AssetDataDetail detail : details)
         {
            String key = detail.getKey();
            // The text after "version:closure:" becomes the map key, so "version:closure:pkgA"
            // with value "2" gives pkgA -> 2.
            if (key.startsWith(AssetDataDescriptor.PREFIX_VERSION_CLOSURE))
            {
               String nsUri = key.substring(AssetDataDescriptor.PREFIX_VERSION_CLOSURE.length());
               registeredClosureRulesVersionMap.put(nsUri, detail.getValue());
            }
         }
         // Unlike the single-value readers, this has no checked flag. An empty map is still
         // non-null, so it is cached and reused as well.
         impl.setRegisteredClosureRulesVersionMap(registeredClosureRulesVersionMap);
      }
      return impl.getRegisteredClosureRulesVersionMap();
   }

   public static Map<String, String> getPackageVersionMap(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      if (impl.getPackageVersionMap() == null)
      {
         // first get all of the details
         List<AssetDataDetail> details = impl.getDetails();

         Map<String, String> packageVersionMap = new HashMap<String, String>();

         // iterate over the details in the descriptor and find all of the keys that refer to a package version and save them in a map
         //
         for (AssetDataDetail detail : details)
         {
            String key = detail.getKey();
            // Every prefix ends in a colon, so "version:package:" never matches
            // "version:closure:", "version:annotations:" or "version:xmeta" keys, and each version
            // map sees only its own family.
            if (key.startsWith(AssetDataDescriptor.PREFIX_VERSION_PACKAGE))
            {
               String nsUri = key.substring(AssetDataDescriptor.PREFIX_VERSION_PACKAGE.length());
               packageVersionMap.put(nsUri, detail.getValue());
            }
         }
         impl.setPackageVersionMap(packageVersionMap);
      }
      return impl.getPackageVersionMap();
   }

   public static Map<String, String> getPackageAnnotationVersionMap(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      if (impl.getPackageAnnotationVersionMap() == null)
      {
         // first get all of the details
         List<AssetDataDetail> details = impl.getDetails();

         Map<String, String> packageAnnotationVersionMap = new HashMap<String, String>();

         // iterate over the details in the descriptor and find all of the keys that refer to an annotation version and save them in a map
         //
         for (AssetDataDetail detail : details)
         {
            String key = detail.getKey();
            if (key.startsWith(AssetDataDescriptor.PREFIX_VERSION_ANNOTATIONS))
            {
               String nsUri = key.substring(AssetDataDescriptor.PREFIX_VERSION_ANNOTATIONS.length());
               packageAnnotationVersionMap.put(nsUri, detail.getValue());
            }
         }
         impl.setPackageAnnotationVersionMap(packageAnnotationVersionMap);
      }
      return impl.getPackageAnnotationVersionMap();
   }

   public static Map<String, String> getIdentityDefinitionVersionMap(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      if (impl.getIdentityDefinitionVersionMap() == null)
      {
         // first get all of the details
         List<AssetDataDetail> details = impl.getDetails();

         Map<String, String> identityDefinitionVersionMap = new HashMap<String, String>();

         // iterate over the details in the descriptor and find all of the keys that refer to an identity definition version and save them in a map
         //
         for (AssetDataDetail detail : details)
         {
            String key = detail.getKey();
            if (key.startsWith(AssetDataDescriptor.PREFIX_VERSION_IDENTITY))
            {
               String nsUri = key.substring(AssetDataDescriptor.PREFIX_VERSION_IDENTITY.length());
               identityDefinitionVersionMap.put(nsUri, detail.getValue());
            }
         }
         impl.setIdentityDefinitionVersionMap(identityDefinitionVersionMap);
      }
      return impl.getIdentityDefinitionVersionMap();
   }

   /**
    * Returns the value for an exact key, taken first from the cached key map. On a miss it
    * rebuilds that map from the current details and looks again, so details added after the map
    * was built are still found. A key that is truly absent returns null and triggers a full
    * rebuild on every call. A detail whose value is null cannot be told apart from a missing one.
    */
   public static String getDetail(AssetDataDescriptor descriptor, String key)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;

      String value = getDetailsMap(descriptor).get(key);
      if (value == null)
      {
         // rebuild the cached map from the current details and look the key up again
         Map<String, String> detailsMap = new HashMap<String, String>();

         List <AssetDataDetail> details = impl.getDetails();
         for (AssetDataDetail detail : details)
         {
            detailsMap.put(detail.getKey(), detail.getValue());
         }
         // Replacing the cached map here also refreshes it for getDetailsMap and later getDetail
         // calls.
         impl.setDetailsMap(detailsMap);

         value = impl.getDetailsMap().get(key);
      }
      return value;
   }

	/**
	 * Builds the exact key-to-value map on first use and caches it on the descriptor; when keys
	 * repeat, the last detail's value is kept.
	 */
	private static Map<String, String> getDetailsMap(AssetDataDescriptor descriptor)
   {
      AssetDataDescriptorImpl impl = (AssetDataDescriptorImpl)descriptor;
      Map<String, String> detailsMap = impl.getDetailsMap();
      if (detailsMap == null)
      {
         // first get all of the details
         List<AssetDataDetail> details = impl.getDetails();
         detailsMap = new HashMap<String, String>();

         // Iterate over the details in the descriptor and put all of the key/value pairs
         // in the map.
         //
         for (AssetDataDetail detail : details)
         {
            detailsMap.put(detail.getKey(), detail.getValue());
         }
         impl.setDetailsMap(detailsMap);
      }
      return impl.getDetailsMap();
   }

	/**
	 * Records the owning EClass in the pair. Conversion runs before the add, so a failed
	 * conversion leaves the map's value pairs unchanged.
	 */
	public static void addAttributeValuePair (Object oldValue, Object newValue, EAttribute attribute, boolean alias, EClass eClass, AttributeValueMap avMap) throws InvalidUsageException
	{
		AttributeValuePair avPair = createAttributeValuePair(oldValue, newValue, attribute, alias, eClass);
	   avMap.getValuePairs().add(avPair);
	}

	public static void addAttributeValuePair (Object oldValue, Object newValue, EAttribute attribute, boolean alias, AttributeValueMap avMap) throws InvalidUsageException
	{
		// Same as the overload above, but the pair's EClass is left null.
		AttributeValuePair avPair = createAttributeValuePair(oldValue, newValue, attribute, alias, null);
	   avMap.getValuePairs().add(avPair);
	}

	private static AttributeValuePair createAttributeValuePair (Object oldValue, Object newValue, EAttribute attribute, boolean alias, EClass eClass) throws InvalidUsageException
	{
		// Only serializable data types have a string form, so any other type is rejected before
		// either value is converted.
		EDataType dataType = attribute.getEAttributeType();
		if (!dataType.isSerializable())
		{
			throw new InvalidParameterException("EDataType " + dataType.getName() + " is not serializable");
		}
		EPackage dataTypePackage = dataType.getEPackage();
		// Conversion goes through the factory of the data type's own package, so custom data types
		// use their own string rules.
		EFactory eFactory = dataTypePackage.getEFactoryInstance();
		String oldString = eFactory.convertToString(dataType, oldValue);
		String newString = eFactory.convertToString(dataType, newValue);
	   // The new pair is not added anywhere here; each public overload appends it to its map.
	   AttributeValuePair avPair = XMetaImportExportFactory.eINSTANCE.createAttributeValuePair();
	   avPair.setOldValue(oldString);
	   avPair.setNewValue(newString);
	   avPair.setEAttribute(attribute);
	   avPair.setAlias(alias);
	   avPair.setEClass(eClass);

	   return avPair;
	}
}
