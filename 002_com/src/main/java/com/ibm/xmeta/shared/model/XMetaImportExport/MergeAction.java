package com.ibm.xmeta.shared.model.XMetaImportExport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '<em><b>Merge Action</b></em>', and
 * utility methods for working with them. <!-- end-user-doc -->
 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getMergeAction()
 * @model @generated
 */
public final class MergeAction extends AbstractEnumerator {
	/**
	 * The '<em><b>IMPORTED DATA</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #IMPORTED_DATA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IMPORTED_DATA = 1;

	/**
	 * The '<em><b>EXISTING DATA</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #EXISTING_DATA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int EXISTING_DATA = 2;

	/**
	 * The '<em><b>COMBINED DATA</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #COMBINED_DATA_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int COMBINED_DATA = 3;

	/**
	 * The '<em><b>IMPORTED DATA IF NOT NULL</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #IMPORTED_DATA_IF_NOT_NULL_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int IMPORTED_DATA_IF_NOT_NULL = 4;

	/**
	 * The '<em><b>EXISTING DATA IF NOT NULL</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #EXISTING_DATA_IF_NOT_NULL_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int EXISTING_DATA_IF_NOT_NULL = 5;

	/**
	 * The '<em><b>IMPORTED DATA</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #IMPORTED_DATA
	 * @generated
	 * @ordered
	 */
	public static final MergeAction IMPORTED_DATA_LITERAL = new MergeAction(IMPORTED_DATA, "IMPORTED_DATA");

	/**
	 * The '<em><b>EXISTING DATA</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #EXISTING_DATA
	 * @generated
	 * @ordered
	 */
	public static final MergeAction EXISTING_DATA_LITERAL = new MergeAction(EXISTING_DATA, "EXISTING_DATA");

	/**
	 * The '<em><b>COMBINED DATA</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #COMBINED_DATA
	 * @generated
	 * @ordered
	 */
	public static final MergeAction COMBINED_DATA_LITERAL = new MergeAction(COMBINED_DATA, "COMBINED_DATA");

	/**
	 * The '<em><b>IMPORTED DATA IF NOT NULL</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #IMPORTED_DATA_IF_NOT_NULL
	 * @generated
	 * @ordered
	 */
	public static final MergeAction IMPORTED_DATA_IF_NOT_NULL_LITERAL = new MergeAction(IMPORTED_DATA_IF_NOT_NULL,
			"IMPORTED_DATA_IF_NOT_NULL");

	/**
	 * The '<em><b>EXISTING DATA IF NOT NULL</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #EXISTING_DATA_IF_NOT_NULL
	 * @generated
	 * @ordered
	 */
	public static final MergeAction EXISTING_DATA_IF_NOT_NULL_LITERAL = new MergeAction(EXISTING_DATA_IF_NOT_NULL,
			"EXISTING_DATA_IF_NOT_NULL");

	/**
	 * An array of all the '<em><b>Merge Action</b></em>' enumerators. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private static final MergeAction[] VALUES_ARRAY = new MergeAction[] { IMPORTED_DATA_LITERAL,
			EXISTING_DATA_LITERAL, COMBINED_DATA_LITERAL, IMPORTED_DATA_IF_NOT_NULL_LITERAL,
			EXISTING_DATA_IF_NOT_NULL_LITERAL, };

	/**
	 * A public read-only list of all the '<em><b>Merge Action</b></em>' enumerators. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Merge Action</b></em>' literal with the specified name. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param name the name of the literal to return.
	 * @return the matching enumerator or null.
	 * @generated
	 */
	public static MergeAction get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MergeAction result = VALUES_ARRAY[i];
			if (result.toString().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Merge Action</b></em>' literal with the specified value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value the value of the literal to return.
	 * @return the matching enumerator or null.
	 * @generated
	 */
	public static MergeAction get(int value) {
		switch (value) {
		case IMPORTED_DATA:
			return IMPORTED_DATA_LITERAL;
		case EXISTING_DATA:
			return EXISTING_DATA_LITERAL;
		case COMBINED_DATA:
			return COMBINED_DATA_LITERAL;
		case IMPORTED_DATA_IF_NOT_NULL:
			return IMPORTED_DATA_IF_NOT_NULL_LITERAL;
		case EXISTING_DATA_IF_NOT_NULL:
			return EXISTING_DATA_IF_NOT_NULL_LITERAL;
		}
		return null;
	}

	/**
	 * Only this class can construct instances. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private MergeAction(int value, String name) {
		super(value, name);
	}

} // MergeAction
