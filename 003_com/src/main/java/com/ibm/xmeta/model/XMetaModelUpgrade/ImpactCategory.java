/*
 * Enumerates six impact categories as EMF Enumerator constants, each carrying an int value, a name
 * and a literal that here spell the same text. Three static lookups map a literal, a name or an
 * int back to a constant, and each returns null when nothing matches rather than throwing.
 */
package com.ibm.xmeta.model.XMetaModelUpgrade;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.util.Enumerator;

public enum ImpactCategory implements Enumerator {
    UNCATEGORIZED(0, "UNCATEGORIZED", "UNCATEGORIZED"),

    TRANSPARENT(1, "TRANSPARENT", "TRANSPARENT"),

    AUTOMATABLE(2, "AUTOMATABLE", "AUTOMATABLE"),

    MANUAL_SYNTACTIC(3, "MANUAL_SYNTACTIC", "MANUAL_SYNTACTIC"),

    MANUAL_SEMANTIC(4, "MANUAL_SEMANTIC", "MANUAL_SEMANTIC"),

    INCOMPATIBLE(5, "INCOMPATIBLE", "INCOMPATIBLE");

    /**
     * The switch in get(int) needs these compile-time constants as labels; each must equal the
     * value passed to its constant's constructor, or that lookup returns the wrong constant or
     * null.
     */
    public static final int UNCATEGORIZED_VALUE = 0;

    public static final int TRANSPARENT_VALUE = 1;

    public static final int AUTOMATABLE_VALUE = 2;

    public static final int MANUAL_SYNTACTIC_VALUE = 3;

    public static final int MANUAL_SEMANTIC_VALUE = 4;

    public static final int INCOMPATIBLE_VALUE = 5;

    /**
     * Search order for both string lookups; it follows declaration order, so an index into VALUES
     * equals the constant's ordinal.
     */
    private static final ImpactCategory[] VALUES_ARRAY = new ImpactCategory[] {
        UNCATEGORIZED,
        TRANSPARENT,
        AUTOMATABLE,
        MANUAL_SYNTACTIC,
        MANUAL_SEMANTIC,
        INCOMPATIBLE,
    };

    public static final List<ImpactCategory> VALUES = Collections
        .unmodifiableList(Arrays.asList(VALUES_ARRAY));

    /**
     * Compares against toString, which returns the literal; a null argument matches nothing
     * because equals(null) is false, so it yields null.
     */
    public static ImpactCategory get(String literal) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ImpactCategory result = VALUES_ARRAY[i];
            if (result.toString().equals(literal)) {
                return result;
            }
        }
        return null;
    }

    public static ImpactCategory getByName(String name) {
        for (int i = 0; i < VALUES_ARRAY.length; ++i) {
            ImpactCategory result = VALUES_ARRAY[i];
            if (result.getName().equals(name)) {
                return result;
            }
        }
        return null;
    }

    /**
     * Any value outside 0 to 5, for example 6 or -1, falls through the switch and returns null.
     */
    public static ImpactCategory get(int value) {
        switch (value) {
            case UNCATEGORIZED_VALUE:
                return UNCATEGORIZED;
            case TRANSPARENT_VALUE:
                return TRANSPARENT;
            case AUTOMATABLE_VALUE:
                return AUTOMATABLE;
            case MANUAL_SYNTACTIC_VALUE:
                return MANUAL_SYNTACTIC;
            case MANUAL_SEMANTIC_VALUE:
                return MANUAL_SEMANTIC;
            case INCOMPATIBLE_VALUE:
                return INCOMPATIBLE;
        }
        return null;
    }

    private final int value;

    private final String name;

    private final String literal;

    private ImpactCategory(int value, String name, String literal) {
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
