/*
 * Holds an attribute value exactly as given, for the base class to compare.
 */
package com.melreza.xmeta.client.crud.tracker.value;

public class AttributeValue extends AbstractFeatureValue
{
    private Object value_;
    
    public AttributeValue(Object value)
    {
        value_ = value;
    }

    public Object getValue()
    {
        return value_;
    }

}
