/*
 * Base class for tracked feature values, compared by getValue. Two values are equal when they are
 * the same reference or when equals holds. So two null values are equal, and null never equals a
 * non-null. The check is on the base type, so an attribute and a reference holding the same object
 * are equal.
 */
package com.melreza.xmeta.client.crud.tracker.value;

public abstract class AbstractFeatureValue
{
    /**
     * @return either a wrapped primitive object or EObject
     */
    public abstract Object getValue();

    public boolean equals(Object other)
    {
        if (!(other instanceof AbstractFeatureValue))
        {
            return false;
        }
        
        AbstractFeatureValue otherAv = (AbstractFeatureValue) other;
        if (this.getValue() == otherAv.getValue())
        {
            return true;
        }
        
        if (this.getValue() != null && this.getValue().equals(otherAv.getValue()))
        {
            return true;
        }
        
        return false;
        
    }
    
    /**
     * A null value hashes to 17. Otherwise the hash is 37 * 17 + the value's hash. For example, a
     * value whose hash is 1 gives 630.
     */
    public int hashCode()
    {
        int result = 17;
        if (getValue() != null)
        {
            result = 37 * result + getValue().hashCode();
        }
        return result;
    }
    
}
