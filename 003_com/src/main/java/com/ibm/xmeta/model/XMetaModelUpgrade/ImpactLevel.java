/*
 * Enumerates impact levels as EMF Enumerator constants, each with an int value, a name and a
 * matching literal, plus lookups by literal, name and value that return null on no match. Values
 * do not follow declaration order, so ordering by ordinal or compareTo differs from ordering by
 * getValue.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ImpactLevel implements Enumerator {
    LEVEL_0(0, "LEVEL_0", "LEVEL_0"),

    LEVEL_1(100, "LEVEL_1", "LEVEL_1"),

    LEVEL_2(200, "LEVEL_2", "LEVEL_2"),

    LEVEL_3(300, "LEVEL_3", "LEVEL_3"),

    LEVEL_4(400, "LEVEL_4", "LEVEL_4"),

    LEVEL_5(500, "LEVEL_5", "LEVEL_5"),

    LEVEL_6(600, "LEVEL_6", "LEVEL_6"),

    LEVEL_7(700, "LEVEL_7", "LEVEL_7"),

    LEVEL_8(800, "LEVEL_8", "LEVEL_8"),

    /**
     * UNKNOWN carries 9999 and REDEPLOY carries 50, so by value REDEPLOY falls between LEVEL_0 (0)
     * and LEVEL_1 (100), yet its ordinal of 10 places it after UNKNOWN.
     */
    UNKNOWN(9999, "UNKNOWN", "UNKNOWN"),

    REDEPLOY(50, "REDEPLOY", "REDEPLOY");

    /**
     * Compile-time constants required by the switch in get(int); each has to equal its constant's
     * constructor value.
     */
    public static final int LEVEL_0_VALUE = 0;

    public static final int LEVEL_1_VALUE = 100;

    public static final int LEVEL_2_VALUE = 200;

    public static final int LEVEL_3_VALUE = 300;

    public static final int LEVEL_4_VALUE = 400;

    public static final int LEVEL_5_VALUE = 500;

    public static final int LEVEL_6_VALUE = 600;

    public static final int LEVEL_7_VALUE = 700;

    public static final int LEVEL_8_VALUE = 800;

    public static final int UNKNOWN_VALUE = 9999;

    public static final int REDEPLOY_VALUE = 50;

    /**
     * Declaration order, used by both string lookups; the first match wins, though every literal
     * and name here is distinct.
     */
    private static final ImpactLevel[] VALUES_ARRAY = new ImpactLevel[] {LEVEL_0, LEVEL_1, LEVEL_2, LEVEL_3,
        LEVEL_4, LEVEL_5, LEVEL_6, LEVEL_7, LEVEL_8, UNKNOWN, REDEPLOY,};

    public static final List<ImpactLevel> VALUES = Collections.unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares toString, which returns the literal; null or unknown text yields null.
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

    public static ImpactLevel getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ImpactLevel result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Only the eleven exact values map to a constant; an in-between value such as 150 or 60
     * returns null instead of rounding to a nearby level.
     */
    public static ImpactLevel get(int value) {
        switch (value) {
            case LEVEL_0_VALUE:
                return LEVEL_0;
            case LEVEL_1_VALUE:
                return LEVEL_1;
            case LEVEL_2_VALUE:
                return LEVEL_2;
            case LEVEL_3_VALUE:
                return LEVEL_3;
            case LEVEL_4_VALUE:
                return LEVEL_4;
            case LEVEL_5_VALUE:
                return LEVEL_5;
            case LEVEL_6_VALUE:
                return LEVEL_6;
            case LEVEL_7_VALUE:
                return LEVEL_7;
            case LEVEL_8_VALUE:
                return LEVEL_8;
            case UNKNOWN_VALUE:
                return UNKNOWN;
            case REDEPLOY_VALUE:
                return REDEPLOY;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ImpactLevel(int value, String name, String literal) {
        this.value = value;
        this.name = name;
        this.literal = literal;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getLiteral() {
        return literal;
    }

    @Override
    public String toString() {
        return literal;
    }
}
