package com.ibm.xmeta.shared.model.XMetaImportExport;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

/**
 * <!-- begin-user-doc -->
 * A representation of the literals of the enumeration '<em><b>Closure Action</b></em>',
 * and utility methods for working with them.
 * <!-- end-user-doc -->
 */
public enum ClosureAction implements Enumerator {
	/**
	 * The '<em><b>DEFAULT</b></em>' literal object.
	 * @see #DEFAULT_VALUE
	 */
	DEFAULT(0, "DEFAULT", "DEFAULT"),

	/**
	 * The '<em><b>LINKPOINT</b></em>' literal object.
	 * @see #LINKPOINT_VALUE
	 */
	LINKPOINT(1, "LINKPOINT", "LINKPOINT"),

	/**
	 * The '<em><b>INCLUDE</b></em>' literal object.
	 * @see #INCLUDE_VALUE
	 */
	INCLUDE(2, "INCLUDE", "INCLUDE"),

	/**
	 * The '<em><b>EXCLUDE</b></em>' literal object.
	 * @see #EXCLUDE_VALUE
	 */
	EXCLUDE(3, "EXCLUDE", "EXCLUDE"),

	/**
	 * The '<em><b>ALWAYS INCLUDE</b></em>' literal object.
	 * @see #ALWAYS_INCLUDE_VALUE
	 */
	ALWAYS_INCLUDE(4, "ALWAYS_INCLUDE", "ALWAYS_INCLUDE");

	/**
	 * The '<em><b>DEFAULT</b></em>' literal value.
	 * @see #DEFAULT
	 */
	public static final int DEFAULT_VALUE = 0;

	/**
	 * The '<em><b>LINKPOINT</b></em>' literal value.
	 * @see #LINKPOINT
	 */
	public static final int LINKPOINT_VALUE = 1;

	/**
	 * The '<em><b>INCLUDE</b></em>' literal value.
	 * @see #INCLUDE
	 */
	public static final int INCLUDE_VALUE = 2;

	/**
	 * The '<em><b>EXCLUDE</b></em>' literal value.
	 * @see #EXCLUDE
	 */
	public static final int EXCLUDE_VALUE = 3;

	/**
	 * The '<em><b>ALWAYS INCLUDE</b></em>' literal value.
	 * @see #ALWAYS_INCLUDE
	 */
	public static final int ALWAYS_INCLUDE_VALUE = 4;

	/**
	 * An array of all the '<em><b>Closure Action</b></em>' enumerators.
	 */
	private static final ClosureAction[] VALUES_ARRAY =
		new ClosureAction[] {
			DEFAULT,
			LINKPOINT,
			INCLUDE,
			EXCLUDE,
			ALWAYS_INCLUDE,
		};

	/**
	 * A public read-only list of all the '<em><b>Closure Action</b></em>' enumerators.
	 */
	public static final List<ClosureAction> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

	/**
	 * Returns the '<em><b>Closure Action</b></em>' literal with the specified literal value.
	 * @param literal the literal.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static ClosureAction get(String literal) {
		// Matches on the literal through toString; an unknown or null literal returns null rather
		// than throwing.
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClosureAction result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Closure Action</b></em>' literal with the specified name.
	 * @param name the name.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static ClosureAction getByName(String name) {
		// Matches on the name. Name and literal are the same text for every constant, so this
		// accepts the same inputs as get(String).
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ClosureAction result = VALUES_ARRAY[i];
			if (result.getName().equals(name)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Closure Action</b></em>' literal with the specified integer value.
	 * @param value the integer value.
	 * @return the matching enumerator or <code>null</code>.
	 */
	public static ClosureAction get(int value) {
		// Numbers 0 to 4 map to constants, and any other number returns null. The constants are
		// declared in value order, so each ordinal equals its value.
		switch (value) {
			case DEFAULT_VALUE: return DEFAULT;
			case LINKPOINT_VALUE: return LINKPOINT;
			case INCLUDE_VALUE: return INCLUDE;
			case EXCLUDE_VALUE: return EXCLUDE;
			case ALWAYS_INCLUDE_VALUE: return ALWAYS_INCLUDE;
		}
		// Out-of-range numbers reach here, so callers must handle a null result.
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
	private ClosureAction(int value, String name, String literal) {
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
		// Returns the literal, which get(String) matches against.
		return literal;
	}
	
} //ClosureAction
