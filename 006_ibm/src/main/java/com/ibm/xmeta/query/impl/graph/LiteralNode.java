/*
 * Wraps a constant query value and renders it as expression text. During typeCheck it maps the
 * value's Java class to the matching Ecore data type in type_. A converted value may be stored
 * later, and getConvertedValue then returns it in place of the raw value.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

import org.eclipse.emf.ecore.EcorePackage;

public class LiteralNode extends TypedNode {
    Object value_ = null;
    Object convertedValue_ = null;

    @Override
    public String getExpression() {
        // Strings get double quotes and Character or Byte values get single quotes, so the String
        // abc renders as "abc" and the Character x as 'x'; other values use toString, so value_
        // must be non-null here.
        if (value_ instanceof String) {
            return "\"" + value_ + "\"";
        } else if (value_ instanceof Character  || value_ instanceof Byte) {
            return "'" + value_ + "'";
        } else {
            return value_.toString();
        }
    }

    @Override
    public void typeCheck() throws QueryException {
        // A null literal passes the check without a type, so type_ keeps whatever it held.
        if (value_ == null)
            return;

        // getClass on an object returns its wrapper class, so the literal 5 yields Integer.class
        // and takes the EInt branch.
        final Class<?> clazz = value_.getClass();
        if (clazz.equals(boolean.class) || clazz.equals(Boolean.class))
        {
            type_ = EcorePackage.eINSTANCE.getEBoolean();
        }
        else if (clazz.equals(byte.class) || clazz.equals(Byte.class))
        {
            type_ = EcorePackage.eINSTANCE.getEByte();
        }
        else if (clazz.equals(char.class) || clazz.equals(Character.class))
        {
            type_ = EcorePackage.eINSTANCE.getEChar();
        }
        else if (clazz.equals(double.class) || clazz.equals(Double.class))
        {
            type_ = EcorePackage.eINSTANCE.getEDouble();
        }
        else if (clazz.equals(float.class) || clazz.equals(Float.class))
        {
            type_ = EcorePackage.eINSTANCE.getEFloat();
        }
        else if (clazz.equals(int.class) || clazz.equals(Integer.class))
        {
            type_ = EcorePackage.eINSTANCE.getEInt();
        }
        else if (clazz.equals(long.class) || clazz.equals(Long.class))
        {
            type_ = EcorePackage.eINSTANCE.getELong();
        }
        else if (clazz.equals(short.class) || clazz.equals(Short.class))
        {
            type_ = EcorePackage.eINSTANCE.getEShort();
        }
        else if (clazz.equals(String.class))
        {
            type_ = EcorePackage.eINSTANCE.getEString();
        }
        else
        {
            // Any other class, such as a BigDecimal, is not a valid literal.
            throw new QueryException("Invalid literal value " + value_);
        }
    }

    /**
     * @return value_
     */
    public Object getValue()
    {
        return value_;
    }

    /**
     * @param value
     */
    public LiteralNode(final Object value)
    {
        value_ = value;
    }

    /**
     * Certain literal values can be converted to a different type,
     * typically if there are comparisons against object attributes
     * @return the converted value if set, otherwise value_
     */
    public Object getConvertedValue()
    {
        // With no conversion stored, the raw value is returned; setting null restores that.
        if (convertedValue_ != null)
            return convertedValue_;
        else
            return value_;
    }

    /**
     * @param convertedValue
     */
    public void setConvertedValue(final Object convertedValue)
    {
        convertedValue_ = convertedValue;
    }

    @Override
    public String toString()
    {
        // Renders the bare value, without the quotes getExpression adds.
        return value_.toString();
    }
}
