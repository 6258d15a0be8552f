package com.ibm.xmeta.shared.model.XMetaImportExport;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An asset data descriptor element contains details about the earlier export,
 * including:
 * <ul>
 * <li>version details (xmeta, export specification)
 * <li>what optional features were used during export
 * <li>what external relationships exist
 * <li>what shared objects exist within the export data  
 * </ul>
 *
 * The following features are supported:
 * <ul>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor#getSeedObjectRids <em>Seed Object Rids</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor#getLinkPointRids <em>Link Point Rids</em>}</li>
 * <li>{@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDescriptor#getDetails <em>Details</em>}</li>
 * </ul>
 *
 */
public interface AssetDataDescriptor extends EObject {

	/**
	 * Predefined key to use for the xmeta version
	 */
	public static String KEY_VERSION_XMETA = "version:xmeta";
	/**
	 * Predefined key to use for the asset export version
	 */
	public static String KEY_VERSION_EXPORT = "version:export";
	/**
	 * Predefined key to use for the option to specify the XMI encoding used in the xmi data
	 */
	public static String KEY_OPTION_XMI_ENCODING = "option:xmiEncoding";
	/**
	 * Predefined key to use for the option to specify which closure rules from the registry were used in the export
	 */
	public static String KEY_OPTION_REGISTERED_RULES = "option:registeredClosureRules";
	/**
	 * Predefined key to use for the option to specify which closure rules were used for the export
	 */
	public static String KEY_OPTION_RUNTIME_RULES = "option:runtimeClosureRules";
	/**
	 * Predefined key to use for the option to specify that external dependencies should be referred to using URI references
	 */
	public static String KEY_OPTION_USE_EXTERNAL_FORMAT = "option:useExternalLinkPointFormat";
	/**
	 * Predefined key to use for the option to specify the list of classes that should use external links even if 
	 * KEY_OPTION_USE_EXTERNAL_FORMAT is false
	 */
	public static String KEY_OPTION_EXCEPTIONAL_CLASSES = "option:exceptionalLinkPointClasses";
	
	/**
	 * The prefix to use for options
	 */
	public static String PREFIX_OPTIONS = "option:";
	
	/**
	 * The prefix to use for package NS URI versions
	 */
	public static String PREFIX_VERSION_PACKAGE = "version:package:";
	/**
	 * The prefix to use for version tag values of closure rules
	 */
	public static String PREFIX_VERSION_CLOSURE = "version:closure:";
	/**
	 * The prefix to use for version tag values of annotation files
	 */
	public static String PREFIX_VERSION_ANNOTATIONS = "version:annotations:";
	/**
	 * The prefix to use for version tag values of identity file definitions
	 */
	public static String PREFIX_VERSION_IDENTITY = "version:identity:";
	
	/**
	 * Returns the value of the '<em><b>Seed Object RIDs</b></em>' attribute list.
	 * The list contents are of type String.
	 * <!-- begin-user-doc --> 
	 * <p>
	 * The seed object RIDs element contains a list of parent objects from which
	 * extraction started.  Each of the objects in this set:
	 * <ul>
	 * <li> were selected by users as 'within scope'
	 * <li> are included within the export data 
	 * <li> are editable by users once merged with existing data 
	 * </ul>
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Seed Object RIDs</em>' attribute list.
	 */
	EList<String> getSeedObjectRids();

	/**
	 * Returns the value of the '<em><b>Link Point RIDs</b></em>' attribute list.
	 * The list contents are of type String.
	 * <!-- begin-user-doc --> 
	 * <p>
	 * The link point RIDs element contains a list of objects which contributed to closure,
	 * but were excluded from the export data.  Each of the objects in this set:
	 * <ul>
	 * <li> were selected by users as 'external to scope'
	 * <li> are referenced within the export data
	 * <li> are not editable by users once merged with existing data 
	 * </ul>
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Link Point RIDs</em>' attribute list.
	 */
	EList<String> getLinkPointRids();

	/**
	 * Returns the value of the '<em><b>Details</b></em>' reference list.
	 * The list contents are of type {@link com.ibm.xmeta.shared.model.XMetaImportExport.AssetDataDetail}.
	 * <!-- begin-user-doc --> 
	 * <p>
	 * A list of key / value pairs which specify detailed data about the export operation.  
	 * For example:	 
	 * <ul>
	 * <li> selection of closure rules tags used by the export
	 * <li> specification of XML encoding used by the export
	 * <li> versions of asset content included within the export data (optional) 
	 * </ul>
	 * </p>
	 * <!-- end-user-doc -->
	 * @return the value of the '<em>Details</em>' reference list.
	 */
	EList<AssetDataDetail> getDetails();

}
