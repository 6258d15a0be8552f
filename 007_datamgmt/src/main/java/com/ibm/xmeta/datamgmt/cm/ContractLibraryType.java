package com.ibm.xmeta.datamgmt.cm;

import com.ibm.xmeta.datamgmt.exception.CommonNoMatchFoundException;
import com.ibm.xmeta.datamgmt.utils.Messages;

import java.io.Serializable;
import java.util.HashMap;

import org.eclipse.osgi.util.NLS;

/**
 * Representation of contract library asset types and their extension. 
 * Each of these contract library types is represented by a single instance of the class.
 */
public class ContractLibraryType implements Serializable {

	// *********************************************************************************
	// Static Final Fields.
	// *********************************************************************************
	private static final long serialVersionUID = 2168564524740789707L;

	/** Type (Name) of the asset. */
	private final String type_; 
	/** Extension used to represent this asset. */
	private final String extension_; 

	// Contract Library
	public static final ContractLibraryType CONTRACT_LIBRARY = new ContractLibraryType("ContractLibrary", "cl"); //$NON-NLS-1$ //$NON-NLS-2$


	// *********************************************************************************
	// Private Static Final Fields.
	// *********************************************************************************
	private static final String TYPE_CONTRACT_LIBRARY = "ContractLibrary"; //$NON-NLS-1$
	/**
	 * Must equal the extension given to CONTRACT_LIBRARY, so that getClTypeFromExt("cl") and
	 * getExtension() round-trip.
	 */
	private static final String EXT_CONTRACT_LIBRARY = "cl"; //$NON-NLS-1$

	/**
	 * Filled once in the static block and only read afterwards. Keys are case-sensitive, so "CL"
	 * does not match, and a null key finds nothing.
	 */
	private static final HashMap<String, ContractLibraryType> CL_TYPE_MAP_WITH_EXT = new HashMap<String, ContractLibraryType>();
	private static final HashMap<String, ContractLibraryType> CL_TYPE_MAP_WITH_TYPE = new HashMap<String, ContractLibraryType>();


	static {
		// Works because CONTRACT_LIBRARY is declared earlier in the source and is already set;
		// moving this block above that field would store null.
		CL_TYPE_MAP_WITH_EXT.put(EXT_CONTRACT_LIBRARY, CONTRACT_LIBRARY);
		CL_TYPE_MAP_WITH_TYPE.put(TYPE_CONTRACT_LIBRARY, CONTRACT_LIBRARY);
	}


	/**
	 * Private constructor. The class in intended to be used to support the static CONTRACT_LIBRARY
	 * definition. Each contract library asset type is exposed as public static final field.
	 * 
	 * @param type - String which shows the name of the contract library asset.
	 * @param extension - String which shows the extension of the contract library asset.
	 */
	private ContractLibraryType(String type, String extension) {
		// Private, so CONTRACT_LIBRARY is the only instance created here, which is what lets
		// callers compare types with ==.
		this.type_		= type;
		this.extension_	= extension;
	}

	/**
	 * Returns a String representation of this object.
	 * 
	 * @return String representation of this object
	 */
	@Override
	public String toString() {
		// Returns the type name, "ContractLibrary", not the extension.
		return type_; 
	}


	// *********************************************************************************
	// Utility Methods.
	// *********************************************************************************
	/**
	 * Returns the ContractLibrayType instance that describes the supplied asset type.
	 * 
	 * @param type - String which shows the name of the contract library asset.
	 * @return ContractLibraryType - ContractLibrayType instance
	 * @throws CommonNoMatchFoundException .
	 */
	public static ContractLibraryType getClTypeFromType(String type) throws CommonNoMatchFoundException {

		// If the type is not found type map, throw CommonNoMatchFoundException.
		if (CL_TYPE_MAP_WITH_TYPE.get(type) == null) {
			// An unknown or null type throws instead of returning null.
			throw new CommonNoMatchFoundException(NLS.bind(Messages.exception_typeNotFoundForType, "ContractLibrary", type));//$NON-NLS-1$
		}
		return CL_TYPE_MAP_WITH_TYPE.get(type);
	}

	/**
	 * Returns the ContractLibrayType instance that describes the supplied asset extension.
	 * 
	 * @param ext - String which shows the extension of an asset.
	 * @return ContractLibraryType - ContractLibrayType instance
	 * @throws CommonNoMatchFoundException .
	 */
	public static ContractLibraryType getClTypeFromExt(String ext) throws CommonNoMatchFoundException {

		// If the extension is not found extension map, throw CommonNoMatchFoundException.
		if (CL_TYPE_MAP_WITH_EXT.get(ext) == null) {
			throw new CommonNoMatchFoundException(NLS.bind(Messages.exception_typeNotFoundForExt, "ContractLibrary", ext));//$NON-NLS-1$
		}
		return CL_TYPE_MAP_WITH_EXT.get(ext);
	}

	/**
	 * Returns true if the input string is a valid contract library file type. 
	 * 
	 * @param type - String which shows the name of the contract library asset.
	 * 
	 * @return boolean value
	 */
	public static boolean isClType(String type) {
		// If the type is not found in the type map, return false.
		if (CL_TYPE_MAP_WITH_TYPE.get(type) == null) {
			// Takes a type name, not an extension: isClType("cl") is false.
			return false;
		}
		return true;
	}
	
	/**
	 * Returns the extension for the current contract library.
	 * 
	 * @return String. 
	 */
	public String getExtension() {
		// Returned without the leading dot, e.g. "cl".
		return extension_;
	}

}
