package com.melreza.xmeta.model.XMetaModelUpgrade;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.AbstractEnumerator;

public final class ImpactLevel extends AbstractEnumerator {
	/**
	 * The '<em><b>LEVEL 0</b></em>' literal value.
	 * @see #LEVEL_0_LITERAL
	 * @model name="LEVEL_0"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_0 = 0;
	
	/**
	 * The '<em><b>LEVEL 1</b></em>' literal value.
	 * @see #LEVEL_1_LITERAL
	 * @model name="LEVEL_1"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_1 = 100;
	
	/**
	 * The '<em><b>LEVEL 2</b></em>' literal value.
	 * @see #LEVEL_2_LITERAL
	 * @model name="LEVEL_2"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_2 = 200;
	
	/**
	 * The '<em><b>LEVEL 3</b></em>' literal value.
	 * @see #LEVEL_3_LITERAL
	 * @model name="LEVEL_3"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_3 = 300;
	
	/**
	 * The '<em><b>LEVEL 4</b></em>' literal value.
	 * @see #LEVEL_4_LITERAL
	 * @model name="LEVEL_4"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_4 = 400;
	
	/**
	 * The '<em><b>LEVEL 5</b></em>' literal value.
	 * @see #LEVEL_5_LITERAL
	 * @model name="LEVEL_5"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_5 = 500;
	
	/**
	 * The '<em><b>LEVEL 6</b></em>' literal value.
	 * @see #LEVEL_6_LITERAL
	 * @model name="LEVEL_6"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_6 = 600;
	
	/**
	 * The '<em><b>LEVEL 7</b></em>' literal value.
	 * @see #LEVEL_7_LITERAL
	 * @model name="LEVEL_7"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_7 = 700;
	
	/**
	 * The '<em><b>LEVEL 8</b></em>' literal value.
	 * @see #LEVEL_8_LITERAL
	 * @model name="LEVEL_8"
	 * @generated
	 * @ordered
	 */
	public static final int LEVEL_8 = 800;
	
	/**
	 * The '<em><b>UNKNOWN</b></em>' literal value.
	 * @see #UNKNOWN_LITERAL
	 * @model name="UNKNOWN"
	 * @generated
	 * @ordered
	 */
	public static final int UNKNOWN = 9999;
	
	/**
	 * The '<em><b>REDEPLOY</b></em>' literal value.
	 * @see #REDEPLOY_LITERAL
	 * @model name="REDEPLOY"
	 * @generated
	 * @ordered
	 */
	public static final int REDEPLOY = 50;
	
	/**
	 * The '<em><b>LEVEL 0</b></em>' literal object.
	 * @see #LEVEL_0
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_0_LITERAL = new ImpactLevel(LEVEL_0, "LEVEL_0");
	
	/**
	 * The '<em><b>LEVEL 1</b></em>' literal object.
	 * @see #LEVEL_1
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_1_LITERAL = new ImpactLevel(LEVEL_1, "LEVEL_1");
	
	/**
	 * The '<em><b>LEVEL 2</b></em>' literal object.
	 * @see #LEVEL_2
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_2_LITERAL = new ImpactLevel(LEVEL_2, "LEVEL_2");
	
	/**
	 * The '<em><b>LEVEL 3</b></em>' literal object.
	 * @see #LEVEL_3
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_3_LITERAL = new ImpactLevel(LEVEL_3, "LEVEL_3");
	
	/**
	 * The '<em><b>LEVEL 4</b></em>' literal object.
	 * @see #LEVEL_4
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_4_LITERAL = new ImpactLevel(LEVEL_4, "LEVEL_4");
	
	/**
	 * The '<em><b>LEVEL 5</b></em>' literal object.
	 * @see #LEVEL_5
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_5_LITERAL = new ImpactLevel(LEVEL_5, "LEVEL_5");
	
	/**
	 * The '<em><b>LEVEL 6</b></em>' literal object.
	 * @see #LEVEL_6
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_6_LITERAL = new ImpactLevel(LEVEL_6, "LEVEL_6");
	
	/**
	 * The '<em><b>LEVEL 7</b></em>' literal object.
	 * @see #LEVEL_7
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_7_LITERAL = new ImpactLevel(LEVEL_7, "LEVEL_7");
	
	/**
	 * The '<em><b>LEVEL 8</b></em>' literal object.
	 * @see #LEVEL_8
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel LEVEL_8_LITERAL = new ImpactLevel(LEVEL_8, "LEVEL_8");
	
	/**
	 * The '<em><b>UNKNOWN</b></em>' literal object.
	 * @see #UNKNOWN
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel UNKNOWN_LITERAL = new ImpactLevel(UNKNOWN, "UNKNOWN");
	
	/**
	 * The '<em><b>REDEPLOY</b></em>' literal object.
	 * @see #REDEPLOY
	 * @generated
	 * @ordered
	 */
	public static final ImpactLevel REDEPLOY_LITERAL = new ImpactLevel(REDEPLOY, "REDEPLOY");
	
	/**
	 * An array of all the '<em><b>Impact Level</b></em>' enumerators.
	 * @generated
	 */
	private static final ImpactLevel[] VALUES_ARRAY =
			new ImpactLevel[] {
				LEVEL_0_LITERAL,
				LEVEL_1_LITERAL,
				LEVEL_2_LITERAL,
				LEVEL_3_LITERAL,
				LEVEL_4_LITERAL,
				LEVEL_5_LITERAL,
				LEVEL_6_LITERAL,
				LEVEL_7_LITERAL,
				LEVEL_8_LITERAL,
				UNKNOWN_LITERAL,
				REDEPLOY_LITERAL,
			};
	
	/**
	 * A public read-only list of all the '<em><b>Impact Level</b></em>' enumerators.
	 * @generated
	 */
	public static final List VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));
	
	/**
	 * Returns the '<em><b>Impact Level</b></em>' literal with the specified literal value.
	 * @generated
	 */
	public static ImpactLevel get(String literal) {
		for (int i = 0; i < VALUES_ARRAY.length; ++i) {
			ImpactLevel result = VALUES_ARRAY[i];
			if (result.toString().equals(literal)) {
				return result;
			}
		}
		return null;
	}

	/**
	 * Returns the '<em><b>Impact Level</b></em>' literal with the specified integer value.
	 * @generated
	 */
	public static ImpactLevel get(int value) {
		switch (value) {
			case LEVEL_0:
				return LEVEL_0_LITERAL;
			case LEVEL_1:
				return LEVEL_1_LITERAL;
			case LEVEL_2:
				return LEVEL_2_LITERAL;
			case LEVEL_3:
				return LEVEL_3_LITERAL;
			case LEVEL_4:
				return LEVEL_4_LITERAL;
			case LEVEL_5:
				return LEVEL_5_LITERAL;
			case LEVEL_6:
				return LEVEL_6_LITERAL;
			case LEVEL_7:
				return LEVEL_7_LITERAL;
			case LEVEL_8:
				return LEVEL_8_LITERAL;
			case UNKNOWN:
				return UNKNOWN_LITERAL;
			case REDEPLOY:
				return REDEPLOY_LITERAL;
		}
		return null;	
	}

	/**
	 * Only this class can construct instances.
	 * @generated
	 */
	private ImpactLevel(int value, String name) {
		super(value, name);
	}

} //ImpactLevel
