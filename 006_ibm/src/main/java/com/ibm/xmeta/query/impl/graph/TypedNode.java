/*
 * Base for query graph nodes whose type is an EMF classifier, filled in by subclasses during type
 * checking, plus analyzer annotations created on demand.
 */
package com.ibm.xmeta.query.impl.graph;

import com.ibm.xmeta.query.impl.analyzer.TypedNodeAnnotations;

import org.eclipse.emf.ecore.EClassifier;

public abstract class TypedNode extends AbstractNode
{
	protected EClassifier type_ = null;
	protected TypedNodeAnnotations annotations_ = null;
	
	
	public EClassifier getType()
	{
		return type_;
	}
	
	public boolean hasAggregation()
	{
		return false;
	}
	
	/**
	 * Creates the annotations on the first call with create true; with false it returns null until
	 * then.
	 */
	public TypedNodeAnnotations getAnnotations(boolean create)
	{
		if(create && annotations_ == null)
		{
			annotations_ = new TypedNodeAnnotations();
		}
		return annotations_;
	}
	
	public TypedNodeAnnotations getAnnotations()
	{
		return annotations_;
	}
	
	/**
	 * Matches by name only, so EFloat and EDouble answer false, and a null eType throws
	 * NullPointerException.
	 */
	public static boolean isIntegerType(EClassifier eType)
	{
		String typeName = eType.getName();
		if (typeName.equals("EByte") || 
			typeName.equals("EByteObject") || 
			typeName.equals("ELong") || 
			typeName.equals("ELongObject") || 
			typeName.equals("EInt") || 
			typeName.equals("EIntegerObject") ||
			typeName.equals("EShort") || 
			typeName.equals("EShortObject"))
		{
			return true;
		}
		return false;
	}
}
