package com.ibm.xmeta.shared.model.XMetaImportExport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Merge Action</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 */
public enum MergeAction implements Enumerator {
	/**
	 * The '<em><b>IMPORTED DATA</b></em>' literal object.
	 * @see #IMPORTED_DATA_VALUE
	 */
	IMPORTED_DATA(1, "IMPORTED_DATA", "IMPORTED_DATA"),

	/**
	 * The '<em><b>EXISTING DATA</b></em>' literal object.
	 * @see #EXISTING_DATA_VALUE
	 */
	EXISTING_DATA(2, "EXISTING_DATA", "EXISTING_DATA"),

	/**
	 * The '<em><b>COMBINED DATA</b></em>' literal object.
	 * @see #COMBINED_DATA_VALUE
	 */
	COMBINED_DATA(3, "COMBINED_DATA", "COMBINED_DATA"),

	/**
	 * The '<em><b>IMPORTED DATA IF NOT NULL</b></em>' literal object.
	 * @see #IMPORTED_DATA_IF_NOT_NULL_VALUE
	 */
	IMPORTED_DATA_IF_NOT_NULL(4, "IMPORTED_DATA_IF_NOT_NULL", "IMPORTED_DATA_IF_NOT_NULL"),

	/**
	 * The '<em><b>EXISTING DATA IF NOT NULL</b></em>' literal object.
	 * @see #EXISTING_DATA_IF_NOT_NULL_VALUE
	 */
	EXISTING_DATA_IF_NOT_NULL(5, "EXISTING_DATA_IF_NOT_NULL", "EXISTING_DATA_IF_NOT_NULL");

	/**
	 * The '<em><b>IMPORTED DATA</b></em>' literal value.
	 * @see #IMPORTED_DATA
	 */
	public static final int IMPORTED_DATA_VALUE = 1;

	/**
	 * The '<em><b>EXISTING DATA</b></em>' literal value.
	 * @see #EXISTING_DATA
	 */
	public static final int EXISTING_DATA_VALUE = 2;

	/**
	 * The '<em><b>COMBINED DATA</b></em>' literal value.
	 * @see #COMBINED_DATA
	 */
	public static final int COMBINED_DATA_VALUE = 3;

	/**
	 * The '<em><b>IMPORTED DATA IF NOT NULL</b></em>' literal value.
	 * @see #IMPORTED_DATA_IF_NOT_NULL
	 */
	public static final int IMPORTED_DATA_IF_NOT_NULL_VALUE = 4;

	/**
	 * The '<em><b>EXISTING DATA IF NOT NULL</b></em>' literal value.
	 * @see #EXISTING_DATA_IF_NOT_NULL
	 */
	public static final int EXISTING_DATA_IF_NOT_NULL_VALUE = 5;

	/**
	 * An array of all the '<em><b>Merge Action</b></em>' enumerators.
	 */
	private static final MergeAction[] VALUES_ARRAY =
		new MergeAction[] {
			IMPORTED_DATA,
			EXISTING_DATA,
			COMBINED_DATA,
			IMPORTED_DATA_IF_NOT_NULL,
			EXISTING_DATA_IF_NOT_NULL,
		};

	/**
	 * A public read-only list of all the '<em><b>Merge Action</b></em>' enumerators.
	 */
	public static final List<MergeAction> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Merge Action</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static MergeAction get(String literal) {
		// Matches on the literal through toString; an unknown or null literal gives null.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MergeAction result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Merge Action</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static MergeAction getByName(String name) {
		// Name and literal are identical for each constant, so this matches the same inputs as
		// get(String).
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			MergeAction result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Merge Action</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static MergeAction get(int value) {
		// Values run from 1 to 5, not from 0. So get(0) returns null, and each constant's value is
		// its ordinal plus one, for example IMPORTED_DATA has ordinal 0 and value 1.
		switch (value) {
			case IMPORTED_DATA_VALUE: return IMPORTED_DATA;
			case EXISTING_DATA_VALUE: return EXISTING_DATA;
			case COMBINED_DATA_VALUE: return COMBINED_DATA;
			case IMPORTED_DATA_IF_NOT_NULL_VALUE: return IMPORTED_DATA_IF_NOT_NULL;
			case EXISTING_DATA_IF_NOT_NULL_VALUE: return EXISTING_DATA_IF_NOT_NULL;
		}
		// Zero, negative and numbers above 5 all end here, so callers must handle a null result.
		return null;
	}

	/**
	 * The integer value of the enumerator.
	 */
	private final int value;

	/**
	 * The name of the enumerator.
	 */
	private final String name;

	/**
	 * The literal value of the enumerator.
	 */
	private final String literal;

	/**
	 * Only this class can construct instances.
	 */
	private MergeAction(int value, String name, String literal) {
		this.value = value;
		this.name = name;
		this.literal = literal;
	}

	/**
	 * Returns the integer value of the enumerator.
	 * @return the integer value.
	 */
	@Override
	public int getValue() {
	  return value;
	}

	/**
	 * Returns the name of the enumerator.
	 * @return the name.
	 */
	@Override
	public String getName() {
	  return name;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 * @return the literal value.
	 */
	public String getLiteral() {
	  return literal;
	}

	/**
	 * Returns the literal value of the enumerator, which is its string representation.
	 */
	@Override
	public String toString() {
		// Returns the literal rather than the constant's name, though the two are equal here;
		// get(String) matches against this.
		return literal;
	}
	
} //MergeAction
