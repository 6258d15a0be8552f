package com.ibm.xmeta.crud.delete;

import java.io.Serializable;

/**
 * The delete rules a model can put on a reference, as named in its "delete" and "deleteOnInverse"
 * annotations.
 */
public final class DeleteRule implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Deleting the object deletes the objects it refers to. */
    public static final DeleteRule CASCADE = new DeleteRule("cascade");

    /** The object cannot be deleted while it refers to other objects. */
    public static final DeleteRule RESTRICT = new DeleteRule("restrict");

    /** Deleting the object only removes the reference. */
    public static final DeleteRule SETNULL = new DeleteRule("setnull");

    private static final DeleteRule[] VALUES = { CASCADE, RESTRICT, SETNULL };

    private final String name_;

    private DeleteRule(String name) {
        name_ = name;
    }

    /**
     * @param name the name of a rule as an annotation holds it, for example "cascade".
     * @return the rule of that name, or <code>null</code> when there is none.
     */
    public static DeleteRule valueOf(String name) {
        for (DeleteRule rule : VALUES) {
            if (rule.name_.equals(name)) {
                return rule;
            }
        }
        return null;
    }

    private Object readResolve() {
        return valueOf(name_);
    }

    @Override
    public String toString() {
        return name_;
    }
}
