/*
 * Represents a query parameter written as :name. Until bound, it registers itself with the root
 * query graph during typeCheck. Once bound, it holds its value as a LiteralNode and takes that
 * literal's type.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.QueryException;

public class ParameterNode extends TypedNode
{
    private String name_ = null;
    private LiteralNode value_ = null;

    @Override
    public String getExpression()
    {
        return ":" + name_;
    }

    public boolean isBound()
    {
        return value_ != null;
    }

    @Override
    public void typeCheck() throws QueryException
    {
        // An unbound parameter only enters the root graph's parameter map and gets no type.
        if (!isBound())
        {
            getRootQueryGraph().addToParameterMap(this);
            return;
        }

        value_.typeCheck();
        // Inside a value comparison, the parameter adopts the literal's type so that both sides
        // can be checked for compatibility.
        if (parent_ instanceof ValueCriteria)
        {
            // take the type of the bound value
            type_ = value_.getType();
            ((ValueCriteria)parent_).checkTypeCompatibility();
        }

        // A bound parameter used as an iterator's result operand is rejected.
        if(parent_ instanceof IteratorNode)
        {
            throw new QueryException("Unsupported ItNode " + parent_ + " with val " + value_.getValue());
        }
    }

    public LiteralNode getValue()
    {
        return value_;
    }

    public void setValue(final Object value)
    {
        value_ = new LiteralNode(value);
    }

    /**
     * @param name 
     */
    public ParameterNode(final String name)
    {
        name_ = name;
    }

    /**
     * @return name
     */
    public String getName()
    {
        return name_;
    }
    /**
	 * Binds the parameter to a value.
	 * 
	 * @param paramValue
	 *            value of the parameter
	 */
    public void bind(Object paramValue) throws QueryException
    {
        value_ = new LiteralNode(paramValue);
        // Binding replaces any earlier value and rechecks at once, so an unsupported value class
        // fails here.
        typeCheck();
    }

}
