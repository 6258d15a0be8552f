package com.ibm.xmeta.shared.model.XMetaImportExport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

/**
 * <!-- begin-user-doc --> A representation of the literals of the enumeration '<em><b>Closure Action</b></em>', and
 * utility methods for working with them. <!-- end-user-doc -->
 *
 * @see com.ibm.xmeta.shared.model.XMetaImportExport.XMetaImportExportPackage#getClosureAction()
 * @model @generated
 */
public final class ClosureAction extends AbstractEnumerator {
	/**
	 * The '<em><b>DEFAULT</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #DEFAULT_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int DEFAULT = 0;

	/**
	 * The '<em><b>LINKPOINT</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #LINKPOINT_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int LINKPOINT = 1;

	/**
	 * The '<em><b>INCLUDE</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #INCLUDE_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int INCLUDE = 2;

	/**
	 * The '<em><b>EXCLUDE</b></em>' literal value. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #EXCLUDE_LITERAL
	 * @model
	 * @generated
	 * @ordered
	 */
	public static final int EXCLUDE = 3;

	/**
	 * The '<em><b>DEFAULT</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #DEFAULT
	 * @generated
	 * @ordered
	 */
	public static final ClosureAction DEFAULT_LITERAL = new ClosureAction(DEFAULT, "DEFAULT");

	/**
	 * The '<em><b>LINKPOINT</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #LINKPOINT
	 * @generated
	 * @ordered
	 */
	public static final ClosureAction LINKPOINT_LITERAL = new ClosureAction(LINKPOINT, "LINKPOINT");

	/**
	 * The '<em><b>INCLUDE</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #INCLUDE
	 * @generated
	 * @ordered
	 */
	public static final ClosureAction INCLUDE_LITERAL = new ClosureAction(INCLUDE, "INCLUDE");

	/**
	 * The '<em><b>EXCLUDE</b></em>' literal object. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @see #EXCLUDE
	 * @generated
	 * @ordered
	 */
	public static final ClosureAction EXCLUDE_LITERAL = new ClosureAction(EXCLUDE, "EXCLUDE");

	/**
	 * An array of all the '<em><b>Closure Action</b></em>' enumerators. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private static final ClosureAction[] VALUES_ARRAY = new ClosureAction[] { DEFAULT_LITERAL, LINKPOINT_LITERAL,
			INCLUDE_LITERAL, EXCLUDE_LITERAL, };

	/**
	 * A public read-only list of all the '<em><b>Closure Action</b></em>' enumerators. <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Closure Action</b></em>' literal with the specified name. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param name the name of the literal to return.
	 * @return the matching enumerator or null.
	 * @generated
	 */
	public static ClosureAction get(String name) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClosureAction result = VALUES_ARRAY[i];
			if (result.toString().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Closure Action</b></em>' literal with the specified value. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value the value of the literal to return.
	 * @return the matching enumerator or null.
	 * @generated
	 */
	public static ClosureAction get(int value) {
		switch (value) {
		case DEFAULT:
			return DEFAULT_LITERAL;
		case LINKPOINT:
			return LINKPOINT_LITERAL;
		case INCLUDE:
			return INCLUDE_LITERAL;
		case EXCLUDE:
			return EXCLUDE_LITERAL;
		}
		return null;
	}

	/**
	 * Only this class can construct instances. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @generated
	 */
	private ClosureAction(int value, String name) {
		super(value, name);
	}

} // ClosureAction
