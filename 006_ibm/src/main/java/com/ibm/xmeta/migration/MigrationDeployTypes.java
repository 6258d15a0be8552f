package com.ibm.xmeta.migration;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Predefined migration deployment types
 *
 */
public enum MigrationDeployTypes {
    /**
     * Codes are 100 and 200; getByCode maps a code back to its constant.
     */
    ORIGINALPREMONETDB("OriginalPreMonetDB", 100),
    RESTOREDPREMONETDB("RestoredPreMonetDB", 200);
    
    private final String label_;
    private final int code_;

    private MigrationDeployTypes(String label, int code) {
        this.label_ = label;
        this.code_ = code;
    }

    /**
     * Get the numeric code for this migration deployment type
     * @return numeric code for this migration deployment type
     */
    public int getCode() {
        return code_;
    }

    /** Returns the label of this migration deployment type
     *  {@inheritDoc}
     */
    @Override
    public String toString() {
        // Gives the label, e.g. "OriginalPreMonetDB", not the constant name; use name() for the
        // constant.
        return label_;
    }
    /**
     * Get migration DeployType by a specified numeric code
     * @param code specified numeric code
     * @return migration deployment type
     */
    public static MigrationDeployTypes getByCode(int code) {
        // Returns null for any code other than 100 or 200.
        for (MigrationDeployTypes type : values()) {
            if ( type.code_ == code) {
                return type;
            }
        }
        return null;
    }

    public static Collection<Integer> getCodes(Collection<MigrationDeployTypes> c) {
        // Keeps the iteration order of c, including duplicates; an empty collection gives an empty
        // list.
        Collection<Integer> result = new ArrayList<Integer>(c.size());
        for (MigrationDeployTypes type : c) {
            result.add(type.getCode());
        }
        return result;
    }
}
