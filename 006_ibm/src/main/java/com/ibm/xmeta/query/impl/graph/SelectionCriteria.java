/*
 * Abstract base for query predicates: each subclass returns its kind code from getType and
 * overrides the matching is...Criteria test, which otherwise answers false. negate toggles the
 * shared negated_ flag, so two calls cancel out.
 */
package com.ibm.xmeta.query.impl.graph;

public abstract class SelectionCriteria extends AbstractNode implements Cloneable
{
	public final int VALUE_CRITERIA        = 1;
	public final int IN_CRITERIA           = 2;
	public final int EXISTS_CRITERIA       = 3;
	public final int FUNCTION_CRITERIA     = 4;

	protected boolean negated_ = false;

	public abstract int getType();

	public void negate()
	{
		negated_ = !negated_;
	}
	
	public boolean isValueCriteria()
	{
		return false;
	}
	
	public boolean isInCriteria()
	{
		return false;
	}
	
	public boolean isExistsCriteria()
	{
		return false;
	}
	
	public boolean isFunctionCriteria()
	{
		return false;
	}
	
	public boolean isNegated()
	{
		return negated_;
	}
	
	public boolean hasAggregate() {
		return false;
	}

    /**
     * Delegates to the superclass clone; if it throws CloneNotSupportedException, the trace is
     * printed and null is returned.
     */
    public Object clone()
    {
    	Object result = null;
    	try
    	{
           result = super.clone();   		
    	}
    	catch(CloneNotSupportedException e)
    	{
    		e.printStackTrace();
    	}
 	    return result;
    }

}
