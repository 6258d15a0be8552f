/*
 * Keeps the two custom attribute kinds, each paired with a type string and a short extension, and
 * looks them up in either direction. Two static maps, filled once in a static block, index the
 * shared constants by type and by extension. The lookup methods return the matching constant or
 * throw InvalidParameterException with a localized message, while isCaType only tests membership.
 * toString gives the type string.
 */
package com.ibm.xmeta.datamgmt.ca;

import com.ibm.iis.xmeta.client.exception.usage.InvalidParameterException;
import com.ibm.iis.xmeta.client.exception.usage.InvalidUsageException;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

/**
 * Used to define custom attribute type and custom attribute type extension
 * 
 */
public class CustomAttributeType implements Serializable {

	private static final long serialVersionUID = -5691872278429171645L;
	private final String type_;
	private final String extension_;
	
	private static final String TYPE_CUSTOM_ATTRIBUTE = "CustomAttribute";
	private static final String TYPE_CLASS_DESCRIPTOR = "ClassDescriptor";
	
	private static final String EXT_CUSTOM_ATTRIBUTE = "ca";
	private static final String EXT_CLASS_DESCRIPTOR = "cd";
	
	/**
	 * Keyed by extension, e.g. "cd" gives CLASS_DESCRIPTOR.
	 */
	private static final HashMap<String, CustomAttributeType> CA_TYPE_MAP_WITH_EXT = new HashMap<String, CustomAttributeType>();
	private static final HashMap<String, CustomAttributeType> CA_TYPE_MAP_WITH_TYPE = new HashMap<String, CustomAttributeType>();
	
	public static final CustomAttributeType CUSTOM_ATTRIBUTE = new CustomAttributeType(TYPE_CUSTOM_ATTRIBUTE, EXT_CUSTOM_ATTRIBUTE);
	public static final CustomAttributeType CLASS_DESCRIPTOR = new CustomAttributeType(TYPE_CLASS_DESCRIPTOR, EXT_CLASS_DESCRIPTOR);
	
	static {
		// Static initializers run in textual order, so this block sees both constants built;
		// moving it above them would store null values.
		CA_TYPE_MAP_WITH_EXT.put(EXT_CUSTOM_ATTRIBUTE, CUSTOM_ATTRIBUTE);
		CA_TYPE_MAP_WITH_EXT.put(EXT_CLASS_DESCRIPTOR, CLASS_DESCRIPTOR);
		
		CA_TYPE_MAP_WITH_TYPE.put(TYPE_CUSTOM_ATTRIBUTE, CUSTOM_ATTRIBUTE);
		CA_TYPE_MAP_WITH_TYPE.put(TYPE_CLASS_DESCRIPTOR, CLASS_DESCRIPTOR);
		
	}
	
	/**
	 * Constructor
	 * 
	 * @param type
	 * @param extension
	 */
	private CustomAttributeType(final String type, final String extension){
		type_ = type;
		extension_ = extension;
	}
	
	@Override
	public String toString(){
		return type_;
	}
	
	public static CustomAttributeType getCustomAttributeTypeFromTypeString(final String type) throws InvalidUsageException {
		final CustomAttributeType caType = CA_TYPE_MAP_WITH_TYPE.get(type);
		// Neither map has a null key, so a null or unknown type string also ends here and throws.
		if (caType == null){
			throw new InvalidParameterException(NLS.bind(Messages.exception_typeNotFoundForType, TYPE_CUSTOM_ATTRIBUTE, type));
		}
		return caType;
	}
	
	public static CustomAttributeType getCaTypeFromExt(final String ext) throws InvalidUsageException {
		final CustomAttributeType catype = CA_TYPE_MAP_WITH_EXT.get(ext);
		if (catype == null){
			// The message still names the CustomAttribute type string even when the extension
			// lookup fails.
			throw new InvalidParameterException(NLS.bind(Messages.exception_typeNotFoundForExt, TYPE_CUSTOM_ATTRIBUTE, ext));
		}
		return catype;
	}
	
	/**
	 * Unlike the getters, returns false rather than throwing for an unknown or null type.
	 */
	public static boolean isCaType(final String type) {
		return CA_TYPE_MAP_WITH_TYPE.containsKey(type);
		}
	
	public String getExtension() {
		return extension_;
	}

}
