package com.ibm.xmeta.pm.conversion;

import com.ibm.iis.xmeta.client.exception.usage.RIDException;
import com.ibm.iis.xmeta.util.XMetaUtils;
import com.ibm.xmeta.emf.util.BaseAttributes;
import com.ibm.xmeta.pm.load.impl.SharedStringsPool;
import com.ibm.xmeta.util.id.IRIDResolver;
import com.ibm.xmeta.util.serialization.impl.SharedDatesPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcorePackage;

public final class ValuesUtil {
	/**
	 * A char that cannot appear in any of the strings. It is used to delimit list properties.
	 */
	public static final char LIST_SEPARATOR_CHAR = 1;
	
	/**
	 * A special string to delimit a single NULL value inside a list.
	 */
	public static final String NULL_VALUE = "[NULL]"; //$NON-NLS-1$
	
	/**
	 * A special string for denoting a list is null.
	 */
	public static final String NULL_LIST = "#NULL#"; //$NON-NLS-1$
	
	/**
	 * A special string for denoting a list is empty.
	 */
	public static final String EMPTY_LIST = "#EMPTY#"; //$NON-NLS-1$
	
	/**
	 * The delimiter used to separate the parts of a qualified feature name.
	 */
	public static final char QUALIFIED_NAME_DELIMITER = '.';
	
	/**
	 * Divisor applied to the length of a delimited RID string to estimate the number of RIDs it holds.
	 */
	public static final int RID_STRS_DIV = 65;
	
	private static final ValueConverter enumConverter_ = EnumConverter.INSTANCE;
	/**
	 * A map of {@link EDataType} to a special converter to convert that type from/to
	 * database value. EEnum types not found here use {@link #enumConverter_}.
	 */
	private static final Map<EClassifier, ValueConverter> converters_ = new HashMap<EClassifier, ValueConverter>();
	static {
		converters_.put(EcorePackage.eINSTANCE.getEInt(), new IntConverter());
		converters_.put(EcorePackage.eINSTANCE.getEIntegerObject(), new IntConverter());
		converters_.put(EcorePackage.eINSTANCE.getEDate(), new DateConverter());
		converters_.put(EcorePackage.eINSTANCE.getEBoolean(), new BooleanConverter());
		converters_.put(EcorePackage.eINSTANCE.getEBooleanObject(), new BooleanConverter());
		converters_.put(EcorePackage.eINSTANCE.getEByte(), new ByteConverter());
		converters_.put(EcorePackage.eINSTANCE.getEByteObject(), new ByteConverter());
		converters_.put(EcorePackage.eINSTANCE.getEChar(), new CharConverter());
		converters_.put(EcorePackage.eINSTANCE.getECharacterObject(), new CharConverter());		
		converters_.put(EcorePackage.eINSTANCE.getEDouble(), new DoubleConverter());
		converters_.put(EcorePackage.eINSTANCE.getEDoubleObject(), new DoubleConverter());
		converters_.put(EcorePackage.eINSTANCE.getEFloat(), new FloatConverter());
		converters_.put(EcorePackage.eINSTANCE.getEFloatObject(), new FloatConverter());
		converters_.put(EcorePackage.eINSTANCE.getELong(), new LongConverter());
		converters_.put(EcorePackage.eINSTANCE.getELongObject(), new LongConverter());
		converters_.put(EcorePackage.eINSTANCE.getEShort(), new ShortConverter());
		converters_.put(EcorePackage.eINSTANCE.getEShortObject(), new ShortConverter());
		converters_.put(EcorePackage.eINSTANCE.getEByteArray(), new ByteArrayConverter());
		
	}
	
	/**
	 * Private constructor, since this is a utility class.
	 */
	private ValuesUtil() {		
	}

	/**
	 * Converts the db values that are delimited by {@link #LIST_SEPARATOR_CHAR}
	 * to a list of values that do not contain {@link #LIST_SEPARATOR_CHAR}.
	 * @param delimitedList The original values with the {@link #LIST_SEPARATOR_CHAR} character.
	 * @param stringsPool A string pool used to reuse value instances.
	 * @return The list of values, possibly containing {@code null} entries.
	 */
	public static List<String> convertDbValueToList(String delimitedList, SharedStringsPool stringsPool) {
		return convertDbValueToList(delimitedList, GENERIC_LIST_FACTORY, stringsPool);
	}
	
	/**
	 * Parsing is the same as convertDbValueToList, but the result list is presized from the text
	 * length for long RID lists.
	 */
	public static List<String> convertDbValueToRids(String delimitedList, SharedStringsPool stringsPool) {
		return convertDbValueToList(delimitedList, RIDS_LIST_FACTORY, stringsPool);
	}

	/**
	 * Returns a converter for the values of a given feature. If the feature has a type that is an {@link EEnum}
	 * or is not one of the {@link EDataType}s that require special conversion ({@link StringConverter}s.
	 * @param feature The feature for which a converter is needed.
	 * @param stringsPool A string pool used to reuse value instances.
	 * @return The converter for the feature.
	 */
	public static ValueConverter getConverter(EStructuralFeature feature, SharedStringsPool stringsPool, SharedDatesPool datesPool) {
	    // System date attributes get a new converter bound to the dates pool on every call, ahead
	    // of the type lookup. When datesPool is null they fall through to the per-type converters.
	    if(BaseAttributes.isSystemDateAttribute(feature) && datesPool != null) {  
	        return new ImmutableDateConverter(datesPool);
        }  
	    
		EClassifier classif = feature.getEType();
		// Converters in the map are single shared instances, keyed by the feature's classifier
		// itself.
		ValueConverter converter = converters_.get(classif);
		if (converter != null) {
			return converter;
		}
		if (classif instanceof EEnum) {
			return enumConverter_;
		}
		
		// Every remaining type, including EString, takes the pool's converter, so stringsPool must
		// not be null when the code reaches here.
		return stringsPool.getStringConverter(feature);
	}
	
	
	/**
	 * Compares the given values considering the special case of {@code byte[]} values.
	 * @param o1 An object to compare.
	 * @param o2 An object to compare.
	 * @return {@code true} if the given objects are both {@code null},
	 * or both are {@code byte[]} arrays with the same contents,
	 * or if their {@code equals(Object)} method returns {@code true}.
	 */
	public static boolean compareValues(Object o1, Object o2) {
		if (o1 == null) {
			return o2 == null;
		}
		
		// Only o1's type selects the byte-array branch. When o1 is not an array and o2 is a
		// byte[], the result comes from o1.equals(o2). Arrays of other element types compare by
		// identity.
		if (o1 instanceof byte[]) {
			if (!(o2 instanceof byte[])) {
				return false;
			}
			byte[] b1 = (byte[]) o1, b2 = (byte[]) o2;
			if (b1.length != b2.length) {
				return false;
			}
			for (int i = 0; i < b1.length; i++) {
				if (b1[i] != b2[i]) {
					return false;
				}
			}
			return true;
		}
		return o1.equals(o2);
	}
	
	/**
	 * Constructs a qualified name from a given {@link EClass} and one of its features.
	 * The qualified form is <em>package</em>.<em>eclass</em>.<em>feature</em>.
	 * @param eClass The EClass instance.
	 * @param feature One of the {@code eClass}'s features.
	 * @return The qualified name of the given {@code eClass}'s feature.
	 */
	public static String getQualifiedFeatureName(EClass eClass, EStructuralFeature feature) {
		// There are no null checks, so the class must belong to a package. For package p, class C
		// and feature f the result is "p.C.f".
		StringBuilder featureName = new StringBuilder(eClass.getEPackage().getName());
		featureName.append(QUALIFIED_NAME_DELIMITER).append(eClass.getName());
		featureName.append(QUALIFIED_NAME_DELIMITER).append(feature.getName());
		return featureName.toString();
	}
	
	/**
	 * Given a rid, it will try to resolve the {@link EClass} the rid belongs to
	 * and return the fully qualified name of that {@link EClass}.
	 * 
	 * @param ridResolver must be not null
	 * @param rid must be not null
	 * @return the fully qualified name in the format package.EClass
	 * @throws RIDException
	 */
	public static String getQualifiedEClassName(IRIDResolver ridResolver, String rid) throws RIDException{
		EClass eClass = ridResolver.getEClassFromRid(rid);
		return XMetaUtils.getQualifiedName(eClass);
	}
	
	/**
	 * Converts the db values that are delimited by {@link #LIST_SEPARATOR_CHAR}
	 * to a list of values that do not contain {@link #LIST_SEPARATOR_CHAR}.
	 * @param delimitedList The original values with the {@link #LIST_SEPARATOR_CHAR} character.
	 * @param fact A factory to create an appropriate instance of a {@code List<String>}.
	 * @return The list of values, possibly containing {@code null} entries.
	 */
	private static List<String> convertDbValueToList(String delimitedList, IListFactory fact,
			SharedStringsPool stringsPool) {
		// A null column value yields an immutable empty list. The marker strings NULL_LIST and
		// EMPTY_LIST are not interpreted by this method.
		if (delimitedList == null) {
			return Collections.emptyList();
		}
		
		// Without any separator the whole text becomes the only element, returned in an immutable
		// singleton list, so callers must not add to it.
		int idx = delimitedList.indexOf(LIST_SEPARATOR_CHAR);
		if (idx == -1) {
			String pooled = stringsPool.get(delimitedList);
			return Collections.singletonList(pooled);
		}
		
		int start;
		// A leading separator is dropped, so "<sep>a<sep>b" and "a<sep>b" both give [a, b]. A text
		// that is only one separator gives an empty list.
		if (idx == 0) {
			// a leading separator is skipped
			start = 1;
			if (start < delimitedList.length()) {
				idx = delimitedList.indexOf(LIST_SEPARATOR_CHAR, start);
			} else {
				idx = -1;
			}
		} else {
			start = 0;
		}
		// The list is created only once a separator is known to exist. The factory receives the
		// whole text so it can size the list from its length.
		List<String> result = fact.create(delimitedList);
		while (idx != -1) {
			String listElement = delimitedList.substring(start, idx);
			if (listElement.equals(NULL_VALUE)) {
				result.add(null);
			} else {
				listElement = stringsPool.get(listElement);
				result.add(listElement);
			}
			start = idx + 1;
			// A trailing separator ends the scan with start equal to the length, so "a<sep>b<sep>"
			// gives [a, b] with no extra element.
			if (start < delimitedList.length()) {
				idx = delimitedList.indexOf(LIST_SEPARATOR_CHAR, start);
			} else {
				idx = -1;
			}
		}
		if (start < delimitedList.length()) {
			String lastElement = delimitedList.substring(start);
			if (lastElement.equals(NULL_VALUE)) {
				result.add(null);
			} else {
				String pooled = stringsPool.get(lastElement);
				result.add(pooled);
			}
		}
		return result;
	}

	/**
	 * Used to create an instance of a List when converting a delimited string value
	 * to the list of values.
	 */
	interface IListFactory {
		/**
		 * Creates a new instance of a list of values from the delimited string value.
		 * @param delimitedList The delimited string.
		 * @return A list for the given string.
		 */
		List<String> create(String delimitedList);
	}
	
	private static final IListFactory RIDS_LIST_FACTORY = new IListFactory() {
		public List<String> create(String delimitedList) {
			// Capacity is one slot per 65 characters, so a 650-character text starts at 10. Texts
			// shorter than 65 start at 0, and the list grows as elements are added.
			int initSize = delimitedList.length() / RID_STRS_DIV;
			return new ArrayList<String>(initSize);
		}
	};
	
	private static final IListFactory GENERIC_LIST_FACTORY = new IListFactory() {
		public List<String> create(String delimitedList) {
			return new ArrayList<String>();
		}
	};
}
